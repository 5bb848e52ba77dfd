/*
 * Lists the stored user's live lessons and links to booking and, for teachers only, to the teacher
 * dashboard. onCreate binds a single adapter whose callback is fetchLiveLesson, then runs the
 * first fetch. The fetch POSTs the person id, parses the body with fromJsonOrNull, and then shows
 * either the list or the empty-state container. The phone-call permission is requested on creation
 * if it has not already been granted.
 */
package com.mirenor.android.ui.home.live_lessons

import android.content.Intent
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
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.fromJsonOrNull
import com.mirenor.android.databinding.ActivityLiveLessonsHomeBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLesson

class LiveLessonsHomeActivity : AppCompatActivity() {

    /**
     * Tag for the Log.d diagnostics in the response and error handlers.
     */
    private val TAG = "LiveLessonsHomeActivity"
    private var person: Person? = null
    private lateinit var binding: ActivityLiveLessonsHomeBinding
    private lateinit var adapter: LiveLessonAdapter

    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        person = AppPreferences(this).user_2

        // Only an exact person_type of "teacher" shows the dashboard entry, and a null person
        // hides it.
        binding.myDashboard.visibility = if (person?.person_type == "teacher") {
            View.VISIBLE
        } else View.GONE
        binding.myDashboard.setOnClickListener {
            startActivity(Intent(this, LiveLessonsDashboardActivity::class.java))
        }

        binding.back.setOnClickListener { finish() }
        binding.bookNow.setOnClickListener {
            startActivity(Intent(this, LiveLessonsTeachersActivity::class.java))
        }

        // The adapter starts empty and gets fetchLiveLesson so it can trigger a reload.
        adapter = LiveLessonAdapter(
            this@LiveLessonsHomeActivity,
            arrayListOf(),
            this::fetchLiveLesson
        )

        binding.rvLiveLessons.adapter = adapter
        // Called after the adapter is assigned, since the response handler uses the lateinit
        // adapter.
        fetchLiveLesson()
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissionLauncher.launch(android.Manifest.permission.CALL_PHONE)
        }
    }

    private fun fetchLiveLesson() {
        binding.progressBar.visibility = View.VISIBLE
        // Hiding the empty state while loading keeps an old "no lessons" message from showing
        // during the request.
        binding.ctnNoLiveLessonScheduled.visibility = View.GONE

        // The id is sent as a form body parameter named person_id, not in the path.
        AndroidNetworking
            .post("${BASE_API}api_get_live_lessons")
            .addBodyParameter("person_id", person?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // When fromJsonOrNull yields null, the handler logs and returns early. The
                    // adapter keeps its old items and the empty state stays hidden, as set when
                    // the fetch began.
                    val items: MutableList<LiveLesson> =
                        fromJsonOrNull(response, object : TypeToken<MutableList<LiveLesson>>() {}.type) ?: run {
                        Log.d(TAG, "onResponse: unexpected body")
                        return
                    }
                    adapter.changeList(items)
                    // An empty but valid array shows the empty-state container, while a non-empty
                    // one hides it.
                    binding.ctnNoLiveLessonScheduled.visibility = if (items.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                // On failure the list is left unchanged and the empty state stays hidden. The
                // error body, code, message and detail are logged separately for diagnosis.
                override fun onError(anError: ANError?) {
                    Toast.makeText(
                        this@LiveLessonsHomeActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    ).show()
                    binding.progressBar.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                }
            })
    }
}
