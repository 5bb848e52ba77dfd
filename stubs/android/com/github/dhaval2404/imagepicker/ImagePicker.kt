// Stand-in for dhaval2404's ImagePicker, which no registry here serves: the intent opens
// ImagePickerActivity, which picks an image from the device's content and returns a file:// Uri of its
// copy in saveDir. The image is copied as it is: no crop, compression or resize.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import java.io.File

class ImagePicker {

    class Builder(private val activity: Activity) {
        private var saveDir: File? = null

        fun compress(maxSize: Int) = this

        fun crop() = this

        fun cropSquare() = this

        fun maxResultSize(width: Int, height: Int) = this

        fun saveDir(file: File): Builder {
            saveDir = file
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(activity, ImagePickerActivity::class.java).putExtra(EXTRA_SAVE_DIR, saveDir?.path))
        }
    }

    companion object {
        const val RESULT_ERROR = 64
        internal const val EXTRA_SAVE_DIR = "image_picker.save_dir"
        internal const val EXTRA_ERROR = "image_picker.error"

        fun with(activity: Activity) = Builder(activity)

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
    }
}
