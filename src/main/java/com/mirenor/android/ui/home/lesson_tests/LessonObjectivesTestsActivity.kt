/*
 * Runs an objective-question quiz for either a single lesson or one test from a subject division's
 * trial tests, depending on which JSON extra the launching intent carries. onCreate picks the
 * mode, and one of two fetch methods downloads the questions into lessonTests. displayLessonTest
 * then renders one question at a time. checkIfAnswerIsCorrect scores the chosen objective against
 * the current position, and a countdown whose length comes from app settings moves on to the next
 * index. When the index reaches the question count, the score and mode data go to
 * LessonObjectResultActivity and this screen finishes.
 */
package com.mirenor.android.ui.home.lesson_tests

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.databinding.ActivityLessonTestsBinding
import com.mirenor.android.helper.HtmlHelper
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.LessonTest
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.models.TrialTest
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import android.widget.Toast
import java.util.Locale

/**
 * Holds the quiz state shared by the fetch, display and scoring methods; position and
 * correct_answers only mean something once lessonTests has been assigned.
 */
class LessonObjectivesTestsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLessonTestsBinding
    private lateinit var appPref: AppPreferences
    private var objLesson: Lesson? = null
    private var subject_division: SubjectDivision? = null
    private lateinit var lessonTests: List<LessonTest>
    /**
     * Number of questions answered correctly in this session; only checkIfAnswerIsCorrect
     * increments it, and it is sent to the result screen as "correct".
     */
    var correct_answers = 0
    /**
     * Index into lessonTests of the question on screen; checkIfAnswerIsCorrect and the countdown
     * listener read it to score and to advance.
     */
    private var position = 0
    /**
     * Selects which entry of tests is used in trial mode; it is read from the intent with 0 as the
     * default.
     */
    private var trialTestPosition = 0
    /**
     * Starts empty, so in lesson mode the result intent still carries an empty JSON list and a
     * size of 0.
     */
    private var tests: List<TrialTest> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLessonTestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)
        // Gson returns null for a missing extra, and that null is what the check below uses to
        // choose the mode.
        objLesson = Gson().fromJson(intent.getStringExtra("lesson"), Lesson::class.java)
        subject_division = Gson().fromJson(intent.getStringExtra("subject_division"), SubjectDivision::class.java)
        if(subject_division!=null) { // trial objectives
            binding.title.text = "Trial Objectives"
            fetchRevisionExerciseTests()
        } else { // lesson objectives
            binding.title.text = "Lesson Objectives"
            fetchRevisionExercise()
        }
        binding.back.setOnClickListener { finish() }
    }

    private fun fetchRevisionExercise() {
        // Content and countdown stay hidden behind the progress bar until displayLessonTest makes
        // the content visible again.
        binding.nestedView.visibility = View.GONE
        binding.countDownView.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        // onCreate calls this only when subject_division is null, so the lesson branch builds the
        // URL whenever a lesson was passed.
        val url = if (objLesson != null) {
            val lesson_id = objLesson!!.id
            BASE_API + "api_get_exercise/objectives/$lesson_id"
        } else if (subject_division != null) {
            BASE_API + "api_get_exercise/trial/" + subject_division?.id + "?class_id=" + appPref.user_2?.class_id
        } else "nothing"
        AndroidNetworking.get(url).build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::$response")
                binding.progressBar.visibility = View.GONE
                // The body is parsed as a JSON array of LessonTest; an empty array shows a dialog
                // that cannot be dismissed, and its OK closes the screen.
                lessonTests = Gson().fromJson(response, object : TypeToken<List<LessonTest?>?>() {}.type)
                if (lessonTests.isEmpty()) {
                    MaterialAlertDialogBuilder(this@LessonObjectivesTestsActivity)
                        .setMessage("No Question Found, Please Try again Later")
                        .setPositiveButton("OK") { _, _ -> finish() }
                        .setCancelable(false).create().show()
                } else {
                    displayLessonTest(0)
                }
            }

            override fun onError(anError: ANError?) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(
                    this@LessonObjectivesTestsActivity,
                    "No Internet Connection | ${anError?.errorCode}",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }
    private fun fetchRevisionExerciseTests() {
        // Read before the request so the response can be checked against the list size: with 3
        // tests, positions 0 to 2 are shown and 3 or more leads to the not-found dialog.
        trialTestPosition = intent.getIntExtra("trial_test_position", 0)
        binding.nestedView.visibility = View.GONE
        binding.countDownView.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API + "api_get_exercise/trial_tests/" + subject_division?.id + "?class_id=" + appPref.user_2?.class_id)
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    tests = Gson().fromJson(response, object : TypeToken<List<TrialTest?>?>() {}.type)
                    if (tests.isEmpty()) {
                        MaterialAlertDialogBuilder(this@LessonObjectivesTestsActivity)
                            .setMessage("No Trial Test Found in Class & Subject, Please Try again Later")
                            .setPositiveButton("OK") { _, _ -> finish() }
                            .setCancelable(false).create().show()
                    } else if(tests.size>trialTestPosition){
                        displayTest()
                    } else{
                        MaterialAlertDialogBuilder(this@LessonObjectivesTestsActivity)
                            .setMessage("Trial Test requested is Not Found in Class & Subject, Please Try again Later")
                            .setPositiveButton("OK") { _, _ -> finish() }
                            .setCancelable(false).create().show()
                    }
                }

                // On failure only a toast with the error code appears, and the content stays
                // hidden while the screen remains open.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@LessonObjectivesTestsActivity, "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun displayTest(){
        // The title counts from 1, so trialTestPosition 0 of 4 tests reads "Test 1/4 : heading";
        // the dialog can only be closed with Start, which just dismisses it, or Cancel, which
        // closes the screen.
        MaterialAlertDialogBuilder(this)
            .setTitle("Test ${trialTestPosition+1}/${tests.size} : ${tests[trialTestPosition].heading}")
            .setCancelable(false)
            .setMessage(tests[trialTestPosition].description)
            .setPositiveButton("Start") { _, _ ->
            }
            .setNegativeButton("Cancel") { _, _ -> finish() }
            .create().show()
        // This runs as soon as show() returns, so the first question is already rendered
        // underneath the dialog.
        lessonTests = tests[trialTestPosition].questions
        if (lessonTests.isEmpty()) {
            MaterialAlertDialogBuilder(this@LessonObjectivesTestsActivity)
                .setMessage("No Question Found, Please Try again Letter")
                .setPositiveButton("OK") { _, _ -> finish() }
                .setCancelable(false).create().show()
        } else {
            displayLessonTest(0)
        }
    }

    /**
     * Renders the question at position, or ends the quiz when position equals the list size; it is
     * called with 0 after a fetch and with position + 1 when the countdown ends.
     */
    private fun displayLessonTest(position: Int) {
        binding.nestedView.visibility = View.VISIBLE
        if (position == lessonTests.size) {
            Toast.makeText(this, "You have finished your questions", Toast.LENGTH_SHORT).show()
            // Both mode extras are always sent, and Gson writes "null" for whichever object is
            // absent; the trial position and the full test list go along too.
            startActivity(Intent(this, LessonObjectResultActivity::class.java)
                .putExtra("total", lessonTests.size)
                .putExtra("correct", correct_answers)
                .putExtra("lesson", Gson().toJson(objLesson))
                .putExtra("subject_division", Gson().toJson(subject_division))
                .putExtra("trial_test_position", trialTestPosition)
                .putExtra("trial_tests", Gson().toJson(tests))
                .putExtra("trial_tests_size", tests.size))
            // Finishing and then returning keeps the rendering below from reading
            // lessonTests[position], which is out of range at this point.
            finish()
            return
        }
        // Stored so that checkIfAnswerIsCorrect scores against this question and the countdown
        // knows which index follows.
        this.position = position
        lessonTests[position].also { test ->
            val i = position + 1
            // The number counts from 1, so position 2 of 10 questions reads "3/10".
            binding.number.text = "${i}/" + lessonTests.size
            HtmlHelper().displayAdvanced(this@LessonObjectivesTestsActivity, binding.question2, test.question)
            binding.questionHeading.text = test.question_heading
            binding.questionHeading.visibility = if (!test.question_heading.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.picture.visibility = if (!test.question_picture.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.btnExplanationAttachment.visibility = if (!test.answer_file.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The image is requested even when question_picture is empty, but in that case the
            // view was hidden just above.
            Picasso.get().load(BASE_URL_IMAGES + test.question_picture).into(binding.picture)
            binding.picture.setOnClickListener {
                val items: MutableList<String> = mutableListOf(BASE_URL_IMAGES + test.question_picture)
                StfalconImageViewer.Builder<String>(this@LessonObjectivesTestsActivity, items) { view, image ->
                    Picasso.get().load(image).into(view)
                }.show()
            }
            // objectives arrives as a JSON string inside each question and is parsed again every
            // time the question is displayed.
            val list: List<Objectives> = Gson().fromJson(test.objectives, object : TypeToken<List<Objectives>?>() {}.type)
            // keep only objectives that have a label or a picture to show
            val finalList = list.filter { !it.label.isNullOrEmpty() || !it.picture.isNullOrEmpty() }.toMutableList()
            val objectivesAdapter = ObjectivesAdapter(this, finalList)
            binding.rvObjectives.adapter = objectivesAdapter
            binding.correctObjective.text = test.correct_answer?.trim()
            // Takes the label of the first kept objective whose trimmed value equals the trimmed
            // correct answer; if nothing matches, the label text is set to null and shows empty.
            binding.correctObjectiveLabel.text = objectivesAdapter.list
                .firstOrNull { o -> o.value?.trim() == test.correct_answer?.trim() }
                ?.label
            HtmlHelper().displayAdvanced(
                this,
                binding.explanation,
                test.correct_answer_desc
            )
            binding.btnExplanationAttachment.setOnClickListener {
            }
        }
        // Clears feedback from the previous question, so the correct-answer view and the countdown
        // both start hidden.
        binding.correctAnswer.visibility = View.GONE
        binding.countDownView.visibility = View.GONE
    }

    private fun startCounterToNextQuestion(correct: Boolean) {
        binding.countDownView.visibility = View.VISIBLE
        // The settings hold seconds, so a stored "5" gives 5 * 1000 = 5000 ms; the !! and toLong()
        // require both keys to be present and numeric.
        binding.countDownView.start((if(correct) appPref.getAppSettingsValue("correct_objective_answer_countdown")!!.toLong() else appPref.getAppSettingsValue("wrong_objective_answer_countdown")!!.toLong()) * 1000)
        // The only advance is from this listener, so the next question, or the result screen after
        // the last one, appears only when the countdown ends.
        binding.countDownView.setOnCountdownEndListener {
            displayLessonTest(position + 1)
            binding.countDownView.visibility = View.GONE
        }
    }

    /**
     * Scores an objective against the question at position, updates the score or the feedback,
     * starts the countdown and returns whether it matched.
     */
    fun checkIfAnswerIsCorrect(obj: Objectives?): Boolean {
        // Both sides are trimmed and lowercased with Locale.ROOT, so " B" and "b" count as a
        // match.
        val correct = lessonTests[this.position].correct_answer
            ?.trim()
            ?.lowercase(Locale.ROOT) == obj?.value?.trim()?.lowercase(
            Locale.ROOT
        )
        // A wrong answer makes the correctAnswer view visible, and displayLessonTest hides it
        // again for the next question.
        if (correct) this.correct_answers++ else binding.correctAnswer.visibility = View.VISIBLE
        startCounterToNextQuestion(correct)
        return correct
    }
}
