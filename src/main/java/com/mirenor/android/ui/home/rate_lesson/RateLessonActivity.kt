/*
 * Lets the user rate a lesson. The lesson arrives as a JSON string extra, and pressing submit
 * posts the user id, lesson id, comment and star rating as form fields to the rating endpoint
 * while a progress dialog is shown. A reply with status_code 200 sets RESULT_OK and closes the
 * screen so the caller can react. The server's status message is toasted for every parsed reply.
 */
package com.mirenor.android.ui.home.rate_lesson

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityRateLessonBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Lesson
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog

class RateLessonActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRateLessonBinding
    private lateinit var appPref: AppPreferences
    private var objLesson:Lesson?=null
    val TAG = "RateLessonActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRateLessonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener {
            finish()
        }

        binding.buttonSubmit.setOnClickListener {
            submitRating()
        }

        appPref = AppPreferences(this)
        // Parsed once here. If the lesson extra is absent, Gson returns null and objLesson stays
        // null.
        objLesson = Gson().fromJson(intent.getStringExtra("lesson"),Lesson::class.java)
    }

    private fun submitRating() {
        val dialog: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        // Every field is sent as text through toString. A missing user or lesson therefore sends
        // the text null for its id, and the rating is sent in its decimal text form.
        AndroidNetworking.post("${BASE_API}api_rate_lesson")
            .addBodyParameter("person_id", appPref.user_2?.id.toString())
            .addBodyParameter("lesson_id", objLesson?.id.toString())
            .addBodyParameter("comment", binding.comment.text.toString())
            .addBodyParameter("rating", binding.stars.rating.toString()).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    // The dialog is dismissed first in both callbacks, so it does not stay up once
                    // the request has ended.
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val basicResponse = Gson().fromJson(response,BasicResponse::class.java)
                    // Any other status code keeps the screen open with the entered comment and
                    // rating, so the user can submit again.
                    if (basicResponse.status_code==200){
                        setResult(RESULT_OK, Intent())
                        finish()
                    }
                    Toast.makeText(this@RateLessonActivity, basicResponse.status_message, Toast.LENGTH_SHORT).show()

                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(this@RateLessonActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
