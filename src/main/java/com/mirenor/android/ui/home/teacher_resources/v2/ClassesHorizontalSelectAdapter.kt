/*
 * Shows a strip of level classes where at most one is marked selected: the selected class gets
 * white text and the active background, every other row grey text and the inactive background. A
 * tap stores the class in selected, rebinds every row so the old highlight clears, then passes the
 * class to func. changeList swaps the data and rebinds everything.
 */
package com.mirenor.android.ui.home.teacher_resources.v2

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTermBinding
import com.mirenor.android.models.LevelClass

class ClassesHorizontalSelectAdapter(
    val context: Context,
    var list: List<LevelClass>,
    val func: (LevelClass) -> Unit
) :
    RecyclerView.Adapter<ClassesHorizontalSelectAdapter.TermHolder>() {

    /**
     * Each bound item is compared with this using ==, and null leaves every row unhighlighted; the
     * owning screen may also assign it directly.
     */
    var selected: LevelClass? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassesHorizontalSelectAdapter.TermHolder {
        return TermHolder(
            RowTermBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ClassesHorizontalSelectAdapter.TermHolder, position: Int) {
        holder.displayViews(list[position])
    }


    inner class TermHolder(val binding: RowTermBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: LevelClass) {
            binding.apply {
                name.text = obj.full_name
                name.setTextColor(
                    if (selected == obj) Color.WHITE
                    else Color.parseColor("#515A5A")
                )
                bg.setBackgroundResource(
                    if (selected == obj) R.drawable.term_background_active
                    else R.drawable.term_background_inactive
                )
            }
            // The listener is set again on every bind, so it always refers to the item now shown
            // in this holder; selected is updated before the rebind so the redraw already shows
            // the new choice, and func runs last.
            binding.root.setOnClickListener {
                selected = obj
                notifyDataSetChanged()
                func(obj)
            }
        }
    }

    fun changeList(list: List<LevelClass>) {
        this.list = list
        notifyDataSetChanged()
    }


}
