/*
 * Callbacks FlutterWaveHelper uses to report each payment outcome.
 */
package com.mirenor.android.helper

interface FlutterWaveHelperInterface {
    fun success(message: String?)
    fun error(message: String?)
    fun cancel(message: String?)
}
