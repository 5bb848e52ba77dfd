/*
 * Shows forum posts by category: categories are loaded from the API first, and picking one in the
 * category list loads that category's posts into a second list. Both requests go through
 * AndroidNetworking, come back as JSON strings and are parsed with Gson, and each one shows its
 * own progress bar until it answers. The category adapter also holds shared state: its selected
 * item decides which posts are reloaded after a new post, and its list is sent to NewPostActivity.
 * Network failures show a long toast.
 */
package com.mirenor.android.ui.home.forum

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.PostAdapter
import com.mirenor.android.adapters.PostCategoryAdapter
import com.mirenor.android.databinding.ActivityForumBinding
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences

class ForumActivity: AppCompatActivity() {

    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityForumBinding

    private lateinit var adapterPostCategory: PostCategoryAdapter
    private lateinit var adapterPost: PostAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefs = AppPreferences(this)

        // The click callback passes the tapped category straight to fetchPost, so that category's
        // posts are loaded without waiting for the adapter's selection.
        adapterPostCategory = PostCategoryAdapter(this, arrayListOf()) { p -> fetchPost(p) }
        binding.rvPostCategory.adapter = adapterPostCategory

        adapterPost = PostAdapter(this, arrayListOf())
        binding.rvPost.adapter = adapterPost

        binding.buttonNewPost.setOnClickListener {
            // Categories go across as one JSON string under "post_categories", so NewPostActivity
            // needs no second request for them. The result callback calls fetchPost with no
            // argument, so the posts are reloaded for the category that is currently selected.
            startForResult(Intent(this, NewPostActivity::class.java).putExtra("post_categories", Gson().toJson(adapterPostCategory.list))) {
                fetchPost()
            }
        }

        fetchPostCategory()

        binding.back.setOnClickListener { finish() }
    }

    /**
     * Each call starts a new request, and the next response to arrive replaces the whole post
     * list.
     */
    private fun fetchPost(postCategory: PostCategory? = null) {
        binding.progressBarPosts.visibility = View.VISIBLE
        // Falls back to the currently selected category when none is given
        AndroidNetworking.get("${BASE_API}api_get_forum_posts/${(postCategory ?: adapterPostCategory.selected)?.id}?person_id=${appPrefs.user_2?.id}")
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::${response}")
                    binding.progressBarPosts.visibility = View.GONE

                    val list: List<Post> = Gson().fromJson(response, object: TypeToken<List<Post>>() {}.type)
                    // The parsed list is turned into a mutable copy because changeList takes a
                    // MutableList here.
                    adapterPost.changeList(list.toMutableList())
                }
                override fun onError(anError: ANError?) {
                    binding.progressBarPosts.visibility = View.GONE

                    // The error code is added to the toast text, and anError may be null.
                    Toast.makeText(this@ForumActivity, "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun fetchPostCategory() {
        binding.progressBarPostCategories.visibility = View.VISIBLE
        AndroidNetworking.get("${BASE_API}api_get_post_categories")
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::${response}")
                    binding.progressBarPostCategories.visibility = View.GONE

                    val list: List<PostCategory> = Gson().fromJson(response, object: TypeToken<List<PostCategory>>() {}.type)
                    // The categories are put in place before select(0) runs, so index 0 refers to
                    // the first item of this response.
                    adapterPostCategory.changeList(list)

                    // The first category becomes the selection that fetchPost falls back to when
                    // it gets no argument.
                    adapterPostCategory.select(0)
                }
                override fun onError(anError: ANError?) {
                    binding.progressBarPostCategories.visibility = View.GONE

                    Toast.makeText(this@ForumActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

}
