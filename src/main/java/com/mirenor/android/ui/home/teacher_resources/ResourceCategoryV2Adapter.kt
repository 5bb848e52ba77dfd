/*
 * Displays resource categories as V2 rows with a picture and a name. It routes taps either to the
 * sub-category screen or to the V2 subjects screen. Each target receives the category serialized
 * with Gson. changeList swaps the backing list and rebinds every row.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.R
import com.mirenor.android.ROOT_IP
import com.mirenor.android.databinding.RowResourceCategoryV2Binding
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceSubjectsV2Activity
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesSubCategoryExploreActivity
import com.squareup.picasso.Picasso

/**
 * Same binding and list replacement as ResourceCategoryAdapter, but using the V2 row layout; a
 * category without sub-categories opens the V2 subjects screen.
 */
class ResourceCategoryV2Adapter(val context: Context, var list: List<ResourceCategory>) :
        RecyclerView.Adapter<ResourceCategoryV2Adapter.ResourceCategoryV2Holder>() {

    inner class ResourceCategoryV2Holder(val binding: RowResourceCategoryV2Binding) :
            RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: ResourceCategory) {
            // The URL is ROOT_IP plus a slash plus the picture path; a null picture yields the
            // text "null" in the path, and the placeholder stays in place.
            Picasso.get().load("${ROOT_IP}/${obj.picture}")
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop().fit()
                    .into(binding.picture)
            binding.name.text = obj.name
            binding.root.setOnClickListener {
                // Routing depends only on an exact match with "has_sub_categories". Null type
                // falls through to the subjects screen.
                if (obj.type == "has_sub_categories") {
                    // Both routes use the same "category" extra key, so either screen decodes the
                    // same JSON shape.
                    context.startActivity(Intent(context, TeachersResourcesSubCategoryExploreActivity::class.java)
                            .putExtra("category", Gson().toJson(obj)))
                } else {
                    context.startActivity(Intent(context, TeacherResourceSubjectsV2Activity::class.java)
                            .putExtra("category", Gson().toJson(obj)))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceCategoryV2Holder {
        val binding = RowResourceCategoryV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return ResourceCategoryV2Holder(binding)
    }

    override fun onBindViewHolder(holder: ResourceCategoryV2Holder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * No diffing is done; each call rebinds every visible row.
     */
    fun changeList(list: List<ResourceCategory>) {
        this.list = list
        notifyDataSetChanged()
    }
}
