// Stand-in for android-pdf-viewer's PDFView, which no registry here serves: a plain view for the layouts.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet

open class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs)
