// Stand-in for InlineActivityResult's Kotlin startForResult, which no registry here serves: starts
// the intent through the activity's ActivityResultRegistry and calls onResult on RESULT_OK.
package com.github.florent37.inlineactivityresult.kotlin

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.inlineactivityresult.Result
import java.util.concurrent.atomic.AtomicInteger

private val keys = AtomicInteger()

fun FragmentActivity.startForResult(intent: Intent, onResult: (Result) -> Unit) {
    // Registered without a lifecycle owner, so it may be called at any time; unregistered after its result.
    lateinit var launcher: ActivityResultLauncher<Intent>
    launcher = activityResultRegistry.register("startForResult#${keys.incrementAndGet()}", ActivityResultContracts.StartActivityForResult()) {
        launcher.unregister()
        if (it.resultCode == Activity.RESULT_OK) onResult(Result(it.resultCode, it.data))
    }
    launcher.launch(intent)
}

fun Fragment.startForResult(intent: Intent, onResult: (Result) -> Unit) = requireActivity().startForResult(intent, onResult)
