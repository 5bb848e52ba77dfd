/*
 * Lists the classes of one level. The class whose id matches the stored user's level_class is
 * highlighted, and a tap on a row passes its class to func. LevelPickerAdapter nests it inside
 * each expanded level row.
 */
package com.mirenor.android.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowLevelClassPickerBinding
import com.mirenor.android.models.LevelClass
import com.mirenor.android.storage.AppPreferences

class LevelClassPickerAdapter(
    val context: Context,
    var list: List<LevelClass>,
    val func:(LevelClass)->Unit
) : RecyclerView.Adapter<LevelClassPickerAdapter.LevelClassPickerHolder>() {
    /**
     * Read once when the adapter is built, so the highlight does not move after a pick until a new
     * adapter is made.
     */
    val lc = AppPreferences(context).user_2?.level_class

    inner class LevelClassPickerHolder(val binding: RowLevelClassPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: LevelClass) {
            binding.levelName.text = obj.full_name
            // Classes are matched by id. When the user has no stored class, every row is inactive.
            binding.bg.setBackgroundResource(if(obj.id == lc?.id) R.drawable.bg_class_picker_active else R.drawable.bg_class_picker_inactive)
            binding.root.setOnClickListener {
                // This adapter does nothing more with the pick; what happens next is up to func.
                func(obj)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: List<LevelClass>) {
        this.list = list
        // Every row is rebound, and each highlight is checked again against the class stored at
        // construction.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelClassPickerHolder {
        return LevelClassPickerHolder(RowLevelClassPickerBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: LevelClassPickerHolder, position: Int) {
        val current = list[position]
        holder.displayViews(current)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
