/*
 * Sends an amount from the signed-in user's wallet to a wallet id the user types, and closes with
 * RESULT_OK when the server accepts it. The send button runs buttonSend, which validates the
 * amount, posts the request behind a progress dialog and handles the reply in the listener.
 */
package com.mirenor.android.ui.home.wallet

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityWalletTransferBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog

class WalletTransferActivity : AppCompatActivity() {

    val TAG = javaClass.simpleName
    private lateinit var binding: ActivityWalletTransferBinding

    private lateinit var appPref: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletTransferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)

        binding.send.setOnClickListener { buttonSend() }
        binding.back.setOnClickListener { this.finish() }
    }

    private fun buttonSend() {
        // Only the amount is checked here. "abc" is refused, but any number passes on, including
        // zero or a negative. The receiver id is sent as typed, even when blank.
        if (binding.amount.text.toString().toDoubleOrNull() == null) {
            Toast.makeText(this, "Amount is invalid", Toast.LENGTH_SHORT).show()
        } else {
            val dialog = SpotsDialog.Builder().setContext(this).build()
            dialog.show()

            AndroidNetworking.post("${BASE_API}v2/api_transfer_from_wallet_to_wallet")
                .addBodyParameter("amount", binding.amount.text.toString())
                .addBodyParameter("wallet_id", appPref.user_2?.wallet?.id.toString())
                .addBodyParameter("receiver_id", binding.receiverWalletId.text.toString())
                .addBodyParameter("extras", "{}")
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        // The response and error paths both dismiss the dialog first, so it closes
                        // however the request ends.
                        dialog.dismiss()
                        val r = Gson().fromJson(response, BasicResponse::class.java)

                        // A status_code of 200 returns RESULT_OK to the caller and finishes. Other
                        // codes show the server's status_message and keep the screen open, so the
                        // user can try again.
                        if(r.status_code == 200) {
                            setResult(RESULT_OK, Intent())
                            finish()
                        } else {
                            Toast.makeText(this@WalletTransferActivity, r.status_message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.errorBody)
                        Log.d(TAG, "onError: " + anError?.errorDetail)

                        // All request failures appear as no internet plus the error code.
                        Toast.makeText(this@WalletTransferActivity, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}
