/*
 * Shows one forum post, passed in as JSON through the "post" intent extra, and lets the user like
 * it, share it, open its picture or play its video, and read and add comments. onCreate parses the
 * post, wires the comment adapter and the click handlers, then starts the comment download and
 * renders the post. Each network call runs through AndroidNetworking, and its callback updates
 * objPost or the adapter and then the views. postComment holds the comment being answered and is
 * sent as parent_id. activityVisible, set in onResume and onPause, lets the video buffering
 * callback pause playback while the screen is hidden.
 */
package com.mirenor.android.ui.home.forum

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
import com.mirenor.android.App
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.adapters.PostCommentAdapter
import com.mirenor.android.custom.SharePostHelper
import com.mirenor.android.databinding.ActivityForumCommentBinding
import com.mirenor.android.helper.ExoPlayerHelper
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.PersonLike
import com.mirenor.android.models.Post
import com.mirenor.android.models.PostComment
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dmax.dialog.SpotsDialog

class ForumCommentActivity : AppCompatActivity() {
    lateinit var binding: ActivityForumCommentBinding
    /**
     * Set once in onCreate from the "post" extra. Most handlers dereference it with !!, so it must
     * parse to a non-null Post before any of them runs.
     */
    var objPost: Post? = null
    /**
     * True between onResume and onPause. Only the buffering callback in initializeVideoLogic reads
     * it.
     */
    var activityVisible = false
    private lateinit var appPref: AppPreferences
    private lateinit var adapter: PostCommentAdapter
    val TAG = "ForumCommentActivity"
    /**
     * The comment the next send replies to; null means a top-level comment. setCommentReply sets
     * it and the reply-cancel handler clears it.
     */
    var postComment: PostComment? = null
    /**
     * Created by displayPost only for posts of type "video". For other posts it stays null, so the
     * ?. calls on it do nothing.
     */
    private var playerHelper: ExoPlayerHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForumCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)
        objPost = Gson().fromJson(intent.getStringExtra("post"), Post::class.java)
        // The list starts empty and is filled by fetchPostComments. The adapter calls
        // setCommentReply when the user picks a comment to answer.
        adapter = PostCommentAdapter(this, arrayListOf(), this::setCommentReply)
        binding.rvPostComment.adapter = adapter
        binding.buttonSend.setOnClickListener { sendBody() }
        fetchPostComments()
        displayPost()

        binding.share.setOnClickListener {
            val helper = SharePostHelper(this)
            helper.share(objPost!!)

        }

        binding.likes.setOnClickListener {
            addLike()
        }

        binding.picture.setOnClickListener {
            // The viewer gets a one-element list: BASE_URL_IMAGES joined to the post's relative
            // picture path. Picasso loads each entry into the viewer's page.
            val pictureUrl = mutableListOf(BASE_URL_IMAGES + objPost!!.picture)
            StfalconImageViewer.Builder<String>(this, pictureUrl) { view, image ->
                Picasso.get().load(image).into(view)
            }.show()
        }

        binding.back.setOnClickListener {
            finish()
        }

        // The reply bar starts hidden, and only setCommentReply shows it.
        binding.replyCtn.visibility = View.GONE

        binding.replyCancel.setOnClickListener {
            binding.replyCtn.visibility = View.GONE
            // Clearing the target makes the next sendBody send an empty parent_id. sendBody also
            // runs this handler through callOnClick after a successful send.
            postComment = null
        }



    }

    private fun initializeVideoLogic() {
        // The first callback passed here does nothing. The second receives the buffering state.
        playerHelper = ExoPlayerHelper(
            binding.playerView,{},
            {buffering->
                Log.d(TAG, "onCreate: BUFF: $buffering")
                // When buffering ends while the activity is not visible, for example after
                // onPause, playback is stopped so the video does not start in the background.
                if(!buffering && !activityVisible) {
                    pauseVideo()
                } }
        )
        val proxy = App.getProxy(this)
        val proxyUrl =
            proxy.getProxyUrl((BASE_URL_IMAGES + objPost?.video))
        playerHelper?.initializePlayer(proxyUrl)
    }

    override fun onPause() {
        Log.w(TAG, "onPause: ")
        activityVisible = false
        pauseVideo()
        super.onPause()
    }

    private fun pauseVideo(){
        binding.playerView.player?.let {
            // Stops only a player that is actually playing. playerView has no player for non-video
            // posts, so nothing happens then.
            if(it.isPlaying) playerHelper?.stopPlayer()
        }
    }

    /**
     * Shows the answered comment's text in the reply bar and remembers it as the parent for
     * sendBody.
     */
    private fun setCommentReply(postComment: PostComment){
        binding.replyCtn.visibility = View.VISIBLE
        binding.replyText.setText(postComment.body)
        this.postComment = postComment

    }

    override fun onResume() {
        Log.w(TAG, "onResume: ${binding.playerView.player?.isPlaying}")
        Log.w(TAG, "onResume:: 0")
        Log.w(TAG, "onResume::: ")
        Log.w(TAG, "onResume:::: ")
        Log.w(TAG, "onResume::::: ")
        activityVisible = true
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the player before the activity goes away. The call does nothing when no video
        // was set up.
        playerHelper?.killPlayer()
        super.onDestroy()
    }
    /**
     * Toggles the like on the server and mirrors the result locally. Status 200 means a like was
     * added and 201 means one was removed. Example: with likes at 5, a 200 makes 6 with a filled
     * heart, and a 201 makes 4 with an outline heart. Any other code leaves the post unchanged but
     * still shows the server message.
     */
    private fun addLike() {
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "add_post_like")
            .addBodyParameter("post_id", objPost!!.id.toString())
            .addBodyParameter("person_id", appPref.user_2?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    val resp = Gson().fromJson(response, BasicResponse::class.java)
                    if(resp.status_code == 200) {
                        objPost!!.likes = objPost!!.likes + 1
                        // Any non-null person_like makes displayPost draw the filled heart.
                        objPost!!.person_like = PersonLike(0)
                    } else if(resp.status_code == 201) {
                        objPost!!.likes = objPost!!.likes - 1
                        objPost!!.person_like = null
                    }
                    displayPost()
                    Toast.makeText(this@ForumCommentActivity, resp.status_message, Toast.LENGTH_SHORT).show()
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Toast.makeText(
                        this@ForumCommentActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Renders the post from objPost and is safe to call again after objPost changes, as addLike
     * does. The heart icon depends only on whether person_like is null. A "video" post shows the
     * player container, and any other type shows the picture view.
     */
    fun displayPost() {
        binding.content.setText(objPost!!.content)
        binding.title.setText(objPost!!.title)
        binding.likes.setText(objPost!!.likes.toString())
        Picasso.get().load(BASE_URL_IMAGES + objPost?.person?.picture)
            .placeholder(R.drawable.avator).centerCrop().fit().into(binding.profile)
        val like = resources.getDrawable(R.drawable.ic_baseline_favorite_24)
        val unlike = resources.getDrawable(R.drawable.ic_baseline_favorite_border_24)
        binding.likes.setCompoundDrawablesWithIntrinsicBounds(
            if (objPost!!.person_like == null) unlike else like,
            null,
            null,
            null
        )
        binding.personName.setText("${objPost!!.person?.first_name} ${objPost!!.person?.last_name}")
        binding.date.setText(objPost!!.display_time)
        val isVideo = objPost?.type == "video"
        if(isVideo){
            // The player is built only on the first render. Later renders from addLike reuse it,
            // so the video is not restarted.
            if (playerHelper == null) initializeVideoLogic()
            binding.playerViewCtn.visibility = View.VISIBLE
            binding.picture.visibility = View.GONE
        } else {
            binding.playerViewCtn.visibility = View.GONE
            // The picture view is hidden when the path is null or empty, but the Picasso load
            // below still runs either way.
            binding.picture.visibility = if(objPost?.picture.isNullOrEmpty()) View.GONE else View.VISIBLE
            Picasso.get().load(BASE_URL_IMAGES + objPost!!.picture)
                .placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.picture)

        }
    }

    /**
     * Refuses an empty body, then posts the comment, with a parent_id when a reply is active.
     * After status 200 it clears the input and the reply bar and reloads the comments. Any other
     * status only shows the server message, and the typed text is kept.
     */
    private fun sendBody() {
        if (binding.body.text.isEmpty()) {
            Toast.makeText(this,"Body is needed", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "v1/api_save_forum_post_comment")
            .addBodyParameter("post_id", objPost?.id.toString())
            .addBodyParameter("parent_id", postComment?.id?.toString() ?: "")
            .addBodyParameter("person_id", appPref.user_2?.id.toString())
            .addBodyParameter("body", binding.body.text.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    val resp = Gson().fromJson(response, BasicResponse::class.java)
                    if(resp.status_code == 200) {
                        Toast.makeText(this@ForumCommentActivity, "Success", Toast.LENGTH_SHORT).show()
                        binding.body.setText("")
                        // Reuses the cancel handler so the hidden bar and the null postComment
                        // stay in step.
                        binding.replyCancel.callOnClick()
                        fetchPostComments()
                    } else {
                        Toast.makeText(this@ForumCommentActivity, resp.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(
                        this@ForumCommentActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Fetches every comment of the post by appending its id to the URL path. The response is
     * parsed as a JSON array of PostComment, which replaces the adapter's list. The spinner is
     * shown for the duration of the request.
     */
    fun fetchPostComments() {

        binding.progressBarComments.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API + "api_get_forum_post_comments/" + objPost?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBarComments.visibility = View.GONE
                    val posts: List<PostComment> = Gson().fromJson(
                        response,
                        object : TypeToken<List<PostComment>>() {}.type
                    )
                    // Replaces the list rather than appending to it, so calling this again after a
                    // send does not duplicate comments.
                    adapter.changeList(posts)
                }

                override fun onError(anError: ANError?) {
                    // On failure the adapter keeps whatever list it already showed.
                    binding.progressBarComments.visibility = View.GONE
                    Toast.makeText(
                        this@ForumCommentActivity,
                        "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }


}
