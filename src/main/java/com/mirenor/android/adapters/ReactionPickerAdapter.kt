/*
 * Shows a grid of reaction icons for one forum message and saves the one the user taps. Each list
 * entry is a reaction key: the holder turns it into an icon and, on tap, passes it to
 * saveReaction. That method shows a progress dialog and posts the user id, message id and key. A
 * 200 status hands the saved reaction to func. Any failure closes the dialog, logs the error
 * fields and shows a toast.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.RowReactionPickerBinding
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.models.ExpertForumReaction
import com.mirenor.android.models.ExpertForumReactionResponse
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import dmax.dialog.SpotsDialog

/**
 * obj is the message being reacted to, expertForum supplies the reacting user's id, and func
 * receives the reaction the server returns.
 */
class ReactionPickerAdapter(val context: Context, var list: List<String>, val obj: ExpertForumMessage, val expertForum: ExpertForum?, val func: (info:ExpertForumReaction)->Unit)
    : RecyclerView.Adapter<ReactionPickerAdapter.ReactionPickerHolder>() {

    val TAG = "ReactionPickerAdapter"

    /**
     * The parameter obj is the reaction key and hides the message property, so the message id is
     * read through this.obj.
     */
    private fun saveReaction(obj: String) {
        val dialog = SpotsDialog.Builder()
            .setContext(context)
            .build()
        dialog.show()

        // If expertForum or its user is null, the string template sends the text "null" as the
        // user id.
        AndroidNetworking.post("$BASE_API" + "api_post_expert_forum_reaction")
            .addBodyParameter("expert_forum_user_id",  "${expertForum?.expert_forum_user?.id}")
            .addBodyParameter("expert_forum_message_id",  "${this.obj.id}")
            .addBodyParameter("reaction",  obj)
            .build()
            .getAsString(object : StringRequestListener {
                // The dialog is dismissed before parsing, so it closes even if Gson throws. A
                // status other than 200 ends silently without calling func.
                override fun onResponse(response: String) {
                    Log.e(">>>", "::"+response)
                    dialog.dismiss()
                    val resp = Gson().fromJson(response, ExpertForumReactionResponse::class.java)
                    if (resp.status_code == 200) {
                        func(resp.expert_forum_reaction)
                    }
                }
                // Every failure gives the same toast text, whatever the cause. The separate error
                // fields go only to the debug log.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.localizedMessage)
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    inner class ReactionPickerHolder constructor(val binding: RowReactionPickerBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: String) {
            // Any key outside the five listed, including an empty one, shows the prohibited icon.
            binding.picture.setImageResource(when(obj) {
                "thumb_up" -> R.drawable.icons8_thumbs_up_96px
                "thumb_down" -> R.drawable.icons8_thumbs_down_96px
                "correct" -> R.drawable.icons8_check_mark_96px
                "wrong" -> R.drawable.icons8_cross_mark_96px
                "question" -> R.drawable.icons8_question_mark_96px
                else -> R.drawable.icons8_prohibited_96px
            })
            Log.d(TAG, "displayViews: " + expertForum?.expert_forum_user?.id)
            // The listener is set again on each bind, so a recycled row always posts the key it
            // now shows.
            binding.root.setOnClickListener {
                saveReaction("$obj")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionPickerHolder {
        val binding = RowReactionPickerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ReactionPickerHolder(binding)
    }

    override fun onBindViewHolder(holder: ReactionPickerHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
