/*
 * Holds one affiliate record: its person, optional parent person, running totals, balance and
 * coupon, with most values nullable.
 */
package com.mirenor.android.models

/**
 * A plain class rather than a data class, so equality is by reference and there is no copy().
 */
class Affiliate (
     val id: Int,
     val person_id: Int,
     val parent_id: Int?,
     val total: Int?,
     val balance: Int?,
     val pin: Int?,
     val own_total: Int?,
     val total_earned_today: Int?,
     val people_count: Int?,
     val commission_sum: Int?,
     val person: Person?,
     val parent: Person?,
     val coupon: String?
)
