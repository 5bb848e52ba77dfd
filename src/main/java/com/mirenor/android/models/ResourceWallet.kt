/*
 * Immutable value holding a balance, pin and status tied to person_id; the three totals are
 * nullable.
 */
package com.mirenor.android.models

data class ResourceWallet(
    val balance: Int,
    val created_at: String,
    val id: Int,
    val own_total: Int?,
    val person_id: Int,
    val pin: String,
    val status: String,
    val total: Int?,
    val total_earned_today: Int?,
    val updated_at: String
)
