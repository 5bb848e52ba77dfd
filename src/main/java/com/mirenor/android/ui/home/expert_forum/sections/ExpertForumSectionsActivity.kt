/*
 * Shows the section list for one expert forum. onCreate decodes the forum from the "forum" JSON
 * extra and hands it to an initially empty sections adapter. Once the back button is wired, it
 * calls fetchExpertForumMessage. That method GETs the sections with the forum id in the URL path
 * and swaps the parsed messages into the adapter. The progress bar is visible only while a request
 * is pending.
 */
package com.mirenor.android.ui.home.expert_forum.sections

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
import com.mirenor.android.databinding.ActivityExpertForumSectionsBinding
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.messages.ExpertForumMessageSectionsAdapter
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator

class ExpertForumSectionsActivity : AppCompatActivity() {
    /**
     * This stays null if the "forum" extra is absent. In that case the id appended to the URL
     * becomes the text "null".
     */
    var expertForum: ExpertForum? = null
    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityExpertForumSectionsBinding
    private lateinit var adapter: ExpertForumMessageSectionsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertForumSectionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        expertForum = Gson().fromJson(
            intent.getStringExtra("forum"),
            ExpertForum::class.java
        )
        appPrefs = AppPreferences(this)
        // The list is empty until the response callback calls changeList.
        adapter = ExpertForumMessageSectionsAdapter(this, arrayListOf(), expertForum)
        binding.rvExpertForumMessages.adapter = adapter
        binding.rvExpertForumMessages.itemAnimator = FadeInUpAnimator()

        binding.back.setOnClickListener {
            finish()
        }
        fetchExpertForumMessage()
    }

    private fun fetchExpertForumMessage() {
        binding.progressBarForumMessages.visibility = View.VISIBLE
        // The forum id is a path segment, not a query or body parameter. For example, id 7
        // requests "…api_get_expert_forum_messages_sections/7".
        AndroidNetworking.get(
            BASE_API
                    + "api_get_expert_forum_messages_sections/"
                    + expertForum?.id
        ).build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::" + response)
                binding.progressBarForumMessages.visibility = View.GONE
                // The reply is expected to be a JSON array of ExpertForumMessage, and each element
                // becomes one section row.
                val dataList: MutableList<ExpertForumMessage> = Gson().fromJson(
                    response, object : TypeToken<MutableList<ExpertForumMessage>>() {}.type
                )
                adapter.changeList(dataList)
                // After the data is replaced, the list jumps to its last row.
                binding.rvExpertForumMessages.scrollToPosition(dataList.size - 1)
            }

            // Any request failure is reported as a lost connection. Nothing is retried.
            override fun onError(anError: ANError?) {
                binding.progressBarForumMessages.visibility = View.GONE
                Toast.makeText(this@ExpertForumSectionsActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
            }
        })
    }
}
