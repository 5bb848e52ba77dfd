/*
 * Holds one lesson test question: heading, text, pictures, answers, the correct answer and its
 * description, plus ids tying it to a lesson and subject.
 */
package com.mirenor.android.models

/**
 * Only answer_file, id, lesson_id and updated_at are non-null.
 */
data class LessonTest(
    val answer_file: String,
    val question_heading: String?,
    val answer_picture: String?,
    val answer_picture_1: String?,
    val answer_picture_2: String?,
    val answer_picture_3: String?,
    val answer_picture_4: String?,
    val answers: String?,
    val correct_answer: String?,
    val correct_answer_desc: String?,
    val created_at : String?,
    val exercise_type : String?,
    val id : Int,
    val lesson_id : Int,
    val level : String?,
    val objectives : String?,
    val picture : String?,
    val question : String?,
    val question_picture : String?,
    val subject_id : Int?,
    val updated_at : String
)
