// Stand-in for SpotsDialog, which no registry here serves: an android.app.AlertDialog showing a
// ProgressBar spinner and the message.
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class SpotsDialog private constructor(context: Context, message: CharSequence?) : AlertDialog(context) {
    private val text = TextView(context).apply { text = message }

    init {
        setView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(48, 48, 48, 48)
            // A standard ProgressBar spins here, where SpotsDialog animates a row of moving spots.
            addView(ProgressBar(context))
            addView(text)
        })
    }

    override fun setMessage(message: CharSequence?) {
        text.text = message
    }

    class Builder {
        private var context: Context? = null
        private var message: String? = null

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun build(): AlertDialog = SpotsDialog(context!!, message)
    }
}
