// Stand-in for AndroidVideoCache's HttpProxyCacheServer, which no registry here serves: no local
// caching proxy runs, so the player streams the url it is given.
package com.danikula.videocache

import android.content.Context

class HttpProxyCacheServer(context: Context) {
    fun getProxyUrl(url: String): String = url
}
