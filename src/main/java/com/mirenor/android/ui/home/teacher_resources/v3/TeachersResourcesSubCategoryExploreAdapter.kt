/*
 * Shows the navigation levels as a breadcrumb row and highlights the last one as the current
 * level. The owner appends levels through addItem. Tapping a row cuts the list back to that row
 * and then calls func, so the owner can refresh whatever depends on the last level.
 */
package com.mirenor.android.ui.home.teacher_resources.v3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowResourceSubCategoryExploreBinding

class TeachersResourcesSubCategoryExploreAdapter(
    val context: Context,
    var list: MutableList<TeachersResourcesSubCategoryExplore>,
    val func: () -> Unit,
) :
    RecyclerView.Adapter<TeachersResourcesSubCategoryExploreAdapter.TeachersResourcesSubCategoryExploreHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeachersResourcesSubCategoryExploreHolder {
        val binding = RowResourceSubCategoryExploreBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        return TeachersResourcesSubCategoryExploreHolder(binding)
    }

    override fun onBindViewHolder(
        holder: TeachersResourcesSubCategoryExploreHolder,
        position: Int
    ) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(teachersResourcesSubCategoryExplore: TeachersResourcesSubCategoryExplore) {
        list.add(
            teachersResourcesSubCategoryExplore
        )
        notifyDataSetChanged()
    }


    inner class TeachersResourcesSubCategoryExploreHolder(
        val binding: RowResourceSubCategoryExploreBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: TeachersResourcesSubCategoryExplore) {
            binding.name.text = obj.name

            // Only the deepest level is orange; rebinding every row after each change keeps the
            // previous last row from staying orange.
            if (bindingAdapterPosition == list.size - 1)
                binding.name.setTextColor(context.resources.getColor(R.color.prime_orange2))
            else
                binding.name.setTextColor(context.resources.getColor(R.color.prime_black_and_white))
            // Clicking a breadcrumb drops every level after it
            binding.root.setOnClickListener {
                // Keeps positions 0 through the tapped one: with [A, B, C], tapping B at position
                // 1 gives subList(0, 2) = [A, B].
                list = list.subList(0, bindingAdapterPosition + 1)
                notifyDataSetChanged()
                func()
            }
        }

    }
}
