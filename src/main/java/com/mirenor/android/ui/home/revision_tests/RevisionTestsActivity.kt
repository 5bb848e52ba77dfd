/*
 * Shows the signed-in user's revision tests and a row of magic exam resources, both fetched from
 * the server with AndroidNetworking and parsed from JSON arrays with Gson. onCreate chooses a mode
 * from the intent: with a revision_test_id it loads that single test, otherwise it loads the first
 * stored subject's tests and reloads whenever another subject is picked. Payments go through
 * PrimePaymentHelper, and a PusherHelper callback dismisses the payment wait dialog and re-runs
 * queryData so the list shows the purchase. A Timer, created again in each onPause, drives
 * automatic scrolling of the magic exams list while the activity is resumed.
 */
package com.mirenor.android.ui.home.revision_tests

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
import com.mirenor.android.MAGIC_EXAMS_SCROLL_DURATION
import com.mirenor.android.isFlutterWaveStaging
import com.mirenor.android.adapters.RevisionTestAdapter
import com.mirenor.android.adapters.SubjectHorizontalSelectAdapter
import com.mirenor.android.databinding.ActivityRevisionTestsBinding
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.models.RevisionTest
import com.mirenor.android.models.Subject
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.MagicalExamsResourceAdapter
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.v2.ScrollTask
import java.util.Timer

class RevisionTestsActivity : AppCompatActivity(), PrimePaymentListener {
    /**
     * Used as the log tag by the payment callbacks and the magic exam error logging.
     */
    private val TAG = RevisionTestsActivity::class.java.simpleName

    /**
     * Set either to the first subject in queryData or by a tap in the subject strip; it is read
     * only when no revision_test_id was passed.
     */
    private lateinit var selectedSubject: Subject
    private lateinit var pusherHelper: PusherHelper
    private lateinit var primePaymentHelper: PrimePaymentHelper
    private lateinit var adapter: RevisionTestAdapter
    private var subjects: List<Subject>? = null
    private var revision_test_id: String? = null
    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityRevisionTestsBinding

    /**
     * Called by the adapter when a locked item is bought; primePaymentHelper must already be
     * assigned, which happens only after queryData has been started in onCreate.
     */
    override fun payAction(
        id: String,
        heading: String,
        amount: Double
    ) {
        primePaymentHelper.payBeforeCoupon(id, heading, amount, false)
        // The Pusher listener is bound only once per activity, so repeated purchases reuse the
        // same reload callback instead of stacking new ones.
        if (!pusherHelper.isBind) {
            pusherHelper.initiate {
                // The callback touches a dialog and views, so it is moved onto the UI thread.
                runOnUiThread {
                    primePaymentHelper.dismissWaitForPaymentToReflectOnOurServer()
                    queryData()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper returns true for results it consumes; only results it does not handle reach
        // the default implementation.
        if (!primePaymentHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRevisionTestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A non-empty id switches the whole screen into single-test mode in queryData and
        // fetchRevisionExercise.
        revision_test_id = intent.getStringExtra("revision_test_id")
        appPrefs = AppPreferences(this)
        pusherHelper = PusherHelper(appPrefs)
        subjects = appPrefs.subjects_2
        adapter = RevisionTestAdapter(this, ArrayList())
        binding.rvRevisionTests.adapter = adapter
        binding.back.setOnClickListener {
            finish()
        }

        queryData()

        val flutterWaveStaging = isFlutterWaveStaging()
        // Each failure callback below shows a toast only for non-null messages that do not contain
        // "flutter"; those are just logged.
        primePaymentHelper = object : PrimePaymentHelper(this, flutterWaveStaging) {
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                // The purchase is finished on the payment side, so a wait dialog stays up until
                // the Pusher callback in payAction dismisses it.
                showWaitForPaymentToReflectOnOurServer()
            }

            override fun onItemPurchaseFailed(message: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $message")
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(
                        this@RevisionTestsActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onItemPurchaseCanceled(message: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $message")
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(
                        this@RevisionTestsActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onItemPurchaseError(message: String?) {
                Log.d(TAG, "onItemPurchaseError: $message")
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(
                        this@RevisionTestsActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // The adapter's callback re-runs the fetch, so the adapter can ask for a refreshed list.
        adapterMagicalExams = MagicalExamsResourceAdapter(this, arrayListOf()) {
            fetchMagicExams()
        }
        binding.rvMagicalExams.adapter = adapterMagicalExams
        fetchMagicExams()
    }

    private lateinit var adapterMagicalExams: MagicalExamsResourceAdapter
    /**
     * The progress bar is shown and the container hidden until a response arrives; with no stored
     * user, both parameters are sent as the text "null".
     */
    private fun fetchMagicExams() {
        val user = AppPreferences(this).user_2
        binding.progressBarMagicalExams.visibility = View.VISIBLE
        binding.containerMagicExams.visibility = View.GONE
        AndroidNetworking.post(BASE_API + "api_resources_of_magic_exams")
            .addBodyParameter("level_class_id", user?.class_id.toString())
            .addBodyParameter("person_id", user?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.progressBarMagicalExams.visibility = View.GONE
                    val resources: List<Resource> =
                        Gson().fromJson(response, object : TypeToken<List<Resource>>() {}.type)
                    adapterMagicalExams.changeList(resources)
                    // An empty list keeps the whole magic exams section hidden rather than showing
                    // an empty row.
                    binding.containerMagicExams.visibility = if (resources.isEmpty()) View.GONE else View.VISIBLE
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarMagicalExams.visibility = View.GONE
                    // Cancelled requests end quietly; any other error is logged in detail and
                    // reported with its error code.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBarMagicalExams.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        Toast.makeText(
                            this@RevisionTestsActivity,
                            "Failed to connect | " + anError?.errorCode,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Pusher connection that payAction may have bound.
        pusherHelper.disconnect()
    }

    /**
     * Also called from the Pusher callback after a payment, so it rebuilds the subject strip and
     * resets the selection to the first subject each time.
     */
    fun queryData() {
        // With a revision_test_id, that test is fetched and subjects are not used.
        if (!revision_test_id.isNullOrEmpty()) {
            fetchRevisionExercise()
            return
        }
        // Otherwise, when no subjects are stored, nothing is fetched.
        subjects?.let { list ->
            val adapter =
                SubjectHorizontalSelectAdapter(this, list) { subject: Subject ->
                    selectedSubject = subject
                    fetchRevisionExercise()
                }
            // The first subject is selected by default and fetched at once, so the screen is never
            // left empty while waiting for a tap.
            selectedSubject = list.first()
            binding.rvTerm.adapter = adapter
            adapter.selected = selectedSubject
            adapter.notifyDataSetChanged()
            fetchRevisionExercise()
        }
    }

    /**
     * Builds one of two POST requests depending on the mode, then handles both with the same
     * listener.
     */
    private fun fetchRevisionExercise() {
        binding.progressBar.visibility = View.VISIBLE
        val request = if (revision_test_id.isNullOrEmpty()) {
            val user = appPrefs.user_2
            // The subject mode sends the user id, the selected subject id and the user's class id.
            AndroidNetworking.post(BASE_API + "api_get_revision_assignment")
                .addBodyParameter("person_id", user?.id.toString())
                .addBodyParameter(
                    "subject_division_id",
                    selectedSubject.id.toString()
                )
                .addBodyParameter(
                    "class_id",
                    appPrefs.user_2?.class_id.toString()
                )
        } else {
            // In single-test mode the subject strip is hidden and the header takes the "title"
            // intent extra.
            binding.rvTerm.visibility = View.GONE
            binding.name.text = intent.getStringExtra("title")
            val user = appPrefs.user_2
            // The single-test mode sends only the user id and the passed test id.
            AndroidNetworking.post(BASE_API + "api_get_revision_assignment_by_id")
                .addBodyParameter("person_id", user?.id.toString())
                .addBodyParameter("id", revision_test_id)
        }
        request
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    val revision =
                        Gson().fromJson<List<RevisionTest>>(
                            response,
                            object : TypeToken<List<RevisionTest>>() {}.type
                        )
                    // Replaces the adapter's whole list with the parsed tests instead of appending
                    // to it.
                    adapter.changeList(revision)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    // Every error, whatever its cause, is reported with the same connection
                    // message and its error code.
                    Toast.makeText(
                        this@RevisionTestsActivity,
                        "No Internet Connection | " + anError?.errorCode,
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    private var timer = Timer()
    override fun onResume() {
        super.onResume()
        // The scroll task starts at once and then repeats every MAGIC_EXAMS_SCROLL_DURATION
        // milliseconds until onPause cancels the timer.
        timer.schedule(ScrollTask(binding.rvMagicalExams), 0L, MAGIC_EXAMS_SCROLL_DURATION)
    }

    override fun onPause() {
        super.onPause()
        timer.cancel()
        // A cancelled Timer cannot schedule again, so the next onResume needs a fresh one
        timer = Timer()
    }
}
