/*
 * Shows a list of level strings in a RecyclerView, one row each. Tapping a row opens
 * ExpertForumListActivity with that string as the "level" extra, then passes the same string to
 * func.
 */
package com.mirenor.android.ui.home.expert_forum.forums

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowLevelClassPickerBinding

class ExpertForumLevelAdapter(
    val context: Context,
    var list: List<String>,
    val func: (String) -> Unit
) :
    RecyclerView.Adapter<ExpertForumLevelAdapter.ExpertForumLevelPickerHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExpertForumLevelPickerHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return ExpertForumLevelPickerHolder(
            RowLevelClassPickerBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ExpertForumLevelPickerHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the given list reference as it is and rebinds every row, with no per-item diff.
     */
    fun changeList(list: List<String>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ExpertForumLevelPickerHolder(val binding: RowLevelClassPickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: String) {
            binding.levelName.text = obj
            // Set again on each bind, so a recycled holder always uses its current string.
            binding.root.setOnClickListener {
                context.startActivity(
                    Intent(context, ExpertForumListActivity::class.java).putExtra(
                        "level",
                        obj
                    )
                )
                // Runs after startActivity has been called.
                func(obj)
            }
        }
    }
}
