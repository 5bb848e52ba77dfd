/*
 * Lists ResourceSubCategory rows with a name and an optional image, which Picasso loads from
 * BASE_URL_IMAGES plus the row's picture path. Tapping a row whose children_count is zero starts
 * TeachersResourcesExploreActivity with the category as Gson JSON under "sub_category". Any other
 * children_count goes to func instead. changeList replaces the list and redraws all rows.
 */
package com.mirenor.android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowResourceSubjectV2Binding
import com.mirenor.android.ui.home.teacher_resources.ResourceSubCategory
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesExploreActivity
import com.squareup.picasso.Picasso

class TeacherResourceExploreSubCategoryAdapter(val context: Activity, var list: List<ResourceSubCategory>, val func: (ResourceSubCategory) -> Unit): RecyclerView.Adapter<TeacherResourceExploreSubCategoryAdapter.TeacherResourceSubjectHolder>() {

    inner class TeacherResourceSubjectHolder(val binding: RowResourceSubjectV2Binding): RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: ResourceSubCategory) {
            binding.name.text = obj.name
            // Null and empty picture paths both hide the image view, so those rows take no image
            // space. Visibility is set in both branches because a recycled holder may still carry
            // the other state.
            if (obj.picture.isNullOrEmpty()) {
                binding.picture.visibility = View.GONE
            } else {
                binding.picture.visibility = View.VISIBLE
                // The placeholder shows while the image loads. fit() sizes the request to the
                // view's measured bounds, and centerCrop fills those bounds without distortion.
                Picasso.get().load(BASE_URL_IMAGES + obj.picture)
                    .placeholder(R.drawable.image_place_holder).centerCrop().fit()
                    .into(binding.picture)
            }
            binding.root.setOnClickListener {
                // Categories without children open the explorer; the rest go to the caller
                if (obj.children_count == 0) {
                    context.startActivity(Intent(context, TeachersResourcesExploreActivity::class.java).putExtra("sub_category", Gson().toJson(obj)))
                } else {
                    func(obj)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherResourceSubjectHolder {
        return TeacherResourceSubjectHolder(RowResourceSubjectV2Binding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: TeacherResourceSubjectHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<ResourceSubCategory>) {
        this.list = list
        notifyDataSetChanged()
    }
}
