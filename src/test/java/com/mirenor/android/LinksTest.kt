/*
 * Robolectric tests that open the home screen with a link as its intent data, then check which
 * invite dialog, screen or share the link leads to. Most checks go through the app's queue of
 * started activities. `opened()` drains that queue and returns its last intent, and `shared()`
 * drains it and reads the link from the last chooser. Because both drain, tests call `opened()`
 * before an action so that the next call sees only what that action started. `homeWith` runs
 * queued main-looper work before returning, so link handling posted during start-up has already
 * happened. `RecyclerView.row` forces a fixed-size layout so that rows exist before they are
 * clicked.
 */
package com.mirenor.android

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.viewpager.widget.ViewPager
import com.mirenor.android.test.ZoomTestActivity
import com.mirenor.android.ui.home.AlertActivity
import com.mirenor.android.ui.home.home.show_important_alert
import com.mirenor.server.withBanners
import com.synnapps.carouselview.CarouselView
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.adapters.TopicAdapter
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.PlayerActivity
import com.mirenor.android.ui.home.SubjectActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsHomeActivity
import com.mirenor.android.ui.home.revision_tests.RevisionTestsActivity
import com.mirenor.android.ui.home.teacher_resources.TeacherResourceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LinksTest : AppTest() {
    /**
     * A getter, so the application is read again on each use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        // The sign-in is followed by a wait on `prefs.user_2`, so each test starts only once that
        // value is set.
        signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2 != null } }
        // Drains the activities started during sign-in, so no test's first `opened()` returns one
        // of them.
        opened()
    }

    /** Home opened with [link] as its data, as a tapped share link opens the app. */
    private fun homeWith(link: String): HomeActivity {
        // `setup()` takes the activity through create, start and resume, with the link set as the
        // intent's data.
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).setData(Uri.parse(link))).setup().get()
        // Runs the tasks posted to the main looper, so work the link triggers after resume is done
        // before tests look at dialogs or started intents.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Takes the newest `AlertDialog` that is still showing. `last` throws if none is showing,
     * which fails the test at once.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }

    /**
     * `findViewsWithText` with `FIND_VIEWS_WITH_TEXT` collects the views whose text contains
     * `text`, ignoring case. The dialog counts as showing the text when at least one view matched.
     */
    private fun AlertDialog.shows(text: String) =
        ArrayList<View>().also { window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    private fun RecyclerView.row(i: Int): View {
        // Without an exact measure and layout the list binds no rows, so
        // `findViewHolderForAdapterPosition` would return null and `!!` would throw. The
        // 8000-pixel height leaves room for several rows; a row laid out below it still has no
        // holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The link that the last share put in its chooser. */
    private fun shared(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        // `generateSequence` keeps taking started intents until the queue returns null, so the
        // whole queue is consumed. Intents that are not choosers are dropped, and `last` throws if
        // no chooser was started.
        val chooser = generateSequence { shadowOf(app).nextStartedActivity }.last { it.action == Intent.ACTION_CHOOSER }
        // A chooser wraps the real send intent in `EXTRA_INTENT`; the shared link is that inner
        // intent's `EXTRA_TEXT`.
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    /**
     * Returns null when nothing was started since the last drain.
     */
    private fun opened(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()

    @Test
    fun lessonLinkShowsItsTopicOpensThePlayerAndSharesAgain() {
        homeWith("https://links.example/lesson/1")
        val d = dialog()
        assertTrue(d.shows("Lesson Invite"))
        val rv = d.findViewById<RecyclerView>(R.id.rv)!!
        // The topic list fills after loading, so the test waits for a first item before reading
        // the adapter.
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        val topic = (rv.adapter as TopicAdapter).list.single()
        assertEquals("Fractions", topic.title)
        assertEquals(listOf("Adding Fractions"), topic.lessons?.map { it.title })
        // Clears the queue so that the player intent is the last one started by the click below.
        opened()
        // Each topic row holds its own nested lesson list; the first lesson row inside the first
        // topic row is clicked.
        val lesson = rv.row(0).findViewById<RecyclerView>(R.id.rv_lessons)!!.row(0)
        lesson.performClick()
        val player = opened()!!
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        assertTrue(player.getStringExtra("lesson")!!.contains("Adding Fractions"))
        // A long press on a lesson shares the lesson link, while a long press on its topic row
        // shares the topic link.
        lesson.performLongClick()
        assertEquals("https://links.example/lesson/1", shared())
        rv.row(0).performLongClick()
        assertEquals("https://links.example/topic/1", shared())
    }

    @Test
    fun topicQuickLinkAndRevisionTestLinksOpenTheirScreens() {
        homeWith("https://links.example/topic/2")
        var subject: Intent? = null
        // The subject screen is started only after loading, so the test polls `opened()` and keeps
        // the first non-null intent.
        idleUntil { opened()?.also { subject = it } != null }
        assertEquals(SubjectActivity::class.java.name, subject!!.component?.className)
        assertTrue(subject!!.getStringExtra("topics")!!.contains("Angles"))
        // Each `homeWith` builds a fresh home activity; the `opened()` after it returns only that
        // home's start.
        homeWith("https://links.example/quick_link/9")
        assertEquals(TeacherResourceActivity::class.java.name, opened()!!.component?.className)
        homeWith("https://links.example/quick_link/7")
        assertEquals(LiveLessonsHomeActivity::class.java.name, opened()!!.component?.className)
        homeWith("https://links.example/revision_test/1")
        val test = opened()!!
        assertEquals(RevisionTestsActivity::class.java.name, test.component?.className)
        assertEquals("1", test.getStringExtra("revision_test_id"))
        // The revision test screen is built from the intent the link started, as if the system had
        // launched it.
        val tests = Robolectric.buildActivity(RevisionTestsActivity::class.java, test).setup().get().findViewById<RecyclerView>(R.id.rv_revision_tests)!!
        idleUntil { (tests.adapter?.itemCount ?: 0) > 0 }
        tests.row(0).performLongClick()
        assertEquals("https://links.example/revision_test/1", shared())
    }

    @Test
    fun expertForumLinkListsTheForumAndUnknownLinksEndQuietly() {
        homeWith("https://links.example/expert_forum/1")
        val d = dialog()
        assertTrue(d.shows("Expert Forum Invite"))
        val rv = d.findViewById<RecyclerView>(R.id.rv)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, rv.adapter!!.itemCount)
        rv.row(0).performLongClick()
        assertEquals("https://links.example/expert_forum/1", shared())
        d.dismiss()
        // An unknown lesson id still shows the invite dialog, so the test waits for the progress
        // view to go and then checks that the list stayed empty.
        homeWith("https://links.example/lesson/999")
        val none = dialog().findViewById<RecyclerView>(R.id.rv)!!
        idleUntil { dialog().findViewById<View>(R.id.pb)!!.visibility == View.GONE }
        assertEquals(0, none.adapter!!.itemCount)
        // Drains starts left from this link, so the null check below concerns only the next link.
        opened()
        homeWith("https://links.example/quick_link/99")
        // A quick link id with no matching screen starts no activity.
        assertEquals(null, opened())
    }

    @Test
    fun quickLinkLongPressSharesItsLink() {
        // The home screen is opened with a link whose kind none of the tests above use; this test
        // then reads the home's own quick links.
        val home = homeWith("https://links.example/others/0")
        val rv = home.findViewById<RecyclerView>(R.id.rv_quick_links)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        // The row index is found by its label, not assumed, so the check does not depend on the
        // order of the quick links.
        val seven = (0 until rv.adapter!!.itemCount).first { rv.row(it).findViewById<TextView>(R.id.name)!!.text.toString()== "Live Lessons" }
        rv.row(seven).performLongClick()
        assertEquals("https://links.example/quick_link/7", shared())
    }

    /** Home's banner at [position], clicked. */
    private fun HomeActivity.clickBanner(position: Int) {
        val carousel = findViewById<CarouselView>(R.id.carouselView)!!
        // Pages are added only after the banners load; the wait needs more than `position` pages
        // so that the index exists.
        idleUntil { carousel.pageCount > position }
        val pager = carousel.getChildAt(0) as ViewPager
        // Jumping without smooth scrolling puts the pager on the page at once, so the layout below
        // places it without animation.
        pager.setCurrentItem(position, false)
        // With a 1080-pixel width, the page at index n is laid out with its left edge at n × 1080;
        // for example, position 2 starts at 2160. That lets the page be picked out among the
        // pager's children.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 400)
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == position * 1080 }.performClick()
    }

    @Test
    fun bannersOpenWhatTheirLinkTypeNames() = server.withBanners("topic" to "2", "quick_link" to "7") {
        val home = homeWith("https://links.example/others/0")
        home.clickBanner(1)
        // The banner at index 1 opens a web URL as intent data, not an app screen.
        assertEquals("https://api.whatsapp.com/send?phone=256700000000", opened()!!.data.toString())
        home.clickBanner(3)
        assertEquals(LiveLessonsHomeActivity::class.java.name, opened()!!.component?.className)
        home.clickBanner(2)
        var topic: Intent? = null
        // As with a topic link, the subject screen starts after loading, so the test polls for it.
        idleUntil { opened()?.also { topic = it } != null }
        assertEquals(SubjectActivity::class.java.name, topic!!.component?.className)
        assertTrue(topic!!.getStringExtra("topics")!!.contains("Angles"))
    }

    @Test
    fun importantAlertShowsItsTextsAndRunsTheActionOnItsButton() {
        // A plain host activity runs the alert; the alert itself is a separate activity, started
        // with the returned `request`.
        val host = Robolectric.buildActivity(ZoomTestActivity::class.java).setup().get()
        var ran = false
        // The image URL points at the local test server, read through its HTTP port.
        show_important_alert(host, "http://127.0.0.1:${server.httpPort()}/images/banner_learn.png", "Heads up", "Tests open tomorrow", "Got it") { ran = true }
        val request = opened()!!
        val alert = Robolectric.buildActivity(AlertActivity::class.java, request).setup().get()
        assertEquals("Heads up", alert.findViewById<TextView>(R.id.alert_heading)!!.text.toString())
        assertEquals("Tests open tomorrow", alert.findViewById<TextView>(R.id.alert_description)!!.text.toString())
        assertEquals("Got it", alert.findViewById<TextView>(R.id.alert_button)!!.text.toString())
        alert.findViewById<View>(R.id.alert_button)!!.performClick()
        // The button finishes the alert, but the action has not run yet: it runs only when the
        // host receives the alert's result.
        assertTrue(alert.isFinishing)
        assertTrue(!ran)
        // Robolectric does not deliver results on its own, so the alert's result code and intent
        // are handed back to the host by hand.
        shadowOf(host).receiveResult(request, shadowOf(alert).resultCode, shadowOf(alert).resultIntent)
        assertTrue(ran)
    }

    @Test
    fun featureTestStylesTagsNamesAndBoldAndTheOtherScreensOpen() {
        val text = Robolectric.buildActivity(FeatureTestActivity::class.java).setup().get().findViewById<TextView>(R.id.textView)!!.text as Spanned
        // Finds the one span whose covered text is exactly `word`, then applies it to a fresh
        // `TextPaint`, so its effect can be read as colour or underline. `single` fails if no
        // span, or more than one span, covers that word.
        fun styled(word: String) = text.getSpans(0, text.length, CharacterStyle::class.java).filter { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == word }
            .map { span -> TextPaint().also { span.updateDrawState(it) } }.single()
        assertEquals(Color.RED, styled("#sample").color)
        assertTrue(styled("@sampleuser").isUnderlineText)
        // The host's paint keeps no fake-bold flag: the bold span is told by its text alone.
        assertTrue(styled("*alex*").let { it.color != Color.RED && !it.isUnderlineText })
        // Exactly three spans: one each for the tag, the name and the bold text.
        assertEquals(3, text.getSpans(0, text.length, CharacterStyle::class.java).size)
        // The two remaining screens are only checked to set up and show a window.
        assertTrue(Robolectric.buildActivity(ZoomTestActivity::class.java).setup().get().window.decorView.isShown)
        assertTrue(Robolectric.buildActivity(PostPreviewActivity::class.java).setup().get().window.decorView.isShown)
    }
}
