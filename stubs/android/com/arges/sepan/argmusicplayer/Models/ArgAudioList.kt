// Stand-in for ArgPlayer's ArgAudioList, which no registry here serves: the audios to play in order,
// from the start again when repeat is on.
package com.arges.sepan.argmusicplayer.Models

class ArgAudioList(val repeat: Boolean) {
    val audios = ArrayList<ArgAudio>()

    fun add(audio: ArgAudio): ArgAudioList {
        audios.add(audio)
        return this
    }
}
