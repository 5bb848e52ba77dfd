/*
 * Drives an in-app purchase from price dialog to server confirmation; subclasses supply the four
 * outcome hooks. payBeforeCoupon shows the payment dialog, checks a coupon, and lets the user pick
 * cash or wallet; Continue calls pay, which stores the item fields and posts an initial
 * transaction record with a fresh UUID tx_ref. Once that post gets any response, FlutterWaveHelper
 * takes the payment; a successful result is posted with the stored fields to the payment endpoint,
 * which decides between onItemPurchaseSuccess and onItemPurchaseFailed. The host activity must
 * forward onActivityResult so the Rave checkout result reaches this chain.
 */
package com.mirenor.android.helper

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogMakePaymentBinding
import com.mirenor.android.databinding.DialogWaitForPaymentToReflectOnOurServerBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import dmax.dialog.SpotsDialog
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject
import java.util.UUID

/**
 * A coupon dated for a day stays valid through that whole day: its date at midnight plus one day
 * is compared with today's midnight. For a coupon dated today, tomorrow's midnight is after
 * today's midnight, so true; for one dated yesterday, both are today's midnight, so false. An
 * active coupon without expires_on throws, and the date must be in yyyy-MM-dd form.
 */
fun userHasPermanentCoupon(person: Person): Boolean {
    return person.permanent_coupon != null && person.permanent_coupon?.status == "active" && DateTime(DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(person.permanent_coupon?.expires_on!!),
        DateTimeZone.getDefault()).plusDays(1).isAfter(
        DateTime.now(DateTimeZone.getDefault()).withTimeAtStartOfDay())
}

abstract class PrimePaymentHelper(val activity: AppCompatActivity, flutterWaveStaging: Boolean) {
    private val TAG = "PrimePaymentHelper"
    /**
     * Item and price fields written by pay and read later by sendFlutterWaveResponseToServer, so
     * they describe the most recent pay call.
     */
    var item_id: String? = null
    var item_name: String? = null
    /**
     * Extra parameters sent as data_params; payBeforeCoupon replaces it, and recordTransaction
     * adds id, coupon and platform keys to it.
     */
    var jsonObject: JSONObject? = null
    var amount: Double? = null
    var amount_discount: Double? = null
    var coupon_code: String? = null
    private val appPrefs = AppPreferences(activity)
    /**
     * Receives outcomes from both the Rave checkout and the wallet route.
     */
    private val paymentHelper = FlutterWaveHelper(activity, flutterWaveStaging, object : FlutterWaveHelperInterface {
        //                        successfully made payment
        override fun success(message: String?) {
            Log.d(TAG, "success: "+message)
            payLessonDialog?.dismiss()

            // The message must be a JSON object with a string "status" field, or JSONObject
            // throws; only the value "success" goes on to the server report.
            val transactionMap = JSONObject(message)
   
            val transactionStatus = transactionMap.getString("status")
            if (transactionStatus == "success") {
                sendFlutterWaveResponseToServer(message)
            } else {
                Toast.makeText(
                    activity,
                    "Flutter wave said transaction failed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun error(message: String?) {
            onItemPurchaseError("By FlutterWave : Error : $message")
        }

        override fun cancel(message: String?) {
            onItemPurchaseCanceled("By FlutterWave : Cancel : $message")
        }

    })
    /**
     * The payment dialog made by payBeforeCoupon, closed once the payment succeeds.
     */
    private var payLessonDialog: AlertDialog? = null
    /**
     * The wait dialog; dismissWaitForPaymentToReflectOnOurServer does nothing if it was never
     * shown.
     */
    var d: AlertDialog?=null

    /**
     * Outcome hooks called from the payment callbacks and the server report.
     */
    abstract fun onItemPurchaseError(message: String?)
    abstract fun onItemPurchaseSuccess()
    abstract fun onItemPurchaseCanceled(message: String?)
    abstract fun onItemPurchaseFailed(message: String?)
    fun dismissWaitForPaymentToReflectOnOurServer(){
        d?.dismiss()
    }
    fun showWaitForPaymentToReflectOnOurServer(){

        val binding = DialogWaitForPaymentToReflectOnOurServerBinding.inflate(
            activity.layoutInflater, null, false
        )
        d = MaterialAlertDialogBuilder(activity)
            .setView(binding.root)
            .create()
        d?.show()

    }

    /**
     * Entry point for the Continue button; the amount passed in is already discounted when a
     * coupon was accepted.
     */
    fun pay(item_id:String,item_name:String,amount:Double,amount_discount: Double?,coupon_code:String?=null,payment_source:String?){
        this.coupon_code = coupon_code
        this.item_id = item_id
        this.item_name = item_name
        this.amount = amount
        this.amount_discount = amount_discount

        recordTransaction(item_id,coupon_code,payment_source,amount,item_name)
    }

    private fun recordTransaction(item_id:String,coupon_code:String?,payment_source:String?,amount: Double,item_name:String) {
        val dialog = SpotsDialog.Builder()
            .setContext(activity)
            .setMessage("Initiating Transaction ...")
            .build()
        dialog.show()

        // Keeps any keys the caller put in jsonObject and overwrites only id, coupon and platform.
        if (jsonObject == null) {
            jsonObject = JSONObject()
        }
        jsonObject?.put("id",item_id)
        jsonObject?.put("coupon",coupon_code)
        jsonObject?.put("platform","android")


        // A new reference is made on each attempt, including each retry below, and it is the one
        // later passed to makePayment and used for status updates.
        val tx_ref = UUID.randomUUID().toString()

        AndroidNetworking.post(BASE_API + "transactions/save/initial")
            .addBodyParameter("payment_type",payment_source)
            .addBodyParameter("amount", amount.toString())
            .addBodyParameter(
                "person_id",
                AppPreferences(activity).user_2?.id.toString()
            )
            .addBodyParameter("tx_ref", tx_ref)
            .addBodyParameter("currency", "UGX")
            .addBodyParameter("item", item_name)
            .addBodyParameter("data_params", jsonObject?.toString())
            .build()
            .getAsString(object : StringRequestListener{
                // Any server response counts as recorded; only a network error stops the flow
                // here.
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    paymentHelper.makePayment(
                        amount,
                        fName = appPrefs.user_2?.first_name,
                        lName = appPrefs.user_2?.last_name,
                        phoneNumber = appPrefs.user_2?.phone,
                        narration = item_name + " Payment",
                        txRef = tx_ref,
                        payment_source = payment_source
                    )
                }

                // Try again calls recordTransaction with the same arguments, which makes a new
                // tx_ref.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    MaterialAlertDialogBuilder(activity)
                        .setMessage("Transaction not Initiated because of your internet connection. Please check it and try again")
                        .setPositiveButton("Try again"){dialog, which ->
                            recordTransaction(item_id,coupon_code,payment_source,amount,item_name)
                        }
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show()
                }

            })
    }

    /**
     * Opens the payment dialog. amount, amount_discount, coupon_code and payment_method are local
     * and captured by the click handlers, so Continue sends whatever values they hold at the
     * moment it is pressed.
     */
    fun payBeforeCoupon(
        item_id: String,
        item_name: String,
        price: Double,
        usesCoupon:Boolean = true,
        jsonObject: JSONObject = JSONObject()
    ) {
        this.jsonObject = jsonObject
        var amount = price
        var amount_discount = 0.0
        val currency = "UGX"
        val discountPercentage = AppPreferences(activity).getAppSettingsValue("discount_percentage")
        // The discount_percentage setting must be present and numeric, or this throws before the
        // dialog opens.
        val discount: Double = discountPercentage!!.toDouble()
        var coupon_code = ""
        val binding = DialogMakePaymentBinding.inflate(
            activity.layoutInflater, null, false
        )
        payLessonDialog = MaterialAlertDialogBuilder(activity)
            .setView(binding.root)
            .create()

        binding.couponCtn.visibility = if(!usesCoupon) View.GONE else View.VISIBLE
        // payment method
        var payment_method = "cash"
        binding.payUsingCash.setOnClickListener {
            payment_method = "cash"
            binding.payUsingCash.setBackgroundResource(R.drawable.selected_payment_method)
            binding.payUsingWallet.setBackgroundResource(R.drawable.unselected_payment_method)
        }
        binding.payUsingWallet.setOnClickListener {
            payment_method = "wallet"
            binding.payUsingCash.setBackgroundResource(R.drawable.unselected_payment_method)
            binding.payUsingWallet.setBackgroundResource(R.drawable.selected_payment_method)
        }
        //payment method

        binding.couponKaTitle.text = "Coupon if any, to get a " +
                "${
                    AppPreferences(binding.couponKaTitle.context).getAppSettingsValue(
                        "discount_percentage"
                    )
                }% discount"
        binding.couponDiscount.text = "${
            AppPreferences(binding.couponKaTitle.context).getAppSettingsValue(
                "discount_percentage"
            )
        }% Coupon Discount Activated"

        binding.buttonCancel.setOnClickListener {
            payLessonDialog?.dismiss()
        }
        binding.buttonContinue.setOnClickListener {
            pay(
                item_id = item_id,
                item_name = item_name,
                amount = amount,
                amount_discount = amount_discount,
                coupon_code = coupon_code,
                payment_source = payment_method
            )
        }

        // submit coupon so that you can get discount on this lesson
        fun submitCoupon(coupon: String) {
            // Continue stays disabled while the coupon check runs, and both callbacks re-enable
            // it.
            binding.buttonContinue.isEnabled = false
            binding.progressBar.visibility = View.VISIBLE
            AndroidNetworking.post(BASE_API + "api_check_coupon")
                .addBodyParameter("coupon", coupon)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        android.util.Log.d(TAG, "onResponse: <<< $response")
                        binding.progressBar.visibility = View.GONE
                        binding.buttonContinue.isEnabled = true
                        val gson = Gson()
                        val personResponse = gson.fromJson(response, PersonResponse::class.java)
                        // On success the coupon field is hidden and the price discounted. With
                        // discount 10 and amount 5000, amount_discount becomes 500 and amount
                        // becomes 4500; the original price is struck through and the new one
                        // shown.
                        if (personResponse.status_code == 200/*success for fetching user with coupon code*/) {
                            binding.couponCtn.visibility = View.GONE
                            binding.couponDiscount.visibility = View.VISIBLE
                            coupon_code = binding.coupon.text.toString()
                            amount_discount = amount * (discount / 100)
                            amount = amount * (1 - discount / 100)

                            binding.couponDiscount.visibility = View.VISIBLE
                            binding.amount.paintFlags = binding.amount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            binding.amount.setTextSize(15F)
                            binding.amountDiscounted.visibility = View.VISIBLE
                            binding.amountDiscounted.text = "$currency $amount"
                            binding.buttonContinue.text = "Pay $currency $amount"
                        } else {
                            Toast.makeText(
                                activity,
                                personResponse.status_message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onError(anError: ANError?) {
                        binding.progressBar.visibility = View.GONE
                        binding.buttonContinue.isEnabled = true
                        Toast.makeText(
                            activity,
                            "Failed to connect to server | ${anError?.errorCode}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                })
        }

        binding.coupon.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A coupon is checked as soon as exactly five characters are entered.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 5) {
                    submitCoupon(s.toString())
                }
            }
        })
        binding.heading.text = "$item_name Payment"
        binding.amount.text = "$currency ${amount}"
        binding.buttonContinue.text = "Pay $currency ${amount}"
        binding.couponDiscount.visibility = View.GONE
        binding.amountDiscounted.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        payLessonDialog?.show()

        // if user has permanent coupon, use it.
        if(usesCoupon){
            // Setting the text fires the watcher above, so a five-character permanent coupon is
            // checked and applied just as if typed; the stored user must exist here.
            val user = AppPreferences(activity).user_2!!
            if(userHasPermanentCoupon(user)){
                binding.coupon.setText(user.permanent_coupon?.coupon)
            }
        }

    }

    /**
     * The host activity must call this; it returns true when the Rave result was handled.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return paymentHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reports a completed payment with the stored amount, discount, item and coupon, plus the raw
     * payment response as extras; the payment_source field is sent as "cash" here. A 200
     * status_code calls onItemPurchaseSuccess and any other code calls onItemPurchaseFailed.
     */
    private fun sendFlutterWaveResponseToServer(extras: String?) {
        val dialog = SpotsDialog.Builder()
            .setContext(activity)
            .build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "v2/api_make_payment")
            .addBodyParameter("amount_paid", amount.toString())
            .addBodyParameter("discount", amount_discount.toString())
            .addBodyParameter("payment_item", item_name)
            .addBodyParameter("person_id", appPrefs.user_2?.id.toString())
            .addBodyParameter("item_id", item_id)
            .addBodyParameter("payment_source", "cash")
            .addBodyParameter("coupon", coupon_code)
            .addBodyParameter("extras", extras)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: >>> $response ")
                    dialog.dismiss()

                    val basicResponse =
                        Gson().fromJson(response, BasicResponse::class.java)
                    if (basicResponse.status_code == 200) {
                        onItemPurchaseSuccess()
                    } else {
                        onItemPurchaseFailed("SERVER: ${basicResponse.status_message}")
                    }
                }

                override fun onError(anError: ANError?) {
                    // Network failures go to onItemPurchaseError, and the dialog is closed after
                    // it.
                    onItemPurchaseError("SERVER: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    dialog.dismiss()
                }

            })

    }

}
