package com.fenvenor.videopickerlib.model

import java.io.Serializable

/**
 * One device video as read from MediaStore; Serializable so the picker can return a list of them
 * in its result intent. videoDuration is in milliseconds.
 */
class VideoModel : Serializable {
    var id: String? = null
    var folderName: String? = null
    var videoPath: String? = null
    var videoDuration: Long = 0
}
