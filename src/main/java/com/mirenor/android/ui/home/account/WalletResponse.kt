/*
 * Holds a parsed wallet reply: a status code, an optional message, the wallet and its transaction
 * list.
 */
package com.mirenor.android.ui.home.account

import com.mirenor.android.models.WalletTransaction
import unnamed.Wallet

data class WalletResponse(
    val status_code: Int,
    val status_message: String?,
    val wallet: Wallet?,
    val wallet_transactions: List<WalletTransaction>?
)
