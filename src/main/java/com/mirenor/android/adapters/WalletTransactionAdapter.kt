/*
 * Lists wallet transactions in a RecyclerView, one row per item showing the amount with a UGX
 * prefix, the transaction type and the display time. Rows are bound directly from the list held in
 * the adapter, which the owner replaces through changeList.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowWalletTransactionBinding
import com.mirenor.android.models.WalletTransaction

class WalletTransactionAdapter(val context: Context, var list: List<WalletTransaction>) : RecyclerView.Adapter<WalletTransactionAdapter.WalletTransactionHolder>() {

    inner class WalletTransactionHolder(val binding: RowWalletTransactionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: WalletTransaction) {
            binding.amount.text = "UGX ${obj.amount}"
            binding.title.text = obj.transaction_type
            binding.date.text = obj.display_time

            // Rows are clickable but have no action
            binding.root.setOnClickListener {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTransactionHolder {
        val itemBinding = RowWalletTransactionBinding.inflate(LayoutInflater.from(context), parent, false)
        return WalletTransactionHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: WalletTransactionHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Expects a non-null list, because null throws NullPointerException at the !! before the
     * adapter changes. Every row is then redrawn, as no diff is computed.
     */
    fun changeList(list: List<WalletTransaction>?) {
        this.list = list!!
        this.notifyDataSetChanged()
    }
}
