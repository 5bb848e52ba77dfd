/*
 * Turns raw expert type codes into short display labels.
 */
package com.mirenor.android.ui.home.expert_forum.members

fun getPreferredExpertType(type: String?): String? {
    return when(type){
        "teacher"->"Instructor"
        "teaching_mobilizer"->"TM"
        else->type
    }

}
