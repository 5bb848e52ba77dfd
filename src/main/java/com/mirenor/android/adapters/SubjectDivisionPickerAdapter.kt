/*
 * Shows each SubjectDivision as a RecyclerView row with its name. A tap on a row opens
 * LessonObjectivesTestsActivity with that division as Gson JSON under the "subject_division"
 * extra, then passes the same division to func. changeList swaps the backing list and redraws
 * every row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.databinding.RowLevelClassPickerBinding
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.ui.home.lesson_tests.LessonObjectivesTestsActivity

class SubjectDivisionPickerAdapter(val context: Context, var list: List<SubjectDivision>, val func: (SubjectDivision) -> Unit): RecyclerView.Adapter<SubjectDivisionPickerAdapter.LevelClassPickerHolder>() {

    inner class LevelClassPickerHolder(val binding: RowLevelClassPickerBinding): RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: SubjectDivision) {
            binding.levelName.text = obj.name
            binding.root.setOnClickListener {
                // The receiving activity has to parse this JSON string back into a
                // SubjectDivision. The activity is started before func runs, so func's work
                // happens after the navigation request.
                context.startActivity(Intent(context, LessonObjectivesTestsActivity::class.java).putExtra("subject_division", Gson().toJson(obj)))
                func(obj)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelClassPickerHolder {
        return LevelClassPickerHolder(RowLevelClassPickerBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: LevelClassPickerHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<SubjectDivision>) {
        this.list = list
        notifyDataSetChanged()
    }
}
