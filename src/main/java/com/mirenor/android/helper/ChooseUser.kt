package com.mirenor.android.helper

/**
 * key is the value sent to the server, name the text shown, drawable the picture (0 for none).
 */
data class ChooseUser(val key: String, val name: String, val drawable: Int)
