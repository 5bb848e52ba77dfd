/*
 * Shows LevelClass items as selectable chips, highlighting the one held in selected with white
 * text and the active background. Tapping a row stores it as selected, redraws every row so the
 * previous highlight clears, then passes the item to func.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTermBinding
import com.mirenor.android.models.LevelClass

class ClassesHorizontalSelectAdapter(val context: Context, var list: List<LevelClass>, val func: (LevelClass) -> Unit) : RecyclerView.Adapter<ClassesHorizontalSelectAdapter.TermHolder>() {
    /**
     * Null until the first tap, so no row starts highlighted; rows match it with ==, so
     * highlighting follows LevelClass's equals.
     */
    var selected: LevelClass? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermHolder {
        return TermHolder(RowTermBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: TermHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class TermHolder(val binding: RowTermBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: LevelClass) {
            binding.name.text = obj.full_name
            binding.name.setTextColor(if (selected == obj) Color.WHITE else Color.parseColor("#515A5A"))
            binding.bg.setBackgroundResource(if (selected == obj) R.drawable.term_background_active else R.drawable.term_background_inactive)
            binding.root.setOnClickListener {
                // The redraw is requested before func runs, so the new selection is already stored
                // when the callback sees it.
                selected = obj
                notifyDataSetChanged()
                func(obj)
            }
        }
    }
}
