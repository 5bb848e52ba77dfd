/*
 * Holds a response's status code, optional message and optional teacher join request.
 */
package com.mirenor.android.ui

import com.mirenor.android.models.TeacherJoinRequest

data class JoinTeacherRequestResponse(
    val status_code: Int,
    val status_message : String?,
    val teacher : TeacherJoinRequest?
)
