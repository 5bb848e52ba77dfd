/*
 * Lets the user pay an amount into their wallet through PrimePaymentHelper, then closes with
 * RESULT_OK once PusherHelper reports back. A tap on the top-up button checks the amount against
 * the stored minimum and calls payAction. payAction starts the payment and connects Pusher if it
 * is not yet bound. The payment helper's callbacks only log and show toasts, so the Pusher
 * callback is what closes the screen. The helpers are lateinit and built in onCreate, which must
 * run before any other member.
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
import com.mirenor.android.isFlutterWaveStaging
import com.mirenor.android.databinding.ActivityWalletTopUpBinding
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog

class WalletTopUpActivity : AppCompatActivity(), PrimePaymentListener {

    val TAG = javaClass.simpleName
    private lateinit var binding: ActivityWalletTopUpBinding

    private lateinit var pusherHelper: PusherHelper
    private lateinit var appPref: AppPreferences
    private lateinit var primePaymentHelper: PrimePaymentHelper

    /**
     * Starts the payment with the fixed 0.0, empty and "cash" arguments as they stand. initiate is
     * only called while Pusher is unbound, so a second tap does not call it again. Its callback
     * switches to the UI thread before setting RESULT_OK and finishing.
     */
    override fun payAction(id: String, heading: String, amount: Double) {
        primePaymentHelper.pay(id, heading, amount, 0.0, "", "cash")

        if (!pusherHelper.isBind) {
            pusherHelper.initiate {
                runOnUiThread {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }
    }

    /**
     * PrimePaymentHelper sees every activity result first, and only results it reports as
     * unhandled (false) reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!primePaymentHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Pusher connection whenever this screen is destroyed.
        pusherHelper.disconnect()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletTopUpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)

        pusherHelper = PusherHelper(appPref)

        binding.buttonTopUp.setOnClickListener { buttonTopUp() }

        // The subclass is anonymous so its outcome callbacks can show toasts on this activity. A
        // success only shows a toast and does not finish the screen.
        primePaymentHelper = object: PrimePaymentHelper(this, isFlutterWaveStaging()) {
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                Toast.makeText(this@WalletTopUpActivity, "Action Successful", Toast.LENGTH_SHORT).show()
            }

            override fun onItemPurchaseFailed(message: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $message")
                // A null message or one containing "flutter" is logged but not shown. The cancel
                // and error callbacks below use the same filter.
                if (message != null && !message.contains("flutter"))
                    Toast.makeText(this@WalletTopUpActivity, message , Toast.LENGTH_SHORT).show()
            }

            override fun onItemPurchaseCanceled(message: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $message")
                if (message != null && !message.contains("flutter"))
                    Toast.makeText(this@WalletTopUpActivity, message , Toast.LENGTH_SHORT).show()
            }

            override fun onItemPurchaseError(message: String?) {
                Log.d(TAG, "onItemPurchaseError: $message")
                if (message != null && !message.contains("flutter"))
                    Toast.makeText(this@WalletTopUpActivity, message , Toast.LENGTH_SHORT).show()
            }
        }

        binding.back.setOnClickListener {
            this.finish()
        }

        Log.d(TAG, "onCreate: " + appPref.user_2?.wallet?.id)
        Log.d(TAG, "onCreate: " + AppPreferences(this).user_2?.id)
    }

    /**
     * The checks run in order. An entry such as "abc" fails the first test. With
     * minimum_wallet_topup set to "100", an entry of 50 is refused and the toast shows the
     * minimum, while 150 goes on to payAction. The setting must exist and parse as a number.
     */
    private fun buttonTopUp() {
        if (binding.amount.text.toString().toDoubleOrNull() == null) {
            Toast.makeText(this, "Amount is invalid", Toast.LENGTH_SHORT).show()
        } else if (binding.amount.text.toString().toDouble() < appPref.getAppSettingsValue("minimum_wallet_topup")!!.toDouble()) {
            Toast.makeText(this, "You cannot Top Up an amount that is less than Sh. ${appPref.getAppSettingsValue("minimum_wallet_topup")!!.toDouble()}", Toast.LENGTH_SHORT).show()
        } else {
            // A missing user or wallet is sent as the text "null", because the nullable id goes
            // through toString.
            payAction(appPref.user_2?.wallet?.id.toString(), "Wallet Top-up", binding.amount.text.toString().toDouble())
        }
    }

    /**
     * Records a top-up on the server with the typed amount, the wallet id and an empty JSON extras
     * object, showing a progress dialog until the request ends.
     */
    private fun topToDatabase() {
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        AndroidNetworking.post("${BASE_API}v2/api_top_up_wallet")
            .addBodyParameter("amount", binding.amount.text.toString())
            .addBodyParameter("wallet_id", appPref.user_2?.wallet?.id.toString())
            .addBodyParameter("extras", "{}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    // The response and error paths both dismiss the dialog first, so it closes
                    // whichever way the request ends.
                    dialog.dismiss()
                    val r = Gson().fromJson(response, BasicResponse::class.java)

                    // Only status_code 200 closes the screen with RESULT_OK. Any other code shows
                    // the server's status_message.
                    if(r.status_code == 200) {
                        setResult(RESULT_OK, Intent())
                        finish()
                    } else {
                        Toast.makeText(this@WalletTopUpActivity, r.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Log.d(TAG, "onError: " + anError?.errorDetail)

                    // Every request failure is reported as no internet plus the error code, which
                    // prints as null when anError is null.
                    Toast.makeText(this@WalletTopUpActivity, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
