/*
 * Holds a trial test and its questions as LessonTest items.
 */
package com.mirenor.android.models

/**
 * Heading and description may be null; questions may not.
 */
data class TrialTest (
    val class_id: Int,
    val created_at: String,
    val description: String?,
    val heading: String?,
    val id: Int,
    val questions: List<LessonTest>,
    val subject_division_id: Int,
    val updated_at: String
)
