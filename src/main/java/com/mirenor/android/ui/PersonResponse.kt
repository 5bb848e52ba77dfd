/*
 * Holds a response's status code, optional message and the app user as a Person.
 */
package com.mirenor.android.ui

import com.mirenor.android.models.Person

data class PersonResponse(
    val status_code : Int,
    val status_message : String?,
    val app_user : Person?
)
