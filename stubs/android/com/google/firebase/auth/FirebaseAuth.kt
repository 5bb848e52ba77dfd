// Stand-in for firebase-auth's FirebaseAuth, which no registry here serves and whose sign-in service
// these machines can't reach: it keeps the one-time codes that PhoneAuthProvider made and signs in
// only with the code of the verification id.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseUser(val phoneNumber: String)

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    /** Phone number and code for each verification id sent. */
    internal val sent = HashMap<String, Pair<String, String>>()

    fun useAppLanguage() {}

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val (phone, code) = sent[credential.verificationId]
            ?: return Task(null, FirebaseAuthInvalidCredentialsException("The verification ID is invalid."))
        if (code != credential.smsCode) return Task(null, FirebaseAuthInvalidCredentialsException("The verification code is invalid."))
        sent.remove(credential.verificationId)
        return Task(AuthResult(FirebaseUser(phone)), null)
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
