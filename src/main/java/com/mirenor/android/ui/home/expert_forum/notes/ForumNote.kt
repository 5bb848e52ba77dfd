/*
 * One note in an expert forum, with its title, text, optional media and thumbnail, timestamps, and
 * forum and person ids.
 */
package com.mirenor.android.ui.home.expert_forum.notes

data class ForumNote(
    val created_at: String?,
    val display_time: String?,
    val expert_forum_id: Int,
    val id: Int,
    val media_file: String?,
    val media_thumb: String?,
    val message: String?,
    val person_id: Int,
    val title: String?,
    val updated_at: String?
)
