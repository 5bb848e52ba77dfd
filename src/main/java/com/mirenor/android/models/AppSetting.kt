/*
 * Immutable setting record where setting_value is always present text, while name, key, type and
 * show_in_app may be null.
 */
package com.mirenor.android.models

data class AppSetting (
    val created_at: String,
    val id: Int,
    val setting_description: String?,
    val setting_key: String?,
    val setting_name: String?,
    val setting_type: String?,
    val show_in_app: Int?,
    val setting_value: String,
    val updated_at: String
)
