/*
 * Lists the questions of a structured test. Each row is numbered from its adapter position and
 * shows the question as HTML, with an optional picture. changeList swaps in a new list and redraws
 * every row.
 */
package com.mirenor.android.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.databinding.RowStructuredBinding
import com.mirenor.android.helper.HtmlHelper
import com.mirenor.android.models.LessonTest
import com.squareup.picasso.Picasso

class LessonStructuredTestAdapter(
    val context: Context,
    var list: List<LessonTest>
) : RecyclerView.Adapter<LessonStructuredTestAdapter.LessonTestHolder>() {
    inner class LessonTestHolder(val binding: RowStructuredBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun displayViews(obj: LessonTest) {
            // The number comes from the row position, not from the test, so the third row shows
            // "3".
            binding.objective.text = "${bindingAdapterPosition + 1}"
            // The question text is rendered through HtmlHelper into the message view.
            HtmlHelper().displayAdvanced(context, binding.message, obj.question)
            // The picture view is hidden when the question has no picture.
            binding.picture.isVisible = obj.question_picture != null
            Picasso.get().load(BASE_URL_IMAGES + obj.question_picture).into(binding.picture)
            binding.root.setOnClickListener {

            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: List<LessonTest>) {
        this.list = list
        // With no diff, every row is rebound, so the numbering is worked out again for the new
        // list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonTestHolder {
        return LessonTestHolder(
            RowStructuredBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LessonTestHolder, position: Int) {
        val current = list[position]
        holder.displayViews(current)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
