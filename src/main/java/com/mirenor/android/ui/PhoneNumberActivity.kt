package com.mirenor.android.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.databinding.ActivityPhoneNumberBinding

class PhoneNumberActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPhoneNumberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonContinue.setOnClickListener {
            if (binding.phone.text.isNullOrEmpty()) {
                Toast.makeText(this, "Please Enter valid Phone number", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // With action "sign_in" the verification screen looks up the phone's account once the
            // code is verified: an existing one opens Home, an unknown phone opens sign-up.
            startActivity(
                Intent(this, PhoneNumberVerificationActivity::class.java)
                    .putExtra("phone", binding.phone.text.toString())
                    .putExtra("action", "sign_in")
            )
        }
    }
}
