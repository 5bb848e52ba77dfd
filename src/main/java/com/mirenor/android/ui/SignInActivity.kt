/*
 * Signs a user in with phone and password and, on a 200 reply, stores the returned user before
 * replacing the task with the home screen. The phone field is prefilled from a temporary user read
 * from AppPreferences. Forgot-password runs in a fixed order: phone verification, a phone-only
 * sign-in that fetches that account, the change-password screen with its id, then a confirmation
 * dialog. userTemp carries the account along this chain.
 */
package com.mirenor.android.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivitySignInBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.account.profile.ChangePasswordActivity
import dmax.dialog.SpotsDialog

class SignInActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySignInBinding
    lateinit var appPrefs: AppPreferences
    /**
     * Null when no temporary user is stored, so the phone field starts empty and the safe calls
     * below pass null on.
     */
    private var userTemp: Person? = null
    val TAG = "SignInActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefs = AppPreferences(this)
        userTemp = appPrefs.getUserTemp()

        binding.phone.setText(userTemp?.phone)
        binding.forgotPassword.setOnClickListener{
            // The phone number must be verified before the password can be changed
            startForResult(Intent(this, PhoneNumberVerificationActivity::class.java).putExtra("phone", binding.phone.text.toString())) {
                // A result with no data gives null, which does not equal true, so only an explicit
                // success extra continues.
                if (it.data?.getBooleanExtra("isSuccess", false) == true) {
                    fetchVerifiedAccount(binding.phone.text.toString())
                }
            }

        }

        binding.buttonSubmit.setOnClickListener{
            actionSignIn()
        }
    }
    
    /** The password is reset on the account of the phone just verified, not on the stored one. */
    private fun fetchVerifiedAccount(phone: String) {
        AndroidNetworking.post(BASE_API + "api_sign_in_phone")
            .addBodyParameter("phone", phone)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    // The reply is parsed into PersonResponse, whose status_code selects the
                    // branch and whose app_user holds the account.
                    val personResponse = Gson().fromJson(response, PersonResponse::class.java)
                    if (personResponse.status_code == 200) {
                        // Replacing userTemp here makes initiateForgotPassword send the id of the
                        // verified phone's account.
                        userTemp = personResponse.app_user
                        initiateForgotPassword()
                    } else {
                        // Any status other than 200 shows the server's own status_message.
                        Toast.makeText(this@SignInActivity, personResponse.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    Toast.makeText(this@SignInActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }
            })
    }

    internal fun initiateForgotPassword() {
        startForResult(Intent(this, ChangePasswordActivity::class.java).putExtra("person_id", userTemp?.id)) {
            // The old password is cleared so the user types the new one.
            binding.password.setText("")
            MaterialAlertDialogBuilder(this)
                .setTitle("Password Reset Successful")
                .setMessage("You can now login with your new password")
                .setPositiveButton("Okay", null)
                .create().show()
        }
    }

    private fun actionSignIn() {
        // The progress dialog is dismissed in both callbacks, so every finished request removes
        // it.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        AndroidNetworking.post(BASE_API + "api_sign_in")
            .addBodyParameter("phone", binding.phone.text.toString())
            .addBodyParameter("password", binding.password.text.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val personResponse = Gson().fromJson(response, PersonResponse::class.java)

                    // 200 means signed in and 202 a wrong password; any other code dismisses the
                    // dialog and shows nothing.
                    if (personResponse.status_code == 200){
                        appPrefs.saveUser(personResponse.app_user)
                        startActivity(Intent(this@SignInActivity, HomeActivity::class.java))
                        // finishAffinity closes this activity and those beneath it in the task, so
                        // Back from home does not return here.
                        finishAffinity()
                    } else if (personResponse.status_code == 202) {
                        Toast.makeText(this@SignInActivity, "The password you entered is wrong", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                // Every request failure, whatever its cause, is reported as no connection.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(this@SignInActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }
            })
    }

}
