// Stand-in for ArgPlayer's ArgAudio, which no registry here serves: one audio to play from a url.
package com.arges.sepan.argmusicplayer.Models

class ArgAudio private constructor(val singer: String?, val title: String?, val url: String?) {
    companion object {
        fun createFromURL(singer: String?, title: String?, url: String?) = ArgAudio(singer, title, url)
    }
}
