/*
 * Displays a revision test's question PDF. The test arrives as a JSON string extra and its title
 * is shown. The question file is loaded from a local copy in the app's external files folder, or
 * first downloaded there from the documents base URL. While downloading, progress is shown as a
 * percentage; a failed download offers Retry, which repeats the whole lookup, or Cancel, which
 * closes the screen. The marking guide button opens a separate PDF screen and is hidden when the
 * test has no guide, the menu offers an invite action, and the pending download id is kept so
 * onDestroy can cancel it.
 */
package com.mirenor.android.ui.home.revision_tests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Priority
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_DOCUMENTS
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityRevisionTestPreviewBinding
import com.mirenor.android.models.RevisionTest
import com.mirenor.android.ui.home.PdfPreviewActivity
import java.io.File
import java.util.Locale

class RevisionTestPreviewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRevisionTestPreviewBinding
    private val TAG = "RevisionTestPreview"
    /**
     * Id of the download started by cacheAndDisplayPDF, kept for cancelling in onDestroy. It stays
     * 0 when the file was already cached.
     */
    private var downloadId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRevisionTestPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val test = Gson().fromJson(intent.getStringExtra("test"), RevisionTest::class.java)

        binding.title.text = test.title
        // Hidden for both a null and an empty marking_guide, so the click handler below can only
        // be reached when a guide name exists.
        binding.openMarkingGuide.visibility = if (test.marking_guide.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.openMarkingGuide.setOnClickListener {
            val intent = Intent(this, PdfPreviewActivity::class.java)
            intent.putExtra("heading", "Marking Guide")
            intent.putExtra("file", test.marking_guide)
            startActivity(intent)
        }

        binding.back.setOnClickListener {
            finish()
        }

        binding.menu.setOnClickListener {
            val menu = PopupMenu(this,it)
            menu.menuInflater.inflate(R.menu.revision_test_menu,menu.menu)
            menu.setOnMenuItemClickListener {
                when(it.itemId){
                    R.id.revision_test_invite ->{
                        openRevisionTest(test)
                    }
                }
                // Returning true marks every menu item click as handled, including ids other than
                // the invite one.
                true
            }
            menu.show()
        }

        cacheAndDisplayPDF(test)
    }


    /**
     * Returns true when the cached file was found and loaded at once, and false when a download
     * was started. The file name is the question value itself, so the same question always maps to
     * the same cached path.
     */
    private fun cacheAndDisplayPDF(objRevisionTest: RevisionTest):Boolean{
        val fileurl = "${BASE_URL_DOCUMENTS}${objRevisionTest.question}"
        Log.d(TAG, "cacheAndDisplayPDF: $fileurl")
        val filename = objRevisionTest.question /*This is the file you will download from the server*/
        val downloadLocation = getAppSpecificFolder(this).absolutePath
        val file = File(downloadLocation, filename)
        Log.d(TAG, "cacheAndDisplayPDF: ${file.path}")
        if (file.exists()) {
            binding.containerPdfViewer.pdfView.fromFile(file).load()
            binding.containerPdfViewer.containerDownloadProgress.visibility = View.GONE
            return true
        }
        binding.containerPdfViewer.containerDownloadProgress.visibility = View.VISIBLE
        downloadId = PRDownloader.download(fileurl, downloadLocation, filename)
            .setPriority(Priority.HIGH).build()
            .setOnProgressListener { progress ->
                Log.d(TAG, "cacheAndDisplayPDF: ${progress.currentBytes}/${progress.totalBytes}")
                // Percent done as a double. For example, 512 of 2048 bytes gives 512 * 100 / 2048
                // = 25.0.
                val p = progress.currentBytes.toDouble() * 100 / progress.totalBytes
                binding.containerPdfViewer.textDownloadProgress.text = "Loading (${String.format(Locale.ROOT, "%.1f", p).toDouble()}%)"
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // The same File built before the download is reused, so the viewer reads
                    // exactly the path that was checked for a cached copy.
                    binding.containerPdfViewer.pdfView.fromFile(file).load()
                    binding.containerPdfViewer.containerDownloadProgress.visibility = View.GONE
                }

                override fun onError(error: Error?) {
                    // Retry calls cacheAndDisplayPDF again, which rechecks the cache and starts a
                    // new download; Cancel finishes the activity.
                    MaterialAlertDialogBuilder(this@RevisionTestPreviewActivity)
                        .setMessage("Could not Load File")
                        .setPositiveButton("Retry") { dialog, which ->
                            cacheAndDisplayPDF(objRevisionTest)
                        }
                        .setNegativeButton("Cancel") { _, which ->
                            finish()
                        }.create().show()
                }

            })
        return false
    }

    override fun onDestroy() {
        // Cancels the download tracked by downloadId before the activity is torn down.
        PRDownloader.cancel(downloadId)
        super.onDestroy()
    }

    private fun openRevisionTest(obj:RevisionTest){
        generateDynamicLink(this, "revision_test",obj.id.toString(),"${obj.title?.uppercase()} REVISION TEST","Revision Test Invite")
    }
}

/**
 * getExternalFilesDir returns null when shared storage is unavailable. This function turns that
 * case into an exception rather than returning a null folder.
 */
fun getAppSpecificFolder(context: Context): File {
    return context.getExternalFilesDir(null)
        ?: throw Exception("Failed to get app specific folder.")
}
