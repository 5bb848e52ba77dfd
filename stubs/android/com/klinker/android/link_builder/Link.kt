// Stand-in for Klinker's link_builder Link, which no registry here serves: a pattern and the look of
// its matches (text colour, underline, bold).
package com.klinker.android.link_builder

import java.util.regex.Pattern

class Link(val pattern: Pattern) {
    internal var textColor: Int? = null
        private set
    var underlined = false
    var bold = false

    fun setTextColor(color: Int): Link {
        textColor = color
        return this
    }
}
