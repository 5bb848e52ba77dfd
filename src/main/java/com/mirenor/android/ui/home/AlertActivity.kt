package com.mirenor.android.ui.home

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.databinding.ActivityAlertBinding
import com.squareup.picasso.Picasso

/**
 * Shows the extras that show_important_alert passes; the button ends it with RESULT_OK, which runs
 * the caller's callback.
 */
class AlertActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a picture the layout's alert icon stays.
        intent.getStringExtra("drawable")?.let { Picasso.get().load(it).into(binding.animationView) }
        binding.alertHeading.text = intent.getStringExtra("heading")
        binding.alertDescription.text = intent.getStringExtra("description")
        intent.getStringExtra("button")?.let { binding.alertButton.text = it }

        binding.alertButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
