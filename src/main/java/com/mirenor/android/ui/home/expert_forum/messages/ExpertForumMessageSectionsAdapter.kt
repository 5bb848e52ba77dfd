/*
 * Displays expert forum messages as numbered "Session" rows in a RecyclerView, each showing a
 * status-colored bubble, the author's type, name, name color and avatar, the message text and its
 * time. The adapter keeps the RecyclerView it is attached to, so add can append a message and
 * scroll to it, while changeList swaps the whole backing list. Tapping a row opens the section
 * preview activity with the row position and with the forum and message serialized to JSON by
 * Gson.
 */
package com.mirenor.android.ui.home.expert_forum.messages

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowExpertForumMessagesSectionBinding
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.sections.ExpertForumSectionPreviewActivity
import com.squareup.picasso.Picasso

class ExpertForumMessageSectionsAdapter(
    val context: Context,
    var list: MutableList<ExpertForumMessage>,
    val expertForum: ExpertForum?
) : RecyclerView.Adapter<ExpertForumMessageSectionsAdapter.ExpertForumMessageHolder>() {
    private val TAG = "ExpertForumMessageAdapt"
    /**
     * Set only after the adapter is attached; until then add still inserts the item but does not
     * scroll.
     */
    var rv: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    /**
     * Inserts at the current end, notifies only that slot, then scrolls to the new last row; e.g.
     * with 3 items the new one goes to index 3, which is also the scroll target.
     */
    fun add(ef: ExpertForumMessage) {
        val size = list.size
        list.add(size, ef)
        notifyItemInserted(size)
        rv?.scrollToPosition(list.size - 1)
    }

    inner class ExpertForumMessageHolder(val binding: RowExpertForumMessagesSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: ExpertForumMessage) {
            // The label is 1-based from the holder's current adapter position, so row 0 reads
            // "Session 1".
            binding.messageType.text = "Session ${bindingAdapterPosition + 1}"
            // Status "correct" picks the green background and "wrong" the red one; any other
            // value, including null, falls back to the default bubble.
            binding.messageBg.setBackgroundResource(if (obj.message_status == "correct") R.drawable.class_green_bg else if (obj.message_status == "wrong") R.drawable.class_red_bg else R.drawable.bg_expert_forum_bubble_other)
            val expertForumUser = obj.expert_forum_user
            binding.type.text = obj.expert_forum_user?.type
            binding.message.text = obj.message
            binding.time.text = obj.display_time
            // The stored color is expected as hex digits without the leading '#', which is
            // prepended here.
            binding.name.setTextColor(Color.parseColor("#" + expertForumUser?.color))
            binding.name.text =
                expertForumUser?.first_name.plus(" ").plus(expertForumUser?.last_name)
            Picasso.get().load(BASE_URL_IMAGES + expertForumUser?.picture)
                .placeholder(R.drawable.avator).centerCrop().fit()
                .into(binding.profile)
            // The position is read when the row is tapped rather than when it is bound, so it
            // follows any moves made since binding.
            binding.root.setOnClickListener {
                context.startActivity(
                    Intent(
                        context,
                        ExpertForumSectionPreviewActivity::class.java
                    )
                        .putExtra("position", bindingAdapterPosition)
                        .putExtra("forum", Gson().toJson(expertForum))
                        .putExtra("message", Gson().toJson(obj))
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertForumMessageHolder {
        return ExpertForumMessageHolder(RowExpertForumMessagesSectionBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ExpertForumMessageHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the given list itself as the backing list and redraws every row, since no per-item
     * changes are computed.
     */
    fun changeList(list: MutableList<ExpertForumMessage>) {
        this.list = list
        notifyDataSetChanged()
    }

}
