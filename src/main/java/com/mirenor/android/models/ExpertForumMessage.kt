/*
 * Holds one forum message with its sender, media and reactions; equality and hashing use only the
 * id, so edited copies still match.
 */
package com.mirenor.android.models

data class ExpertForumMessage(
    val created_at: String,
    val media_file: String?,
    val media_thumb: String?,
    val expert_forum_id: Int,
    val expert_forum_user: ExpertForumUser?,
    val expert_forum_user_id: Int,
    val id: Int,
    val media_id: Int?,
    val media: List<Media>,
    val expert_forum_reactions: MutableList<ExpertForumReaction>,
    val message: String?,
    val display_time: String?,
    val message_status: String?,
    val message_type: String?,
    val replied_message_id: Int?,
    val status: String,
    val updated_at: String

) {
    // Messages are considered the same when their ids match
    override fun equals(other: Any?): Boolean {
        // Other types fall to the default reference check, so they never equal a message.
        return if (other is ExpertForumMessage)
            other.id == id
        else super.equals(other)
    }

    /**
     * The hash is the id itself, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }
}
