/*
 * Plain data holder for one banner entry.
 */
package com.mirenor.android.ui.home.home

class Banner(val id: Int, val title: String, val picture: String?, val link: String?, val link_type: String?, val show_in_app: Int?)
