/*
 * Forwards ExoPlayer events to the helper's callbacks. Playback errors go to onError, and each
 * state change tells onPlayerBuffer whether the player is now buffering and logs the state under
 * the helper's TAG.
 */
package com.mirenor.android.helper

import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

internal class PlayerListener(
    private val onError: ((ExoPlaybackException) -> Unit),
    private val onPlayerBuffer: ((Boolean) -> Unit),
    private val helper: ExoPlayerHelper
): Player.Listener{
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        onError(error as ExoPlaybackException)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // True only for STATE_BUFFERING; idle, ready and ended all report false.
        onPlayerBuffer(playbackState == Player.STATE_BUFFERING)
        Log.d(helper.TAG, "onPlayerStateChanged: $playbackState")
    }


}
