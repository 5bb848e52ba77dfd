/*
 * Renders live lessons as list rows and wires each row's buttons to phone calls, booking requests
 * and a preview screen. The signed-in user is read from preferences once, and their role decides
 * which buttons each row shows. The holder resets the action buttons on every bind, then shows
 * some of them by lesson type and status. Each network call follows the same path: show a spinner,
 * parse the reply into BasicResponse, and on status code 200 show a dialog whose OK runs the
 * owner's refresh callback. changeList swaps the data and redraws every row.
 */
package com.mirenor.android.ui.home.live_lessons.adapters

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLiveLessonBookingBinding
import com.mirenor.android.helper.DateHelper
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.LiveLessonsPreviewActivity
import com.mirenor.android.ui.home.live_lessons.models.LiveLesson
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonParticipant
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog

/**
 * The activity serves as context for inflating, dialogs, toasts and starting activities, and
 * refresh is the owner's hook that runs after a booking dialog is acknowledged.
 */
class LiveLessonAdapter(
    val context: AppCompatActivity, var list: List<LiveLesson>,
    val refresh: () -> Unit
) :
    RecyclerView.Adapter<LiveLessonAdapter.LiveLessonHolder>() {
    /**
     * Read once when the adapter is built, so a later change of the stored user is not seen until
     * a new adapter is made; a null user makes every person?.id comparison below compare against
     * null.
     */
    val person = AppPreferences(context).user_2

    inner class LiveLessonHolder(val binding: RowLiveLessonBookingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled, so each bind sets every view it relies on; otherwise a row could
         * keep buttons or text from the lesson it showed before.
         */
        fun displayViews(obj: LiveLesson) {
            binding.lessonTime.text =
                "${DateHelper.getTimeAlone(obj.start_time)} - ${DateHelper.getTimeAlone(obj.end_time)}"
            binding.lessonDate.text = DateHelper.getDateAlone(obj.lesson_date)
            binding.lessonTitle.text = obj.title
            binding.status.text = obj.status
            binding.lessonType.text = obj.type
            binding.lessonDescription.text = obj.description
            // These three start hidden on every bind, and only the branches below make them
            // visible again.
            binding.buttonConfirm.visibility = View.GONE
            binding.buttonCall.visibility = View.GONE
            binding.buttonStartLesson.visibility = View.GONE
            // Private lessons show the other party and hide booking, while public lessons hide the
            // person views and offer booking instead.
            if (obj.type == "private") {
                binding.buttonBook.visibility = View.GONE
                // The other party of the private lesson (not the signed-in user)
                val participant = obj.participants?.firstOrNull { it.person_id != person?.id }
                binding.personName.visibility = View.VISIBLE
                binding.personPicture.visibility = View.VISIBLE
                // The label names the other party's role, so a teacher sees "STUDENT: first last"
                // and anyone else sees "TEACHER: first last".
                binding.personName.text =
                    "${if (person?.person_type == "teacher") "STUDENT" else "TEACHER"}: ${participant?.person?.first_name} ${participant?.person?.last_name}".trim()
                // The stored picture value is appended to the image base URL, and the placeholder
                // shows until Picasso finishes loading; fit with centerCrop scales the image to
                // the view's measured size.
                Picasso.get().load(BASE_URL_IMAGES + participant?.person?.picture)
                    .placeholder(R.drawable.image_place_holder).centerCrop().fit()
                    .into(binding.personPicture)
                // Only waiting, confirmed and running reveal buttons, and all other listed
                // statuses keep the hidden state from the reset above. For example, a teacher on a
                // waiting lesson sees Call and Confirm, and a student on a confirmed lesson sees
                // only Call PL.
                when (obj.status) {
                    "pending" -> {
                    }

                    "waiting" -> {
                        if (person?.person_type == "teacher") {
                            binding.buttonCall.text = "Call"
                            binding.buttonCall.visibility = View.VISIBLE
                            binding.buttonConfirm.visibility = View.VISIBLE
                        } else {
                            binding.buttonCall.text = "Call PL"
                            binding.buttonCall.visibility = View.VISIBLE
                        }
                    }

                    "confirmed" -> {
                        if (person?.person_type == "teacher") {
                            binding.buttonCall.text = "Call"
                            binding.buttonCall.visibility = View.VISIBLE
                            binding.buttonStartLesson.visibility = View.VISIBLE
                        } else {
                            binding.buttonCall.text = "Call PL"
                            binding.buttonCall.visibility = View.VISIBLE
                        }
                    }

                    "running" -> {
                        if (person?.person_type == "teacher") {
                            binding.buttonCall.text = "Call"
                            binding.buttonCall.visibility = View.VISIBLE
                            binding.buttonStartLesson.visibility = View.VISIBLE
                        } else {
                            binding.buttonCall.text = "Call PL"
                            binding.buttonCall.visibility = View.VISIBLE
                        }
                    }

                    "ended" -> {
                    }

                    "cancelled" -> {
                    }

                    "bounced" -> {
                    }

                    "rejected" -> {
                    }
                }
                // Permission is checked at click time, not at bind time. If it is missing, the
                // user gets only a toast and no permission request is made, so the call never
                // starts.
                binding.buttonCall.setOnClickListener {
                    val permissionCheck = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CALL_PHONE
                    );
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // A teacher dials the other participant's phone, and anyone else dials the
                        // support number from string resources.
                        if (person?.person_type == "teacher") {
                            val phone = participant?.person?.phone
                            dailNumber(phone)
                        } else {
                            dailNumber(context.getString(R.string.support_phone))
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "Enable Phone Call Permissions",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else if (obj.type == "public") {
                // The signed-in user's own booking, if any
                val participant = obj.participants?.firstOrNull { it.person_id == person?.id }
                binding.personName.visibility = View.GONE
                binding.personPicture.visibility = View.GONE
                binding.buttonCall.visibility = View.VISIBLE
                binding.buttonBook.visibility = if (participant == null) View.VISIBLE else View.GONE
                binding.buttonStartLesson.visibility =
                    if (participant != null) View.VISIBLE else View.GONE

                // The price is shown as stored, with the UGX prefix and no formatting.
                binding.buttonBook.text = "Book at UGX ${obj.price}"
                binding.buttonCall.setOnClickListener {
                    val permissionCheck = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CALL_PHONE
                    );
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        if (person?.person_type == "teacher") {
                            // Passing null makes dailNumber show "No Contact Found" instead of
                            // dialing.
                            dailNumber(null)
                        } else
                            dailNumber(context.getString(R.string.support_phone))
                    } else {
                        Toast.makeText(
                            context,
                            "Enable Phone Call Permissions",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                binding.buttonBook.setOnClickListener {

                }
            }
            binding.buttonStartLesson.setOnClickListener {

            }
            // The whole lesson is serialized with Gson into the "live_lesson" extra, so the
            // preview screen must read it back as the same model class.
            binding.root.setOnClickListener {
                context.startActivity(
                    Intent(
                        context,
                        LiveLessonsPreviewActivity::class.java
                    ).putExtra("live_lesson", Gson().toJson(obj))
                )
            }
        }

        /**
         * ACTION_CALL places the call directly without a dialer screen, which needs the CALL_PHONE
         * permission that both click handlers check before calling this.
         */
        private fun dailNumber(phone: String?) {
            if (phone == null) {
                Toast.makeText(context, "No Contact Found", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            }
        }

        /**
         * Sends a GET to the approve endpoint using the participant's live_lesson_id, with a
         * progress dialog that is dismissed on both response and error before any further UI is
         * shown.
         */
        private fun confirmBooking(obj: LiveLessonParticipant) {
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            AndroidNetworking.get(BASE_API + "api_approve_live_lesson/${obj.live_lesson_id}")
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        Log.e(">>>", "::$response")
                        dialog.dismiss()
                        // The reply body is expected to be a BasicResponse JSON object, and only
                        // status_code 200 counts as success.
                        val bs = Gson().fromJson(response, BasicResponse::class.java)
                        if (bs.status_code == 200) {
                            // The dialog cannot be cancelled, so the list refreshes only when the
                            // user taps OK.
                            MaterialAlertDialogBuilder(context).setMessage("Live Lesson Booked")
                                .setPositiveButton("OK") { _, _ -> refresh() }.setCancelable(false)
                                .create().show()
                        } else {
                            // Any other code shows the server's status_message as a toast.
                            Toast.makeText(context, bs.status_message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Every request error, including server error codes, ends with the same
                    // connection message, and the error's body, code, message and detail are
                    // logged for diagnosis.
                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Log.d(TAG, "onError: ${anError?.errorBody}")
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

    /**
     * Shared log tag for both the holder's request and the adapter's request.
     */
    val TAG: String = "LiveLessonParticipant"
    /**
     * Posts the lesson id and the signed-in user's id as form fields, then handles the reply
     * exactly like confirmBooking: status 200 shows the booked dialog, and anything else shows a
     * toast.
     */
    private fun bookPublicLesson(obj: LiveLesson) {
        val dialog = SpotsDialog.Builder().setMessage("Booking ...").setContext(context).build()
        dialog.show()
        AndroidNetworking.post(BASE_API + "api_save_live_lesson_participant")
            .addBodyParameter("live_lesson_id", obj.id.toString())
            .addBodyParameter("person_id", person?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    dialog.dismiss()
                    val bs = Gson().fromJson(response, BasicResponse::class.java)
                    if (bs.status_code == 200) {
                        MaterialAlertDialogBuilder(context).setMessage("Live Lesson Booked")
                            .setPositiveButton("OK") { _, _ -> refresh() }.setCancelable(false)
                            .create().show()
                    } else {
                        Toast.makeText(context, bs.status_message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    dialog.dismiss()
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLessonHolder {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches holder views itself.
        val binding = RowLiveLessonBookingBinding.inflate(LayoutInflater.from(context), parent, false)
        return LiveLessonHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveLessonHolder, position: Int) {
        // Binding depends on position indexing into the current list, so list must only be
        // replaced through changeList, which tells RecyclerView to redraw.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size;
    }

    /**
     * Replaces the list reference and redraws every row with notifyDataSetChanged, with no diffing
     * or item animations.
     */
    fun changeList(list: List<LiveLesson>) {
        this.list = list;
        notifyDataSetChanged();
    }
}
