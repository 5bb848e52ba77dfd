/*
 * Holds a subject with an optional list of SubjectDivision values; picture and is_interested may
 * also be null.
 */
package com.mirenor.android.models

data class Subject(
    val subject_divisions: List<SubjectDivision>?,
    val created_at: String,
    val id: Int,
    val name: String,
    val picture: String?,
    val is_interested: Boolean?,
    val updated_at: String
)
