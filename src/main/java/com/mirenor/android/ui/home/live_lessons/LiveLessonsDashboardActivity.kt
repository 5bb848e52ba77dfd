/*
 * Shows a teacher's live-lesson bookings in three lists: new bookings, upcoming and running.
 * onCreate builds one adapter per list, hands each fetchLiveLessonParticipant as its callback,
 * attaches them to their RecyclerViews and then starts the first fetch. The fetch sends a GET for
 * the stored user's id, parses the JSON array of participants and splits it by live_lesson status
 * across the three adapters. The progress bar is shown when a fetch starts and hidden on both
 * success and error.
 */
package com.mirenor.android.ui.home.live_lessons

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityLiveLessonsDashboardBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonParticipantAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonParticipant

class LiveLessonsDashboardActivity : AppCompatActivity() {

    /**
     * Read from AppPreferences in onCreate, and its id forms the last segment of the request path.
     */
    private var person: Person? = null
    private lateinit var binding: ActivityLiveLessonsDashboardBinding
    private lateinit var adapterNewBooking: LiveLessonParticipantAdapter
    private lateinit var adapterUpComing: LiveLessonParticipantAdapter
    private lateinit var adapterRunning: LiveLessonParticipantAdapter

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        person = AppPreferences(this).user_2

        binding.back.setOnClickListener { finish() }

        // All three adapters start empty and share the same refresh callback, so they differ only
        // in which filtered subset each response gives them.
        adapterNewBooking = LiveLessonParticipantAdapter(
            this@LiveLessonsDashboardActivity,
            arrayListOf(),
            this::fetchLiveLessonParticipant
        )
        adapterUpComing = LiveLessonParticipantAdapter(
            this@LiveLessonsDashboardActivity,
            arrayListOf(),
            this::fetchLiveLessonParticipant
        )
        adapterRunning = LiveLessonParticipantAdapter(
            this@LiveLessonsDashboardActivity,
            arrayListOf(),
            this::fetchLiveLessonParticipant
        )

        binding.rvLiveLessonNewBooking.adapter = adapterNewBooking
        binding.rvLiveLessonUpComing.adapter = adapterUpComing
        binding.rvLiveLessonRunning.adapter = adapterRunning

        // Runs only after all three lateinit adapters are assigned, because the response handler
        // writes to each of them.
        fetchLiveLessonParticipant()
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
        }
    }

    /**
     * Each call reloads all three lists from one response, so a refresh triggered by any adapter
     * updates every section.
     */
    private fun fetchLiveLessonParticipant() {
        binding.progressBar.visibility = View.VISIBLE

        AndroidNetworking
            .get("${BASE_API}api_get_teacher_live_lessons/${person?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // Parses the whole body as a single list before any filtering.
                    val items: MutableList<LiveLessonParticipant> =
                        Gson().fromJson(response, object : TypeToken<MutableList<LiveLessonParticipant>>() {}.type)
                    // Items are matched on exact status strings, so an item with a null
                    // live_lesson or any other status shows in no list. For example, statuses
                    // waiting, running and cancelled give one new booking, no upcoming and one
                    // running, and the cancelled item is dropped.
                    adapterNewBooking.changeList(items.filter {
                        it.live_lesson?.status == "waiting"
                    }.toMutableList())
                    adapterUpComing.changeList(items.filter {
                        it.live_lesson?.status == "confirmed"
                    }.toMutableList())
                    adapterRunning.changeList(items.filter {
                        it.live_lesson?.status == "running"
                    }.toMutableList())
                }

                // Every failure shows the same connection message whatever its cause, and the
                // lists keep their previous contents.
                override fun onError(anError: ANError?) {
                    Toast.makeText(
                        this@LiveLessonsDashboardActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    ).show()
                    binding.progressBar.visibility = View.GONE
                }

            })
    }
}
