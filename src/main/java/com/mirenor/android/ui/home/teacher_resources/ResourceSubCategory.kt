/*
 * Immutable record of one resource subcategory; most fields are nullable, and its timestamps stay
 * unparsed strings.
 */
package com.mirenor.android.ui.home.teacher_resources

data class ResourceSubCategory(
    val created_at: String,
    val deleted_at: String?,
    val id: Int,
    val name: String?,
    val visibility_level: String?,
    val preview_as: String?,
    val picture: String?,
    val resource_category_id: Int?,
    val children_count: Int?,
    val updated_at: String,
)
