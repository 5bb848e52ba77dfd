/*
 * Shows an animated splash image, sets up OneSignal push messaging and, after a delay, chooses the
 * next screen from stored preferences: HomeActivity when a saved user exists, otherwise
 * WelcomeActivity on the first run or PhoneNumberActivity after that. The timer that makes this
 * choice is cancelled in onDestroy, so leaving the splash early does not launch a screen.
 */
package com.mirenor.android.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.onesignal.OneSignal
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivitySplashBinding
import com.mirenor.android.storage.AppPreferences
import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var appPrefs:AppPreferences
    private val APP_ID = "YOUR_ONESIGNAL_APP_ID"
    /**
     * java.util.Timer runs its task on its own background thread, not on the main thread.
     */
    private val timer = Timer()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Glide.with(this)
            .load(R.drawable.splash_gif_v2)
            .centerCrop()
            .into(binding.picture)

        // Logging set to help debug issues, remove before releasing your app.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(APP_ID)

        appPrefs = AppPreferences(this)
        // 6000 ms delay, so the choice is made six seconds after creation.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // A non-null user_2 is what this screen treats as being signed in.
                if (appPrefs.user_2 != null) {
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                }else {
                    if (appPrefs.getIsFirstTimeIntro()) {
                        startActivity(Intent(this@SplashActivity, WelcomeActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, PhoneNumberActivity::class.java))

                    }
                }
                // Finishing the splash keeps it out of the back stack of whichever screen was
                // started.
                finish()
            }
        }, 6000)
    }

    override fun onDestroy() {
        // Cancelling drops the pending task if it has not run yet, so a destroyed splash starts no
        // activity.
        timer.cancel()
        super.onDestroy()
    }
}
