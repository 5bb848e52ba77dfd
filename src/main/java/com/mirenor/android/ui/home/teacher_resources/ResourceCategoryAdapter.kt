/*
 * Lists resource categories as rows showing a picture and a name. Tapping a row serializes that
 * category to JSON and opens one of two explore screens, chosen by the category's type. The
 * adapter holds a replaceable list reference, and changeList swaps it and redraws every row.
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
import com.mirenor.android.databinding.RowResourceCategoryBinding
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesExploreActivity
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesSubCategoryExploreActivity
import com.squareup.picasso.Picasso

class ResourceCategoryAdapter(val context: Context, var list: List<ResourceCategory>) :
        RecyclerView.Adapter<ResourceCategoryAdapter.ResourceCategoryHolder>() {

    inner class ResourceCategoryHolder(val binding: RowResourceCategoryBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: ResourceCategory) {
            // The URL joins ROOT_IP and the picture path with a slash; a null picture becomes the
            // literal text "null" in the path, so the placeholder stays visible.
            Picasso.get().load("${ROOT_IP}/${obj.picture}")
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop().fit()
                    .into(binding.picture)
            binding.name.text = obj.name
            binding.root.setOnClickListener {
                // Only the exact string "has_sub_categories" goes to the sub-category screen; null
                // or any other type opens the flat explore screen.
                if (obj.type == "has_sub_categories") {
                    // The whole object, including its resources list, is sent as JSON, so the
                    // receiving screen gets the category without fetching it again.
                    context.startActivity(Intent(context, TeachersResourcesSubCategoryExploreActivity::class.java)
                            .putExtra("category", Gson().toJson(obj)))
                } else {
                    context.startActivity(Intent(context, TeachersResourcesExploreActivity::class.java)
                            .putExtra("category", Gson().toJson(obj)))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceCategoryHolder {
        val binding = RowResourceCategoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ResourceCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: ResourceCategoryHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the reference without diffing, so every visible row is rebound.
     */
    fun changeList(list: List<ResourceCategory>) {
        this.list = list
        notifyDataSetChanged()
    }
}
