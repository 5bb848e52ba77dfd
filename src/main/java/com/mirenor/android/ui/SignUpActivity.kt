/*
 * Collects sign-up details for the phone number passed in as the "phone" intent extra, loads the
 * class list from the server into a spinner, and posts the form to the sign-up endpoint. onCreate
 * fills the phone field, wires the submit button and then calls fetchClass. The spinner's
 * selection listener stores the chosen LevelClass in levelClass, and signUpAccount reads that
 * together with person_type when it builds the request. The server's status code decides which
 * stored user record is written and which screen opens next.
 */
package com.mirenor.android.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivitySignUpBinding
import com.mirenor.android.helper.ChooseUserHelper
import com.mirenor.android.models.LevelClass
import com.mirenor.android.storage.AppPreferences
import com.tiper.MaterialSpinner
import dmax.dialog.SpotsDialog

class SignUpActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySignUpBinding
    /**
     * Stays null until the user picks a spinner item; while null, levelClass?.id.toString() sends
     * the text "null" as class_id.
     */
    var levelClass: LevelClass? = null
    /**
     * Starts as "learner" and is changed only by the typeAction callback; signUpAccount sends it
     * as person_type.
     */
    private var person_type = "learner"


    val TAG = "SignUpActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignUpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When the extra is missing, setText receives null and the field is left empty.
        binding.phone.setText(intent.extras?.getString("phone"))
        binding.buttonSubmit.setOnClickListener {

            // The empty check runs before the match check, and both return before any request is
            // made; for example, "abc" against "abd" shows only the mismatch toast.
            if (binding.password.text.isNullOrEmpty()) {
                Toast.makeText(this, "Password Cannot Be Empty", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val pass = binding.password.text.toString()
            val pass2 = binding.confirmPassword.text.toString()

            if (pass != pass2) {
                Toast.makeText(this, "Password Don't Match", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The number sent is read again from the intent extra, so edits made in the phone
            // field are not submitted.
            signUpAccount(intent.extras?.getString("phone"))

        }
        // The spinner has no items until this request answers, so a submit before then leaves
        // levelClass null.
        fetchClass()
    }

    // Lets the user pick a person type and shows the form fields that type needs.
    private fun typeAction() {
        ChooseUserHelper().showLoadingDialog(
            this
        ) {
            // person_type is stored before the switch, so a key other than the three below still
            // changes it but leaves the field visibility as it was.
            person_type = it.key
            when (it.key) {
                "learner" -> {
                    binding.firstNameCtn.visibility = View.VISIBLE
                    binding.lastNameCtn.visibility = View.VISIBLE
                    binding.classCtn.visibility = View.VISIBLE
                    // Learners and affiliates get no password fields; only the teacher branch
                    // shows them.
                    binding.passwordCtn.visibility = View.GONE
                    binding.confirmPasswordCtn.visibility = View.GONE
                    binding.classHeading.text = "Learner's Class"
                }

                "affiliate" -> {
                    binding.firstNameCtn.visibility = View.VISIBLE
                    binding.lastNameCtn.visibility = View.VISIBLE
                    binding.classCtn.visibility = View.VISIBLE
                    binding.passwordCtn.visibility = View.GONE
                    binding.confirmPasswordCtn.visibility = View.GONE
                    binding.classHeading.text = "Affiliate's Class of Interest"
                }

                "teacher" -> {
                    binding.firstNameCtn.visibility = View.VISIBLE
                    binding.lastNameCtn.visibility = View.VISIBLE
                    binding.classCtn.visibility = View.VISIBLE
                    binding.passwordCtn.visibility = View.VISIBLE
                    binding.confirmPasswordCtn.visibility = View.VISIBLE
                    binding.classHeading.text = "Teacher's Class of Interest"
                }
            }
        }
    }


    private fun fetchClass() {
        AndroidNetworking.get(BASE_API + "api_classes")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    // Generic types are erased at runtime, so Gson needs this TypeToken to build a
                    // list of LevelClass objects rather than plain maps.
                    val type = object : TypeToken<List<LevelClass>>() {}.type
                    val classes = Gson().fromJson<List<LevelClass>>(response, type)
                    // The labels keep the order of classes, which lets the listener map a spinner
                    // position straight to classes[position].
                    val classStringList: Array<String> = classes.map { it.full_name }.toTypedArray()
                    val adapter = ArrayAdapter(
                        this@SignUpActivity,
                        android.R.layout.simple_spinner_item,
                        classStringList
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerClass.adapter = adapter
                    binding.spinnerClass.onItemSelectedListener = object :
                        MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            levelClass = classes[position]
                        }

                        // With nothing selected, the previous levelClass is kept.
                        override fun onNothingSelected(parent: MaterialSpinner) {
                        }

                    }
                }

                override fun onError(anError: ANError?) {
                    // Every failure from the request shows this same message, whatever its cause.
                    Toast.makeText(this@SignUpActivity, "No Internet Connection", Toast.LENGTH_LONG)
                        .show()
                }

            })
    }

    fun signUpAccount(phone: String?) {
        // The progress dialog stays up for the whole request and is dismissed at the start of both
        // callbacks.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "api_sign_up")
            .addBodyParameter("parent_id", "")
            .addBodyParameter("first_name", binding.firstName.text.toString())
            .addBodyParameter("last_name", binding.lastName.text.toString())
            .addBodyParameter("email", "")
            .addBodyParameter("gender", "")
            .addBodyParameter("person_type", person_type)
            .addBodyParameter("class_id", levelClass?.id.toString())
            .addBodyParameter("date_of_birth", "")
            .addBodyParameter("phone", phone)
            .addBodyParameter("password", binding.password.text.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val resp = Gson().fromJson(response, PersonResponse::class.java)
                    // On 200, a learner or affiliate is saved with saveUser and sent to
                    // HomeActivity, while a teacher is saved with saveUserTemp and sent to
                    // SignInActivity; any other or missing person_type starts nothing, yet
                    // finishAffinity still runs.
                    if (resp.status_code == 200) {
                        val appPrefs = AppPreferences(this@SignUpActivity)
                        when (resp.app_user?.person_type) {
                            "learner", "affiliate" -> {
                                appPrefs.saveUser(resp.app_user)
                                startActivity(Intent(this@SignUpActivity, HomeActivity::class.java))
                            }

                            "teacher" -> {
                                appPrefs.saveUserTemp(resp.app_user)
                                startActivity(Intent(this@SignUpActivity, SignInActivity::class.java))
                            }
                        }
                        // finishAffinity closes this activity and those below it in the task, so
                        // Back cannot return to the sign-up flow.
                        finishAffinity()
                    } else if (resp.status_code == 202) {
                        // On 202, this screen is restarted with the same phone extra, which gives
                        // a fresh form and clears the earlier stack.
                        startActivity(
                            Intent(
                                this@SignUpActivity,
                                SignUpActivity::class.java
                            ).putExtra("phone", phone)
                        )
                        finishAffinity()
                    }
                    // The server's message is shown for every status code; for codes other than
                    // 200 and 202 the screen stays open as it is.
                    Toast.makeText(this@SignUpActivity, resp.status_message, Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Toast.makeText(this@SignUpActivity, "No Internet", Toast.LENGTH_SHORT).show()
                }

            })
    }
}
