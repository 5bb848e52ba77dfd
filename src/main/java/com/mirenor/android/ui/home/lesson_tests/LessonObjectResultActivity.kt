/*
 * Shows the outcome of an objective quiz and reports the score to the server. onCreate reads the
 * question total, the correct count and a JSON-encoded lesson or subject division from the
 * launching intent. It turns them into a rounded percentage and compares that with a passmark from
 * app settings to pick the picture and heading. It then wires the retake, share, proceed and back
 * buttons. Last, it calls saveResultsOnDatabase, which reads the score and appPrefs fields that
 * onCreate has already set.
 */
package com.mirenor.android.ui.home.lesson_tests

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityLessonObjectResultBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.storage.AppPreferences

class LessonObjectResultActivity : AppCompatActivity() {

    private val TAG = "LessonObjectResult"
    private lateinit var binding: ActivityLessonObjectResultBinding
    private var objLesson: Lesson? = null
    private var subject_division: SubjectDivision? = null
    private lateinit var score: String
    private lateinit var appPrefs: AppPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLessonObjectResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent

        // Both extras default to 1 when absent, so a missing total still gives a finite division.
        val count = intent.getIntExtra("total", 1)
        val correct = intent.getIntExtra("correct", 1)
        Log.d(TAG, "onCreate: $count / $correct = ${(correct.toDouble()/count.toDouble())*100}")
        appPrefs = AppPreferences(this)
        // Gson returns null for a null JSON string, so objLesson stays null when no "lesson" extra
        // was sent. That null later picks the trial-test path over the lesson path.
        objLesson = Gson().fromJson(intent.getStringExtra("lesson"), Lesson::class.java)
        subject_division =
            Gson().fromJson(intent.getStringExtra("subject_division"), SubjectDivision::class.java)

        val objectivesPassmark =
            AppPreferences(this).getAppSettingsValue("objectives_questions_passmark")
        // Example: 7 correct of 9 gives 77.77…, which is formatted with no decimals as "78". A
        // correct count of 0 skips the division and gives "0".
        score = if(correct==0) "0" else String.format("%.0f",(correct.toDouble() / count.toDouble()) * 100)
        binding.score.text = "$score% Score"
        // The comparison uses the rounded score, so 79.6% becomes "80" and passes a passmark of
        // 80.
        val passed = score.toDouble() >= objectivesPassmark!!.toDouble()
        binding.picture.setImageResource(if (passed) R.drawable.icons8_trophy_96px else R.drawable.icons8_fearful_face_96px)
        binding.subHeading.text = if (passed) "Congrats" else "Opps!"
        binding.description.text = "You attempted $count questions and from them $correct was/were correct"

        // Retake relaunches the objective test with the same lesson and division JSON, then
        // finishes this screen.
        binding.buttonRetake.setOnClickListener {
            startActivity(
                Intent(
                    this, LessonObjectivesTestsActivity::class.java
                ).putExtra("lesson", Gson().toJson(objLesson)).putExtra(
                    "subject_division", Gson().toJson(subject_division)
                )
            )
            finish()
        }


        // Both share buttons use this one message; its store link is built from this app's package
        // name.
        val message =
            "Hello, I got $score% from a Test in ${getString(R.string.app_name)} by attempting $count and getting $correct Correct. Come and join me. \nDownload app now from https://play.google.com/store/apps/details?id=${this.packageName}"

        binding.bindingShare.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            startActivity(Intent.createChooser(sendIntent, "Share using"))
        }

        binding.bindingWhatsapp.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // Restricting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which the catch turns into a
            // toast.
            sendIntent.setPackage("com.whatsapp")
            sendIntent.putExtra(Intent.EXTRA_TEXT, message)
            try {

                startActivity(sendIntent)

            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show()
            }
        }

        // Trial flow: positions are zero-based, and trial_tests_size is the number of trial tests.
        if (objLesson == null) {
            val currentPosition = intent.getIntExtra("trial_test_position", 0)
            val trialTestCount = intent.getIntExtra("trial_tests_size", 0)

            if (trialTestCount == 1) {
                binding.proceedToStructured.visibility = View.GONE
            } else {
                // Example: with size 3, position 1 shows "Proceed to Test 3", while position 2 is
                // the last test and hides the button.
                if (currentPosition + 1 == trialTestCount) {
                    binding.proceedToStructured.visibility = View.GONE
                } else {
                    binding.proceedToStructured.visibility = View.VISIBLE
                    binding.proceedToStructured.text = "Proceed to Test ${(currentPosition + 2)}"
                    binding.proceedToStructured.setOnClickListener {
                        // The next trial test gets only the division and the next position, with
                        // no lesson, so it stays on the trial path.
                        startActivity(
                            Intent(
                                this, LessonObjectivesTestsActivity::class.java
                            ).putExtra(
                                "subject_division", Gson().toJson(subject_division)
                            ).putExtra("trial_test_position", (currentPosition + 1))
                        )

                        finish()
                    }
                }
            }

        } else {

            // Lesson flow: the button leads to structured tests, and its visibility is left as the
            // layout sets it.
            binding.proceedToStructured.setOnClickListener {
                startActivity(
                    Intent(
                        this, LessonStructuredTestsActivity::class.java
                    ).putExtra("lesson", Gson().toJson(objLesson))
                )

                finish()
            }
        }

        // This checks the rounded string, so 99.6% shows as "100" and also hides retake.
        if (score.toDouble() == 100.0) {
            binding.buttonRetake.visibility = View.GONE
        }
        binding.back.setOnClickListener {
            finish()
        }

        saveResultsOnDatabase()
    }

    private fun saveResultsOnDatabase() {
        // If both objects exist, "lesson" wins; if neither exists, type is empty.
        val type = if (objLesson != null) "lesson" else if (subject_division != null) "trial" else ""
        AndroidNetworking.post(BASE_API + "api_save_objective_score")
            .addBodyParameter("person_id", appPrefs.user_2?.id.toString())
            .also {
                // Both ids are sent when both the lesson and the division are present.
                if (objLesson != null) it.addBodyParameter("lesson_id", objLesson?.id.toString())
                if (subject_division != null) it.addBodyParameter(
                    "subject_division_id",
                    subject_division?.id.toString()
                )
            }.addBodyParameter("type", type).addBodyParameter("score", score).build()
            .getAsString(object : StringRequestListener {
                // The response body is only logged; any successful reply shows "Score Saved".
                override fun onResponse(response: String) {
                    Snackbar.make(binding.parent, "Score Saved", Snackbar.LENGTH_SHORT).show()
                    Log.d(TAG, "onResponse: $response")
                }

                // Every failure is shown as "No Internet" along with its error code, whatever the
                // actual cause.
                override fun onError(anError: ANError?) {
                    Toast.makeText(
                        this@LessonObjectResultActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                }

            })
    }
}
