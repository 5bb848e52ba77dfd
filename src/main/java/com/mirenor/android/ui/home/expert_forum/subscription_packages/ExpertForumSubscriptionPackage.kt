/*
 * Holds one subscription package offer: its price, length in days, identity and timestamps.
 */
package com.mirenor.android.ui.home.expert_forum.subscription_packages

data class ExpertForumSubscriptionPackage(
    val amount: Int,
    val created_at: String?,
    val days: Int,
    val id: Int,
    val name: String,
    val updated_at: String?
)
