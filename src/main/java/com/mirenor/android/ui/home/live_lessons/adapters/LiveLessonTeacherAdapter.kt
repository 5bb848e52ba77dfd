/*
 * Lists teachers with their subject, name and photo, supports search by name, and opens booking
 * for a tapped teacher. New pages come in through changeList, which appends them to list and then
 * either adds them straight to shownList or, while a query is set, reruns the filter. The Filter
 * copies list under a lock in performFiltering, which Android runs off the main thread.
 * publishResults then runs on the main thread, swaps the contents of shownList and remembers the
 * query so later pages stay filtered. A tap compares the stored user with the teacher and either
 * warns or starts LiveLessonsBookActivity with the teacher passed as JSON.
 */
package com.mirenor.android.ui.home.live_lessons.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLiveLessonTeacherBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.LiveLessonsBookActivity
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonTeacher
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Locale

/**
 * list holds every teacher loaded so far and is what the filter searches. shownList holds the
 * rows currently shown.
 */
class LiveLessonTeacherAdapter(val context: Context, var list: MutableList<LiveLessonTeacher>) : RecyclerView.Adapter<LiveLessonTeacherAdapter.LiveLessonTeacherHolder>() {

    inner class LiveLessonTeacherHolder(val binding: RowLiveLessonTeacherBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun displayViews(obj: LiveLessonTeacher) {
            with(binding) {
                subject.text = obj.subject?.name
                name.text = "${obj.person?.first_name} ${obj.person?.last_name}"
                Picasso.get().load(BASE_URL_IMAGES + obj.person?.picture).placeholder(R.drawable.image_place_holder).centerCrop().fit().into(picture)

                root.setOnClickListener {
                    // The same id means the signed-in user is this teacher, so booking is refused
                    // with a dialog.
                    if (user?.id == obj.person_id)
                        MaterialAlertDialogBuilder(context).setTitle("Caution!!").setMessage("You cannot book your own self for a Live Lesson").setPositiveButton("Okay", null).create().show()
                    else context.startActivity(Intent(context, LiveLessonsBookActivity::class.java).putExtra("liveLessonTeacher", Gson().toJson(obj)))
                }
            }
        }
    }

    /**
     * Read once when the adapter is built, so later changes to the stored user are not seen here.
     */
    val user = AppPreferences(context).user_2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LiveLessonTeacherHolder(RowLiveLessonTeacherBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * Binds from shownList, so rows follow the last filter result.
     */
    override fun onBindViewHolder(holder: LiveLessonTeacherHolder, position: Int) = holder.displayViews(shownList[position])

    override fun getItemCount() = shownList.size

    var shownList = mutableListOf<LiveLessonTeacher>()

    fun changeList(list: List<LiveLessonTeacher>) {
        // Appends rather than replaces. The lock is the same one performFiltering takes, so the
        // worker thread never copies list while it is being appended to.
        synchronized(this.list) { this.list.addAll(list) }
        if (currentQuery.isNullOrEmpty()) {
            shownList.addAll(list)
            notifyDataSetChanged()
        } else searchFilter.filter(currentQuery)
    }

    private var currentQuery: CharSequence? = null

    private val TAG = "LiveLessonTeacherAdapte"

    private val searchFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = mutableListOf<LiveLessonTeacher>()

            Log.d(TAG, "performFiltering: " + list.size)
            val snapshot = synchronized(list) { list.toList() }

            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(snapshot)
            } else {
                // The query is trimmed and lowercased, so " An " becomes "an" and matches first
                // name "Anna" or last name "Morgan". A teacher with no person or with null names
                // never matches.
                val filterPattern = constraint.toString().trim().lowercase(Locale.ROOT)

                filteredList.addAll(snapshot.filter {
                    it.person?.first_name?.lowercase(Locale.ROOT)?.contains(filterPattern) == true ||
                            it.person?.last_name?.lowercase(Locale.ROOT)?.contains(filterPattern) == true
                })
            }

            return FilterResults().apply { values = filteredList }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A result list built by mutableListOf is an ArrayList, so this check passes.
            // currentQuery changes only when a result is actually applied.
            if (results?.values is ArrayList<*>) {
                currentQuery = constraint
                shownList.clear()
                shownList.addAll(results.values as ArrayList<LiveLessonTeacher>)
                notifyDataSetChanged()
            }
        }
    }

    val filter: Filter get() = searchFilter
}
