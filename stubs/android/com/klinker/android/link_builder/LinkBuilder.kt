// Stand-in for Klinker's link_builder applyLinks extension, which no registry here serves: styles every
// match of each link's pattern in the TextView's text with a span. No caller sets a click listener, so
// the spans only change the look.
package com.klinker.android.link_builder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.widget.TextView

fun TextView.applyLinks(vararg links: Link) {
    val spannable = SpannableString(text)
    for (link in links) {
        val matcher = link.pattern.matcher(spannable)
        while (matcher.find()) {
            val span = object : CharacterStyle() {
                override fun updateDrawState(paint: TextPaint) {
                    link.textColor?.let { paint.color = it }
                    if (link.underlined) paint.isUnderlineText = true
                    if (link.bold) paint.isFakeBoldText = true
                }
            }
            spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    text = spannable
}
