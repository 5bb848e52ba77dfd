/*
 * Immutable record of one payment transaction; only id and display_time cannot be null, and extras
 * is a String here.
 */
package com.mirenor.android.models

data class PaymentTransaction (
    val amount_paid: Int?,
    val display_time: String,
    val id: Int,
    val payment_source: String?,
    val payment_item: String?,
    val item_id: Int?,
    val extras: String?,
    val expiry_date: String?,
    val transaction_type: String?,
    val updated_at: String?,
    val created_at: String?
)
