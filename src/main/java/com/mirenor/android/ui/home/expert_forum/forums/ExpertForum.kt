/*
 * Holds one expert forum record with its nested users, level class, subject division and schedule.
 * Only id, created_at, updated_at and status are non-null. Only expert_forum_user and
 * expert_forum_schedule are var, so they are the only fields that can be reassigned after
 * construction.
 */
package com.mirenor.android.ui.home.expert_forum.forums

import com.mirenor.android.models.ExpertForumSchedule
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.SubjectDivision

data class ExpertForum(
    val created_at: String,
    val id: Int,
    val name: String?,
    val subtitle: String?,
    val picture: String?,
    val type: String?,
    val updated_at: String,
    val status: String,
    val forum_status: String?,
    val forum_password: String?,
    val administrators: List<ExpertForumUser>?,
    val conversation_ratio: String?,
    val conversation_person_id: Int?,
    val kind: String?,
    val last_message: String?,
    val expert_forum_users_count: String?,
    val display_time: String?,
    val last_message_person_id: Int?,
    val level_class: LevelClass?,
    val subject_division: SubjectDivision?,
    var expert_forum_user: ExpertForumUser?,
    var expert_forum_schedule: ExpertForumSchedule?
)
