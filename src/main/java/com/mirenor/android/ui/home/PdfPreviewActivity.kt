/*
 * Shows a PDF named in the launching intent: if a file with that name already sits in the
 * app-specific folder it is shown at once, otherwise it is downloaded there first with a live
 * progress label. onCreate works out the URL and file name, and cacheAndDisplayPDF does the cache
 * check, the download and the display. The download id kept in a field lets onDestroy cancel a
 * transfer that is still running. A failed download opens a dialog that either reruns the same
 * method or closes the screen.
 */
package com.mirenor.android.ui.home

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Priority
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.BASE_URL_DOCUMENTS
import com.mirenor.android.databinding.ActivityPdfPreviewBinding
import com.mirenor.android.ui.home.revision_tests.getAppSpecificFolder
import java.io.File
import java.util.Locale
import org.apache.commons.io.FilenameUtils

class PdfPreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPdfPreviewBinding
    private val TAG = "PdfPreviewActivity"
    /**
     * Id of the most recent download; it stays 0 when the file was already cached, and each retry
     * overwrites it, so onDestroy cancels only the newest one.
     */
    private var downloadId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val heading = intent.getStringExtra("heading")
        val link = intent.getStringExtra("file")

        binding.title.text = heading

        binding.back.setOnClickListener {
            finish()
        }

        if (link != null && link.startsWith("http")) {
            cacheAndDisplayPDF(
                link,
                FilenameUtils.getName(link)
            )
        } else {
            cacheAndDisplayPDF(
                BASE_URL_DOCUMENTS + link,
                link
            )
        }
    }

    /**
     * Returns true when a cached copy was loaded at once and false when a download was started;
     * onCreate does not use the result.
     */
    private fun cacheAndDisplayPDF(
        url: String?,
        fileName: String?
    ): Boolean {
        val appSpecificFolder: String = getAppSpecificFolder(this).absolutePath

        val file = File(appSpecificFolder, fileName)
        // Only the file's existence decides a cache hit; its size and contents are not checked.
        if (file.exists()) {
            binding.containerPdfViewer.pdfView.fromFile(file)
                .load()

            binding.containerPdfViewer.containerDownloadProgress.visibility = View.GONE
            return true
        } else {
            binding.containerPdfViewer.containerDownloadProgress.visibility = View.VISIBLE
            downloadId = PRDownloader.download(url, appSpecificFolder, fileName)
                .setPriority(Priority.HIGH)
                .build()
                .setOnProgressListener { progress ->
                    Log.d(TAG, "cacheAndDisplayPDF: ${progress.currentBytes}/${progress.totalBytes}")

                    // For example, 512 of 2048 bytes gives 25.0, which is formatted to one decimal
                    // and parsed back, so the label reads "Loading (25.0%)".
                    val percent = progress.currentBytes.toDouble()
                        .times(100) / progress.totalBytes
                    binding.containerPdfViewer.textDownloadProgress.text =
                        "Loading (" + String.format(Locale.US, "%.1f", percent).toDouble() + "%)"
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        // The downloader wrote into appSpecificFolder under fileName, so this is
                        // the same File that was checked above.
                        binding.containerPdfViewer.pdfView.fromFile(file)
                            .load()
                        binding.containerPdfViewer.containerDownloadProgress.visibility = View.GONE
                    }

                    override fun onError(error: com.downloader.Error?) {
                        MaterialAlertDialogBuilder(this@PdfPreviewActivity)
                            .setMessage("Could not Load File")
                            .setPositiveButton(
                                "Retry"
                            ) { dialog, i -> cacheAndDisplayPDF(url, fileName) }
                            .setNegativeButton("Cancel") { dialog, i ->
                                finish()
                            }
                            .create()
                            .show()
                    }
                })

            return false
        }
    }

    override fun onDestroy() {
        // Cancelling the stored download keeps its listeners from updating views after the
        // activity is gone.
        PRDownloader.cancel(downloadId)
        super.onDestroy()
    }
}
