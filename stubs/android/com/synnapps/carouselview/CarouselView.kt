// Stand-in for carouselview's CarouselView, which no registry here serves: a plain view for the layouts.
package com.synnapps.carouselview

import android.content.Context
import android.util.AttributeSet

open class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs)
