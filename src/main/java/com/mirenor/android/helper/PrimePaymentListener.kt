/*
 * One-method callback passing an item's id, heading and amount.
 */
package com.mirenor.android.helper

interface PrimePaymentListener {
    fun payAction(id: String, heading: String, amount: Double)
}
