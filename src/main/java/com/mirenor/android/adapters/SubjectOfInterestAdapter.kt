/*
 * Lists Subject entries as oval chips in a RecyclerView, and a chip is filled with the active
 * background when its is_interested is true. A tap only hands the subject to func, and the adapter
 * never changes the flag itself. The new state appears only once updated data comes back through
 * changeList.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowSubjectOfInterestBinding
import com.mirenor.android.models.Subject

class SubjectOfInterestAdapter(val context: Context, var list: List<Subject>, val func: (Subject) -> Unit): RecyclerView.Adapter<SubjectOfInterestAdapter.SubjectOfInterestHolder>() {

    inner class SubjectOfInterestHolder(val binding: RowSubjectOfInterestBinding): RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Subject) {
            binding.levelName.text = obj.name
            // A null is_interested is treated like false and shows the white oval.
            binding.bg.setBackgroundResource(if (obj.is_interested == true) R.drawable.bg_oval_active else R.drawable.bg_oval_white)
            binding.root.setOnClickListener {
                func(obj)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectOfInterestHolder {
        return SubjectOfInterestHolder(RowSubjectOfInterestBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: SubjectOfInterestHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Subject>) {
        this.list = list
        notifyDataSetChanged()
    }
}
