/*
 * Shows FAQ entries as collapsible rows: the question is always visible, while the answer,
 * rendered from HTML through HtmlHelper, opens and closes on tap with the arrow icon following it.
 * Open state is not stored per item, so scrolling a row away and back closes it.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowFaqBinding
import com.mirenor.android.helper.HtmlHelper
import com.mirenor.android.models.Faq

class FaqAdapter(val context: Context, var list: List<Faq>) : RecyclerView.Adapter<FaqAdapter.FaqHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqHolder {
        return FaqHolder(RowFaqBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: FaqHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Faq>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class FaqHolder(val binding: RowFaqBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Faq) {
            // Reset on every bind because rows are recycled; without it a row left open would show
            // open for a different question.
            binding.answer.visibility = View.GONE
            binding.icon.setImageResource(R.drawable.icons8_expand_arrow_100px)
            HtmlHelper().displayAdvanced(context, binding.answer, obj.answer)
            binding.question.text = obj.question
            binding.root.setOnClickListener {
                // Flips visibility: VISIBLE becomes GONE, while GONE or INVISIBLE becomes VISIBLE;
                // the icon below reads the new state, so an open answer shows the collapse arrow.
                binding.answer.visibility = when (!(binding.answer.visibility == View.VISIBLE)) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
                binding.icon.setImageResource(when ((binding.answer.visibility == View.VISIBLE)) {
                    true -> R.drawable.icons8_collapse_arrow_100px
                    else -> R.drawable.icons8_expand_arrow_100px
                })
            }
        }
    }
}
