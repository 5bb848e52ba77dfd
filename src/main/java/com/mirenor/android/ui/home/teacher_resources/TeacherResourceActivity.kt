/*
 * Hosts the teacher resource screens: it inflates its layout, finds the navigation controller of
 * the nav host fragment, and links it to the bottom navigation view so that picking a tab moves to
 * the matching destination.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityTeacherResourceBinding

class TeacherResourceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTeacherResourceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherResourceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navView: BottomNavigationView = binding.navView

        // This lookup needs the nav host in the view hierarchy, so it comes after setContentView.
        val navController = findNavController(R.id.nav_host_fragment_activity_teacher_resource)
        navView.setupWithNavController(navController)
    }

}
