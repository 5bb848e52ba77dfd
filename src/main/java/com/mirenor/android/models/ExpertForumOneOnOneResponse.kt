/*
 * Reply to a one-on-one forum request; the forum may be null.
 */
package com.mirenor.android.models

import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum

data class ExpertForumOneOnOneResponse(
    val status_code: Int,
    val status_message: String,
    val expert_forum: ExpertForum?,
)
