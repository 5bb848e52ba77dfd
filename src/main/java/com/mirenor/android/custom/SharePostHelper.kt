package com.mirenor.android.custom

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.models.Post
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SharePostHelper(val context: Context) {

    private val TAG = "SharePostHelper"

    companion object {
        // Picasso keeps only a weak reference to the target, and callers don't keep this helper,
        // so the target is held here until it is called back.
        private var imageTarget: Target? = null
    }

    /**
     * With a null uri only the text is shared as text/plain. A uri switches the type to image/png
     * and attaches the image.
     */
    private fun shareImageUri(uri: Uri?, post:Post) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"


        // putting uri of image to be shared
        uri?.let {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The receiving app needs this grant to read the FileProvider content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/png"
        }

        // adding text to share
        val PRIME_LEARN_PLAYSTORE = "https://play.google.com/store/apps/details?id=${context.packageName}"
        // Throws if the post has no title.
        intent.putExtra(Intent.EXTRA_TEXT, "${post.title!!.uppercase()}\n\n${post.content}\n\nPost from the PRIME FORUM in the PRIME LEARN APP. \n\nClick the link below to Download the app and get more of these: $PRIME_LEARN_PLAYSTORE")

        context.startActivity(intent)
    }

    // function to convert bitmap to local storage uri
    private fun saveImage(image: Bitmap): Uri? {
        val imagesFolder: File = File(context.cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            // The file name is fixed, so each share overwrites the previously saved image.
            val file = File(imagesFolder, "shared_image.png")
            FileOutputStream(file).use { stream ->
                image.compress(Bitmap.CompressFormat.PNG, 90, stream)
                stream.flush()
            }
            uri = FileProvider.getUriForFile(context, "com.mirenor.android.fileprovider", file)
        } catch (e: IOException) {
            // On failure the uri stays null and the post is still shared as text only.
            Log.d(TAG, "IOException while trying to write file for sharing: " + e.message)
        }
        return uri
    }

    fun share(obj: Post) {
        try{
            // adding image
            // picasso imageTarget
            Toast.makeText(context, "Saving Sharable Picture",Toast.LENGTH_SHORT).show()
            // The try only covers starting the load. If loading fails, onBitmapFailed
            // shares the post as text only.
            Picasso.get().load(BASE_URL_IMAGES + obj.picture).into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    imageTarget = null
                    val bmpUri: Uri? = saveImage(bitmap!!)
                    shareImageUri(bmpUri, obj)
                }
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    imageTarget = null
                    shareImageUri(null, obj)
                }
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }.also { imageTarget = it })

        }catch (e:Exception){
            Toast.makeText(context, "Sharing Failed",Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }

    }

}
