/*
 * Shows a fixed sample text with a hashtag, a mention and words wrapped in stars and underscores,
 * then runs ChatHelper.applyAutoLinking on the text view so the result can be seen on screen.
 */
package com.mirenor.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.databinding.ActivityFeatureTestBinding
import com.mirenor.android.helper.ChatHelper

class FeatureTestActivity : AppCompatActivity() {

    private lateinit var binding :ActivityFeatureTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFeatureTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

       binding.textView.setText("this is some #sample text ad the @sampleuser and if *alex* is the one _who_")

        ChatHelper.applyAutoLinking(binding.textView)


    }

}
