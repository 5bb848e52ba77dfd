// Stand-in for Android-AdvancedWebView, which no registry here serves: a WebView that shows an HTML text.
package im.delight.android.webview

import android.content.Context
import android.util.AttributeSet

open class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : android.webkit.WebView(context, attrs) {

    fun loadHtml(html: String) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
