/*
 * Holds one user's record for an expert forum, optionally embedding the related Person.
 */
package com.mirenor.android.models

data class ExpertForumUser(
    val class_id: Int,
    var allow_notifications: Int?,
    var color: String?,
    val created_at: String?,
    val email: String?,
    val person: Person?,
    val expiry_date: String?,
    val first_name: String?,
    val about: String?,
    val gender: String?,
    val id: Int,
    val last_name: String?,
    val level_class_id: Int?,
    val person_id: Int,
    val person_type: String?,
    val phone: String?,
    val picture: String?,
    val status: String?,
    val subject_id: Int?,
    val type: String?,
    val updated_at: String?
)
