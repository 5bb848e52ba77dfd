/*
 * Lists AppSetting records as rows that pair a setting's name with its value plus a unit picked
 * from its type. Nothing in this adapter notifies the view when list changes, so the rows shown
 * come from the list given at construction.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowAppSettingsBinding
import com.mirenor.android.models.AppSetting

class AppSettingAdapter(val context: Context, var list: List<AppSetting>) : RecyclerView.Adapter<AppSettingAdapter.AppSettingHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppSettingHolder {
        return AppSettingHolder(RowAppSettingsBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: AppSettingHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class AppSettingHolder(val binding: RowAppSettingsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: AppSetting) {
            binding.name.text = obj.setting_name
            // The unit follows a space: value 10 with type "percentage" renders "10 %", and "days"
            // gives "10 Days"; any unrecognised type gets an empty suffix, leaving a trailing
            // space.
            binding.value.text = "${obj.setting_value} ${
                when (obj.setting_type) {
                    "percentage" -> "%"
                    "days" -> "Days"
                    "currency" -> "UGX"
                    "seconds" -> "Seconds"
                    else -> ""
                }
            }"
            binding.root.setOnClickListener {

            }
        }
    }
}
