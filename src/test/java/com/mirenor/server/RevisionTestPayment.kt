package com.mirenor.server

/** Among the tests only: records that a person paid for a revision test, as a completed payment would. */
fun Server.payRevisionTest(personId: Int, testId: Int) = synchronized(this) {
    insert("payments", "person_id", personId, "payment_item", "Revision Test", "item_id", testId, "expiry_date", null)
}
