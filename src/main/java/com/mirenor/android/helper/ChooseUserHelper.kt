/*
 * Shows a dialog listing three user types that back and outside taps can't close. Tapping a row
 * first passes that type to the caller's callback and then dismisses the dialog. Apart from
 * dismissLoadingDialog, a row tap is the only way to close it.
 */
package com.mirenor.android.helper

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.databinding.DialogChooseUserBinding

class ChooseUserHelper() {
    lateinit private var dialog:AlertDialog

    fun showLoadingDialog(context: Context,func: (user:ChooseUser) -> Unit){
        val binding = DialogChooseUserBinding.inflate(LayoutInflater.from(context),null,false)

        val adapter = ChooseUserAdapter(
            context = context,
            list = mutableListOf(
                ChooseUser("learner","Learner",0),
                ChooseUser("teacher","Teacher",0),
                ChooseUser("affiliate","Affiliate",0)
            ),
            func = {

                func.invoke(it)
                dialog.dismiss()
            }
        )

        binding.rvUserTypes.adapter = adapter

        // dialog is lateinit, so calling dismissLoadingDialog before any showLoadingDialog throws.
        // A second show replaces the reference, and the earlier dialog can then close only through
        // its own row tap.
        dialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        dialog.show()
    }

    fun dismissLoadingDialog(){
        dialog.dismiss()
    }

}
