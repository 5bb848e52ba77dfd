// Stand-in for ArgPlayer's small player view, which no registry here serves: a plain view for the layouts.
package com.arges.sepan.argmusicplayer.PlayerViews

import android.content.Context
import android.util.AttributeSet

open class ArgPlayerSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.widget.LinearLayout(context, attrs)
