/*
 * Lists groups of paid revision tests, each row showing the subject and class name above a nested
 * list of that group's tests, drawn by MyPaidRevisionTestsAdapter. Every bind starts the nested
 * list collapsed, and tapping the row toggles it and swaps the arrow icon. changeList swaps in new
 * data and redraws every row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowMyRevisionTestGroupBinding
import com.mirenor.android.models.MyPaidRevisionTestGroup

class MyPaidRevisionTestsGroupAdapter(val context: Context, var list: List<MyPaidRevisionTestGroup>) : RecyclerView.Adapter<MyPaidRevisionTestsGroupAdapter.MyPaidRevisionTestGroupHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPaidRevisionTestGroupHolder {
        return MyPaidRevisionTestGroupHolder(RowMyRevisionTestGroupBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: MyPaidRevisionTestGroupHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyPaidRevisionTestGroupHolder(val binding: RowMyRevisionTestGroupBinding) : RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: MyPaidRevisionTestGroup){
            binding.subject.text  = obj.subject_division.name
            binding.levelClass.text = obj.level_class.full_name
            // A new nested adapter is built on each bind, so a recycled row shows only the current
            // group's tests.
            val adapter = MyPaidRevisionTestsAdapter(context,obj.revision_assignments)
            binding.rvMyRevisionTest.adapter = adapter
            // Resetting to GONE means a row's open state is lost when it scrolls away and is bound
            // again.
            binding.rvMyRevisionTest.visibility = View.GONE
            // Because the list was just hidden, this always picks the drop-down arrow here.
            binding.action.setImageResource(if (binding.rvMyRevisionTest.isVisible) R.drawable.ic_baseline_arrow_right_24 else R.drawable.ic_baseline_arrow_drop_down_24)
            binding.root.setOnClickListener {

                // Flips on the current state. From GONE it becomes VISIBLE, and the next line then
                // sees it visible and shows the right arrow.
                binding.rvMyRevisionTest.visibility = if (binding.rvMyRevisionTest.isVisible) View.GONE else View.VISIBLE
                binding.action.setImageResource(if (binding.rvMyRevisionTest.isVisible) R.drawable.ic_baseline_arrow_right_24 else R.drawable.ic_baseline_arrow_drop_down_24)

            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so any open groups collapse again.
     */
    fun changeList(list: List<MyPaidRevisionTestGroup>) {
        this.list = list
        notifyDataSetChanged()
    }
}
