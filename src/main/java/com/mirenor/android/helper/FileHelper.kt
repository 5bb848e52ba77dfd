/*
 * Classifies files by extension and checks a file's size against a limit read from the app
 * settings. whichFileIs takes the text after the last dot, lowercases it and checks the extension
 * lists in the order video, audio, pdf, picture.
 */
package com.mirenor.android.helper

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.storage.AppPreferences
import java.io.File

class FileHelper {

    companion object{
        val EXTENSION_VIDEOS = arrayListOf("mp4", "3gp")
        val EXTENSION_AUDIO = arrayListOf("mp3", "wav", "wave", "m4a")
        val EXTENSION_PDF = arrayListOf("pdf")
        val EXTENSION_PICTURE = arrayListOf("jpg", "png", "jpeg", "gif")

        fun whichFileIs(path: String?): FILE_TYPE{

            // A path with no dot is used whole, so "notes" yields other; "Clip.MP4" becomes "mp4"
            // and yields video; a null path or a trailing dot yields none.
            val result = path?.substringAfterLast('.')?.lowercase()

            if (result.isNullOrEmpty()) return FILE_TYPE.none

            return when {
                EXTENSION_VIDEOS.contains(result) -> FILE_TYPE.video
                EXTENSION_AUDIO.contains(result) -> FILE_TYPE.audio
                EXTENSION_PDF.contains(result) -> FILE_TYPE.pdf
                EXTENSION_PICTURE.contains(result) -> FILE_TYPE.picture
                else -> FILE_TYPE.other
            }



        }

        fun isFileSizeAccepted(context: Context, file: File): Boolean{
            // The limit is in megabytes, matching sizeInMb, and the setting must be present and
            // numeric.
            val maxSize = AppPreferences(context).getAppSettingsValue("expert_forum_maximum_file_size")!!.toDouble()
            // The comparison is strict: with a limit of 3.0, a 3,145,728-byte file (exactly 3.0
            // MB) is rejected.
            if (file.sizeInMb < maxSize){
                return true
            }else{
                // On rejection the user is shown the reason in a dialog, so the caller only needs
                // to act on the false result.
                MaterialAlertDialogBuilder(context)
                    .setTitle("File Too Big")
                    .setMessage("We do not accept files whose size is above $maxSize MBs (yours is ${file.sizeInMb} MBs)")
                    .setPositiveButton("Okay") {_,_ ->}
                    .create()
                    .show()
            }
            return false
        }
    }




}

/**
 * The file's length in megabytes (1 MB = 1024 x 1024 bytes); 0 for a missing file.
 */
val File.sizeInMb: Double get() = length() / (1024.0 * 1024.0)
