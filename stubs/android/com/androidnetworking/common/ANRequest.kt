// Stand-in for Fast Android Networking's ANRequest and its builders: GET, url-encoded form POST and
// multipart upload through OkHttp's dispatcher; the listener is called on the main thread.
package com.androidnetworking.common

import android.os.Handler
import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.androidnetworking.interfaces.UploadProgressListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import java.io.File
import java.io.IOException
import java.net.URLConnection

class ANRequest internal constructor(private val url: String, private val body: RequestBody?, internal val tag: Any?) {
    @Volatile internal var cancelled = false
    private val main = Handler(Looper.getMainLooper())
    private var uploadProgressListener: UploadProgressListener? = null

    fun setUploadProgressListener(listener: UploadProgressListener): ANRequest {
        uploadProgressListener = listener
        return this
    }

    fun getAsString(listener: StringRequestListener) {
        val sent = uploadProgressListener?.let { progress -> body?.let { counting(it, progress) } } ?: body
        val request = Request.Builder().url(url).tag(tag).apply { if (sent != null) post(sent) }.build()
        AndroidNetworking.pending.add(this)
        AndroidNetworking.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { AndroidNetworking.pending.remove(this@ANRequest); listener.onError(failure(call, e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    return onFailure(call, e)
                }
                main.post {
                    AndroidNetworking.pending.remove(this@ANRequest)
                    when {
                        call.isCanceled || cancelled -> listener.onError(failure(call, IOException("Canceled")))
                        response.isSuccessful -> listener.onResponse(text)
                        else -> listener.onError(ANError(null).apply {
                            errorCode = response.code()
                            errorBody = text
                            errorDetail = "responseFromServerError"
                        })
                    }
                }
            }
        })
    }

    /** The error of a call that got no answer, or whose answer came after its cancel. */
    private fun failure(call: Call, e: IOException) = ANError(e.toString(), e).apply {
        errorDetail = if (call.isCanceled || cancelled) "requestCancelledError" else "connectionError"
    }

    /** The body, reporting on the main thread how many of its bytes have been written. */
    private fun counting(body: RequestBody, listener: UploadProgressListener) = object : RequestBody() {
        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            val counted = Okio.buffer(object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val now = written
                    main.post { listener.onProgress(now, total) }
                }
            })
            body.writeTo(counted)
            counted.flush()
        }
    }

    class GetRequestBuilder(private val url: String) {
        /**
         * This builder has no setTag, unlike the library's GET builder, so a GET built here
         * carries no tag and AndroidNetworking.cancel never reaches it; headers, query parameters
         * and the library's other builder options are missing too.
         */
        fun build() = ANRequest(url, null, null)
    }

    class PostRequestBuilder(private val url: String) {
        private val form = FormBody.Builder()
        private var tag: Any? = null

        /** A null value leaves the parameter out. */
        fun addBodyParameter(key: String, value: String?): PostRequestBuilder {
            if (value != null) form.add(key, value)
            return this
        }

        fun setTag(tag: Any): PostRequestBuilder {
            this.tag = tag
            return this
        }

        fun build() = ANRequest(url, form.build(), tag)
    }

    class MultiPartBuilder(private val url: String) {
        private val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)

        /** A null value leaves the parameter out. */
        fun addMultipartParameter(key: String, value: String?): MultiPartBuilder {
            if (value != null) multipart.addFormDataPart(key, value)
            return this
        }

        /** A null file leaves the part out. */
        fun addMultipartFile(key: String, file: File?): MultiPartBuilder {
            if (file == null) return this
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            multipart.addFormDataPart(key, file.name, RequestBody.create(MediaType.parse(type), file))
            return this
        }

        /**
         * This builder has no setTag, unlike the library's multipart builder, so an upload built
         * here always has a null tag and can't be cancelled by tag.
         */
        fun build() = ANRequest(url, multipart.build(), null)
    }
}
