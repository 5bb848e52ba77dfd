/*
 * Shows the current user's own forum posts in a list. onCreate wires the back button, builds the
 * adapter and starts fetchPost. The adapter's callback also calls fetchPost, so the list is
 * reloaded from the server whenever that callback fires. fetchPost shows the spinner and requests
 * the posts as a string. It parses the response with Gson into Post objects and hands the non-null
 * ones to the adapter, hiding the spinner on either outcome.
 */
package com.mirenor.android.ui.home.my_forum_posts

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.MyPostsAdapter
import com.mirenor.android.databinding.ActivityMyForumPostsBinding
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences

class MyForumPostsActivity : AppCompatActivity() {


    private lateinit var binding: ActivityMyForumPostsBinding
    private lateinit var appPref: AppPreferences
    private lateinit var adapterPost: MyPostsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyForumPostsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }
// Must be set before fetchPost runs, because fetchPost reads the user id from it.
appPref= AppPreferences(this)
        adapterPost =
            MyPostsAdapter(this@MyForumPostsActivity, mutableListOf()) {
                fetchPost()
            }
        binding.rvPost.adapter = adapterPost
        fetchPost()

    }
    private fun fetchPost() {
        binding.progressBarPosts.visibility = View.VISIBLE
        // If user_2 or its id is null, the template writes the text null into the path.
        AndroidNetworking.get("${BASE_API}api_get_my_forum_posts/${appPref.user_2?.id}").build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::${response}")
                    binding.progressBarPosts.visibility = View.GONE
                    val list: List<Post?> =
                        Gson().fromJson(
                            response,
                            object : TypeToken<List<Post?>?>() {}.type
                        )

                    // Null entries in the JSON array are dropped, and the rest replace the whole
                    // list.
                    adapterPost.changeList(list.filterNotNull().toMutableList())
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarPosts.visibility = View.GONE

                    // Every request error gets this no-connection message, with the error code
                    // appended.
                    Toast.makeText(
                        this@MyForumPostsActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()

                }

            })
    }

}
