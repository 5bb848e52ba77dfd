/*
 * Shows subscription packages in a RecyclerView, with one inflated row binding per holder, and
 * reports a tapped package through the constructor callback. The adapter reads the mutable list
 * field on every bind and count. Replacing that list through changeList and then redrawing
 * everything keeps positions and size in step.
 */
package com.mirenor.android.ui.home.expert_forum.subscription_packages

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mirenor.android.databinding.RowExpertForumSubscriptionPackagesBinding

class ExpertForumSubscriptionPackageAdapter(
    val context: Context,
    var list: List<ExpertForumSubscriptionPackage>,
    val func:(obj:ExpertForumSubscriptionPackage)->Unit
) : RecyclerView.Adapter<ExpertForumSubscriptionPackageAdapter.ExpertForumSubscriptionPackageHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExpertForumSubscriptionPackageHolder {
         val binding: RowExpertForumSubscriptionPackagesBinding =
            RowExpertForumSubscriptionPackagesBinding.inflate(LayoutInflater.from(context), parent, false)

         return ExpertForumSubscriptionPackageHolder(binding)
    }

    override fun onBindViewHolder(holder: ExpertForumSubscriptionPackageHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Swaps in a whole new list and redraws every row without any per-item diff, so passing an
     * empty list clears the view.
     */
    fun changeList(list: List<ExpertForumSubscriptionPackage>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ExpertForumSubscriptionPackageHolder(val binding: RowExpertForumSubscriptionPackagesBinding) :
        RecyclerView.ViewHolder(binding.root){
            fun displayViews(obj: ExpertForumSubscriptionPackage){
                binding.name.setText(obj.name)
                // For example, an amount of 50000 shows as UGX 50000, with no grouping separators.
                binding.amount.setText("UGX ${obj.amount}")

                binding.duration.setText("${obj.days.toString()} Days ")

                // The listener is set again on each bind, so a recycled row always reports the
                // package it now shows.
                binding.root.setOnClickListener {
                    func.invoke(obj)
                }
            }
        }
}
