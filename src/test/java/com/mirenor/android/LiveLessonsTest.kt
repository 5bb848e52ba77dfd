/*
 * Robolectric tests of the live lessons screens: listing, finding a teacher, booking a slot, the
 * teacher's dashboard, the preview with its confirm, start and join steps, enrolling, and ending a
 * running lesson. Screens are chained by taking the intent one activity started and building the
 * next activity from it with `open`, so each step sees the same extras the app would pass. The
 * local test server holds the bookings and their statuses across the steps of a test; `setStatus`
 * changes a status on it directly, without the app. Tests switch from a learner to the teacher
 * part-way through, and the learner's activities opened earlier stay alive, so tests can wait on
 * them to reflect the teacher's actions. Each test signs up its own number and books on its own
 * day offset.
 */
package com.mirenor.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker
import com.google.gson.Gson
import com.mirenor.android.ui.home.live_lessons.LiveLessonsActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsBookActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsDashboardActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsHomeActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsPreviewActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsTeachersActivity
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonAdapter
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonParticipantAdapter
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonSlotAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLesson
import org.joda.time.DateTime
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

@RunWith(RobolectricTestRunner::class)
class LiveLessonsTest : AppTest() {
    /**
     * A getter, so the application is read again on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs up or in; the home screen that this starts is dropped from the started activities. */
    private fun learner(phone: String) = signUp(phone).also { idleUntil { prefs.user_2?.phone == phone }; while (shadowOf(app).nextStartedActivity != null) Unit }
    /**
     * Used part-way through a test to switch to the fixed teacher account; it waits for that phone
     * and drains started intents in the same way.
     */
    private fun teacher() = signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2?.phone == "+256700000001" }; while (shadowOf(app).nextStartedActivity != null) Unit }

    /** Lays the list out so that its rows exist, and returns row [i]. */
    private fun RecyclerView.row(i: Int): View {
        // An exact measure and layout make the list bind its rows. Without them the view holder
        // lookup is null and `!!` throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Returns null when no alert is showing, so `alertText()` can be compared before any alert
     * appears.
     */
    private fun alert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
    /** The alert's positive button; its click arrives through the main looper. */
    private fun ok() {
        // The positive button only posts its click handling, so the looper is run below.
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * `android.R.id.message` is the standard `AlertDialog` message view. The null-safe chain gives
     * null when there is no alert or no message.
     */
    private fun alertText() = alert()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * Waits until the most recent toast has this text; toasts shown after a network reply may come
     * late.
     */
    private fun toastIs(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }
    /**
     * With no intent given, the activity is built from a plain intent aimed at its own class.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(c, intent ?: Intent(app, c)).setup().get()
    /**
     * Pops the next started intent, or gives null when nothing was started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    /** The teachers screen's first row, clicked: the booking screen it opens. */
    private fun bookingScreen(): LiveLessonsBookActivity {
        val teachers = open(LiveLessonsTeachersActivity::class.java)
        val rv = teachers.findViewById<RecyclerView>(R.id.rv_live_lesson_teacher)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        // Clicking the first teacher starts the booking screen with that teacher in its extras.
        // That intent is used to build the booking screen below.
        rv.row(0).performClick()
        return open(LiveLessonsBookActivity::class.java, started(teachers))
    }

    private fun LiveLessonsBookActivity.pickDay(days: Int): RecyclerView {
        // Day views in the picker are tagged with a `DateTime` at the start of that day, so the
        // tag for today plus `days` finds the right day. Because the tag is matched by `equals`,
        // the time of day and the zone both have to match.
        findViewById<HorizontalPicker>(R.id.datePicker)!!.findViewWithTag<View>(DateTime.now().withTimeAtStartOfDay().plusDays(days)).performClick()
        val slots = findViewById<RecyclerView>(R.id.rv_live_lesson_slot)!!
        // Waits for three slots and a hidden progress bar together, so a list that is still
        // loading is not read.
        idleUntil { (slots.adapter?.itemCount ?: 0) == 3 && findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE }
        return slots
    }

    /** The signed-in learner books teacher 1's free 8 o'clock slot [days] from today. */
    private fun bookFree(days: Int, title: String): LiveLessonsBookActivity {
        val book = bookingScreen()
        // Row 0 of the chosen day is clicked, then the heading and description are typed.
        book.pickDay(days).row(0).performClick()
        book.type(R.id.heading, title)
        book.type(R.id.description, "About $title")
        book.click(R.id.buttonBook)
        // Booking succeeded only once this alert appears; `ok()` closes it and lets the screen
        // finish.
        idleUntil { alertText() == "Live Lesson Booked" }
        ok()
        return book
    }

    /** The live lessons home of the signed-in person: the preview intent of the lesson titled [title]. */
    private fun previewFromHome(title: String): Intent {
        val home = open(LiveLessonsHomeActivity::class.java)
        val rv = home.findViewById<RecyclerView>(R.id.rv_live_lessons)!!
        // Waits for the lesson by title, since the list order after new bookings is not fixed. The
        // row index is then looked up by title.
        idleUntil { (rv.adapter as LiveLessonAdapter).list.any { it.title == title } }
        rv.row((rv.adapter as LiveLessonAdapter).list.indexOfFirst { it.title == title }).performClick()
        return started(home)
    }

    /**
     * The `live_lesson` extra carries the lesson as JSON; Gson turns it back into a `LiveLesson`.
     */
    private fun lessonOf(intent: Intent) = Gson().fromJson(intent.getStringExtra("live_lesson"), LiveLesson::class.java)
    private fun setStatus(id: Int, status: String) =
        java.net.URL("http://127.0.0.1:${server.httpPort()}/api/api_change_live_lesson_status/$id?status=$status").readText()
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun homeListsMyLessonsWithBookNowAndTheTeachersDashboard() {
        learner("+256700180001")
        val home = open(LiveLessonsHomeActivity::class.java)
        val rv = home.findViewById<RecyclerView>(R.id.rv_live_lessons)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        // A new learner sees these two lessons in this order.
        assertEquals(listOf("Fractions Revision Class", "Angles Masterclass"), (rv.adapter as LiveLessonAdapter).list.map { it.title })
        val row = rv.row(0)
        // On row 0 the book button shows a price of UGX 0, and the start button is hidden until
        // enrolment.
        assertEquals("Book at UGX 0", row.findViewById<TextView>(R.id.button_book)!!.text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.button_start_lesson)!!.visibility)
        // A learner sees neither the teachers' dashboard entry nor the empty-list notice.
        assertTrue(!home.shown(R.id.my_dashboard) && !home.shown(R.id.ctn_no_live_lesson_scheduled))
        home.click(R.id.book_now)
        assertEquals(LiveLessonsTeachersActivity::class.java.name, started(home).component?.className)

        teacher()
        val teacherHome = open(LiveLessonsHomeActivity::class.java)
        // After switching to the teacher, a fresh home shows the dashboard entry.
        assertTrue(teacherHome.shown(R.id.my_dashboard))
        teacherHome.click(R.id.my_dashboard)
        assertEquals(LiveLessonsDashboardActivity::class.java.name, started(teacherHome).component?.className)
    }

    @Test
    fun teachersOfMyClassFilterByNameAndRefuseBookingOneself() {
        learner("+256700180002")
        val teachers = open(LiveLessonsTeachersActivity::class.java)
        val rv = teachers.findViewById<RecyclerView>(R.id.rv_live_lesson_teacher)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Grace Akello", rv.row(0).findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("Mathematics", rv.row(0).findViewById<TextView>(R.id.subject)!!.text.toString())
        // Search text that matches no name empties the list. "AKEL" matching shows that the filter
        // ignores case.
        teachers.type(R.id.search, "zzz")
        idleUntil { rv.adapter!!.itemCount == 0 }
        teachers.type(R.id.search, "AKEL")
        idleUntil { rv.adapter!!.itemCount == 1 }
        rv.row(0).performClick()
        val next = started(teachers)
        assertEquals(LiveLessonsBookActivity::class.java.name, next.component?.className)
        // The booking intent carries the teacher as JSON, checked here by its `person_id`.
        assertTrue(next.getStringExtra("liveLessonTeacher")!!.contains("\"person_id\":1"))

        teacher()
        val own = open(LiveLessonsTeachersActivity::class.java)
        val ownRv = own.findViewById<RecyclerView>(R.id.rv_live_lesson_teacher)!!
        idleUntil { (ownRv.adapter?.itemCount ?: 0) > 0 }
        ownRv.row(0).performClick()
        // The teacher clicking their own row gets this alert, and nothing is started.
        assertEquals("You cannot book your own self for a Live Lesson", alertText())
        assertNull(started(own))
    }

    @Test
    fun bookingAFreeSlotConfirmsAndTakesTheSlot() {
        learner("+256700180003")
        val book = bookFree(10, "Long division")
        // A successful booking finishes the screen with `RESULT_OK`.
        assertTrue(book.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(book).resultCode)
        val again = bookingScreen()
        val slots = again.pickDay(10)
        // Booking the same day again finds slot 0 already allocated on the server.
        assertTrue((slots.adapter as LiveLessonSlotAdapter).list[0].allocation != null)
        slots.row(0).performClick()
        assertTrue(alertText()!!.endsWith("Teaching Slot Unavailable"))
        // Clicking a taken slot shows the alert and leaves no slot selected, which is what -1
        // means here.
        assertEquals(-1, (slots.adapter as LiveLessonSlotAdapter).selectedPosition)
    }

    @Test
    fun bookingNeedsADateASlotAHeadingAndTheWalletForAPaidSlot() {
        learner("+256700180004")
        val book = bookingScreen()
        // The checks run in order: date, slot, heading, then the wallet. Each is triggered by
        // leaving the next field out.
        book.click(R.id.buttonBook)
        assertEquals("Select Your Live Lesson Date", ShadowToast.getTextOfLatestToast())
        val slots = book.pickDay(11)
        book.click(R.id.buttonBook)
        assertEquals("Select A Live Lesson Slot", ShadowToast.getTextOfLatestToast())
        slots.row(0).performClick()
        book.click(R.id.buttonBook)
        toastIs("Give the lesson a heading")
        book.type(R.id.heading, "Paid one")
        // Slot 1 is a paid slot, and choosing it turns the button label into the price.
        slots.row(1).performClick()
        assertEquals("Pay UGX 5000 to Book", book.text(R.id.buttonBook))
        book.click(R.id.buttonBook)
        toastIs("Your wallet balance is not enough: UGX 5000 is needed")
        assertTrue(!book.isFinishing)
        // After the wallet refusal, slot 1 is still free on the server.
        assertNull((book.pickDay(11).adapter as LiveLessonSlotAdapter).list[1].allocation)
    }

    @Test
    fun dashboardSplitsTheTeachersBookingsByStatus() {
        learner("+256700180005")
        // Two bookings on separate days; the second is moved to running directly on the server.
        bookFree(20, "Dashboard new")
        bookFree(21, "Dashboard running")
        setStatus(lessonOf(previewFromHome("Dashboard running")).id, "running")
        teacher()
        val dash = open(LiveLessonsDashboardActivity::class.java)
        // Reads the adapter again on every call, so the wait below sees new data as it arrives.
        fun titles(id: Int) = (dash.findViewById<RecyclerView>(id)!!.adapter as LiveLessonParticipantAdapter).list.map { it.live_lesson?.title }
        idleUntil { "Dashboard new" in titles(R.id.rv_live_lesson_new_booking) }
        // A running lesson appears only in the running list, not among new bookings.
        assertTrue("Dashboard running" !in titles(R.id.rv_live_lesson_new_booking))
        assertTrue("Dashboard running" in titles(R.id.rv_live_lesson_running))
        assertTrue("Fractions Revision Class" in titles(R.id.rv_live_lesson_up_coming))
        val rv = dash.findViewById<RecyclerView>(R.id.rv_live_lesson_new_booking)!!
        rv.row(titles(R.id.rv_live_lesson_new_booking).indexOf("Dashboard new")).performClick()
        val next = started(dash)
        assertEquals(LiveLessonsPreviewActivity::class.java.name, next.component?.className)
        assertEquals("Dashboard new", lessonOf(next).title)
    }

    @Test
    fun previewConfirmStartJoinLiveStatusCallAndWhatsApp() {
        learner("+256700180006")
        bookFree(30, "Preview lesson")
        val mine = open(LiveLessonsPreviewActivity::class.java, previewFromHome("Preview lesson"))
        assertEquals("waiting", mine.text(R.id.lessonStatus))
        assertEquals(1, mine.findViewById<RecyclerView>(R.id.rv_live_lesson_participant_teacher)!!.adapter!!.itemCount)
        assertEquals(1, mine.findViewById<RecyclerView>(R.id.rv_live_lesson_participant)!!.adapter!!.itemCount)
        assertTrue(!mine.shown(R.id.button_enroll_lesson) && !mine.shown(R.id.button_confirm))
        assertEquals("Call MireNor", mine.text(R.id.button_call))

        teacher()
        val dash = open(LiveLessonsDashboardActivity::class.java)
        val rv = dash.findViewById<RecyclerView>(R.id.rv_live_lesson_new_booking)!!
        idleUntil { (rv.adapter as LiveLessonParticipantAdapter).list.any { it.live_lesson?.title == "Preview lesson" } }
        rv.row((rv.adapter as LiveLessonParticipantAdapter).list.indexOfFirst { it.live_lesson?.title == "Preview lesson" }).performClick()
        val theirs = open(LiveLessonsPreviewActivity::class.java, started(dash))
        assertTrue(theirs.shown(R.id.button_confirm))
        assertEquals("Call Student", theirs.text(R.id.button_call))
        // The call permission is granted before the click, so a `tel:` intent is expected, dialing
        // the learner's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        theirs.click(R.id.button_call)
        assertEquals("tel:+256700180006", started(theirs).data.toString())
        theirs.click(R.id.button_confirm)
        idleUntil { alertText() == "Live Lesson confirmed" }
        ok()
        assertEquals("confirmed", theirs.text(R.id.lessonStatus))
        assertTrue(theirs.shown(R.id.button_start_lesson))
        // The learner's preview, built earlier, is still alive and is expected to pick up the
        // teacher's confirmation.
        idleUntil { mine.text(R.id.lessonStatus) == "confirmed" }

        theirs.click(R.id.button_start_lesson)
        idleUntil { alertText() == "Live Lesson running" }
        ok()
        // After the running alert is closed, the teacher's screen starts the lesson screen with
        // the updated lesson in its extras.
        val join = started(theirs)
        assertEquals(LiveLessonsActivity::class.java.name, join.component?.className)
        assertEquals("running", lessonOf(join).status)
        idleUntil { mine.text(R.id.lessonStatus) == "running" }
        assertTrue(mine.shown(R.id.button_join_lesson))
        // The lesson screen's result is handed back by hand. A `status` extra of "ended" updates
        // the teacher's preview.
        shadowOf(theirs).receiveResult(join, Activity.RESULT_OK, Intent().putExtra("status", "ended"))
        assertEquals("ended", theirs.text(R.id.lessonStatus))

        mine.click(R.id.button_call)
        // The learner's call button dials a support number rather than the teacher.
        assertEquals("tel:256700000000", started(mine).data.toString())
        mine.click(R.id.button_chat_with_prime_learn)
        assertEquals("https://api.whatsapp.com/send?phone=256700000000", started(mine).data.toString())
    }

    @Test
    fun enrolNeedsTheWalletForAPaidLessonAndJoinsAFreeOne() {
        learner("+256700180007")
        val paid = open(LiveLessonsPreviewActivity::class.java, previewFromHome("Angles Masterclass"))
        // The enrol label shows the lesson's price, and a wallet too small leaves the button in
        // place.
        assertEquals("Pay UGX 3000 to Enroll", paid.text(R.id.button_enroll_lesson))
        paid.click(R.id.button_enroll_lesson)
        toastIs("Your wallet balance is not enough: UGX 3000 is needed")
        assertTrue(paid.shown(R.id.button_enroll_lesson))
        val free = open(LiveLessonsPreviewActivity::class.java, previewFromHome("Fractions Revision Class"))
        free.click(R.id.button_enroll_lesson)
        // Enrolling in the free lesson hides the button once the reply arrives. The screen also
        // sets `RESULT_OK` and lists one participant.
        idleUntil { !free.shown(R.id.button_enroll_lesson) }
        assertEquals(1, free.findViewById<RecyclerView>(R.id.rv_live_lesson_participant)!!.adapter!!.itemCount)
        assertEquals(Activity.RESULT_OK, shadowOf(free).resultCode)
        val home = open(LiveLessonsHomeActivity::class.java)
        val rv = home.findViewById<RecyclerView>(R.id.rv_live_lessons)!!
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        val row = rv.row((rv.adapter as LiveLessonAdapter).list.indexOfFirst { it.title == "Fractions Revision Class" })
        // On a fresh home, the enrolled lesson's row shows start and hides book.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.button_start_lesson)!!.visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.button_book)!!.visibility)
    }

    @Test
    fun inTheLessonTheTeacherEndsItAndTheStudentIsSentBack() {
        learner("+256700180008")
        bookFree(40, "Running lesson")
        val lesson = previewFromHome("Running lesson")
        setStatus(lessonOf(lesson).id, "running")
        val student = open(LiveLessonsActivity::class.java, lesson)
        assertEquals("Running lesson", student.text(R.id.title))
        // Waits until no dialog is showing, so that `alert()` below finds the leave dialog and not
        // an earlier one.
        idleUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        student.click(R.id.exitButton)
        val leave = alert()!!
        // A student's leave dialog has no end button, and cancelling it keeps the lesson screen
        // open.
        assertEquals(View.GONE, leave.findViewById<View>(R.id.button_end)!!.visibility)
        leave.findViewById<View>(R.id.cancel)!!.performClick()
        assertTrue(!student.isFinishing)

        teacher()
        // The teacher opens the lesson from the same intent, while the student's screen stays
        // alive.
        val teaching = open(LiveLessonsActivity::class.java, lesson)
        idleUntil { ShadowDialog.getShownDialogs().none { it.isShowing } }
        teaching.click(R.id.exitButton)
        alert()!!.findViewById<View>(R.id.button_end)!!.performClick()
        // Ending from the teacher's leave dialog finishes the teacher's screen with status
        // "ended".
        idleUntil { teaching.isFinishing }
        assertEquals("ended", shadowOf(teaching).resultIntent.getStringExtra("status"))
        // The student's open screen also finishes with "ended" once the lesson is ended.
        idleUntil { student.isFinishing }
        assertEquals("ended", shadowOf(student).resultIntent.getStringExtra("status"))
    }
}
