// Stand-in for ArgPlayer's small player view, which no registry here serves: plays a playlist with the
// framework's MediaPlayer, one audio after the other, and shows the audio's name with a Play/Stop button.
package com.arges.sepan.argmusicplayer.PlayerViews

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.arges.sepan.argmusicplayer.Models.ArgAudioList

open class ArgPlayerSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs) {
    private val title = TextView(context)
    private val button = Button(context)
    private var playlist: ArgAudioList? = null
    private var repeat = false
    private var index = 0
    private var player: MediaPlayer? = null

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button)
        button.text = "Play"
        button.setOnClickListener { if (player != null) stop() else play() }
    }

    fun setPlaylistRepeat(repeat: Boolean) {
        this.repeat = repeat
    }

    fun playPlaylist(list: ArgAudioList) {
        stop()
        playlist = list
        index = 0
        play()
    }

    fun stop() {
        player?.release()
        player = null
        button.text = "Play"
    }

    private fun play() {
        val audio = playlist?.audios?.getOrNull(index) ?: return
        val name = listOfNotNull(audio.singer, audio.title).joinToString(" - ")
        title.text = name
        button.text = "Stop"
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener { next() }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            stop()
            title.text = "$name: cannot be played"
            true
        }
        try {
            mediaPlayer.setDataSource(audio.url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stop()
            title.text = "$name: cannot be played"
        }
    }

    private fun next() {
        stop()
        val list = playlist ?: return
        index = (index + 1) % list.audios.size
        if (index > 0 || repeat || list.repeat) play()
    }
}
