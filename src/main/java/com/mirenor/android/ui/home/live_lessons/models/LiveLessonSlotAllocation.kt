/*
 * Holds one allocation record that ties a live lesson, one of its slots and a teacher to a date.
 */
package com.mirenor.android.ui.home.live_lessons.models

data class LiveLessonSlotAllocation(
        val allocation_date: String,
        val created_at: String,
        val id: Int,
        val live_lesson_id: Int,
        val live_lesson_slot_id: Int,
        val live_lesson_teacher_id: Int,
        val type: String,
        val updated_at: String
)
