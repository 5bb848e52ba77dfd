/*
 * Inflates the post preview layout through view binding and shows it. The lateinit binding must be
 * set in onCreate before anything reads it.
 */
package com.mirenor.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.databinding.ActivityPostPreviewBinding

class PostPreviewActivity : AppCompatActivity() {

    private lateinit var binding :ActivityPostPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)


    }
}
