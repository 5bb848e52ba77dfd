// Stand-in for carouselview's CarouselView, which no registry here serves: a pager of pageCount
// ImageViews, each filled by the ImageListener; a tap on a page goes to the ImageClickListener.
package com.synnapps.carouselview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

open class CarouselView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.FrameLayout(context, attrs) {
    private var imageListener: ImageListener? = null
    private var imageClickListener: ImageClickListener? = null
    private val pager = ViewPager(context)

    /**
     * Pages here change only by swiping, with no automatic sliding and no page indicator;
     * carouselview's CarouselView slides on its own by default and shows indicator dots.
     */
    var pageCount = 0
        set(value) {
            field = value
            pager.adapter = Pages()
        }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageListener(listener: ImageListener?) {
        imageListener = listener
    }

    fun setImageClickListener(listener: ImageClickListener?) {
        imageClickListener = listener
    }

    private inner class Pages : PagerAdapter() {
        override fun getCount() = pageCount

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            imageView.setOnClickListener { imageClickListener?.onClick(position) }
            container.addView(imageView)
            imageListener?.setImageForPosition(position, imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
