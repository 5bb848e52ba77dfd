// Stand-in for material-spinner's MaterialSpinner, which no registry here serves: a plain view for the layouts.
package com.tiper

import android.content.Context
import android.util.AttributeSet

open class MaterialSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs)
