// Stand-in for rave_android's payment screen, which no registry here serves and whose payment service
// these machines can't reach: a plain screen that never takes a payment; every way out of it returns
// RESULT_CANCELLED with a "response" extra. Needs a manifest entry.
package com.flutterwave.raveandroid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class RavePayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELLED, Intent().putExtra("response", """{"status":"cancelled"}"""))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = "${intent.getStringExtra("narration")}\n${intent.getStringExtra("currency")} ${intent.getDoubleExtra("amount", 0.0)}\n\nPayments are not available here."
            })
            addView(Button(context).apply {
                text = "Cancel"
                setOnClickListener { finish() }
            })
        })
    }

    companion object {
        const val RESULT_SUCCESS = 111
        const val RESULT_ERROR = 222
        const val RESULT_CANCELLED = 333
    }
}
