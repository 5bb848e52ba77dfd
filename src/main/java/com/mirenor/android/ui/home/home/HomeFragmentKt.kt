/*
 * Helper functions compiled into a class named HomeFragmentKt for Java callers, here one that
 * opens AlertActivity with optional text and image extras and runs a callback when it reports
 * back.
 */
@file:JvmName("HomeFragmentKt")

package com.mirenor.android.ui.home.home

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.mirenor.android.ui.home.AlertActivity

fun show_important_alert(context: AppCompatActivity, drawable: String?, heading: String?, description: String?, button: String?, func: () -> Unit){
    val intent = Intent(context, AlertActivity::class.java)


    intent.putExtra("drawable", drawable)
    intent.putExtra("heading", heading)
    intent.putExtra("description", description)
    intent.putExtra("button", button)

    // The callback passed here, not the launch itself, triggers func, so func runs only after
    // AlertActivity returns a result through this call.
    context.startForResult(intent){
        func()
    }

}
