package com.mirenor.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.SignInActivity
import com.mirenor.android.ui.SignUpActivity
import com.mirenor.server.Server
import com.squareup.picasso.PicassoProvider
import com.tiper.MaterialSpinner
import com.androidnetworking.AndroidNetworking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

    val prefs get() = AppPreferences(RuntimeEnvironment.getApplication())

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** Signs up through SignUpActivity, as a verified new phone does: the first class, the names and password. */
    fun signUp(phone: String, password: String = "secret", first: String = "Ann", last: String = "Learner"): SignUpActivity {
        prefs.logoutUser() // so that a wait for the stored person waits for this one
        val activity = Robolectric.buildActivity(SignUpActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SignUpActivity::class.java).putExtra("phone", phone)).setup().get()
        val classes = activity.findViewById<MaterialSpinner>(R.id.spinnerClass)!!
        idleUntil { classes.adapter != null }
        classes.setSelection(0)
        activity.type(R.id.first_name, first)
        activity.type(R.id.last_name, last)
        activity.type(R.id.password, password)
        activity.type(R.id.confirm_password, password)
        activity.click(R.id.button_submit)
        return activity
    }

    /** Signs in through SignInActivity. */
    fun signIn(phone: String, password: String): SignInActivity {
        prefs.logoutUser()
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.type(R.id.phone, phone)
        activity.type(R.id.password, password)
        activity.click(R.id.button_submit)
        return activity
    }

    /** Lets the test's requests answer before the next test, whose main looper would get them. */
    @After
    fun settleRequests() = idleUntil { AndroidNetworking.pending.isEmpty() }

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
