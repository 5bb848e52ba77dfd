// Stand-in for PdfConverter's CallBacks (kerols), which no registry here serves: onStart comes on the
// caller's thread, the others on the main thread.
package com.kerols.pdfconverter

interface CallBacks {
    fun onFinish(path: String)

    fun onError(throwable: Throwable)

    fun onProgress(progress: Int, max: Int)

    fun onCancel()

    fun onStart() {}
}
