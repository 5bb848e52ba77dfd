// Stand-in for OneSignal 4.x (push notifications, a service these machines can't reach): the served
// 4.8.12 brings Firebase messaging and Play services, whose Task and Firebase classes would clash with
// the stand-ins here. It records the app id and does nothing else.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private var id: String? = null
    val appId: String? get() = id

    @JvmStatic
    fun setLogLevel(logLevel: LOG_LEVEL, visualLogLevel: LOG_LEVEL) {}

    @JvmStatic
    fun initWithContext(context: Context) {}

    @JvmStatic
    fun setAppId(appId: String) {
        id = appId
    }
}
