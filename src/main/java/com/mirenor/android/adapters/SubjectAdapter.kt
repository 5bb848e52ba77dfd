/*
 * Shows subjects as cards with a picture, a name and a total topic count, and leads from a tapped
 * card to SubjectActivity for one of its divisions. With several divisions, a dialog hosts a
 * SubjectDivisionAdapter whose callback opens the chosen division and closes the dialog.
 * setSubjectDivision is the single path that starts SubjectActivity, passing the division as JSON
 * under "subject_division".
 */
package com.mirenor.android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogSubDivisionBinding
import com.mirenor.android.databinding.RowSubjectHomeBinding
import com.mirenor.android.models.Subject
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.ui.home.SubjectActivity
import com.squareup.picasso.Picasso

/**
 * The context must be an Activity because the dialog layout is inflated with its layoutInflater
 * and the dialog is built on it.
 */
class SubjectAdapter(val context: Activity, var list: List<Subject>) : RecyclerView.Adapter<SubjectAdapter.SubjectHolder>() {
    inner class SubjectHolder(val binding: RowSubjectHomeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Subject) {
            binding.name.text = obj.name
            Picasso.get()
                    .load(BASE_URL_IMAGES + obj.picture)
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop()
                    .fit()
                    .into(binding.picture)

            // Sums topics over all divisions. For example, divisions with 3 and 5 topics show "8
            // Topics". A missing division list or topic count counts as zero.
            binding.topics.text = "${obj.subject_divisions.orEmpty().sumOf { it.topic_count ?: 0 }} Topics"

            // A single division opens directly, several are offered in a dialog
            binding.root.setOnClickListener {
                // Covers both a null and an empty division list. Past this check the list has at
                // least one entry, so the size 1 and greater-than-1 branches cover every case.
                if (obj.subject_divisions.isNullOrEmpty())
                    Toast.makeText(context, "No Sub Divisions", Toast.LENGTH_SHORT).show()
                else {
                    if (obj.subject_divisions?.size!! == 1)
                        setSubjectDivision(obj.subject_divisions?.first()!!)
                    else if (obj.subject_divisions?.size!! > 1) {
                        // This binding shadows the row binding inside the listener and refers to
                        // the dialog layout.
                        val binding = DialogSubDivisionBinding.inflate(context.layoutInflater, null, false)
                        val alertDialog = MaterialAlertDialogBuilder(context).setView(binding.root).create()

                        // The list adapter is attached after the dialog is shown, and setting it
                        // fills the dialog's list.
                        alertDialog.show()

                        // On a tap, the division is opened first and then the dialog is dismissed,
                        // so the dialog never stays over the new screen.
                        val adapter = SubjectDivisionAdapter(context, obj.subject_divisions!!) {
                            setSubjectDivision(it)
                            alertDialog.dismiss()
                        }
                        binding.rvSubjectDivision.adapter = adapter
                        // Cancel only closes the dialog and opens nothing.
                        binding.btnCancel.setOnClickListener {
                            alertDialog.dismiss()
                        }
                    }
                }
            }
        }
    }

    private fun setSubjectDivision(obj: SubjectDivision) {
        // The whole division is serialized, and SubjectActivity must read it back from the
        // "subject_division" extra.
        context.startActivity(Intent(context, SubjectActivity::class.java).putExtra("subject_division", Gson().toJson(obj)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectHolder {
        return SubjectHolder(RowSubjectHomeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: SubjectHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Subject>) {
        this.list = list
        // The list reference is kept as given, and all rows are redrawn.
        notifyDataSetChanged()
    }
}
