/*
 * Shows the stored user's profile in editable fields and posts the edited values to the server.
 * onCreate creates the AppPreferences instance, and displayUser then reads it to fill both the
 * form and the user field, whose id names the person in the later request. editAccount sends every
 * field as it stands, with no local checks, behind a progress dialog. On a 200 reply the returned
 * app_user is written back through saveUser, RESULT_OK is set and the screen closes. The server's
 * message is toasted for every parsed reply.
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
import com.mirenor.android.databinding.ActivityEditProfileBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import dmax.dialog.SpotsDialog

class EditProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditProfileBinding
    private val TAG = "EditProfileActivity"
    private lateinit var appPrefs: AppPreferences
    /**
     * Set in displayUser and read by editAccount only for its id; it is null if no user is stored.
     */
    private var user: Person? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }

        // Must be assigned before displayUser, which reads it.
        appPrefs = AppPreferences(this)
        displayUser()
        binding.editProfile.setOnClickListener {
            editAccount()
        }

    }

    private fun displayUser() {
        user = appPrefs.user_2

        binding.firstName.setText(user?.first_name)
        binding.lastName.setText(user?.last_name)
        binding.phone.setText(user?.phone)
        binding.email.setText(user?.email)
        binding.about.setText(user?.about)
    }

    fun editAccount() {
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        // With no stored user, the person_id parameter is the text null.
        AndroidNetworking.post(BASE_API + "api_edit_person")
            .addBodyParameter("person_id", user?.id.toString())
            .addBodyParameter("first_name", binding.firstName.text.toString())
            .addBodyParameter("last_name", binding.lastName.text.toString())
            .addBodyParameter("email", binding.email.text.toString())
            .addBodyParameter("about", binding.about.text.toString())
            .addBodyParameter("phone", binding.phone.text.toString())
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: "+response)
                    val gson = Gson()
                    val response = gson.fromJson(response, PersonResponse::class.java)

                    if (response.status_code == 200) {
                        val appPrefs = AppPreferences(this@EditProfileActivity)
                        // Saves the user object from the reply, so the stored profile comes from
                        // the server rather than from the form fields.
                        appPrefs.saveUser(response.app_user)
                        setResult(Activity.RESULT_OK, Intent())
                        finish()

                    }
                    Toast.makeText(this@EditProfileActivity, response.status_message, Toast.LENGTH_SHORT).show()

                }

                override fun onError(anError: ANError?) {
                    // Dismissed here as well, so the dialog does not outlive a failed request.
                    dialog.dismiss()
                    Toast.makeText(this@EditProfileActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }
            })

    }
}
