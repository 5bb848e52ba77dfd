/*
 * Lists permanent coupons, each with the holder's name, transaction total, transaction count and
 * status, plus two seek bars that show progress toward thresholds read from app settings. The init
 * block reads both thresholds once, when the adapter is built, so a later change to those settings
 * only shows in a new adapter. Each bind scales the coupon's figures against these thresholds and
 * tints both bars with the same two colours.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.databinding.RowPermanentCouponBinding
import com.mirenor.android.models.PermanentCoupon
import com.mirenor.android.storage.AppPreferences

class PermanentCouponAdapter(val context: Context, var list: List<PermanentCoupon>) : RecyclerView.Adapter<PermanentCouponAdapter.PermanentCouponHolder>() {

    private var permanent_coupon_condition_transactions_sum: Double? = null
    private var permanent_coupon_condition_transactions_count: Double? = null

    init {
        val prefs = AppPreferences(context)
        val permanent_coupon_condition_transactions_sum_str = prefs.getAppSettingsValue("permanent_coupon_condition_transactions_sum")
        permanent_coupon_condition_transactions_sum = if (permanent_coupon_condition_transactions_sum_str != null) permanent_coupon_condition_transactions_sum_str.toDouble() else null

        val permanent_coupon_condition_transactions_count_str = prefs.getAppSettingsValue("permanent_coupon_condition_transactions_count")
        permanent_coupon_condition_transactions_count = if (permanent_coupon_condition_transactions_count_str != null) permanent_coupon_condition_transactions_count_str.toDouble() else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermanentCouponHolder {
        val binding = RowPermanentCouponBinding.inflate(LayoutInflater.from(context), parent, false)
        return PermanentCouponHolder(binding)
    }

    override fun onBindViewHolder(holder: PermanentCouponHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<PermanentCoupon>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class PermanentCouponHolder(val binding: RowPermanentCouponBinding) : RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: PermanentCoupon) {
            binding.name.text = obj.person?.first_name + " " + obj.person?.last_name
            binding.amountInTransactions.text = "Amt Sum: UGX " + obj.amount_in_transactions.toString()
            binding.numberOfTransactions.text = "Txn Count: " + obj.no_of_transactions.toString()
            binding.status.text = "#" + obj.status

            // Progress is the share of the threshold reached, as a percentage truncated by toInt:
            // a sum of 250000 against a threshold of 1000000 gives 0.25 * 100 = 25. Both
            // thresholds must be set by this point, since a null one throws at the !! call.
            binding.seekbarAmountInTransactions.progress = ((obj.amount_in_transactions / permanent_coupon_condition_transactions_sum!!) * 100).toInt()
            binding.seekbarNumberOfTransactions.progress = ((obj.no_of_transactions / permanent_coupon_condition_transactions_count!!) * 100).toInt()

            val outlineColor = Color.parseColor("#fd550e")
            val seekColor = Color.parseColor("#fd6c30")

            // SRC_IN keeps each drawable's shape but paints it in the given colour: the track in
            // one colour, the thumb in the other.
            binding.seekbarAmountInTransactions.progressDrawable.setColorFilter(PorterDuffColorFilter(outlineColor, PorterDuff.Mode.SRC_IN))
            binding.seekbarAmountInTransactions.thumb.setColorFilter(PorterDuffColorFilter(seekColor, PorterDuff.Mode.SRC_IN))

            binding.seekbarNumberOfTransactions.progressDrawable.setColorFilter(PorterDuffColorFilter(outlineColor, PorterDuff.Mode.SRC_IN))
            binding.seekbarNumberOfTransactions.thumb.setColorFilter(PorterDuffColorFilter(seekColor, PorterDuff.Mode.SRC_IN))
        }
    }
}
