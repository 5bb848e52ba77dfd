// Stand-in for Android-AdvancedWebView, which no registry here serves: a plain view for the layouts.
package im.delight.android.webview

import android.content.Context
import android.util.AttributeSet

open class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.webkit.WebView(context, attrs)
