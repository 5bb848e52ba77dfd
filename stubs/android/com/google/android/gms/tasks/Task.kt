// Stand-in for Play services' Task and its listeners, which no registry here serves: the result of a
// finished call of the Firebase stand-ins; listeners run on the main thread, as the real ones do.
package com.google.android.gms.tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<TResult> { fun onComplete(task: Task<TResult>) }
fun interface OnSuccessListener<TResult> { fun onSuccess(result: TResult) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

class Task<TResult> internal constructor(val result: TResult?, val exception: Exception?) {
    val isSuccessful get() = exception == null

    fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TResult>) = post { listener.onComplete(this) }

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>) = post { if (exception == null) listener.onSuccess(result as TResult) }

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TResult>) = addOnSuccessListener(listener)

    fun addOnFailureListener(listener: OnFailureListener) = post { exception?.let(listener::onFailure) }

    private fun post(run: () -> Unit) = apply { Handler(Looper.getMainLooper()).post(run) }
}
