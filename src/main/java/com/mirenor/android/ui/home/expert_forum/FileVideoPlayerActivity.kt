/*
 * Plays one video from a URL passed in the launching intent, through an ExoPlayerHelper bound to
 * the layout's player view. onCreate builds the helper and starts playback. onPause and onResume
 * set activityVisible, which the buffering callback reads so that pauseVideo runs if loading
 * finishes while the screen is hidden. onDestroy releases the player.
 */
package com.mirenor.android.ui.home.expert_forum

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.mirenor.android.databinding.ActivityFileVideoPlayerBinding
import com.mirenor.android.helper.ExoPlayerHelper

class FileVideoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFileVideoPlayerBinding
    private var playerHelper: ExoPlayerHelper? = null
    /**
     * Set in onCreate from the "file_url" intent extra, which must be present because the !! there
     * throws if it is missing.
     */
    private var file_url: String = ""
    private val TAG = "FileVideoPlayerActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFileVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Retrieve file URL from intent
        file_url = intent.getStringExtra("file_url")!!

        binding.back.setOnClickListener { finish() }

        // Initialize videoPlayer with the provided video URL
        initializeVideoLogic()
    }

    private fun initializeVideoLogic() {
        // The first callback gets playback errors and shows a toast; the second gets the buffering
        // state each time it changes.
        playerHelper = ExoPlayerHelper(binding.playerView, { e: ExoPlaybackException ->
            Log.e(TAG, "Playback error", e)
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_LONG).show()
        }, { isBuffering ->
            Log.d(TAG, "onCreate: BUFF: $isBuffering")
            // Pause once buffering finishes while the activity is in the background
            if (!isBuffering && !activityVisible) {
                pauseVideo()
            }
        })
        playerHelper?.initializePlayer(file_url)
    }

    /**
     * Starts false and is true only between onResume and onPause.
     */
    var activityVisible = false;

    override fun onPause() {
        Log.w(TAG, "onPause: ")
        activityVisible = false;
        pauseVideo()
        super.onPause()
    }

    private fun pauseVideo() {
        // The == true test also covers a view with no player: with no player, or one that is not
        // playing, nothing is called.
        if (binding.playerView.player?.isPlaying == true) {
            playerHelper?.stopPlayer()
        }
    }

    override fun onResume() {
        Log.w(TAG, "onResume: ${binding.playerView.player?.isPlaying}")
        Log.w(TAG, "onResume:: 0")

        Log.w(TAG, "onResume::: ")
        Log.w(TAG, "onResume:::: ")

        Log.w(TAG, "onResume::::: ")
        activityVisible = true;
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the player before the activity is torn down.
        playerHelper?.killPlayer()
        super.onDestroy()
    }
}
