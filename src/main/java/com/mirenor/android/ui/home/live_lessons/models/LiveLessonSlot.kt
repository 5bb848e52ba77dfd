/*
 * Describes a timed slot for a level, with integer duration and price and an optional allocation.
 */
package com.mirenor.android.ui.home.live_lessons.models

data class LiveLessonSlot (

  val allocation : LiveLessonSlotAllocation?,
  val created_at : String,
  val duration : Int,
  val end_time : String,
  val id : Int,
  val level_id : Int,
  val price : Int,
  val start_time : String,
  val updated_at : String
)
