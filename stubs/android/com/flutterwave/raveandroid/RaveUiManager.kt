// Stand-in for rave_android's RaveUiManager, which no registry here serves (billing): initialize()
// opens the stand-in payment screen for result with the request code 4199 the app expects.
package com.flutterwave.raveandroid

import android.app.Activity
import android.content.Intent
import com.flutterwave.raveandroid.rave_java_commons.Meta

class RaveUiManager(private val activity: Activity) {
    private val intent = Intent(activity, RavePayActivity::class.java)

    fun setAmount(amount: Double) = apply { intent.putExtra("amount", amount) }
    fun setCurrency(currency: String) = apply { intent.putExtra("currency", currency) }
    fun setNarration(narration: String) = apply { intent.putExtra("narration", narration) }
    /**
     * From here down, each setter ignores its argument in this stub and only returns the manager,
     * while rave_android's RaveUiManager keeps the email, keys, reference and payment options for
     * the payment it starts.
     */
    fun setEmail(email: String) = this
    fun setfName(fName: String?) = this
    fun setlName(lName: String?) = this
    fun setPublicKey(publicKey: String) = this
    fun setEncryptionKey(encryptionKey: String) = this
    fun setTxRef(txRef: String) = this
    fun setPhoneNumber(phoneNumber: String?, displayPhoneNumber: Boolean) = this
    fun acceptAccountPayments(accept: Boolean) = this
    fun acceptCardPayments(accept: Boolean) = this
    fun acceptMpesaPayments(accept: Boolean) = this
    fun acceptGHMobileMoneyPayments(accept: Boolean) = this
    fun acceptUgMobileMoneyPayments(accept: Boolean) = this
    fun acceptZmMobileMoneyPayments(accept: Boolean) = this
    fun acceptRwfMobileMoneyPayments(accept: Boolean) = this
    fun acceptSaBankPayments(accept: Boolean) = this
    fun acceptUkPayments(accept: Boolean) = this
    fun acceptBankTransferPayments(accept: Boolean) = this
    fun acceptUssdPayments(accept: Boolean) = this
    fun allowSaveCardFeature(allow: Boolean) = this
    fun setMeta(meta: List<Meta>) = this
    fun onStagingEnv(staging: Boolean) = this
    fun withTheme(theme: Int) = this
    fun isPreAuth(preAuth: Boolean) = this

    fun initialize() = activity.startActivityForResult(intent, 4199)
}
