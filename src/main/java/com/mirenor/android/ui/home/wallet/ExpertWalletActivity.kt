/*
 * Shows an expert user's wallet: it loads the stored person, fetches that person's expert record
 * and transactions from the server, and shows the balance and a transaction list. The fetched
 * record is kept in expert_user so the withdraw and transfer buttons can pass its balance, with
 * the person's affiliate id, to the next screen. When a transfer finishes, this screen marks its
 * own result as OK and fetches everything again.
 */
package com.mirenor.android.ui.home.wallet

import android.app.Activity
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
import com.mirenor.android.databinding.ActivityExpertWalletBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.ExpertUser
import com.mirenor.android.ui.ExpertUserResponse

class ExpertWalletActivity : AppCompatActivity() {
    private val TAG = "ExpertWalletActivity"
    private lateinit var binding: ActivityExpertWalletBinding
    private lateinit var appPref: AppPreferences
    private var user: Person? = null
    /**
     * Null until the first successful fetch; it holds the balance that the buttons hand to the
     * next screens.
     */
    private var expert_user: ExpertUser? = null
    private lateinit var adapterwt: WalletTransactionAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)
        user = appPref.user_2
        // Starts empty so the list can be bound at once; getExpertUser replaces its contents when
        // data arrives.
        adapterwt = WalletTransactionAdapter(this, ArrayList())
        binding.rvWalletTransaction.adapter = adapterwt
        // The balance is sent as a string; before the first successful fetch expert_user is null
        // and the extra holds the text "null".
        binding.withdraw.setOnClickListener {
            startActivity(
                Intent(this, WalletWithdrawActivity::class.java).putExtra(
                    "affiliate_id",
                    user?.affiliate?.id
                ).putExtra(
                    "balance",
                    expert_user?.balance.toString()
                ).putExtra("type", "expert")
            )
        }
        binding.transfer.setOnClickListener {
            startForResult(
                Intent(this, WalletTransferToMainActivity::class.java).putExtra(
                    "affiliate_id",
                    user?.affiliate?.id
                ).putExtra(
                    "balance",
                    expert_user?.balance.toString()
                ).putExtra("type", "expert")
            ) {
                // Marks this screen's result as OK so the screen that opened it can react to the
                // transfer, then fetches the balance and list from the server again.
                setResult(Activity.RESULT_OK, Intent())
                getExpertUser()
            }
        }
        getExpertUser()
    }

    fun getExpertUser() {
        binding.progressBarWallet.visibility = View.VISIBLE
        // The person id is appended as is; with no stored person the path ends in the text null.
        AndroidNetworking.get("$BASE_API"+"api_get_expert/"+user?.id)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: <<< $response")
                    binding.progressBarWallet.visibility = View.GONE
                    val res = Gson().fromJson(
                        response,
                        ExpertUserResponse::class.java
                    )
                    // The status code is read from the body, not from HTTP; any other value keeps
                    // the old balance and list and shows the server's message instead.
                    if (res.status_code == 200) {
                        expert_user = res.expert_user
                        displayExpertUer(res.expert_user)
                        adapterwt.changeList(res.transactions)
                    } else {
                        Toast.makeText(
                            this@ExpertWalletActivity,
                            res.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Network and HTTP failures land here; the screen keeps what it showed before, and
                // the toast shows the error code.
                override fun onError(anError: ANError?) {
                    binding.progressBarWallet.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Toast.makeText(
                        this@ExpertWalletActivity,
                        "Failed to connect to server | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
    }

    /**
     * The balance is shown after the fixed UGX prefix; a null record shows as "UGX null".
     */
    private fun displayExpertUer(expertUser: ExpertUser?) {
        binding.walletBalance.text = "UGX ${expertUser?.balance}"
    }
}
