/*
 * Turns underscores into spaces and capitalizes each word's first letter in the default locale.
 */
@file:JvmName("ResourceAdapterKt")

package com.mirenor.android.ui.home.teacher_resources

import java.util.Locale

fun removeUnderscoresAndCapitalize(input: String): String {
    return input.replace("_", " ").split(" ").joinToString(" ") { word ->
        word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }
}
