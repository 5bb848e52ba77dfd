/*
 * Holds one live lesson as plain data, with snake_case fields and times and dates kept as unparsed
 * strings. It links to its participants, each of which can carry a lesson in turn.
 */
package com.mirenor.android.ui.home.live_lessons.models

/**
 * Only status is a var, so it can be changed in place. Equality and hashCode also take in the
 * mutable participants list.
 */
data class LiveLesson (

  val access_key            : String,
  val created_at            : String,
  val description           : String?,
  val end_time              : String?,
  val id                    : Int,
  val lesson_date           : String,
  val lesson_scope          : String?,
  val level_class_id        : String?,
  val level_id              : Int?,
  val picture               : String?,
  val price                 : String?,
  val start_time            : String,
  val participants          : MutableList<LiveLessonParticipant>?,
  var status                : String,
  val subject_id            : Int?,
  val title                 : String?,
  val type                  : String?,
  val updated_at            : String
)
