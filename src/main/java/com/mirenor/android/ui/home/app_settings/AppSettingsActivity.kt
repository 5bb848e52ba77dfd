/*
 * Shows the stored app settings that are flagged for in-app display as a list, and the back button
 * closes the screen.
 */
package com.mirenor.android.ui.home.app_settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.adapters.AppSettingAdapter
import com.mirenor.android.databinding.ActivityAppSettingsBinding
import com.mirenor.android.storage.AppPreferences

class AppSettingsActivity : AppCompatActivity() {

    private lateinit var appPrefs: AppPreferences
    private lateinit var binding: ActivityAppSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)

        // Only entries whose show_in_app equals 1 are listed. getAppSettings must return a
        // non-null list here, or the !! throws.
        val list = appPrefs.getAppSettings()!!.filter { it.show_in_app == 1 }.toMutableList()
        val adapter = AppSettingAdapter(this,list)
        binding.rvAppSettings.adapter = adapter

        binding.back.setOnClickListener {
            finish()
        }

    }


}
