/*
 * Shows the expert forums for the level named by the "level" intent extra. fetchExpertForum loads
 * the list from the server, parses it with Gson and passes it to ExpertForumsAdapter. When a
 * screen opened from a row returns, the adapter's callback sets actionPosition and triggers
 * another fetch. After each successful load, a pending actionPosition reopens that row once and is
 * then cleared.
 */
package com.mirenor.android.ui.home.expert_forum.forums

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
import com.mirenor.android.databinding.ActivityExpertForumListBinding
import com.mirenor.android.storage.AppPreferences

class ExpertForumListActivity:AppCompatActivity() {
    private lateinit var binding:ActivityExpertForumListBinding
    private lateinit var adapter: ExpertForumsAdapter
    // Forum to reopen once the list has been reloaded, -1 for none
    private var actionPosition = -1
    private val TAG = "ExpertForumListActivity"
    var level : String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertForumListBinding.inflate(layoutInflater)
        setContentView(binding.root)

         // The adapter passes a row position when that row should be reopened after the reload, or
         // -1 when only a reload is wanted.
         adapter = ExpertForumsAdapter(this, ArrayList()) {
            actionPosition = it
             fetchExpertForum()
        }
        binding.rvForum.adapter = adapter

        binding.back.setOnClickListener {
            finish()
        }
        // This is read before the first fetch because the request path is built from it.
        level = intent.getStringExtra("level")
        binding.title.text = "${level} Expert Forums"

        fetchExpertForum()
    }

    private fun fetchExpertForum() {
        binding.progressBar.visibility = View.VISIBLE
        // A missing level or user becomes the literal text null in the URL, because toString on
        // null gives "null". A level of " Basic " becomes the segment basic.
        AndroidNetworking.get("${BASE_API}api_get_expert_forums/${level?.trim().toString().lowercase()}?user_id=${AppPreferences(this).user_2?.id}")
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE

                    // The body is read as a JSON array of forums, and the result replaces the
                    // adapter's whole list.
                    val list: List<ExpertForum> = Gson().fromJson(
                        response,
                        object : TypeToken<List<ExpertForum?>?>() {}.type
                    )

                    adapter.changeList(list)
                    if (actionPosition >= 0) {
                        // Reopening uses the freshly loaded forum, so openForum picks its screen
                        // from the new enrollment state. The reset stops later reloads from
                        // reopening the row again.
                        adapter.openForum(list[actionPosition], actionPosition)
                        actionPosition = -1
                    }
                }

                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.localizedMessage)
                    // On failure the current list is left as it is, and only the error code is
                    // shown.
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@ExpertForumListActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }

            })
    }


}
