/*
 * Displays payment transactions in a RecyclerView, one inflated row per holder. onBindViewHolder
 * passes the item at each position to the holder, which fills the row with the UGX-prefixed
 * amount, item, source and display time; changeList replaces the backing list and redraws every
 * row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowWalletTransactionBinding
import com.mirenor.android.models.PaymentTransaction

class PaymentTransactionAdapter(val context: Context, var list: List<PaymentTransaction>) : RecyclerView.Adapter<PaymentTransactionAdapter.WalletTransactionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTransactionHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row to the parent itself.
        val binding = RowWalletTransactionBinding.inflate(LayoutInflater.from(context), parent, false)
        return WalletTransactionHolder(binding)
    }

    override fun onBindViewHolder(holder: WalletTransactionHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<PaymentTransaction>?) {
        this.list = list!!
        notifyDataSetChanged()
    }

    inner class WalletTransactionHolder(val binding: RowWalletTransactionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: PaymentTransaction) {
            binding.amount.text = "UGX " + obj.amount_paid
            binding.title.text = obj.payment_item
            binding.paymentSource.text = obj.payment_source
            binding.date.text = obj.display_time

            binding.getRoot().setOnClickListener {
            }
        }
    }
}
