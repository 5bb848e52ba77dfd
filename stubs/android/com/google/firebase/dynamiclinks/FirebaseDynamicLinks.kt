// Stand-in for firebase-dynamic-links' FirebaseDynamicLinks, whose short-link service these machines
// can't reach: links are built here from their parts (DynamicLink.Builder) and an incoming link is
// the intent's data.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class ShortDynamicLink internal constructor(val shortLink: Uri?)

class PendingDynamicLinkData internal constructor(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    fun createDynamicLink() = DynamicLink.Builder()

    /** The link the app was opened with, or null data when the intent has none. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> = Task(intent.data?.let { PendingDynamicLinkData(it) }, null)

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}
