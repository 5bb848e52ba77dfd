/*
 * Holds one permanent coupon as plain data, tying it to a person and an affiliate with transaction
 * counts.
 */
package com.mirenor.android.models

/**
 * Ids are non-null while nested objects may be null, so an id can arrive without its object; dates
 * stay unparsed strings.
 */
data class PermanentCoupon(
        val activated_on: String?,
        val affiliate_id: Int,
        val affiliate: Affiliate?,
        val affiliate_person_id: Int,
        val affiliate_person: Person?,
        val amount_in_transactions: Int,
        val coupon: String?,
        val created_at: String?,
        val expires_on: String?,
        val id: Int,
        val no_of_transactions: Int,
        val person: Person?,
        val person_id: Int,
        val status: String?,
        val updated_at: String?
)
