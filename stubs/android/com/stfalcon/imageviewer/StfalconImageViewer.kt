// Stand-in for StfalconImageViewer, which no registry here serves: a full-screen dialog with a pager
// of ImageViews, each filled by the app's ImageLoader.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.stfalcon.imageviewer.loader.ImageLoader

class StfalconImageViewer private constructor() {

    class Builder<T>(private val context: Context, private val images: List<T>, private val imageLoader: ImageLoader<T>) {

        /**
         * Unlike StfalconImageViewer, whose pages can be pinch-zoomed and swiped away to close the
         * viewer, this dialog shows a plain pager with no zoom and no swipe-to-dismiss.
         */
        fun show() {
            val pager = ViewPager(context)
            pager.adapter = object : PagerAdapter() {
                override fun getCount() = images.size

                override fun isViewFromObject(view: View, item: Any) = view === item

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    container.addView(imageView)
                    imageLoader.loadImage(imageView, images[position])
                    return imageView
                }

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                    container.removeView(item as View)
                }
            }
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(pager)
            dialog.show()
        }
    }
}
