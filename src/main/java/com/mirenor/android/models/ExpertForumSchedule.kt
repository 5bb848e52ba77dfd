/*
 * Holds one scheduled entry linked to an expert forum and a person; dates and times stay unparsed
 * strings.
 */
package com.mirenor.android.models

data class ExpertForumSchedule(
    val created_at: String,
    val start_time: String?,
    val id: Int,
    val expert_forum_id: Int,
    val person_id: Int,
    val title: String?,
    val message: String?,
    val picture: String?,
    val start_date: String?,
    val end_time: String?,
    val updated_at: String
)
