/*
 * Shows a dialog with a message and keeps it so dismissLoadingDialog can close it later. Calling
 * dismissLoadingDialog before any show throws, because dialog is lateinit.
 */
package com.mirenor.android.helper

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.databinding.DialogLoadingBinding

class DialogHelper() {
    lateinit private var dialog:AlertDialog

    fun showLoadingDialog(context: Context, msg:String?){
        val binding = DialogLoadingBinding.inflate(LayoutInflater.from(context),null,false)
        binding.content.text = msg

        dialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .create()
        // Unlike the one in ChooseUserHelper, this dialog is left cancelable, so back or an
        // outside tap also closes it.
        dialog.show()
    }

    fun dismissLoadingDialog(){
        dialog.dismiss()
    }

}
