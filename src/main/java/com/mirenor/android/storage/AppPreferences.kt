/*
 * Keeps app state in one private SharedPreferences file named after the app's name string. Strings
 * and booleans are stored as they are, while Person, ExpertForumUser and the lists of Term,
 * Subject and AppSetting are turned into JSON with Gson and parsed back on each read. Every write
 * uses apply(), so it goes to disk in the background. Readers return null when an entry is
 * missing. logOut wipes every key, while logoutUser and logoutUserTemp drop just one.
 */
package com.mirenor.android.storage

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.R
import com.mirenor.android.models.AppSetting
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.models.Person
import com.mirenor.android.models.Subject
import com.mirenor.android.models.Term

class AppPreferences(val context: Context) {
    /**
     * The file name comes from the app_name string resource, so every instance reads and writes
     * the same store.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)

    //Preference Key
    val user: String = "user_details"
    val expert_user: String = "expert_user_details"
    val user_temp: String = "user_details_temp"
    val first_time_intro: String = "first_time_intro"
    val first_time_in_subjects_intro: String = "first_time_in_subjects_intro"
    val player_video_resolution: String = "player_video_resolution"
    val terms: String = "terms"
    val subjects: String = "subjects"
    val app_settings: String = "app_settings"

    private val TAG = AppPreferences::class.java.simpleName


    fun savePlayerVideoResolution(resolution: String) {
        preferences.edit().putString(player_video_resolution, resolution).apply()
    }

    fun getPlayerVideoResolution(): String? {
        // The "" default means an unset resolution comes back as an empty string, not null.
        return preferences.getString(player_video_resolution, "")
    }


    fun saveFirstTimeInSubjectsIntro(isFirstTime: Boolean) {
        preferences.edit().putBoolean(first_time_in_subjects_intro, isFirstTime).apply()
    }

    fun getIsFirstTimeInSubjectsIntro(): Boolean {
        // This defaults to true, so it reads as the first time until false has been saved.
        return preferences.getBoolean(first_time_in_subjects_intro, true)
    }

    fun saveFirstTimeIntro(isFirstTime: Boolean) {
        preferences.edit().putBoolean(first_time_intro, isFirstTime).apply()
    }

    fun getIsFirstTimeIntro(): Boolean {
        return preferences.getBoolean(first_time_intro, true)
    }

    fun saveUserTemp(data: Person?) {
        preferences.edit().putString(user_temp, Gson().toJson(data)).apply()
    }

    fun getUserTemp(): Person? {
        // A missing entry reads as "" and maps to null; anything else is parsed as a Person.
        return if (preferences.getString(user_temp, "")!!.isEmpty()) null else Gson().fromJson(
            preferences.getString(user_temp, ""),
            Person::class.java
        )
    }


    /**
     * Gson writes a null Person as the text "null", which is not empty, so user_2 parses it back
     * to null instead of taking the empty branch.
     */
    fun saveUser(data: Person?) {
        preferences.edit().putString(user, Gson().toJson(data)).apply()
    }

    val user_2: Person? get() {

        return if (preferences.getString(
                user,
                ""
            )!!.isEmpty()
        ) null else Gson().fromJson(
            preferences.getString(user, ""),
            Person::class.java
        )
    }

    /**
     * Unlike saveUser, null removes the key, so expertForumUser later takes its empty-string
     * branch.
     */
    fun saveExpertForumUser(data: ExpertForumUser?) {
        if (data == null) {
            preferences.edit().remove(expert_user).apply()
        } else {
            preferences.edit().putString(expert_user, Gson().toJson(data)).apply()
        }
    }

    val expertForumUser: ExpertForumUser? get() {
        val data =
            if (preferences.getString(expert_user, "")!!.isEmpty()) {
                null
            } else {
                Gson().fromJson(
                    preferences.getString(expert_user, ""),
                    ExpertForumUser::class.java
                )
            }

        return data
    }

    fun saveTerms(data: List<Term>?) {
        preferences.edit().putString(terms, Gson().toJson(data)).apply()
    }

    val terms_2: List<Term>? get() {

        // The anonymous TypeToken subclass keeps the List<Term> element type at runtime, so Gson
        // builds Term objects rather than generic maps.
        val termListType = object : TypeToken<List<Term>>() {}.type
        // When nothing is saved, the "" default makes Gson return null.
        return Gson().fromJson(preferences.getString(terms, ""), termListType)
    }


    fun saveSubject(data: List<Subject>?) {
        preferences.edit().putString(subjects, Gson().toJson(data)).apply()
    }

    val subjects_2: List<Subject>? get() {

        val subjectListType = object : TypeToken<List<Subject>>() {}.type
        return Gson().fromJson(preferences.getString(subjects, ""), subjectListType)
    }

    fun saveAppSettings(data: List<AppSetting>?) {
        preferences.edit().putString(app_settings, Gson().toJson(data)).apply()
    }

    fun getAppSettings(): List<AppSetting>? {

        val settingsListType = object : TypeToken<List<AppSetting>>() {}.type
        return Gson().fromJson(preferences.getString(app_settings, ""), settingsListType)
    }

    fun getAppSettingsValue(key: String): String? {
        val settings = getAppSettings()
        // equals with ignoreCase false is case-sensitive. The result is null when no settings are
        // stored, no key matches, or the matching value is null.
        return settings?.find { it.setting_key.equals(key, false) }?.setting_value
    }


    /**
     * This drops just the saved user; the temp user, intro flags and cached lists stay.
     */
    fun logoutUser() {
        preferences.edit().remove(user).apply()
    }

    fun logoutUserTemp() {
        preferences.edit().remove(user_temp).apply()
    }

    /**
     * This clears every key, so both intro flags read as true again.
     */
    fun logOut() {
        preferences.edit().clear().apply()
    }
}
