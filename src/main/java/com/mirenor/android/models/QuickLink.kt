/*
 * Describes a quick-link tile whose identity rests on its id alone.
 */
package com.mirenor.android.models

class QuickLink(val id: Int, val drawable: Int, val title: String, val background: Int) {
    /**
     * Two QuickLinks with the same id are equal even when drawable, title or background differ.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is QuickLink -> id == other.id
            else -> super.equals(other)
        }

    }

    /**
     * Returning id keeps hashCode consistent with the id-only equals.
     */
    override fun hashCode(): Int = id
}
