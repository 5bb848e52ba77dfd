// Stand-in for carouselview's ImageListener, which no registry here serves: fills a page's ImageView.
package com.synnapps.carouselview

import android.widget.ImageView

fun interface ImageListener {
    fun setImageForPosition(position: Int, imageView: ImageView)
}
