/*
 * Lists ExpertForumSchedule entries with title, message and start and end times, shown as the
 * model gives them without formatting. The picture view is hidden on every row, and changeList
 * swaps in a new list and redraws all rows.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowExpertForumSheduleBinding
import com.mirenor.android.models.ExpertForumSchedule

class ExpertForumScheduleAdapter(val context: Context, var list: List<ExpertForumSchedule>) : RecyclerView.Adapter<ExpertForumScheduleAdapter.FaqHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqHolder {
        return FaqHolder(RowExpertForumSheduleBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: FaqHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The new list is shown whole; no item-level change events are sent, so RecyclerView plays no
     * per-row insert or remove animations.
     */
    fun changeList(list: List<ExpertForumSchedule>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class FaqHolder(val binding: RowExpertForumSheduleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: ExpertForumSchedule) {
            // Set on each bind, so a recycled row keeps the picture hidden; nothing here ever
            // fills that view.
            binding.picture.visibility = View.GONE
            binding.startTime.text = obj.start_time
            binding.endTime.text = obj.end_time
            binding.title.text = obj.title
            binding.message.text = obj.message

            binding.root.setOnClickListener {

            }
        }
    }
}
