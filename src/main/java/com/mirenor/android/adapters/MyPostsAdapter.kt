/*
 * Shows the user's own forum posts in a RecyclerView, one row per Post in `list`, with buttons to
 * comment, edit, like and delete. Each bind fills the row from its Post and sets click handlers
 * that capture that Post. The like and delete requests change the shared `list` in place when
 * their replies arrive, and they find the row by object identity at that moment. Editing opens
 * another screen for a result and then calls `func` so the owner can reload. `changeList` swaps in
 * a whole new list and redraws every row.
 */
package com.mirenor.android.adapters

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowPostMyBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.PersonLike
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.forum.EditPostActivity
import com.mirenor.android.ui.home.forum.ForumCommentActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dmax.dialog.SpotsDialog

/**
 * `list` is read by binding and changed by the network callbacks, so both must see the same
 * instance; `func` is the reload hook run after the edit screen returns.
 */
class MyPostsAdapter(
    val context: AppCompatActivity,
    var list: MutableList<Post>,
    val func: () -> Unit
) : RecyclerView.Adapter<MyPostsAdapter.PostHolder>() {
    /**
     * Supplies the signed-in user's id that the like request sends as `person_id`.
     */
    val appPref = AppPreferences(context)

    inner class PostHolder(val binding: RowPostMyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Post) {
            binding.content.text = obj.content
            binding.status.text = obj.status
            binding.title.text = obj.title
            binding.likes.text = "${obj.likes}"
            // The heart icon comes only from whether `person_like` is set: filled when it is
            // non-null, outlined when it is null.
            val like = context.resources.getDrawable(R.drawable.ic_baseline_favorite_24)
            val unlike = context.resources.getDrawable(R.drawable.ic_baseline_favorite_border_24)
            binding.likes.setCompoundDrawablesWithIntrinsicBounds(
                if (obj.person_like == null)
                    unlike
                else
                    like,
                null,
                null,
                null
            )
            binding.date.text = obj.display_time
            binding.picture.visibility =
                if (obj.picture.isNullOrEmpty()) View.GONE else View.VISIBLE
            Picasso.get().load(BASE_URL_IMAGES + obj.picture)
                .placeholder(R.drawable.image_place_holder)
                .centerCrop().fit().into(binding.picture)
            // The post goes to the comment screen as JSON under the "post" extra, so that screen
            // must read the same key and model.
            binding.writeAComment.setOnClickListener {
                context.startActivity(
                    Intent(context, ForumCommentActivity::class.java)
                        .putExtra("post", Gson().toJson(obj))
                )
            }
            binding.edit.setOnClickListener {
                // The result is ignored, so `func` runs whenever the edit screen returns, whether
                // or not anything was saved.
                context.startForResult(
                    Intent(context, EditPostActivity::class.java)
                        .putExtra("post", Gson().toJson(obj))
                ) { result ->
                    func()
                }
            }
            binding.likes.setOnClickListener {
                addLike(obj)
            }
            binding.delete.setOnClickListener {
                deletePost(obj)
            }
            binding.picture.setOnClickListener {
                StfalconImageViewer.Builder<String>(
                    context,
                    mutableListOf(BASE_URL_IMAGES + obj.picture)
                ) { view, s ->
                    Picasso.get().load(s).into(view)
                }.show()
            }
            binding.root.setOnClickListener {
            }

        }

        // One endpoint toggles the like: status 200 means a like was added and 201 means it was
        // removed. For example, 5 likes becomes 6 with a filled heart after a 200, then 5 again
        // with an outline after a 201. `PersonLike(0)` only serves as a non-null marker that
        // `displayViews` reads. Any other code leaves the post unchanged but still shows the
        // server message.
        private fun addLike(obj: Post) {
            // The progress dialog is dismissed in both callbacks, so every reply path closes it.
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            AndroidNetworking.post("${BASE_API}add_post_like")
                .addBodyParameter("post_id", "${obj.id}")
                .addBodyParameter("person_id", "${appPref.user_2?.id}")
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        val result = Gson().fromJson(response, BasicResponse::class.java)
                        if (result.status_code == 200) {
                            obj.likes = obj.likes + 1
                            obj.person_like = PersonLike(0)
                        } else if (result.status_code == 201) {
                            obj.likes = obj.likes - 1
                            obj.person_like = null
                        }
                        // The post was changed in place; its row is found when the response arrives,
                        // so it follows any move of the row after the click.
                        val pos = list.indexOfFirst { it === obj }
                        if (pos != -1) notifyItemChanged(pos)
                        Toast.makeText(context, result.status_message, Toast.LENGTH_SHORT)
                            .show()
                    }

                    // On failure the post and its row stay unchanged; error details go to the log
                    // under `TAG`, and the toast shows only the error code.
                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.errorBody}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Toast.makeText(
                            context,
                            "No Internet | ${anError?.errorCode}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }

        // The row is removed only when the server answers 200. It is looked up by identity when
        // the reply arrives, because its position may have changed since the click. If
        // `changeList` has meanwhile replaced the list and the post is absent, `pos` is -1 and
        // nothing is removed, though the message still shows.
        private fun deletePost(obj: Post) {
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            AndroidNetworking.get("${BASE_API}api_delete_forum_post/${obj.id}")
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        val result = Gson().fromJson(response, BasicResponse::class.java)
                        if (result.status_code == 200) {
                            val pos = list.indexOfFirst { it === obj }
                            if (pos != -1) {
                                // The item leaves `list` before `notifyItemRemoved`, so
                                // `getItemCount` already matches the change the adapter is told
                                // about.
                                list.removeAt(pos)
                                notifyItemRemoved(pos)
                            }
                        }
                        Toast.makeText(context, result.status_message, Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.errorBody}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Toast.makeText(
                            context,
                            "No Internet | ${anError?.errorCode}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }

    }

    /**
     * Declared after the inner class but still readable from it, because the holder is inner and
     * sees the adapter's properties.
     */
    val TAG = "PostAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
        val binding = RowPostMyBinding.inflate(LayoutInflater.from(context), parent, false)
        return PostHolder(binding)
    }

    /**
     * Each bind resets all listeners on the holder, so a recycled row acts on the post now shown,
     * not on the one it showed before.
     */
    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int = list.size

    /**
     * This replaces the reference rather than copying it. Callbacks still pending afterwards
     * search the new list, so a post missing from it is no longer updated on screen.
     */
    fun changeList(list: MutableList<Post>) {
        this.list = list
        notifyDataSetChanged()
    }
}
