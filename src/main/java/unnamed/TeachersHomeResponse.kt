/*
 * Bundles lessons, wallet transactions, lesson and play counts, earned totals, a teacher join
 * request, and a status code with its message in one immutable value.
 */
package unnamed

import com.mirenor.android.models.Lesson
import com.mirenor.android.models.TeacherJoinRequest
import com.mirenor.android.models.WalletTransaction

data class TeachersHomeResponse(
    val lessons: List<Lesson>,
    val transaction: List<WalletTransaction>,
    val lessons_count: Int,
    val status_code: Int,
    val lesson_plays_count: Int,
    val status_message: String,
    val total_earned: Int,
    val join_teacher_request: TeacherJoinRequest,
    val total_earned_today: Int
)
