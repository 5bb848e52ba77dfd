/*
 * Renders server-supplied HTML in one of two web views, with images scaled to fit and MathJax
 * loaded.
 */
package com.mirenor.android.helper

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import com.github.onecode369.wysiwyg.WYSIWYG
import com.mirenor.android.R
import im.delight.android.webview.AdvancedWebView

class HtmlHelper {
    private val TAG = "HtmlHelper"
    
    /**
     * Prepends a style that shrinks images to the view width and appends the MathJax scripts after
     * the content. The editor is then made transparent, its text colored from the theme color,
     * unfocused and read-only.
     */
    fun display(webView: WYSIWYG, response: String?){
        var modified = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>"
        modified += response
        modified += "<script src='https://polyfill.io/v3/polyfill.min.js?features=es6'></script>" +
        "<script id='MathJax-script' async src='https://cdn.jsdelivr.net/npm/mathjax@3.0.1/es5/tex-mml-chtml.js'></script>"
        webView.setHtml(modified)
        webView.setEditorBackgroundColor(Color.TRANSPARENT)
        webView.setEditorFontColor(ContextCompat.getColor(webView.context, R.color.prime_black_and_white))
        webView.clearFocusEditor()
        webView.setInputEnabled(false)
    }
    
    /**
     * Wraps the content in a div whose CSS text color comes from the theme color resource, then
     * loads it with a transparent background.
     */
    fun displayAdvanced(context: Context, webView: AdvancedWebView, response: String?){
        Log.d(TAG, "displayAdvanced: ${context.resources.getString(R.color.prime_black_and_white)}")
        // The color resource read as a string has an alpha prefix; removing the first "ff" turns
        // e.g. "#ff212121" into the CSS color "#212121".
        val color = context.resources.getString(R.color.prime_black_and_white)
        val modified = "<head><style>div {color: ${
            color.replaceFirst("ff", "")
        };} img{max-width: 100%; width:auto; height: auto;}</style></head>" +
        "<div>${response}</div>" +
                "<script src='https://polyfill.io/v3/polyfill.min.js?features=es6'></script>" +
        "<script id='MathJax-script' async src='https://cdn.jsdelivr.net/npm/mathjax@3.0.1/es5/tex-mml-chtml.js'></script>"
        webView.loadHtml(modified)
        webView.setBackgroundColor(Color.TRANSPARENT)
    }
}
