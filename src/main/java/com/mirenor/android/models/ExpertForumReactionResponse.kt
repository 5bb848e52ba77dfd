/*
 * Reply that wraps a single forum reaction with its status code and text.
 */
package com.mirenor.android.models

data class ExpertForumReactionResponse(
    val expert_forum_reaction: ExpertForumReaction,
    val status_code: Int,
    val status_message: String
)
