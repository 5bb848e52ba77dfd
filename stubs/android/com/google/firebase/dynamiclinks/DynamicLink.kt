// Stand-in for firebase-dynamic-links' DynamicLink builders: the "short" link is the link's path and
// query on the domainUriPrefix (https://links.example/lesson/5 stays itself), which an app opened with
// it reads back from the intent's data. Preview and Android parameters only mattered to the service.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task

class DynamicLink private constructor() {
    class Builder internal constructor() {
        var link: Uri? = null
        var domainUriPrefix: String? = null

        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters) = this
        fun setAndroidParameters(parameters: AndroidParameters) = this

        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val link = link
            val prefix = domainUriPrefix
            if (link == null || prefix == null) return Task(null, IllegalArgumentException("link and domainUriPrefix are required"))
            val query = link.encodedQuery?.let { "?$it" } ?: ""
            return Task(ShortDynamicLink(Uri.parse(prefix.trimEnd('/') + link.encodedPath.orEmpty() + query)), null)
        }
    }

    class SocialMetaTagParameters private constructor() {
        class Builder {
            fun setTitle(title: String) = this
            fun setDescription(description: String) = this
            fun setImageUrl(imageUrl: Uri) = this
            fun build() = SocialMetaTagParameters()
        }
    }

    class AndroidParameters private constructor() {
        class Builder {
            fun build() = AndroidParameters()
        }
    }
}
