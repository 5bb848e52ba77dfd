package com.mirenor.android.models

/**
 * lesson is null when the server finds no lesson.
 */
data class LessonMarkingGuideResponse(
    val status_code: Int,
    val lesson: Lesson?
)
