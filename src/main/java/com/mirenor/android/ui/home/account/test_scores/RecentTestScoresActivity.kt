/*
 * Loads the signed-in user's objective test scores from the server and shows them in a list.
 * onCreate inflates the layout, wires the back button and attaches an empty adapter, and only then
 * calls fetchObjectivesResults. The request callback writes to that adapter, so it must exist
 * before the request starts. A successful response replaces the adapter's list, and a failed one
 * shows a toast.
 */
package com.mirenor.android.ui.home.account.test_scores

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.RecentTestScoreAdapter
import com.mirenor.android.databinding.ActivityRecentTestScoresBinding
import com.mirenor.android.models.RecentTestScore
import com.mirenor.android.storage.AppPreferences

class RecentTestScoresActivity : AppCompatActivity() {
    private lateinit var binding : ActivityRecentTestScoresBinding
    private lateinit var adapter : RecentTestScoreAdapter
    private lateinit var appPrefs: AppPreferences
    private val TAG = "RecentTestScores"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecentTestScoresBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        binding.back.setOnClickListener {
            finish()
        }
         // The list starts empty and is filled only when the response arrives, so the screen stays
         // blank while the request is pending or after it fails.
         adapter = RecentTestScoreAdapter(this, arrayListOf())
        binding.rvAppSettings.adapter = adapter
        fetchObjectivesResults()
    }

    private fun fetchObjectivesResults() {
        // The user id is appended to the path; if no user is stored, Kotlin string concatenation
        // turns the null id into the text "null".
        AndroidNetworking.get(BASE_API+"api_get_objectives_scores/"+appPrefs.user_2?.id).build().getAsString(object : StringRequestListener{
            override fun onResponse(response: String?) {
                Log.e(">>>","::"+response)
                // Generic types are erased at runtime, so Gson needs this TypeToken to know the
                // elements are RecentTestScore.
                val type = object : TypeToken<List<RecentTestScore>>(){}.type
                val scores = Gson().fromJson<List<RecentTestScore>>(response,type)
                adapter.changeList(scores)
            }

            override fun onError(anError: ANError?) {
                Log.d(TAG, "onError: ${anError?.errorCode}")
                Log.d(TAG, "onError: ${anError?.message}")
                Log.d(TAG, "onError: ${anError?.errorBody}")
                Log.d(TAG, "onError: ${anError?.errorDetail}")
                // Every error, whatever its code, shows this same message.
                Toast.makeText(this@RecentTestScoresActivity,"No Internet Connection",Toast.LENGTH_LONG).show()
            }
        })
    }
}
