/*
 * Robolectric tests drive the home screen, its bottom tabs, the search screen and the dialogs they
 * open, checking which screen each tap starts and what each list row binds. HomeAreaTest adds
 * helpers on top of AppTest: signedIn and newLearner wait until the stored user carries the given
 * phone, then empty the started-screen queue and the toasts, so that later reads of started() see
 * only what the test's own taps caused. Lists are read without any layout by binding each row in a
 * fresh holder. Started screens are taken off the application's queue one at a time, so each
 * assertion consumes the intent it checks.
 */
package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.androidnetworking.AndroidNetworking
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.PlayerActivity
import com.mirenor.android.ui.home.SearchActivity
import com.mirenor.android.ui.home.SubjectActivity
import com.mirenor.android.ui.home.account.profile.ProfileActivity
import com.mirenor.android.ui.home.class_forum.ClassForumHomeActivity
import com.mirenor.android.ui.home.forum.ForumActivity
import com.mirenor.android.ui.home.forum.ForumCommentActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsHomeActivity
import com.mirenor.android.ui.home.paid_lessons.PaidLessonsActivity
import com.mirenor.android.ui.home.revision_tests.RevisionTestsActivity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceV2Activity
import com.mirenor.android.ui.home.wallet.WalletListActivity
import com.mirenor.server.notifyPersonForTest
import com.synnapps.carouselview.CarouselView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the home-area tests share: home and its tabs, list rows, dialogs and started screens. */
abstract class HomeAreaTest : AppTest() {
    /**
     * Waits for the stored user's phone to equal the one signed in, so a user stored earlier in
     * the same test cannot end the wait, then clears what signing in started.
     */
    fun signedIn(phone: String, password: String) = signIn(phone, password).also { idleUntil { prefs.user_2?.phone == phone }; forgetStarts() }

    /**
     * Same as signedIn but through signUp, for a person who does not exist yet.
     */
    fun newLearner(phone: String) = signUp(phone).also { idleUntil { prefs.user_2?.phone == phone }; forgetStarts() }

    /** Drops the screens and toasts that signing in left behind (the started-screen queue is the app's, not one activity's). */
    fun forgetStarts() {
        // Each read of nextStartedActivity takes one intent off the queue, so the loop repeats
        // until the queue is empty; the Unit body does nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // After the reset toast() returns null until a new toast shows, which waitForToast and the
        // null checks rely on.
        ShadowToast.reset()
    }

    /**
     * Runs the tasks queued on the main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup drives the activity through create, start and resume; each call builds a new
     * HomeActivity, so a second call can show its start-up dialogs again.
     */
    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Selects a bottom tab and returns the fragment it shows. */
    fun HomeActivity.tab(item: Int): Fragment {
        // Setting selectedItemId calls the navigation listener as a tap would; the idle lets the
        // fragment transaction commit before the fragment is looked up.
        findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = item
        shadowOf(Looper.getMainLooper()).idle()
        // The nav host is the activity's own fragment and the shown tab lives in its child
        // manager; last() takes the newest fragment there.
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home)!!.childFragmentManager.fragments.last()
    }

    fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!
    fun Dialog.list(id: Int) = findViewById<RecyclerView>(id)!!
    /**
     * With no adapter set the count is 0, so conditions such as count() > 0 stay false until data
     * arrives instead of throwing.
     */
    fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Row [pos] of the list, bound in a holder of its own (the list need not be laid out). */
    fun RecyclerView.row(pos: Int): View {
        val a = adapter!!
        // createViewHolder and bindViewHolder skip the list's layout pass, so this works on a list
        // never measured; the holder is never attached, so each call makes a new view and clicks
        // reach the listeners set during binding.
        val holder = a.createViewHolder(this, a.getItemViewType(pos))
        a.bindViewHolder(holder, pos)
        return holder.itemView
    }

    fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Returns null when nothing was started since the last read; otherwise it removes and names
     * that one intent.
     */
    fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className
    /**
     * getLatestDialog is whichever dialog was shown last, so it is read right after the tap that
     * opens the wanted dialog.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Waits on exact equality with the latest toast's text.
     */
    fun waitForToast(text: String) = idleUntil { toast() == text }
}

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : HomeAreaTest() {

    @Test
    fun quickLinksSearchResourcesAndAvatarOpenTheirScreens() {
        // The teacher account, whose class is Primary Seven.
        signedIn("+256700000001", "teacher1")
        val home = home()
        // The trial-test quick link reads the stored subjects, so their arrival is awaited first.
        idleUntil { !prefs.subjects_2.isNullOrEmpty() }
        val links = home.list(R.id.rv_quick_links)
        assertEquals(8, links.count())
        // Each click is followed by one started() read, pairing every link with the screen it
        // opened or null; the two nulls are links that open a picker dialog instead.
        val opened = (0 until 8).map { links.row(it).performClick(); started(home) }
        assertEquals(listOf(RevisionTestsActivity::class.java.name, PaidLessonsActivity::class.java.name, null,
            WalletListActivity::class.java.name, null, ForumActivity::class.java.name,
            LiveLessonsHomeActivity::class.java.name, ClassForumHomeActivity::class.java.name), opened)
        // Trial tests (id 3) pick among the stored subjects' divisions.
        links.row(2).performClick()
        // The picker lists every division of every stored subject; subjects with 2 and 1 divisions
        // give 3 rows.
        assertEquals(prefs.subjects_2!!.sumOf { it.subject_divisions!!.size }, dialog().list(R.id.rv_subject_division).count())
        // Expert forums (id 6) pick a level first.
        links.row(4).performClick()
        // The level picker of the expert forums link lists two levels.
        assertEquals(2, dialog().list(R.id.rv_subject_division).count())

        // Each click is checked right away, so the popped intent is the one that click started.
        home.click(R.id.edt_search)
        assertEquals(SearchActivity::class.java.name, started(home))
        home.click(R.id.instructors_resources_card)
        assertEquals(TeacherResourceV2Activity::class.java.name, started(home))
        home.click(R.id.roundedImageView2)
        assertEquals(ProfileActivity::class.java.name, started(home))
    }

    @Test
    fun changingTheClassShowsTheNewClassSubjects() {
        // A new learner's class is Primary Six.
        newLearner("+256700110001")
        val home = home()
        val subjects = home.list(R.id.rv_subject_home)
        idleUntil { subjects.count() > 0 }
        assertEquals(listOf("Mathematics", "English"), (0 until subjects.count()).map { subjects.row(it).text(R.id.name) })
        assertEquals("Primary Six", home.text(R.id.level_class))
        home.click(R.id.level_class)
        // The level dialog fills after opening, so its rows are awaited.
        val levels = dialog().list(R.id.rv_level_classes)
        idleUntil { levels.count() == 2 }
        // Each level row carries its own nested list of classes; row 1 is Secondary.
        val secondary = levels.row(1)
        assertEquals("Secondary", secondary.text(R.id.level_name))
        // Picking the first Secondary class.
        secondary.findViewById<RecyclerView>(R.id.rv_level_class_picker)!!.row(0).performClick()
        // The stored class id changes first; the label and the subject list follow.
        idleUntil { prefs.user_2?.class_id == 11 }
        assertEquals("Senior One", home.text(R.id.level_class))
        // The old class listed 2 subjects, so waiting for exactly 1 tells that the new class's
        // list has replaced it.
        idleUntil { subjects.count() == 1 }
        assertEquals("Biology", subjects.row(0).text(R.id.name))
    }

    @Test
    fun aNewPersonIsAskedForACategoryThenAnEmail() {
        newLearner("+256700110002")
        home()
        // Home shows the category dialog to a person without one; row 2 is Learner.
        dialog().list(R.id.rv_user_types).row(2).performClick()
        waitForToast("User Category Updated")
        assertEquals("Learner", prefs.user_2?.person_group)
        assertTrue(prefs.user_2?.email.isNullOrEmpty())

        // A second home screen, with the category now set and the email still empty, shows the
        // email dialog.
        val home = home()
        val ask = dialog()
        ask.findViewById<TextView>(R.id.email)!!.text = "not an address"
        ask.findViewById<View>(R.id.button_submit)!!.performClick()
        // An invalid address gives "Failed" and the dialog stays open for another try.
        waitForToast("Failed")
        assertTrue(ask.isShowing)
        ask.findViewById<TextView>(R.id.email)!!.text = "ann@example.com"
        ask.findViewById<View>(R.id.button_submit)!!.performClick()
        // A valid address is stored and closes the dialog.
        waitForToast("Email Updated")
        assertEquals("ann@example.com", prefs.user_2?.email)
        assertTrue(!ask.isShowing)
        // A class changed afterwards keeps the email.
        home.click(R.id.level_class)
        val levels = dialog().list(R.id.rv_level_classes)
        idleUntil { levels.count() == 2 }
        // The same path as changingTheClassShowsTheNewClassSubjects, to the first Secondary class.
        levels.row(1).findViewById<RecyclerView>(R.id.rv_level_class_picker)!!.row(0).performClick()
        idleUntil { prefs.user_2?.class_id == 11 }
        // The stored user after the class change still holds the email.
        assertEquals("ann@example.com", prefs.user_2?.email)
    }

    @Test
    fun subjectsOpenTheirDivisionOrThePicker() {
        signedIn("+256700000001", "teacher1")
        val home = home()
        val subjects = home.list(R.id.rv_subject_home)
        idleUntil { subjects.count() > 0 }
        // Rows are found by name, so the tests do not depend on their order.
        val names = (0 until subjects.count()).map { subjects.row(it).text(R.id.name) }
        // Topics of the person's class (Primary Seven) summed over the divisions.
        assertEquals("3 Topics", subjects.row(names.indexOf("Mathematics")).text(R.id.topics))
        assertEquals("1 Topics", subjects.row(names.indexOf("English")).text(R.id.topics))
        subjects.row(names.indexOf("English")).performClick()
        // English has one division, so the tap starts SubjectActivity at once with that division
        // as a JSON string extra.
        val one = shadowOf(home).nextStartedActivity
        assertEquals(SubjectActivity::class.java.name, one.component?.className)
        assertTrue(one.getStringExtra("subject_division")!!.contains("Grammar"))

        // Mathematics has two divisions, so the tap shows the picker and starts nothing until a
        // row is picked.
        subjects.row(names.indexOf("Mathematics")).performClick()
        val picker = dialog().list(R.id.rv_subject_division)
        assertEquals(2, picker.count())
        assertEquals(null, started(home))
        picker.row(1).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.getStringExtra("subject_division")!!.contains("Geometry"))
    }

    @Test
    fun bannersFollowTheirLinksAndPostsOpenTheirComments() {
        signedIn("+256700000001", "teacher1")
        val home = home()
        val carousel = home.findViewById<CarouselView>(R.id.carouselView)!!
        idleUntil { carousel.pageCount == 2 }
        // The carousel's first child is its ViewPager; instantiateItem builds a page's view
        // without scrolling to it.
        val pager = carousel.getChildAt(0) as ViewPager
        (pager.adapter!!.instantiateItem(pager, 0) as View).performClick()
        // The first banner starts nothing when clicked; the second starts ACTION_VIEW with its
        // link.
        assertEquals(null, shadowOf(home).nextStartedActivity)
        (pager.adapter!!.instantiateItem(pager, 1) as View).performClick()
        val chat = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=256700000000", chat.dataString)

        val posts = home.list(R.id.rv_post)
        idleUntil { posts.count() > 0 }
        // Posts are matched by title rather than position.
        val welcome = (0 until posts.count()).map { posts.row(it) }.first { it.text(R.id.title) == "Welcome to the forum" }
        assertEquals("Grace Akello", welcome.text(R.id.personName))
        assertEquals("General", welcome.text(R.id.category))
        posts.row(0).performClick()
        val comments = shadowOf(home).nextStartedActivity
        assertEquals(ForumCommentActivity::class.java.name, comments.component?.className)
        // The post goes to the comments screen as a JSON string extra.
        assertTrue(comments.getStringExtra("post")!!.contains("\"title\""))
    }

    @Test
    fun searchFindsLessonsAndOpensThePlayer() {
        // Search is opened without anyone signing in.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.list(R.id.rv_search)
        search.type(R.id.search, "fractions")
        // "fractions" matches two lessons.
        idleUntil { results.count() == 2 }
        assertEquals("Adding Fractions", results.row(0).text(R.id.title))
        assertEquals("Mathematics", results.row(0).text(R.id.subject))
        assertEquals("by Grace Akello", results.row(0).text(R.id.teacher))
        results.row(0).performClick()
        val player = shadowOf(search).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The lesson goes to the player as a JSON string extra.
        assertTrue(player.getStringExtra("lesson")!!.contains("Adding Fractions"))

        search.type(R.id.search, "no such lesson")
        // A query with no matches empties the list.
        idleUntil { results.count() == 0 }
    }

    @Test
    fun eachKeystrokeReplacesTheLastSearch() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val results = search.list(R.id.rv_search)
        search.type(R.id.search, "angles")
        // As between a person's keystrokes, the first list's cancel is reported before the next.
        idleUntil { AndroidNetworking.pending.size <= 1 }
        search.type(R.id.search, "tense")
        // Waits for both the new rows and the hidden progress bar, then idles once more so any
        // late callback from the first query runs before the list is checked.
        idleUntil { results.count() > 0 && search.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("The Present Tense"), (0 until results.count()).map { results.row(it).text(R.id.title) })
        // Replacing the first query shows no toast.
        assertEquals(null, toast())
    }

    @Test
    fun dashboardTabShowsItsText() {
        signedIn("+256700000001", "teacher1")
        val home = home()
        home.tab(R.id.navigation_dashboard)
        assertEquals("This is dashboard Fragment", home.text(R.id.text_dashboard))
    }

    @Test
    fun notificationsTabListsThePersonsNewestFirst() {
        newLearner("+256700110003")
        // A notification is posted for this learner before home opens.
        notifyPersonForTest(server, prefs.user_2!!.id, "Lesson reminder")
        val home = home()
        home.tab(R.id.navigation_notifications)
        val list = home.list(R.id.rv_app_notification)
        idleUntil { list.count() > 0 }
        // Newest first: the reminder posted just now comes before the earlier "Welcome".
        assertEquals(listOf("Lesson reminder", "Welcome"), (0 until list.count()).map { list.row(it).text(R.id.name) })
        assertEquals("Lesson reminder for you", list.row(0).text(R.id.description))
        // The date depends on when the test runs, so only its presence is checked.
        assertTrue(list.row(0).text(R.id.date).isNotEmpty())
    }
}
