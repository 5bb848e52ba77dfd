/*
 * Lists a subject's divisions with name, topic count and picture. A tapped division goes to the
 * func callback, so the creator decides what a tap does: SubjectAdapter opens the division and
 * closes its dialog. The list is fixed at construction because no method replaces it.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.databinding.RowSubjectDivisionBinding
import com.mirenor.android.models.SubjectDivision
import com.squareup.picasso.Picasso

class SubjectDivisionAdapter(
    val context: Context,
    var list: List<SubjectDivision>,
    val func: (SubjectDivision) -> Unit
) :
    RecyclerView.Adapter<SubjectDivisionAdapter.SubjectDivisionHolder>() {
    inner class SubjectDivisionHolder(val binding: RowSubjectDivisionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun displayViews(`object`: SubjectDivision) {

            binding.name.text = `object`.name
            // Unlike SubjectAdapter, which treats a missing count as zero, a null topic_count
            // shows here as "null Topics".
            binding.topics.text = "${`object`.topic_count} Topics"
            // No placeholder is set here, unlike the other adapters.
            Picasso.get().load(BASE_URL_IMAGES + `object`.picture)
                .into(binding.picture)

            binding.root.setOnClickListener {
                // The callback receives the division bound to this row at the time of its last
                // bind.
                func(`object`)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectDivisionHolder {
        return SubjectDivisionHolder(
            RowSubjectDivisionBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SubjectDivisionHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
