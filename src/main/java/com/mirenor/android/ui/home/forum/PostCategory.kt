/*
 * A forum post category whose equality and hash use only id, ignoring name and picture.
 */
package com.mirenor.android.ui.home.forum

class PostCategory(val id: Int, val name: String, val picture: String?) {
    override fun equals(other: Any?): Boolean {
        if (other is PostCategory) {
            return other.id == id
        }
        return super.equals(other)
    }

    override fun hashCode(): Int = id
}
