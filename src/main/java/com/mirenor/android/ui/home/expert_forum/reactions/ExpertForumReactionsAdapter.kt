/*
 * Shows one row per forum reaction, each with an icon chosen from the reaction's string code.
 * onCreateViewHolder inflates a row binding, and onBindViewHolder hands the item at that position
 * to the holder's displayViews.
 */
package com.mirenor.android.ui.home.expert_forum.reactions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowExpertForumReactionsBinding
import com.mirenor.android.models.ExpertForumReaction

/**
 * The list is public and reassignable, and getItemCount and onBindViewHolder read it directly on
 * each call.
 */
class ExpertForumReactionsAdapter (val context: Context, var list: List<ExpertForumReaction>):
    RecyclerView.Adapter<ExpertForumReactionsAdapter.ExpertForumReactionsHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertForumReactionsHolder {
        // Inflates against the parent for layout params, but does not attach the row, because
        // RecyclerView adds the view itself.
        val binding = RowExpertForumReactionsBinding.inflate(LayoutInflater.from(context),parent,false)
        return ExpertForumReactionsHolder(binding)
    }

    override fun onBindViewHolder(holder: ExpertForumReactionsHolder, position: Int) {
        val obj = list[position]
        holder.displayViews(obj)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ExpertForumReactionsHolder(val binding: RowExpertForumReactionsBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: ExpertForumReaction) {
            // Matching is exact string equality. For example, "thumb_up" shows the thumbs-up icon,
            // while "like" or "Thumb_Up" falls through to the prohibited icon.
            binding.picture.setImageResource( when(obj.reaction){
                "thumb_down" ->R.drawable.icons8_thumbs_down_96px
                "question"->R.drawable.icons8_question_mark_96px
                "wrong"->R.drawable.icons8_cross_mark_96px
                "correct" ->R.drawable.icons8_check_mark_96px
                "thumb_up" ->R.drawable.icons8_thumbs_up_96px
                else-> R.drawable.icons8_prohibited_96px
            })
            binding.root.setOnClickListener {

        }
        }

    }
}
