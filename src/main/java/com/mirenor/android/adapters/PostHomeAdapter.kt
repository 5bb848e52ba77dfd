/*
 * Shows forum posts in a feed and lets the user like, share, report, comment on or open each one.
 * Each holder binds a post's fields, picks the filled or outlined heart from person_like, and
 * wires the click listeners. Tapping the row or the comment button passes the post as Gson JSON to
 * ForumCommentActivity. A like tap posts to the add_post_like endpoint, and the reply's status
 * code decides whether the count goes up or down before only that row is rebound. Binding and that
 * callback share the adapter's list, and changeList replaces it wholesale.
 */
package com.mirenor.android.adapters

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
import com.mirenor.android.databinding.RowPostHomeBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.PersonLike
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.forum.ForumCommentActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dmax.dialog.SpotsDialog

class PostHomeAdapter(val context: Context, var list: MutableList<Post>): RecyclerView.Adapter<PostHomeAdapter.PostHolder>() {

    /**
     * Supplies user_2, whose id is sent as person_id when liking.
     */
    val appPref = AppPreferences(context)
    val TAG = "PostAdapter"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
        return PostHolder(RowPostHomeBinding.inflate(
            LayoutInflater.from(context) ,parent, false))
    }

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount() = list.size

    fun changeList( list: MutableList<Post>){
        this.list = list
        notifyDataSetChanged()
    }

    inner class PostHolder(val binding: RowPostHomeBinding): RecyclerView.ViewHolder(binding.root) {
        fun displayViews( obj: Post){
            binding.content.text = obj.content
            binding.category.text = obj.post_category?.name
            binding.title.text = obj.title
            binding.likes.text = obj.likes.toString()

            Picasso.get().load("$BASE_URL_IMAGES${obj.person?.picture}")
                .placeholder(R.drawable.avator)
                .centerCrop().fit().into(binding.profile)

            val likedDrawable = context.resources.getDrawable(R.drawable.ic_baseline_favorite_24)
            val unlikedDrawable = context.resources.getDrawable(R.drawable.ic_baseline_favorite_border_24)

            // A non-null person_like marks the post as liked, and addLike sets or clears it, so
            // the heart follows the last server reply.
            val targetDrawable = if( obj.person_like == null ){
                unlikedDrawable
            }else {
                likedDrawable
            }
            binding.likes.setCompoundDrawablesWithIntrinsicBounds(targetDrawable, null, null, null)

            binding.personName.text = "${obj.person?.first_name} ${obj.person?.last_name}"

            binding.date.text = obj.display_time

            // The image is hidden when picture is null or empty, but the Picasso load below still
            // runs either way.
            binding.picture.visibility = if (obj.picture.isNullOrEmpty()) View.GONE
            else View.VISIBLE

            Picasso.get()
                    .load("$BASE_URL_IMAGES${obj.picture}")
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop().fit().into(binding.picture)

            binding.writeAComment.setOnClickListener {
                context.startActivity(Intent(context, ForumCommentActivity::class.java)
                    .putExtra("post", Gson().toJson(obj)))
            }

            binding.likes.setOnClickListener { addLike(obj) }

            binding.moreAction.setOnClickListener {
                val popupMenu = PopupMenu(context, it)
                popupMenu.menuInflater.inflate(R.menu.content_report_menu, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener {
                    if (it.itemId == R.id.report_action) {
                        context.startActivity(
                            Intent(context, ReportContentActivity::class.java)
                                .putExtra("item_id", obj.id)
                                .putExtra("item_type", "prime_forum_post")
                        )
                    }
                    true
                }

                popupMenu.show()
            }

            binding.share.setOnClickListener { SharePostHelper(context).share(obj) }

            binding.picture.setOnClickListener {
                // For videos the picture acts as a thumbnail: tapping it fires the root listener,
                // which opens the comment screen instead of the image viewer.
                if( obj.type == "video" ){
                    binding.root.callOnClick()
                }else {
                    // Other posts open their single picture full-screen, with Picasso loading the
                    // url into the viewer's image view.
                    StfalconImageViewer.Builder<String>(context,
                        mutableListOf("$BASE_URL_IMAGES${obj.picture}")) { imageView, url ->
                        Picasso.get().load(url).into(imageView)
                    }.show()
                }
            }

            binding.videoIndicator.visibility = if( obj.type == "video" ) View.VISIBLE else View.GONE

            binding.root.setOnClickListener {
                context.startActivity(Intent(context, ForumCommentActivity::class.java)
                    .putExtra("post", Gson().toJson(obj)))
            }
        }

        /**
         * Toggles the like on the server. A progress dialog stays up until either callback
         * dismisses it.
         */
        private fun addLike(obj: Post) {
            val d = SpotsDialog.Builder().setContext(context).build()
            d.show()
            AndroidNetworking.post("${BASE_API}add_post_like")
                .addBodyParameter("post_id", obj.id.toString())
                .addBodyParameter("person_id", appPref.user_2?.id.toString()).build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        d.dismiss()
                        val r = Gson().fromJson(response, BasicResponse::class.java)
                        // 200 means a like was added and 201 that it was removed, so a post at 4
                        // likes becomes 5 or 3. Any other code leaves the post unchanged but still
                        // shows the message.
                        if( r.status_code == 200 ){
                            obj.likes = obj.likes + 1
                            // displayViews only checks person_like for null, so PersonLike(0) is
                            // enough to show the filled heart on rebind.
                            obj.person_like = PersonLike(0)
                        }else if( r.status_code == 201 ){
                            obj.likes = obj.likes - 1
                            obj.person_like = null
                        }

                        // Writes the post back at its position in the list and rebinds it, so
                        // the count and heart redraw from the updated fields.
                        val pos = list.indexOfFirst { it.id == obj.id }
                        // The index is -1 when the post is no longer in the current list, for
                        // example after changeList, and then no row is rebound.
                        if (pos != -1) {
                            list[pos] = obj
                            notifyItemChanged(pos)
                        }
                        Toast.makeText(context, r.status_message, Toast.LENGTH_SHORT).show()
                    }

                    // On a network or server failure the callback only logs the error fields and
                    // toasts its code, so the like count and heart stay as they were.
                    override fun onError(anError: ANError?) {
                        d.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorCode}");
                        Log.d(TAG, "onError: ${anError?.message}");
                        Log.d(TAG, "onError: ${anError?.errorBody}");
                        Log.d(TAG, "onError: ${anError?.errorDetail}");
                        Toast.makeText(context, "No Internet | ${anError?.errorCode}",
                                Toast.LENGTH_SHORT).show()
                    }
                })
        }

    }
}
