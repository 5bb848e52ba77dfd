/*
 * Lists lessons, each row showing its title, subject and class, topic, teacher, expiry and a
 * thumbnail loaded by Picasso. Tapping a row opens PlayerActivity with the lesson serialized as
 * JSON and a paid flag. changeList swaps in a new list and redraws every row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLessonsContinueBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.ui.home.PlayerActivity
import com.squareup.picasso.Picasso

class RecentAdapter(val context: Context, var list: List<Lesson>)
    : RecyclerView.Adapter<RecentAdapter.LessonHolder>() {

    inner class LessonHolder constructor(val binding: RowLessonsContinueBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Lesson) {
            binding.title.text = obj.title
            // When subject or level_class is null, string concatenation prints the word "null" in
            // its place.
            binding.subject.text = obj.subject?.name + " | " + obj.level_class?.full_name
            binding.topic.text = obj.topic?.title.toString()
            binding.teacher.text = "by ${obj.teacher?.first_name} ${obj.teacher?.last_name}"
            // With no payment, this reads "Expires On: null".
            binding.expiryDate.text = "Expires On: ${obj.payment?.expiry_date}"

            // The stored thumbnail path is appended to BASE_URL_IMAGES. The placeholder stays if
            // the load fails.
            Picasso.get().load("$BASE_URL_IMAGES${obj.thumbnail}").placeholder(R.drawable.video_placeholder_color).into(binding.picture)

            binding.root.setOnClickListener {
                // isLessonPaid is true only when a payment object exists. The lesson goes through
                // Gson because an Intent extra cannot carry the model object itself.
                context.startActivity(Intent(context, PlayerActivity::class.java)
                    .putExtra("isLessonPaid", obj.payment != null)
                    .putExtra("lesson", Gson().toJson(obj))
                )
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonHolder {
        val binding = RowLessonsContinueBinding.inflate(LayoutInflater.from(context), parent, false)
        return LessonHolder(binding)
    }

    override fun onBindViewHolder(holder: LessonHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Lesson>) {
        this.list = list
        // This rebinds all rows without diffing, so it suits whole-list reloads.
        notifyDataSetChanged()
    }
}
