/*
 * Categories that FileHelper.whichFileIs sorts a file path into.
 */
package com.mirenor.android.helper

enum class FILE_TYPE{
    pdf,
    video,
    picture,
    audio,
    other,
    none
}
