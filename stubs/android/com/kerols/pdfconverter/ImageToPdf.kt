// Stand-in for PdfConverter's ImageToPdf (kerols), which no registry here serves: on a worker thread,
// writes the images, one a page, into one PDF with the framework's PdfDocument and reports through
// the CallBacks.
package com.kerols.pdfconverter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.IOException

class ImageToPdf(private val page: PdfPage, private val activity: Activity) {

    /** The images picked with ACTION_GET_CONTENT: the clip data's Uris, or the data Uri. */
    fun DataToPDF(data: Intent, out: File, callBacks: CallBacks) {
        val clip = data.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
        convert(uris.size, out, callBacks) { i -> activity.contentResolver.openInputStream(uris[i])?.use { BitmapFactory.decodeStream(it) } }
    }

    fun FileToPDF(files: ArrayList<File>, out: File, callBacks: CallBacks) {
        convert(files.size, out, callBacks) { i -> BitmapFactory.decodeFile(files[i].path) }
    }

    private fun convert(count: Int, out: File, callBacks: CallBacks, load: (Int) -> Bitmap?) {
        callBacks.onStart()
        Thread {
            val document = PdfDocument()
            try {
                for (i in 0 until count) {
                    val bitmap = load(i) ?: throw IOException("Cannot read image ${i + 1}")
                    val setting = page.settings.getOrElse(i) { page.settings.lastOrNull() ?: PdfImageSetting() }
                    val width = if (setting.width > 0) setting.width else bitmap.width
                    val height = if (setting.height > 0) setting.height else bitmap.height
                    val (left, top, right, bottom) = setting.margins
                    val info = PdfDocument.PageInfo.Builder(left + width + right, top + height + bottom, i + 1).create()
                    val pdfPage = document.startPage(info)
                    pdfPage.canvas.drawBitmap(bitmap, null, Rect(left, top, left + width, top + height), null)
                    document.finishPage(pdfPage)
                    activity.runOnUiThread { callBacks.onProgress(i + 1, count) }
                }
                out.outputStream().use { document.writeTo(it) }
                activity.runOnUiThread { callBacks.onFinish(out.path) }
            } catch (e: Throwable) {
                activity.runOnUiThread { callBacks.onError(e) }
            } finally {
                document.close()
            }
        }.start()
    }
}
