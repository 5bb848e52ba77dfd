/*
 * Robolectric tests of the subject, player, cart, paid-items and PDF preview screens against the
 * test server, with LessonsServerAccess reading and writing server rows to set up cases and check
 * what the app recorded. learner and teacher sign in and then run home, so the settings and terms
 * that subject screens read are stored first; subject() then opens SubjectActivity with a division
 * as JSON and waits for its topics. Unlike HomeAreaTest, rows here come from a real measure and
 * layout, so nested lesson lists bind, and started() skips unrelated screens such as the daily
 * alert. Payments go from the cash dialog to RavePayActivity, whose result is handed back by hand
 * before a cancelled transaction row is awaited.
 */
package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.flutterwave.raveandroid.RavePayActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.mirenor.android.adapters.QuickLinkAdapter
import com.mirenor.android.models.QuickLink
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.AlertActivity
import com.mirenor.android.ui.home.CartActivity
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.PlayerActivity
import com.mirenor.android.ui.home.SubjectActivity
import com.mirenor.android.ui.home.lesson_tests.LessonObjectivesTestsActivity
import com.mirenor.android.ui.home.paid_lessons.PaidLessonsActivity
import com.mirenor.android.ui.home.rate_lesson.RateLessonActivity
import com.mirenor.server.LessonsServerAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LessonsTest : AppTest() {
    /**
     * A getter, so the application is read on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Home stores the settings and terms that the subject screens read. */
    private fun home() {
        // The activity is not kept; only what it stores in prefs matters.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Settings and terms are both needed, so the wait covers both.
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() && !prefs.terms_2.isNullOrEmpty() }
    }

    /** A learner of the first class (Primary Six), signed up through the app, then home. */
    private fun learner(phone: String): Int {
        // Any stored user ends the wait; the returned id is the one used in server queries.
        signUp(phone).also { idleUntil { prefs.user_2 != null } }
        home()
        return prefs.user_2!!.id
    }

    private fun teacher() {
        // The fixed teacher account; her own lessons are open to her on the subject screens.
        signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2 != null } }
        home()
    }

    /** SubjectActivity as a home subject opens it: the division as JSON; waits for its topics. */
    private fun subject(division: String = """{"id":1,"name":"Numbers","picture":"division_numbers.png"}"""): SubjectActivity {
        // The default is division 1, Numbers; other divisions are passed as JSON in the same
        // shape.
        val intent = Intent(app, SubjectActivity::class.java).putExtra("subject_division", division)
        val subject = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get()
        // The progress bar hiding marks the end of the topics load.
        idleUntil { subject.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        return subject
    }

    /** The row view at [i], laid out on a tall screen. */
    private fun RecyclerView.row(i: Int): View {
        // An exact 1080 by 6000 px measure and layout make the list create holders for every row
        // that fits, nested lists included; a row beyond that height has no holder and the !!
        // throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** The view [id] of this row itself, not of the rows nested in it. */
    private fun View.own(id: Int): View? = if (this.id == id) this
        else (this as? ViewGroup)?.takeUnless { it is RecyclerView }?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).own(id) } }

    /**
     * lessonRow always reads the lessons nested in the first topic row.
     */
    private fun topicRow(subject: SubjectActivity, i: Int = 0) = subject.findViewById<RecyclerView>(R.id.rv_topics)!!.row(i)
    private fun lessonRow(subject: SubjectActivity, i: Int) = topicRow(subject).findViewById<RecyclerView>(R.id.rv_lessons)!!.row(i)

    /** Which lesson rows of the first topic show the open (free or paid) mark. */
    private fun openMarks(subject: SubjectActivity) = (0 until 3).map { lessonRow(subject, it).findViewById<View>(R.id.paid_indicator)!!.visibility == View.VISIBLE }

    /** Taps lesson row [i] and opens the player with the intent it starts. */
    private fun player(subject: SubjectActivity, i: Int): PlayerActivity {
        // Taps the row and replays the intent it started into a player built by Robolectric, as no
        // activity is launched on its own.
        lessonRow(subject, i).performClick()
        val intent = started(subject, PlayerActivity::class.java)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    /** The next activity that [activity] started of [type], past any others (the daily alert). */
    private fun started(activity: Activity, type: Class<*>): Intent =
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == type.name }

    /** Chooses the item [id] in the popup menu on screen (the app's androidx PopupMenu shows a list in a popup window). */
    private fun choose(id: Int) {
        // Searches depth first and returns the first ListView found.
        fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The app shadow's latest popup window holds the menu that was just opened.
        val list = find(shadowOf(app).latestPopupWindow.contentView)!!
        // The position is found by menu item id, so the menu's order does not matter.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
        // performItemClick runs the list's item listener for that position; the view argument is a
        // fresh empty View.
        list.performItemClick(View(app), position, 0)
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** In the shown payment dialog, continue with cash; the billing screen ends cancelled, back to [activity]. */
    private fun payAndCancel(activity: Activity) {
        latestDialog().findViewById<View>(R.id.button_continue)!!.performClick()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        idleUntil {
            // Each poll empties the for-result queue and keeps the RavePayActivity request when it
            // appears.
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == RavePayActivity::class.java.name }?.also { request = it } != null
        }
        // The billing screen is built from the same intent the app asked for.
        val billing = Robolectric.buildActivity(RavePayActivity::class.java, request!!.intent).setup().get()
        // receiveResult hands the billing screen's result code and intent to the activity as its
        // onActivityResult.
        shadowOf(activity).receiveResult(request!!.intent, shadowOf(billing).resultCode, shadowOf(billing).resultIntent)
        // Done once the server holds a cancelled transaction for this person.
        idleUntil { LessonsServerAccess.rows(server, "transactions", "person_id", prefs.user_2!!.id, "status", "cancelled").isNotEmpty() }
    }

    /**
     * Server rows of plays for one lesson and person.
     */
    private fun plays(lessonId: Int, personId: Int) = LessonsServerAccess.rows(server, "lesson_plays", "lesson_id", lessonId, "person_id", personId)

    @Test
    fun subjectShowsTheTopicsOfTheChosenTermAndTheDailyAlert() {
        learner("+256700120001")
        val subject = subject()
        // The alert is started as the subject screen opens; started() finds it among the screen's
        // other intents.
        val alert = started(subject, AlertActivity::class.java)
        assertEquals("Keep learning", alert.getStringExtra("heading"))
        assertEquals("Okay", alert.getStringExtra("button"))
        val terms = subject.findViewById<RecyclerView>(R.id.rv_term)!!
        assertEquals(listOf("Term One", "Term Two"), (0 until 2).map { terms.row(it).text(R.id.name) })
        // Counts for Term One: 1 topic with 3 lessons.
        assertEquals("1 Topics", subject.text(R.id.topics))
        assertEquals("3 Lessons", subject.text(R.id.lessons))
        assertEquals("Whole Numbers", (topicRow(subject).own(R.id.title) as TextView).text.toString())
        assertEquals(listOf("Place Values", "Rounding Off", "Roman Numerals"), (0 until 3).map { lessonRow(subject, it).text(R.id.title) })

        // Picking Term Two reloads the topics; the lessons label changing to "1 Lessons" marks the
        // reload as done.
        terms.row(1).performClick()
        idleUntil { subject.text(R.id.lessons) == "1 Lessons" }
        assertEquals("Number Patterns", (topicRow(subject).own(R.id.title) as TextView).text.toString())
        assertEquals("Counting in Steps", lessonRow(subject, 0).text(R.id.title))
        // The alert shows once a day.
        val again = subject()
        // Drains every intent of the second screen and asserts none is the alert.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }.none { it.component?.className == AlertActivity::class.java.name })
    }

    @Test
    fun buyingATopicOpensThePaymentAndEndsUnpaid() {
        val id = learner("+256700120002")
        val subject = subject()
        val pay = topicRow(subject).findViewById<TextView>(R.id.button_pay)!!
        // The topic's price with a thousands separator.
        assertEquals("Buy at UGX 4,000", pay.text.toString())
        pay.performClick()
        assertTrue(latestDialog().isShowing)
        payAndCancel(subject)
        // The cancelled payment ends with a toast containing "Cancel".
        idleUntil { ShadowToast.getTextOfLatestToast()?.contains("Cancel") == true }
        // Reloading the topics shows that the topic is still unpaid.
        subject.fetchTopic()
        idleUntil { subject.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        assertEquals("Buy at UGX 4,000", topicRow(subject).text(R.id.button_pay))
        // No payment row is stored for the person.
        assertTrue(LessonsServerAccess.rows(server, "payments", "person_id", id).isEmpty())
    }

    @Test
    fun aTopicLinkShowsItsTopics() {
        teacher()
        // A topic link given to HomeActivity as its intent data.
        val link = Intent(app, HomeActivity::class.java).setData(Uri.parse("https://mirenor.page.link/topic/1"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, link).setup().get()
        var opened: Intent? = null
        // Polls, emptying the started queue, until a SubjectActivity intent appears among the ones
        // home started.
        idleUntil {
            generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == SubjectActivity::class.java.name }
                ?.also { opened = it } != null
        }
        val subject = Robolectric.buildActivity(SubjectActivity::class.java, opened).setup().get()
        assertEquals("Numbers", subject.text(R.id.name))
        // Only the linked topic is listed.
        assertEquals(1, subject.findViewById<RecyclerView>(R.id.rv_topics)!!.adapter!!.itemCount)
        assertEquals("Fractions", (topicRow(subject).own(R.id.title) as TextView).text.toString())
        // The term list gets no adapter on this path.
        assertNull(subject.findViewById<RecyclerView>(R.id.rv_term)!!.adapter)
    }

    @Test
    fun lessonsAreOpenWhenFreeFirstTheTeachersOrPaidElseLocked() {
        val id = learner("+256700120003")
        // With nothing paid, only the first lesson is open.
        assertEquals(listOf(true, false, false), openMarks(subject()))

        val settings = prefs.getAppSettings()!!
        // Setting lessons_free to "true" in the stored settings opens every lesson and labels the
        // topic FREE; copy keeps the other fields of that setting.
        prefs.saveAppSettings(settings.map { if (it.setting_key == "lessons_free") it.copy(setting_value = "true") else it })
        subject().also {
            assertEquals(listOf(true, true, true), openMarks(it))
            assertEquals("FREE", topicRow(it).text(R.id.button_pay))
        }
        // The original settings are stored back before the paid cases.
        prefs.saveAppSettings(settings)

        // Paying lesson 702 opens only the third row: true, false, true.
        LessonsServerAccess.markPaid(server, id, "Lesson", 702)
        subject().also {
            assertEquals(listOf(true, false, true), openMarks(it))
            assertEquals("Buy at UGX 4,000", topicRow(it).text(R.id.button_pay))
            // Row 1 stays locked, so its player hides the video.
            assertEquals(View.GONE, player(it, 1).findViewById<View>(R.id.playerView)!!.visibility)
        }
        // A paid topic opens all of its lessons and changes the buy label.
        LessonsServerAccess.markPaid(server, id, "Topic", 4)
        subject().also {
            assertEquals(listOf(true, true, true), openMarks(it))
            assertEquals("Topic Already Bought", topicRow(it).text(R.id.button_pay))
            // The topic's payment goes with the lesson, so the player opens it.
            assertEquals(View.VISIBLE, player(it, 1).findViewById<View>(R.id.playerView)!!.visibility)
        }

        // The teacher's own lessons are open to her.
        teacher()
        // A new subject screen after the teacher signs in lists her two lessons.
        val own = subject()
        assertEquals(listOf("Adding Fractions", "Multiplying Fractions"), (0 until 2).map { lessonRow(own, it).text(R.id.title) })
        assertEquals(View.VISIBLE, lessonRow(own, 1).findViewById<View>(R.id.paid_indicator)!!.visibility)
    }

    @Test
    fun anOpenLessonPlaysAtTheStoredQualityAndReportsThePlay() {
        teacher()
        // Row 1 of the teacher's list is her own lesson 2.
        val player = player(subject(), 1)
        assertEquals("Multiplying Fractions", player.text(R.id.title))
        assertEquals("Multiplying a fraction by a fraction", player.text(R.id.description))
        assertEquals("Grace Akello", player.text(R.id.teacher_name))
        assertEquals("Fractions", player.text(R.id.topic))
        val view = player.findViewById<StyledPlayerView>(R.id.playerView)!!
        assertEquals(View.VISIBLE, view.visibility)
        // With no quality stored, the video URL is BASE_URL_UPLOADEDVIDEOS plus the lesson's file
        // name.
        assertEquals(BASE_URL_UPLOADEDVIDEOS + "multiplying_fractions.mp4", view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The play is reported for lesson 2 and person 1 with is_paid "1", as the lesson is open.
        idleUntil { plays(2, 1).isNotEmpty() }
        assertEquals("1", plays(2, 1).last().get("is_paid").asString)

        player.click(R.id.video_quality)
        // Picking 480 stores "_480" and relabels the button "480px".
        choose(R.id._480)
        assertEquals("_480", prefs.getPlayerVideoResolution())
        assertEquals("480px", player.text(R.id.video_quality))

        val again = player(subject(), 1).findViewById<StyledPlayerView>(R.id.playerView)!!
        // The stored quality prefixes the file name: "_480" plus "multiplying_fractions.mp4".
        assertEquals(BASE_URL_UPLOADEDVIDEOS + "_480multiplying_fractions.mp4", again.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun aLockedLessonDoesNotPlayRefusesItsTestsAndEndsUnpaid() {
        val id = learner("+256700120004")
        // A learner's row 1 is lesson 701, locked.
        val player = player(subject(), 1)
        assertEquals("Rounding Off", player.text(R.id.title))
        assertEquals(View.GONE, player.findViewById<View>(R.id.playerView)!!.visibility)
        // The lesson price shows as a decimal, "1000.0", unlike the topic's "4,000".
        assertEquals("Buy at UGX 1000.0", player.text(R.id.btn_pay_lesson))
        idleUntil { plays(701, id).isNotEmpty() }
        // A locked lesson's play is still reported, with is_paid "0".
        assertEquals("0", plays(701, id).last().get("is_paid").asString)

        player.click(R.id.lesson_test)
        assertTrue(latestDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("You need to have access to the lesson"))
        // Refused tests start no tests screen.
        assertTrue(generateSequence { shadowOf(player).nextStartedActivity }.none { it.component?.className == LessonObjectivesTestsActivity::class.java.name })

        player.click(R.id.btn_pay_lesson)
        payAndCancel(player)
        // After the cancelled payment the video stays hidden.
        assertEquals(View.GONE, player.findViewById<View>(R.id.playerView)!!.visibility)
        assertTrue(LessonsServerAccess.rows(server, "payments", "person_id", id).isEmpty())
    }

    @Test
    fun aSecondaryClassLessonAsksTheSecondaryPrice() {
        val id = learner("+256700120009")
        // The class is changed on the server, then the person signs in again so prefs holds class
        // 11.
        LessonsServerAccess.call(server, "POST api_update_class_id", "id" to id, "class_id" to 11)
        signIn("+256700120009", "secret").also { idleUntil { prefs.user_2 != null } }
        val player = player(subject("""{"id":4,"name":"Cells","picture":"division_cells.png"}"""), 1)
        assertEquals("Plant and Animal Cells", player.text(R.id.title))
        // The secondary lesson asks 1500 where the primary one asks 1000.
        assertEquals("Buy at UGX 1500.0", player.text(R.id.btn_pay_lesson))
    }

    @Test
    fun anOpenLessonOpensItsTestsRatingAndFullScreen() {
        teacher()
        val player = player(subject(), 0)
        player.click(R.id.lesson_test)
        val tests = shadowOf(player).nextStartedActivity
        assertEquals(LessonObjectivesTestsActivity::class.java.name, tests.component?.className)
        // The tests screen gets the lesson as JSON with id 1.
        assertTrue(tests.getStringExtra("lesson")!!.contains("\"id\":1,"))

        player.click(R.id.rating)
        choose(R.id.lesson_rate)
        val rateIntent = shadowOf(player).nextStartedActivity
        assertEquals(RateLessonActivity::class.java.name, rateIntent.component?.className)
        val rate = Robolectric.buildActivity(RateLessonActivity::class.java, rateIntent).setup().get()
        rate.findViewById<RatingBar>(R.id.stars)!!.rating = 4f
        rate.type(R.id.comment, "Clear steps")
        rate.click(R.id.button_submit)
        // Submitting finishes the rating screen with RESULT_OK.
        idleUntil { rate.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(rate).resultCode)
        // single() also fails when more than one rating row exists.
        val rating = LessonsServerAccess.rows(server, "lesson_ratings", "lesson_id", 1, "person_id", 1).single()
        assertEquals("Clear steps", rating.get("comment").asString)
        assertEquals(4.0, rating.get("rating").asDouble, 0.0)

        // The full-screen button lives inside the player view.
        val fullScreen = player.findViewById<StyledPlayerView>(R.id.playerView)!!.findViewById<View>(R.id.exo_full_screen)!!
        fullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)
        // The test sets the landscape configuration itself, so the second tap sees landscape and
        // asks for portrait.
        player.resources.configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
        fullScreen.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
    }

    @Test
    fun anActivePermanentCouponCanBeDeactivated() {
        val id = learner("+256700120005")
        // An active coupon, valid far ahead, is inserted on the server.
        LessonsServerAccess.insert(server, "permanent_coupons", "person_id", id, "affiliate_id", 0, "affiliate_person_id", 0, "coupon", "AB123",
            "status", "active", "expires_on", "2099-12-31", "amount_in_transactions", 0, "no_of_transactions", 0)
        // Signing in again loads the coupon into the stored user.
        signIn("+256700120005", "secret").also { idleUntil { prefs.user_2?.permanent_coupon != null } }
        val player = player(subject(), 1)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.permanent_coupon_ctn)!!.visibility)
        player.click(R.id.permanent_coupon_deactivate)
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button removes the coupon; the toast marks the end.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Coupon removed" }
        assertNull(prefs.user_2?.permanent_coupon)
        assertEquals(View.GONE, player.findViewById<View>(R.id.permanent_coupon_ctn)!!.visibility)
    }

    @Test
    fun cartListsItsItemsAndRemovesOne() {
        val id = learner("+256700120006")
        // A lesson of 800 is put in the cart on the server, with an empty topic id.
        LessonsServerAccess.call(server, "POST add_to_cart", "person_id" to id, "lesson_id" to 3, "topic_id" to "", "amount" to 800)
        val player = player(subject(), 0)
        // afterAdding is called directly; the dialog it leaves on screen has the go-to-cart
        // button.
        player.afterAdding()
        latestDialog().findViewById<View>(R.id.go_to_cart)!!.performClick()
        val intent = started(player, CartActivity::class.java)
        val cart = Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
        val list = cart.findViewById<RecyclerView>(R.id.rv_cart)!!
        idleUntil { list.adapter!!.itemCount == 1 }
        val row = list.row(0)
        assertEquals("Types of Angles", row.text(R.id.title))
        assertEquals("Lesson", row.text(R.id.subject))
        assertEquals("UGX 800", row.text(R.id.amount))
        // cart_container stays hidden while the cart has items and shows once it is empty.
        assertEquals(View.GONE, cart.findViewById<View>(R.id.cart_container)!!.visibility)
        row.findViewById<View>(R.id.remove)!!.performClick()
        idleUntil { list.adapter!!.itemCount == 0 && cart.findViewById<View>(R.id.cart_container)!!.visibility == View.VISIBLE }
        assertTrue(LessonsServerAccess.rows(server, "carts", "person_id", id).isEmpty())
    }

    @Test
    fun paidItemsShowWhatThePersonPaidForOrTheEmptyState() {
        val id = learner("+256700120007")
        // Opens paid items as the home quick link with id 2 does, from a bare host activity.
        fun open(): PaidLessonsActivity {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            QuickLinkAdapter(host).openQuickLink(QuickLink(2, 0, "Paid", 0))
            val paid = Robolectric.buildActivity(PaidLessonsActivity::class.java, started(host, PaidLessonsActivity::class.java)).setup().get()
            // Each of the four sections has its own progress bar, so the wait covers all four.
            idleUntil { listOf(R.id.progressBar, R.id.progressBarContinue, R.id.progressBarResources, R.id.progressBarRevisionTest)
                .all { paid.findViewById<View>(it)!!.visibility == View.GONE } }
            return paid
        }
        open().also {
            assertEquals(View.VISIBLE, it.findViewById<View>(R.id.empty_holder)!!.visibility)
            assertEquals(View.GONE, it.findViewById<View>(R.id.lessons_holder)!!.visibility)
        }
        // One paid item of each kind, so each of the four lists has one row.
        LessonsServerAccess.markPaid(server, id, "Lesson", 701)
        LessonsServerAccess.markPaid(server, id, "Topic", 4)
        LessonsServerAccess.markPaid(server, id, "Revision Test", 1)
        LessonsServerAccess.markPaid(server, id, "Instructor Resource", 2)
        open().also {
            assertEquals(View.GONE, it.findViewById<View>(R.id.empty_holder)!!.visibility)
            for (list in listOf(R.id.rv_lessons_continue, R.id.rv_topics, R.id.rv_my_revision_test_group, R.id.rv_my_resources))
                assertEquals(1, it.findViewById<RecyclerView>(list)!!.adapter!!.itemCount)
            for (heading in listOf(R.id.lessons_heading, R.id.topics_heading, R.id.revision_test_heading, R.id.resources_heading))
                assertEquals(View.VISIBLE, it.findViewById<View>(heading)!!.visibility)
        }
    }

    /**
     * Opens the preview with a heading and a file name or URL.
     */
    private fun pdf(file: String) = Robolectric.buildActivity(PdfPreviewActivity::class.java,
        Intent(app, PdfPreviewActivity::class.java).putExtra("heading", "Marking Guide").putExtra("file", file)).setup().get()

    /**
     * The PDFView's first child is read as text, and holds the name of the file shown.
     */
    private fun PdfPreviewActivity.shown() = (findViewById<PDFView>(R.id.pdfView)!!.getChildAt(0) as TextView).text.toString()

    @Test
    fun pdfPreviewDownloadsTheFileOnceAndShowsIt() {
        val preview = pdf("guide_adding_fractions.pdf")
        assertEquals("Marking Guide", preview.text(R.id.title))
        idleUntil { preview.findViewById<View>(R.id.container_download_progress)!!.visibility == View.GONE }
        assertEquals("guide_adding_fractions.pdf", preview.shown())
        val saved = File(app.getExternalFilesDir(null), "guide_adding_fractions.pdf")
        // The download is saved under the app's external files folder.
        assertTrue(saved.readText().startsWith("%PDF"))

        // Rewriting the file shows whether the next open downloads it again.
        saved.writeText("%PDF kept")
        pdf("guide_adding_fractions.pdf").also {
            assertEquals(View.GONE, it.findViewById<View>(R.id.container_download_progress)!!.visibility)
            assertEquals("%PDF kept", saved.readText())
        }

        // A full URL under BASE_URL_DOCUMENTS is saved by its last path segment.
        val linked = pdf(BASE_URL_DOCUMENTS + "revision_p7_mathematics_1.pdf")
        idleUntil { linked.findViewById<View>(R.id.container_download_progress)!!.visibility == View.GONE }
        assertEquals("revision_p7_mathematics_1.pdf", linked.shown())
        assertTrue(File(app.getExternalFilesDir(null), "revision_p7_mathematics_1.pdf").exists())
    }

    @Test
    fun aFailedPdfDownloadOffersRetryOrCancel() {
        val preview = pdf("no_such_guide.pdf")
        // A failed download shows an alert dialog.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val failed = latestDialog() as AlertDialog
        assertEquals("Could not Load File", failed.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button retries, which shows a new dialog.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A different dialog instance marks the retry.
        idleUntil { latestDialog() !== failed && latestDialog().isShowing }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button finishes the screen, and no file is left.
        idleUntil { preview.isFinishing }
        assertFalse(File(app.getExternalFilesDir(null), "no_such_guide.pdf").exists())
    }
}
