/*
 * Shows wallet transactions in RecyclerView rows, each with the amount in UGX, its type, a line
 * naming the paid item and the payer, and a display time. changeList swaps in a new list and
 * redraws all rows.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowWalletTransactionBinding
import com.mirenor.android.models.WalletTransaction

class AffiliateWalletTransactionAdapter(val context: Context, var list: MutableList<WalletTransaction>) :
    RecyclerView.Adapter<AffiliateWalletTransactionAdapter.WalletTransactionHolder>() {

    inner class WalletTransactionHolder(val binding:RowWalletTransactionBinding): RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: WalletTransaction){
            binding.paymentSource.text = "UGX ${obj.amount}"
            binding.title.text = obj.transaction_type
            binding.amount.text = "From ${obj.payment_item} Payment by ${obj.first_name} ${obj.last_name}"
            binding.date.text = obj.display_time

            binding.root.setOnClickListener {
            }

        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletTransactionHolder {
        return WalletTransactionHolder(RowWalletTransactionBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Each bind fully rewrites the row's texts, so recycled holders show no stale data.
     */
    override fun onBindViewHolder(holderNormal: WalletTransactionHolder, position: Int) {
        holderNormal.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The !! makes a null list throw NullPointerException here; a non-null list is kept as given
     * and every row is redrawn.
     */
    fun changeList(list: MutableList<WalletTransaction>?) {
        this.list = list!!
        notifyDataSetChanged()
    }

}
