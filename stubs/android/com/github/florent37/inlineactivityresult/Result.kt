// Stand-in for InlineActivityResult's Result: what the started activity returned.
package com.github.florent37.inlineactivityresult

import android.content.Intent

class Result(val resultCode: Int, val data: Intent?)
