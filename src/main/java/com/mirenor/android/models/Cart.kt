/*
 * Immutable cart entry with amount, owner and status, where lesson_id and topic_id are each
 * optional.
 */
package com.mirenor.android.models

data class Cart(
     val amount: Int,
     val created_at: String,
     val id: Int,
     val lesson_id: Int?,
     val name: String?,
     val person_id: Int,
     val picture: String?,
     val status: String,
     val topic_id: Int?,
     val updated_at: String
)
