/*
 * Holds a response's status code and message, optional wallet transactions and an optional
 * affiliate.
 */
package com.mirenor.android.ui

import com.mirenor.android.models.Affiliate
import com.mirenor.android.models.WalletTransaction

data class AffiliateResponse(
    val status_code: Int,
    val status_message : String?,
    val transactions : List<WalletTransaction>?,
    val affiliate : Affiliate?
)
