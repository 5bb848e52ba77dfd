/*
 * Lists the stored person's payments: it binds an empty adapter, requests that person's payments
 * from the server and, when the body parses as a list, replaces the adapter's contents with it. A
 * progress bar shows while the request runs and is hidden on either outcome. A failed request
 * leaves the list untouched and shows a toast with the error code.
 */
package com.mirenor.android.ui.home.wallet

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.mirenor.android.BASE_API
import com.mirenor.android.fromJsonOrNull
import com.mirenor.android.adapters.PaymentTransactionAdapter
import com.mirenor.android.databinding.ActivityPaymentsBinding
import com.mirenor.android.models.PaymentTransaction
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences

class PaymentsActivity : AppCompatActivity() {
    private val TAG = "PaymentsActivity"
    private lateinit var binding: ActivityPaymentsBinding
    private lateinit var appPrefs: AppPreferences
    private var user: Person? = null
    /**
     * Starts with an empty list and is refilled only from a parsed response.
     */
    private lateinit var adapter: PaymentTransactionAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        user = appPrefs.user_2
        adapter = PaymentTransactionAdapter(this, ArrayList())
        binding.rvWalletTransaction.adapter = adapter
        getWallet()
        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun getWallet() {
        binding.progressBarWallet.visibility = View.VISIBLE
        // The person id goes straight into the path; with no stored person the path ends in the
        // text null.
        AndroidNetworking.get("${BASE_API}api_get_person_payments/${user?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                // The spinner is hidden before parsing, so it goes away whatever the body holds.
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: <<< $response")
                    binding.progressBarWallet.visibility = View.GONE
                    // The TypeToken subclass keeps the element type, which a plain List class
                    // literal would lose to erasure.
                    val type = PaymentTransactionListType().type
                    // The body must be a bare JSON array. An object-shaped error body reads as null
                    // and leaves the list as it is.
                    val payments: List<PaymentTransaction>? = fromJsonOrNull(response, type)
                    if (payments != null) adapter.changeList(payments)
                }

                // A transport failure shows a toast, unlike a body that fails to parse. The toast
                // reads as no connection whatever the error code is.
                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    binding.progressBarWallet.visibility = View.GONE
                    Toast.makeText(
                        this@PaymentsActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
    }
}
