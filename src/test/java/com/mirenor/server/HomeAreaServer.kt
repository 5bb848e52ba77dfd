package com.mirenor.server

/** Reaches the backend stand-in's own notify for the notifications tests: a notification as the server would send it. */
fun notifyPersonForTest(server: Server, personId: Int, title: String) = synchronized(server) {
    server.notify(personId, title, "$title for you", "test")
}
