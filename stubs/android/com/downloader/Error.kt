// Stand-in for PRDownloader's Error: the download failed (no answer, a non-2xx answer or a write
// error); the app reads nothing from it.
package com.downloader

class Error
