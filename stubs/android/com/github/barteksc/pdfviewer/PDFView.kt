// Stand-in for android-pdf-viewer's PDFView, which no registry here serves: a renderer, so it renders
// nothing; load() shows the name of the file it was given.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.io.File

open class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs) {
    private val name = TextView(context)

    init {
        addView(name)
    }

    fun fromFile(file: File) = Configurator(file)

    inner class Configurator(private val file: File) {
        fun load() {
            name.text = file.name
        }
    }
}
