/*
 * Styles chat text in a TextView: hashtags turn red, @mentions are underlined and single words
 * wrapped in asterisks turn bold. Since \w+ matches only letters, digits and underscore, "*two
 * words*" stays plain. Every call shares the same three Link objects.
 */
package com.mirenor.android.helper

import android.graphics.Color
import android.widget.TextView
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import java.util.regex.Pattern

class ChatHelper {

    companion object{
        // for hashtags
        val l1 = Link(Pattern.compile("#\\w+"))
            .setTextColor(Color.RED)

        // for usernames
        val l2 = Link(Pattern.compile("@\\w+"))
            .apply { underlined = true }

        // for bold
        val l3 = Link(Pattern.compile("\\*\\w+\\*"))
            .apply { bold = true }

        fun applyAutoLinking(textView: TextView){
            textView.applyLinks(l1, l2, l3)
        }
    }

}
