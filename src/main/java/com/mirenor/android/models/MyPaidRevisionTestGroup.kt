/*
 * Bundles revision tests with their level class and subject division.
 */
package com.mirenor.android.models

data class MyPaidRevisionTestGroup (

	val class_id : Int,
	val level_class : LevelClass,
	val revision_assignments : List<RevisionTest>,
	val subject_division : SubjectDivision,
	val subject_division_id : Int
)
