/*
 * Shows a list of live lesson bookings, one card per LiveLessonParticipant, with the lesson's
 * time, date, title, type, status and description. For private lessons, the card also shows the
 * participant whose person_id matches the logged-in user read from AppPreferences. Action buttons
 * are shown according to the lesson status. Tapping a card opens LiveLessonsPreviewActivity with
 * the lesson as JSON and calls refresh when it returns. changeList swaps the backing list and
 * redraws every row.
 */
package com.mirenor.android.ui.home.live_lessons.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLiveLessonBookingBinding
import com.mirenor.android.helper.DateHelper
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.LiveLessonsPreviewActivity
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonParticipant
import com.squareup.picasso.Picasso

/**
 * context inflates rows and hosts the preview activity started for result; refresh is the caller's
 * reload hook, run after the preview returns.
 */
class LiveLessonParticipantAdapter(val context: AppCompatActivity, var list: MutableList<LiveLessonParticipant>, val refresh: () -> Unit) :
        RecyclerView.Adapter<LiveLessonParticipantAdapter.LiveLessonParticipantHolder>() {

    private val TAG = "LiveLessonParticipant"
    /**
     * Evaluated once when the adapter is built, so a user change is only seen by a newly created
     * adapter.
     */
    val person = AppPreferences(context).user_2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLessonParticipantHolder {
        val binding = RowLiveLessonBookingBinding.inflate(LayoutInflater.from(context), parent, false)
        return LiveLessonParticipantHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveLessonParticipantHolder, position: Int) {
        // Indexes list directly, so list must always have the size getItemCount reported; replace
        // it through changeList.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class LiveLessonParticipantHolder(val binding: RowLiveLessonBookingBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: LiveLessonParticipant) {

            /*IMPORTANT LIVE LESSON INFO*/
            binding.lessonTime.text = "${DateHelper.getTimeAlone(obj.live_lesson?.start_time)} - ${DateHelper.getTimeAlone(obj.live_lesson?.end_time)}"
            // Missing live_lesson fields pass null to DateHelper or set the text to null.
            binding.lessonDate.text = DateHelper.getDateAlone(obj.live_lesson?.lesson_date)
            binding.lessonTitle.text = obj.live_lesson?.title
            binding.lessonType.text = obj.live_lesson?.type
            binding.status.text = obj.live_lesson?.status
            binding.lessonDescription.text = obj.live_lesson?.description

            /*DISPLAY THE PARTICIPANT MATCHING THE LOGGED-IN USER FOR PRIVATE LESSONS ONLY*/
            val filtered =
                    obj.live_lesson?.participants?.filter { element -> person?.let { element.person_id == it.id } == true }
            when {
                // A participant matches only when the stored user exists and its id equals
                // person_id; a null user makes let return null, so nothing matches. Example: a
                // "group" lesson with a matching participant still hides the card, since the type
                // must be exactly "private".
                filtered?.isNotEmpty() == true && obj.live_lesson?.type == "private" -> {
                    binding.personName.visibility = View.VISIBLE
                    binding.personPicture.visibility = View.VISIBLE
                    // Only the first match is shown; trim removes the space left when either name
                    // part is an empty string.
                    binding.personName.text = "${filtered.first().person?.first_name} ${filtered.first().person?.last_name}".trim()
                    // The stored picture path is appended to BASE_URL_IMAGES; the placeholder
                    // shows until the image loads or if it fails.
                    Picasso.get().load("${BASE_URL_IMAGES}${filtered.first().person?.picture}")
                            .placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.personPicture)
                }
                else -> {
                    binding.personName.visibility = View.GONE
                    binding.personPicture.visibility = View.GONE
                }
            }

            /*BUTTONS DISPLAY*/
            binding.buttonConfirm.visibility = View.GONE
            // All three buttons are reset before the status check because holders are recycled;
            // without this, a row could keep buttons from a lesson bound to it earlier.
            binding.buttonCall.visibility = View.GONE
            binding.buttonStartLesson.visibility = View.GONE
            // "confirmed" and "running" show call and start; "waiting" shows call and confirm; any
            // other or null status leaves all three hidden.
            when (obj.live_lesson?.status) {
                "confirmed" -> {
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonStartLesson.visibility = View.VISIBLE
                }
                "waiting" -> {
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonConfirm.visibility = View.VISIBLE
                }
                "running" -> {
                    binding.buttonCall.visibility = View.VISIBLE
                    binding.buttonStartLesson.visibility = View.VISIBLE
                }
            }
            /*IRRELEVANT VIEWS*/
            binding.buttonsContainer.visibility = View.GONE
            // These views are hidden on every bind whatever the status.
            binding.buttonBook.visibility = View.GONE

            /*VIEW DETAILS*/
            binding.root.setOnClickListener {
                // The trailing lambda of startForResult runs on a successful result, so the list
                // reloads after the preview finishes with one.
                context.startForResult(
                        Intent(context, LiveLessonsPreviewActivity::class.java)
                                .putExtra("live_lesson", Gson().toJson(obj.live_lesson))
                ) { refresh() }
            }
        }

    }

    /**
     * Keeps the caller's list object rather than a copy and rebinds every row; changing that list
     * later without a notify call leaves the view out of step.
     */
    fun changeList(list: MutableList<LiveLessonParticipant>) {
        this.list = list
        notifyDataSetChanged()
    }
}
