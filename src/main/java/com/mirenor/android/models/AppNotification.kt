/*
 * Immutable notification record with owner, timestamps and optional content, where seen is kept as
 * an Int.
 */
package com.mirenor.android.models

data class AppNotification (
    val display_time: String?,
    val created_at: String,
    val description: String?,
    val extra: String?,
    val id: Int,
    val person_id: Int,
    val picture: String?,
    val seen: Int,
    val title: String?,
    val type: String?,
    val updated_at: String
)
