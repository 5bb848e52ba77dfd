// Stand-in for StfalconImageViewer's ImageLoader, which no registry here serves: the app loads each
// image into the viewer's ImageView.
package com.stfalcon.imageviewer.loader

import android.widget.ImageView

fun interface ImageLoader<T> {
    fun loadImage(imageView: ImageView, image: T)
}
