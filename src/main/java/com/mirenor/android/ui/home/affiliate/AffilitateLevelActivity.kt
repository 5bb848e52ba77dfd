/*
 * Shows the direct affiliates of one person, passed in from the previous screen. The caller puts
 * that Affiliate into the "affiliate" extra as JSON. onCreate decodes it, titles the screen with
 * the person's last name and attaches an empty adapter, then calls fetchAffiliate. That method
 * posts the person's id together with the stored user's wallet id. The progress bar is shown
 * before the request and hidden in both callbacks, and a success replaces the adapter's whole list
 * with the parsed affiliates.
 */
package com.mirenor.android.ui.home.affiliate

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.AffiliateAdapter
import com.mirenor.android.databinding.ActivityAffilitateLevelBinding
import com.mirenor.android.models.Affiliate
import com.mirenor.android.storage.AppPreferences

class AffilitateLevelActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAffilitateLevelBinding
    private lateinit var adapter : AffiliateAdapter
    private var objAffiliate: Affiliate? = null
    private val TAG = "AffilitateLevelActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAffilitateLevelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is absent, getStringExtra gives null and Gson returns null, leaving
        // objAffiliate null. The title then reads "null's Affiliates".
        objAffiliate = Gson().fromJson<Affiliate>(intent.getStringExtra("affiliate"), Affiliate::class.java)
        binding.title.text = "${objAffiliate?.person?.last_name}'s Affiliates"
        adapter = AffiliateAdapter(this, arrayListOf(),1)
        binding.rvMyTree.adapter = adapter
        binding.back.setOnClickListener {
            finish()
        }
        fetchAffiliate()

    }

    private fun fetchAffiliate() {
        binding.progressBar.visibility = View.VISIBLE
        // Both parameters are built with toString on nullable values, so a missing person id, user
        // or wallet is sent as the text "null" rather than being left out.
        AndroidNetworking.post(BASE_API + "api_get_my_l1_version2")
            .addBodyParameter("parent_id", objAffiliate?.person_id.toString())
            .addBodyParameter("wallet_id",AppPreferences(this).user_2?.wallet?.id.toString())
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    // The bar is hidden before parsing, so it disappears even if the response
                    // cannot be parsed.
                    binding.progressBar.visibility = View.GONE
                    val type = object : TypeToken<List<Affiliate>>() {}.type
                    val affiliates = Gson().fromJson<List<Affiliate>>(response, type)
                    // Gson's result is copied into a new mutable list before it is handed to the
                    // adapter.
                    adapter.changeList(affiliates.toMutableList())
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    // Unlike the scores screen, this message includes the error code, so different
                    // failures can be told apart on screen.
                    Toast.makeText(this@AffilitateLevelActivity, "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG).show()
                }
            })
    }
}
