/*
 * Holds one answer choice; two Objectives count as equal when their value strings match, whatever
 * their label or picture.
 */
package com.mirenor.android.ui.home.lesson_tests

class Objectives(val value:String?,val label: String?, val picture: String?) {
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Objectives -> {
                other.value == value
            }

            else -> {
                super.equals(other)
            }
        }
    }
}
