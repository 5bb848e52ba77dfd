/*
 * Joins a live lesson passed as JSON in the live_lesson extra. The title and description are
 * shown, and a blocking connecting dialog covers the screen while a Pusher connection opens. The
 * screen then listens on the lesson's channel for updates. A server update whose status is no
 * longer running, the break button and a successful end request all return through
 * finishWithStatus. The cancel in the connecting dialog finishes with no result set. The Pusher
 * connection lives as long as the activity and is dropped in onDestroy.
 */
package com.mirenor.android.ui.home.live_lessons

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.setClusterOrHost
import com.mirenor.android.PUSHER_KEY
import com.mirenor.android.databinding.ActivityLiveLessonsBinding
import com.mirenor.android.databinding.DialogEndLiveLessonBinding
import com.mirenor.android.databinding.DialogLiveLessonConnectingBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.models.LiveLesson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import dmax.dialog.SpotsDialog
import org.json.JSONObject

/**
 * The lesson in progress. It finishes with RESULT_OK and the lesson's new "status" (read by
 * LiveLessonsPreviewActivity), either when this person leaves or ends it, or when the lesson's
 * channel reports that it is no longer running.
 */
class LiveLessonsActivity : AppCompatActivity() {

    val TAG = "LiveLessonsActivity"
    private lateinit var binding: ActivityLiveLessonsBinding
    /**
     * Set in onCreate before anything can destroy the screen; onDestroy disconnects it.
     */
    private lateinit var pusher: Pusher
    /**
     * Null when the extra is absent, since Gson returns null for a null string; every use goes
     * through a safe call.
     */
    private var liveLesson: LiveLesson? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        liveLesson = Gson().fromJson(intent.getStringExtra("live_lesson"), LiveLesson::class.java)
        binding.title.text = liveLesson?.title
        binding.desc.text = liveLesson?.description

        // The connecting dialog stays until the lesson's live channel is connected.
        val connecting = DialogLiveLessonConnectingBinding.inflate(layoutInflater)
        // Not cancelable, so only its cancel button or the connection reaching CONNECTED closes
        // it.
        val connectingDialog = MaterialAlertDialogBuilder(this)
            .setView(connecting.root)
            .setCancelable(false)
            .create()
        connecting.cancelButton.setOnClickListener {
            connectingDialog.dismiss()
            finish()
        }
        connectingDialog.show()

        val options = PusherOptions()
        options.setClusterOrHost()
        pusher = Pusher(PUSHER_KEY, options)
        // The listener is registered for ConnectionState.CONNECTED only, so
        // onConnectionStateChange runs when the connection reaches that state. Pusher calls back
        // on its own thread, hence runOnUiThread for every view change.
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
                runOnUiThread { connectingDialog.dismiss() }
            }

            override fun onError(message: String?, code: String?, e: Exception?) {
                Log.d(TAG, "onError: $message $code")
                // On error the dialog stays open with a new message, leaving its cancel button as
                // the way out.
                runOnUiThread { connecting.messageDescription.text = "Could not connect to the live lesson" }
            }
        }, ConnectionState.CONNECTED)

        // When the lesson stops running (ended by the teacher, cancelled), this screen closes with
        // that status.
        pusher.subscribe("live-lesson-" + liveLesson?.id + "-channel").bind("updated") { event ->
            val updated = Gson().fromJson(JSONObject(event.data).getString("live_lesson"), LiveLesson::class.java)
            // The event's data holds the lesson under "live_lesson"; an update still marked
            // running is ignored. For example, an update with status cancelled closes the screen
            // and returns "cancelled" to the caller.
            if (updated.status != "running") {
                runOnUiThread { finishWithStatus(updated.status) }
            }
        }

        binding.exitButton.setOnClickListener {
            showEndDialog()
        }
    }

    private fun showEndDialog() {
        val v = DialogEndLiveLessonBinding.inflate(layoutInflater)
        val dialog = MaterialAlertDialogBuilder(this).setView(v.root).create()
        // Only the lesson's teacher can end it; everyone can leave it running.
        val isTeacher = liveLesson?.participants
            ?.any { it.person_id == AppPreferences(this).user_2?.id && it.type == "teacher" } ?: false
        // A null participant list counts as not teacher, so the end button is hidden.
        v.buttonEnd.visibility = if (isTeacher) View.VISIBLE else View.GONE
        v.buttonEnd.setOnClickListener {
            dialog.dismiss()
            endLiveLesson()
        }
        v.buttonBreak.setOnClickListener {
            dialog.dismiss()
            // Leaving for a break returns the status the lesson had when this screen opened, not a
            // fresh one.
            finishWithStatus(liveLesson?.status)
        }
        v.cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun endLiveLesson() {
        // Blocks the screen until the server answers the end request.
        val dialog = SpotsDialog.Builder()
            .setContext(this)
            .build()
        dialog.show()
        // The status change is a GET carrying status=ended in the query.
        AndroidNetworking.get(BASE_API + "api_change_live_lesson_status/${liveLesson?.id}?status=ended")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    val basicResponse = Gson().fromJson(response, BasicResponse::class.java)
                    // Only status_code 200 closes the screen with "ended". Any other code leaves
                    // the lesson open and shows the server's message.
                    if (basicResponse.status_code == 200) {
                        finishWithStatus("ended")
                    } else {
                        Toast.makeText(this@LiveLessonsActivity, basicResponse.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                // A network failure leaves the lesson running and this screen open.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Toast.makeText(this@LiveLessonsActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Every exit that reports back goes through here; the status can be null when the lesson was
     * never parsed.
     */
    private fun finishWithStatus(status: String?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("status", status))
        finish()
    }

    override fun onDestroy() {
        // Closes the connection opened in onCreate so no channel events arrive after the screen is
        // gone.
        pusher.disconnect()
        super.onDestroy()
    }
}
