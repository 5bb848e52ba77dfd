package com.mirenor.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mirenor.server.Server
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The backend stand-in, started once, with the app pointed at it; and what the host does at start. */
abstract class AppTest {
    companion object {
        val server: Server = Server.start(0, 0).also {
            System.setProperty("root.ip", "http://127.0.0.1:${it.httpPort()}")
            System.setProperty("pusher.host", "127.0.0.1:${it.pusherPort()}")
        }
    }

    @Before
    fun startProviders() {
        // A device creates the manifest's providers when the app starts; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mirenor.android.com.squareup.picasso")
    }

    /** The splash moves on after 6 s on its own timer thread: the intent it starts. */
    fun waitForNextActivity(activity: Activity, seconds: Long = 10): Intent {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < end) { "no activity started" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Runs the main looper until [done] holds, while the server's answers come in. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
