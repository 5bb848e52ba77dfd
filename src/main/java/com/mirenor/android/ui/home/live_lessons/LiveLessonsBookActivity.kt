/*
 * Lets a user pick a date and a time slot for a live lesson with one teacher, then books it over
 * HTTP. onCreate reads the signed-in person from preferences and the teacher from a JSON intent
 * extra, then fills the header. It wires the date picker so that each chosen date sets dateTime
 * and fetches that date's slots into the adapter. Picking a slot stores its price and relabels the
 * button, and the button checks that a date and a slot are chosen before saveBooking posts them. A
 * 200 status shows a confirmation whose OK button returns RESULT_OK and finishes the activity.
 */
package com.mirenor.android.ui.home.live_lessons

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityLiveLessonsBookBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonSlotAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonSlot
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonTeacher
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog
import org.joda.time.DateTime

class LiveLessonsBookActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLiveLessonsBookBinding

    private var person: Person? = null
    /**
     * Teacher decoded from the intent extra; its id is sent with both the slot fetch and the
     * booking.
     */
    private var obj: LiveLessonTeacher? = null
    /**
     * Set only by the slot adapter's selection callback and sent as the booking price.
     */
    private var price: Int? = null

    /**
     * Stays null until the picker reports a date, and the book button refuses to proceed while it
     * is null.
     */
    private var dateTime: DateTime? = null
    private val TAG = "LiveLessonsBookActivity"

    private lateinit var adapter: LiveLessonSlotAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsBookBinding.inflate(layoutInflater)
        setContentView(binding.root)

        person = AppPreferences(this).user_2
        // Gson returns null when the extra is absent, which is why later reads of obj use safe
        // calls.
        obj = Gson().fromJson(intent.getStringExtra("liveLessonTeacher"), LiveLessonTeacher::class.java)

        binding.subject.text = obj?.subject?.name
        binding.name.text = "${obj?.person?.first_name} ${obj?.person?.last_name}"

        Picasso.get().load("${BASE_URL_IMAGES}${obj?.person?.picture}").placeholder(R.drawable.image_place_holder)
            .centerCrop()
            .fit().into(binding.picture)


        binding.datePicker.isSelected = true
        binding.datePicker.setOffset(3)
        binding.datePicker.setDateSelectedTextColor(getColor(R.color.white))
        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))
        binding.datePicker.setUnselectedDayTextColor(getColor(R.color.black))
        binding.datePicker.setTodayDateTextColor(getColor(R.color.prime_orange2))
        binding.datePicker.setTodayButtonTextColor(getColor(R.color.prime_orange2))
        // Each reported date replaces dateTime and triggers a new slot fetch for that date.
        binding.datePicker.setListener {
            Log.d(TAG, "onCreate: $it")
            dateTime = it
            fetchLiveLessonSlot()
        }.init()
        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))
        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))

        // The adapter starts empty and is filled by fetchLiveLessonSlot. Its callback receives the
        // tapped slot; a slot priced 50000 relabels the button "Pay UGX 50000 to Book".
        adapter = LiveLessonSlotAdapter(this, arrayListOf()) {
            price = it.price
            binding.buttonBook.text = "Pay UGX $price to Book"
        }

        binding.rvLiveLessonSlot.adapter = adapter

        binding.buttonBook.text = "Continue"

        binding.buttonBook.setOnClickListener {
            if (dateTime == null) {
                Toast.makeText(this, "Select Your Live Lesson Date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A selectedPosition of -1 means no slot has been tapped, and saveBooking would index
            // the list with it.
            if (adapter.selectedPosition == -1) {
                Toast.makeText(this, "Select A Live Lesson Slot", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            saveBooking()
        }
        // Hidden at start and shown again only while a slot fetch is running.
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Sends the chosen date, teacher, slot, person, price and the typed title and description. The
     * modal spinner stays up until either callback dismisses it.
     */
    private fun saveBooking() {
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        // The click handler has already ruled out a selectedPosition of -1 before this lookup.
        val slot = adapter.list[adapter.selectedPosition]
        // lesson_date is the Joda LocalDate string, an ISO date with no time part.
        val request = AndroidNetworking.post("${BASE_API}api_save_live_lesson")
            .addBodyParameter("lesson_date", dateTime?.toLocalDate().toString())
            .addBodyParameter("live_lesson_teacher_id", obj?.id.toString())
            .addBodyParameter("live_lesson_slot_id", slot?.id.toString())
            .addBodyParameter("person_id", person?.id.toString())
            .addBodyParameter("title", binding.heading.text.toString())
            .addBodyParameter("price", price?.toString())
            .addBodyParameter("description", binding.description.text.toString())
            .build()

        request.getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::$response")
                dialog.dismiss()
                // The body is parsed as BasicResponse, and only status_code 200 counts as success;
                // any other code shows the server's status_message.
                val basicResponse = Gson().fromJson(response, BasicResponse::class.java)
                if (basicResponse.status_code == 200) {
                    // The dialog cannot be cancelled, so the user must press OK, which sets
                    // RESULT_OK before finishing.
                    MaterialAlertDialogBuilder(this@LiveLessonsBookActivity)
                        .setMessage("Live Lesson Booked")
                        .setPositiveButton(
                            "OK"
                        ) { dialog, which ->
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                        .setCancelable(false)
                        .create().show()
                } else {
                    Toast.makeText(
                        this@LiveLessonsBookActivity,
                        basicResponse.status_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Every request failure is reported as a lost connection, and the spinner is dismissed
            // first so the screen is not left blocked.
            override fun onError(anError: ANError?) {
                dialog.dismiss()
                Toast.makeText(
                    this@LiveLessonsBookActivity,
                    "No Internet Connection",
                    Toast.LENGTH_LONG
                ).show()
            }

        })
    }

    private fun fetchLiveLessonSlot() {
        binding.progressBar.visibility = View.VISIBLE
        // Posts the selected date and teacher id, and the response is read as a JSON array of
        // slots.
        val request = AndroidNetworking.post("${BASE_API}api_get_slot_allocation_for_live_lesson_teacher")
            .addBodyParameter("allocation_date", dateTime?.toLocalDate().toString())
            .addBodyParameter("live_lesson_teacher_id", obj?.id.toString())
            .build()

        request.getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::$response")
                binding.progressBar.visibility = View.GONE

                // A TypeToken keeps the generic element type, so Gson builds LiveLessonSlot items
                // rather than generic maps.
                val list = Gson().fromJson<List<LiveLessonSlot>>(response,
                    object : TypeToken<List<LiveLessonSlot>>() {}.type)

                // Replaces the adapter's contents with the slots for the newly selected date.
                adapter.changeList(list)
            }

            // On failure the adapter keeps the slots from the previous date.
            override fun onError(anError: ANError?) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(
                    this@LiveLessonsBookActivity,
                    "No Internet Connection",
                    Toast.LENGTH_LONG
                ).show()
            }

        })
    }

}
