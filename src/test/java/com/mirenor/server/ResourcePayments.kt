package com.mirenor.server

/** Records a completed "Instructor Resource" payment, as only a real payment would: for the tests alone. */
fun Server.markResourcePaid(personId: Int, resourceId: Int) {
    synchronized(this) {
        insert("payments", "person_id", personId, "payment_item", "Instructor Resource", "item_id", resourceId, "amount_paid", 0,
            "coupon", null, "payment_source", "test", "expiry_date", null, "extras", null, "transaction_type", "debit")
    }
}
