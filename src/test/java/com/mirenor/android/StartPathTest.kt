/*
 * Robolectric tests of the way into the app: the splash and how it routes by the intro flag and
 * stored user, the intro pages, phone entry and code verification, sign-up, sign-in, password
 * reset and the first home screen. Screens are built directly and their started intents read back
 * from their shadows, so each test decides which next screen actually runs. The verification code
 * is read from the PhoneAuth log. The reset test passes results between screens by hand through
 * receiveResult.
 */
package com.mirenor.android

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.PhoneNumberActivity
import com.mirenor.android.ui.PhoneNumberVerificationActivity
import com.mirenor.android.ui.SignUpActivity
import com.mirenor.android.ui.SignInActivity
import com.mirenor.android.ui.SplashActivity
import com.mirenor.android.ui.WelcomeActivity
import com.mirenor.android.ui.home.account.profile.ChangePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartPathTest : AppTest() {
    /**
     * Builds a splash, waits for the screen it starts and returns that screen's class name.
     */
    private fun splashOpens(): String? =
        waitForNextActivity(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).component?.className

    @Test
    fun splashOpensIntroThenPhoneEntryThenHome() {
        // A splash left before its 6 s opens nothing.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The first splash is torn down before its delay runs out. The wall-clock sleep then
        // passes the 6 s, so a start still scheduled after destroy would have been recorded by the
        // check.
        left.pause().stop().destroy()
        Thread.sleep(6500)
        assertNull(shadowOf(left.get()).nextStartedActivity)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash is checked only once its picture has a drawable.
        idleUntil { splash.findViewById<android.widget.ImageView>(R.id.picture)!!.drawable != null }
        assertNotNull(com.onesignal.OneSignal.appId)
        // On a first run with nothing stored, the splash opens the intro.
        assertEquals(WelcomeActivity::class.java.name, waitForNextActivity(splash).component?.className)
        // With the intro marked as seen and no user stored, the splash goes to phone entry. After
        // a sign-in it goes home instead.
        prefs.saveFirstTimeIntro(false)
        assertEquals(PhoneNumberActivity::class.java.name, splashOpens())
        signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2 != null } }
        assertEquals(HomeActivity::class.java.name, splashOpens())
    }

    /** Phone entry, then the code that the sign-in stand-in logs; returns the screen opened after it. */
    private fun verifyPhone(phone: String): String? {
        val entry = Robolectric.buildActivity(PhoneNumberActivity::class.java).setup().get()
        entry.findViewById<android.widget.EditText>(R.id.phone)!!.setText(phone)
        entry.findViewById<android.view.View>(R.id.button_continue)!!.performClick()
        val next = shadowOf(entry).nextStartedActivity
        // Continue on phone entry must start verification for the typed phone.
        assertEquals(PhoneNumberVerificationActivity::class.java.name, next.component?.className)
        val verify = codeEntered(next, phone)
        var opened: android.content.Intent? = null
        // Waits for the verification screen to start its next screen and keeps that intent.
        idleUntil { shadowOf(verify).nextStartedActivity?.also { opened = it } != null }
        return opened?.component?.className
    }

    /** A wrong code, then the right one, on the verification screen that [next] starts. */
    private fun codeEntered(next: android.content.Intent, phone: String): PhoneNumberVerificationActivity {
        val verify = Robolectric.buildActivity(PhoneNumberVerificationActivity::class.java, next).setup().get()
        // The code is taken from the last PhoneAuth log line that names this phone, from its final
        // six characters, so a code logged for an earlier request of the same phone is not used.
        idleUntil { ShadowLog.getLogsForTag("PhoneAuth").any { it.msg.contains(phone) } }
        val code = ShadowLog.getLogsForTag("PhoneAuth").last { it.msg.contains(phone) }.msg.takeLast(6)
        val pin = verify.findViewById<android.widget.EditText>(R.id.pinText)!!
        // Each digit d is replaced by 9 - d, so every digit differs from the right code; 123456
        // becomes 876543. The app must answer with the invalid-code toast and start nothing.
        pin.setText(code.map { '0' + ('9' - it) }.joinToString(""))
        verify.findViewById<android.view.View>(R.id.verify_btn)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid Verification Code" }
        assertEquals(null, shadowOf(verify).nextStartedActivity)
        // The right code is entered last, and the caller waits for what it opens.
        pin.setText(code)
        verify.findViewById<android.view.View>(R.id.verify_btn)!!.performClick()
        return verify
    }

    @Test
    fun verifiedPhoneOpensItsAccountOrSignUp() {
        // A known phone opens home and stores that account, while an unknown phone opens sign-up.
        assertEquals(HomeActivity::class.java.name, verifyPhone("+256700000002"))
        assertEquals("+256700000002", prefs.user_2?.phone)
        assertEquals(SignUpActivity::class.java.name, verifyPhone("+256700000999"))
    }

    @Test
    fun signUpCreatesALearnerOnceForAPhone() {
        val activity = signUp("+256700000555")
        idleUntil { prefs.user_2 != null }
        assertEquals("Ann", prefs.user_2?.first_name)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // A second sign-up with the same phone raises a toast, leaves no stored user and starts
        // nothing.
        val again = signUp("+256700000555")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(null, prefs.user_2)
        assertEquals(null, shadowOf(again).nextStartedActivity)
    }

    @Test
    fun introPagesThroughToPhoneEntryOnce() {
        val intro = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Four taps on Next page past the intro to phone entry and clear the first-time flag.
        repeat(4) { intro.findViewById<android.view.View>(R.id.next_fab)!!.performClick() }
        assertEquals(PhoneNumberActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        assertFalse(prefs.getIsFirstTimeIntro())
    }

    @Test
    fun signInChecksThePassword() {
        // A wrong password is answered by this toast, and a following right one signs in and opens
        // home.
        signIn("+256700000001", "wrong").also { idleUntil { ShadowToast.getLatestToast() != null } }
        assertEquals("The password you entered is wrong", ShadowToast.getTextOfLatestToast())
        val activity = signIn("+256700000001", "teacher1")
        idleUntil { prefs.user_2 != null }
        assertEquals("+256700000001", prefs.user_2?.phone)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun forgotPasswordVerifiesThePhoneThenSetsANewOne() {
        // Two accounts are made. The later one is left stored, and it differs from the phone typed
        // for the reset below.
        signUp("+256700000667").also { idleUntil { prefs.user_2 != null }; shadowOf(it).nextStartedActivity }
        signUp("+256700000666").also { idleUntil { prefs.user_2 != null }; shadowOf(it).nextStartedActivity }
        // What a teacher's sign-up leaves before it opens sign-in.
        prefs.saveUserTemp(prefs.user_2)
        prefs.logoutUser()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // The reset is for the account of the phone typed and verified, not the stored one.
        signIn.type(R.id.phone, "+256700000667")
        signIn.click(R.id.forgot_password)
        val verifying = shadowOf(signIn).nextStartedActivity
        val verify = codeEntered(verifying, "+256700000667")
        // The verification screen finishes with a result. That result is then handed back to
        // sign-in through receiveResult, as if sign-in had started it for a result.
        idleUntil { verify.isFinishing }
        shadowOf(signIn).receiveResult(verifying, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        // Peeking leaves the intent queued, so the next line can take it.
        idleUntil { shadowOf(signIn).peekNextStartedActivity() != null }
        val changing = shadowOf(signIn).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, changing.component?.className)
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java, changing).setup().get()
        change.type(R.id.password, "renewed")
        change.type(R.id.password_confirm, "renewed")
        // Both password fields must match, and the change screen finishes once the new password is
        // saved.
        change.click(R.id.edit_profile)
        idleUntil { change.isFinishing }
        // Handing the change result back makes sign-in show the confirmation dialog. The new
        // password then signs the reset account in.
        shadowOf(signIn).receiveResult(changing, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        assertEquals("You can now login with your new password",
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        signIn("+256700000667", "renewed").also { idleUntil { prefs.user_2 != null } }
    }

    @Test
    fun homeOpensWithFourTabsSettingsAndSubjects() {
        signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2 != null } }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Counts the items of the bottom navigation menu.
        assertEquals(4, home.findViewById<BottomNavigationView>(R.id.nav_view)!!.menu.size())
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() }
        val subjects = home.findViewById<RecyclerView>(R.id.rv_subject_home)!!
        // The subject list fills only after the app settings have been loaded.
        idleUntil { (subjects.adapter?.itemCount ?: 0) > 0 }
        assertNotNull(prefs.getAppSettingsValue("lessons_free"))
    }
}
