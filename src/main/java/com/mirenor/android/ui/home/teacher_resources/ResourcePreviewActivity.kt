package com.mirenor.android.ui.home.teacher_resources

import androidx.appcompat.app.AppCompatActivity
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.databinding.DialogAudioPlayerBinding

fun playAudioFromUrl(context: AppCompatActivity, title: String?, file_url: String?) {
    val binding = DialogAudioPlayerBinding.inflate(context.layoutInflater, null, false)
    // title and file_url may be null and are passed to the player unchanged.
    val audio = ArgAudio.createFromURL(title, null, file_url)

    // The same clip is queued twice, and repeat is on, so it keeps replaying until the dialog
    // closes.
    val list = ArgAudioList(true).add(audio).add(audio)
    binding.argmusicplayer.setPlaylistRepeat(true)
    binding.argmusicplayer.playPlaylist(list)

    val dialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setOnDismissListener {
                // Stopping on dismiss ends playback however the dialog is closed.
                binding.argmusicplayer.stop()
            }.create()

    dialog.show()
}
