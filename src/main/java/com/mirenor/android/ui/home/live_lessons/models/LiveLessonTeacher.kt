/*
 * Holds one live lesson teacher record, where person and subject may be null even though their ids
 * are always present.
 */
package com.mirenor.android.ui.home.live_lessons.models

import com.mirenor.android.models.Person
import com.mirenor.android.models.Subject

data class LiveLessonTeacher(
        val created_at: String,
        val id: Int,
        val level_id: Int,
        val person: Person?,
        val person_id: Int,
        val subject: Subject?,
        val subject_id: Int,
        val updated_at: String
)
