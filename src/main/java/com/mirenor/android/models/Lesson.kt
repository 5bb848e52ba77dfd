package com.mirenor.android.models

import android.content.Context
import com.mirenor.android.storage.AppPreferences

/**
 * position 1 is the free first lesson of a topic; payment is set when the user has paid, and
 * LessonAdapter copies a topic's payment into it.
 */
data class Lesson(
    val id: Int,
    val title: String?,
    val description: String?,
    val thumbnail: String?,
    val video: String?,
    val resolution: String?,
    val marking_guide: String?,
    val position: Int,
    val status: String?,
    val plays: Int?,
    val rated_by: Int?,
    val rating: Double?,
    val teacher_id: Int?,
    val teacher: Person?,
    val topic: Topic?,
    val subject: Subject?,
    val level_class: LevelClass?,
    var payment: Payment?
) {
    /**
     * The price from the app settings: classes above 10 (the secondary band, as in
     * TeachersResourcesExploreActivity) use the secondary cost. Null when the setting is missing.
     */
    fun getLessonCost(context: Context): Double? {
        val key = if ((level_class?.id ?: 0) > 10) APP_SETTING_lesson_cost_secondary else APP_SETTING_lesson_cost
        return AppPreferences(context).getAppSettingsValue(key)?.toDoubleOrNull()
    }
}
