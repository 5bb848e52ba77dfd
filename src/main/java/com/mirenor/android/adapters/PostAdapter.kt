/*
 * Shows forum posts in a RecyclerView, one row per post, and wires each row's actions.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the post at that position to
 * displayViews, which fills the text and images and sets every click listener. Tapping the like
 * count sends a request to the server. When the reply arrives, the post object is changed in place
 * and its row is rebound. The holders read the adapter's mutable list, which changeList replaces
 * as a whole.
 */
package com.mirenor.android.adapters

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.ReportContentActivity
import com.mirenor.android.custom.SharePostHelper
import com.mirenor.android.databinding.RowPostBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.PersonLike
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.forum.ForumCommentActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer

import dmax.dialog.SpotsDialog

/**
 * The list is read by position on each bind and searched by identity after a like reply, so it
 * must hold the same Post instances the rows were bound from.
 */
class PostAdapter(val context: Context,var list: MutableList<Post>):
    RecyclerView.Adapter<PostAdapter.PostHolder>() {
    /**
     * Supplies the id sent as person_id with each like request.
     */
    val appPref = AppPreferences(context)
    val TAG = "PostAdapter"

    inner class PostHolder(val binding: RowPostBinding): RecyclerView.ViewHolder(binding.root){
        /**
         * Runs on every bind, including rebinds of recycled rows, so each listener is set again
         * here and captures the current post rather than one shown earlier in this row.
         */
        fun displayViews(post: Post){
            binding.content.text = post.content
            binding.title.text = post.title
            binding.likes.text = post.likes.toString()
            Picasso.get().load(BASE_URL_IMAGES+post.person?.picture)
                .placeholder(R.drawable.avator)
                .centerCrop()
                .fit()
                .into(binding.profile)
            val loveIcon = context.resources.getDrawable(R.drawable.ic_baseline_favorite_24)
            val loveIconOff = context.resources.getDrawable(R.drawable.ic_baseline_favorite_border_24)
            // The heart is filled when person_like is non-null and outlined when it is null;
            // addLike switches between exactly these two states, so a rebind shows the toggled
            // heart.
            binding.likes.setCompoundDrawablesWithIntrinsicBounds(if(post.person_like == null)loveIconOff else loveIcon,null,null,null)
            binding.personName.text = "${post.person?.first_name} ${post.person?.last_name}"
            binding.date.text = post.display_time
            binding.picture.visibility = if(post.picture.isNullOrEmpty()) View.GONE else View.VISIBLE

            Picasso.get().load(BASE_URL_IMAGES+post.picture)
                .placeholder(R.drawable.image_place_holder)
                .centerCrop()
                .fit()
                .into(binding.picture)

            // The post travels as a JSON string under "post", so the comment screen works on its
            // own copy rather than this list's instance.
            binding.writeAComment.setOnClickListener {
                context.startActivity(Intent(context,ForumCommentActivity::class.java)
                    .putExtra("post",Gson().toJson(post)))
            }

            binding.likes.setOnClickListener {
                addLike(post)
            }

            binding.moreAction.setOnClickListener { view ->
                val popup = PopupMenu(context, view)
                popup.menuInflater.inflate(R.menu.content_report_menu, popup.menu)

                popup.setOnMenuItemClickListener { item ->
                    when(item.itemId){
                        // The report screen gets the post id plus the fixed item type
                        // "prime_forum_post".
                        R.id.report_action -> {
                            context.startActivity(Intent(context,ReportContentActivity::class.java)
                                .putExtra("item_id",post.id)
                                .putExtra("item_type","prime_forum_post"))
                        }
                    }
                    // Returning true marks every menu click as handled, including ids other than
                    // report_action, which do nothing.
                    true
                }
                popup.show()
            }

            binding.picture.setOnClickListener {
                // For videos the picture tap is forwarded to the root listener, so it opens the
                // comment screen just as a row tap does.
                if(post.type == "video"){
                    binding.root.callOnClick()
                }else{
                    // Non-video pictures open full screen in a viewer given a one-image list.
                    StfalconImageViewer.Builder<String>(context, mutableListOf(BASE_URL_IMAGES+post.picture)) { view, image ->
                        Picasso.get()
                            .load(image)
                            .into(view)
                    }.show()
                }
            }

            binding.videoIndicator.visibility = if(post.type=="video") View.VISIBLE else View.GONE

            binding.share.setOnClickListener { SharePostHelper(context).share(post) }

            binding.root.setOnClickListener {
                context.startActivity(Intent(context,ForumCommentActivity::class.java)
                    .putExtra("post",Gson().toJson(post)))
            }
        }

        /**
         * Shows a progress dialog, then posts post_id and person_id to add_post_like; the server
         * decides whether the tap adds or removes the like.
         */
        private fun addLike(post: Post){
            val loading: AlertDialog = SpotsDialog.Builder().setContext(context).build()
            loading.show()
            AndroidNetworking.post(BASE_API+"add_post_like")
                .addBodyParameter("post_id",post.id.toString())
                .addBodyParameter("person_id",appPref.user_2?.id.toString())
                .build()
                .getAsString(object : StringRequestListener{
                    override fun onResponse(response: String?) {
                        loading.dismiss()
                        val mResponse = Gson().fromJson(response,BasicResponse::class.java)
                        // 200: like added, 201: like removed
                        if(mResponse.status_code == 200){
                            // For example, 4 likes and status 200 become 5. PersonLike(0) only
                            // needs to be non-null to satisfy the heart check in displayViews.
                            post.likes += 1
                            post.person_like = PersonLike(0)
                        }
                        else if(mResponse.status_code == 201){
                            post.likes -= 1
                            post.person_like = null
                        }
                        // The post is looked up when the response arrives, not at tap time, because
                        // the row may have moved while the request ran.
                        val pos = list.indexOfFirst { it === post }
                        // Rebinding this one row redraws both the count and the heart from the
                        // post, which was changed in place.
                        if(pos != -1) notifyItemChanged(pos)
                        // The server message is shown for any status; codes other than 200 and 201
                        // leave the post unchanged.
                        Toast.makeText(context,mResponse.status_message,Toast.LENGTH_SHORT).show()
                    }

                    // On failure the post and its count stay as they were; only the dialog is
                    // closed and the error details are logged.
                    override fun onError(anError: ANError?) {
                        loading.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.errorBody}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Toast.makeText(context,"No Internet | ${anError?.errorCode}",Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * The row is inflated against the parent for its layout params but not attached, because
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
        val binding = RowPostBinding.inflate(LayoutInflater.from(context), parent, false)
        return PostHolder(binding)
    }

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * If a like reply is still pending for a post that is not in the new list, indexOfFirst
     * returns -1 and no row is redrawn.
     */
    fun changeList(list: MutableList<Post>){
        this.list = list
        notifyDataSetChanged()
    }
}
