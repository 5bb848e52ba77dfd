// Stand-in for Fast Android Networking's UploadProgressListener.
package com.androidnetworking.interfaces

fun interface UploadProgressListener {
    fun onProgress(bytesUploaded: Long, totalBytes: Long)
}
