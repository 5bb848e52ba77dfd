/*
 * Shows scanned files as thumbnails that the user can remove. The adapter keeps the caller's own
 * MutableList, so addFile and the remove button change that same list object, and func runs after
 * each removal so the owner can react.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowPdfScanBinding
import com.squareup.picasso.Picasso
import java.io.File

class PdfScansAdapter(val context: Context, var list: MutableList<File>, val func: () -> Unit) : RecyclerView.Adapter<PdfScansAdapter.FaqHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqHolder {
        val binding = RowPdfScanBinding.inflate(LayoutInflater.from(context), parent, false)
        return FaqHolder(binding)
    }

    override fun onBindViewHolder(holder: FaqHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: MutableList<File>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun addFile(file: File) {
        this.list.add(file)
        notifyDataSetChanged()
    }

    inner class FaqHolder(val binding: RowPdfScanBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: File) {
            // fit waits until the image view is measured, then scales the file's image to its
            // size; centerCrop fills it and cuts off the overflow.
            Picasso.get().load(obj).centerCrop().fit().into(binding.picture);
            binding.getRoot().setOnClickListener {
            }

            binding.btnRemove.setOnClickListener {
                // The position is read at click time, not at bind time, since earlier removals
                // shift the rows; NO_POSITION means the holder is no longer tied to an item.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                list.removeAt(position)
                notifyItemRemoved(position)
                func.invoke()
            }
        }
    }
}
