// Stand-in for PRDownloader's Priority (OkHttp has none: the value is not used).
package com.downloader

enum class Priority { HIGH }
