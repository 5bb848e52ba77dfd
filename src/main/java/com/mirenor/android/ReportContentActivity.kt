/*
 * Lets the user report an item, whose id and type arrive as intent extras, by picking one of a
 * fixed set of reasons in a spinner and adding free text. It then posts everything to the report
 * endpoint together with the stored user's id. onCreate must run first, because it binds the views
 * and reads the extras that submitReport later sends. A progress dialog stays up while the request
 * runs. A 200 status_code in the JSON reply opens a confirmation dialog that closes the screen,
 * while any other code or a network error only shows a toast.
 */
package com.mirenor.android

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.databinding.ActivityReportContentBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog

class ReportContentActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReportContentBinding
    private lateinit var appPref: AppPreferences
    val TAG = "ReportContentActivity"
    /**
     * Falls back to 0 when the intent has no item_id extra, while item_type stays null if its
     * extra is absent.
     */
    private var item_id: Int? = null
    private var item_type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPref = AppPreferences(this)

        item_id = intent.getIntExtra("item_id", 0)
        item_type = intent.getStringExtra("item_type")

        // Turns the raw type into a label, so "video_lesson" becomes "VIDEO LESSON"; a null type
        // leaves the text null.
        binding.itemType.text = item_type?.uppercase()?.replace("_", " ")

        val reasons = arrayOf(
            "Abusive Content / Language",
            "Torture And Mistreatment",
            "Child Labour",
            "Pornographic Content",
            "Misleading Content",
            "Copyrighted Content",
            "Harmful Content",
            "Not helpful / Useful content",
            "Reposted Content",
            "Illegal Content",
            "Others"
        )
        val arrayAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, reasons
        )
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The spinner's selected item is the reason string itself, which submitReport sends
        // unchanged.
        binding.spinnerReason.adapter = arrayAdapter

        binding.back.setOnClickListener {
            finish()
        }

        binding.buttonSubmit.setOnClickListener {
            submitReport()
        }


    }

    private fun submitReport() {
        // Guards the case of no selection; a spinner with items selects the first one by default,
        // so this check normally passes.
        if(binding.spinnerReason.selectedItem == null){
            Toast.makeText(this, "Please select a reason", Toast.LENGTH_SHORT).show()
            return
        }

        val dialog = SpotsDialog.Builder().setContext(this).build()
        // Both callbacks dismiss this dialog, so it stays up only while the request is in flight.
        dialog.show()

        AndroidNetworking.post(BASE_API + "api_save_content_report")
            .addBodyParameter("item_id", "${item_id}")
            .addBodyParameter("item_type", "${item_type}")
            .addBodyParameter("reason", "${binding.spinnerReason.selectedItem}")
            .addBodyParameter("description", "${binding.comment.text}")
            .addBodyParameter("person_id", "${appPref.user_2?.id}")
            .build()
            .getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    val obj: BasicResponse =
                        Gson().fromJson(response, BasicResponse::class.java)
                    // Success is decided by status_code in the parsed body.
                    when (obj.status_code) {
                        200 -> {
                            // The dialog cannot be cancelled, so the screen closes only when OK is
                            // pressed.
                            MaterialAlertDialogBuilder(this@ReportContentActivity)
                                .setTitle("Thank you for using Prime Learn")
                                .setMessage(obj.status_message)
                                .setCancelable(false)
                                .setPositiveButton(
                                    "OK"
                                ) { _: DialogInterface?, _: Int -> finish() }
                                .create().show()
                        }
                        else -> {
                            Toast.makeText(
                                this@ReportContentActivity,
                                obj.status_message?.toString() ?: "Could not submit the report",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Logs each part of the error, then shows its code in the toast.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Toast.makeText(
                        this@ReportContentActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
}
