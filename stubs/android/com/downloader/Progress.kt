// Stand-in for PRDownloader's Progress: bytes written so far and the whole size (-1 when the server
// does not say).
package com.downloader

class Progress(val currentBytes: Long, val totalBytes: Long)
