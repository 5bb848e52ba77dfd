package com.fenvenor.videopickerlib.util

import android.content.Context
import android.provider.MediaStore
import com.fenvenor.videopickerlib.model.VideoModel
import org.jetbrains.anko.doAsync

/**
 * Where the device's videos are queried.
 */
val VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

/**
 * Loads the device's videos off the main thread through GetAllVideosCallback. The columns are
 * the five that GetAllVideosCallback reads.
 */
class VideoEx(val context: Context) {
    private val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.SIZE
    )

    /**
     * onLoaded gets the videos, oldest first, on the main thread.
     */
    fun getAllVideos(onLoaded: (List<VideoModel>) -> Unit) {
        val videoMap = LinkedHashMap<Long, VideoModel>()
        val callback = GetAllVideosCallback(this, context.contentResolver, projection, videoMap,
            System.currentTimeMillis()) { onLoaded(videoMap.values.toList()) }
        doAsync { callback(this) }
    }
}
