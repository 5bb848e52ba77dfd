// Stand-in for PRDownloader, which no registry here serves: downloads a file over HTTP (OkHttp)
// into dir/name, reporting progress and the end on the main thread; a cancelled download reports nothing.
package com.downloader

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object PRDownloader {
    internal val client = OkHttpClient()
    internal val calls = ConcurrentHashMap<Int, Call>()
    internal val ids = AtomicInteger()

    @JvmStatic fun download(url: String?, dirPath: String?, fileName: String?) = DownloadRequestBuilder(url, dirPath, fileName)

    @JvmStatic fun cancel(downloadId: Int) {
        calls.remove(downloadId)?.cancel()
    }
}

class DownloadRequestBuilder(private val url: String?, private val dirPath: String?, private val fileName: String?) {
    /** OkHttp has no priorities: accepted and not used. */
    fun setPriority(priority: Priority) = this

    fun build() = DownloadRequest(url, dirPath, fileName)
}

class DownloadRequest(private val url: String?, private val dirPath: String?, private val fileName: String?) {
    private val main = Handler(Looper.getMainLooper())
    private var progressListener: OnProgressListener? = null

    fun setOnProgressListener(listener: OnProgressListener): DownloadRequest {
        progressListener = listener
        return this
    }

    /** Writes into "name.temp" and renames it when complete, so dir/name exists only whole. */
    fun start(listener: OnDownloadListener): Int {
        val request = Request.Builder().url(url!!).build()
        // Ids simply count up from 1 on each start, so starting the same url, folder and file name
        // twice gives two ids here, while PRDownloader derives the id from those three values and
        // gives the same one.
        val id = PRDownloader.ids.incrementAndGet()
        val call = PRDownloader.client.newCall(request)
        PRDownloader.calls[id] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (PRDownloader.calls.remove(id) != null) main.post { listener.onError(Error()) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.body()!!.use { body ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                        val file = File(dirPath, fileName)
                        val temp = File(dirPath, "$fileName.temp")
                        file.parentFile?.mkdirs()
                        val total = body.contentLength()
                        var current = 0L
                        // Each start writes the .temp file from its first byte; PRDownloader can
                        // instead resume from the bytes already there with a Range request.
                        body.byteStream().use { input ->
                            temp.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    current += n
                                    val progress = Progress(current, total)
                                    progressListener?.let { main.post { it.onProgress(progress) } }
                                }
                            }
                        }
                        if (!temp.renameTo(file)) throw IOException("cannot rename $temp")
                    }
                    if (PRDownloader.calls.remove(id) != null) main.post { listener.onDownloadComplete() }
                } catch (e: IOException) {
                    if (PRDownloader.calls.remove(id) != null) main.post { listener.onError(Error()) }
                }
            }
        })
        return id
    }
}
