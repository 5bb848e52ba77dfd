/*
 * Lists levels. Each row holds a nested list of that level's classes, built with
 * LevelClassPickerAdapter and opened or closed by tapping the row. A class picked in any nested
 * list goes up unchanged through func, so the owner of this adapter receives LevelClass values
 * rather than levels.
 */
package com.mirenor.android.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLevelPickerBinding
import com.mirenor.android.models.Level
import com.mirenor.android.models.LevelClass

class LevelPickerAdapter(
    val context: Context,
    var list: List<Level>,
    val func:(LevelClass)->Unit
) : RecyclerView.Adapter<LevelPickerAdapter.LevelClassPickerHolder>() {
    inner class LevelClassPickerHolder(val binding: RowLevelPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj:Level) {
            binding.levelName.text = obj.full_name
            // A new nested adapter is made on each bind. The level's classes must be non-null, or
            // the !! throws.
            binding.rvLevelClassPicker.adapter = LevelClassPickerAdapter(context,obj.classes!!){
                func(it)
            }
            // The nested list is closed on every bind, so a recycled row never keeps another
            // level's open state.
            binding.rvLevelClassPicker.isVisible = false
            // The drop-down arrow shows while the list is closed and the right arrow while it is
            // open.
            binding.action.setImageResource(if (binding.rvLevelClassPicker.isVisible) R.drawable.ic_baseline_arrow_right_24 else R.drawable.ic_baseline_arrow_drop_down_24)
            // Clicking the row expands or collapses the class list
            binding.root.setOnClickListener {
                // The open state lives only in the view, so it is lost when the row is bound
                // again.
                binding.rvLevelClassPicker.isVisible = !binding.rvLevelClassPicker.isVisible
                binding.action.setImageResource(if (binding.rvLevelClassPicker.isVisible) R.drawable.ic_baseline_arrow_right_24 else R.drawable.ic_baseline_arrow_drop_down_24)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: List<Level>) {
        this.list = list
        // All rows are rebound, which rebuilds each nested adapter and closes every open level.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelClassPickerHolder {
        return LevelClassPickerHolder(RowLevelPickerBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: LevelClassPickerHolder, position: Int) {
        val current = list[position]
        holder.displayViews(current)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
