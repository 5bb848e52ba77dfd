/*
 * Shows Subject entries as selectable chips in a RecyclerView and keeps one selected subject. The
 * selected row gets white text and the active background, and every other row gets grey text and
 * the inactive background. A tap stores that row's subject as selected, redraws all rows and then
 * reports the subject to func.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTermBinding
import com.mirenor.android.models.Subject

class SubjectHorizontalSelectAdapter(val context: Context, var list: List<Subject>, val func: (Subject) -> Unit) :
    RecyclerView.Adapter<SubjectHorizontalSelectAdapter.TermHolder>() {


    /**
     * This is null until the first tap, so every row starts inactive. Rows match it with ==, which
     * calls Subject's equals.
     */
    var selected: Subject? = null

    inner class TermHolder(val binding: RowTermBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: Subject) {
            binding.name.text = obj.name
            if (selected == obj) {
                binding.name.setTextColor(Color.WHITE)
            } else {
                binding.name.setTextColor(Color.parseColor("#515A5A"))
            }
            if (selected == obj) {
                binding.bg.setBackgroundResource(R.drawable.term_background_active)
            } else {
                binding.bg.setBackgroundResource(R.drawable.term_background_inactive)
            }
            binding.root.setOnClickListener {
                selected = obj
                // Redraws every row so that the chip selected before this tap switches back to
                // inactive styling.
                notifyDataSetChanged()
                func(obj)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermHolder {
        return TermHolder(RowTermBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: TermHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
