package com.mirenor.android.ui.home.teacher_resources.v3

import com.mirenor.android.ui.home.teacher_resources.ResourceSubCategory

/**
 * One breadcrumb level: its name and the sub-categories listed under it.
 */
data class TeachersResourcesSubCategoryExplore(val name: String?, val list: List<ResourceSubCategory>?)
