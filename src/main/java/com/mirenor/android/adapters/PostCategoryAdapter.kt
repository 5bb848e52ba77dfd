/*
 * Shows forum post categories and tracks one selected category. A row draws its name in orange and
 * shows its indicator when its id equals the selected category's id. Tapping a row calls select
 * with the row's current adapter position. That call stores the category, passes it to func, and
 * rebinds every row so both the old and the new selection redraw.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mirenor.android.R
import com.mirenor.android.databinding.RowPostCategoryBinding
import com.mirenor.android.ui.home.forum.PostCategory

class PostCategoryAdapter(
    val context: Context,
    var list: List<PostCategory>,
    val func: (PostCategory) -> Unit
) : RecyclerView.Adapter<PostCategoryAdapter.PostCategoryHolder>() {

    /**
     * Matched against rows by id, not by instance, so a category from a list set later through
     * changeList still shows as selected when its id matches.
     */
    var selected: PostCategory? = null

    inner class PostCategoryHolder(val binding: RowPostCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(category: PostCategory) {
            binding.name.text = category.name
            binding.name.setTextColor(
                if (selected?.id == category.id)
                    Color.parseColor("#fd6c30")
                else
                    ContextCompat.getColor(context, R.color.prime_black_and_white)
            )

            binding.indicator.visibility =
                if (selected?.id == category.id)
                    View.VISIBLE
                else
                    View.GONE

            binding.root.setOnClickListener {
                // The position is read at tap time rather than at bind time, so a row that has
                // shifted still selects the category it now shows.
                select(bindingAdapterPosition)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostCategoryHolder {
        val binding = RowPostCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return PostCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: PostCategoryHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The current selection is kept across the swap.
     */
    fun changeList(list: List<PostCategory>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * func runs before the redraw, and picking the already selected category calls func again.
     */
    fun select(index: Int) {
        val category = list[index]
        selected = category
        func(category)
        notifyDataSetChanged()
    }
}
