/*
 * One reaction on a message; its message and user ids are strings, not Int.
 */
package com.mirenor.android.models

data class ExpertForumReaction(
    val created_at: String,
    val expert_forum_message_id: String,
    val expert_forum_user_id: String,
    val id: Int,
    val reaction: String,
    val updated_at: String
)
