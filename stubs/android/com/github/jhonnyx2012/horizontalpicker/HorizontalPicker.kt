// Stand-in for the horizontal date picker (jhonnyx2012), which no registry here serves: a "Today"
// button and a scrolling row of days, from `offset` days before today, built by init() in the
// colours set before it. Nothing is picked until a day (or Today) is tapped; then the listener gets
// that day at the start of the day.
package com.github.jhonnyx2012.horizontalpicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import org.joda.time.DateTime

open class HorizontalPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs) {
    private var listener: DatePickerListener? = null
    private var offset = 7
    private var dateSelectedColor = Color.DKGRAY
    private var dateSelectedTextColor = Color.WHITE
    private var unselectedDayTextColor = Color.BLACK
    private var todayDateTextColor = Color.BLUE
    private val today = DateTime.now().withTimeAtStartOfDay()
    private var selected: DateTime? = null
    /** The colours init() built the days in. */
    private lateinit var colors: Colors
    private val todayButton = TextView(context)
    private val row = LinearLayout(context)

    fun setListener(listener: DatePickerListener): HorizontalPicker {
        this.listener = listener
        return this
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setDateSelectedColor(color: Int) {
        dateSelectedColor = color
    }

    fun setDateSelectedTextColor(color: Int) {
        dateSelectedTextColor = color
    }

    fun setUnselectedDayTextColor(color: Int) {
        unselectedDayTextColor = color
    }

    fun setTodayDateTextColor(color: Int) {
        todayDateTextColor = color
    }

    fun setTodayButtonTextColor(color: Int) {
        todayButton.setTextColor(color)
    }

    fun init() {
        removeAllViews()
        row.removeAllViews()
        colors = Colors(dateSelectedColor, dateSelectedTextColor, unselectedDayTextColor, todayDateTextColor)
        val padding = (8 * resources.displayMetrics.density).toInt()
        todayButton.text = "Today"
        todayButton.setPadding(padding, padding, padding, padding)
        todayButton.setOnClickListener { pick(today) }
        addView(todayButton)
        for (i in 0 until DAYS) {
            val day = today.minusDays(offset).plusDays(i)
            val cell = TextView(context)
            cell.tag = day
            cell.text = "${day.dayOfWeek().asShortText}\n${day.dayOfMonth}"
            cell.gravity = Gravity.CENTER
            cell.setPadding(padding, padding, padding, padding)
            cell.setOnClickListener { pick(day) }
            row.addView(cell)
        }
        val scroll = HorizontalScrollView(context)
        scroll.addView(row)
        addView(scroll)
        paint()
    }

    private fun pick(day: DateTime) {
        selected = day
        paint()
        listener?.onDateSelected(day)
    }

    private fun paint() {
        for (i in 0 until row.childCount) {
            val cell = row.getChildAt(i) as TextView
            val picked = cell.tag == selected
            cell.setBackgroundColor(if (picked) colors.selected else Color.TRANSPARENT)
            cell.setTextColor(when {
                picked -> colors.selectedText
                cell.tag == today -> colors.todayText
                else -> colors.unselectedText
            })
        }
    }

    private class Colors(val selected: Int, val selectedText: Int, val unselectedText: Int, val todayText: Int)

    private companion object {
        /**
         * The number of days is fixed here, while the library's picker takes it from setDays.
         */
        const val DAYS = 120
    }
}
