/*
 * Shows the class forums the stored user has subscribed to. On creation the activity reads the
 * user from AppPreferences, shows the dashboard button only to teachers, attaches an empty adapter
 * to the list, then fetches the forums over HTTP. The response is parsed with Gson into
 * ExpertForum items and passed to the adapter. An empty result shows the no-forums container, and
 * a failed request hides the spinner and shows a toast with the error code.
 */
package com.mirenor.android.ui.home.class_forum

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityClassForumHomeBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum

class ClassForumHomeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityClassForumHomeBinding
    private var list: List<ExpertForum> = ArrayList()
    private lateinit var adapter: ClassForumsAdapter
    private var person: Person?= null
    private val TAG = "ClassForumHomeActivity"
    private lateinit var appPrefs: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassForumHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefs = AppPreferences(this)
        person = AppPreferences(this).user_2

        binding.back.setOnClickListener {
            finish()
        }

        // A null person or a null person_type falls to the else branch, so the dashboard is shown
        // only when the type is exactly "teacher".
        binding.myDashboard.visibility = when (person?.person_type) {
            "teacher" -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }

        // Starts with an empty list; fetchAllClassForums fills it later through changeList. The
        // item callback does nothing.
        adapter = ClassForumsAdapter(this, false,
            ArrayList()
        ) {

        }
        binding.rvClassForum.adapter = adapter
        binding.buttonJoinAClassForum.setOnClickListener {
            // The result callback is empty, so returning from search does not refetch; the list is
            // loaded only in onCreate.
            startForResult(Intent(this,ClassForumSearchActivity::class.java)){
            }
        }

        binding.myDashboard.setOnClickListener {
            startForResult(Intent(this, ClassForumDashboardActivity::class.java)){
            }
        }

        fetchAllClassForums()
    }


    private fun fetchAllClassForums(){
        binding.progressBar.visibility = View.VISIBLE
        // Hides the empty-state before each request, so it reappears only when the new result is
        // empty.
        binding.ctnNoClassForums.visibility = View.GONE
        // If user_2 is null, the string template puts the text "null" where the id goes.
        AndroidNetworking.get("$BASE_API" + "api_get_class_forums_subscribed/${appPrefs.user_2?.id}")
            .build()
            .getAsString(object: StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    list = Gson().fromJson<List<ExpertForum>>(
                        response,
                        object : TypeToken<List<ExpertForum>>() {}.type
                    )
                    adapter.changeList(list)
                    // For a non-empty result, the container stays hidden from the earlier step.
                    if(list.isEmpty()){
                        binding.ctnNoClassForums.visibility = View.VISIBLE
                    }
                }

                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.localizedMessage}")

                    // On error the adapter keeps its previous contents, and the empty-state stays
                    // hidden.
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@ClassForumHomeActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }
}
