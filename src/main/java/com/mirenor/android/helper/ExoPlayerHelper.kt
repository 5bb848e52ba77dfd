/*
 * Wraps one ExoPlayer instance that streams a single progressive media URL into a StyledPlayerView
 * and loops it forever. initializePlayer builds the player with short buffers, attaches the
 * PlayerListener and the view, then prepares and starts playback. stopPlayer and pausePlayer act
 * on the player only while it exists and do nothing otherwise. killPlayer releases it and clears
 * the player, the source and the view binding, so a later initializePlayer starts from scratch.
 * Errors and buffering changes reach the caller through the onError and onPlayerBuffer callbacks
 * via PlayerListener.
 */
package com.mirenor.android.helper

import android.net.Uri
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * ExoPlayerHelper is a helper class that helps with managing ExoPlayer
 * */

class ExoPlayerHelper(
    private val playerView: StyledPlayerView,
    private val onError: ((ExoPlaybackException) -> Unit),
    private val onPlayerBuffer: ((Boolean) -> Unit)
) {

    /**
     * Null before initializePlayer and after killPlayer, which is why every use goes through ?.
     * calls.
     */
    private var exoPlayer: ExoPlayer? = null
    private var mediaSource: ProgressiveMediaSource? = null

    /**listener to motor events
     * handeled by helper itself for the sake of interfering in the motor events
     * e.g get notified when video is buffering
     * */
    private val playerListener = PlayerListener(onError, onPlayerBuffer, this)

    fun stopPlayer() {
        exoPlayer?.stop()
    }

    fun pausePlayer() {
        exoPlayer?.pause()
    }

    val TAG = "PlayerActivity"

    fun initializePlayer(url: String) {

        //build custom loadControl builder
        val builder = DefaultLoadControl.Builder()
        // Min and max buffer are both 2500 ms, so the player keeps at most about 2.5 s loaded
        // ahead; playback starts, or resumes after a rebuffer, once 2000 ms is buffered.
        builder.setBufferDurationsMs(2500, 2500, 2000, 2000)
        val loadController: LoadControl = builder.build()

        exoPlayer = ExoPlayer.Builder(playerView.context)
            .setLoadControl(loadController)
            .build()
        // Restarts the item from the beginning each time it ends.
        exoPlayer?.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer?.addListener(playerListener)
        playerView.player = exoPlayer
        // Set the media source to be played.

        val userAgent = Util.getUserAgent(playerView.context, "Prime Learn")
        mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(
                playerView.context,
                userAgent
            )
        ).createMediaSource(
            MediaItem.fromUri(
                Uri.parse(url)
            )
        )
        exoPlayer?.addMediaSource(mediaSource as ProgressiveMediaSource)
        exoPlayer?.prepare()
        exoPlayer?.playWhenReady = true

    }


    fun killPlayer() {
        if (exoPlayer != null) {
            exoPlayer?.release()
            // Dropping the reference turns later stop and pause calls into no-ops instead of calls
            // on a released player.
            exoPlayer = null
            mediaSource = null
            playerView.player = null
        }
    }



}
