/*
 * Shows a list of lesson participants, each as a card with the person's name, picture and
 * participant type. Each holder also has two helpers that use the participant's data. One checks
 * the call permission and dials the participant's phone. The other approves the lesson on the
 * server behind a progress dialog, then shows a confirmation that triggers refresh. changeList
 * replaces the list and redraws every row, as in the booking adapter.
 */
package com.mirenor.android.ui.home.live_lessons.adapters

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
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
import com.mirenor.android.databinding.RowLiveLessonParticipantSummaryBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonParticipant
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog

class LiveLessonParticipantSummaryAdapter(val context: AppCompatActivity, var list: MutableList<LiveLessonParticipant>, val refresh: () -> Unit) :
        RecyclerView.Adapter<LiveLessonParticipantSummaryAdapter.LiveLessonParticipantHolder>() {

    val TAG = "LiveLessonParticipant"
    val person = AppPreferences(context).user_2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLessonParticipantHolder {
        val binding = RowLiveLessonParticipantSummaryBinding.inflate(LayoutInflater.from(context), parent, false)
        return LiveLessonParticipantHolder(binding)
    }

    override fun onBindViewHolder(holder: LiveLessonParticipantHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class LiveLessonParticipantHolder(val binding: RowLiveLessonParticipantSummaryBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: LiveLessonParticipant) {

            /*PARTICPANT CARD*/
            binding.personName.text = "${obj.person?.first_name} ${obj.person?.last_name}".trim()
            Picasso.get().load("${BASE_URL_IMAGES}${obj.person?.picture}")
                    .placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.personPicture)
            // head shows the participant's own type, not the lesson's type.
            binding.head.text = obj.type
        }

        /**
         * Only checks whether CALL_PHONE is already granted; if not, a toast is shown and no
         * permission request is made.
         */
        private fun callBooking(participant: LiveLessonParticipant?) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                var phone = participant?.person?.phone
                dailNumber(phone)
            } else Toast.makeText(context, "Enable Phone Call Permissions", Toast.LENGTH_SHORT).show()
        }

        /**
         * Only a null phone is rejected; an empty string still builds a "tel:" URI and starts the
         * call intent.
         */
        private fun dailNumber(phone: String?) {
            if (phone == null) Toast.makeText(context, "No Contact Found", Toast.LENGTH_SHORT).show()
            else {
                // ACTION_CALL places the call directly rather than opening the dialer, which is
                // why the permission check comes first.
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$phone")
                context.startActivity(intent)
            }
        }

        private fun confirmBooking(obj: LiveLessonParticipant) {

            /*PROGRESS DIALOG*/
            val dialog = SpotsDialog.Builder().setContext(context).build()
            // Shown before the request and dismissed in both callbacks, so it closes whether the
            // request succeeds or fails.
            dialog.show()

            /*MAKE REQUEST TO SERVER*/
            val api = "${BASE_API}api_approve_live_lesson/"
            // The lesson id is appended to the path, e.g. live_lesson_id 42 requests
            // ".../api_approve_live_lesson/42".
            AndroidNetworking.get(api + "${obj.live_lesson_id}")
                    .build().getAsString(object : StringRequestListener {
                        override fun onResponse(response: String?) {
                            Log.e(">>>", "::$response")
                            dialog.dismiss()
                            // Success is decided by status_code in the parsed body, not by the
                            // HTTP status; any other code shows the server's status_message.
                            val response = Gson().fromJson(response, BasicResponse::class.java)
                            // The dialog cannot be cancelled, so refresh runs only once the user
                            // presses OK.
                            if (response.status_code == 200) MaterialAlertDialogBuilder(context)
                                    .setMessage("Live Lesson Booked")
                                    .setPositiveButton("OK") { dialog, which ->
                                        refresh()
                                    }
                                    .setCancelable(false)
                                    .create().show()
                            else Toast.makeText(context, response.status_message, Toast.LENGTH_SHORT).show()
                        }

                        // Any network or parse failure from the library ends here; the four log
                        // lines record its details, but the user always sees the same message.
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
     * Holds the given list object itself and rebinds every row.
     */
    fun changeList(list: MutableList<LiveLessonParticipant>) {
        this.list = list
        notifyDataSetChanged()
    }
}
