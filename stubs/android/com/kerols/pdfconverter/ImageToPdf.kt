// Stand-in for PdfConverter's ImageToPdf (kerols), which no registry here serves: on a worker thread,
// writes the images, one a page, into one PDF and reports through the CallBacks.
package com.kerols.pdfconverter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.DeflaterOutputStream

class ImageToPdf(private val page: PdfPage, private val activity: Activity) {

    /** The images picked with ACTION_GET_CONTENT: the clip data's Uris, or the data Uri. */
    fun DataToPDF(data: Intent, out: File, callBacks: CallBacks) {
        val clip = data.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
        convert(uris.size, out, callBacks) { i -> activity.contentResolver.openInputStream(uris[i])?.use { BitmapFactory.decodeStream(it) } }
    }

    fun FileToPDF(files: ArrayList<File>, out: File, callBacks: CallBacks) {
        convert(files.size, out, callBacks) { i -> files[i].readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
    }

    private fun convert(count: Int, out: File, callBacks: CallBacks, load: (Int) -> Bitmap?) {
        callBacks.onStart()
        Thread {
            try {
                // Written by hand, an RGB image object a page: the framework's PdfDocument has no native side on a test host.
                val pdf = ByteArrayOutputStream()
                val offsets = mutableListOf<Int>()
                fun obj(vararg parts: ByteArray) {
                    offsets.add(pdf.size())
                    pdf.write("${offsets.size} 0 obj\n".toByteArray())
                    parts.forEach { pdf.write(it) }
                    pdf.write("\nendobj\n".toByteArray())
                }
                pdf.write("%PDF-1.4\n".toByteArray())
                obj("<</Type/Catalog/Pages 2 0 R>>".toByteArray())
                obj("<</Type/Pages/Kids[${(0 until count).joinToString(" ") { "${3 + 3 * it} 0 R" }}]/Count $count>>".toByteArray())
                for (i in 0 until count) {
                    val bitmap = load(i) ?: throw IOException("Cannot read image ${i + 1}")
                    val setting = page.settings.getOrElse(i) { page.settings.lastOrNull() ?: PdfImageSetting() }
                    val width = if (setting.width > 0) setting.width else bitmap.width
                    val height = if (setting.height > 0) setting.height else bitmap.height
                    val (left, top, right, bottom) = setting.margins
                    val n = 3 + 3 * i
                    obj("<</Type/Page/Parent 2 0 R/MediaBox[0 0 ${left + width + right} ${top + height + bottom}]/Contents ${n + 1} 0 R/Resources<</XObject<</Im ${n + 2} 0 R>>>>>>".toByteArray())
                    val draw = "q $width 0 0 $height $left $bottom cm /Im Do Q".toByteArray()
                    obj("<</Length ${draw.size}>>stream\n".toByteArray(), draw, "\nendstream".toByteArray())
                    val pixels = IntArray(bitmap.width * bitmap.height)
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                    val rgb = ByteArrayOutputStream()
                    DeflaterOutputStream(rgb).use { z -> pixels.forEach { z.write(it shr 16); z.write(it shr 8); z.write(it) } }
                    obj("<</Type/XObject/Subtype/Image/Width ${bitmap.width}/Height ${bitmap.height}/ColorSpace/DeviceRGB/BitsPerComponent 8/Filter/FlateDecode/Length ${rgb.size()}>>stream\n".toByteArray(),
                        rgb.toByteArray(), "\nendstream".toByteArray())
                    activity.runOnUiThread { callBacks.onProgress(i + 1, count) }
                }
                val xref = pdf.size()
                pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
                offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
                pdf.write("trailer<</Size ${offsets.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n".toByteArray())
                out.writeBytes(pdf.toByteArray())
                activity.runOnUiThread { callBacks.onFinish(out.path) }
            } catch (e: Throwable) {
                activity.runOnUiThread { callBacks.onError(e) }
            }
        }.start()
    }
}
