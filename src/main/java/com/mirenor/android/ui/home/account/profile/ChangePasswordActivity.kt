/*
 * Lets a user set a new password for one person id and sends it to the server. onCreate works out
 * the id once, from the intent or else from the stored user, and wires the button to editAccount.
 * editAccount checks the two password fields locally, shows a progress dialog, then posts the id
 * and password as form parameters. The reply string is parsed into a PersonResponse. A 200 status
 * returns RESULT_OK and closes the screen, and the server's message is toasted either way.
 */
package com.mirenor.android.ui.home.account.profile

import android.app.Activity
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
import com.mirenor.android.databinding.ActivityChangePasswordBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import dmax.dialog.SpotsDialog

class ChangePasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChangePasswordBinding
    private val TAG = "ChangePasswordActivity"
    /**
     * Stays null when there are no extras and no stored user, and toString then posts the text
     * null.
     */
    private var person_id: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }


        // Without extras, fall back to the logged-in user
        if(intent.extras?.getInt("person_id")==null){
            // Bundle.getInt gives 0, not null, for a missing key, so this branch runs only when
            // the intent carries no extras at all.
            var appPrefs = AppPreferences(this)
            var user_2 = appPrefs.user_2
            person_id = user_2?.id
        }else{
            person_id = intent.extras?.getInt("person_id")!!
        }

        binding.editProfile.setOnClickListener {
            editAccount()
        }

    }

    private fun editAccount() {

        // Empty is checked before mismatch, so two empty fields get the empty message.
        if(binding.password.text.isEmpty()){
            Toast.makeText(this, "Password Cannot Be Empty", Toast.LENGTH_SHORT).show()
            return
        }else if(binding.password.text.toString() != binding.passwordConfirm.text.toString() ){
            Toast.makeText(this, "Password Don't Match", Toast.LENGTH_SHORT).show()
            return

        }

        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "api_change_password")
            .addBodyParameter("person_id", person_id.toString())
            .addBodyParameter("password", binding.password.text.toString())
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: " + response)
                    var gson = Gson()
                    val response = gson.fromJson(response, PersonResponse::class.java)
                    if (response.status_code == 200) {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                    Toast.makeText(this@ChangePasswordActivity, response.status_message, Toast.LENGTH_SHORT).show()
                }

                // Any failure of the request is reported to the user as no connection.
                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(this@ChangePasswordActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }
            })

    }
}
