/*
 * Carries a batch of forum messages plus the reply's status code and text.
 */
package com.mirenor.android.models

data class ExpertForumMessageResponse(
    val message: List<ExpertForumMessage>,
    val status_code: Int,
    val status_message: String
)
