/*
 * Shows terms as tappable rows where one term at a time is highlighted. The choice lives in the
 * adapter-level selected field, which every holder reads while binding. A tap stores the term,
 * redraws all rows so the old highlight clears, and then passes the term to func.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTermBinding
import com.mirenor.android.models.Term

class TermAdapter(
    val context: Context,
    var list: List<Term>,
    val func: (obj: Term) -> Unit
) :
    RecyclerView.Adapter<TermAdapter.TermHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TermHolder {
        val binding = RowTermBinding.inflate(LayoutInflater.from(context), parent, false)
        return TermHolder(binding)
    }

    override fun onBindViewHolder(holder: TermHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Starts as null, so no row is highlighted until the first tap. Rows compare against it with
     * ==, so any term equal to it is highlighted.
     */
    var selected: Term? = null

    inner class TermHolder(val binding: RowTermBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Term) {
            binding.name.text = obj.name
            // A selected row gets white text and the active background, and every other row gets
            // grey text and the inactive background.
            binding.name.setTextColor(if (selected == obj) Color.WHITE else Color.parseColor("#515A5A"))
            binding.bg.setBackgroundResource(
                if (selected == obj) R.drawable.term_background_active else R.drawable.term_background_inactive
            )

            binding.root.setOnClickListener {
                selected = obj
                // Redrawing comes before the callback, so the highlight has already moved when
                // func runs.
                notifyDataSetChanged()
                func(obj)
            }
        }
    }
}
