// Stand-in for horizontal-picker's DatePickerListener, which no registry here serves: told the day picked.
package com.github.jhonnyx2012.horizontalpicker

import org.joda.time.DateTime

fun interface DatePickerListener {
    fun onDateSelected(dateSelected: DateTime)
}
