/*
 * Shows a user's resource wallet: its balance, its transaction history and the resources the user
 * owns, all loaded from the server. onCreate sets up the adapters and buttons, then calls
 * getResourceWallet. That call stores the wallet in resource_wallet, fills the transaction list
 * and, through displayExpertUer, shows the balance and chains getMyResources to load the resource
 * list. The withdraw and transfer buttons pass the stored wallet's id and balance on to other
 * screens, and the transfer callback reloads everything.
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
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.WalletTransactionAdapter
import com.mirenor.android.databinding.ActivityResourceWalletBinding
import com.mirenor.android.models.Person
import com.mirenor.android.models.ResourceWallet
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.ExpertUserResponse
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.ResourceAdapter

class ResourceWalletActivity : AppCompatActivity() {
    private val TAG = "ResourceWalletActivity"
    private lateinit var binding:ActivityResourceWalletBinding
    private lateinit var appPref: AppPreferences
    private lateinit var adapterwt: WalletTransactionAdapter
    /**
     * Stays null until the first 200 response from getResourceWallet, and both buttons read it at
     * click time.
     */
    private var resource_wallet: ResourceWallet? =null
    /**
     * Read once in onCreate and used for the wallet URL, so a null user makes the path end in
     * "null".
     */
    private var user: Person? =null
    private lateinit var adapter: ResourceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResourceWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)
        user = appPref.user_2

        // Starts empty and is replaced by changeList on each successful wallet response.
        adapterwt = WalletTransactionAdapter(this, ArrayList())
        binding.rvWalletTransaction.adapter = adapterwt

        // The balance is sent as a string, so a wallet that has not loaded yet gives a null id and
        // the text "null".
        binding.withdraw.setOnClickListener({
            startActivity(Intent(this, WalletWithdrawActivity::class.java)
                .putExtra("resource_wallet_id",resource_wallet?.id)
                .putExtra("balance",resource_wallet?.balance.toString())
                .putExtra("type","resource"))
        })

        binding.transfer.setOnClickListener({

            startForResult(
                intent = Intent(this, WalletTransferToMainActivity::class.java)
                    .putExtra("resource_wallet_id",resource_wallet?.id)
                    .putExtra("balance",resource_wallet?.balance.toString())
                    .putExtra("type","resource")
            ){
                // refresh the wallet after a transfer
                setResult(RESULT_OK,Intent())
                // Reloading the wallet also reloads the resource list, because displayExpertUer
                // calls getMyResources.
                getResourceWallet()
            }
        })
       // The listener runs only after onCreate returns, so the resource adapter assigned below is
       // set before getMyResources can reach it.
       getResourceWallet()

        //recycler view for resources

        adapter = ResourceAdapter(this, ArrayList<Resource>(), refresh = {

        })
        // The refresh callback is empty, so changes made inside ResourceAdapter do not trigger a
        // reload here.
        binding.rvResource.adapter = adapter
    }

    /**
     * Shows the wallet spinner, GETs the wallet by user id and hides the spinner on both success
     * and error.
     */
    fun getResourceWallet() {
            binding.progressBarWallet.visibility = View.VISIBLE
            AndroidNetworking.get("$BASE_API" + "api_get_resource_wallet/" + user?.id)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        Log.d(TAG, "onResponse: <<< $response")
                        binding.progressBarWallet.visibility = View.GONE
                        // One response carries the status fields, the wallet and its transactions,
                        // so everything is parsed into a single ExpertUserResponse.
                        val eur = Gson().fromJson(response, ExpertUserResponse::class.java)
                        // Any status other than 200 leaves the stored wallet, the balance and the
                        // lists unchanged and only shows the server's status_message.
                        if (eur.status_code == 200) {
                            resource_wallet = eur.resource_wallet
                            displayExpertUer(eur.resource_wallet)
                            adapterwt.changeList(eur.transactions)
                        } else {
                            Toast.makeText(this@ResourceWalletActivity, eur.status_message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    // The error code is appended to the toast, and the four log lines record the
                    // code, detail, message and body.
                    override fun onError(anError: ANError?) {
                        binding.progressBarWallet.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.errorBody)
                        Toast.makeText(
                            this@ResourceWalletActivity,
                            "Failed to connect to server | " + anError?.errorCode,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                })
    }

    /**
     * A null wallet shows "UGX null". Resources load only from here, so they load only after a
     * wallet response with status 200.
     */
    private fun displayExpertUer(expertUser: ResourceWallet?) {
        binding.walletBalance.setText("UGX "+expertUser?.balance)
        getMyResources()
    }

    private fun getMyResources() {
        binding.progressBarResources.visibility = View.VISIBLE
        // The person id is read from a new AppPreferences each call, not from the user field, and
        // is sent as a form body parameter.
        AndroidNetworking.post("$BASE_API" + "api_resources_of_person")
            .addBodyParameter("person_id", AppPreferences(this).user_2?.id.toString())
            .build()
            .getAsString(object: StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>","::$response")
                    binding.progressBarResources.visibility = View.GONE

                    // A TypeToken carries the generic List<Resource?> type, which a plain class
                    // literal cannot express.
                    val type = object : TypeToken<List<Resource?>?>() {}.type

                    val resources :List<Resource?> = Gson().fromJson(response, type)
                    // Null entries in the JSON array are dropped before the list reaches the
                    // adapter.
                    adapter.changeList(resources.filterNotNull())
                }
                // The spinner is hidden for every error, including cancelled requests, which get
                // no log or toast.
                override fun onError(anError: ANError?) {
                    binding.progressBarResources.visibility = View.GONE
                    // cancelled requests are not reported to the user
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBarResources.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        Toast.makeText(this@ResourceWalletActivity, "Failed to connect | " + anError?.errorCode, Toast.LENGTH_LONG)
                            .show()

                    }
                }

            })
    }
}
