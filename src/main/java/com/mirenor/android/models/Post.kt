/*
 * Holds one forum post with its author, category, media and like state.
 */
package com.mirenor.android.models

import com.mirenor.android.ui.home.forum.PostCategory

/**
 * Only likes and person_like are var, so a like can be updated in place; as data-class properties,
 * changing them also changes equals and hashCode.
 */
data class Post(
    val content: String?,
    val created_at: String,
    val id: Int,
    var likes: Int,
    val person: Person?,
    var person_like: PersonLike?,
    val person_id: Int,
    val picture: String?,
    val post_category: PostCategory?,
    val post_category_id: Int,
    val title: String?,
    val updated_at: String,
    val video: String?,
    val display_time: String?,
    val status: String?,
    val type: String?
)
