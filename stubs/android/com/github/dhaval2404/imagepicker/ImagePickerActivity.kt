// Stand-in for dhaval2404's ImagePicker screen: asks the device for an image (ACTION_GET_CONTENT),
// copies it into the save folder (or the cache folder) and returns the copy's file:// Uri with
// RESULT_OK; RESULT_ERROR with the message when the copy fails; RESULT_CANCELED when nothing is picked.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import java.io.File

class ImagePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                val dir = intent.getStringExtra(ImagePicker.EXTRA_SAVE_DIR)?.let { File(it) } ?: cacheDir
                dir.mkdirs()
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
                val file = File(dir, "IMG_${System.currentTimeMillis()}.$extension")
                contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
            } catch (e: Exception) {
                setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, e.toString()))
            }
        }
        finish()
    }
}
