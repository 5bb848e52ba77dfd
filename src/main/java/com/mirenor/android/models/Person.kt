/*
 * Describes a person record whose affiliate, teacher request, wallet, class and permanent coupon
 * hang off it as optional nested objects.
 */
package com.mirenor.android.models

import unnamed.Wallet

/**
 * Only the var fields can be reassigned later; data class equality and hashCode use every
 * property, so changing them changes both.
 */
data class Person(
        var class_id: Int?,
        val created_at: String,
        val date_of_birth: String?,
        val person_group: String?,
        val email: String?,
        val first_name: String?,
        val gender: String?,
        val id: Int,
        val last_name: String?,
        var affiliate: Affiliate?,
        var teacher: TeacherJoinRequest?,
        var wallet: Wallet?,
        var level_class: LevelClass?,
        var permanent_coupon: PermanentCoupon?,
        val about: String?,
        val password: String?,
        val person_type: String,
        val phone: String,
        val picture: String?,
        val player_id: String?,
        val updated_at: String
)
