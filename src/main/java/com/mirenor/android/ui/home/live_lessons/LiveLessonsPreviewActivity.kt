/*
 * Shows one live lesson received as JSON, picks which action buttons the current user sees, and
 * runs the enroll, confirm, start, join and call actions. The in-memory liveLesson is the shared
 * state: a status change from the server endpoint, from a Pusher "updated" broadcast or from the
 * result of LiveLessonsActivity is written into liveLesson.status, and then displayLiveLesson
 * rebuilds the whole screen. Each of those paths also sets RESULT_OK so the caller can tell the
 * lesson changed. onCreate must parse the lesson before the first displayLiveLesson call, because
 * the display uses the participant lists with !!.
 */
package com.mirenor.android.ui.home.live_lessons

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.setClusterOrHost
import com.mirenor.android.PUSHER_KEY
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityLiveLessonsPreviewBinding
import com.mirenor.android.helper.DateHelper
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.LiveLessonParticipantResponse
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonParticipantSummaryAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLesson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import dmax.dialog.SpotsDialog
import org.json.JSONObject

class LiveLessonsPreviewActivity : AppCompatActivity() {

    val TAG = "LiveLessonsPreviewActiv"
    private lateinit var binding: ActivityLiveLessonsPreviewBinding
    private lateinit var pusher: Pusher
    /**
     * Nullable so onDestroy can skip unsubscribing when no channel was ever made.
     */
    private var channel: Channel? = null
    private lateinit var adapterTeacher: LiveLessonParticipantSummaryAdapter
    private lateinit var adapterStudent: LiveLessonParticipantSummaryAdapter
    /**
     * Only the id is used, matched against participant person_id to decide subscription and
     * teacher role.
     */
    private var person: Person? = null
    /**
     * Changed in place by every status update; the screen is always redrawn from this object.
     */
    internal var liveLesson: LiveLesson? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        person = AppPreferences(this).user_2
        // The lesson comes as JSON under "live_lesson", the same key joinLiveLesson uses to pass
        // it on.
        liveLesson = Gson().fromJson(
            intent.getStringExtra("live_lesson"),
            LiveLesson::class.java
        )
        binding.back.setOnClickListener {
            finish()
        }

        // First render happens before any listener or live update can change the status.
        displayLiveLesson()

        binding.buttonStartLesson.setOnClickListener {
            // The server is updated first; the block runs only after a 200 reply and the user
            // tapping OK, and then it sets the local status and opens the lesson screen.
            updateStatusOfLiveLesson("running") {
                liveLesson?.status = "running"
                joinLiveLesson()
                displayLiveLesson()
            }
        }

        binding.buttonJoinLesson.setOnClickListener {
            joinLiveLesson()
        }

        binding.buttonChatWithMireNor.setOnClickListener {
            chatWithMireNor()
        }

        binding.buttonEnrollLesson.setOnClickListener {
            enrollLiveLesson(liveLesson)
        }
        binding.buttonConfirm.setOnClickListener {
            // Same flow as starting, but it only redraws the screen, so the teacher then sees the
            // Start button for the "confirmed" state.
            updateStatusOfLiveLesson("confirmed") {
                liveLesson?.status = "confirmed"
                displayLiveLesson()
            }
        }

        binding.buttonCall.setOnClickListener {

            // The other party is the first participant who is neither the current user nor a
            // teacher.
            val participant = liveLesson?.participants?.firstOrNull { it.person_id != person?.id && it.type != "teacher" }
            // The label set by checkStatusAndShowRightButtons picks the number: the support label
            // dials the support phone, any other label dials the student's phone, which may be
            // null.
            val phone = if (binding.buttonCall.text == getString(R.string.TEXT_CALL_PRIME_LEARN)) {
                getString(R.string.support_phone)
            } else {
                participant?.person?.phone
            }
            callBooking(phone)
        }

        //Starting pusher to handle live updates on changes live lesson data
        val options = PusherOptions()
        options.setClusterOrHost()

        pusher = Pusher(PUSHER_KEY, options)
        pusher.connect()
        // One channel per lesson, e.g. lesson id 42 subscribes to "live-lesson-42-channel".
        channel = pusher.subscribe("live-lesson-" + liveLesson?.id + "-channel")

        //when new data has been broadcast, display it
        channel?.bind("updated") { event ->
            Log.d(TAG, "onCreate: LIVE2: ${event.data}")
            val liveLesson1 =
                Gson().fromJson(JSONObject(event.data).getString("live_lesson"), LiveLesson::class.java)
            runOnUiThread {
                setResult(Activity.RESULT_OK, Intent())
                // Only the broadcast status is copied; participants and other fields keep their
                // local values.
                liveLesson?.status = liveLesson1.status
                displayLiveLesson()
            }
        }
    }

    override fun onDestroy() {
        // A non-null channel means pusher was set in onCreate, so this line is safe to reach; the
        // isInitialized guard covers an onCreate that stopped before pusher was assigned.
        channel?.let { pusher.unsubscribe(it.name) }
        if (::pusher.isInitialized) pusher.disconnect()
        super.onDestroy()
    }

    private fun chatWithMireNor() {
        val phone = getString(R.string.support_phone)
        // The support phone is put into a WhatsApp send link and opened with ACTION_VIEW, so any
        // app that handles the link can take it.
        val url = String.format("https://api.whatsapp.com/send?phone=%s", phone)

        val uri = Uri.parse(url)
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                uri
            )
        )
    }

    private fun enrollLiveLesson(liveLesson: LiveLesson?) {
        val dialog = SpotsDialog.Builder()
            .setMessage("Booking ...")
            .setContext(this)
            .build()

        dialog.show()
        // The booking is sent as form fields holding the lesson id and the user's id.
        AndroidNetworking.post(BASE_API + "api_save_live_lesson_participant")
            .addBodyParameter("live_lesson_id", liveLesson?.id.toString())
            .addBodyParameter("person_id", person?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    dialog.dismiss()


                    val basicResponse =
                        Gson().fromJson(response, LiveLessonParticipantResponse::class.java)

                    // Success is judged by status_code in the JSON body, not by the HTTP status; a
                    // non-200 body shows the server's status_message.
                    if (basicResponse.status_code == 200) {
                        if (basicResponse.lesson_participant != null) {
                            // Adding the new participant locally makes isSubscribed true, so the
                            // redraw switches from the Enroll button to the status-based buttons.
                            this@LiveLessonsPreviewActivity.liveLesson?.participants?.add(basicResponse.lesson_participant)

                            setResult(Activity.RESULT_OK, Intent())
                            displayLiveLesson()
                        } else {
                            Toast.makeText(
                                this@LiveLessonsPreviewActivity,
                                "No Participant Data", Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {

                        Toast.makeText(
                            this@LiveLessonsPreviewActivity,
                            basicResponse.status_message, Toast.LENGTH_SHORT
                        ).show()

                    }

                }

                // Any request failure, whatever the cause, is reported to the user as a
                // connectivity problem.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()

                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Toast.makeText(
                        this@LiveLessonsPreviewActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Rebuilds every field and both lists each time, so calling it again after any status or
     * participant change is enough to refresh the screen.
     */
    internal fun displayLiveLesson() {
        binding.lessonTime.text =
            DateHelper.getTimeAlone(liveLesson?.start_time) + " - " + DateHelper.getTimeAlone(liveLesson?.end_time)
        binding.lessonDate.text = DateHelper.getDateAlone(liveLesson?.lesson_date)
        binding.lessonTitle.text = liveLesson?.title
        binding.lessonStatus.text = liveLesson?.status
        binding.lessonType.text = liveLesson?.type
        binding.lessonPrice.text = "UGX ${liveLesson?.price}"
        binding.lessonDescription.text = liveLesson?.description

        // Participants are split by type; any type other than "teacher", including null, counts as
        // a student.
        val teachers = liveLesson?.participants?.filter { it.type == "teacher" }?.toMutableList()
        val students = liveLesson?.participants?.filter { it.type != "teacher" }?.toMutableList()

        // The click callbacks are empty, so the rows are display-only.
        adapterTeacher = LiveLessonParticipantSummaryAdapter(this, teachers!!) {

        }
        adapterStudent = LiveLessonParticipantSummaryAdapter(this, students!!) {

        }

        binding.rvLiveLessonParticipantTeacher.adapter = adapterTeacher
        binding.rvLiveLessonParticipant.adapter = adapterStudent

        // Every button is hidden first so none left over from an earlier status stays visible; the
        // branches below then show only what applies.
        binding.buttonsContainer.visibility = View.VISIBLE
        binding.buttonBook.visibility = View.GONE
        binding.buttonConfirm.visibility = View.GONE
        binding.buttonCall.visibility = View.GONE
        binding.buttonStartLesson.visibility = View.GONE
        binding.buttonJoinLesson.visibility = View.GONE
        binding.buttonEnrollLesson.visibility = View.GONE
        binding.buttonEnrollLesson.text = "Pay UGX ${liveLesson?.price} to Enroll"

        if (isSubscribed()) {
            checkStatusAndShowRightButtons()
        } else {
            // A user who is not a participant sees only Enroll, unless the lesson is over: e.g.
            // status "pending" shows Enroll, "ended" shows nothing.
            when (liveLesson?.status) {
                "ended", "cancelled", "bounced" -> {
                    binding.buttonEnrollLesson.visibility = View.GONE
                }
                else -> {
                    binding.buttonEnrollLesson.visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Chooses buttons for a participant from the status and their role; a status not listed here
     * leaves the container visible with every button hidden.
     */
    private fun checkStatusAndShowRightButtons() {
        when (liveLesson?.status) {
            "pending" -> {
                // Pending and rejected lessons offer no action, so the whole button row is hidden.
                binding.buttonsContainer.visibility = View.GONE
            }
            "rejected" -> {
                binding.buttonsContainer.visibility = View.GONE
            }
            "confirmed" -> {
                // After confirmation a teacher can call the student and start the lesson; anyone
                // else can only call support.
                if (isTeacher()) {
                    binding.buttonCall.text = "Call Student"
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonStartLesson.visibility = View.VISIBLE
                } else {
                    binding.buttonCall.text = getString(R.string.TEXT_CALL_PRIME_LEARN)
                    binding.buttonCall.visibility = View.VISIBLE
                }

            }
            "waiting" -> {
                // While waiting, the teacher is the one who confirms, and the student's only
                // option is calling support.
                binding.buttonCall.visibility = View.VISIBLE
                if (isTeacher()) {
                    binding.buttonCall.text = "Call Student"
                    binding.buttonConfirm.visibility = View.VISIBLE
                } else {
                    binding.buttonCall.text = getString(R.string.TEXT_CALL_PRIME_LEARN)
                    binding.buttonCall.visibility = View.VISIBLE
                }

            }
            "bounced" -> {
                // Replaces the raw "bounced" text that displayLiveLesson wrote just before.
                binding.lessonStatus.text = "missed"
                binding.buttonsContainer.visibility = View.GONE
            }
            "running" -> {

                if (isTeacher()) {
                    // A teacher in a running private lesson calls the student; in any other lesson
                    // type the call goes to support.
                    binding.buttonCall.text = if (isPrivateLesson()) "Call Student" else getString(R.string.TEXT_CALL_PRIME_LEARN)
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonJoinLesson.visibility = View.VISIBLE
                } else {
                    binding.buttonCall.text = getString(R.string.TEXT_CALL_PRIME_LEARN)
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonJoinLesson.visibility = View.VISIBLE
                }

            }
            "ended" -> {
                binding.buttonsContainer.visibility = View.GONE
            }
            "cancelled" -> {
                binding.buttonsContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Passes the current lesson to the lesson screen and, when that screen returns, adopts any
     * "status" extra it sends back.
     */
    internal fun joinLiveLesson() {
        val intent = Intent(
            this,
            LiveLessonsActivity::class.java
        ).putExtra("live_lesson", Gson().toJson(liveLesson))
        this.startForResult(intent) {
            // Only the presence of the extra is checked, not the result code, so a returned status
            // is applied however the screen closed.
            if (it.data?.getStringExtra("status") != null) {

                liveLesson?.status = it.data?.getStringExtra("status")!!
                setResult(Activity.RESULT_OK, Intent())
                displayLiveLesson()
            }
        }
    }

    private fun callBooking(phone: String?) {
        // ACTION_CALL needs CALL_PHONE; the permission is only checked here, not requested, so
        // without it the user just gets a toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            dailNumber(phone)
        } else {
            Toast.makeText(this, "Enable Phone Call Permissions", Toast.LENGTH_SHORT).show()

        }
    }

    private fun dailNumber(phone: String?) {
        // A null number, e.g. a confirmed lesson with no student participant, ends in a toast
        // instead of a call.
        if (phone == null) {
            Toast.makeText(this, "No Contact Found", Toast.LENGTH_SHORT).show()
        } else {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$phone")
            startActivity(callIntent)
        }
    }

    /**
     * Uses the same status endpoint with "confirmed" fixed; on success it closes the screen with
     * RESULT_OK rather than redrawing.
     */
    private fun confirmBooking() {

        val dialog = SpotsDialog.Builder()
            .setContext(this)
            .build()
        dialog.show()
        AndroidNetworking.get(BASE_API + "api_change_live_lesson_status/${liveLesson?.id}?status=confirmed")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    dialog.dismiss()


                    val basicResponse =
                        Gson().fromJson(response, BasicResponse::class.java)

                    if (basicResponse.status_code == 200) {

                        MaterialAlertDialogBuilder(this@LiveLessonsPreviewActivity)
                            .setMessage("Live Lesson (${0})")
                            .setPositiveButton("OK") { dialog, whichButton ->
                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }
                            .setCancelable(false)
                            .create().show()


                    } else {

                        Toast.makeText(
                            this@LiveLessonsPreviewActivity,
                            basicResponse.status_message, Toast.LENGTH_SHORT
                        ).show()

                    }

                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()

                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Toast.makeText(
                        this@LiveLessonsPreviewActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Sends the new status as a query parameter and reports the outcome; func, the caller's local
     * update, runs only after a 200 body and an OK tap.
     */
    private fun updateStatusOfLiveLesson(status: String, func: () -> Unit) {
        val dialog = SpotsDialog.Builder()
            .setContext(this)
            .build()

        dialog.show()
        AndroidNetworking.get(BASE_API + "api_change_live_lesson_status/${liveLesson?.id}?status=${status}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    dialog.dismiss()


                    val basicResponse =
                        Gson().fromJson(response, BasicResponse::class.java)

                    if (basicResponse.status_code == 200) {

                        MaterialAlertDialogBuilder(this@LiveLessonsPreviewActivity)
                            .setMessage("Live Lesson ${status}")
                            .setPositiveButton("OK") { dialog, whichButton ->
                                setResult(Activity.RESULT_OK, Intent())
                                func()
                            }
                            .setCancelable(false)
                            .create().show()


                    } else {

                        Toast.makeText(
                            this@LiveLessonsPreviewActivity,
                            basicResponse.status_message, Toast.LENGTH_SHORT
                        ).show()

                    }

                }

                // The caller's callback is not run on failure, so the local status stays
                // unchanged.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()

                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Toast.makeText(
                        this@LiveLessonsPreviewActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * The role comes from the first participant entry with the user's id; a user with no entry is
     * never a teacher.
     */
    fun isTeacher(): Boolean {
        val teacher = liveLesson?.participants?.firstOrNull{ it.person_id == person?.id } ?: return false
        return teacher.type == "teacher"
    }

    fun isPrivateLesson() : Boolean{
        return  liveLesson?.type == "private"
    }

    fun isSubscribed(): Boolean {
        // True when any participant has the user's id; a null participant list counts as not
        // subscribed.
        return liveLesson?.participants?.any { it.person_id == person?.id } ?: false
    }



}
