/*
 * Shows the structured test questions of one lesson and lets the user open that lesson's marking
 * guide. onCreate decodes the lesson from the "lesson" intent extra as JSON, sets up the list and
 * buttons, then fetches the questions at once, while the marking guide is fetched only when its
 * button is tapped. Both requests build their path from the lesson's id, and both report back
 * through callbacks that update the views and hide their own progress indicator.
 */
package com.mirenor.android.ui.home.lesson_tests

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.LessonStructuredTestAdapter
import com.mirenor.android.databinding.ActivityLessonStructuredTestsBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.LessonMarkingGuideResponse
import com.mirenor.android.models.LessonTest
import com.mirenor.android.ui.home.PdfPreviewActivity
import dmax.dialog.SpotsDialog

class LessonStructuredTestsActivity : AppCompatActivity() {
     private lateinit var binding: ActivityLessonStructuredTestsBinding
     private lateinit var adapter: LessonStructuredTestAdapter
     private var objLesson: Lesson? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLessonStructuredTestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Starts with an empty list so the RecyclerView has an adapter before the response
        // arrives; the fetched items are handed over later through changeList.
        adapter = LessonStructuredTestAdapter(this, mutableListOf())
        binding.rvStructured.adapter = adapter
        // Must run before fetchStructuredExercise, which builds its URL from this lesson's id.
        objLesson = Gson().fromJson(intent.getStringExtra("lesson"), Lesson::class.java)
        fetchStructuredExercise()
        binding.back.setOnClickListener {
            finish()
        }
        binding.openMarkingGuide.setOnClickListener {
            fetchStructuredQuestionsMarkingGuide()
        }
    }

    private fun fetchStructuredExercise() {
        binding.progressBar.visibility = View.VISIBLE
        // For a lesson with id 7 this requests BASE_API followed by api_get_exercise/structured/7;
        // the spinner shown above is hidden in both callbacks.
        AndroidNetworking.get("${BASE_API}api_get_exercise/structured/${objLesson?.id}")
            .build()
            .getAsString(object :StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::$response")
                    binding.progressBar.visibility = View.GONE
                    // The body is read as a JSON array of LessonTest, with the TypeToken keeping
                    // the element type for Gson; the counter below shows this list's size, so
                    // three questions display 3.
                    val list:List<LessonTest> = Gson().fromJson(response, object :TypeToken<List<LessonTest>>(){}.type)
                    adapter.changeList(list)
                    binding.number.text = list.size.toString()
                }
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@LessonStructuredTestsActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }

            })

    }
    private fun fetchStructuredQuestionsMarkingGuide() {
        // The dialog is dismissed first in both callbacks, so it closes whatever the outcome.
        val dialog = SpotsDialog.Builder().setContext(this).setMessage("Verifying Marking Guide").build()
        dialog.show()
        AndroidNetworking.get("${BASE_API}api_get_lesson/${objLesson?.id}")
            .build()
            .getAsString(object :StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::$response")
                    dialog.dismiss()
                    // This local shadows the raw string parameter with the decoded response.
                    val response = Gson().fromJson(response, LessonMarkingGuideResponse::class.java)
                    var guide = ""
                    // Only status_code 200 together with a lesson whose marking_guide is non-empty
                    // opens the preview; every other outcome shows the same No Marking Guide found
                    // toast.
                    if (response.status_code == 200) {
                        if (response.lesson != null) {
                            // The elvis fallback turns a null guide into an empty string, so the
                            // check below treats null and empty alike.
                            guide = response.lesson?.marking_guide ?: ""
                            if (guide.isNullOrEmpty()){
                                Toast.makeText(
                                    this@LessonStructuredTestsActivity, "No Marking Guide found",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }else{
                                val intent = Intent(
                                    this@LessonStructuredTestsActivity,
                                    PdfPreviewActivity::class.java
                                )
                                intent.putExtra("heading", "Marking Guide")
                                intent.putExtra("file", response.lesson?.marking_guide)
                                startActivity(intent)
                            }
                        } else {
                            Toast.makeText(
                                this@LessonStructuredTestsActivity, "No Marking Guide found",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@LessonStructuredTestsActivity, "No Marking Guide found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(
                        this@LessonStructuredTestsActivity, "No Internet : ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
}
