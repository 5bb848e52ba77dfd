/*
 * Shows the day-by-day program schedule of one expert forum, which arrives as JSON in the "forum"
 * extra. Picking a day on the date picker stores it in dateTime, then fetchScheduleForDate posts
 * the forum id and that day to the schedule endpoint and hands the parsed list to the adapter.
 * dateTime is the shared state: while it is null no request is sent, a prompt asks for a date and
 * the add button stays hidden. The add button opens the add screen with the forum and the chosen
 * day, and is shown only to admin or expert users.
 */
package com.mirenor.android.ui.home.expert_forum.schedules

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.adapters.ExpertForumScheduleAdapter
import com.mirenor.android.databinding.ActivityExpertForumScheduleBinding
import com.mirenor.android.models.ExpertForumSchedule
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import org.joda.time.DateTime

class ExpertForumScheduleActivity : AppCompatActivity(){

    private lateinit var binding : ActivityExpertForumScheduleBinding
    /**
     * Gson returns null for a null string, so this stays null when the "forum" extra is missing.
     */
    private var expertForum : ExpertForum? = null
    /**
     * Null until the user picks a day; both the request and the add button depend on it.
     */
    private var dateTime: DateTime? = null
    private lateinit var adapter : ExpertForumScheduleAdapter
    private val TAG = "ExpertForumSchedule"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        expertForum = Gson().fromJson(intent.getStringExtra("forum"), ExpertForum::class.java)

        binding = ActivityExpertForumScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.datePicker.setSelected(true)
        binding.datePicker.setOffset(3)
        binding.datePicker.setDateSelectedTextColor(getColor(R.color.white))
        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))
        binding.datePicker.setUnselectedDayTextColor(getColor(R.color.black))
        binding.datePicker.setTodayDateTextColor(getColor(R.color.prime_orange2))
        binding.datePicker.setTodayButtonTextColor(getColor(R.color.prime_orange2))

        // Each pick replaces dateTime, reloads the list and re-checks the add button.
        binding.datePicker.setListener {
            Log.d(TAG, "onCreate: $it")

            dateTime = it
            fetchScheduleForDate()
            showButton()
        }.init()



        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))
        binding.datePicker.setDateSelectedColor(getColor(R.color.prime_orange2))

        // Starts empty; every successful reply replaces its contents through changeList.
        adapter = ExpertForumScheduleAdapter(this, ArrayList())
        binding.rvExpertForumSchedules.adapter = adapter

        // Both placeholders stay hidden until fetchScheduleForDate decides which one applies.
        binding.containerNoSchedules.visibility = View.GONE
        binding.containerSelectADate.visibility = View.GONE

        binding.back.setOnClickListener {
            finish()
        }

        binding.add.setOnClickListener {
            // Reload the schedule once the add screen returns
            startForResult(Intent(this, AddExpertForumScheduleActivity::class.java).putExtra("forum", Gson().toJson(expertForum)).putExtra("start_date", dateTime?.toLocalDate().toString()), onResult = {
                fetchScheduleForDate()
            })
        }
        // With no day picked yet, these calls hide the add button and show the select-a-date
        // prompt without sending any request.
        showButton()
        fetchScheduleForDate()

    }

    /**
     * The button needs both a picked day and a user type of exactly "admin" or "expert"; any other
     * type, or a missing forum or user, hides it.
     */
    private fun showButton() {
        if(dateTime != null ) {
            if(expertForum?.expert_forum_user?.type == "admin" || expertForum?.expert_forum_user?.type == "expert") {
                binding.add.visibility = View.VISIBLE
            }else{
                binding.add.visibility = View.GONE
            }
        }else{
            binding.add.visibility = View.GONE
        }
    }

    /**
     * With no day picked it clears the spinner and returns early; otherwise it shows "Loading..."
     * and the spinner until the reply arrives.
     */
    fun fetchScheduleForDate(){
        if(dateTime == null){
            binding.containerSelectADate.visibility = View.VISIBLE
        }else{
            binding.containerSelectADate.visibility = View.GONE
        }


        if(dateTime == null){
            binding.progressBarForumMessages.visibility = View.GONE
            binding.daysLeft.text = "Set a date"
            return;
        }
        binding.daysLeft.text = "Loading..."

        binding.containerNoSchedules.visibility = View.GONE
        binding.progressBarForumMessages.visibility = View.VISIBLE

        // Cancelling by tag drops the request for an earlier date, so only the latest date's reply
        // fills the list.
        AndroidNetworking.cancel("schedule_request")
        // Joda's LocalDate.toString sends the day in yyyy-MM-dd form, without the time of day.
        AndroidNetworking.post("$BASE_API"+"api_get_expert_forum_schedule")
            .addBodyParameter("expert_forum_id", expertForum?.id.toString())
            .addBodyParameter("start_date", dateTime?.toLocalDate().toString())
            .setTag("schedule_request")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::" + response)
                    binding.progressBarForumMessages.visibility = View.GONE
                    // The reply is read as a JSON array; with three entries the header reads "3
                    // Programs" and the empty-state view stays hidden.
                    val list : List<ExpertForumSchedule> = Gson().fromJson(response, object : TypeToken<List<ExpertForumSchedule>>(){}.type)
                    adapter.changeList(list)
                    binding.daysLeft.text = "${list.size} Programs"
                    binding.containerNoSchedules.visibility = if(list.isEmpty()) View.VISIBLE else View.GONE
                }
                override fun onError(anError: ANError) {
                    // A request dropped by the cancel above returns here, so it neither hides the
                    // spinner of the newer request nor shows a toast.
                    if (anError.errorDetail == "requestCancelledError") return
                    binding.progressBarForumMessages.visibility = View.GONE
                    // Every other failure is reported as a lost connection, and the list keeps
                    // whatever it showed before.
                    Toast.makeText(this@ExpertForumScheduleActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }

            })
    }
}
