// Stand-in for PdfConverter's InSize (kerols), which no registry here serves: IMAGE_SIZE draws each
// image at its own size in pixels.
package com.kerols.pdfconverter

enum class InSize {
    IMAGE_SIZE
}
