/*
 * All seven fields are nullable; unlike ResourceWallet, pin is typed as Int here.
 */
package com.mirenor.android.models

data class TeacherJoinRequest(
    val id: Int?,
    val person_id: Int?,
    val balance: Int?,
    val pin: Int?,
    val email: String?,
    val status: String?,
    val comment: String?
)
