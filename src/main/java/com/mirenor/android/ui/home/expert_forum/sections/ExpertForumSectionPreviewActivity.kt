/*
 * Loads and lists the messages of one section of an expert forum. onCreate reads three intent
 * extras: a zero-based section position, a message and a forum, the last two sent as JSON strings.
 * It sets the title and attaches an empty adapter to the list, then calls fetchExpertForumMessage.
 * That method POSTs the forum id and message id, and its callback puts the decoded reply into the
 * adapter. The adapter has to be assigned before the fetch starts, because the callback writes
 * into it.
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
import com.mirenor.android.databinding.ActivityExpertForumSectionPreviewBinding
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.messages.ExpertForumMessageAdapter
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator

class ExpertForumSectionPreviewActivity : AppCompatActivity() {
    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityExpertForumSectionPreviewBinding
    private lateinit var adapter: ExpertForumMessageAdapter
    private var objMessage: ExpertForumMessage? = null
    private var forum: ExpertForum? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertForumSectionPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var pos = intent.getIntExtra("position", 0)
        // The position is zero-based, so position 2 shows "Section 3". A missing extra defaults to
        // 0, which shows "Section 1".
        binding.title.text = "Section " + (pos + 1)
        // Gson decodes the extra into a model. A missing extra leaves objMessage null, and the
        // same holds for forum below.
        objMessage = Gson().fromJson(
            intent.getStringExtra("message"),
            ExpertForumMessage::class.java
        )
        forum = Gson().fromJson(
            intent.getStringExtra("forum"),
            ExpertForum::class.java
        )
        appPrefs = AppPreferences(this)
        // The adapter starts with an empty list and gets the forum for use when binding rows. It
        // is filled later through changeList.
        adapter = ExpertForumMessageAdapter(this, arrayListOf(), forum)
        binding.rvExpertForumMessages.adapter = adapter
        binding.rvExpertForumMessages.itemAnimator = FadeInUpAnimator()
        fetchExpertForumMessage()

        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun fetchExpertForumMessage() {
        binding.progressBarForumMessages.visibility = View.VISIBLE
        // When forum or objMessage is null, the safe call gives null, and toString turns it into
        // the literal text "null" sent as the body parameter.
        AndroidNetworking.post(
            BASE_API
                    + "api_get_expert_forum_messages_for_section"
        )
            .addBodyParameter(
                "expert_forum_id", forum?.id.toString()
            )
            .addBodyParameter(
                "expert_forum_message_id", objMessage?.id.toString()
            )
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    binding.progressBarForumMessages.visibility = View.GONE
                    // The whole reply body is parsed as a JSON array of messages. Each array
                    // element becomes one row.
                    val dataList: MutableList<ExpertForumMessage> = Gson().fromJson(
                        response, object : TypeToken<MutableList<ExpertForumMessage>>() {}.type
                    )
                    adapter.changeList(dataList)
                    // Scrolling to index size - 1 moves the list to its last row after the data is
                    // replaced.
                    binding.rvExpertForumMessages.scrollToPosition(dataList.size - 1)
                }

                // On failure the spinner is hidden and a toast is shown. The list keeps whatever
                // it held, which is empty on first load.
                override fun onError(anError: ANError?) {
                    binding.progressBarForumMessages.visibility = View.GONE
                    Toast.makeText(this@ExpertForumSectionPreviewActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }
}
