/*
 * Shows a form for writing a forum post and sends it to the server as a multipart upload. The
 * launching intent passes the category list as JSON. That list fills the spinner in the same
 * order, so a spinner position indexes straight back into the list. The user may attach a picture
 * through ImagePicker or a video through the gallery. The fields file and videoFile hold the
 * shared attachment state, and choosing one kind clears the other. submitPost builds the request,
 * parses the reply as a BasicResponse, and finishes with RESULT_OK when the status code is 200.
 */
package com.mirenor.android.ui.home.forum

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.fenvenor.videopickerlib.EasyVideoPicker
import com.fenvenor.videopickerlib.model.VideoModel
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.florent37.inlineactivityresult.Result
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityNewPostBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import dmax.dialog.SpotsDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

class NewPostActivity : AppCompatActivity() {
    lateinit var binding: ActivityNewPostBinding
    private lateinit var appPref: AppPreferences

    /**
     * Picture attachment, sent as the "image" part. It is set by the picture picker and cleared by
     * continueWithFile when a video is chosen.
     */
    var file: File? = null;
    /**
     * Video attachment, sent as the "video" part. It is set only by continueWithFile and cleared
     * when a picture is picked.
     */
    var videoFile: File? = null
    /**
     * The order must match the spinner entries, because submitPost looks up the chosen category by
     * the spinner's selection index.
     */
    private var postCategories: List<PostCategory?> = mutableListOf();
    val TAG = "NewPostActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPref = AppPreferences(this)
        // Parses the JSON array passed in the "post_categories" extra into category objects.
        postCategories = Gson().fromJson(
            intent.getStringExtra("post_categories"),
            object : TypeToken<List<PostCategory?>?>() {}.type
        )
        // The labels are the category names in list order, so position 2 in the spinner is
        // postCategories[2].
        val adapter: ArrayAdapter<String?> =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                postCategories.map { it?.name }.toTypedArray()
            )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCategory.adapter = adapter
        binding.submitPost.setOnClickListener {
            submitPost()
        }
        binding.selectAttachment.setOnClickListener {
            // Video goes to the gallery flow, Picture opens ImagePicker, and Cancel only closes
            // the dialog.
            MaterialAlertDialogBuilder(this)
                .setMessage("Select the format")
                .setNeutralButton("Cancel", null)
                .setPositiveButton("Video")
                { dialogInterface: DialogInterface, i: Int ->
                    pickVideoFromGalleryAction()
                }
                .setNegativeButton(
                    "Picture"
                ) { _: DialogInterface, _: Int ->
                    ImagePicker.with(this)
                        .compress(1024)            //Final image size will be less than 1 MB(Optional)
                        .maxResultSize(
                            600,
                            600
                        )    //Final image resolution will be less than 600 x 600(Optional)
                        .saveDir(File(getExternalFilesDir("Profile")!!.path))
                        .createIntent { intent: Intent ->
                            startForResult(intent) { result: Result ->
                                val data: Intent? = result.data
                                val fileUri: Uri? = data?.data
                                // Keeps the picked image as the attachment; the next line clears
                                // any video so only one attachment is sent.
                                file = File(fileUri!!.path)
                                binding.attachment.text = file?.name
                                binding.selectAttachment.text = "Change"
                                videoFile = null
                            }
                        }
                }
                .create()
                .show()

        }
        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun pickVideoFromGalleryAction() {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // On API 29 (Q) and above the picked content is always copied into app storage; older
        // versions first try to find a real file path.
        startForResult(intent) { result: Result ->
            val data: Intent? = result.data
            val fileUri: Uri? = data?.data

            Log.d(TAG, "onCreate: ${fileUri?.path}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                processGalleryVideoFromNewVersion(fileUri)
            } else {
                processGalleryVideoFromOldVersion(fileUri)
            }
        }
    }

    private fun processGalleryVideoFromOldVersion(selectedImageUri: Uri?) {
        val path = getPath(selectedImageUri)
        Log.d(TAG, "onCreate: $path")
        // If MediaStore gives no path, it falls back to copying the content into app storage.
        if (path != null) {
            continueWithFile(file = File(path))
        } else {
            processGalleryVideoFromNewVersion(selectedImageUri)
        }
    }

    private fun processGalleryVideoFromNewVersion(selectedImageUri: Uri?) {
        // The copy always gets an "mp4" extension, whatever the picked type.
        val file = getReadFromUriAndSaveToFile(selectedImageUri, "mp4")
        if (file != null) {
            continueWithFile(file = file)
        }
    }

    private fun getReadFromUriAndSaveToFile(uri: Uri?, extension: String): File? {
        if (uri == null) {
            Toast.makeText(this, "is NULL", Toast.LENGTH_SHORT).show()
            return null
        }
        // Every copy uses the same file name, so a new pick overwrites the file from the previous
        // one.
        val destinationFile = File(getExternalFilesDir("Temporary"), "cachedFile.$extension")
        // If the stream cannot be opened, nothing is copied, but the destination file is still
        // returned.
        contentResolver.openInputStream(uri)?.use { it ->
            BufferedReader(InputStreamReader(it)).use { reader ->
                try {
                    FileOutputStream(destinationFile).use { output ->
                        val buffer = ByteArray(4 * 1024) // or other buffer size
                        var read: Int
                        // Copies raw bytes from the input stream in 4 KiB chunks; a 10,000-byte
                        // video takes reads of 4096, 4096 and 1808 before read returns -1.
                        while (it.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                        Log.d(TAG, "readTextFromUri: F1")
                    }
                    Log.d(TAG, "readTextFromUri: F2")
                } finally {
                    Log.d(TAG, "readTextFromUri: F3")
                    it.close()
                }
            }
        }
        return destinationFile
    }

    /**
     * Reads the MediaStore DATA column for the uri and returns the first row's value, or null when
     * the query gives no cursor.
     */
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        return if (cursor != null) cursor.use {
            val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } else null
    }


    /**
     * Handles request code 3000 results from EasyVideoPicker by attaching the path of the first
     * selected video.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 3000) {
                val photoList: ArrayList<VideoModel>? = EasyVideoPicker.getSelectedVideos(data)
                if (photoList != null) {
                    val path = photoList[0].videoPath
                    Log.d(TAG, "onActivityResult: $path")
                    continueWithFile(file = File(path))
                }
            }
        }
    }

    /**
     * Makes the given file the video attachment and drops any picture, so a post carries at most
     * one attachment.
     */
    private fun continueWithFile(uri: Uri? = null, file: File? = null) {
        videoFile = file
        this.file = null
        binding.attachment.text = "Video Selected"
        binding.selectAttachment.text = "Change"
    }

    private fun submitPost() {
        // The progress dialog stays up until one of the request callbacks dismisses it.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        var request = AndroidNetworking.upload("${BASE_API}v2/api_save_forum_post")
        // When no user is stored, the safe call yields null and toString sends the text "null".
        request.addMultipartParameter("person_id", appPref.user_2?.id.toString())
        // Maps the spinner index back to the category; the id sent is the category's server id.
        val category = postCategories[binding.spinnerCategory.selection]
        request.addMultipartParameter("post_category_id", category?.id.toString())
        request.addMultipartParameter("title", binding.title.text.toString())
        request.addMultipartParameter("content", binding.content.text.toString())
        // Only non-null attachments are added, and the pickers keep at most one of the two set.
        if (file !== null) {
            file?.let { request.addMultipartFile("image", it) }
        }
        if (videoFile !== null) {
            videoFile?.let { request.addMultipartFile("video", it) }
        }
        request.build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                dialog.dismiss()
                val parsedResponse: BasicResponse = Gson().fromJson(
                    response,
                    BasicResponse::class.java
                )
                // Success depends on status_code in the body, not on the HTTP result; any other
                // code shows status_message and keeps the form open.
                if (parsedResponse.status_code == 200) {
                    Toast.makeText(this@NewPostActivity, "Success", Toast.LENGTH_SHORT).show()
                    // Returns RESULT_OK so the caller can tell that a post was saved.
                    setResult(RESULT_OK, Intent())
                    this@NewPostActivity.finish()
                } else {
                    Toast.makeText(
                        this@NewPostActivity,
                        parsedResponse.status_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Network and HTTP failures end here, and the toast shows the library's error code.
            override fun onError(anError: ANError?) {
                dialog.dismiss()
                Log.d(TAG, "onError: ${anError?.message}")
                Log.d(TAG, "onError: ${anError?.errorCode}")
                Log.d(TAG, "onError: ${anError?.errorBody}")
                Toast.makeText(
                    this@NewPostActivity,
                    "No Internet | ${anError?.errorCode}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
