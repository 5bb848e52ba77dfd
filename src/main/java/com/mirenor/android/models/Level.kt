/*
 * Holds one level and its classes, a nullable list that may be absent.
 */
package com.mirenor.android.models

data class Level(
    val classes : List<LevelClass>?,
    val created_at : String,
    val full_name : String,
    val id : Int,
    val name : String,
    val updated_at : String
)
