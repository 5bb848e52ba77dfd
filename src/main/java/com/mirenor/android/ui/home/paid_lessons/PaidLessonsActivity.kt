/*
 * Shows the signed-in user's paid lessons, topics, revision test groups and resources as four
 * lists on one screen. onCreate attaches an empty adapter to each list and starts four independent
 * GET requests, each ending with the stored user id. Each successful response is parsed with Gson
 * into a typed list, which is swapped into its adapter and decides whether that section's heading
 * is shown. The four size counters are shared state: each fetch resets its own counter to -1
 * before requesting and stores the real count on success. checkOrShowEmpty reads all four counters
 * after every success, so responses can arrive in any order and the empty placeholder appears only
 * once every counter reads zero.
 */
package com.mirenor.android.ui.home.paid_lessons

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
import com.mirenor.android.adapters.MyPaidRevisionTestsGroupAdapter
import com.mirenor.android.adapters.PaidTopicsAdapter
import com.mirenor.android.adapters.RecentAdapter
import com.mirenor.android.databinding.ActivityPaidLessonsBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.MyPaidRevisionTestGroup
import com.mirenor.android.models.Topic
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.ResourceAdapter

class PaidLessonsActivity : AppCompatActivity() {

    private lateinit var adapterRecent: RecentAdapter
    private lateinit var adapter: PaidTopicsAdapter
    private lateinit var adapterResources: ResourceAdapter
    private lateinit var adapterPaidRevisionTestGroup: MyPaidRevisionTestsGroupAdapter
    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityPaidLessonsBinding
    // -1 while the matching request has not returned yet
    var lessonSize:Int = -1
    var topicSize:Int = -1
    var revisionTestSize:Int = -1
    var resourcesSize:Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaidLessonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener {
            finish()
        }



        appPrefs = AppPreferences(this)
        // Each adapter is created and attached before its fetch starts, so the lateinit property
        // is already set when the response callback calls changeList on it.
        adapterRecent = RecentAdapter(this@PaidLessonsActivity, ArrayList())
        binding.rvLessonsContinue.adapter  = adapterRecent
        fetchPaidLesson()
        adapter = PaidTopicsAdapter(this@PaidLessonsActivity, ArrayList())
        binding.rvTopics.adapter  = adapter
        fetchPaidTopic()
        adapterPaidRevisionTestGroup = MyPaidRevisionTestsGroupAdapter(this@PaidLessonsActivity, ArrayList())
        binding.rvMyRevisionTestGroup.adapter  = adapterPaidRevisionTestGroup
        fetchRevisionTestSize()
        // The trailing lambda passed to ResourceAdapter is empty, so anything the adapter invokes
        // through it does nothing on this screen.
        adapterResources = ResourceAdapter(this@PaidLessonsActivity, ArrayList()){}
        binding.rvMyResources.adapter  = adapterResources
        fetchPaidResources()

        // Here the counters are still -1 for any request that has not answered, which makes
        // isEmpty false, so the lists holder is shown first with empty lists until responses come
        // in.
        checkOrShowEmpty()
    }

    private fun fetchPaidTopic(){

        // Resetting to -1 before the request keeps checkOrShowEmpty from treating a stale zero as
        // final while this request is in flight.
        topicSize = -1
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_get_paid_topic/"+ appPrefs.user_2?.id)
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBar.visibility = View.GONE
                    // The anonymous TypeToken subclass keeps the full List<Topic> type at runtime,
                    // so Gson builds Topic elements instead of generic maps; the same pattern is
                    // used in every fetch below.
                    val jsonType = object : TypeToken<List<Topic>>() {}.type
                    val topics = Gson().fromJson< List<Topic>>(response, jsonType)
                    topicSize = topics.size
                    adapter.changeList(topics)
                    // The heading is tied to this list alone, for example 0 topics hides it while
                    // 2 topics shows it, independent of the other three sections.
                    binding.topicsHeading.visibility = if (topics.isNotEmpty()) View.VISIBLE else View.GONE
                    checkOrShowEmpty()
                }

                // On failure topicSize stays at -1 and checkOrShowEmpty is not called, so the
                // empty placeholder stays hidden for the rest of the screen's life.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@PaidLessonsActivity,
                        "Failed to connect | ${anError?.errorCode}",
                        Toast.LENGTH_LONG).show()
                }

            })
    }
    /**
     * Loads the user's paid revision test groups into their adapter and records how many came
     * back, following the same reset, parse, update and check steps as fetchPaidTopic but with its
     * own progress bar and heading.
     */
    private fun fetchRevisionTestSize(){

        revisionTestSize = -1
        binding.progressBarRevisionTest.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_get_paid_revision_assignment/"+ appPrefs.user_2?.id)
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBarRevisionTest.visibility = View.GONE
                    val jsonType = object : TypeToken<List<MyPaidRevisionTestGroup>>() {}.type
                    val testGroups = Gson().fromJson< List<MyPaidRevisionTestGroup>>(response, jsonType)

                    // Setting the count before calling checkOrShowEmpty matters, because that
                    // check reads this field directly.
                    revisionTestSize = testGroups.size
                    adapterPaidRevisionTestGroup.changeList(testGroups)
                    binding.revisionTestHeading.visibility = if (testGroups.isNotEmpty()) View.VISIBLE else View.GONE
                    checkOrShowEmpty()
                }

                override fun onError(anError: ANError?) {

                    binding.progressBarRevisionTest.visibility = View.GONE
                    Toast.makeText(this@PaidLessonsActivity,
                        "Failed to connect | ${anError?.errorCode}",
                        Toast.LENGTH_LONG).show()
                }

            })
    }


    /**
     * Fills the lessons list shown in rvLessonsContinue and records lessonSize, using
     * progressBarContinue as its loading indicator.
     */
    private fun fetchPaidLesson(){

        lessonSize = -1
        binding.progressBarContinue.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_get_paid_lessons/"+ appPrefs.user_2?.id)
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBarContinue.visibility = View.GONE
                    val jsonType = object : TypeToken<List<Lesson>>() {}.type
                    val lessons = Gson().fromJson< List<Lesson>>(response, jsonType)
                    lessonSize = lessons.size
                    adapterRecent.changeList(lessons)
                    binding.lessonsHeading.visibility = if (lessons.isNotEmpty()) View.VISIBLE else View.GONE
                    checkOrShowEmpty()
                }

                override fun onError(anError: ANError?) {
                    Toast.makeText(this@PaidLessonsActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG).show()
                    // As with the other fetches, an error leaves lessonSize at -1, which keeps the
                    // combined empty check false.
                    binding.progressBarContinue.visibility = View.GONE
                }

            })
    }

    /**
     * Loads the paid resources into the resource adapter and stores resourcesSize, the last of the
     * four counters that checkOrShowEmpty combines.
     */
    private fun fetchPaidResources(){

        resourcesSize = -1
        binding.progressBarResources.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_get_paid_resources/"+ appPrefs.user_2?.id)
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBarResources.visibility = View.GONE
                    val jsonType = object : TypeToken<List<Resource>>() {}.type
                    val resources = Gson().fromJson< List<Resource>>(response, jsonType)
                    resourcesSize = resources.size
                    adapterResources.changeList(resources)
                    binding.resourcesHeading.visibility = if (resources.isNotEmpty()) View.VISIBLE else View.GONE
                    checkOrShowEmpty()
                }

                override fun onError(anError: ANError?) {
                    Toast.makeText(this@PaidLessonsActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG).show()
                    binding.progressBarResources.visibility = View.GONE
                }

            })
    }
    /**
     * Toggles between the placeholder and the lists holder, and the two views always get opposite
     * visibility. With counters 0,0,0,0 the placeholder shows; with 0,3,0,0 the lists show; with
     * 0,-1,0,0 the lists still show because -1 never equals zero, so one request still pending or
     * failed blocks the empty state.
     */
    private fun checkOrShowEmpty(){
        val isEmpty = lessonSize==0 && topicSize==0 && resourcesSize==0 && revisionTestSize==0
        binding.emptyHolder.visibility = if(isEmpty) View.VISIBLE else View.GONE
        binding.lessonsHolder.visibility = if(isEmpty) View.GONE else View.VISIBLE

    }
}
