/*
 * Links one person to one live lesson by their ids, and can optionally carry the full lesson and
 * Person objects.
 */
package com.mirenor.android.ui.home.live_lessons.models

import com.mirenor.android.models.Person

/**
 * The two ids are non-null, so they stay available when the nested objects are null.
 */
data class LiveLessonParticipant (

  val access_key            : String,
  val created_at            : String,
  val id                    : Int,
  val live_lesson           : LiveLesson?,
  val live_lesson_id        : Int,
  val person_id             : Int,
  val person                : Person?,
  val type                  : String,
  val updated_at            : String
)
