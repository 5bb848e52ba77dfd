/*
 * Reads every video row from the ContentResolver inside an Anko async context, turns each row into
 * a VideoModel and stores it in the shared videoMap under its numeric id. A row is kept only if it
 * passes the optional duration and size limits from the picker settings. Rows arrive in ascending
 * datetaken order. When reading ends, or is skipped because there is no ContentResolver, control
 * passes to GetAllVideosCompleted with this same instance, which is why it also carries startTime
 * and onCompleted.
 */
package com.fenvenor.videopickerlib.util

import android.content.ContentResolver
import android.database.Cursor
import com.fenvenor.videopickerlib.model.VideoModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.onComplete

internal class GetAllVideosCallback(val videoEx: VideoEx,
                                    val contentResolver: ContentResolver?,
                                    val projection: Array<String>?,
                                    val videoMap: MutableMap<Long, VideoModel>,
                                    val startTime: Long,
                                    val onCompleted: Any.() -> Unit
                                    ) : (AnkoAsyncContext<VideoEx>) -> Unit {
    override fun invoke(context: AnkoAsyncContext<VideoEx>) {
        if (contentResolver != null) {
            val cursor: Cursor? = contentResolver.query(
                VIDEO_URI,
                projection,
                null,
                null,
                "datetaken"
            )

            // use closes the cursor even if reading throws; a null cursor goes straight to
            // completion.
            cursor?.use {
                // The projection must include all five of these columns, because getColumnIndex
                // returns -1 for a missing one.
                val videoIdColumnIndex: Int = cursor.getColumnIndex("_id")
                val folderNameColumnIndex: Int = cursor.getColumnIndex("bucket_display_name")
                val videoPathColumnIndex: Int = cursor.getColumnIndex("_data")
                val videoDurationColumnIndex: Int = cursor.getColumnIndex("duration")
                val videoSizeColumnIndex: Int = cursor.getColumnIndex("_size")

                while (cursor.moveToNext()) {
                    val videoModel = VideoModel()

                    val videoId: Long = cursor.getLong(videoIdColumnIndex)
                    val folderName = cursor.getString(folderNameColumnIndex)
                    val videoPath = cursor.getString(videoPathColumnIndex)
                    val videoDuration: Long = cursor.getLong(videoDurationColumnIndex)
                    val videoSize = cursor.getLong(videoSizeColumnIndex)

                    videoModel.id = videoId.toString()
                    videoModel.folderName = folderName
                    videoModel.videoPath = videoPath
                    videoModel.videoDuration = videoDuration

                    // The limits are read from the shared picker settings for each row, and null
                    // means there is no limit.
                    val timeLimitMillSec: Long? = VideoPickerUI.pickerItem.timeLimit
                    val sizeLimitInBytes: Long? = VideoPickerUI.pickerItem.sizeLimit

                    //Example: timeLimitMillSec = 10000 mill sec
                    // if duration of the video is equal or below than limit then only put
                    if (timeLimitMillSec != null) {
                        if (videoDuration <= timeLimitMillSec) {
                            videoMap[videoId] = videoModel
                        }
                    }

                    // the size limit decides last: a too large video is dropped again
                    if (sizeLimitInBytes != null) {
                        // Worked example: with a time limit of 10000 and a size limit of 5000000,
                        // a 3000000-byte clip lasting 12000 ms fails the duration check and is
                        // removed, while one lasting 9000 ms stays.
                        if (videoSize <= sizeLimitInBytes &&
                            (timeLimitMillSec == null || videoDuration <= timeLimitMillSec)) {
                            videoMap[videoId] = videoModel
                        } else {
                            videoMap.remove(videoId)
                        }
                    }

                    if (timeLimitMillSec == null && sizeLimitInBytes == null) {
                        videoMap[videoId] = videoModel
                    }
                }
                cursor.close()
            }
        }

        // This runs whether or not a query was made, and hands the context's VideoEx reference,
        // which may be null, to GetAllVideosCompleted.
        context.onComplete{

            GetAllVideosCompleted(this@GetAllVideosCallback).invoke(it)

        }

    }
}
