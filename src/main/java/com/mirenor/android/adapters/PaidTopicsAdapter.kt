/*
 * Lists the user's paid topics, each as a row that expands to show its lessons. Each bind builds a
 * nested `LessonAdapter` from the topic's lessons and payment, fills in the title, expiry and
 * subject text, and always starts the row collapsed. Tapping a row flips the lesson list between
 * shown and hidden and swaps the arrow icon to match. The open or closed state is not kept per
 * topic, so any rebind closes the row again, whether from scrolling or `changeList`.
 */
package com.mirenor.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTopicsPaidBinding
import com.mirenor.android.models.Topic

class PaidTopicsAdapter(val context: AppCompatActivity, var list: List<Topic>) :
    RecyclerView.Adapter<PaidTopicsAdapter.TopicHolder>() {

    inner class TopicHolder(val binding: RowTopicsPaidBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Topic) {
            // When lessons is null, the lesson adapter is cleared in this bind.
            binding.rvLessons.adapter = obj.lessons?.let { LessonAdapter(context, it, obj.payment) }
            binding.title.text = obj.title
            binding.expiryDate.text = "Expires On: ${obj.payment?.expiry_date}"
            binding.subTitle.text = "${obj.lessons?.size} Lessons"
            binding.subject.text = "${obj.subject?.name} | ${obj.level_class?.full_name}"
            // The lesson list is forced hidden on every bind, so the arrow check below always
            // picks the drop-down icon here.
            binding.rvLessons.visibility = View.GONE
            binding.action.setImageResource(
                if (binding.rvLessons.visibility == View.VISIBLE)
                    R.drawable.ic_baseline_arrow_right_24
                else
                    R.drawable.ic_baseline_arrow_drop_down_24

            )
            // The toggle reads the view's current visibility, so two taps bring the row back to
            // closed with the drop-down arrow.
            binding.root.setOnClickListener {
                binding.rvLessons.visibility =
                    if (binding.rvLessons.visibility == View.VISIBLE)
                        View.GONE
                    else
                        View.VISIBLE
                binding.action.setImageResource(
                    if (binding.rvLessons.visibility == View.VISIBLE)
                        R.drawable.ic_baseline_arrow_right_24
                    else
                        R.drawable.ic_baseline_arrow_drop_down_24

                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val binding = RowTopicsPaidBinding.inflate(LayoutInflater.from(context), parent, false)
        return TopicHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int = list.size

    /**
     * Redraws every row, which also closes any row that was open.
     */
    fun changeList(list: List<Topic>) {
        this.list = list
        notifyDataSetChanged()
    }
}
