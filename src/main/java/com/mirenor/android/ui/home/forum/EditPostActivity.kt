/*
 * Lets the user edit an existing forum post, received as JSON in the "post" intent extra. It
 * pre-fills the title, content, picture and category, then uploads the changes as a multipart
 * request. An attachment comes from either an image picker or a video chooser, and each pick
 * clears the other kind, so after any pick only one of file and videoFile is set. A video URI
 * becomes a file either through its MediaStore data path or by copying its stream into a cache
 * file. Categories load asynchronously when the screen opens and fill the spinner; submitPost maps
 * the spinner selection back into that list and falls back to the post's own category.
 */
package com.mirenor.android.ui.home.forum

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.fenvenor.videopickerlib.EasyVideoPicker
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.florent37.inlineactivityresult.Result
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityEditPostBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Post
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import dmax.dialog.SpotsDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

class EditPostActivity : AppCompatActivity() {

    /**
     * Image from the picture picker, sent as the "image" part; the picture pick sets videoFile to
     * null.
     */
    var file: File? = null
    /**
     * Video from any video path, sent as the "video" part; continueWithFile sets file to null when
     * it sets this.
     */
    var videoFile: File? = null
    /**
     * Post being edited; its id and category id are sent by submitPost.
     */
    private var objPost: Post? = null
    lateinit var binding: ActivityEditPostBinding

    private lateinit var appPref : AppPreferences
    private val TAG: String = "EditPostActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPref = AppPreferences(this)

        // Gson returns null for a null JSON string, so without the extra objPost stays null and
        // the ?. calls below leave the fields unset.
        objPost = Gson().fromJson<Post>(intent.getStringExtra("post"), Post::class.java)

        binding.title.setText(objPost?.title)
        binding.content.setText(objPost?.content)
        // Hidden when the post has no picture; the Picasso request below is still made, but the
        // view isn't shown.
        binding.picture.visibility =
            if (objPost?.picture.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The stored picture name is appended to the image base URL and shown centre-cropped to
        // fit, with a placeholder until it loads.
        val picasso: RequestCreator =
            Picasso.get().load(BASE_URL_IMAGES + objPost?.picture)
                .placeholder(R.drawable.image_place_holder).centerCrop().fit()
        picasso.into(binding.picture)

        binding.submitPost.setOnClickListener { submitPost() }
        binding.selectAttachment.setOnClickListener {
            // Positive button starts the video flow, negative the picture flow, and neutral just
            // closes the dialog.
            val builder = MaterialAlertDialogBuilder(this)
                .setMessage("Select the format")
                .setNeutralButton("Cancel", null).setPositiveButton(
                    "Video"
                ) { _, _ ->
                    pickVideoFromGalleryAction()
                }
                .setNegativeButton("Picture") { _, _ ->
                    ImagePicker.with(this@EditPostActivity)
                        .compress(1024)
                        .maxResultSize(600, 600)
                        .saveDir(File(this.getExternalFilesDir("Profile")!!.path))
                        .createIntent { intent ->
                            startForResult(intent) { result: Result ->
                                val data = result.data
                                // The picker saves the image under the "Profile" external files
                                // directory passed to saveDir, and the URI's path is used as that
                                // file's path.
                                val uriPath: Uri? = data?.data
                                file = File(uriPath!!.path!!)
                                // Clearing the video means submitPost sends only this image.
                                videoFile = null
                                binding.attachment.text = file!!.name
                                binding.selectAttachment.text = "Change"
                            }
                        }
                }.create()
            builder.show()
        }

        binding.back.setOnClickListener { finish() }

        // Runs once per screen opening; until the response arrives, postCategories is empty.
        fetchPostCategory()
    }

    /**
     * Lets any app handling ACTION_GET_CONTENT for video answer; the result comes back through
     * startForResult's callback, not onActivityResult.
     */
    private fun pickVideoFromGalleryAction() {

        val galleryIntent = Intent()
        galleryIntent.type = "video/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT

        this.startForResult(galleryIntent) { result: Result ->
            val selectedImageUri = result.data?.data
            Log.d(TAG, "onCreate: " + selectedImageUri?.getPath())
            // From Android Q (API 29) the stream is copied straight away; older versions first try
            // the MediaStore file path.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                processGalleryVideoFromNewVersion(selectedImageUri)
            } else {
                processGalleryVideoFromOldVersion(selectedImageUri)
            }
        }
    }

    /**
     * If MediaStore gives no path for the URI, the copy route of newer versions is used instead.
     */
    private fun processGalleryVideoFromOldVersion(selectedImageUri: Uri?) {
        val path = getPath(selectedImageUri)
        Log.d(TAG, "onCreate: $path")
        if (path != null) {
            val file = File(path!!)
            continueWithFile(file = file)
        } else {
            processGalleryVideoFromNewVersion(selectedImageUri)
        }
    }

    /**
     * A null file (null URI) selects nothing and leaves the previous attachment in place.
     */
    private fun processGalleryVideoFromNewVersion(selectedImageUri: Uri?) {
        val file = getReadFromUriAndSaveToFile(selectedImageUri, "mp4")
        if (file != null) {
            continueWithFile(file = file)
        }
    }

    // Copies the content behind the uri into a cached file in the app's external files dir
    private fun getReadFromUriAndSaveToFile(uri: Uri?, extension: String): File? {
        if (uri == null) {
            Toast.makeText(this, "is NULL", Toast.LENGTH_SHORT).show()
            return null
        }
        // Each call writes to the same name, so a new pick replaces the earlier copy; extension
        // "mp4" gives Temporary/cachedFile.mp4.
        val cachedFilePath = File(getExternalFilesDir("Temporary"), "cachedFile.$extension")
        contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use {
                try {
                    FileOutputStream(cachedFilePath).use { fileOutputStream ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int
                        // Copies in 4096-byte chunks until read returns -1 at end of stream; only
                        // bytesRead bytes are written, so a short last chunk is copied exactly.
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead)
                        }
                        fileOutputStream.flush()
                        Log.d(TAG, "readTextFromUri: F1")
                    }
                    Log.d(TAG, "readTextFromUri: F2")
                } finally {
                    Log.d(TAG, "readTextFromUri: F3")
                    inputStream.close()
                }
            }
        }
        return cachedFilePath
    }

    /**
     * Reads the MediaStore DATA column for the URI and returns the first row's value, or null when
     * the resolver returns no cursor.
     */
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        return cursor?.use {
            val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            // Moves to the first row before the column is read.
            cursor.moveToFirst()
            cursor.getString(column_index)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only OK results with request code 3000, read as EasyVideoPicker selections; of
        // several videos only the first is used.
        if (resultCode == RESULT_OK && requestCode == 3000) {
            val videos = EasyVideoPicker.getSelectedVideos(data)
            if (videos != null) {
                Log.d(TAG, "onActivityResult: " + videos[0].videoPath)
                val file = File(videos[0].videoPath!!)
                continueWithFile(file = file)
            }
        }
    }

    /**
     * Common end of every video path: it stores the file as videoFile and clears the image; the
     * uri parameter isn't read.
     */
    private fun continueWithFile(uri: Uri? = null, file: File? = null) {
        videoFile = file
        this.file = null
        binding.attachment.text = "Video Selected"
        binding.selectAttachment.text = "Change"
    }


    private fun fetchPostCategory() {

        // Stays visible until either callback hides it.
        binding.progressBarPostCategories.visibility = View.VISIBLE

        AndroidNetworking.get(BASE_API + "api_get_post_categories")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBarPostCategories.visibility = View.GONE

                    // Replaces the empty list with the server's categories, which submitPost later
                    // indexes.
                    postCategories = Gson().fromJson(
                        response,
                        object : TypeToken<List<PostCategory?>?>() {}.type
                    )

                    // Spinner positions equal postCategories indexes; submitPost relies on this to
                    // turn the selection back into a category id.
                    val spinnerAdapter = ArrayAdapter(
                        this@EditPostActivity, android.R.layout.simple_spinner_item,
                        postCategories.map { it?.name }.toTypedArray()
                    )
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerCategory.adapter = spinnerAdapter
                    // Preselects the post's current category; indexOfFirst yields -1 when no id
                    // matches.
                    binding.spinnerCategory.setSelection(postCategories.indexOfFirst { it?.id == objPost?.post_category_id })
                }

                // On failure the list stays empty, so submitPost falls back to the post's own
                // category id.
                override fun onError(anError: ANError?) {
                    binding.progressBarPostCategories.visibility = View.GONE
                    Toast.makeText(
                        this@EditPostActivity,
                        "No Internet Connection",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }


    /**
     * Starts empty and is replaced only by a successful fetchPostCategory response.
     */
    private var postCategories: List<PostCategory?> = ArrayList<PostCategory?>()
    private fun submitPost() {

        // Progress dialog shown for the whole upload and dismissed in both callbacks.
        val alertDialog: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        alertDialog.show()

        // Every value goes through toString(), so a null user or post id is sent as the text
        // "null"; getOrNull gives null for a selection outside the list, for example with no
        // categories loaded, and then the post's current category id is sent.
        val builders = AndroidNetworking.upload(BASE_API + "v2/api_edit_forum_post")
            .addMultipartParameter("person_id", appPref.user_2?.id.toString())
            .addMultipartParameter("id", objPost?.id.toString())
            .addMultipartParameter(
                "post_category_id",
                (postCategories.getOrNull(binding.spinnerCategory.selection)?.id
                    ?: objPost?.post_category_id).toString()
            )
            .addMultipartParameter("title", binding.title.text.toString())
            .addMultipartParameter("content", binding.content.text.toString())
        // The file parts are added only when set; with no new pick, just the text fields go out.
        file?.let {
            builders.addMultipartFile("image", it)
        }

        videoFile?.let { file ->
            builders.addMultipartFile("video", file)
        }
        builders.build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    alertDialog.dismiss()
                    val basicResponse = Gson().fromJson(response, BasicResponse::class.java)
                    // Only status_code 200 counts as success; any other code shows the server's
                    // status_message and keeps the screen open.
                    if (basicResponse.status_code == 200) {
                        Toast.makeText(this@EditPostActivity, "Success", Toast.LENGTH_SHORT)
                            .show()
                        // RESULT_OK tells the caller the edit went through; the empty Intent
                        // carries no data.
                        setResult(Activity.RESULT_OK,Intent())
                        finish()
                    } else {
                        Toast.makeText(
                            this@EditPostActivity,
                            basicResponse.status_message,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onError(anError: ANError?) {
                    alertDialog.dismiss()
                    Toast.makeText(this@EditPostActivity, "No Internet", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }


}
