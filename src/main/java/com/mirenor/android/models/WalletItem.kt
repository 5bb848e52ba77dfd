/*
 * Holds one wallet's balance, type, account number and timestamps, with every field nullable.
 */
package com.mirenor.android.models

/**
 * Not a data class, so equality compares references.
 */
class WalletItem (
    val id: Int?,
    val person_id: Int?,
    val balance:Int?,
    val type: String?,
    val display_time: String?,
    val picture: String?,
    val created_at:String?,
    val updated_at: String?,
    val account_number: String?
)
