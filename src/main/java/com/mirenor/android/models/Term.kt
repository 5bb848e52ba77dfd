package com.mirenor.android.models

import com.mirenor.android.ui.home.teacher_resources.Resource

/**
 * resources is filled only by the resource calls that group by term.
 */
data class Term(
    val id: Int,
    val name: String?,
    val resources: List<Resource>?
)
