/*
 * Holds one test score for a person, with optional lesson and subject-division links.
 */
package com.mirenor.android.models

/**
 * lesson_id and subject_division_id may be null, unlike person_id and score.
 */
data class RecentTestScore(
    val created_at: String,
    val id: Int,
    val lesson: Lesson?,
    val lesson_id: Int?,
    val person_id: Int,
    val score: Int,
    val subject_division: SubjectDivision?,
    val subject_division_id: Int?,
    val type: String,
    val updated_at: String
)
