/*
 * Holds one resource record whose snake_case property names match the JSON keys Gson writes when
 * the adapter passes it to the preview screen.
 */
package com.mirenor.android.ui.home.teacher_resources

import com.mirenor.android.models.Payment
import com.mirenor.android.models.Person

/**
 * Only amount, id, description and the two timestamps are non-null types.
 */
data class Resource(
    val amount: Int,
    val author: String?,
    val created_at: String,
    val deleted_at: String?,
    val resource_sub_category_name: String?,
    val description: String,
    val file_name: String?,
    val guide: String?,
    val file_size: Int?,
    val format: String?,
    val id: Int,
    val level: String?,
    val picture: String?,
    val resource_category_id: Int?,
    val resource_sub_category_id: Int?,
    val person_id: Int?,
    val person: Person?,
    val summary: String?,
    val payment: Payment?,
    val resource_category: ResourceCategory?,
    val resource_sub_category: ResourceCategory?,
    val title: String?,
    val updated_at: String
)
