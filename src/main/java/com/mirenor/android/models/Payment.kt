/*
 * Immutable record of one payment; id, person_id and updated_at are the only fields that cannot be
 * null.
 */
package com.mirenor.android.models

data class Payment (
    val amount_paid: Int?,
    val coupon: String?,
    val created_at: String?,
    val extras: Any?,
    val id: Int,
    val item_id: Int?,
    val payment_item: String?,
    val expiry_date: String?,
    val payment_source: String?,
    val person_id: Int,
    val updated_at: String
)
