/*
 * Lets a user pick a class, term, subject division and topic, attach a cover image and a video,
 * and upload them together as one lesson. The four spinners form a chain: choosing an item in one
 * fills the next, from the network or from stored preferences, and records the choice in a field.
 * A picked video is resolved to a file path or copied into app storage, then previewed through the
 * player helper. saveVideo reads every recorded field and sends them in one multipart request.
 * onCreate must run first, because the binding, preferences and player helper it creates are used
 * by every later step.
 */
package com.mirenor.android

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
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.databinding.ActivityAddLessonVideoBinding
import com.mirenor.android.helper.ExoPlayerHelper
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Level
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.Subject
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.models.Term
import com.mirenor.android.models.Topic
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso
import com.tiper.MaterialSpinner
import dmax.dialog.SpotsDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

/**
 * Each selection and picked file is kept in a field, so onCreate, the spinner callbacks and
 * saveVideo share state only through this activity instance.
 */
class AddLessonVideoActivity : AppCompatActivity() {
    var topic: Topic? = null
    lateinit var binding: ActivityAddLessonVideoBinding

    /**
     * Set only by continueWithFile, which every video-pick path ends in. saveVideo refuses to
     * upload while it is null.
     */
    private var videoFile: File? = null
    /**
     * Set from the image picker result. saveVideo checks it first, so a missing cover image is
     * reported before any other missing input.
     */
    var filePicture: File? = null


    private var levelClass: LevelClass? = null
    private var term: Term? = null
    var subjectDivision: SubjectDivision? = null

    /**
     * Holds the subject divisions of every subject, flattened in response order. Spinner positions
     * index this list directly.
     */
    var listSubjectDivisions = mutableListOf<SubjectDivision>()
    var activityVisible: Boolean = false
    private lateinit var appPrefs: AppPreferences
    private var playerHelper: ExoPlayerHelper? = null
    /**
     * Stops playback only if the player exists and is playing. A paused or never-initialised
     * player is left as it is.
     */
    private fun pauseVideo() {
        val player = binding.playerView.player
        if (player?.isPlaying == true) {
            playerHelper?.stopPlayer()
        }
    }

    private var file: File? = null
    /**
     * The class field is read and written only through this getter and setter, and through direct
     * access inside this class.
     */
    fun getLevelClass(): LevelClass? {
        return levelClass
    }

    fun setLevelClass(levelClass: LevelClass?) {
        this.levelClass = levelClass
    }

    override fun onResume() {
        Log.w(TAG, "onResume: ${binding.playerView.player?.isPlaying}")
        Log.w(TAG, "onResume:: ${0}")
        Log.w(TAG, "onResume::: ")
        Log.w(TAG, "onResume:::: ")
        Log.w(TAG, "onResume::::: ")
        activityVisible = true
        super.onResume()
    }

    /**
     * Stopping the video here keeps it from playing while the activity is not in the foreground.
     * activityVisible is updated to match.
     */
    override fun onPause() {
        Log.w(TAG, "onPause: ")
        activityVisible = false
        pauseVideo()
        super.onPause()
    }

    /**
     * Loads the levels and fills the class spinner. Every level's classes are flattened into one
     * list, so a response with two levels of three classes each gives six spinner entries,
     * numbered 0 to 5.
     */
    private fun get_classes() {
        binding.spinnerClassPb.visibility = View.VISIBLE
        AndroidNetworking.get("${BASE_API}api_levels_with_classes").build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.spinnerClassPb.visibility = View.GONE
                    // A null or empty response makes Gson return null, which then fails Kotlin's
                    // non-null check on this declaration.
                    val list: List<Level> =
                        Gson().fromJson(response, object : TypeToken<List<Level?>?>() {}.type)

                    // Clearing before adding keeps a repeated load from appending duplicates. A
                    // level whose classes value is null throws on the !! below.
                    listClass.clear()
                    for (level in list) {
                        listClass.addAll(level.classes!!)
                    }
                    // The adapter is built from listClass in the same order, so a spinner position
                    // maps straight to a listClass entry.
                    val adapter: ArrayAdapter<String?> = ArrayAdapter(
                        this@AddLessonVideoActivity,
                        android.R.layout.simple_spinner_item, listClass.map { it.name }.toTypedArray())
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerClass.setAdapter(adapter)
                    binding.spinnerClass.setOnItemSelectedListener(object :
                        MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Choosing a class reveals the term spinner. The earlier term,
                            // division and topic values stay in their fields until new choices
                            // replace them.
                            setLevelClass(listClass[position])
                            showTerms()
                        }

                        override fun onNothingSelected(parent: MaterialSpinner) {

                        }
                    })
                }

                override fun onError(anError: ANError?) {
                    binding.spinnerClassPb.visibility = View.GONE
                    Toast.makeText(
                        this@AddLessonVideoActivity,
                        "Cannot Connect to Server : ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }


    /**
     * Fills the term spinner from the terms stored in preferences instead of the network. It
     * throws if no terms are stored, because of the !! below.
     */
    fun showTerms() {
        val terms = appPrefs.terms_2

        binding.spinnerTermsCtn.visibility = View.VISIBLE
        val adapter: ArrayAdapter<String?> = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            terms!!.map { it.name }.toTypedArray())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerTerms.setAdapter(adapter)

        binding.spinnerTerms.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener {
            override fun onItemSelected(
                parent: MaterialSpinner,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Records the term, then requests subject divisions. That request uses the class
                // id but not the term.
                term = terms[position]
                showSubjectDivisions()
            }

            override fun onNothingSelected(parent: MaterialSpinner) {

            }
        })
    }

    /**
     * The class id is added to the URL as a path segment. If no class is set, the template writes
     * the text "null" there.
     */
    private fun showSubjectDivisions() {
        binding.spinnerSubjectDivisionPb.visibility = View.VISIBLE
        binding.spinnerSubjectDivisionCtn.visibility = View.VISIBLE
        val url = BASE_API + "api_class_subjects_with_subject_divisions_n_topic_count" + "/" + levelClass?.id
        AndroidNetworking.get(url).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.spinnerSubjectDivisionPb.visibility = View.GONE

                    val list: List<Subject> = Gson().fromJson(
                        response,
                        object : TypeToken<List<Subject?>?>() {}.type
                    )
                    // Built the same way as the class list. Every subject contributes all of its
                    // divisions, and a subject with a null division list throws.
                    listSubjectDivisions.clear()
                    for (subject in list) {
                        listSubjectDivisions.addAll(subject.subject_divisions!!)
                    }
                    val adapter: ArrayAdapter<String?> = ArrayAdapter(
                        this@AddLessonVideoActivity,
                        android.R.layout.simple_spinner_item, listSubjectDivisions.map { it.name }.toTypedArray())
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerSubjectDivision.setAdapter(adapter)

                    binding.spinnerSubjectDivision.setOnItemSelectedListener(object :
                        MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            subjectDivision = listSubjectDivisions[position]
                            showTopics()
                        }

                        override fun onNothingSelected(parent: MaterialSpinner) {

                        }
                    })
                }

                override fun onError(anError: ANError?) {
                    binding.spinnerSubjectDivisionPb.visibility = View.GONE
                    Toast.makeText(
                        this@AddLessonVideoActivity,
                        "Cannot Connect To Server : ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Sends the division, term and class ids as form fields. Any id that is null is sent as the
     * text "null".
     */
    fun showTopics() {
        binding.spinnerTopicsPb.visibility = View.VISIBLE
        binding.spinnerTopicsCtn.visibility = View.VISIBLE
        AndroidNetworking.post(BASE_API + "api_topics_of_subject_division_by_term_without_lessons")
            .addBodyParameter("subject_division_id", "${subjectDivision?.id}")
            .addBodyParameter("term_id", "${term?.id}")
            .addBodyParameter("class_id", "${levelClass?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(">>>", "::$response")
                    binding.spinnerTopicsPb.visibility = View.GONE

                    // The topic list lives only in this callback. The selection listener captures
                    // it, so each new response replaces the list the spinner indexes into.
                    val list1: List<Topic> =
                        Gson().fromJson(response, object : TypeToken<List<Topic?>?>() {}.type)


                    val adapter: ArrayAdapter<String?> = ArrayAdapter(
                        this@AddLessonVideoActivity,
                        android.R.layout.simple_spinner_item,
                        list1.map { it.title }.toTypedArray())
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    binding.spinnerTopics.setAdapter(adapter)

                    binding.spinnerTopics.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: MaterialSpinner,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            topic = list1[position]
                        }

                        override fun onNothingSelected(parent: MaterialSpinner) {
                        }
                    })
                }

                override fun onError(anError: ANError?) {
                    // A cancelled request skips the whole block, so in that case the progress bar
                    // stays visible and no toast is shown.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.spinnerTopicsPb.visibility = View.GONE

                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.localizedMessage}")
                        Toast.makeText(
                            this@AddLessonVideoActivity,
                            "Failed to connect | ${anError?.errorCode}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    /**
     * Holds every class from the last class response. get_classes refills it and the class spinner
     * listener reads from it.
     */
    val listClass = mutableListOf<LevelClass>()

    /**
     * The binding must be inflated before any listener or spinner call below. appPrefs is set
     * here, before any class selection can reach showTerms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddLessonVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnPickVideo.setOnClickListener {
            pickVideoFromGalleryAction()
        }

        appPrefs = AppPreferences(this)

        get_classes()

        val playerView: StyledPlayerView = binding.playerView
        // Created once here and reused for every picked video. onPause stops it through
        // pauseVideo.
        playerHelper = ExoPlayerHelper(playerView,   { }, {  })


        binding.back.setOnClickListener {
            finish()
        }


        // At start only the class spinner is shown. The other three containers are revealed as the
        // chain of selections moves forward.
        binding.spinnerClassCtn.visibility = View.VISIBLE
        binding.spinnerTermsCtn.visibility = View.GONE
        binding.spinnerSubjectDivisionCtn.visibility = View.GONE
        binding.spinnerTopicsCtn.visibility = View.GONE


        binding.btnPickImage.setOnClickListener {

            // The image is cropped square, compressed to about 1024 KB and limited to 1080 by 1080
            // pixels. It is saved under the app's external "Profile" folder.
            ImagePicker.with(this)
                .cropSquare()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .saveDir(File(getExternalFilesDir("Profile")!!.path))
                .createIntent { intent ->
                    startForResult(intent) { result: Result ->
                        val resultCode = result.resultCode
                        val data = result.data

                        if (resultCode == Activity.RESULT_OK) {
                            // The returned URI's path is used directly as a file path. A result
                            // without data throws on the !!.
                            val fileUri = data?.data!!
                            filePicture = File(fileUri.path!!)
                            Picasso
                                .get()
                                .load(filePicture!!)
                                .into(binding.imgPickCover)

                        } else if (resultCode == ImagePicker.RESULT_ERROR) {
                            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        }




        binding.btnSave.setOnClickListener { saveVideo() }
    }

    /**
     * The checks run in order and the first missing input stops the upload with a toast. For
     * example, with a video and class chosen but no cover image, only "Thumbnail Needed" appears.
     */
    private fun saveVideo() {
        if (filePicture == null) {
            Toast.makeText(this, "Thumbnail Needed", Toast.LENGTH_SHORT).show()
            return
        }
        if (videoFile == null) {
            Toast.makeText(this, "Video Needed", Toast.LENGTH_SHORT).show()
            return
        }
        if (levelClass == null) {
            Toast.makeText(this, "Class Needed", Toast.LENGTH_SHORT).show()
            return
        }
        if (term == null) {
            Toast.makeText(this, "Term Needed", Toast.LENGTH_SHORT).show()
            return
        }
        if (subjectDivision == null) {
            Toast.makeText(this, "Subject Needed", Toast.LENGTH_SHORT).show()
            return
        }
if (topic==null) {
    Toast.makeText(this, "Subject Needed", Toast.LENGTH_SHORT).show()
    return
}




        // This check passes on whitespace alone, since only null or empty text fails it.
        if (binding.name.text.isNullOrEmpty()) {
            Toast.makeText(this, "Title Needed", Toast.LENGTH_SHORT).show()
            return
        }

        // The dialog stays open for the whole upload. Both response paths dismiss it.
        val dialog: AlertDialog = SpotsDialog.Builder().setContext(this)
            .setMessage("Please Wait")
            .build()
        dialog.show()

        // The user is read from a new preferences instance. If no user is stored, teacher_id is
        // sent as the text "null".
        val user = AppPreferences(this).user_2


        AndroidNetworking.upload(BASE_API + "api_save_teacher_video")
            .addMultipartFile("image", filePicture!!)
            .addMultipartFile("file", videoFile!!)
            .addMultipartParameter("teacher_id", "${user?.id}")
            .addMultipartParameter("topic_id", "${topic?.id}")
            .addMultipartParameter("description", "${binding.description.text}")
            .addMultipartParameter("title", "${binding.name.text}")
            .build()
            .setUploadProgressListener { bytesUploaded, totalBytes ->
                Log.d(
                    TAG,
                    "saveVideo: $bytesUploaded | $totalBytes | ${bytesUploaded * 100.0 / totalBytes} |  "
                )
                // Shows the percentage to two decimals, for example 512 of 2048 bytes gives
                // "Uploading 25.00". A total of zero makes the division produce NaN.
                dialog.setMessage("Uploading ${String.format("%.2f", bytesUploaded * 100.0 / totalBytes)}")
            }
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    dialog?.dismiss()
                    Log.d(TAG, "onResponse: $response")
                    val basicResponse = Gson().fromJson(response, BasicResponse::class.java)
                    // Only a status code of 200 counts as success. Any other code shows the
                    // server's message and keeps the form open so the user can retry.
                    if (basicResponse.status_code == 200) {
                        Toast.makeText(
                            this@AddLessonVideoActivity,
                            basicResponse.status_message,
                            Toast.LENGTH_SHORT
                        ).show()

                        // The dialog cannot be dismissed by tapping outside it. The activity
                        // finishes with RESULT_OK only after the button is pressed.
                        MaterialAlertDialogBuilder(this@AddLessonVideoActivity)
                            .setTitle("Lesson Added")
                            .setMessage("Please wait while the lesson is reviews by SAMPLE ACADEMY MANAGEMENT")
                            .setPositiveButton("Okay") { _, _ ->

                                setResult(Activity.RESULT_OK, Intent())
                                finish()
                            }
                            .setCancelable(false)
                            .create()
                            .show()
                    } else {
                        Toast.makeText(
                            this@AddLessonVideoActivity,
                            basicResponse.status_message,
                            Toast.LENGTH_SHORT
                        ).show()

                    }

                }

                override fun onError(anError: ANError?) {

                    Log.d(TAG, "onError: ${anError?.errorCode} ")
                    Log.d(TAG, "onError: ${anError?.errorDetail} ")
                    Log.d(TAG, "onError: ${anError?.errorBody} ")
                    Log.d(TAG, "onError: ${anError?.message} ")
                    Log.d(TAG, "onError: ${anError?.localizedMessage} ")
                    dialog?.dismiss()
                    // Every error shows the same message, whatever its code. The details go only
                    // to the log.
                    Toast.makeText(this@AddLessonVideoActivity, "No Internet", Toast.LENGTH_SHORT)
                        .show()
                }
            })

    }


    /**
     * Asks any app that handles video content for a single item. The result is routed by API
     * level, because below level 29 a direct file path may be readable.
     */
    private fun pickVideoFromGalleryAction() {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startForResult(intent) { result: Result ->
            val data = result.data
            val selectedImageUri: Uri? = data?.data

            Log.d(TAG, "onCreate: ${selectedImageUri?.path}")

            // From API 29 the content is always copied into app storage. Lower levels first try
            // the MediaStore path and copy only if no path is found.
            if (Build.VERSION.SDK_INT >= 29) {
                processGalleryVideoFromNewVersion(selectedImageUri)
            } else {
                processGalleryVideoFromOldVersion(selectedImageUri)
            }
        }

    }

    /**
     * Uses the MediaStore file path when the query finds one and avoids copying.
     */
    private fun processGalleryVideoFromOldVersion(selectedImageUri: Uri?) {
        // Below API 29, try to resolve the file path directly.
        val path = getPath(selectedImageUri)
        Log.d(TAG, "onCreate: $path")
        if (path != null) {
            continueWithFile(file = File(path))
        } else {
            // No path found, fall back to copying the content.
            processGalleryVideoFromNewVersion(selectedImageUri)
        }
    }

    /**
     * The copy runs on a plain background thread so large videos do not block the UI. The result
     * is handed back on the UI thread.
     */
    private fun processGalleryVideoFromNewVersion(selectedImageUri: Uri?) {
        // Copy the content URI into an app file so it can be read as a regular file.
        Thread {
            val selectedFile = getReadFromUriAndSaveToFile(selectedImageUri, "mp4")
            runOnUiThread {
                // Skips the hand-off if the copy gave no file or the activity was destroyed
                // meanwhile, so the player is never touched after teardown.
                if (selectedFile != null && !isDestroyed) {
                    continueWithFile(file = selectedFile)
                }
            }
        }.start()
    }

    /**
     * Called off the UI thread, which is why the toast below is posted through runOnUiThread.
     */
    private fun getReadFromUriAndSaveToFile(uri: Uri?, extension: String): File? {
        if (uri == null) {
            runOnUiThread { Toast.makeText(this, "is NULL", Toast.LENGTH_SHORT).show() }
            return null
        }

        val cacheDir = getExternalFilesDir("Temporary")
        // Fixed name: each new pick overwrites the previous copy.
        val file = File(cacheDir, "cachedFile.$extension")
        val contentResolver = contentResolver
        // If the resolver returns no stream, the copy is skipped but the File is still returned.
        contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                try {
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(1024 * 4) // 4KB buffer
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                        Log.d(TAG, "readTextFromUri: F1")
                    }
                    Log.d(TAG, "readTextFromUri: F2")
                } finally {
                    Log.d(TAG, "readTextFromUri: F3")
                    inputStream.close()
                }
            }
        }
        return file
    }

    /**
     * Reads the MediaStore DATA column of the first row. It returns null when the URI or cursor is
     * null, and throws if that column is missing.
     */
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = uri?.let { contentResolver.query(it, projection, null, null, null) }
        return cursor?.use {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(columnIndex)
        }
    }

    val TAG = "AddLessonVideoActivity"
    /**
     * Handles only OK results with request code 3000, read as EasyVideoPicker selections. Only the
     * first selected video is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
            val selectedVideos = EasyVideoPicker.getSelectedVideos(data)
            if (selectedVideos != null) {
                val videoPath = selectedVideos[0].videoPath
                Log.d(TAG, "onActivityResult: $videoPath")
                continueWithFile(file = File(videoPath))
            }
        }
    }

    /**
     * Every video source ends here. The file must be non-null, since the player is started from
     * its path through !!.
     */
    private fun continueWithFile(uri: Uri? = null, file: File? = null) {
        videoFile = file
        this.file = null
        playerHelper?.initializePlayer(videoFile!!.path)
    }
}
