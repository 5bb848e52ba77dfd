/*
 * Lets the user add a schedule entry to an expert forum and posts it to the server. The forum
 * arrives as a JSON string and the start date as a plain string in the launching intent. The start
 * and end time fields are filled from time pickers. Save sends a multipart request with the title,
 * message, date and times. When the server returns status 200, a confirmation dialog finishes the
 * screen with RESULT_OK.
 */
package com.mirenor.android.ui.home.expert_forum.schedules

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityAddExpertForumScheduleBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import dmax.dialog.SpotsDialog
import java.util.Calendar

class AddExpertForumScheduleActivity : AppCompatActivity() {
    /**
     * Start date taken from the intent. It is shown in the form, but the request sends this stored
     * value rather than the field's text.
     */
    private var start_date: String? = null
    private var expertForum: ExpertForum? = null
    val TAG = "AddExpertForumScheduleA"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gson returns null for a missing extra, so expertForum may be null and the request would
        // then send "null" as the forum id.
        expertForum = Gson().fromJson(intent.getStringExtra("forum"), ExpertForum::class.java)
        start_date = intent.getStringExtra("start_date")

        binding = ActivityAddExpertForumScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }

        // Only display is set here, so edits to this field do not reach the request.
        binding.startDate.setText(start_date)
        binding.startTime.setOnClickListener {
            showTimePicker(it as EditText)
        }
        binding.endTime.setOnClickListener {
            showTimePicker(it as EditText)
        }
        binding.btnSave.setOnClickListener {
            saveExpertForumSchedule()
        }
    }

    /**
     * Assigned in onCreate before any click listener can fire, so the save and picker code can
     * rely on it being initialised.
     */
    private lateinit var binding: ActivityAddExpertForumScheduleBinding
    /**
     * The progress dialog stays up until one of the two callbacks dismisses it.
     */
    private fun saveExpertForumSchedule() {
        val dialog: AlertDialog =
            SpotsDialog.Builder()
                .setContext(this)
                .setMessage("Please Wait")
                .build()
        dialog.show()


        // Nullable values are stringified with Kotlin's toString, so a missing forum or stored
        // user becomes the text "null".
        AndroidNetworking.upload(BASE_API + "api_add_expert_forum_schedule")
            .addMultipartParameter("expert_forum_id", expertForum?.id.toString())
            .addMultipartParameter(
                "person_id",
                AppPreferences(this).user_2?.id.toString()
            )
            .addMultipartParameter("title", binding.titleVar.text.toString())
            .addMultipartParameter("message", binding.messageVar.text.toString())
            .addMultipartParameter("start_date", start_date)
            .addMultipartParameter("start_time", binding.startTime.text.toString())
            .addMultipartParameter("end_time", binding.endTime.text.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog?.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val resp = Gson().fromJson(response, BasicResponse::class.java)
                    // Both outcomes show the server's status_message; only code 200 leads to the
                    // confirmation dialog.
                    if (resp.status_code == 200) {
                        Toast.makeText(
                            this@AddExpertForumScheduleActivity,
                            resp.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                        // The dialog cannot be cancelled, so the screen closes with RESULT_OK only
                        // when "Okay" is pressed.
                        MaterialAlertDialogBuilder(this@AddExpertForumScheduleActivity)
                            .setTitle("Expert Forum Schedule Added")
                            .setPositiveButton("Okay") { _, _ ->
                                setResult(RESULT_OK, Intent())
                                finish()
                            }
                            .setCancelable(false)
                            .create()
                            .show()
                    } else {
                        Toast.makeText(
                            this@AddExpertForumScheduleActivity,
                            resp.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Every failure reports "No Internet", whatever the cause; the details go only to
                // the log.
                override fun onError(anError: ANError?) {

                    Log.d(TAG, "onError: ${anError?.errorCode} ")
                    Log.d(TAG, "onError: ${anError?.errorDetail} ")
                    Log.d(TAG, "onError: ${anError?.errorBody} ")
                    Log.d(TAG, "onError: ${anError?.message} ")
                    Log.d(TAG, "onError: ${anError?.localizedMessage} ")

                    dialog?.dismiss()
                    Toast.makeText(
                        this@AddExpertForumScheduleActivity,
                        "No Internet",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun showTimePicker(editText: EditText) {
        // The picker opens at the current time of day.
        val c: Calendar = Calendar.getInstance()
        val mHour: Int = c.get(Calendar.HOUR_OF_DAY)
        val mMinute: Int = c.get(Calendar.MINUTE)
        val timePickerDialog = TimePickerDialog(
            this,
            { view, hourOfDay, minute -> editText.setText("${hourOfDay}:${minute}:00") },
            mHour,
            mMinute,
            false
        )
        timePickerDialog.show()
    }
}
