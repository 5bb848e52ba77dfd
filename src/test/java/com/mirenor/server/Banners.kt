package com.mirenor.server

/** Among the tests only: home banners of the given link types and links while [block] runs, then gone again. */
fun <T> Server.withBanners(vararg banners: Pair<String, String>, block: () -> T): T {
    val added = synchronized(this) {
        banners.map { (type, link) -> insert("banners", "platform", "mobile", "title", type, "picture", "banner_learn.png", "link", link, "link_type", type, "show_in_app", 1) }
    }
    try {
        return block()
    } finally {
        synchronized(this) { added.forEach { tab("banners").remove(it) } }
    }
}
