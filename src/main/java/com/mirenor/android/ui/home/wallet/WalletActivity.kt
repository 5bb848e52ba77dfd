/*
 * Shows the stored user's wallet ID, balance and transaction list, and opens the top-up, transfer
 * and withdraw screens. onCreate reads the user from AppPreferences, wires the buttons and calls
 * getWallet for the first load. getWallet fetches the wallet with its transactions for that user's
 * id, puts the returned wallet on the user, saves the user and refreshes the labels and adapter.
 * Top-up and transfer are opened for a result and call getWallet again when they come back.
 * Withdraw is launched with a plain startActivity.
 */
package com.mirenor.android.ui.home.wallet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.WalletTransactionAdapter
import com.mirenor.android.databinding.ActivityWalletBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.account.WalletResponse
import java.io.Serializable

class WalletActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletBinding
    /**
     * Nullable: with no stored user, every user?. chain gives null, so the request path ends in
     * the text "null".
     */
    private var user: Person? = null
    private lateinit var appPrefs: AppPreferences
    private val TAG = "WalletActivity"
    private lateinit var adapter: WalletTransactionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        user = appPrefs.user_2

        // Starts empty; getWallet fills it through changeList once a 200 response arrives.
        adapter = WalletTransactionAdapter(this, arrayListOf())
        binding.rvWalletTransaction.adapter = adapter

        binding.topUp.setOnClickListener {
            val intent = Intent(this, WalletTopUpActivity::class.java)
            // The callback passed here runs when the top-up screen returns, and reloads the wallet
            // so the new balance shows.
            startForResult(intent) {
                getWallet()
            }
        }
        binding.transfer.setOnClickListener {
            val intent = Intent(this, WalletTransferActivity::class.java)
            startForResult(intent) {
                getWallet()
            }
        }
        binding.withdraw.setOnClickListener {
            // Exact string match; any other person_type, including null, may withdraw.
            if (user?.person_type == "learner"){
                Toast.makeText(this, "Learners cannot withdraw Money", Toast.LENGTH_SHORT).show()
            } else {
                // The balance goes as text via toString(), so a missing wallet sends "null". There
                // is no result callback, so the screen does not reload after a withdrawal.
                startActivity(Intent(this, WalletWithdrawActivity::class.java)
                    .putExtra("wallet_id", user?.wallet?.id as Serializable?)
                    .putExtra("balance", user?.wallet?.balance.toString())
                    .putExtra("type", "main"))
            }
        }

        // The ID and balance labels stay unset until this request succeeds.
        getWallet()

        binding.back.setOnClickListener {
            finish()
        }
    }


    /**
     * The spinner is shown here and hidden in both callbacks, so it clears whether the request
     * succeeds or fails.
     */
    fun getWallet(){
        binding.progressBarWallet.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API + "api_get_wallet_with_transactions/" + user?.id)
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: <<< $response")
                    binding.progressBarWallet.visibility = View.GONE
                    val response = Gson().fromJson(response, WalletResponse::class.java)
                    // Success is judged by status_code in the JSON body, not the HTTP status.
                    // Other codes only toast status_message and leave the user and list as they
                    // were.
                    if (response.status_code == 200){
                        user?.wallet = response.wallet
                        // Writes the user, now holding the fetched wallet, back through
                        // AppPreferences.
                        appPrefs.saveUser(user)
                        binding.myId.text = "My-ID: ${user?.id}"
                        binding.walletBalance.text = "UGX ${user?.wallet?.balance}"
                        adapter.changeList(response.wallet_transactions)
                        Log.d(TAG, "onResponse: ${response.wallet_transactions?.size}")
                    } else {
                        Toast.makeText(this@WalletActivity, response.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Covers failures reported by the networking library. It logs each error field,
                // hides the spinner and toasts the error code.
                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    binding.progressBarWallet.visibility = View.GONE
                    Toast.makeText(this@WalletActivity, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
