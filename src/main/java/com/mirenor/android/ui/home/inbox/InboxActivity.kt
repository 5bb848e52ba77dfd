/*
 * Screen that loads the current expert's forum conversations and shows them in a list. onCreate
 * builds the adapter with an empty list and starts the first fetch. fetchExpertForum is also
 * passed to the adapter as its callback, so the adapter can trigger a reload. Each fetch swaps the
 * progress bar and empty-state view, parses the JSON body into ExpertForum items and hands them to
 * the adapter.
 */
package com.mirenor.android.ui.home.inbox

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.fromJsonOrNull
import com.mirenor.android.databinding.ActivityInboxBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.forums.InboxAdapter

class InboxActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInboxBinding
    private lateinit var adapter: InboxAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInboxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter starts empty and calls fetchExpertForum through this lambda to reload the
        // whole list.
        adapter = InboxAdapter(this@InboxActivity, arrayListOf()){
            fetchExpertForum()
        }
        binding.rvInbox.adapter = adapter

        fetchExpertForum()
    }

    fun fetchExpertForum() {
        // Hiding the empty-state view first keeps it from showing beside the progress bar while a
        // reload runs.
        binding.noConversationCtn.visibility = View.GONE
        binding.pb.visibility = View.VISIBLE

        // If user_2 is null, string concatenation puts the text null into the expert_id query
        // value.
        AndroidNetworking.get("$BASE_API" + "api_get_expert_forums/ignore?expert_id=" + AppPreferences(this@InboxActivity).user_2?.id)
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.pb.visibility = View.GONE


                    val list: List<ExpertForum>? =
                        fromJsonOrNull(response, object : TypeToken<List<ExpertForum>>() {}.type)
                    // On a null parse result the list keeps its previous items and the empty-state
                    // view stays hidden.
                    if (list == null) {
                        Toast.makeText(this@InboxActivity, "Something went wrong", Toast.LENGTH_LONG).show()
                        return
                    }

                    adapter.changeList(list)

                    // The empty-state view appears only after a successful parse that returned
                    // zero forums.
                    binding.noConversationCtn.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onError(anError: ANError?) {
                    Log.d("DynamicLinkGround::", "onError: " + anError?.errorBody)
                    Log.d("DynamicLinkGround::", "onError: " + anError?.errorDetail)
                    Log.d("DynamicLinkGround::", "onError: " + anError?.errorCode)
                    Log.d("DynamicLinkGround::", "onError: " + anError?.message)
                    Log.d("DynamicLinkGround::", "onError: " + anError?.localizedMessage)
                    // On failure the previous list stays and the empty-state view remains hidden
                    // from the start of this fetch.
                    binding.pb.visibility = View.GONE

                    Toast.makeText(this@InboxActivity, "No Internet Connection | " + anError?.errorCode, Toast.LENGTH_LONG).show()
                }
            })
    }

}
