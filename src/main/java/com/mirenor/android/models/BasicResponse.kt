/*
 * Data class pairing a numeric status code with its message text.
 */
package com.mirenor.android.models

data class BasicResponse(
    val status_code: Int,
    val status_message: String
)
