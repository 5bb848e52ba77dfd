/*
 * Shows lessons as rows with title, teacher name, thumbnail and a marker for lessons the user may
 * open. Each lesson is rated FREE, PAID or NOT_PAID by buyLessonButtonCondition, from two values
 * read from AppPreferences when the adapter is built and from the topic-wide payment passed in. A
 * tap sends the lesson as JSON, with a paid flag, to PlayerActivity, and the topic is fetched
 * again when the result comes back to a SubjectActivity. A long press builds an invite link for
 * the lesson.
 */
package com.mirenor.android.adapters

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLessonsBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.Payment
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.PlayerActivity
import com.mirenor.android.ui.home.SubjectActivity
import com.squareup.picasso.Picasso

class LessonAdapter(
    val context: AppCompatActivity,
    var list: List<Lesson>,
    val topicPayment: Payment?
) : RecyclerView.Adapter<LessonAdapter.LessonHolder>() {
    /**
     * Read once when the adapter is built, so a later change to the stored user is not seen by
     * this adapter.
     */
    val user_id = AppPreferences(context).user_2?.id
    /**
     * The setting is compared as the exact string "true"; any other value, or none, leaves lessons
     * to the checks below.
     */
    val lessons_free = AppPreferences(context).getAppSettingsValue("lessons_free")
    private val TAG = "LessonAdapter"

    // Free when all lessons are free, for the first lesson, or for the lesson's own teacher
    fun buyLessonButtonCondition(lesson: Lesson): PaymentCondition =
        when {
            // FREE is checked before any payment, so a first lesson with no payment is still FREE.
            lessons_free == "true" || lesson.position == 1 || lesson.teacher_id == user_id -> PaymentCondition.FREE
            // A payment on the lesson or on its whole topic makes it PAID.
            lesson.payment != null || topicPayment != null -> PaymentCondition.PAID
            else -> PaymentCondition.NOT_PAID
        }

    inner class LessonHolder(val binding: RowLessonsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Lesson) {
            val buyLessonButtonCondition = buyLessonButtonCondition(obj)
            binding.title.text = obj.title
            binding.teacher.text = "${obj.teacher?.first_name} ${obj.teacher?.last_name}"
            // The marker shows for both FREE and PAID lessons and hides only for NOT_PAID.
            binding.paidIndicator.isVisible = buyLessonButtonCondition != PaymentCondition.NOT_PAID
            // The thumbnail path is appended to BASE_URL_IMAGES, and the image is fitted and
            // cropped to the view size.
            Picasso.get().load(BASE_URL_IMAGES + obj.thumbnail).placeholder(R.drawable.image_place_holder).centerCrop()
                .fit().into(binding.picture)
            binding.root.setOnClickListener {
                Log.d(TAG, "displayViews: " + Gson().toJson(obj))
                // The topic payment is written into the list item itself, so the JSON sent to the
                // player carries it, and later binds of this lesson see it as well.
                if (obj.payment == null && topicPayment != null) {
                    obj.payment = topicPayment
                }
                // Worked out again at click time, after the payment copy, rather than reusing the
                // value from bind time.
                val paymentCondition = buyLessonButtonCondition(obj)
                // The callback runs when PlayerActivity returns. The topic is fetched again only
                // if the host is a SubjectActivity.
                context.startForResult(
                    Intent(context, PlayerActivity::class.java)
                        .putExtra("isLessonPaid", paymentCondition != PaymentCondition.NOT_PAID)
                        .putExtra("lesson", Gson().toJson(obj))
                ) {
                    if (context is SubjectActivity)
                        context.fetchTopic()
                }
            }
            binding.root.setOnLongClickListener {
                openLessonInvite(obj)
                // Returning true consumes the long press, so the click listener does not also run.
                true
            }
        }


        private fun openLessonInvite(objLesson: Lesson?) {
            // Passes the link type "lesson", the id, the title in upper case, a label and the full
            // thumbnail URL to generateDynamicLink.
            generateDynamicLink(context,"lesson",objLesson?.id.toString(),objLesson?.title?.uppercase().toString(),"Lesson Invite",
                BASE_URL_IMAGES + objLesson?.thumbnail)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        return LessonHolder(RowLessonsBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: LessonHolder, position: Int) {
        val current = list[position]
        holder.displayViews(current)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
