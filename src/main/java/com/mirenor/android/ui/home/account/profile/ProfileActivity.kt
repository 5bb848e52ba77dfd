/*
 * Shows the signed-in person's profile from AppPreferences and lets them change their email, user
 * group and picture by posting to BASE_API endpoints. Each of the three request handlers parses
 * the reply as a PersonResponse with Gson, and on status_code 200 saves the returned app_user back
 * into preferences. displayUser then rereads preferences and redraws every field, so stored
 * preferences, not the response, are what the screen shows. appPrefs must be assigned before
 * displayUser or any request runs, because both read the stored user through it.
 */
package com.mirenor.android.ui.home.account.profile

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityProfileBinding
import com.mirenor.android.databinding.DialogChooseEmailBinding
import com.mirenor.android.databinding.DialogChooseUserBinding
import com.mirenor.android.helper.ChooseUser
import com.mirenor.android.helper.ChooseUserAdapter
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import java.io.File

class ProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityProfileBinding
    lateinit var appPrefs: AppPreferences
    /**
     * Cached copy of the stored user, refreshed only by displayUser; the email and group requests
     * send user?.id.toString(), so with no stored user the id parameter is the text "null".
     */
    var user: Person? = null
    val TAG = "ProfileActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }
        // Must come before displayUser, which reads appPrefs.user_2; touching the lateinit field
        // earlier throws UninitializedPropertyAccessException.
        appPrefs = AppPreferences(this)
        displayUser()
        binding.editProfile.setOnClickListener {
            startForResult(Intent(this, EditProfileActivity::class.java)) {
                // Marks this activity's own result OK so whoever opened the profile can refresh
                // too, then rereads preferences to show the edits.
                setResult(RESULT_OK, Intent())
                displayUser()
            }
        }
        binding.changePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        binding.emailCtn.setOnClickListener {
            val binding1 = DialogChooseEmailBinding.inflate(
                layoutInflater, null, false
            )
            // The dialog is built before the button listeners so both listeners can capture it and
            // dismiss it.
            val dialog = MaterialAlertDialogBuilder(this)
                .setView(binding1.root)
                .create()
            binding1.buttonLater.setOnClickListener {
                dialog.dismiss()
            }
            binding1.buttonSubmit.setOnClickListener {
                // A progress dialog is created per submit and dismissed in both onResponse and
                // onError, so it cannot outlive the request.
                val progressDialog = SpotsDialog.Builder().setContext(this).build()
                progressDialog.show()
                AndroidNetworking.post(BASE_API+"api_update_email")
                    .addBodyParameter("id", user?.id.toString())
                    .addBodyParameter("email", binding1.email.text.toString())
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            progressDialog.dismiss()
                            // A reply that is not valid JSON makes Gson throw here, after the
                            // progress dialog is already gone.
                            val personResponse = Gson().fromJson(response, PersonResponse::class.java)
                            // Any status other than 200 leaves the email dialog open with its text
                            // intact, so the person can correct it and submit again.
                            if (personResponse.status_code == 200) {
                                dialog.dismiss()
                                // Saving must precede displayUser, which reads the user back from
                                // preferences rather than from this response.
                                appPrefs.saveUser(personResponse.app_user)
                                Toast.makeText(
                                    this@ProfileActivity,
                                    "Email Updated",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                displayUser()
                            } else {
                                Toast.makeText(this@ProfileActivity, "Failed", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }

                        // Transport or HTTP failures land here; the four log lines record all
                        // error details, but the person always sees "No Internet" and the dialog
                        // stays open.
                        override fun onError(anError: ANError?) {
                            progressDialog.dismiss()
                            Log.d(TAG, "onError: " + anError?.errorCode)
                            Log.d(TAG, "onError: " + anError?.errorDetail)
                            Log.d(TAG, "onError: " + anError?.errorBody)
                            Log.d(TAG, "onError: " + anError?.message)
                            Toast.makeText(this@ProfileActivity, "No Internet", Toast.LENGTH_SHORT)
                                .show()
                        }

                    })


            }
            dialog.show()
        }
        binding.userCategoryCtn.setOnClickListener {
            val binding2 = DialogChooseUserBinding.inflate(
                layoutInflater,
                null,
                false
            )
            // Back press and outside taps cannot close this dialog; the only dismiss call is in
            // the 200 branch below.
            val dialog = MaterialAlertDialogBuilder(this)
                .setView(binding2.root)
                .setCancelable(false)
                .create()
            // Each item's first argument is read back as chooseUser.key and posted as
            // person_group. For example, tapping Teacher sends person_group=teacher.
            val adapter = ChooseUserAdapter(
                this,
                mutableListOf(
                    ChooseUser(
                        "parent",
                        "Parent",
                        R.drawable.icons8_mommy_and_me_classes_96
                    ),
                    ChooseUser("teacher", "Teacher", R.drawable.icons8_female_teacher_96),
                    ChooseUser("learner", "Learner", R.drawable.icons8_man_reading_a_book_96)
                )
            ) { chooseUser: ChooseUser ->
                val dialogSpots = SpotsDialog.Builder().setContext(this).build()
                dialogSpots.show()
                AndroidNetworking.post(BASE_API+"api_update_user_group")
                    .addBodyParameter("id", user?.id.toString())
                    .addBodyParameter("person_group", chooseUser.key)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            // Logs the raw body before parsing, so a reply that fails to parse can
                            // still be inspected.
                            Log.d(TAG, "onResponse: $response")
                            dialogSpots.dismiss()
                            val response1 = Gson().fromJson(response, PersonResponse::class.java)
                            // On success the choice dialog closes and the new group appears
                            // through displayUser. On failure the list stays up for another
                            // choice.
                            if (response1.status_code == 200) {
                                dialog.dismiss()
                                appPrefs.saveUser(response1.app_user)
                                Toast.makeText(
                                    this@ProfileActivity,
                                    "User Category Updated",
                                    Toast.LENGTH_SHORT
                                ).show()
                                displayUser()
                            } else {
                                Toast.makeText(
                                    this@ProfileActivity,
                                    "Failed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onError(anError: ANError?) {
                            dialogSpots.dismiss()
                            Log.d(TAG, "onError: " + anError?.errorCode)
                            Log.d(TAG, "onError: " + anError?.errorDetail)
                            Log.d(TAG, "onError: " + anError?.errorBody)
                            Log.d(TAG, "onError: " + anError?.message)
                            Toast.makeText(this@ProfileActivity, "No Internet", Toast.LENGTH_SHORT)
                                .show()
                        }

                    })
            }
            binding2.rvUserTypes.adapter = adapter
            dialog.show()
        }
        binding.deleteAccount.setOnClickListener {
            // Cannot be dismissed by outside taps, so the person must pick Yes or No.
            MaterialAlertDialogBuilder(this)
                .setTitle("Delete My Account?")
                .setMessage("This is a permanent action and your account and all information attached to it will be completely erased from our server.\n\nDo you want to continue to delete your account?")
                .setPositiveButton("Yes") { _, _ ->
                    Toast.makeText(
                        this,
                        "Action to Delete account has been initiated",
                        Toast.LENGTH_SHORT
                    ).show()
                }.setNegativeButton("No") { _, _ ->
                }
                .setCancelable(false)
                .create()
                .show()
        }
        binding.buttonPicture.setOnClickListener {
            // getExternalFilesDir returns null when shared storage is unavailable, and the !!
            // below then throws NullPointerException before the picker opens.
            ImagePicker.with(this)
                .compress(1024)            //Final image size will be less than 1 MB(Optional)
                .cropSquare()
                .maxResultSize(
                    600,
                    600
                )    //Final image resolution will be less than 600 x 600(Optional)
                .saveDir(
                    getExternalFilesDir("Profile")!!.path.let { it1 ->
                        File(it1)
                    }
                )  //Save image inside "Profile"
                .createIntent {
                    // The picker's result intent carries the Uri of the saved image. If it has
                    // none, data!! throws, and the Uri's path is turned straight into a File for
                    // upload.
                    startForResult(it) { result ->
                        val data = result.data?.data
                        updateProfilePicture(File(data!!.path))
                    }
                }
        }
    }

    /**
     * Multipart upload of the chosen image. The id comes from appPrefs.user_2 directly rather than
     * from the user field, though both hold the same stored user after displayUser.
     */
    fun updateProfilePicture(file: File) {
        val progressDialog = SpotsDialog.Builder().setContext(this).build()
        progressDialog.show()
        AndroidNetworking.upload(BASE_API+"api_update_profile_picture")
            .addMultipartFile("image", file)
            .addMultipartParameter("id", appPrefs.user_2?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    progressDialog.dismiss()
                    val response1 = Gson().fromJson(response, PersonResponse::class.java)
                    // Success saves the new user and sets RESULT_OK so the caller knows the
                    // picture changed. Failure shows the server's own status_message instead of a
                    // fixed text.
                    if (response1.status_code == 200) {
                        appPrefs.saveUser(response1.app_user)
                        setResult(RESULT_OK, Intent())
                        displayUser()
                        Toast.makeText(
                            this@ProfileActivity,
                            "Picture Updated Successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@ProfileActivity,
                            response1.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Unlike the other error handlers, nothing is logged; the toast appends errorCode,
                // which AndroidNetworking fills with the HTTP status for server error responses.
                override fun onError(anError: ANError?) {
                    progressDialog.dismiss()
                    Toast.makeText(
                        this@ProfileActivity,
                        "No Internet | ${anError?.errorCode}",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
    }
    /**
     * Rereads preferences on every call, so it reflects whichever save just happened. With no
     * stored user every TextView receives null and shows empty text.
     */
    fun displayUser() {
        user = appPrefs.user_2
        binding.firstName.text = user?.first_name
        binding.lastName.text = user?.last_name
        binding.phone.text = user?.phone
        binding.userCategory.text = user?.person_group
        binding.email.text = user?.email
        binding.about.text = user?.about
        // The about section is hidden when the user, about, or its text is missing or empty. For
        // example, about "" gives GONE and "Hi" gives VISIBLE, and a single space still counts as
        // non-empty.
        binding.aboutCtn.visibility =
            if (user != null && user?.about != null && user?.about!!.isNotEmpty()) View.VISIBLE else View.GONE
        // The URL is BASE_URL_IMAGES plus picture, so a null picture yields a path ending in
        // "null". The avator drawable shows while loading, and fit() waits for the view's size
        // before centerCrop scales into it.
        Picasso.get()
            .load(BASE_URL_IMAGES+user?.picture).placeholder(R.drawable.avator).centerCrop()
            .fit()
            .into(binding.picture)
    }
}
