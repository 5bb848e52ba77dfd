/*
 * Shows a forum's administrators in a RecyclerView, each row loading the person's picture and full
 * name and a role label from getPreferredExpertType. Tapping a row opens that user's expert
 * details through showExpertInformation, except for subscribers. changeList replaces the backing
 * list and redraws every row.
 */
package com.mirenor.android.ui.home.expert_forum.members

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowExpertForumAdministratorsBinding
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.showExpertInformation
import com.squareup.picasso.Picasso

class ExpertAdministratorsAdapter(
    val context: AppCompatActivity,
    var list: List<ExpertForumUser>,
    val func: (id: String) -> Unit
) :
    RecyclerView.Adapter<ExpertAdministratorsAdapter.ExpertAdministratorsHolder>() {

    inner class ExpertAdministratorsHolder(val binding:RowExpertForumAdministratorsBinding):RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: ExpertForumUser) {
            // Picture and name come only from the nested person, so a missing person leaves the
            // placeholder avatar image in place.
            Picasso.get().load("$BASE_URL_IMAGES${obj.person?.picture}")
                .placeholder(R.drawable.avator).centerCrop().fit().into(binding.picture)
            binding.name.text="${obj.person?.first_name} ${obj.person?.last_name}"
            // A raw type of "teacher" is shown as "Instructor", and unknown types are shown as
            // they are.
            binding.type.text=getPreferredExpertType(obj.type)
            binding.root.setOnClickListener {
                // A "subscriber" row ignores taps, while any other type, including a null type,
                // opens the details.
                if (obj.type!="subscriber"){
                    showExpertInformation(context, obj)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertAdministratorsHolder {
        return ExpertAdministratorsHolder(RowExpertForumAdministratorsBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: ExpertAdministratorsHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<ExpertForumUser>) {
        this.list=list
        // Rebinds all rows, since the adapter cannot tell which items changed.
        notifyDataSetChanged()
    }


}
