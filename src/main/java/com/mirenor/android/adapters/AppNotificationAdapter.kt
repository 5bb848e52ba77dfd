/*
 * Shows a list of AppNotification records in a RecyclerView, one inflated row per record with its
 * title, description and display time. Rows read straight from the list field, so callers swap
 * content through changeList rather than by editing that list.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowAppNotificationBinding
import com.mirenor.android.models.AppNotification

class AppNotificationAdapter(val context: Context, var list: List<AppNotification>) : RecyclerView.Adapter<AppNotificationAdapter.AppNotificationHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppNotificationHolder {
        return AppNotificationHolder(RowAppNotificationBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: AppNotificationHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the reference instead of diffing, so notifyDataSetChanged rebinds every visible
     * row; an empty list leaves the view with no rows.
     */
    fun changeList(list: List<AppNotification>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class AppNotificationHolder(val binding: RowAppNotificationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: AppNotification) {
            binding.name.text = obj.title
            binding.description.text = obj.description
            binding.date.text = obj.display_time
            binding.root.setOnClickListener {

            }
        }
    }
}
