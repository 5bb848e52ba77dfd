/*
 * Carries just a person's id, so two instances are equal exactly when ids match.
 */
package com.mirenor.android.models

data class PersonLike(
        val id: Int
)
