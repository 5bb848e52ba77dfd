/*
 * Screen that sends an amount from a wallet to the main wallet. The caller passes the "type" and
 * "balance" intent extras, which fill the title and helper text, and "type" is also sent with the
 * request. A tap first checks that the amount is a number and meets a minimum stored in app
 * settings. It then posts to the server behind a progress dialog and shows the server's status
 * message. Only a success reply returns RESULT_OK to the caller.
 */
package com.mirenor.android.ui.home.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityWalletTransferToMainBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences

import dmax.dialog.SpotsDialog

class WalletTransferToMainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWalletTransferToMainBinding
    private val TAG = "WalletTopUpActivity"

    /**
     * Set in onCreate before the click listener can fire; buttonTransfer reads the minimum amount
     * setting and the stored user's id from it.
     */
    private lateinit var appPref: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletTransferToMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        appPref = AppPreferences(this)


        binding.buttonTopUp.setOnClickListener {
            buttonTransfer()
        }
        // Prefixes the layout's title with the uppercased "type" extra; if the extra is missing,
        // the template inserts the text "null".
        binding.title.text = "${intent.getStringExtra("type")?.uppercase()} ${binding.title.text}"

        // The balance extra is shown as passed, without parsing or formatting.
        binding.amountHelper.text = "Out of UGX ${intent.getStringExtra("balance")}"

        binding.back.setOnClickListener {
            finish()
        }

    }

    private fun buttonTransfer() {
        if(binding.amount.text.toString().toDoubleOrNull() == null){
            Toast.makeText(
                this@WalletTransferToMainActivity,
                "Amount is invalid",
                Toast.LENGTH_SHORT
            ).show()
            return
        }else{
            val typedAmount = binding.amount.text.toString().toDouble()
            // The comparison is strictly less-than: with a minimum of "5000", an amount of 4999.5
            // is rejected and 5000 is accepted.
            if(typedAmount < appPref.getAppSettingsValue("minimum_wallet_to_main_transfer_amount")!!.toDouble()){
                Toast.makeText(
                    this@WalletTransferToMainActivity,
                    "You cannot Top Up an amount that is less than Sh. ${appPref.getAppSettingsValue("minimum_wallet_to_main_transfer_amount")!!.toDouble()}",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

        }

        // Both network callbacks dismiss this dialog before reporting a result.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        // The amount is sent as the raw typed text, not the parsed number; person_id becomes the
        // text "null" when no user is stored.
        AndroidNetworking.post(BASE_API + "api_transfer_to_main_wallet")
            .addBodyParameter("amount", binding.amount.text.toString())
            .addBodyParameter("type", intent.getStringExtra("type"))
            .addBodyParameter("person_id", appPref.user_2?.id.toString())
            .addBodyParameter("extras", "{}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: $response")

                    dialog.dismiss()
                    val statusResponse = Gson().fromJson(response, BasicResponse::class.java)
                    // Success is decided by status_code in the response body, not by the HTTP
                    // status; a 200 in the body counts as success.
                    if (statusResponse.status_code == 200) {
                        MaterialAlertDialogBuilder(this@WalletTransferToMainActivity)
                            .setTitle("Successful")
                            .setMessage(statusResponse.status_message)
                            .setPositiveButton("OK"){_, _ ->
                                this@WalletTransferToMainActivity.setResult(Activity.RESULT_OK,Intent())
                                finish()
                            }
                            .setCancelable(false)
                            .create().show()
                    } else {
                        // On failure the screen stays open so the user can change the amount and
                        // try again.
                        MaterialAlertDialogBuilder(this@WalletTransferToMainActivity)
                            .setTitle("Transfer Failed (${statusResponse.status_code})")
                            .setMessage(statusResponse.status_message)
                            .setPositiveButton("OK", null)
                            .create().show()
                    }
                }

                // Called for network or HTTP failures; the toast shows the error code after the
                // details are logged.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Toast.makeText(
                        this@WalletTransferToMainActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            })
    }


}
