/*
 * Lists the custom wallets linked to the stored user. fetchWalletList posts the person's id,
 * parses the reply as a bare JSON array of WalletItem and replaces the adapter's list with it. The
 * adapter receives a callback that calls fetchWalletList, so it can ask for a reload from the
 * server.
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.WalletItemAdapter
import com.mirenor.android.databinding.ActivityWalletListBinding
import com.mirenor.android.models.WalletItem
import com.mirenor.android.storage.AppPreferences

class WalletListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletListBinding
    private lateinit var adapter: WalletItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Trailing lambda handed to the adapter; each time the adapter invokes it, the list is
        // fetched again.
        adapter = WalletItemAdapter(this, arrayListOf()){
            fetchWalletList()
        }
        binding.rvWallets.adapter = adapter

        fetchWalletList()
    }

    private fun fetchWalletList(){
        binding.progressBarWallet.visibility = View.VISIBLE
        AndroidNetworking.post(BASE_API +"api_get_custom_wallets_for_person")
            .addBodyParameter("person_id", AppPreferences(this).user_2?.id.toString())
            .build().getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBarWallet.visibility = View.GONE
                    // TypeToken keeps the generic List<WalletItem> type, which Gson needs to build
                    // a typed list. The reply has no status wrapper, unlike the single-wallet
                    // call.
                    val list  : List<WalletItem> = Gson().fromJson(response, object : TypeToken<List<WalletItem?>?>() {}.type)
                    adapter.changeList(list)
                }

                // The spinner is hidden and the adapter keeps whatever list it already showed.
                override fun onError(anError: ANError?) {
                    binding.progressBarWallet.visibility = View.GONE
                    Toast.makeText(
                        this@WalletListActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }
}
