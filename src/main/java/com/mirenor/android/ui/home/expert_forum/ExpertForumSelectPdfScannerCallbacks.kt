/*
 * Reports the stages of a PDF conversion. Start, finish, cancel and error each show a short toast
 * through the activity's application context. Errors and each progress step, given as the current
 * value and the maximum, are also written to the error log under the activity's TAG.
 */
package com.mirenor.android.ui.home.expert_forum

import android.util.Log
import android.widget.Toast
import com.kerols.pdfconverter.CallBacks

class ExpertForumSelectPdfScannerCallbacks(private val activity: ExpertForumActivity) : CallBacks {
  override fun onFinish(it: String) {

    Toast.makeText(activity.applicationContext, "onFinish", Toast.LENGTH_SHORT).show()

  }

  override fun onError(it: Throwable) {

    Toast.makeText(activity.applicationContext, "onError", Toast.LENGTH_SHORT).show()

    Log.e(activity.TAG, "onError: ", it)

  }

  override fun onProgress(progress: Int, max: Int) {

    Log.e(activity.TAG, "onProgress: $progress  $max")

  }

  override fun onCancel() {

    Toast.makeText(activity.applicationContext, "onCancel", Toast.LENGTH_SHORT).show()

  }

  override fun onStart() {

    Toast.makeText(activity.applicationContext, "onStart", Toast.LENGTH_SHORT).show()

  }
}
