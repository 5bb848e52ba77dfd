/*
 * Lists forum members in a RecyclerView, each row showing the person's picture, full name and role
 * label, with no tap handling. The rows are bound from list by position, and changeList replaces
 * that list and refreshes every row.
 */
package com.mirenor.android.ui.home.expert_forum.members

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowForumMembersBinding
import com.mirenor.android.models.ExpertForumUser
import com.squareup.picasso.Picasso

class ExpertMembersAdapter(
    val context: Context,
    var list: List<ExpertForumUser>,
    val func: (id: String) -> Unit
) :
    RecyclerView.Adapter<ExpertMembersAdapter.ExpertMembersHolder>() {

    inner class ExpertMembersHolder(val binding:RowForumMembersBinding):RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: ExpertForumUser) {
            Picasso.get().load("$BASE_URL_IMAGES${obj.person?.picture}")
                .placeholder(R.drawable.avator).centerCrop().fit().into(binding.picture)
            // Uses only the nested person's names, so the text is built from person.first_name and
            // person.last_name joined by a space.
            binding.name.text="${obj.person?.first_name} ${obj.person?.last_name}"
            // Maps "teaching_mobilizer" to "TM" and leaves other types unchanged.
            binding.type.text=getPreferredExpertType(obj.type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertMembersHolder {
        return ExpertMembersHolder(RowForumMembersBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: ExpertMembersHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<ExpertForumUser>) {
        this.list=list
        notifyDataSetChanged()
    }


}
