/*
 * Holds one resource category; the adapters serialize whole instances with Gson into the
 * "category" intent extra.
 */
package com.mirenor.android.ui.home.teacher_resources

data class ResourceCategory(
        val created_at: String,
        val deleted_at: String?,
        val id: Int,
        val type: String?,
        val name: String?,
        val picture: String?,
        val resources: MutableList<Resource>?,
        val updated_at: String
)
