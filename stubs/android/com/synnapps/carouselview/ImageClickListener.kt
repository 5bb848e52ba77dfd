// Stand-in for carouselview's ImageClickListener, which no registry here serves: told which page was tapped.
package com.synnapps.carouselview

fun interface ImageClickListener {
    fun onClick(position: Int)
}
