/*
 * Lists the "For Me" categories, each row holding its own nested list of resources. Every bind
 * builds a fresh ResourceAdapter for that category and passes it the refresh callback. The
 * view-more action opens the full list for that category.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.databinding.RowResourcesCategoriesBinding

class ResourceCategoryForMeAdapter(
        val context: AppCompatActivity,
        var list: List<ResourceCategory>,
        val refresh: () -> Unit
) :
        RecyclerView.Adapter<ResourceCategoryForMeAdapter.ResourceCategoryHolder>() {

    inner class ResourceCategoryHolder(val binding: RowResourcesCategoriesBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: ResourceCategory) {
            // Requires resources to be non-null; a category with null resources throws on bind.
            // The lambda forwards the nested adapter's callback to this adapter's refresh.
            val adapter = ResourceAdapter(context, obj.resources!!) { refresh() }
            binding.rvResource.adapter = adapter
            binding.name.text = obj.name
            binding.actionViewMore.setOnClickListener {
                // The "for_me" extra travels with the category JSON so the target screen knows the
                // list came from this section.
                context.startActivity(Intent(context, AllTeacherResourcesActivity::class.java)
                        .putExtra("for_me", "For Me").putExtra("category", Gson().toJson(obj)))
            }

            // Tapping the row itself does nothing; only the view-more action navigates.
            binding.root.setOnClickListener { }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceCategoryHolder {
        val binding =
                RowResourcesCategoriesBinding.inflate(LayoutInflater.from(context), parent, false)
        return ResourceCategoryHolder(binding)
    }

    override fun onBindViewHolder(holder: ResourceCategoryHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<ResourceCategory>) {
        this.list = list
        notifyDataSetChanged()
    }
}
