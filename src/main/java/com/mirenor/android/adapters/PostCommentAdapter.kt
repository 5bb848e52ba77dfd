/*
 * Turns a list of PostComment items into comment rows for a RecyclerView. Each holder fills in the
 * text fields, loads the author's avatar with Picasso, and hands the comment's replies to a nested
 * PostRepliesAdapter. The reply button passes the comment to the func callback from the caller.
 * The overflow menu opens ReportContentActivity for the comment. changeList swaps the whole list
 * and redraws every row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.ReportContentActivity
import com.mirenor.android.databinding.RowPostCommentBinding
import com.mirenor.android.models.PostComment
import com.squareup.picasso.Picasso

class PostCommentAdapter(val context: Context, var list: List<PostComment>, var func: (PostComment) -> Unit): RecyclerView.Adapter<PostCommentAdapter.PostCommentHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostCommentHolder {
        return PostCommentHolder(RowPostCommentBinding.inflate(
            LayoutInflater.from(context) ,parent, false))
    }

    override fun onBindViewHolder(holder: PostCommentHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * The reference is replaced rather than copied, and notifyDataSetChanged makes the view rebind
     * all rows because no per-item difference is worked out.
     */
    fun changeList( list: List<PostComment>){
        this.list = list
        notifyDataSetChanged()
    }

    inner class PostCommentHolder(val binding: RowPostCommentBinding): RecyclerView.ViewHolder(binding.root) {
        fun displayViews( obj: PostComment){
            binding.body.text = obj.body
            // If person is null, both halves print as the text "null", since Kotlin templates
            // render null that way.
            binding.name.text = "${obj.person?.first_name} ${obj.person?.last_name}"

            // A new replies adapter is built on every bind, and replies must be non-null or the !!
            // throws.
            binding.rvReplied.adapter = PostRepliesAdapter(context , obj.replies!!)

            Picasso.get().load("$BASE_URL_IMAGES${obj.person?.picture}")
                .placeholder(R.drawable.avator)
                .centerCrop().fit().into(binding.profile)

            binding.date.text = obj.display_time

            binding.addReplyButton.setOnClickListener { func(obj) }

            binding.moreAction.setOnClickListener {
                val popupMenu = PopupMenu(context, it)
                popupMenu.menuInflater.inflate(R.menu.content_report_menu, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener {
                    // Only the report item does anything, and it sends the comment id with the
                    // type string the report screen receives.
                    if (it.itemId == R.id.report_action) {
                        context.startActivity(
                            Intent(context, ReportContentActivity::class.java)
                                .putExtra("item_id", obj.id)
                                .putExtra("item_type", "prime_forum_post_comment")
                        )
                    }
                    // Returning true marks every menu click as handled, including items other than
                    // report.
                    true
                }

                popupMenu.show()
            }

            binding.root.setOnClickListener {  }
        }
    }
}
