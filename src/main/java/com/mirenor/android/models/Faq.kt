/*
 * Holds one question-and-answer entry; only id and the two timestamps are non-null.
 */
package com.mirenor.android.models

data class Faq(
    val answer: String?,
    val created_at: String,
    val id: Int,
    val picture: String?,
    val question: String?,
    val updated_at: String
)
