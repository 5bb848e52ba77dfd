/*
 * Shows the four intro pages in a swipeable pager with a row of dots under it, and leaves for
 * phone-number entry after the last page. The pages are inflated once into the pages list, and the
 * adapter hands those same views to the pager whenever it needs them. The dot row is rebuilt on
 * every page change. Leaving through the last page saves a preference flag before phone entry
 * opens.
 */
package com.mirenor.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityWelcomeBinding
import com.mirenor.android.databinding.WelcomeIBinding
import com.mirenor.android.databinding.WelcomeIiBinding
import com.mirenor.android.databinding.WelcomeIiiBinding
import com.mirenor.android.databinding.WelcomeIvBinding
import com.mirenor.android.storage.AppPreferences

class WelcomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var appPrefs: AppPreferences
    private lateinit var pages: List<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)

        pages = listOf(
            WelcomeIBinding.inflate(layoutInflater).root,
            WelcomeIiBinding.inflate(layoutInflater).root,
            WelcomeIiiBinding.inflate(layoutInflater).root,
            WelcomeIvBinding.inflate(layoutInflater).root
        )

        // Each page view serves as its own key object, which is why isViewFromObject compares the
        // view with the key directly.
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

            // A page view can have only one parent, so it must be off the container before it is
            // added again; destroyItem's removeView keeps that true when the pager drops a page
            // and later asks for it again.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                addBottomDots(position)
            }
        })
        // The page listener fires only on changes, so the dots for the first page are drawn here.
        addBottomDots(0)

        binding.nextFab.setOnClickListener {
            val next = binding.viewPager.currentItem + 1
            // The last page's next ends the intro.
            if (next < pages.size) binding.viewPager.currentItem = next else launchPhoneNumber()
        }
        binding.welcomeBack.setOnClickListener {
            // On the first page this asks for item -1, which ViewPager clamps to 0.
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
    }

    private fun addBottomDots(currentPage: Int) {
        // One colour pair per page; the current page's dot takes the active colour.
        val colorsActive = resources.obtainTypedArray(R.array.array_dot_active)
        val colorsInactive = resources.obtainTypedArray(R.array.array_dot_inactive)
        // Every dot on one page uses the same colour index, wrapping by the array length. For
        // example, with four colours per array, page 2 uses index 2 and a fifth page would wrap to
        // index 0.
        val colorIndex = currentPage % colorsActive.length()
        // The dots are rebuilt from scratch each time rather than recoloured in place.
        binding.layoutDots.removeAllViews()
        for (i in pages.indices) {
            val dot = TextView(this)
            dot.text = "•"
            dot.textSize = 35f
            dot.setTextColor(
                if (i == currentPage) colorsActive.getColor(colorIndex, 0)
                else colorsInactive.getColor(colorIndex, 0)
            )
            binding.layoutDots.addView(dot)
        }
        // TypedArrays must be recycled after use; both are read only inside this method.
        colorsActive.recycle()
        colorsInactive.recycle()
    }

    private fun launchPhoneNumber() {
        // The intro is shown once; the splash goes to phone entry from now on.
        appPrefs.saveFirstTimeIntro(false)
        startActivity(Intent(this, PhoneNumberActivity::class.java))
        // finish takes the intro off the back stack, so Back from phone entry does not return to
        // it.
        finish()
    }
}
