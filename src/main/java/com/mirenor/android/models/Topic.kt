/*
 * Holds one topic record with its ids, texts and timestamps, plus optional nested lessons,
 * payment, division, class, term and subject.
 */
package com.mirenor.android.models

/**
 * As a data class, equality and copy cover all sixteen properties; nullable ones need null checks.
 */
data class Topic (
    val class_id: Int,
    val created_at: String,
    val description: String,
    val id: Int,
    val lessons: List<Lesson>?,
    val subject_division_id: Int,
    val term_id: Int,
    val title: String,
    val topic_amount:Int?,
    val lesson_number: Int?,
    val payment: Payment?,
    val updated_at: String,
    val subject_division: SubjectDivision?,
    val level_class: LevelClass?,
    val term: Term?,
    val subject: Subject?
)
