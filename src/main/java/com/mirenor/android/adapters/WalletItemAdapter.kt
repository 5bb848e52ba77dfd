/*
 * Shows wallet cards in a RecyclerView, each with balance, type, account number, time and a
 * background picture, and opens a screen chosen by wallet type when a card is tapped. The holding
 * activity inflates the rows and also launches those screens with startForResult, passing the
 * wallet as JSON under "wallet_item". The startForResult callback runs the owner's refresh
 * function, so the owner can reload data and hand a new list to changeList.
 */
package com.mirenor.android.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowWalletsBinding
import com.mirenor.android.models.WalletItem
import com.mirenor.android.ui.home.affiliate.AffiliateActivity
import com.mirenor.android.ui.home.teacher.TeacherActivity
import com.mirenor.android.ui.home.wallet.ExpertWalletActivity
import com.mirenor.android.ui.home.wallet.ResourceWalletActivity
import com.mirenor.android.ui.home.wallet.WalletActivity
import com.squareup.picasso.Picasso

class WalletItemAdapter(
    val context: AppCompatActivity,
    var list: List<WalletItem>,
    var refresh: () -> Unit) : RecyclerView.Adapter<WalletItemAdapter.WalletsHolder>() {

    inner class WalletsHolder(val binding: RowWalletsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: WalletItem) {
            // The balance appears unformatted after a currency prefix, so a balance of 5000 gives
            // "UGX 5000".
            binding.balance.text = "UGX ${obj.balance}"
            // The suffix is added before uppercasing, so type "teacher" shows as "TEACHER WALLET".
            binding.type.text = "${obj.type} Wallet".uppercase()
            binding.accountNumber.text = obj.account_number
            binding.createdAt.text = obj.display_time

            // Values starting with "http" load as given, and other paths are joined to
            // BASE_URL_IMAGES. The avatar drawable shows until the load finishes.
            if (obj.picture != null && obj.picture!!.isNotEmpty()) {
                Picasso.get()
                    .load(if(obj.picture!!.startsWith("http")) obj.picture else BASE_URL_IMAGES + obj.picture)
                    .placeholder(R.drawable.avator)
                    .centerCrop()
                    .fit()
                    .into(binding.background)
            } else {
                // Rows are recycled, so any pending load from an earlier item is cancelled first.
                // Otherwise it could finish later and overwrite the default card image.
                Picasso.get().cancelRequest(binding.background)
                binding.background.setImageResource(R.drawable.prime_learn_wallet_card_70)
            }

            // Open the screen for this wallet type and refresh the list when it returns
            binding.root.setOnClickListener {
                // Matching is exact and case-sensitive, so a type outside these five leaves the
                // tap without effect.
                if (obj.type == "general") {
                    context.startForResult(Intent(context, WalletActivity::class.java).putExtra("wallet_item", Gson().toJson(obj))) { refresh.invoke() }
                } else if (obj.type == "affiliate") {
                    context.startForResult(Intent(context, AffiliateActivity::class.java).putExtra("wallet_item", Gson().toJson(obj))) { refresh.invoke() }
                } else if (obj.type == "teacher") {
                    context.startForResult(Intent(context, TeacherActivity::class.java).putExtra("wallet_item", Gson().toJson(obj))) { refresh.invoke() }
                } else if (obj.type == "expert") {
                    context.startForResult(Intent(context, ExpertWalletActivity::class.java).putExtra("wallet_item", Gson().toJson(obj))) { refresh.invoke() }
                } else if (obj.type == "resource") {
                    context.startForResult(Intent(context, ResourceWalletActivity::class.java).putExtra("wallet_item", Gson().toJson(obj))) { refresh.invoke() }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletsHolder {
        val itemBinding = RowWalletsBinding.inflate(LayoutInflater.from(context), parent, false)
        return WalletsHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: WalletsHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the whole list and redraws every row, since no diff against the old list is
     * computed.
     */
    fun changeList(list: List<WalletItem>) {
        this.list = list
        this.notifyDataSetChanged()
    }
}
