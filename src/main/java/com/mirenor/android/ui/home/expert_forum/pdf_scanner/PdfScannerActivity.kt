/*
 * Lets the user pick and crop images one at a time and collect them in a list. It then turns them
 * into a single PDF and returns the PDF's path to the caller. onCreate wires the buttons and opens
 * the picker at once. Each picked image goes into the adapter's list, and showExportButton
 * re-reads that list to switch between the export button and the empty-state container. export
 * copies the list into the converter, and on success it sets RESULT_OK with a "path" extra and
 * closes the activity.
 */
package com.mirenor.android.ui.home.expert_forum.pdf_scanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.kerols.pdfconverter.CallBacks
import com.kerols.pdfconverter.ImageToPdf
import com.kerols.pdfconverter.InSize
import com.kerols.pdfconverter.PdfImageSetting
import com.kerols.pdfconverter.PdfPage
import com.mirenor.android.adapters.PdfScansAdapter
import com.mirenor.android.databinding.ActivityPdfScannerBinding
import java.io.File

class PdfScannerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPdfScannerBinding
    private val TAG = "PdfScannerActivity"
    lateinit var adapter: PdfScansAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityPdfScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The trailing lambda re-runs showExportButton whenever the adapter invokes it, so the
        // visibility follows changes the adapter reports.
        adapter= PdfScansAdapter(this, ArrayList()){
            showExportButton()
        }
        binding.rvPdfScan.adapter=adapter
        binding.rvPdfScan.adapter=adapter
        binding.btnScan.setOnClickListener {
            scan()
        }
        binding.btnExport.setOnClickListener {
            export()
        }
        binding.back.setOnClickListener {
            finish()
        }
        // Sets the starting state before any pick: the list is empty, so export is hidden and the
        // no-scans container is shown.
        showExportButton()
        // Opens the picker right away, so the user lands in image selection without pressing scan.
        scan()
    }

    private fun export() {
        val page = PdfPage(applicationContext)
        val setting = PdfImageSetting()
        // Each image is placed at its own size with a 20-unit margin on every side of the page.
        setting.setImageSize(InSize.IMAGE_SIZE)
        setting.setMargin(20, 20, 20, 20)
        page.add(setting)
        val pdf = ImageToPdf(page, this)
        val list = ArrayList<File>()
        // The converter gets its own copy of the adapter's files, taken at the moment export is
        // pressed.
        list.addAll(adapter.list)
        // The output name is fixed, so every export writes to the same path in the app's "Profile"
        // directory.
        pdf.FileToPDF(list, File(getExternalFilesDir("Profile"), "iMAGEtoPDF.pdf"), object : CallBacks {
            override fun onFinish(path: String) {
                setResult(Activity.RESULT_OK,Intent().putExtra("path",path))
                finish()
            }

            // On failure the activity stays open with its list intact, so export can be pressed
            // again.
            override fun onError(throwable: Throwable) {
                Toast.makeText(applicationContext, "onError", Toast.LENGTH_SHORT).show()
                Log.e(TAG, "onError: ", throwable)
            }

            override fun onProgress(progress: Int, max: Int) {
                Log.e(TAG, "onProgress: $progress  $max")
            }

            override fun onCancel() {
                Toast.makeText(applicationContext, "onCancel", Toast.LENGTH_SHORT).show()
            }

            override fun onStart() {
                Toast.makeText(applicationContext, "onStart", Toast.LENGTH_SHORT).show()
            }
        })


    }

    internal fun showExportButton() {
        // Both views are driven by the same emptiness test. For example, with one file the export
        // button is VISIBLE and the container is GONE.
        binding.btnExport.visibility=if (adapter.list.isEmpty()) View.GONE else View.VISIBLE
        binding.containerNoScans.visibility=if (adapter.list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun scan() {
        ImagePicker.with(this)
            .compress(10024)
            .crop()
            .maxResultSize(1000, 1_000)
            .saveDir(File(getExternalFilesDir("Profile")!!.path))
            .createIntent {

                startForResult(it){
                    val uri = it.data?.data!!
                    // The returned Uri's path is wrapped as a File and appended, then the
                    // visibility is refreshed.
                    adapter.addFile(File(uri.path))
                    showExportButton()
                }
            }
    }

}
