/*
 * Shows the layout bound by ActivityZoomTestBinding and does nothing more.
 */
package com.mirenor.android.test

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirenor.android.databinding.ActivityZoomTestBinding

class ZoomTestActivity : AppCompatActivity() {

    private lateinit var binding: ActivityZoomTestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first because setContentView needs its root view.
        binding = ActivityZoomTestBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
    }
}
