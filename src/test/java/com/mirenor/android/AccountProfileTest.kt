/*
 * Robolectric tests that drive the account tab and the profile, password, FAQ and settings screens
 * against live server answers. Each test signs in or creates a learner, opens a screen, taps
 * views, then checks the shown text, the person stored in prefs.user_2 and the activity started
 * next. Answers arrive asynchronously, so the tests wait with idleUntil or waitForToast before
 * asserting on their effects. Each new learner uses its own phone number, while one edit test
 * relies on 000001 already belonging to the signed-in teacher account.
 */
package com.mirenor.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mirenor.android.ui.SplashActivity
import com.mirenor.android.ui.home.account.profile.ChangePasswordActivity
import com.mirenor.android.ui.home.account.profile.EditProfileActivity
import com.mirenor.android.ui.home.account.profile.ProfileActivity
import com.mirenor.android.ui.home.account.test_scores.RecentTestScoresActivity
import com.mirenor.android.ui.home.affiliate.AffiliateActivity
import com.mirenor.android.ui.home.app_settings.AppSettingsActivity
import com.mirenor.android.ui.home.faq.FaqActivity
import com.mirenor.android.ui.home.inbox.InboxActivity
import com.mirenor.android.ui.home.my_forum_posts.MyForumPostsActivity
import com.mirenor.android.ui.home.teacher.TeacherActivity
import com.mirenor.android.ui.home.wallet.PaymentsActivity
import com.mirenor.android.ui.home.wallet.WalletActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountProfileTest : HomeAreaTest() {

    /** The account tab, once its fetches have answered (the teacher fetch stores the person and may toast). */
    private fun account() = home().also { it.tab(R.id.navigation_account); settleRequests() }

    /**
     * Checks the header fields, then that each listed button starts its own screen; started(home)
     * is read after every click, so each pair names the screen its button must open.
     */
    @Test
    fun accountShowsThePersonAndOpensItsScreens() {
        signedIn("+256700000001", "teacher1")
        val home = account()
        assertEquals("Grace Akello", home.text(R.id.name))
        assertEquals("+256700000001", home.text(R.id.phone))
        // The expected version is read from the installed package at run time, so the assertion
        // does not hard-code a version.
        val version = home.packageManager.getPackageInfo(home.packageName, 0).versionName
        assertEquals("Current Version $version", home.text(R.id.appVersion))
        // Visible for this account; aLearnerJoinsAsAffiliateThenOpensIt checks that it is hidden
        // for a new learner.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.button_inbox)!!.visibility)
        val buttons = listOf(R.id.button_my_profile to ProfileActivity::class, R.id.button_wallet to WalletActivity::class,
            R.id.button_inbox to InboxActivity::class, R.id.button_prime_forum_posts to MyForumPostsActivity::class,
            R.id.button_test_scores to RecentTestScoresActivity::class, R.id.button_faq to FaqActivity::class,
            R.id.button_settings to AppSettingsActivity::class, R.id.button_my_payment_history to PaymentsActivity::class)
        for ((id, screen) in buttons) {
            home.click(id)
            assertEquals(screen.java.name, started(home))
        }
        // An approved teacher request opens the teacher screen.
        idleUntil { home.text(R.id.teacher_join_button) == "Open" }
        home.click(R.id.teacher_join_button)
        assertEquals(TeacherActivity::class.java.name, started(home))
    }

    @Test
    fun logoutClearsThePersonAndReturnsToTheSplash() {
        // Logout goes through a confirm dialog; its positive button must clear the stored person
        // and start the splash.
        signedIn("+256700000001", "teacher1")
        val home = account()
        home.click(R.id.logout)
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the logout work finish before prefs is read.
        idle()
        assertNull(prefs.user_2)
        assertEquals(SplashActivity::class.java.name, started(home))
    }

    /**
     * An unknown sponsor ID is refused and nothing is stored. An empty ID is then accepted: the
     * affiliate is stored, the affiliate screen opens and the dialog closes. Afterwards the same
     * button opens that screen directly and reads Open.
     */
    @Test
    fun aLearnerJoinsAsAffiliateThenOpensIt() {
        newLearner("+256700110004")
        val home = account()
        assertEquals(View.GONE, home.findViewById<View>(R.id.button_inbox)!!.visibility)
        assertEquals("Join", home.text(R.id.button_join))
        home.click(R.id.button_join)
        val join = dialog()
        join.findViewById<TextView>(R.id.sponsor_id)!!.text = "999999"
        join.findViewById<View>(R.id.button_continue)!!.performClick()
        waitForToast("No sponsor has that ID")
        assertNull(prefs.user_2?.affiliate)
        // An empty sponsor ID is accepted, unlike an unknown one.
        join.findViewById<TextView>(R.id.sponsor_id)!!.text = ""
        join.findViewById<View>(R.id.button_continue)!!.performClick()
        idleUntil { prefs.user_2?.affiliate != null }
        assertEquals(AffiliateActivity::class.java.name, started(home))
        assertFalse(join.isShowing)
        home.click(R.id.button_join)
        assertEquals(AffiliateActivity::class.java.name, started(home))
        // account() builds a fresh home, so the label reflects the affiliate stored above.
        assertEquals("Open", account().text(R.id.button_join))
    }

    @Test
    fun aLearnerAsksToJoinAsTeacherAndSeesTheStatus() {
        newLearner("+256700110005")
        val home = account()
        // This toast comes from the teacher fetch when the learner has made no request.
        waitForToast("You have not asked to join as a teacher")
        assertEquals("Join", home.text(R.id.teacher_join_button))
        home.click(R.id.teacher_join_button)
        val join = dialog()
        join.findViewById<View>(R.id.button_continue)!!.performClick()
        // The missing email is refused right away, since the toast is read without waiting.
        assertEquals("You need an email address to continue", toast())
        join.findViewById<TextView>(R.id.email_address)!!.text = "learner5@example.com"
        join.findViewById<View>(R.id.button_continue)!!.performClick()
        waitForToast("Request Submitted Successfully")
        assertEquals("pending", prefs.user_2?.teacher?.status)
        // The pending status is both stored and shown on the button.
        assertEquals("(pending)", home.text(R.id.teacher_join_button))
        // While pending, the button only toasts and starts nothing.
        home.click(R.id.teacher_join_button)
        assertEquals("Request pending", toast())
        assertEquals(null, started(home))
    }

    @Test
    fun profileShowsThePersonAndSavesItsEdits() {
        newLearner("+256700110006")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals("Ann", profile.text(R.id.first_name))
        assertEquals("+256700110006", profile.text(R.id.phone))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.about_ctn)!!.visibility)
        profile.click(R.id.edit_profile)
        val editIntent = shadowOf(profile).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, editIntent.component?.className)

        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, editIntent).setup().get()
        assertEquals("Learner", edit.text(R.id.last_name))
        // This phone already belongs to the teacher account, so the save is refused and the edit
        // screen stays open.
        edit.type(R.id.phone, "+256700000001")
        edit.click(R.id.edit_profile)
        waitForToast("Another account has this phone number")
        assertFalse(edit.isFinishing)
        edit.type(R.id.first_name, "Anna")
        edit.type(R.id.email, "anna@example.com")
        edit.type(R.id.about, "I like maths")
        edit.type(R.id.phone, "+256700110066")
        edit.click(R.id.edit_profile)
        idleUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("Anna", prefs.user_2?.first_name)

        // Delivers the edit screen's result to the profile screen, which must then show the stored
        // values.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, Intent())
        assertEquals("Anna", profile.text(R.id.first_name))
        assertEquals("anna@example.com", profile.text(R.id.email))
        assertEquals("+256700110066", profile.text(R.id.phone))
        assertEquals("I like maths", profile.text(R.id.about))
        // The about block appears once about has text; it was hidden for the new learner.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.about_ctn)!!.visibility)
        // Editing again starts from what is stored, "about" too.
        assertEquals("I like maths", Robolectric.buildActivity(EditProfileActivity::class.java, editIntent).setup().get().text(R.id.about))
    }

    /**
     * Empty and then mismatched entries are refused with toasts before any save. The matching pair
     * saves and ends the screen with RESULT_OK, after which only the new password signs in.
     */
    @Test
    fun changePasswordChecksTheEntriesThenSignsInWithTheNewOne() {
        newLearner("+256700110007")
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        change.click(R.id.edit_profile)
        assertEquals("Password Cannot Be Empty", toast())
        change.type(R.id.password, "newsecret")
        change.type(R.id.password_confirm, "other")
        change.click(R.id.edit_profile)
        assertEquals("Password Don't Match", toast())
        change.type(R.id.password_confirm, "newsecret")
        change.click(R.id.edit_profile)
        idleUntil { change.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        // The old password must now be refused.
        signIn("+256700110007", "secret").also { waitForToast("The password you entered is wrong") }
        signedIn("+256700110007", "newsecret")
    }

    @Test
    fun profileDialogsSetTheEmailAndCategory() {
        newLearner("+256700110008")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.click(R.id.emailCtn)
        val ask = dialog()
        ask.findViewById<TextView>(R.id.email)!!.text = "nope"
        ask.findViewById<View>(R.id.button_submit)!!.performClick()
        waitForToast("Failed")
        ask.findViewById<TextView>(R.id.email)!!.text = "ann8@example.com"
        ask.findViewById<View>(R.id.button_submit)!!.performClick()
        waitForToast("Email Updated")
        assertEquals("ann8@example.com", prefs.user_2?.email)
        assertEquals("ann8@example.com", profile.text(R.id.email))

        profile.click(R.id.user_category_ctn)
        // Row 0 of the user type list is expected to be parent.
        dialog().list(R.id.rv_user_types).row(0).performClick()
        waitForToast("User Category Updated")
        assertEquals("parent", prefs.user_2?.person_group)
        assertEquals("parent", profile.text(R.id.user_category))
    }

    @Test
    fun aNewPictureIsUploadedAndServedBack() {
        newLearner("+256700110009")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.click(R.id.button_picture)
        val picker = shadowOf(profile).nextStartedActivity
        assertEquals("com.github.dhaval2404.imagepicker.ImagePickerActivity", picker.component?.className)
        // Byte values count up from 0 and wrap past 127, so the download check compares the upload
        // byte for byte.
        val bytes = ByteArray(300) { it.toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png").apply { writeBytes(bytes) }
        // Returns a file URI as the image picker's result.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitForToast("Picture Updated Successfully")
        val picture = prefs.user_2?.picture
        assertNotNull(picture)
        // The stored picture is a path joined onto BASE_URL_IMAGES, and the server must serve back
        // exactly the picked bytes.
        assertArrayEquals(bytes, URL(BASE_URL_IMAGES + picture).readBytes())
    }

    @Test
    fun deleteAccountAsksFirst() {
        newLearner("+256700110010")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.click(R.id.delete_account)
        val ask = dialog() as AlertDialog
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(toast())
        profile.click(R.id.delete_account)
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Action to Delete account has been initiated", toast())
    }

    @Test
    fun faqAnswersExpandAndSupportLinksOpen() {
        // The FAQ list must load two rows. The answer is HTML in a WebView that stays hidden until
        // its row is tapped.
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val list = faq.list(R.id.rv_faq)
        idleUntil { list.count() == 2 }
        val row = list.row(0)
        assertEquals("How do I pay for a lesson?", row.text(R.id.question))
        val answer = row.findViewById<WebView>(R.id.answer)!!
        assertEquals(View.GONE, answer.visibility)
        assertTrue(shadowOf(answer).lastLoadDataWithBaseURL.data.contains("tap <b>Buy</b>"))
        row.performClick()
        assertEquals(View.VISIBLE, answer.visibility)

        // Each contact button must start a view intent carrying its support link.
        faq.click(R.id.contact_whatsapp)
        assertEquals("https://api.whatsapp.com/send?phone=256700000000", shadowOf(faq).nextStartedActivity.dataString)
        faq.click(R.id.contact_website)
        val site = shadowOf(faq).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://studyhub.example/", site.dataString)
    }

    @Test
    fun appSettingsListsThoseShownInTheApp() {
        signedIn("+256700000001", "teacher1")
        home()
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() }
        val shown = prefs.getAppSettings()!!.filter { it.show_in_app == 1 }
        assertTrue(shown.size in 1 until prefs.getAppSettings()!!.size)
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        val list = settings.list(R.id.rv_app_settings)
        assertEquals(shown.map { it.setting_name }, (0 until list.count()).map { list.row(it).text(R.id.name) })
        // The first listed value is the number followed by a space.
        assertEquals("50 ", list.row(0).text(R.id.value))
    }
}
