// Stand-in for Fast Android Networking's AndroidNetworking, which no registry here serves: the
// request builders, sent through OkHttp, and cancel by tag.
package com.androidnetworking

import com.androidnetworking.common.ANRequest
import okhttp3.OkHttpClient

object AndroidNetworking {
    internal val client = OkHttpClient()
    /** Requests sent and not yet answered on the main thread, so that a cancel also stops an answer on its way. */
    internal val pending: MutableSet<ANRequest> = java.util.Collections.synchronizedSet(mutableSetOf())

    @JvmStatic fun get(url: String) = ANRequest.GetRequestBuilder(url)

    @JvmStatic fun post(url: String) = ANRequest.PostRequestBuilder(url)

    @JvmStatic fun upload(url: String) = ANRequest.MultiPartBuilder(url)

    /** Cancels the queued and running calls with this tag; their listeners get "requestCancelledError". */
    @JvmStatic fun cancel(tag: Any) {
        val dispatcher = client.dispatcher()
        (dispatcher.queuedCalls() + dispatcher.runningCalls()).filter { it.request().tag() == tag }.forEach { it.cancel() }
        synchronized(pending) { pending.filter { it.tag == tag }.forEach { it.cancelled = true } }
    }
}
