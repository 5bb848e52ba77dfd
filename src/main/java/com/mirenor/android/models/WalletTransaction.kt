/*
 * Holds one wallet transaction with its amount, type, payment item, and a first and last name.
 */
package com.mirenor.android.models

/**
 * Only display_time, id, updated_at and wallet_id are non-null; the rest may be absent.
 */
data class WalletTransaction (
    val amount: Int?,
    val display_time: String,
    val id: Int,
    val payment_id: Int?,
    val reciever_id: Int?,
    val transaction_type: String?,
    val payment_item: String?,
    val first_name: String?,
    val last_name: String?,
    val updated_at: String,
    val wallet_id: Int
)
