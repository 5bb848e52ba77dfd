/*
 * Declares only two private argument key constants used within this file.
 */
package com.mirenor.android.ui.home.teacher_resources

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
