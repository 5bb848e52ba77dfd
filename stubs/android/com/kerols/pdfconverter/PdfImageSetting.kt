// Stand-in for PdfConverter's PdfImageSetting (kerols), which no registry here serves: the size an
// image is drawn at (its own size, or width x height) and the margins around it on its page.
package com.kerols.pdfconverter

class PdfImageSetting {
    internal var width = 0
    internal var height = 0
    internal var margins = intArrayOf(0, 0, 0, 0)

    fun setImageSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setImageSize(size: InSize) {
        width = 0
        height = 0
    }

    fun setMargin(left: Int, top: Int, right: Int, bottom: Int) {
        margins = intArrayOf(left, top, right, bottom)
    }
}
