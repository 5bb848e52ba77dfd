package com.fenvenor.videopickerlib

import android.content.Intent
import com.fenvenor.videopickerlib.model.VideoModel

/**
 * Reads the result of the picker screen (util.VideoPickerUI), which the caller starts for result
 * with its own request code.
 */
object EasyVideoPicker {
    internal const val EXTRA_SELECTED_VIDEOS = "selected_videos"

    /**
     * The videos ticked in the picker, in list order, or null when the result holds none.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun getSelectedVideos(data: Intent?): ArrayList<VideoModel>? =
        data?.getSerializableExtra(EXTRA_SELECTED_VIDEOS) as? ArrayList<VideoModel>
}
