/*
 * Starts a payment either through the Flutterwave Rave checkout screen or through the app's wallet
 * endpoint, and reports the outcome to a FlutterWaveHelperInterface. makePayment stores the
 * payment source and transaction reference, then launches the Rave screen or posts the wallet
 * charge and answers the listener from that response. A Rave result comes back later through the
 * host activity, which must pass it to onActivityResult. Error and cancel results there first post
 * a new status for the stored reference through updateTransaction, and only then notify the
 * listener, so makePayment has to run before the matching onActivityResult call.
 */
package com.mirenor.android.helper

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.flutterwave.raveandroid.RavePayActivity
import com.flutterwave.raveandroid.RaveUiManager
import com.flutterwave.raveandroid.rave_java_commons.Meta
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.ROOT_IP
import com.mirenor.android.R
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog

class FlutterWaveHelper(
    val context: AppCompatActivity,
    val isStaging: Boolean = true,
    val listener: FlutterWaveHelperInterface,
) {
    internal val TAG = "PaymentHelper"
    /**
     * Set on every makePayment call; txRef is read again by updateTransaction once the Rave screen
     * returns a result.
     */
    private var payment_source: String? = null
    private var txRef: String? = null
    
    /**
     * The payment_source decides the route: exactly "cash" opens the Rave checkout, and any other
     * value, null included, charges the wallet. The name and phone defaults only fill the Rave
     * form.
     */
    fun makePayment(
        amount: Double,
        currency: String = "UGX",
        fName: String? = "FName",
        lName: String? = "LName",
        email: String = context.getString(R.string.payment_email),
        phoneNumber: String? = "",
        narration: String = "Payment",
        txRef: String,
        payment_source: String?
    ) {
        this.payment_source = payment_source
        this.txRef = txRef
        if (payment_source == "cash"){
            // The narration shown in checkout is prefixed with the app name, e.g. narration
            // "Lesson Payment" becomes the app name, a space, then "Lesson Payment".
            val rave = RaveUiManager(context)
                .setAmount(amount)
                .setCurrency(currency)
                .setEmail(email)
                .setfName(fName)
                .setlName(lName)
                .setNarration(context.getString(R.string.app_name) + " " + narration)
    
            // the test server uses the test keys and the staging environment
            val isTestServer = ROOT_IP.contains("203.0.113.10")
            // One flag picks both the key pair and the staging switch passed to onStagingEnv
            // below, so test keys always go with the staging environment and live keys with the
            // live one.
            if (isTestServer){
                rave.setPublicKey(context.getString(R.string.flutter_test_public_key))
                    .setEncryptionKey(context.getString(R.string.flutter_test_encryption))
            } else {
                rave.setPublicKey(context.getString(R.string.flutter_public_key))
                    .setEncryptionKey(context.getString(R.string.flutter_encryption))
            }
    
                // Turns on every payment method and the saved-card option, then initialize opens
                // the Rave screen; its result is delivered to the host activity and handled in
                // onActivityResult.
                rave
                .setTxRef(txRef)
                .setPhoneNumber(phoneNumber, true)
                .acceptAccountPayments(true)
                .acceptCardPayments(true)
                .acceptMpesaPayments(true)
                .acceptGHMobileMoneyPayments(true)
                .acceptUgMobileMoneyPayments(true)
                .acceptZmMobileMoneyPayments(true)
                .acceptRwfMobileMoneyPayments(true)
                .acceptSaBankPayments(true)
                .acceptUkPayments(true)
                .acceptBankTransferPayments(true)
                .acceptUssdPayments(true)
                .allowSaveCardFeature(true)
                .setMeta(mutableListOf(Meta("version", "2")))
                .onStagingEnv(isTestServer)
                .withTheme(R.style.MyFlutterTheme)
                .isPreAuth(false)
                .initialize();
            
        } else {
            
            // Blocking progress dialog for the wallet request, dismissed first in both callbacks.
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            // The kind is built from the narration: "Math Lesson Payment" becomes
            // "math-lesson-payment".
            AndroidNetworking.post("${BASE_API}api_pay_with_wallet/v2")
                .addBodyParameter("amount", amount.toString())
                .addBodyParameter("transction_type", narration)
                .addBodyParameter("txRef", txRef)
                .addBodyParameter("kind", narration.lowercase().replace(" ", "-"))
                .addBodyParameter("person_id", AppPreferences(context).user_2?.id.toString())
                .build().getAsString(object : StringRequestListener{
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        // A status_code of 200 passes the raw response to success; any other code
                        // passes it to error and shows the server's status_message.
                        val basicResponse = Gson().fromJson(response, BasicResponse::class.java)
                        if (basicResponse.status_code == 200){
                            listener.success(response)
                        } else {
                            listener.error(response)
                            Toast.makeText(context, basicResponse.status_message, Toast.LENGTH_SHORT).show()
                        }
                    }
    
                    // On a network failure the listener gets the string "{}", an empty JSON object
                    // rather than null, after the error details are logged.
                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.errorBody}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        listener.error("{}")
                        Toast.makeText(context, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    /**
     * Shows a message in a dialog whose OK button only closes it.
     */
    fun showAlert(message: String?){
        MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .create()
            .show()
    }

    /**
     * Returns true only when the request code matches the Rave screen and data is present, so the
     * caller can tell whether this helper consumed the result. A matching result with any other
     * result code returns true without calling the listener.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 4199 is the request code of the Rave payment screen
        val isRaveResult = requestCode == 4199 && data != null
        // The repeated data null check lets Kotlin treat data as non-null inside the block.
        if (isRaveResult && data != null) {
            val message = data.getStringExtra("response")
            Log.d(TAG, "onActivityResult: $message")
            if (resultCode == RavePayActivity.RESULT_SUCCESS) {
                Log.d(TAG, "onActivityResult: SUCCESS")
                listener.success(message)
            } else if (resultCode == RavePayActivity.RESULT_ERROR) {
                Log.d(TAG, "onActivityResult: ERROR")
                // The server is told the transaction was terminated before the listener hears
                // about the error.
                updateTransaction(this, "terminated") {
                    listener.error(message)
                }
            } else if (resultCode == RavePayActivity.RESULT_CANCELLED) {
                Log.d(TAG, "onActivityResult: CANCELED")
                // Same order as the error case, with status "cancelled".
                updateTransaction(this, "cancelled") {
                    listener.cancel(message)
                }
            }
        }
        return isRaveResult
    }

    companion object{
        /**
         * Posts the new status for the helper's stored txRef. func runs after either a response or
         * a network error, so the listener is notified even when the update fails.
         */
        private fun updateTransaction(
            helper: FlutterWaveHelper,
            status: String,
            func: () -> Unit
        ){
            val dialog = SpotsDialog.Builder().setContext(helper.context).setMessage("Updating Transaction ...").build()
            dialog.show()
            AndroidNetworking.post("${BASE_API}transactions/save/update")
                .addBodyParameter("tx_ref", helper.txRef)
                .addBodyParameter("status", status)
                .build().getAsString(object : StringRequestListener{
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        func()
                    }

                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        func()
                    }
                })
        }
    }
}
