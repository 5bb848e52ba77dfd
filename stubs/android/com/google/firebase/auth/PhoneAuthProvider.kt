// Stand-in for firebase-auth's phone sign-in (PhoneAuthProvider, PhoneAuthOptions, PhoneAuthCredential),
// which no registry here serves: no SMS is sent; verifyPhoneNumber makes a random 6-digit code, logs it
// (tag "PhoneAuth") and reports onCodeSent on the main thread; FirebaseAuth.signInWithCredential
// accepts only that code.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String?)

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String,
    internal val timeoutMillis: Long,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber = ""
        private var timeoutMillis = 0L
        private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit) = apply { timeoutMillis = unit.toMillis(timeout) }
        /**
         * The activity is dropped, while Firebase uses it to tie the callbacks to that activity's
         * lifecycle and for its reCAPTCHA check.
         */
        fun setActivity(activity: Activity) = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(auth, phoneNumber, timeoutMillis, callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder(auth)
    }
}

class PhoneAuthProvider private constructor() {
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
        open fun onCodeAutoRetrievalTimeOut(verificationId: String) {}
    }

    companion object {
        private val random = SecureRandom()

        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val verificationId = UUID.randomUUID().toString()
            val code = random.nextInt(1_000_000).toString().padStart(6, '0')
            options.auth.sent[verificationId] = options.phoneNumber to code
            Log.i("PhoneAuth", "Verification code for ${options.phoneNumber}: $code")
            val main = Handler(Looper.getMainLooper())
            // Only onCodeSent and the timeout are ever called here, while Firebase calls
            // onVerificationCompleted on instant verification or auto-retrieval and
            // onVerificationFailed when sending fails.
            main.post { options.callbacks.onCodeSent(verificationId, ForceResendingToken()) }
            // No code is ever read from an SMS here, so auto-retrieval always times out.
            if (options.timeoutMillis > 0) main.postDelayed({ options.callbacks.onCodeAutoRetrievalTimeOut(verificationId) }, options.timeoutMillis)
        }

        @JvmStatic
        fun getCredential(verificationId: String, code: String) = PhoneAuthCredential(verificationId, code)
    }
}
