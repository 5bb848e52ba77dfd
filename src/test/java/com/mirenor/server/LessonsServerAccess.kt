package com.mirenor.server

import com.google.gson.JsonObject

/** For the lessons tests only: reads the server's state and marks items paid, as a completed payment would. */
object LessonsServerAccess {
    fun rows(server: Server, table: String, vararg kv: Any): List<JsonObject> = synchronized(server) { server.where(table, *kv) }

    fun markPaid(server: Server, personId: Int, item: String, itemId: Int) {
        synchronized(server) {
            server.insert("payments", "person_id", personId, "payment_item", item, "item_id", itemId, "amount_paid", 0,
                "coupon", null, "payment_source", "test", "expiry_date", "2099-12-31", "extras", null, "transaction_type", "debit")
        }
    }

    fun insert(server: Server, table: String, vararg kv: Any?): JsonObject = synchronized(server) { server.insert(table, *kv) }

    /** Runs one of the server's routes, e.g. "POST add_to_cart", with the given fields. */
    fun call(server: Server, route: String, vararg fields: Pair<String, Any>): Any = synchronized(server) {
        server.routes[route]!!.run(Server.Req().apply { fields.forEach { params[it.first] = it.second.toString() } })
    }
}
