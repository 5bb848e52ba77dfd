/*
 * Immutable division record linked to its parent through subject_id; only topic_count may be null.
 */
package com.mirenor.android.models

data class SubjectDivision(
    val created_at: String,
    val description: String,
    val id: Int,
    val name: String,
    val picture: String,
    val subject_id: Int,
    val topic_count: Int?,
    val updated_at: String
)
