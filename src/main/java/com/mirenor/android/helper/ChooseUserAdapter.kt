/*
 * Shows user types as rows with a picture and a name, and passes the tapped row's item to func.
 */
package com.mirenor.android.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowUserTypesBinding

class ChooseUserAdapter(
    val context: Context,
    var list: MutableList<ChooseUser>,
    val func: (obj:ChooseUser)-> Unit
) : RecyclerView.Adapter<ChooseUserAdapter.ChooseUserHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseUserHolder {
        return ChooseUserHolder(RowUserTypesBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        ))
    }

    override fun onBindViewHolder(holder: ChooseUserHolder, position: Int) {
        // The item is looked up by position at bind time, so changes to list appear only after the
        // adapter is notified.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ChooseUserHolder(val binding: RowUserTypesBinding) : RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj:ChooseUser){
            binding.apply {
                picture.setImageResource(obj.drawable)
                name.text = obj.name
                // The listener is set again on every bind, so a recycled row reports the item it
                // shows now, not the one it showed before.
                root.setOnClickListener{
                    func.invoke(obj)
                }
            }
        }
    }
}
