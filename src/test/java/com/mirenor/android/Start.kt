/*
 * Runs the launcher path once: the splash, then the screen it starts, printing that screen's class
 * name and each visible, non-blank text in its window.
 */
package com.mirenor.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mirenor.android.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: the launcher activity against the backend stand-in, past the splash. */
@RunWith(RobolectricTestRunner::class)
class Start : AppTest() {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = waitForNextActivity(splash)
        // The next screen's class is loaded by name from the splash's intent, so the printout
        // follows whichever screen the splash chose.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        idleUntil { true }
        println("Screen: ${screen.javaClass.simpleName}")
        fun texts(view: View): List<String> = when {
            // A view that is not visible drops its whole subtree from the printout.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(screen.window.decorView).forEach { println("  $it") }
    }
}
