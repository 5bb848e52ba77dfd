/*
 * Verifies a phone number with Firebase phone authentication, then either reports success to the
 * calling activity or, for the "sign_in" action, asks the backend which account owns the number.
 * onCreate starts verification at once for the number in the "phone" extra, and
 * sendVerificationCode hands the shared callbacks object to PhoneAuthProvider. Those callbacks
 * store the verification id and resend token, switch between the loader, countdown and resend
 * panels, and sign in directly when Firebase verifies without a typed code. A typed six-digit code
 * goes through confirmCodeToRegister, which needs the id stored by onCodeSent, and every
 * credential ends in signInWithPhoneAuthCredential.
 */
package com.mirenor.android.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityPhoneNumberVerificationBinding
import com.mirenor.android.storage.AppPreferences

import dmax.dialog.SpotsDialog

import java.util.concurrent.TimeUnit

class PhoneNumberVerificationActivity : AppCompatActivity() {

    lateinit var binding: ActivityPhoneNumberVerificationBinding

    lateinit var auth: FirebaseAuth
    /**
     * Verification id from the latest onCodeSent; it stays null until a code has been sent, and
     * confirmCodeToRegister refuses to build a credential while it is null or empty.
     */
    private var storedVerificationId: String? = null
    /**
     * Resend token from onCodeSent; it is stored, but sendVerificationCode builds its options
     * without it.
     */
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Seconds, used both as the Firebase auto-retrieval timeout and, times 1000, as the countdown
     * length in milliseconds, so the 120 000 ms countdown and the timeout that shows the resend
     * panel run over the same span.
     */
    val countDownTime = 120L
    /**
     * Read once, on first use, from the launching intent's extras; signInWithPhoneAuthCredential
     * compares it with "sign_in" to choose between returning a result and looking up the account.
     */
    private val action: String? by lazy { intent.extras!!.getString("action") }
    lateinit var appPrefs: AppPreferences
    val TAG = "PhoneNumberVerification"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneNumberVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()


        // Makes Firebase send the SMS text in the device's app language.
        auth.useAppLanguage()

        appPrefs = AppPreferences(this)

        // The screen opens on the code-entry panel because verification for the passed-in number
        // starts right away below.
        binding.containerPhoneNumber.visibility = View.GONE
        binding.containerPhoneNumberOtp.visibility = View.VISIBLE

        // Number from the launching intent; sendVerificationCode shows the loader until one of the
        // callbacks replaces it.
        val oldPhone = intent.getStringExtra("phone").toString()
        sendVerificationCode(oldPhone)


        // Verify stays hidden and disabled until the pin field holds exactly six characters or
        // onCodeSent shows it.
        binding.verifyBtn.isEnabled = false
        binding.verifyBtn.visibility = View.GONE
        // Links the country picker to the number field so isValidFullNumber and
        // formattedFullNumber reflect what is typed there.
        binding.ccp.registerCarrierNumberEditText(binding.editText)
        binding.sendOtpBtn.setOnClickListener {
            var number = ""
            // Only a number the picker accepts for its selected country is sent; the formatted
            // full number, country code included, is appended to the label, so each valid tap
            // appends it again.
            if (binding.ccp.isValidFullNumber) {
                number = binding.ccp.formattedFullNumber
                binding.textView2.append(number)

                binding.containerPhoneNumber.visibility = View.GONE
                binding.containerPhoneNumberOtp.visibility = View.VISIBLE
                Log.d(
                    "TAG-phone",
                    "onCreate: ${binding.ccp.formattedFullNumber}"
                )
                sendVerificationCode(number)
            } else {
                Toast.makeText(
                    this,
                    "Please Enter valid Phone number",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        binding.sendOtpAgainBtn.setOnClickListener {
            // Resend uses the picker's number when it is valid and otherwise falls back to the
            // intent's phone extra, as getValidNumber decides.
            sendVerificationCode(getValidNumber())
        }

        binding.verifyBtn.setOnClickListener {
            confirmCodeToRegister()
        }
        binding.pinText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Enabled state and visibility both follow the length: five digits hide the
                // button, the sixth shows it, and deleting one hides it again.
                binding.verifyBtn.isEnabled = s.toString().length == 6
                binding.verifyBtn.visibility =
                    if (s.toString().length == 6) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Returns the picker's formatted number when it is a valid full number, else the intent's
     * phone extra; resend, the label set in onCodeSent and the account lookup after sign-in all
     * use it, so they match the number that was sent only when the same source applies.
     */
    private fun getValidNumber(): String {
        var number = ""
        if (binding.ccp.isValidFullNumber) {
            number = binding.ccp.formattedFullNumber
        } else {
            number = intent.getStringExtra("phone").toString()
        }
        return number
    }

    /**
     * One callbacks object serves every verifyPhoneNumber request; Firebase delivers its events
     * bound to the activity set in sendVerificationCode.
     */
    private val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks =
        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d(
                    "TAG-p0",
                    "onVerificationCompleted: $credential"
                )
                // An instantly verified number carries no SMS code and still signs in. A code, when
                // there is one, is also put into the pin field so the screen shows what was used.
                val smsCode = credential.smsCode
                if (smsCode != null) {
                    binding.pinText.setText(smsCode)
                }
                // Sign-in follows at once, so in this case the user never has to press verify.
                signInWithPhoneAuthCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.d(
                    "TAG-p0e",
                    "onVerificationFailed: ${e.message} ${e.javaClass}"
                )

                // Show a message and update the UI
                if (e is FirebaseAuthInvalidCredentialsException) {
                    Log.d(
                        "TAG-p0e",
                        "onVerificationFailed: Invalid request"
                    )

                    // Invalid request
                    MaterialAlertDialogBuilder(this@PhoneNumberVerificationActivity)
                        .setTitle("Invalid Request")
                        .setMessage("The phone number you entered might be invalid. Please contact the support (${this@PhoneNumberVerificationActivity.getString(R.string.support_email)}) or WhatsApp us on (${this@PhoneNumberVerificationActivity.getString(R.string.support_phone)})")
                        .setPositiveButton("Okay", null)
                        .setNegativeButton("WhatsApp Us") { _, _ ->
                            val url =
                                String.format(
                                    "https://api.whatsapp.com/send?phone=%s",
                                    this@PhoneNumberVerificationActivity.getString(
                                        R.string.support_phone
                                    )
                                )
                            // The negative button opens a messaging link built from the support
                            // phone resource in whatever app handles ACTION_VIEW for that URL.
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(url)
                            this@PhoneNumberVerificationActivity.startActivity(
                                i
                            )
                        }
                        .create().show()
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Log.d(
                        "TAG-p0e",
                        "onVerificationFailed: SMS quota exceeded"
                    )

                    // Quota exceeded
                    MaterialAlertDialogBuilder(this@PhoneNumberVerificationActivity)
                        .setTitle("SMS quota exceeded")
                        .setMessage("You have made too many requests in a very short time. Please try again later OR use 'Sign in with Google (Email) to continue'")
                        .setPositiveButton("Okay", null)
                        .setNegativeButton("WhatsApp Us") { _, _ ->
                            val url =
                                String.format(
                                    "https://api.whatsapp.com/send?phone=%s",
                                    this@PhoneNumberVerificationActivity.getString(
                                        R.string.support_phone
                                    )
                                )
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(url)
                            this@PhoneNumberVerificationActivity.startActivity(
                                i
                            )
                        }
                        .create().show()
                } else if (e is FirebaseAuthException) {
                    // Unlike the two dialogs above, this one cannot be dismissed by tapping
                    // outside, and its Okay button closes the activity without setting a result.
                    MaterialAlertDialogBuilder(this@PhoneNumberVerificationActivity)
                        .setTitle("Failed")
                        .setMessage("Could not send OTP because of a Firebase Authentication Exception, Please try again later")
                        .setCancelable(false)
                        .setPositiveButton("Okay") { _, _ ->
                            finish()
                        }
                        .setNegativeButton("WhatsApp Us") { _, _ ->
                            val url =
                                String.format(
                                    "https://api.whatsapp.com/send?phone=%s",
                                    this@PhoneNumberVerificationActivity.getString(
                                        R.string.support_phone
                                    )
                                )
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(url)
                            this@PhoneNumberVerificationActivity.startActivity(
                                i
                            )
                        }
                        .create().show()
                }

                // Show a message and update the UI
                binding.containerProgress.visibility = View.GONE
                // Runs after whichever dialog was shown, and alone for a failure matching none of
                // the three exception types; it hides only the loader panel.
                Toast.makeText(
                    this@PhoneNumberVerificationActivity,
                    "Verification Failed",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onCodeAutoRetrievalTimeOut(verificationId: String) {
                // Called once Firebase stops auto-retrieving after the countDownTime timeout; the
                // countdown is stopped and the resend panel shown so another code can be
                // requested.
                happeningShowResend()
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(
                    "TAG-p0",
                    "onCodeSent: $verificationId"
                )
                Log.d(
                    "TAG-p0",
                    "onCodeSent: $token"
                )

                // Save verification ID and resending token so we can use them later
                storedVerificationId = verificationId
                resendToken = token


                // The verify button is shown and enabled here before six digits are typed;
                // confirmCodeToRegister then rejects a code of any other length with a toast.
                binding.verifyBtn.visibility = View.VISIBLE
                binding.verifyBtn.isEnabled = true
                // The timer label shows the number from getValidNumber, which may come from the
                // picker or from the intent extra.
                binding.timerText.text = getValidNumber()

                // Update UI
                happeningShowCountdown()

                Toast.makeText(
                    this@PhoneNumberVerificationActivity,
                    "Verification Code Sent",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * Starts a verification request and switches to the loader; the outcome arrives later through
     * callbacks, which replace the loader with the countdown on onCodeSent or the resend panel on
     * timeout. Each call is a new request.
     */
    private fun sendVerificationCode(number: String) {
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(number) // Phone number to verify
            .setTimeout(
                countDownTime,
                TimeUnit.SECONDS
            ) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
        happeningShowLoader()
    }

    /**
     * After each of these three helpers exactly one of the three panels is visible; here the
     * countdown starts at 120 s, passed as 120 000 ms.
     */
    private fun happeningShowCountdown() {
        binding.containerCountDown.visibility = View.VISIBLE
        binding.containerProgress.visibility = View.GONE
        binding.containerResendCode.visibility = View.GONE
        binding.countDownView.start(countDownTime * 1000)
    }

    private fun happeningShowLoader() {
        binding.containerProgress.visibility = View.VISIBLE
        binding.containerCountDown.visibility = View.GONE
        binding.containerResendCode.visibility = View.GONE
    }

    /**
     * Stops the countdown before showing the resend panel, so after a timeout only the resend
     * panel remains visible.
     */
    fun happeningShowResend() {
        binding.countDownView.stop()
        binding.containerResendCode.visibility = View.VISIBLE
        binding.containerProgress.visibility = View.GONE
        binding.containerCountDown.visibility = View.GONE
    }

    private fun confirmCodeToRegister() {
        // The length check alone decides: a code of any length other than six, including an empty
        // one, only shows the toast.
        if (binding.pinText.text != null && binding.pinText.text!!.isNotEmpty() && binding.pinText.text.toString().length == 6) {
            // The id exists only after onCodeSent, so pressing verify before then shows this
            // dialog instead of signing in.
            if (storedVerificationId.isNullOrEmpty().not()) {
                val credential = PhoneAuthProvider.getCredential(
                    storedVerificationId!!,
                    binding.pinText.text.toString()
                )
                signInWithPhoneAuthCredential(credential)
            } else {
                MaterialAlertDialogBuilder(this)
                    .setTitle("Ops")
                    .setMessage("Verification id not set. Please contact the support (${this@PhoneNumberVerificationActivity.getString(R.string.support_email)})")
                    .setPositiveButton("Okay", null)
                    .create().show()
            }
        } else {
            Toast.makeText(this, "No OTP Code entered", Toast.LENGTH_SHORT).show()
        }
    }

    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        // Verify is hidden while sign-in runs, so the same code cannot be submitted twice; the
        // failure branch restores it with its original text.
        binding.verifyBtn.isEnabled = false
        binding.verifyBtn.visibility = View.GONE
        binding.verifyBtn.text = "verifying code..."
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, report the result back to the caller
                    binding.verifyBtn.text = "Verified!!"
                    task.result?.user
                    // Phone entry (action "sign_in") goes on to the verified phone's account.
                    if (action == "sign_in") {
                        getPhoneAccount(getValidNumber())
                        return@addOnCompleteListener
                    }
                    // For any other action, an intent with isSuccess set to true is returned to
                    // the caller as RESULT_OK before closing.
                    val intent = Intent()
                    intent.putExtra("isSuccess", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Sign in failed, display a message and update the UI
                    binding.verifyBtn.isEnabled = true
                    binding.verifyBtn.visibility = View.VISIBLE
                    binding.verifyBtn.text = "Verify"
                    Log.d(
                        "TAG-c",
                        "signInWithCredential:failure",
                        task.exception
                    )
                    // Firebase reports a wrong or expired code as invalid credentials; other
                    // failures get a generic message, and the user can retry with the same
                    // verification id.
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        Toast.makeText(this, "Invalid Verification Code", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        Toast.makeText(this, "Verification Failed", Toast.LENGTH_LONG).show()
                    }
                }
            }
    }

    /**
     * Posts the phone number to the backend's phone sign-in endpoint and routes by the parsed
     * status: 200 saves the user and opens home for the three listed person types, 202 opens
     * sign-up with the phone prefilled, and any other code shows the server's message and keeps
     * this screen.
     */
    fun getPhoneAccount(phone: String) {
        val dialog: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post("${BASE_API}api_sign_in_phone")
            .addBodyParameter("phone", phone)
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    dialog.dismiss()
                    Log.d(
                        TAG,
                        "onResponse: $response"
                    )
                    // Gson maps the body onto PersonResponse, whose status_code, status_message
                    // and app_user drive the branches below.
                    val task: PersonResponse = Gson().fromJson(response, PersonResponse::class.java)
                    if (task.status_code == 200) {
                        // A 200 with any other person type, or with no app_user, saves nothing and
                        // opens no screen, yet finishAffinity below still closes the activities.
                        when (task.app_user?.person_type) {
                            "teacher", "learner", "affiliate" -> {
                                appPrefs.saveUser(task.app_user)
                                startActivity(
                                    Intent(
                                        this@PhoneNumberVerificationActivity,
                                        HomeActivity::class.java
                                    )
                                )
                            }
                        }
                        // finishAffinity closes this activity and those below it with the same
                        // affinity, so back does not return to verification or earlier screens.
                        finishAffinity()
                    } else if (task.status_code == 202) {
                        startActivity(
                            Intent(
                                this@PhoneNumberVerificationActivity,
                                SignUpActivity::class.java
                            )
                                .putExtra("phone", phone)
                        )
                        // Sign-up receives the same phone that was verified, and the current
                        // screens are closed the same way as for an existing account.
                        finishAffinity()
                    } else {
                        Toast.makeText(
                            this@PhoneNumberVerificationActivity,
                            task.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Every error the networking library reports is shown as No Internet, and the user
                // stays on this screen.
                override fun onError(anError: ANError) {
                    dialog.dismiss()
                    Toast.makeText(
                        this@PhoneNumberVerificationActivity,
                        "No Internet",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the toolbar's home arrow acts; returning true for every item marks all menu
            // events as handled here.
            android.R.id.home -> onBackPressed()
        }
        return true
    }
}
