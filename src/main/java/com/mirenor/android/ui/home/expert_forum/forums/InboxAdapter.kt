/*
 * Feeds a RecyclerView with one row per expert forum conversation, showing the last message, its
 * display time, and the name and picture of an administrator other than the signed-in user. The
 * signed-in user is read from AppPreferences once, when the adapter is built, and every row
 * compares against it. Tapping a row goes to openForum, which starts either a welcome screen or
 * the forum screen with the forum serialized as JSON, then reports back through the ef callback. A
 * long press builds a shareable invite link instead, and changeList swaps in new data and redraws
 * every row.
 */
package com.mirenor.android.ui.home.expert_forum.forums

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowInboxBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumWelcomeActivity
import com.squareup.picasso.Picasso

class InboxAdapter(
    val context: AppCompatActivity,
    var list: List<ExpertForum>,
    val ef: (currentPosition: Int) -> Unit
) :
    RecyclerView.Adapter<InboxAdapter.InboxHolder>() {

        /**
         * Read only at construction, so a different user stored later is not seen here; if this is
         * null, the find below matches the first administrator whose person_id is not null.
         */
        val me=AppPreferences(context).user_2
    val TAG="ExpertForumsAdapter"

    inner class InboxHolder(val binding: RowInboxBinding):RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: ExpertForum) {
            Log.v(TAG, "displayCViews: ${Gson().toJson(obj)}")
            // The conversation partner is the first administrator who is not the current user
            val managingAdmin= obj.administrators?.find { it.person_id!=me?.id }
            binding.message.text=obj.last_message?:""
            // Each name part prefers the administrator's own field and falls back to the nested
            // person's field, so a first_name of null with person.first_name set still shows the
            // person's name.
            binding.name.text="${managingAdmin?.first_name?:managingAdmin?.person?.first_name} ${managingAdmin?.last_name?:managingAdmin?.person?.last_name}"
            binding.date.text=obj.display_time
            // The URL is BASE_URL_IMAGES followed by the relative picture path, using the same
            // own-then-person fallback as the name; the placeholder shows while the image loads.
            Picasso.get().load("$BASE_URL_IMAGES${managingAdmin?.picture?:managingAdmin?.person?.picture}")
                .placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.picture)
            binding.root.setOnClickListener {
                // A row with no other administrator only shows a dialog, so openForum is reached
                // only with a partner to chat with.
                if (managingAdmin==null){
                    MaterialAlertDialogBuilder(context).setTitle("Conversation Prohibited!")
                        .setMessage("Cannot chat with a ghost person. Thank you").setPositiveButton("Okay",null).create().show()
                }else{
                    // bindingAdapterPosition is read at click time, so it reflects the row's
                    // current place even if the list changed after binding.
                    openForum(obj,bindingAdapterPosition)
                }
            }
            binding.root.setOnLongClickListener {
                openExpertForumInvite(obj)
                // Returning true consumes the long press so the tap handler does not also fire.
                true
            }
        }

        private fun openExpertForumInvite(obj: ExpertForum?){
            // The invite carries the kind "expert_forum", the forum id as text and a title such as
            // "MATHS EXPERT FORUM" built from the upper-cased name.
            generateDynamicLink(
                context,
                "expert_forum",
                obj?.id.toString(),
                "${obj?.name?.uppercase()} EXPERT FORUM",
                "Expert Forum Invite"
            )
        }
    }

    fun openForum(obj: ExpertForum,
                  bindingAdapterPosition: Int) {
        // A forum with no expert_forum_user goes to the welcome screen with the forum's type as
        // "level" and isRenew set to true; otherwise it opens the forum screen directly.
        if (obj.expert_forum_user==null){
            context.startForResult(
                Intent(context,
                    ExpertForumWelcomeActivity::class.java).putExtra(
                    "forum",
                    Gson().toJson(obj)
                ).putExtra("level", obj.type).putExtra("isRenew",true)
            ){
                // Hands the row position back so the caller can act on that forum once the welcome
                // screen reports back.
                ef.invoke(bindingAdapterPosition)
            }

        }else{
            context.startForResult(Intent(context, ExpertForumActivity::class.java).putExtra("forum",Gson().toJson(obj))){
                // The forum-screen path passes -1, which tells ef that no particular row is meant.
                ef.invoke(-1)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxHolder {
        return InboxHolder(RowInboxBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: InboxHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<ExpertForum>) {
        // The adapter keeps the caller's list reference rather than a copy, and
        // notifyDataSetChanged rebinds all rows with no per-item animations.
        this.list=list
        notifyDataSetChanged()
    }


}
