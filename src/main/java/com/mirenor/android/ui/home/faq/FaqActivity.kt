/*
 * Shows a list of frequently asked questions fetched from the server, and offers buttons that open
 * the support channels outside the app. onCreate must set up the binding and attach an empty
 * adapter before fetchFAQ runs, because the asynchronous response fills that adapter through
 * changeList. A failed request leaves the list empty and shows a toast with the error code. The
 * link buttons hand their addresses to whatever app handles a view intent.
 */
package com.mirenor.android.ui.home.faq

import android.content.Intent
import android.net.Uri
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
import com.mirenor.android.R
import com.mirenor.android.adapters.FaqAdapter
import com.mirenor.android.databinding.ActivityFaqBinding
import com.mirenor.android.models.Faq

class FaqActivity: AppCompatActivity() {
    private lateinit var binding: ActivityFaqBinding
    private lateinit var adapter: FaqAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaqBinding.inflate(layoutInflater)

        setContentView(binding.root)

        adapter = FaqAdapter(this, ArrayList<Faq>())
        binding.rvFaq.adapter = adapter

        initializeSocialContacts()

        fetchFAQ()

        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun fetchFAQ(){
        AndroidNetworking.get("${BASE_API}api_faq")
            .build()
            .getAsString(object : StringRequestListener {
                // Runs when the GET completes. The body is parsed as a JSON array of Faq objects
                // through a TypeToken, because a generic List type cannot be passed as a plain
                // class.
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    val list: List<Faq> = Gson().fromJson(response, object :
                        TypeToken<List<Faq>>(){}.type   )

                    adapter.changeList(list)

                }

                override fun onError(anError: ANError?) {


                    // anError may be null, in which case the message shows null in place of the
                    // code.
                    Toast.makeText(this@FaqActivity, "No Internet Connection | ${anError?.errorCode}", Toast.LENGTH_LONG).show()
                }
            })
    }

    fun initializeSocialContacts() {
        binding.contactWebsite.setOnClickListener { openUrl("https://studyhub.example/") }
        binding.contactFacebook.setOnClickListener { openUrl("https://www.facebook.com/studyhub") }
        binding.contactYoutube.setOnClickListener { openUrl("https://www.youtube.com/channel/STUDYHUB_CHANNEL_ID") }
        binding.contactWhatsapp.setOnClickListener {
            // The WhatsApp link is built by placing the support_phone string resource in the phone
            // query parameter.
            val uri = Uri.parse(
                String.format(
                    "https://api.whatsapp.com/send?phone=%s",
                    getString(R.string.support_phone)
                )
            )
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        binding.contactInstagram.setOnClickListener { openUrl("https://www.instagram.com/studyhub/") }
        binding.contactTwitter.setOnClickListener { openUrl("https://twitter.com/StudyHubApp/") }
    }


    fun openUrl(urlSting: String) {
        var url = urlSting
        // Prepend a scheme when the address has none
        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://$urlSting"
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
    }
}
