// Stand-in for PdfConverter's PdfPage (kerols), which no registry here serves: the page settings; image
// n uses the n-th setting added, or the last one.
package com.kerols.pdfconverter

import android.content.Context

class PdfPage(context: Context) {
    internal val settings = ArrayList<PdfImageSetting>()

    fun add(setting: PdfImageSetting) {
        settings.add(setting)
    }
}
