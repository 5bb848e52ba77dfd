// Stand-in for Fast Android Networking's AndroidNetworking, which no registry here serves: the
// request builders, sent through OkHttp, and cancel by tag.
package com.androidnetworking

import com.androidnetworking.common.ANRequest
import okhttp3.OkHttpClient

object AndroidNetworking {
    internal val client = OkHttpClient()

    @JvmStatic fun get(url: String) = ANRequest.GetRequestBuilder(url)

    @JvmStatic fun post(url: String) = ANRequest.PostRequestBuilder(url)

    @JvmStatic fun upload(url: String) = ANRequest.MultiPartBuilder(url)

    /** Cancels the queued and running calls with this tag; their listeners get "requestCancelledError". */
    @JvmStatic fun cancel(tag: Any) {
        val dispatcher = client.dispatcher()
        (dispatcher.queuedCalls() + dispatcher.runningCalls()).filter { it.request().tag() == tag }.forEach { it.cancel() }
    }
}
