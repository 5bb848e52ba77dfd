/*
 * Shows the replies to a forum post comment in a RecyclerView, one row per PostComment. The
 * adapter holds the current list and hands each element to PostCommentHolder, which fills in the
 * author's name, avatar, body and time. It also wires an overflow menu whose only action opens
 * ReportContentActivity for that reply, and changeList swaps the whole list and redraws every row.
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
import com.mirenor.android.databinding.RowCommentRepliedBinding
import com.mirenor.android.models.PostComment
import com.squareup.picasso.Picasso

/**
 * list is read on every bind and count, so replacing it by hand without a notify call leaves the
 * rows out of step; changeList does both.
 */
class PostRepliesAdapter(val context: Context, var list: List<PostComment>) : RecyclerView.Adapter<PostRepliesAdapter.PostCommentHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostCommentHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = RowCommentRepliedBinding.inflate(LayoutInflater.from(context),parent,false)
        return PostCommentHolder(binding)

    }

    override fun onBindViewHolder(holder: PostCommentHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<PostComment>){
        this.list = list
        // This is a full refresh with no diff, so every visible row is rebound even if only one
        // reply changed.
        notifyDataSetChanged()
    }

    inner class PostCommentHolder(val binding: RowCommentRepliedBinding): RecyclerView.ViewHolder(binding.root){

        fun displayViews(obj: PostComment){

            binding.body.text = obj.body


            // When person is null, each half of the template is left empty.
            binding.name.text = "${obj.person?.first_name.orEmpty()} ${obj.person?.last_name.orEmpty()}".trim()

            // The URL is BASE_URL_IMAGES followed by the person's picture path; the avator
            // drawable shows while loading, and fit with centerCrop scales the image to the
            // profile view's size.
            Picasso.get()
                .load(BASE_URL_IMAGES + obj.person?.picture)
                .placeholder(R.drawable.avator)
                .centerCrop()
                .fit()
                .into(binding.profile)

            binding.date.text = obj.display_time

            binding.moreAction.setOnClickListener {

                PopupMenu(context,it).apply {
                    menuInflater.inflate(R.menu.content_report_menu,this.menu)
                    setOnMenuItemClickListener { item ->
                        when(item.itemId){
                            R.id.report_action -> {
                                // The report screen gets the reply's id under item_id and a fixed
                                // type string under item_type.
                                context.startActivity(
                                    Intent(
                                        context,
                                        ReportContentActivity::class.java)
                                        .putExtra("item_id",obj.id)
                                        .putExtra("item_type","prime_forum_post_comment_reply")
                                )
                            }
                        }
                        // Returning true marks every menu click as handled, including any item
                        // other than report_action.
                        true
                    }
                }.show()
            }

            binding.root.setOnClickListener {

            }
        }
    }

}
