/*
 * Shows one expert forum's chat screen. It reads the forum from the "forum" intent extra, fills in
 * the header, the schedule banner and the administrator list, loads the message history over HTTP,
 * and then keeps it current through a Pusher channel whose "added" and "deleted" events insert or
 * remove messages in the adapter. One pending attachment is kept in the attachment field. Every
 * bottom-sheet picker (image, PDF, scanner, video, audio file, recording) hands its file to
 * attachmentSet, and expertForumAdd uploads that file with the typed text in one multipart
 * request. The me field is set by displayExpertForum and read later when sending and when
 * filtering incoming events, so displayExpertForum runs first in onCreate. The Pusher connection
 * opened in onCreate is closed in onDestroy.
 */
package com.mirenor.android.ui.home.expert_forum

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.asynctaskcoffee.audiorecorder.uikit.VoiceSenderDialog
import com.asynctaskcoffee.audiorecorder.worker.AudioRecordListener
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kerols.pdfconverter.CallBacks
import com.kerols.pdfconverter.ImageToPdf
import com.kerols.pdfconverter.PdfImageSetting
import com.kerols.pdfconverter.PdfPage
import com.mirenor.android.BASE_API
import com.mirenor.android.setClusterOrHost
import com.mirenor.android.PUSHER_KEY
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityExpertForumBinding
import com.mirenor.android.helper.FileHelper
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.models.ExpertForumMessageResponse
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.members.ExpertAdministratorsAdapter
import com.mirenor.android.ui.home.expert_forum.messages.ExpertForumMessageAdapter
import com.mirenor.android.ui.home.expert_forum.notes.ForumNotesActivity
import com.mirenor.android.ui.home.expert_forum.pdf_scanner.PdfScannerActivity
import com.mirenor.android.ui.home.expert_forum.schedules.ExpertForumScheduleActivity
import com.mirenor.android.ui.home.home.show_important_alert
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStream

class ExpertForumActivity : AppCompatActivity() {

    /**
     * Parsed from the "forum" extra in onCreate and replaced when the profile screen returns an
     * updated forum. Gson yields null for a missing extra, and every later access then goes
     * through safe calls.
     */
    var expertForum: ExpertForum? = null
    lateinit var binding: ActivityExpertForumBinding
    val TAG = "ExpertForumActivity"
    private lateinit var appPrefs: AppPreferences
    /**
     * The single file waiting to be sent. attachmentSet replaces it, and attachmentClear empties
     * it, both from the chip tap and after a send the server accepts with status 200.
     */
    var attachment:File? = null
    private lateinit var adapter: ExpertForumMessageAdapter
    /**
     * Controls the attachment picker sheet. It starts hidden, btnAttach expands it, and each
     * accepted attachmentSet hides it again.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<CoordinatorLayout>
    private lateinit var pusher: Pusher
    private var channel: Channel? = null
    /**
     * In private forums, the administrator entry whose person_id equals appPrefs.user_2's id. It
     * serves as the sender id and filters out that user's own "added" events. Nothing in this
     * class assigns it for other forum kinds.
     */
    private var me: ExpertForumUser? = null
    /**
     * Preferences key for the last time the periodic alert was shown, stored in the "yyyy-MM-dd
     * HH:mm:ss" pattern used by executeAfter4Hours.
     */
    val PREF_LAST_EXECUTION_TIME = "last_expert_forum_alert_execution_time"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpertForumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener {
            setResult(RESULT_OK, Intent())
            finish()
        }
        appPrefs = AppPreferences(this@ExpertForumActivity)
        expertForum = Gson().fromJson(intent.getStringExtra("forum"), ExpertForum::class.java)
        displayExpertForum()
        // The schedule banner appears only when the forum carries a schedule. Its picture is
        // hidden, and the time line joins start_time and end_time with " to ".
        binding.scheduleContainer.visibility = if(expertForum?.expert_forum_schedule != null) VISIBLE else GONE
        if (expertForum?.expert_forum_schedule != null) {
            binding.pictureVar.visibility = GONE
            val schedule = expertForum?.expert_forum_schedule
            binding.timeVar.text = "${schedule?.start_time} to ${schedule?.end_time}"
            binding.titleVar.text = schedule?.title
            binding.messageVar.text = schedule?.message
        }
        // Starts empty. fetchExpertForumMessage replaces the list, and both Pusher events and
        // successful sends add to it.
        adapter = ExpertForumMessageAdapter(context = this, list = ArrayList(), expertForum = expertForum)
        binding.rvExpertForumMessages.adapter = adapter
        binding.rvExpertForumMessages.itemAnimator = FadeInUpAnimator()

        binding.back.setOnClickListener { finish() }

        binding.progressBarMessage.visibility = GONE

        binding.btnSend.setOnClickListener {
            expertForumAdd()
        }

        binding.menu.setOnClickListener {
            val rPopupMenu = PopupMenu(this@ExpertForumActivity, it)

            rPopupMenu.menuInflater.inflate(R.menu.expert_forum_menu, rPopupMenu.menu)

            // Every click returns true, so the menu consumes it even when the item id matches none
            // of the three branches.
            rPopupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.expert_forum_invite -> {
                        openExpertForumInvite()
                    }
                    R.id.expert_forum_info -> {
                        openExpertForumInfo()
                    }
                    R.id.forum_notes -> {
                        openForumNotesInfo()
                    }
                }
                true
            }
            rPopupMenu.show()
        }

        binding.scheduleContainer.setOnClickListener {
            val scheduleIntent = Intent(this, ExpertForumScheduleActivity::class.java).putExtra("forum", Gson().toJson(expertForum))
            // The empty callback means nothing is done with the schedule screen's result.
            startForResult(scheduleIntent) { }
        }


        // Runs before the sheet and Pusher are set up. Its response arrives asynchronously and
        // only touches the adapter and progress bar, which already exist.
        fetchExpertForumMessage()

        sheetBehavior = BottomSheetBehavior.from(binding.selectAttachmentLayout.bottomSheet)

        binding.btnAttach.setOnClickListener {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Hidden at start. The header click below toggles between hidden and expanded.
        sheetBehavior.state = STATE_HIDDEN

        binding.uploadProgressBar.visibility = GONE

        binding.selectAttachmentLayout.sheetHeader.setOnClickListener {
            if(sheetBehavior.state == STATE_HIDDEN)  sheetBehavior.state = STATE_EXPANDED else sheetBehavior.state = STATE_HIDDEN
        }

        binding.selectAttachmentLayout.sheetPickerImage.setOnClickListener {
            // Picked images are cropped, limited to 1000x1000 and saved under the app's external
            // "Profile" directory. The result Uri's path is used directly as a file path, and the
            // file is attached only if it exists there.
            ImagePicker.with(this)
                .compress(10024)
                .crop()
                .maxResultSize(1000, 1000)
                .saveDir(File(getExternalFilesDir("Profile")!!.path))
                .createIntent { pickerIntent ->
                    startForResult(pickerIntent) { result ->
                        val image = result.data?.data?.path?.let { File(it) }
                        if (image != null && image.exists()) {
                            attachmentSet("IMAGE", image)
                        }
                    }
                }
        }

        binding.selectAttachmentLayout.sheetPickerPdf.setOnClickListener {
            selectPdf()
        }

        binding.selectAttachmentLayout.sheetPickerScanner.setOnClickListener {
            val scanIntent = Intent(this, PdfScannerActivity::class.java)
            // Only a result carrying the scanned PDF's "path" continues; the handler attaches it.
            startForResult(scanIntent) { result ->
                if (result.data?.getStringExtra("path") != null) {
                    ExpertForumOnCreate10Result(this).invoke(result)
                }
            }
        }

        binding.selectAttachmentLayout.sheetPickerVideo.setOnClickListener {
            pickVideoFromGalleryAction()
        }
        binding.selectAttachmentLayout.sheetPickerAudio.setOnClickListener {
            val rPopupMenu = PopupMenu(this@ExpertForumActivity, it)

            rPopupMenu.menuInflater.inflate(R.menu.audio_menu, rPopupMenu.menu)

            rPopupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.audio_pick_from_phone -> {
                        audioPickAction()
                    }
                    R.id.audio_record -> {
                        audioRecorderAction()
                    }
                }
                true
            }
            rPopupMenu.show()
        }

        // The attachment chip starts hidden. Tapping it drops the pending file.
        attachmentClear()

        binding.selectedAttachmentCtn.setOnClickListener { attachmentClear() }

        // The options are configured by setClusterOrHost before the client is built. connect comes
        // before subscribe, and the channel name embeds the forum id, e.g.
        // "expert-forum-42-channel" for id 42.
        val options = PusherOptions()
        options.setClusterOrHost()

        pusher = Pusher(PUSHER_KEY, options)

        pusher.connect()
        channel = pusher.subscribe("expert-forum-${expertForum?.id}-channel")

        // The payload's "message" field holds a JSON array of messages, and only its first element
        // is used. In private forums an event is skipped when its expert_forum_user_id equals me's
        // id. Otherwise it is skipped when it equals the forum's own expert_forum_user id. That
        // way this user's messages, which expertForumAdd already inserts from the upload response,
        // are not added again. Adapter changes are posted with runOnUiThread.
        channel?.bind(
            "added"
        ) { event ->
            Log.d(TAG, "onCreate: ${event.data}")

            val messageAPI = Gson().fromJson<List<ExpertForumMessage>>(
                JSONObject(event.data).getString("message"),
                object : TypeToken<List<ExpertForumMessage>>() {}.type
            )
            if (expertForum?.kind == "private") {

                if(me == null) {
                    runOnUiThread {
                        adapter.add(messageAPI.first())
                    }
                } else {
                    if (messageAPI.first().expert_forum_user_id != me?.id) {
                        runOnUiThread {
                            adapter.add(messageAPI.first())
                        }
                    }
                }

            } else {
                if(expertForum?.expert_forum_user == null) {
                    runOnUiThread {
                        adapter.add(messageAPI.first())
                    }
                } else {
                    if (messageAPI.first().expert_forum_user_id != expertForum?.expert_forum_user?.id) {
                        runOnUiThread {
                            adapter.add(messageAPI.first())
                        }
                    }
                }

            }


        }

        // Parsing and removal both happen inside runOnUiThread. Only the first message of the
        // payload's "message" array is handed to removeExpertForumMessage.
        channel?.bind(
            "deleted"
        ) { event ->
            Log.d(TAG, "onCreate: ${event.data}")
            runOnUiThread {
                val messagesApi = Gson().fromJson<List<ExpertForumMessage>>(
                    JSONObject(event.data).getString("message"),
                    object : TypeToken<List<ExpertForumMessage>>() {}.type
                )

                adapter.removeExpertForumMessage(messagesApi.first())
            }

        }

        // The heading, description and button text come from app settings values. The alert shows
        // at most once per configured interval (see executeAfter4Hours), and its button callback
        // does nothing.
        executeAfter4Hours {
            val heading = appPrefs.getAppSettingsValue("alert_expert_forum_heading")
            val message = appPrefs.getAppSettingsValue("alert_expert_forum_description")
            val buttonText = appPrefs.getAppSettingsValue("alert_expert_forum_button")
            show_important_alert(
                context = this,
                drawable = null,
                heading = heading,
                description = message,
                button = buttonText,
            ) {
            }
        }


    }

    override fun onDestroy() {
        pusher.disconnect()
        super.onDestroy()
    }

    /**
     * The interval comes from the "alert_expert_forum_frequency_in_hours" setting, not a fixed
     * four hours. The function runs, and the current time is stored, when no timestamp exists yet
     * or when the whole hours since the stored one reach that setting. The setting must be present
     * and parse as an integer, because !! and toInt throw otherwise.
     */
    fun executeAfter4Hours(function: () -> Unit) {
        val currentDateTime = DateTime.now()
        val dtf = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

        // The ?: "" turns a missing key into an empty string, so the first-run branch below
        // applies.
        val lastTimeStamp = appPrefs.preferences.getString(PREF_LAST_EXECUTION_TIME, "") ?: ""

        if(!lastTimeStamp.isNullOrEmpty()){
            val preDate = dtf.parseDateTime(lastTimeStamp)
            val currentDate = currentDateTime

            val durations = Duration(preDate, currentDate)
            // standardHours truncates to whole hours. With a setting of 6, a gap of 5h59m gives 5
            // and nothing runs, while 6h00m gives 6 and the function runs.
            val hours = durations.standardHours
            val requiredDuration = appPrefs.getAppSettingsValue("alert_expert_forum_frequency_in_hours")
            // The timestamp is rewritten only when the function runs, so the interval is always
            // measured from the last time the alert was shown.
            if(hours >= requiredDuration!!.toInt()){
                function()
                appPrefs.preferences.edit {
                    putString(PREF_LAST_EXECUTION_TIME, dtf.print(currentDateTime))
                }
            }
        } else {
            // no previous run stored
            function()
            appPrefs.preferences.edit {
                putString(PREF_LAST_EXECUTION_TIME, dtf.print(currentDateTime))
            }
        }
    }

    /**
     * Copies the chosen audio into "audio/audio.mp3" under the app's external "Profile" directory,
     * then attaches it as "Audio". The fixed name means each pick overwrites the last copy,
     * whatever the source format.
     */
    private fun audioPickAction() {
        val audioDirectoryPath =
            File(getExternalFilesDir("Profile"), "audio")
        // mkdir creates only the last level. The "Profile" parent is the directory
        // getExternalFilesDir returns.
        if (!audioDirectoryPath.exists()) {
            audioDirectoryPath.mkdir()
        }

        val audioIntent = Intent(Intent.ACTION_GET_CONTENT)
        audioIntent.type = "audio/*"
        startForResult(audioIntent) { result ->
            val data = result.data
            // A cancelled pick comes back without data and only shows a toast.
            if (data == null) {
                Toast.makeText(this, "No Audio Selected", Toast.LENGTH_SHORT).show()
                return@startForResult
            }
            val selectedImageUri = data.data
            if (selectedImageUri != null) {
                val input = contentResolver.openInputStream(selectedImageUri)
                val output: OutputStream = FileOutputStream(File(audioDirectoryPath, "audio.mp3"))

                val buffer = ByteArray(1024)
                var bytesRead: Int
                // Copies in 1 KB chunks. read returns -1 at the end of the stream, which ends the
                // loop.
                while (input!!.read(buffer).also { bytesRead = it } > 0) {
                    output.write(buffer, 0, bytesRead)
                }

                // Close the streams
                input.close()
                output.close()

                val audio = File(audioDirectoryPath, "audio.mp3")
                attachmentSet("Audio", audio)
            } else {
                Toast.makeText(this, "Audio Failed", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The recording dialog reports the finished recording as a path string, which is wrapped in a
     * File and attached as "Audio". Failures are only logged, so the current attachment stays
     * unchanged.
     */
    private fun audioRecorderAction() {
        val voiceSenderDialog = VoiceSenderDialog(object : AudioRecordListener {
            override fun onReadyForRecord() {
            }

            override fun onAudioReady(audioUri: String) {
                Log.d(TAG, "onAudioReady: $audioUri")
                val audio = File(audioUri)
                attachmentSet("Audio", audio)
            }

            override fun onRecordFailed(errorMessage: String) {
                Log.d(TAG, "onRecordFailed: $errorMessage")
            }
        })
        voiceSenderDialog.show(supportFragmentManager, "VOICE")
    }

    /**
     * On Android 10 (Q) and later the video is always copied through the content resolver. Older
     * versions first try to resolve a filesystem path through MediaStore and fall back to copying.
     */
    private fun pickVideoFromGalleryAction() {
        val video = Intent()
        video.type = "video/*"
        video.action = Intent.ACTION_GET_CONTENT
        startForResult(video) { result ->
            val selectedImageUri = result.data?.data

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                processGalleryVideoFromNewVersion(selectedImageUri)
            } else {
                processGalleryVideoFromOldVersion(selectedImageUri)
            }

        }
    }

    /**
     * When MediaStore gives no path for the Uri, the copy-based route used on newer versions takes
     * over.
     */
    private fun processGalleryVideoFromOldVersion(selectedImageUri: Uri?) {
        val path = getPath(selectedImageUri)
        Log.d(TAG, "onCreate: $path")
        if (path != null) {
            val video = File(path)
            continueWithFile(video)
        } else {
            processGalleryVideoFromNewVersion(selectedImageUri)
        }
    }

    /**
     * The copy lands in "Temporary/cachedFile.mp4", overwritten on each pick. A null Uri only
     * triggers the helper's toast, and nothing is attached.
     */
    private fun processGalleryVideoFromNewVersion(selectedImageUri: Uri?) {
        val video = getReadFromUriAndSaveToFile(selectedImageUri, "mp4")
        if (video != null) {
            continueWithFile(video)
        }
    }

    /**
     * A null file reaches attachmentSet, which shows its failure toast instead of attaching.
     */
    private fun continueWithFile(video: File? = null) {
        attachmentSet("VIDEO", video)
    }

    /**
     * Reads the MediaStore DATA column of the first row returned for the Uri. The Uri must not be
     * null, because of the !!. cursor.use closes the cursor after the read, and the function
     * returns null only when the query returns no cursor.
     */
    @SuppressLint("Range")
    fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val contentResolver: ContentResolver = this.contentResolver
        val cursor: Cursor? = contentResolver.query(uri!!, projection, null, null, null)
        if (cursor != null) {
            return cursor.use {
                val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                cursor.moveToFirst()
                cursor.getString(column_index)
            }
        } else return null
    }

    /**
     * Hands generateDynamicLink the type "expert_forum", the forum id and an uppercase title. A
     * forum named "Law" gives "LAW EXPERT FORUM".
     */
    private fun openExpertForumInvite(){
        generateDynamicLink(this, "expert_forum", expertForum?.id.toString(),  "${expertForum?.name?.uppercase()} EXPERT FORUM", "Expert Forum Invite")
    }

    /**
     * The profile screen may return an updated forum as JSON in "forum". If it does, that forum
     * replaces expertForum, the header and administrators are redrawn, and this activity's own
     * result is set to RESULT_OK.
     */
    private fun openExpertForumInfo() {
        val personInfoIntent = Intent(this, ExpertProfileActivity::class.java).putExtra("forum", Gson().toJson(expertForum))
        startForResult(personInfoIntent) { result ->
            val forumString = result.data?.getStringExtra("forum")
            if (forumString != null) {
                expertForum =
                    Gson().fromJson(forumString, ExpertForum::class.java)
                setResult(RESULT_OK, Intent())
                displayExpertForum()
            }
        }
    }

    private fun openForumNotesInfo(){
        val notesIntent = Intent(this, ForumNotesActivity::class.java).putExtra("forum", Gson().toJson(expertForum))
        startForResult(notesIntent) { }
    }

    /**
     * Lets the user pick several images and converts them into one PDF at
     * "Profile/iMAGEtoPDF.pdf". Each image is placed at 200x200 with 20-unit margins on every
     * side. Errors, progress and cancellation are ignored.
     */
    private fun selectPdfScanner() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.type = "image/*"

        startForResult(intent){

            val page = PdfPage(applicationContext)

            val imageSettings = PdfImageSetting()
            imageSettings.setImageSize(200, 200)
            imageSettings.setMargin(20, 20, 20, 20)
            page.add(imageSettings)

            val converter = ImageToPdf(page, this@ExpertForumActivity)

            // attachmentSet touches views, so the finish callback moves the work to the main
            // thread before attaching the PDF.
            converter.DataToPDF(it.data!!, File(getExternalFilesDir("Profile"), "iMAGEtoPDF.pdf"), object : CallBacks {
                override fun onFinish(path: String) {
                    // path of the created pdf
                    runOnUiThread {
                        attachmentSet("PDF", File(path))
                    }
                }

                override fun onError(throwable: Throwable) {
                }

                override fun onProgress(progress: Int, max: Int) {
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * Private forums get a fixed title, hide the days-left label and menu, store the current
     * user's administrator entry in me, and list only the other administrators. In private forums
     * the administrators list must not be null, because of the !!. Other forums show "<name>
     * Forum", a days-left count when the user's expiry_date is set, and the administrator panel
     * only when the list is non-empty.
     */
    private fun displayExpertForum() {
        if (expertForum?.kind == "private") {
            binding.title.text = "Private Message"
            binding.daysLeft.visibility = GONE
            me =
                expertForum?.administrators!!.filter { it.person_id == appPrefs.user_2?.id }.firstOrNull()
            val adapterAdministrators =
                ExpertAdministratorsAdapter(this, expertForum?.administrators!!.filter {
                    it.person_id != appPrefs.user_2?.id
                }.toMutableList(), {
                })
            binding.rvExpertForumAdministrators.adapter = adapterAdministrators

            binding.menu.visibility = GONE
        } else {
            val currentDate = LocalDate.now()
            val expiryDate = expertForum?.expert_forum_user?.expiry_date
            binding.daysLeft.visibility = if (expiryDate == null) GONE else VISIBLE
            if (expiryDate != null) {
                val eventDate = LocalDate.parse(expiryDate)
                // expiry_date is parsed as an ISO local date. An expiry ten days after today shows
                // "10 Days Left", and a date already passed gives a negative count.
                val days = Days.daysBetween(currentDate, eventDate).days
                binding.daysLeft.text = "$days Days Left"
            }
            binding.title.text = "${expertForum?.name} Forum"

            binding.coordinatorLayoutAdministrators.visibility = if(expertForum?.administrators.isNullOrEmpty()) GONE else VISIBLE
            expertForum?.administrators?.let { administrators ->
                val adapterAdministrators =
                    ExpertAdministratorsAdapter(this, administrators, {
                    })
                binding.rvExpertForumAdministrators.adapter = adapterAdministrators
            }
        }
    }

    /**
     * Copies the Uri's raw bytes into "Temporary/cachedFile.<extension>" in 4 KB chunks, so "pdf"
     * gives cachedFile.pdf. Different extensions use different files, but repeated picks of the
     * same kind overwrite each other. A null Uri shows a toast and returns null.
     */
    private fun getReadFromUriAndSaveToFile(uri: Uri?, extension: String): File? {
        if (uri == null) {
            Toast.makeText(this@ExpertForumActivity, "is NULL", Toast.LENGTH_SHORT).show()
            return null
        }

        val cacheFolder = getExternalFilesDir("Temporary")
        val cachedFile = File(cacheFolder, "cachedFile.${extension}")

        contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use {
                try {
                    FileOutputStream(cachedFile).use { outputStream ->
                        val bufferSize = 4 * 1024
                        val buffer = ByteArray(bufferSize)
                        var read: Int
                        while (inputStream.read(buffer).also { read = it } != -1) {
                            outputStream.write(buffer, 0, read)
                        }
                        // Flushing inside use writes out all bytes before the stream closes and
                        // the file is returned.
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
        return cachedFile
    }

    /**
     * The chosen PDF is copied to "Temporary/cachedFile.pdf" and attached as "PDF". Afterwards the
     * sheet header's click handler runs, which toggles the sheet based on its state at that
     * moment.
     */
    private fun selectPdf(){
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        startForResult(intent) { result ->
            val pdfUri = result.data?.data!!
            Log.d(TAG, "selectPdf: $pdfUri")
            Log.d(TAG, "selectPdf: ${getReadFromUriAndSaveToFile(pdfUri, "pdf")}")
            attachmentSet("PDF", getReadFromUriAndSaveToFile(pdfUri, "pdf"))
            binding.selectAttachmentLayout.sheetHeader.callOnClick()
        }
    }

    /**
     * Only drops the reference and hides the chip. The file itself stays on disk.
     */
    fun attachmentClear() {
        this.attachment = null
        binding.selectedAttachmentCtn.visibility = GONE
    }

    /**
     * A null file only shows a toast. A file that FileHelper.isFileSizeAccepted rejects returns
     * early and leaves the previous attachment in place. An accepted file replaces the pending
     * one, shows the chip labelled e.g. "PDF Attached" and hides the sheet. The type string is
     * used only for that label.
     */
    fun attachmentSet(type: String, file: File?) {
        if (file != null) {

            if (!FileHelper.isFileSizeAccepted(this, file)) {
                return
            }

            this.attachment = file
            binding.selectedAttachmentCtn.visibility = VISIBLE
            binding.selectedAttachmentHeading.text = "$type Attached"
            sheetBehavior.state = STATE_HIDDEN
        } else {
            Toast.makeText(this, "File :(", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Hides the send button and shows the spinners, showing the upload bar only when a file is
     * pending. It then posts one multipart request with the sender id, the forum id, the optional
     * file and the text. The sender id is me's id in private forums and the forum's
     * expert_forum_user id otherwise. The upload bar shows a percentage, e.g. 512 of 2048 bytes
     * gives 25.
     */
    private fun expertForumAdd() {
        binding.btnSend.visibility = GONE
        binding.progressBarMessage.visibility = VISIBLE
        binding.uploadProgressBar.visibility = if(attachment != null)  VISIBLE else GONE
        AndroidNetworking.upload(BASE_API + "v3/api_save_expert_forum_message")
            .addMultipartParameter(
                "expert_forum_user_id",
                if(expertForum?.kind == "private") me?.id.toString() else expertForum?.expert_forum_user?.id.toString()
            )
            .addMultipartParameter("expert_forum_id", expertForum?.id.toString())
            .addMultipartFile("file", attachment)
            .addMultipartParameter("message", binding.message.text.toString())
            .build()
            .setUploadProgressListener { bytesUploaded, totalBytes ->
                binding.uploadProgressBar.setProgress((bytesUploaded.toDouble() / totalBytes.toDouble() * 100).toInt())
                val progressBarProgress = bytesUploaded.toFloat() / totalBytes.toFloat() * 100
                binding.uploadProgressBar.progress = progressBarProgress.toInt()
            }
            .getAsString(object : StringRequestListener {
                // Every response restores the buttons. Only a status_code of 200 clears the text
                // and attachment and appends the first returned message. Any other code keeps
                // both, so the user can resend.
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.uploadProgressBar.visibility = GONE
                    binding.progressBarMessage.visibility = GONE
                    binding.btnSend.visibility = VISIBLE
                    val resp = Gson().fromJson(
                        response,
                        ExpertForumMessageResponse::class.java
                    )
                    if(resp.status_code == 200) {
                        binding.message.setText("")
                        attachmentClear()
                        adapter.add(resp.message.first())
                    }
                }

                // Any request failure is reported to the user with the same connectivity toast,
                // whatever its cause. The error details go only to the log.
                override fun onError(anError: ANError?) {
                    binding.uploadProgressBar.visibility = GONE
                    binding.progressBarMessage.visibility = GONE
                    binding.btnSend.visibility = VISIBLE
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.localizedMessage}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Toast.makeText(this@ExpertForumActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Posts the forum id and the current user's id. It expects a JSON array of messages, which
     * replaces the adapter's whole list, and then scrolls to the last index, i.e. the newest
     * message at the bottom. On failure it hides the loading bar and shows a toast.
     */
    private fun fetchExpertForumMessage() {

        binding.progressBarForumMessages.visibility = VISIBLE

        AndroidNetworking.post(BASE_API + "api_get_expert_forum_messages_v2")
            .addBodyParameter("expert_forum_id", expertForum?.id.toString())
            .addBodyParameter("person_id", appPrefs.user_2?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.progressBarForumMessages.visibility = GONE
                    val messages = Gson().fromJson<List<ExpertForumMessage>>(response, object : TypeToken<List<ExpertForumMessage>>(){}.type)
                    adapter.changeList(messages.toMutableList())
                    binding.rvExpertForumMessages.scrollToPosition(messages.size - 1)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarForumMessages.visibility = GONE
                    Toast.makeText(this@ExpertForumActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }
}
