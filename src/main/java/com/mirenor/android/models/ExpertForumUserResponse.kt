/*
 * Pairs a status code and message with a possibly null ExpertForumUser.
 */
package com.mirenor.android.models

data class ExpertForumUserResponse(
    val expert_forum_user: ExpertForumUser?,
    val status_code: Int,
    val status_message: String
)
