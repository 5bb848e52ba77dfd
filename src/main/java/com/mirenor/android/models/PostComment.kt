/*
 * Holds one comment on a post, with its replies nested as further PostComment objects.
 */
package com.mirenor.android.models

/**
 * parent_id and replies are both nullable.
 */
data class PostComment(
    val body: String?,
    val created_at: String,
    val replies: List<PostComment>?,
    val id: Int,
    val parent_id: Int?,
    val person: Person?,
    val person_id: Int,
    val post_id: Int,
    val updated_at: String,
    val display_time: String?
)
