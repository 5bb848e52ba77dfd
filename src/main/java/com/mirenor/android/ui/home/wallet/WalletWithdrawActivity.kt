/*
 * Lets the user ask for a withdrawal from their wallet to mobile money or a bank, and posts that
 * request to the backend. onCreate fills the destination spinner and hides both detail sections
 * and the submit button. Picking an item runs itemSelectedAction, which shows the matching
 * section, records the method, and reveals the button. actionSubmit then checks the amount, sends
 * every form field plus the intent's "type" and the stored user id, and shows the server's verdict
 * in a dialog.
 */
package com.mirenor.android.ui.home.wallet

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityWalletWithdrawBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import com.tiper.MaterialSpinner

import dmax.dialog.SpotsDialog

class WalletWithdrawActivity : AppCompatActivity() {

    val TAG = "WalletWithdrawActivity"

    private lateinit var binding: ActivityWalletWithdrawBinding

    private lateinit var appPref: AppPreferences

    /**
     * Wire value for the chosen destination. It stays empty until a spinner item is picked, and
     * the submit button is only shown after that.
     */
    private var method = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPref = AppPreferences(this)
        binding = ActivityWalletWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val Items = arrayOf(
            "Mobile Money",
            "Bank",
        )
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, Items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerWithdrawTo.setAdapter(adapter)

        binding.spinnerWithdrawTo.setOnItemSelectedListener(object: MaterialSpinner.OnItemSelectedListener {
            override fun onItemSelected(
                parent: MaterialSpinner,
                view: View?,
                position: Int,
                id: Long
            ) {
                itemSelectedAction()
            }

            override fun onNothingSelected(parent: MaterialSpinner) {
            }

        } )

        // Nothing below the spinner is visible until the user picks a destination.
        binding.ctnBank.visibility = View.GONE
        binding.ctnMobileMoney.visibility = View.GONE
        binding.buttonSubmit.visibility = View.GONE

        // Prefixes the layout's title with the upper-cased "type" extra. If the extra is absent,
        // the template inserts the text "null".
        binding.title.text = "${intent.getStringExtra("type")?.uppercase()} ${binding.title.text}"

        // The balance extra is shown exactly as passed in, with no formatting or check.
        binding.amountHelper.text = "Out of UGX ${intent.getStringExtra("balance")}"

        binding.buttonSubmit.setOnClickListener {
            actionSubmit()
        }
        binding.back.setOnClickListener {
            finish()
        }

    }

    private fun actionSubmit() {

        // This only checks that the text parses as a number. For example, "1,000" fails and shows
        // the toast, while "0" or "-5" pass. The request sends the raw text, not the parsed value.
        val amount = binding.amount.text.toString().toDoubleOrNull()
        if(amount == null) {
            Toast.makeText(this, "Amount is invalid", Toast.LENGTH_SHORT).show()
            return
        }

        // The progress dialog stays up until one of the two callbacks below dismisses it.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        // Both the mobile and the bank fields are sent whichever method is chosen, so the hidden
        // group carries whatever text it holds. If user_2 is null, person_id goes as the text
        // "null".
        AndroidNetworking.post(BASE_API+"v1/api_withdraw_from_wallet")
            .addBodyParameter("amount", binding.amount.text.toString())
            .addBodyParameter("method", method)
            .addBodyParameter("type", intent.getStringExtra("type"))
            .addBodyParameter("reason", binding.reason.text.toString())
            .addBodyParameter("mobile_number", binding.mobileNumber.text.toString())
            .addBodyParameter("mobile_names", binding.mobileNames.text.toString())
            .addBodyParameter("bank_name", binding.bankName.text.toString())
            .addBodyParameter("bank_account_name", binding.bankAccountName.text.toString())
            .addBodyParameter("bank_account_number", binding.bankAccountNumber.text.toString())
            .addBodyParameter("person_id", "${appPref.user_2?.id}")
            .addBodyParameter("extras", "{}").build().getAsString(object: StringRequestListener {
                override fun onResponse(response: String) {

                    dialog.dismiss()

                    // Success is decided by status_code in the JSON body, not by the HTTP status.
                    // A 200 status_code opens a non-cancelable dialog whose OK closes the screen.
                    val response: BasicResponse = Gson().fromJson(response, BasicResponse::class.java)

                    if(response.status_code == 200) {
                        //success
                        MaterialAlertDialogBuilder(this@WalletWithdrawActivity)
                            .setTitle("Withdraw Request Submitted")
                            .setPositiveButton("OK") { dialogInterface, i ->
                                finish()
                            }
                            .setCancelable(false)
                            .create().show()
                    } else {
                        // On a non-200 status_code the dialog's OK only dismisses it, so the form
                        // stays open for a retry.
                        MaterialAlertDialogBuilder(this@WalletWithdrawActivity)
                            .setTitle("Withdraw Failed (${response.status_code})")
                            .setMessage(response.status_message)
                            .setPositiveButton("OK", null)
                            .create().show()
                    }

                }

                // Reached for transport or HTTP-level failures. The details go to the log, and the
                // user only sees the error code in a toast.
                override fun onError(anError: ANError?) {

                    dialog.dismiss()

                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Toast.makeText(this@WalletWithdrawActivity, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                }
            })

    }

    private fun itemSelectedAction() {
        // With an ArrayAdapter the item id equals the position, so 0 is Mobile Money and 1 is
        // Bank, matching the array order in onCreate.
        val id = binding.spinnerWithdrawTo.selectedItemId

        if( id == 0L) {
            // Mobile Money selected
            binding.ctnBank.visibility = View.GONE
            binding.ctnMobileMoney.visibility = View.VISIBLE
            method = "mobile_money"
        } else if( id == 1L) {
            //Bank selected
            binding.ctnBank.visibility = View.VISIBLE
            binding.ctnMobileMoney.visibility = View.GONE
            method = "bank"
        }
        // The button is revealed on any selection.
        binding.buttonSubmit.visibility = View.VISIBLE
    }

}
