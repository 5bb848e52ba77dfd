/*
 * Holds one media item's metadata as an immutable value.
 */
package com.mirenor.android.models

data class Media (
    val original_url: String?,
    val collection_name: String?,
    val name: String?,
    val mime_type: String?,
    val uuid: String?,
    val size: Int,
    val model_id: Int,
    val id: Int
)
