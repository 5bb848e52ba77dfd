/*
 * Shows one subject division's topics, taken either from a JSON list passed in the launching
 * intent or fetched from the server for a selected term, with topic and lesson totals. Term taps,
 * payment success, pusher callbacks and EventBus messages all lead to fetchTopic, which cancels
 * any earlier tagged request before posting a new one. A purchase starts in payAction through
 * PrimePaymentHelper, which also routes activity results back into the helper. EventBus
 * registration lasts from onStart to onStop, and the pusher is disconnected in onDestroy. An alert
 * is shown at most once per calendar day, tracked by a stored date string.
 */
package com.mirenor.android.ui.home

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
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.adapters.TermAdapter
import com.mirenor.android.adapters.TopicAdapter
import com.mirenor.android.databinding.ActivitySubjectBinding
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.isFlutterWaveStaging
import com.mirenor.android.models.Person
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.models.Term
import com.mirenor.android.models.Topic
import com.mirenor.android.models.subject.MessageEvent
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.home.show_important_alert
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Serves as the PrimePaymentListener passed to TopicAdapter, so a purchase requested from the list
 * arrives in payAction.
 */
class SubjectActivity : AppCompatActivity(), PrimePaymentListener {
    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivitySubjectBinding
    /**
     * Stays null when topics come from the intent or no terms are stored, and fetchTopic then does
     * nothing.
     */
    private var selectedTerm: Term? = null
    private var user: Person? = null
    private var objSubjectDivision: SubjectDivision? = null
    private lateinit var adapter: TopicAdapter
    private lateinit var primePaymentHelper: PrimePaymentHelper
    private lateinit var pusherHelper: PusherHelper
    val TAG = "SubjectActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubjectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        pusherHelper = PusherHelper(appPrefs)
        user = appPrefs.user_2
        // Gson returns null for a missing extra, leaving the division null, so its name, picture
        // and id all read as null later.
        objSubjectDivision = Gson().fromJson(
            intent.getStringExtra("subject_division"),
            SubjectDivision::class.java
        )
        binding.name.setText(objSubjectDivision?.name)
        Picasso.get().load(BASE_URL_IMAGES + objSubjectDivision?.picture).into(binding.picture)

        adapter = TopicAdapter(this, ArrayList())
        binding.rvTopics.setAdapter(adapter)
        val topic = intent.getStringExtra("topics")
        // Without a passed-in topic list, the stored terms drive what is shown and fetched.
        if (topic == null) {
            val terms = appPrefs.terms_2
            if (terms != null) {
                val adapterTerm = TermAdapter(
                    this,
                    terms
                ) { term ->
                    selectedTerm = term
                    fetchTopic()
                }
                // The first term is chosen and marked in the term adapter before the first fetch,
                // so the highlighted term matches the loaded topics.
                selectedTerm = terms.first()
                binding.rvTerm.setAdapter(adapterTerm)
                adapterTerm.selected = selectedTerm
                adapterTerm.notifyDataSetChanged()
                fetchTopic()
            }
        } else {
            // On this path no request is made and selectedTerm stays null, so later refetches from
            // payments or events return early and the topic and lesson count labels are never set.
            binding.progressBar.setVisibility(View.GONE)
            val topics: MutableList<Topic> =
                Gson().fromJson(topic, object : TypeToken<MutableList<Topic?>?>() {}.type)
            adapter.changeList(topics)
        }

        // Success shows the waiting dialog and refetches so newly bought topics can appear once
        // the server records the payment.
        primePaymentHelper = object : PrimePaymentHelper(this, isFlutterWaveStaging()) {
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                showWaitForPaymentToReflectOnOurServer()
                fetchTopic()
            }

            override fun onItemPurchaseFailed(message: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $message")
                // Messages that are null or contain "flutter" are only logged, never toasted; the
                // same rule applies to cancel and error below.
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(this@SubjectActivity, message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onItemPurchaseCanceled(message: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $message")
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(this@SubjectActivity, message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onItemPurchaseError(message: String?) {
                Log.d(TAG, "onItemPurchaseError: $message")
                if (message != null && !message.contains("flutter")) {
                    Toast.makeText(this@SubjectActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }

        binding.back.setOnClickListener {
            finish()
        }
        // Only the day part is compared, so the alert returns on the first visit of each new day.
        val nowDateTime = DateTime.now()
        val dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        // the lesson alert is shown when the stored day string differs from today
        val date = dateTimeFormatter.print(nowDateTime)
        // A missing key reads back as empty, so the first visit of a day shows the alert.
        if (date != appPrefs.preferences.getString("last_subject_alert_information", "")) {
            val title = appPrefs.getAppSettingsValue("alert_lesson_heading")
            val message = appPrefs.getAppSettingsValue("alert_lesson_description")
            val button = appPrefs.getAppSettingsValue("alert_lesson_button")
            show_important_alert(
                this,
                null,
                title,
                message,
                button,
                {})

            // Storing today's date here stops the alert from showing again on the same day.
            appPrefs.preferences.edit()
                .putString("last_subject_alert_information", dateTimeFormatter.print(DateTime.now()))
                .apply()
        }
    }

    /**
     * Runs on the main thread for any MessageEvent posted while registered, which is only between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        fetchTopic()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects the pusher connection that payAction may have bound.
        pusherHelper.disconnect()
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop: ")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Starts the purchase and, when the pusher is not yet bound, binds it once so a server-side
     * confirmation can close the waiting dialog.
     */
    override fun payAction(id: String, heading: String, amount: Double) {
        primePaymentHelper.payBeforeCoupon(id, heading, amount)
        if (!pusherHelper.isBind) {
            pusherHelper.initiate {
                // The pusher callback touches the dialog and views, so it is posted to the UI
                // thread.
                runOnUiThread {
                    primePaymentHelper.dismissWaitForPaymentToReflectOnOurServer()
                    fetchTopic()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper returns true when it consumed the result; only other results reach the
        // default handling.
        if (!primePaymentHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Posts the division, term, class and person ids; each null id becomes the string "null"
     * through toString.
     */
    fun fetchTopic() {
        if (selectedTerm == null) return
        binding.progressBar.setVisibility(View.VISIBLE)
        // Cancelling the earlier request with the same tag keeps a slow stale response from
        // replacing the list for a newly chosen term.
        AndroidNetworking.cancel("topi_request")
        AndroidNetworking.post(BASE_API + "api_topics_of_subject_division_by_term")
            .addBodyParameter("subject_division_id", objSubjectDivision?.id.toString())
            .addBodyParameter("term_id", selectedTerm?.id.toString())
            .addBodyParameter("class_id", user?.level_class?.id.toString())
            .addBodyParameter("person_id", user?.id.toString())
            .setTag("topi_request")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(">>>", "::$response")
                    binding.progressBar.setVisibility(View.GONE)
                    // Replaces the adapter contents with the server list.
                    val list: MutableList<Topic> = Gson().fromJson(
                        response,
                        object : TypeToken<MutableList<Topic?>?>() {}.type
                    )
                    adapter.changeList(list)
                    binding.topics.setText("${list.size} Topics")
                    // Lessons are summed across topics with null lesson lists counted as zero,
                    // e.g. three topics with 2, null and 5 lessons show "3 Topics" and "7
                    // Lessons".
                    var size = 0
                    list.forEach {
                        size += it.lessons?.size ?: 0
                    }
                    binding.lessons.setText("$size Lessons")
                }

                override fun onError(anError: ANError?) {
                    // A request cancelled by a newer fetch is ignored here, leaving the progress
                    // bar to the request that replaced it.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.setVisibility(View.GONE)
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.localizedMessage}")
                        Toast.makeText(
                            this@SubjectActivity,
                            "Failed to connect | ${anError?.errorCode}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }
}
