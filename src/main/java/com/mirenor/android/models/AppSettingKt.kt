/*
 * Top-level setting-key constants whose Java facade class name is fixed as AppSettingKt by
 * JvmName.
 */
@file:JvmName("AppSettingKt")

package com.mirenor.android.models

val APP_SETTING_discount_percentage:String = "discount_percentage";
val APP_SETTING_lesson_cost_secondary:String = "lesson_cost_secondary";
val APP_SETTING_lesson_cost:String = "lesson_cost";
