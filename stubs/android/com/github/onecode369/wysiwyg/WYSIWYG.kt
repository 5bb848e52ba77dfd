// Stand-in for the WYSIWYG editor (onecode369), which no registry here serves: a WebView showing the HTML
// it keeps in an editable page, with the editor's background and font colours and input on or off.
package com.github.onecode369.wysiwyg

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebView

open class WYSIWYG @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var html = ""
    private var backgroundColor = Color.WHITE
    private var fontColor = Color.BLACK
    private var inputEnabled = true

    fun setHtml(html: String) {
        this.html = html
        render()
    }

    fun setEditorBackgroundColor(color: Int) {
        backgroundColor = color
        setBackgroundColor(color)
        render()
    }

    fun setEditorFontColor(color: Int) {
        fontColor = color
        render()
    }

    fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        render()
    }

    fun clearFocusEditor() {
        clearFocus()
    }

    private fun render() {
        val page = "<html><body style=\"margin:0;background-color:${css(backgroundColor)};color:${css(fontColor)}\">" +
            "<div contenteditable=\"$inputEnabled\">$html</div></body></html>"
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }

    private fun css(color: Int) = "rgba(${Color.red(color)},${Color.green(color)},${Color.blue(color)},${Color.alpha(color) / 255f})"
}
