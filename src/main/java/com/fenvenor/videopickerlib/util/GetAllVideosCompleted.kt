package com.fenvenor.videopickerlib.util

import android.util.Log

/**
 * Runs on the main thread once the query is done: logs the count and time taken, then calls the
 * callback's onCompleted with the VideoEx as receiver.
 */
internal class GetAllVideosCompleted(val callback: GetAllVideosCallback) : (VideoEx?) -> Unit {
    override fun invoke(videoEx: VideoEx?) {
        Log.d("VideoEx", "${callback.videoMap.size} videos in ${System.currentTimeMillis() - callback.startTime} ms")
        if (videoEx != null) callback.onCompleted(videoEx)
    }
}
