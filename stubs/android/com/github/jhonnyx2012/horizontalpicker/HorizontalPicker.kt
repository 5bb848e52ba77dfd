// Stand-in for the horizontal date picker, which no registry here serves: a plain view for the layouts.
package com.github.jhonnyx2012.horizontalpicker

import android.content.Context
import android.util.AttributeSet

open class HorizontalPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs)
