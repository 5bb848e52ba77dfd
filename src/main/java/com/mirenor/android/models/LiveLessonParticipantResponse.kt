/*
 * Carries a status code and message plus a nullable participant record.
 */
package com.mirenor.android.models

import com.mirenor.android.ui.home.live_lessons.models.LiveLessonParticipant

data class LiveLessonParticipantResponse(
    val status_code: Int,
    val status_message : String,
    val lesson_participant: LiveLessonParticipant?
)
