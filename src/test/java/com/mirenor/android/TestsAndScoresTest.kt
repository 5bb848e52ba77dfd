/*
 * Robolectric tests of lesson and trial objective tests, their result screen and saved scores,
 * structured questions with marking guides, and revision tests with payment, share links and the
 * magic-exam carousel. Most tests sign up a learner and open home so settings and subjects get
 * stored. They then launch the screen under test with extras built from the server's own JSON,
 * fetched through api. Timed steps run by advancing the main looper clock with passTime, started
 * drains recorded intents until one matches, and results come back through receiveResult. Scores
 * are checked on screen and read back from the server.
 */
package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flutterwave.raveandroid.RavePayActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.account.test_scores.RecentTestScoresActivity
import com.mirenor.android.ui.home.lesson_tests.LessonObjectResultActivity
import com.mirenor.android.ui.home.lesson_tests.LessonObjectivesTestsActivity
import com.mirenor.android.ui.home.lesson_tests.LessonStructuredTestsActivity
import com.mirenor.android.ui.home.revision_tests.RevisionTestPreviewActivity
import com.mirenor.android.ui.home.revision_tests.RevisionTestsActivity
import com.mirenor.server.payRevisionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TestsAndScoresTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A call to the backend stand-in, as a form POST when [form] is given. */
    private fun api(path: String, form: String? = null): String {
        // Each call opens a new connection to the local server's port, and with no form it is a
        // plain GET. Reading inputStream throws IOException on an error status, which fails the
        // test.
        val c = URL("http://127.0.0.1:${server.httpPort()}/api/$path").openConnection() as HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The form body is written before the response is read, so the request goes out as a
            // POST. use closes the output stream.
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    /** Signs up a learner (the first class, P6) and opens home, with [link] as a share link, until settings and subjects are stored. */
    private fun home(phone: String, link: String? = null): HomeActivity {
        signUp(phone).also { idleUntil { prefs.user_2 != null } }
        // A null link leaves the intent's data unset, so home opens as it would from the launcher.
        val intent = Intent(app, HomeActivity::class.java).setData(link?.let(Uri::parse))
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Later steps read these settings and subjects, so home is returned only once both are
        // stored.
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() && prefs.subjects_2 != null }
        return home
    }

    /** The next intent that [activity] started and [match]es, skipping others. */
    private fun started(activity: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // Each check pulls recorded intents until one matches or the queue runs empty. Intents
        // that do not match are dropped for good, so a later call cannot find them.
        idleUntil { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull(match)?.also { found = it } != null }
        return found!!
    }

    /**
     * Matches on the component's class name. Implicit intents never match.
     */
    private fun started(activity: Activity, cls: Class<*>) = started(activity) { it.component?.className == cls.name }

    /** The text that [activity] offered to share through the chooser. */
    private fun shared(activity: Activity) = started(activity) { it.action == Intent.ACTION_CHOOSER }
        .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * Setup takes the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Lays the list out and returns its rows. */
    private fun RecyclerView.rows(): List<View> {
        // Lays the list out in a 20000-pixel-tall frame and returns the attached children in
        // order. Unlike an adapter count, this does not wait: only rows already bound and laid out
        // are returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.rows(id: Int) = findViewById<RecyclerView>(id)!!.rows()
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Activity.visibility(id: Int) = findViewById<View>(id)!!.visibility
    /**
     * Returns the view itself followed by all its descendants, depth first.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }
    private fun Dialog.texts() = texts(window!!.decorView)
    /**
     * Returns the HTML last passed to loadDataWithBaseURL, or nothing if the WebView has received
     * none.
     */
    private fun html(v: WebView) = shadowOf(v).lastLoadDataWithBaseURL?.data.orEmpty()
    /**
     * True when the icon's drawable was created from the trophy resource, which is how a passed
     * score is shown.
     */
    private fun passes(icon: ImageView) = shadowOf(icon.drawable).createdFromResId == R.drawable.icons8_trophy_96px
    /**
     * Advances the main looper's clock by this many milliseconds and runs every task that falls
     * due in that time.
     */
    private fun passTime(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The lesson object is taken out of the server's response and serialized back to a string, the
     * form the screens read from their lesson extra.
     */
    private fun lesson(id: Int) = JsonParser.parseString(api("api_get_lesson/$id")).asJsonObject["lesson"].toString()
    /**
     * Flattens the subject_divisions of every subject returned and serializes the one with this
     * id. first throws if no division has it.
     */
    private fun division(id: Int) = JsonParser.parseString(api("api_class_subjects_with_subject_divisions_n_topic_count/9")).asJsonArray
        .flatMap { it.asJsonObject["subject_divisions"].asJsonArray }.first { it.asJsonObject["id"].asInt == id }.toString()

    /**
     * Launches the result screen directly with every extra it reads. The lesson or division is
     * null when it is left out.
     */
    private fun resultOf(total: Int, correct: Int, lesson: String? = null, division: String? = null, position: Int = 0, trials: Int = 0) =
        launch(LessonObjectResultActivity::class.java, Intent(app, LessonObjectResultActivity::class.java)
            .putExtra("total", total).putExtra("correct", correct).putExtra("lesson", lesson).putExtra("subject_division", division)
            .putExtra("trial_test_position", position).putExtra("trial_tests_size", trials))

    /**
     * Taps the home quick link whose name matches. first throws if none does.
     */
    private fun quickLink(home: HomeActivity, title: String) =
        home.window.decorView.rows(R.id.rv_quick_links).first { it.text(R.id.name) == title }.performClick()

    @Test
    fun lessonObjectivesOneAtATimeThenTheResult() {
        home("+256700130001")
        val test = launch(LessonObjectivesTestsActivity::class.java,
            Intent(app, LessonObjectivesTestsActivity::class.java).putExtra("lesson", lesson(1)))
        val choices = test.findViewById<RecyclerView>(R.id.rv_objectives)!!
        // Questions load asynchronously, so the test waits for the choices first.
        idleUntil { (choices.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Lesson Objectives", test.text(R.id.title))
        // The number reads current over total, so 1/2 is the first of two questions.
        assertEquals("1/2", test.text(R.id.number))
        assertEquals("Question 1", test.text(R.id.question_heading))
        assertTrue(html(test.findViewById<WebView>(R.id.question2)!!).contains("What is 1/2 + 1/4?"))
        assertFalse(test.findViewById<View>(R.id.correctObjective)!!.isShown) // no part of the answer before answering
        choices.rows()[0].performClick() // A, right
        assertEquals(View.GONE, test.visibility(R.id.correctAnswer))
        // After an answer, only the countdown to the next question appears; a right answer shows
        // no correction.
        assertEquals(View.VISIBLE, test.visibility(R.id.count_down_view))
        choices.rows()[1].performClick()
        // A second tap on the same question is refused.
        assertEquals("You already selected your answer", ShadowToast.getTextOfLatestToast())
        // 3100 ms passes the delay after a right answer, so question 2 is shown next.
        passTime(3100)
        assertEquals("2/2", test.text(R.id.number))
        choices.rows()[0].performClick() // A, wrong: B is right
        assertEquals(View.VISIBLE, test.visibility(R.id.correctAnswer))
        assertEquals("B", test.text(R.id.correctObjective))
        // A wrong answer shows the right option, its label and the explanation.
        assertEquals("2/3", test.text(R.id.correctObjectiveLabel))
        assertTrue(test.findViewById<View>(R.id.explanation)!!.isShown)
        passTime(3100) // a wrong answer waits 5 s
        assertFalse(test.isFinishing)
        passTime(2000)
        // After the last answer the result screen starts with 2 questions and 1 correct, and the
        // test screen finishes.
        val result = started(test, LessonObjectResultActivity::class.java)
        assertEquals(2, result.getIntExtra("total", 0))
        assertEquals(1, result.getIntExtra("correct", 0))
        assertTrue(test.isFinishing)
    }

    @Test
    fun trialTestsFromTheQuickLinkThenTheNextTrial() {
        val home = home("+256700130002")
        quickLink(home, "Trial Tests")
        val picker = ShadowDialog.getLatestDialog()
        // Picking a division closes the picker and starts the trial test from home.
        picker.window!!.decorView.rows(R.id.rv_subject_division).first { it.text(R.id.level_name) == "Numbers" }.performClick()
        assertFalse(picker.isShowing)
        val trial = launch(LessonObjectivesTestsActivity::class.java, started(home, LessonObjectivesTestsActivity::class.java))
        // Each trial opens with a dialog naming its place among the trials. Its positive button
        // starts the questions.
        idleUntil { ShadowDialog.getLatestDialog()?.texts()?.any { it.startsWith("Test 1/2") } == true }
        assertEquals("Trial Objectives", trial.text(R.id.title))
        assertTrue(ShadowDialog.getLatestDialog().texts().contains("Test 1/2 : Place Values Trial"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("1/1", trial.text(R.id.number))
        trial.findViewById<RecyclerView>(R.id.rv_objectives)!!.rows()[0].performClick()
        passTime(3100)
        // The result keeps the trial's position, 0 here, so it can offer the next trial.
        val end = started(trial, LessonObjectResultActivity::class.java)
        assertEquals(0, end.getIntExtra("trial_test_position", -1))
        val result = launch(LessonObjectResultActivity::class.java, end)
        // One right answer out of one scores 100%. Retake is hidden, and the proceed button names
        // the next trial.
        assertEquals("100% Score", result.text(R.id.score))
        assertEquals(View.GONE, result.visibility(R.id.button_retake))
        assertEquals("Proceed to Test 2", result.text(R.id.proceed_to_structured))
        result.click(R.id.proceed_to_structured)
        val next = started(result, LessonObjectivesTestsActivity::class.java)
        // Proceeding starts the test again at position 1. Its dialog then names the second trial.
        assertEquals(1, next.getIntExtra("trial_test_position", -1))
        launch(LessonObjectivesTestsActivity::class.java, next)
        idleUntil { ShadowDialog.getLatestDialog()?.texts()?.contains("Test 2/2 : Counting Trial") == true }
    }

    @Test
    fun testsWithNoQuestionsOrNoSuchTrialCloseTheScreen() {
        home("+256700130010")
        // Launches the test with the given extras, waits for the dialog with this message,
        // confirms it and expects the screen to finish.
        fun closesWith(extras: Intent, message: String) {
            val test = launch(LessonObjectivesTestsActivity::class.java, extras.setClass(app, LessonObjectivesTestsActivity::class.java))
            idleUntil { ShadowDialog.getLatestDialog()?.texts()?.contains(message) == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil { test.isFinishing }
        }
        closesWith(Intent().putExtra("lesson", lesson(3)), "No Question Found, Please Try again Later")
        // A division that has no trial tests at all closes the screen.
        closesWith(Intent().putExtra("subject_division", division(2)), "No Trial Test Found in Class & Subject, Please Try again Later")
        // Position 2 lies past the two trials of this division, which use positions 0 and 1.
        closesWith(Intent().putExtra("subject_division", division(1)).putExtra("trial_test_position", 2),
            "Trial Test requested is Not Found in Class & Subject, Please Try again Later")
    }

    @Test
    fun resultScoresAgainstThePassMarkAndSavesTheScore() {
        home("+256700130003")
        // 1 correct out of 2 gives 50%, which counts as a pass here, with the Congrats heading.
        val result = resultOf(2, 1, lesson = lesson(1))
        assertEquals("50% Score", result.text(R.id.score))
        assertEquals("Congrats", result.text(R.id.sub_heading))
        assertEquals("You attempted 2 questions and from them 1 was/were correct", result.text(R.id.description))
        val id = prefs.user_2!!.id
        // The score is saved asynchronously, so the test polls the server until it shows up, and
        // then expects exactly one row.
        idleUntil { api("api_get_objectives_scores/$id").contains("\"score\"") }
        val saved = JsonParser.parseString(api("api_get_objectives_scores/$id")).asJsonArray.single().asJsonObject
        assertEquals(50, saved["score"].asInt)
        assertEquals("lesson", saved["type"].asString)
        assertEquals(1, saved["lesson_id"].asInt)
        result.click(R.id.button_retake)
        // Retake restarts the objective test, and proceed opens the structured test, both for the
        // same lesson.
        assertTrue(started(result, LessonObjectivesTestsActivity::class.java).getStringExtra("lesson")!!.contains("Adding Fractions"))
        result.click(R.id.binding_share)
        assertTrue(shared(result)!!.startsWith("Hello, I got 50% from a Test"))
        result.click(R.id.proceed_to_structured)
        assertTrue(started(result, LessonStructuredTestsActivity::class.java).getStringExtra("lesson")!!.contains("Adding Fractions"))
    }

    @Test
    fun resultFailsBelowThePassMarkAndTheLastTrialHasNoNext() {
        home("+256700130004")
        // 1 correct out of 3 shows 33% as a fail, with retake offered. 0 out of 2 shows 0%.
        val failed = resultOf(3, 1, lesson = lesson(1))
        assertEquals("33% Score", failed.text(R.id.score))
        assertEquals("Opps!", failed.text(R.id.sub_heading))
        assertEquals(View.VISIBLE, failed.visibility(R.id.button_retake))
        assertEquals("0% Score", resultOf(2, 0, lesson = lesson(1)).text(R.id.score))
        // Position 1 of 2 is the last trial, and so is position 0 of 1, so neither offers a next
        // test.
        assertEquals(View.GONE, resultOf(1, 1, division = division(1), position = 1, trials = 2).visibility(R.id.proceed_to_structured))
        assertEquals(View.GONE, resultOf(1, 1, division = division(1), position = 0, trials = 1).visibility(R.id.proceed_to_structured))
    }

    @Test
    fun structuredQuestionsAndTheirMarkingGuide() {
        home("+256700130005")
        val structured = launch(LessonStructuredTestsActivity::class.java,
            Intent(app, LessonStructuredTestsActivity::class.java).putExtra("lesson", lesson(1)))
        // The question count shows as a number, and it reaches 1 once the structured questions
        // have loaded.
        idleUntil { structured.text(R.id.number) == "1" }
        val row = structured.window.decorView.rows(R.id.rv_structured).single()
        assertEquals("1", row.text(R.id.objective))
        assertTrue(html(row.findViewById<WebView>(R.id.message)!!).contains("Add 2/5 and 1/10"))
        structured.click(R.id.open_marking_guide)
        val guide = started(structured, PdfPreviewActivity::class.java)
        assertEquals("Marking Guide", guide.getStringExtra("heading"))
        // The guide is passed as a bare file name. The PDF screen displays it once the download
        // progress is hidden.
        assertEquals("guide_adding_fractions.pdf", guide.getStringExtra("file"))
        val pdf = launch(PdfPreviewActivity::class.java, guide)
        idleUntil { pdf.visibility(R.id.container_download_progress) == View.GONE }
        assertTrue(texts(pdf.findViewById<View>(R.id.pdfView)!!).contains("guide_adding_fractions.pdf"))
        // A lesson without a guide
        val other = launch(LessonStructuredTestsActivity::class.java,
            Intent(app, LessonStructuredTestsActivity::class.java).putExtra("lesson", lesson(2)))
        // This lesson loads zero structured questions and has no guide, so opening the guide only
        // raises a toast.
        idleUntil { other.text(R.id.number) == "0" }
        other.click(R.id.open_marking_guide)
        idleUntil { ShadowToast.getTextOfLatestToast() == "No Marking Guide found" }
    }

    @Test
    fun testScoresFromTheAccountTabWithPassOrFail() {
        val home = home("+256700130006")
        val id = prefs.user_2!!.id
        // Two scores are saved in turn: 1 of 2 for the lesson and 0 of 1 for a trial. Each one is
        // awaited on the server before the next.
        resultOf(2, 1, lesson = lesson(1))
        idleUntil { JsonParser.parseString(api("api_get_objectives_scores/$id")).asJsonArray.size() == 1 }
        resultOf(1, 0, division = division(1), trials = 2)
        idleUntil { JsonParser.parseString(api("api_get_objectives_scores/$id")).asJsonArray.size() == 2 }
        home.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_account
        idleUntil { home.findViewById<View>(R.id.button_test_scores) != null }
        home.click(R.id.button_test_scores)
        val scores = launch(RecentTestScoresActivity::class.java, started(home, RecentTestScoresActivity::class.java))
        val list = scores.findViewById<RecyclerView>(R.id.rv_app_settings)!!
        idleUntil { list.adapter!!.itemCount == 2 }
        // The trial score is listed first and the lesson score second.
        val (trialRow, lessonRow) = list.rows()
        assertEquals(listOf("Numbers", "TRIAL Test", "0%"), listOf(trialRow.text(R.id.name), trialRow.text(R.id.type), trialRow.text(R.id.score)))
        // The 0% trial shows no trophy, while the 50% lesson shows one.
        assertEquals(false, passes(trialRow.findViewById<ImageView>(R.id.icon)!!))
        assertEquals(listOf("Adding Fractions", "LESSON Test", "50%"), listOf(lessonRow.text(R.id.name), lessonRow.text(R.id.type), lessonRow.text(R.id.score)))
        assertEquals(true, passes(lessonRow.findViewById<ImageView>(R.id.icon)!!))
    }

    @Test
    fun revisionTestsOfTheSubjectAndALockedTestEndsUnpaid() {
        val home = home("+256700130007")
        quickLink(home, "Revision Tests")
        val open = started(home, RevisionTestsActivity::class.java)
        val revision = launch(RevisionTestsActivity::class.java, open)
        val tests = revision.findViewById<RecyclerView>(R.id.rv_revision_tests)!!
        // Waits both for the test rows and for the magic-exam loading to finish.
        idleUntil { tests.adapter!!.itemCount > 0 && revision.visibility(R.id.progressBarMagicalExams) == View.GONE }
        // The subject tabs come from the learner's class, with the first one picked.
        assertEquals(listOf("Mathematics", "English"), revision.window.decorView.rows(R.id.rv_term).map { it.text(R.id.name) })
        assertEquals(View.VISIBLE, revision.visibility(R.id.containerMagicExams)) // the P6 magic exam
        val row = tests.rows().single()
        assertEquals("P6 Mathematics Revision 1", row.text(R.id.title))
        assertEquals("Buy at UGX 500", row.text(R.id.button_pay))
        // A long press on a row shares that test's link through the chooser.
        row.performLongClick()
        assertEquals("https://links.example/revision_test/2", shared(revision))
        // Buying: the payment screen ends unpaid
        row.findViewById<View>(R.id.button_pay)!!.performClick()
        val pay = ShadowDialog.getLatestDialog()
        assertTrue(pay.texts().contains("Revision Test Payment"))
        pay.findViewById<View>(R.id.button_continue)!!.performClick()
        // The payment screen is really launched here, and its own Cancel button ends it.
        val rave = started(revision, RavePayActivity::class.java)
        val payScreen = launch(RavePayActivity::class.java, rave)
        // The assertion message carries all the texts, so a failure shows what the screen held.
        texts(payScreen.window.decorView).let { assertTrue(it.toString(), it.any { t -> t.contains("UGX 500.0") }) }
        views(payScreen.window.decorView).first { it is Button && it.text == "Cancel" }.performClick()
        // The payment screen's result is handed back to the revision list, as it would be on
        // return.
        shadowOf(revision).receiveResult(rave, shadowOf(payScreen).resultCode, shadowOf(payScreen).resultIntent)
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("By FlutterWave : Cancel") == true }
        // Reopening with the same intent still shows the test unpaid.
        val again = launch(RevisionTestsActivity::class.java, open).findViewById<RecyclerView>(R.id.rv_revision_tests)!!
        idleUntil { again.adapter!!.itemCount > 0 }
        assertEquals("Buy at UGX 500", again.rows().single().text(R.id.button_pay))
        // The other subject has none
        revision.window.decorView.rows(R.id.rv_term)[1].performClick()
        // The second subject tab has no revision tests, so the list empties.
        idleUntil { tests.adapter!!.itemCount == 0 }
    }

    @Test
    fun aRevisionTestByIdFromALink() {
        val home = home("+256700130008", link = "https://links.example/revision_test/2")
        val open = started(home, RevisionTestsActivity::class.java)
        // A link given to home as data starts the revision list with the test's id as an extra.
        assertEquals("2", open.getStringExtra("revision_test_id"))
        prefs.saveSubject(null) // a link can open before the home has stored the subjects
        val revision = launch(RevisionTestsActivity::class.java, open)
        val tests = revision.findViewById<RecyclerView>(R.id.rv_revision_tests)!!
        idleUntil { tests.adapter!!.itemCount > 0 }
        // Opened by id, the list hides the subject tabs and uses an invite heading.
        assertEquals(View.GONE, revision.visibility(R.id.rv_term))
        assertEquals("Revision Test Invite", revision.text(R.id.name))
        assertEquals("P6 Mathematics Revision 1", tests.rows().single().text(R.id.title))
    }

    @Test
    fun magicExamsCarouselScrollsByItself() {
        signIn("+256700000001", "teacher1").also { idleUntil { prefs.user_2 != null } }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() && prefs.subjects_2 != null }
        // Created and started but not resumed, so the carousel's scrolling has not begun yet.
        val controller = Robolectric.buildActivity(RevisionTestsActivity::class.java).create().start()
        val revision = controller.get()
        val carousel = revision.findViewById<RecyclerView>(R.id.rv_magical_exams)!!
        val asked = CopyOnWriteArrayList<Int>()
        // The layout manager is replaced before the adapter fills, so every smoothScrollToPosition
        // call is recorded instead of scrolling.
        carousel.layoutManager = object : LinearLayoutManager(revision) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) { asked += position }
        }
        idleUntil { (carousel.adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, revision.visibility(R.id.containerMagicExams))
        assertEquals("P7 Magic Exam: Numbers", carousel.rows().single().text(R.id.title))
        assertTrue(asked.isEmpty())
        // Resuming starts the automatic scroll.
        controller.resume()
        idleUntil { asked.isNotEmpty() }
        assertEquals(0, asked[0]) // one exam: back to the first
        // Pausing ends the test with the scrolling stopped.
        controller.pause()
    }

    @Test
    fun aPaidRevisionTestOpensItsPdfAndMarkingGuide() {
        home("+256700130009")
        // The server records this test as paid by the learner before the list loads.
        server.payRevisionTest(prefs.user_2!!.id, 2)
        val revision = launch(RevisionTestsActivity::class.java, Intent(app, RevisionTestsActivity::class.java))
        val tests = revision.findViewById<RecyclerView>(R.id.rv_revision_tests)!!
        idleUntil { tests.adapter!!.itemCount > 0 }
        val row = tests.rows().single()
        // A paid test offers Open Test instead of a price, and the tap opens its preview.
        assertEquals("Open Test", row.text(R.id.button_pay))
        row.findViewById<View>(R.id.button_pay)!!.performClick()
        val preview = launch(RevisionTestPreviewActivity::class.java, started(revision, RevisionTestPreviewActivity::class.java))
        assertEquals("P6 Mathematics Revision 1", preview.text(R.id.title))
        idleUntil { preview.visibility(R.id.container_download_progress) == View.GONE }
        // The PDF view's texts include the file name once the download has finished.
        assertTrue(texts(preview.findViewById<View>(R.id.pdfView)!!).contains("revision_p6_mathematics_1.pdf"))
        assertEquals(View.VISIBLE, preview.visibility(R.id.open_marking_guide))
        preview.click(R.id.menu) // invite
        // The menu opens a popup, and its first list item is the invite, which shares the test's
        // link.
        views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().first().performItemClick(null, 0, 0)
        assertEquals("https://links.example/revision_test/2", shared(preview))
        preview.click(R.id.open_marking_guide)
        val guide = started(preview, PdfPreviewActivity::class.java)
        // The marking guide opens in the PDF screen with its own file.
        assertEquals("revision_p6_mathematics_1_guide.pdf", guide.getStringExtra("file"))
        val pdf = launch(PdfPreviewActivity::class.java, guide)
        idleUntil { pdf.visibility(R.id.container_download_progress) == View.GONE }
        assertTrue(texts(pdf.findViewById<View>(R.id.pdfView)!!).contains("revision_p6_mathematics_1_guide.pdf"))
    }
}
