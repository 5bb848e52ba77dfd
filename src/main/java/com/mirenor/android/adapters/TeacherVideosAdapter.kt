/*
 * Lists lesson videos as rows showing title, status, subject, topic, play count, rating, class
 * name and a thumbnail. A tap opens PlayerActivity with the whole lesson serialized by Gson and
 * isLessonPaid set to true. changeList replaces the list and redraws every row.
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
import com.mirenor.android.databinding.RowMyLessonVideosBinding
import com.mirenor.android.models.Lesson
import com.mirenor.android.ui.home.PlayerActivity
import com.squareup.picasso.Picasso

class TeacherVideosAdapter(val context: Context, var list: List<Lesson>) :
    RecyclerView.Adapter<TeacherVideosAdapter.TeacherVideosHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeacherVideosHolder {
        val binding =
            RowMyLessonVideosBinding.inflate(LayoutInflater.from(context), parent, false)
        return TeacherVideosHolder(binding)
    }

    override fun onBindViewHolder(holder: TeacherVideosHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Lesson>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class TeacherVideosHolder(val binding: RowMyLessonVideosBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Lesson) {
            binding.title.text = obj.title
            binding.status.text = obj.status
            // Kotlin's toString on a null value yields the text "null", so a lesson without a
            // subject shows that word here. The same holds for the topic and class lines.
            binding.subject.text = obj.subject?.name.toString()
            binding.topic.text = obj.topic?.title.toString()
            // For example, 12 plays shows as "12 Plays".
            binding.plays.text = obj.plays.toString() + " Plays"
            // With rated_by null or 0, "5 Stars" appears whatever rating holds. With rated_by 3
            // and rating 4, the text reads "4 Stars By 3 Users".
            binding.rating.text =
                if (obj.rated_by == null) "5 Stars"
                else if (obj.rated_by == 0) "5 Stars"
                else obj.rating.toString() + " Stars By " + obj.rated_by + " Users"
            binding.newTitle.text = obj.level_class?.full_name.toString()

            Picasso.get().load(BASE_URL_IMAGES + obj.thumbnail)
                .placeholder(R.drawable.video_placeholder_color)
                .into(binding.picture)

            // The lesson captured at bind time is sent under "lesson", so PlayerActivity must
            // parse it back with Gson into the same model.
            binding.root.setOnClickListener {
                context.startActivity(
                    Intent(context, PlayerActivity::class.java)
                        .putExtra("isLessonPaid", true)
                        .putExtra("lesson", Gson().toJson(obj))
                )
            }
        }
    }
}
