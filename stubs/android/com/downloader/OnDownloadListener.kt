// Stand-in for PRDownloader's OnDownloadListener.
package com.downloader

interface OnDownloadListener {
    fun onDownloadComplete()

    fun onError(error: Error?)
}
