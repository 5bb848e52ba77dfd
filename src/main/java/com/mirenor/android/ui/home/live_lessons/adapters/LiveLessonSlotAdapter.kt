/*
 * Shows lesson time slots as a row of pickable times and reports the free slot the user taps. Each
 * row is drawn from list through displayViews, which picks the background and text colour from the
 * slot's allocation and from selectedPosition, the one piece of state every row shares. A tap on a
 * free slot moves selectedPosition, calls func with that slot and redraws every row. A tap on an
 * allocated slot only shows a dialog.
 */
package com.mirenor.android.ui.home.live_lessons.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLiveLessonSlotBinding
import com.mirenor.android.helper.DateHelper
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonSlot

class LiveLessonSlotAdapter(val context: Context, var list: List<LiveLessonSlot>, val func: (LiveLessonSlot) -> Unit) : RecyclerView.Adapter<LiveLessonSlotAdapter.LiveLessonSlotHolder>() {

    /**
     * -1 means no slot is chosen yet, so no row matches it and every free row draws as inactive.
     */
    var selectedPosition = -1

    inner class LiveLessonSlotHolder(val binding: RowLiveLessonSlotBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: LiveLessonSlot) {
            binding.startTime.text = DateHelper.getTimeAlone(obj.start_time)
            binding.startTime.setBackgroundResource(
                when {
                    // Allocation is checked first, so a taken slot draws as disabled even when its
                    // position equals selectedPosition; for example, with selectedPosition 2 and
                    // row 2 allocated, row 2 still shows the disabled background.
                    obj.allocation != null -> {
                        binding.startTime.setTextColor(context.getColor(R.color.white));
                        R.drawable.bg_class_picker_disabled
                    }
                    bindingAdapterPosition == selectedPosition -> {
                        binding.startTime.setTextColor(context.getColor(R.color.white));
                        R.drawable.bg_class_picker_active
                    }
                    else -> {
                        binding.startTime.setTextColor(context.getColor(R.color.black));
                        R.drawable.bg_class_picker_inactive
                    }
                }
            )

            binding.root.setOnClickListener {
                if (obj.allocation == null) {
                    selectedPosition = bindingAdapterPosition
                    func(obj)
                    // Redrawing all rows is what turns the previously chosen row back to inactive,
                    // since only the new position now matches selectedPosition.
                    notifyDataSetChanged()
                } else {
                    MaterialAlertDialogBuilder(context).setMessage("${DateHelper.getTimeAlone(obj.start_time)} Teaching Slot Unavailable").setPositiveButton("Okay") { _, _ -> }.create().show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LiveLessonSlotHolder(RowLiveLessonSlotBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: LiveLessonSlotHolder, position: Int) = holder.displayViews(list[position])

    override fun getItemCount() = list.size

    fun changeList(list: List<LiveLessonSlot>) {
        // Replaces the whole list, unlike the teacher adapter's changeList, which appends.
        this.list = list
        notifyDataSetChanged()
    }
}
