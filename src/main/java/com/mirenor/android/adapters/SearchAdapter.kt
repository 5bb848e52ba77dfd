/*
 * Lists lessons as rows showing the title, subject, teacher and thumbnail. Tapping a row opens
 * PlayerActivity with the lesson serialized to JSON under "lesson". changeList swaps in a new list
 * and redraws every row.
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
import com.mirenor.android.databinding.RowSearchBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.ui.home.PlayerActivity
import com.squareup.picasso.Picasso

class SearchAdapter(val context: Context, var list: List<Lesson>) : RecyclerView.Adapter<SearchAdapter.LessonHolder>() {
    inner class LessonHolder(val binding: RowSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Lesson) {
            binding.title.text = obj.title
            // toString on a null subject name yields the text "null" rather than an empty label.
            binding.subject.text = obj.subject?.name.toString()
            // A missing teacher or name part shows as "null" inside this text.
            binding.teacher.text = "by ${obj.teacher?.first_name} ${obj.teacher?.last_name}"
            // The thumbnail is a path appended to BASE_URL_IMAGES, and the placeholder shows while
            // the image loads.
            Picasso.get()
                    .load(BASE_URL_IMAGES + obj.thumbnail)
                    .placeholder(R.drawable.video_placeholder_color)
                    .into(binding.picture)

            binding.root.setOnClickListener {
                context.startActivity(Intent(context, PlayerActivity::class.java).putExtra("lesson", Gson().toJson(obj)))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonHolder {
        return LessonHolder(RowSearchBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: LessonHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Lesson>) {
        this.list = list
        // Replaces the whole list, so every visible row is rebound, not only the changed ones.
        notifyDataSetChanged()
    }
}
