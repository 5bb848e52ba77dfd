/*
 * Shows each subject as a row with its name and a picture, and a tap on a row leads to
 * TeacherResourceListV2Activity for one of that subject's divisions. A subject with one division
 * opens the activity at once. A subject with several divisions first shows a dialog listing them
 * through SubjectDivisionAdapter. Every launch goes through setSubjectDivision, which sends the
 * adapter's fixed objCategory together with the chosen division. changeList swaps the whole
 * subject list.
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
import com.mirenor.android.databinding.RowResourceSubjectV2Binding
import com.mirenor.android.models.Subject
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceListV2Activity
import com.squareup.picasso.Picasso

class TeacherResourceSubjectAdapter(
    val context: Activity,
    var list: List<Subject>,
    var objCategory: ResourceCategory
) :
    RecyclerView.Adapter<TeacherResourceSubjectAdapter.TeacherResourceSubjectHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherResourceSubjectHolder {
        val binder = RowResourceSubjectV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return TeacherResourceSubjectHolder(binder)
    }

    override fun onBindViewHolder(holder: TeacherResourceSubjectHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }



    /**
     * Both the single-division tap and the dialog's pick callback end here. The category and the
     * division go as Gson JSON strings under the keys "category" and "subject_division", so the
     * receiving activity must read those keys and parse the same model types.
     */
    internal fun setSubjectDivision(obj: SubjectDivision) {
                    context.startActivity(
                        Intent(context, TeacherResourceListV2Activity::class.java)
                            .putExtra("category", Gson().toJson(objCategory))
                            .putExtra("subject_division", Gson().toJson(obj))
                    )
    }

    inner class TeacherResourceSubjectHolder(val binding: RowResourceSubjectV2Binding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Subject) {

            binding.name.text = obj.name
            // The URL is BASE_URL_IMAGES with obj.picture appended. fit() waits for the ImageView
            // to be measured, and centerCrop fills it without distortion.
            Picasso.get().load(BASE_URL_IMAGES + obj.picture)
                .placeholder(R.drawable.image_place_holder)
                .centerCrop()
                .fit()
                .into(binding.picture)



            // The listener captures this row's obj, and each bind replaces it, so a recycled row
            // acts on its current subject.
            binding.root.setOnClickListener {

                // The division count picks the path. With 0 or null divisions a toast appears and
                // nothing opens. With 1 the activity opens directly. With 3 a dialog lists all
                // three.
                if (obj.subject_divisions.isNullOrEmpty()) {
                    Toast.makeText(context, "No Sub Divisions", Toast.LENGTH_SHORT).show()
                } else if (obj.subject_divisions.size == 1) {
                    setSubjectDivision(obj.subject_divisions.first())
                } else if (obj.subject_divisions.size > 1) {
                    val bindingDialog = DialogSubDivisionBinding.inflate(context.layoutInflater, null, false)

                    val dialog = MaterialAlertDialogBuilder(context)
                        .setView(bindingDialog.root)
                        .create()
                    // The dialog is shown before its RecyclerView gets an adapter, and the list
                    // fills in once the adapter is set below.
                    dialog.show()

                    // Choosing a division launches the activity first and then closes the dialog.
                    val adapter = SubjectDivisionAdapter(context, obj.subject_divisions) {
                        setSubjectDivision(it)
                        dialog.dismiss()
                    }
                    bindingDialog.rvSubjectDivision.adapter = adapter
                    bindingDialog.btnCancel.setOnClickListener{
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Only the list reference is replaced, and every row is redrawn.
     */
    fun changeList(list: List<Subject>) {
        this.list = list
        notifyDataSetChanged()
    }
}
