/*
 * Holds one class of a level, linked back to it through level_id.
 */
package com.mirenor.android.models

data class LevelClass(
    val created_at : String,
    val full_name : String,
    val id : Int,
    val level_id : Int,
    val name : String,
    val updated_at : String
)
