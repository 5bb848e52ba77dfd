/*
 * A RecyclerView adapter with one row per term, showing the term's name above a nested list of
 * that term's resources. changeList replaces the whole list and redraws every row. The refresh
 * callback from the owner is passed into each nested ResourceAdapter, so an action on any resource
 * reaches the owner the same way.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowTermWithResourcesBinding
import com.mirenor.android.models.Term
import com.mirenor.android.storage.AppPreferences

class TermResourceAdapter(val context: AppCompatActivity, var list: List<Term>, val refresh: () -> Unit): RecyclerView.Adapter<TermResourceAdapter.ResourceHolder> () {

    /**
     * Read from preferences once, when the adapter is constructed.
     */
    val user = AppPreferences(context).user_2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceHolder {
        val binding = RowTermWithResourcesBinding.inflate(LayoutInflater.from(context), parent, false)
        return ResourceHolder(binding)
    }

    override fun onBindViewHolder(holder: ResourceHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * notifyDataSetChanged rebinds every visible row, and that also rebuilds each nested adapter.
     */
    fun changeList(list: List<Term>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ResourceHolder(val binding: RowTermWithResourcesBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Term) {
            binding.term.text = obj.name

            // A new nested adapter is built on every bind. Each term's resources must be non-null
            // or binding throws. Its callback forwards to this adapter's refresh.
            binding.rvResources.adapter = ResourceAdapter(context, obj.resources!!) {
                refresh()
            }
        }

    }

}
