package com.mirenor.android.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrirex.nsimbiapp.utils.handleIncomingDeepLinks
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityHomeBinding
import com.mirenor.android.models.AppSetting
import com.mirenor.android.storage.AppPreferences

class HomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding
    val TAG = "HomeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navView: BottomNavigationView = binding.navView

        // The bottom bar switches between the four tabs of the nav host.
        val navController = findNavController(R.id.nav_host_fragment_activity_home)
        navView.setupWithNavController(navController)

        fetchAppSettings()
        // A share link that opened the app is handled once home is up.
        handleIncomingDeepLinks(this, intent)
    }

    private fun fetchAppSettings() {
        // The settings read across the app (prices, pass marks, alerts) are refreshed on every
        // start; a failed request keeps the ones stored before.
        AndroidNetworking.get("${BASE_API}api_get_app_settings")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    val settings: List<AppSetting> =
                        Gson().fromJson(response, object : TypeToken<List<AppSetting>>() {}.type)
                    AppPreferences(this@HomeActivity).saveAppSettings(settings)
                }

                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorCode} ${anError?.errorDetail}")
                }
            })
    }
}
