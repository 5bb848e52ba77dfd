/*
 * Immutable test record tied to class_id and subject_division_id; its text fields and Payment may
 * be null.
 */
package com.mirenor.android.models

data class RevisionTest(
    val class_id: Int,
    val created_at: String,
    val id: Int,
    val marking_guide: String?,
    val question: String?,
    val payment: Payment?,
    val subject_division_id: Int,
    val title: String?,
    val updated_at: String
)
