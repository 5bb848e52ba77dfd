/*
 * Holds an expert user record in which every field except id may be null.
 */
package com.mirenor.android.ui

data class ExpertUser (
    val id : Int,
    val person_id : Int?,
    val balance : String?,
    val pin : String?,
    val created_at : String?,
    val updated_at : String?
)
