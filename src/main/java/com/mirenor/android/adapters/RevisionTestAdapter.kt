/*
 * Shows revision tests as rows whose button either starts a purchase or opens the test. The
 * adapter holds the current list, and changeList replaces it and redraws every row. Each bind
 * calls displayViews, which sets the title, picks the button label and background from whether
 * payment is null, and wires the tap and long-press handlers. A purchase goes to the hosting
 * context only when it implements PrimePaymentListener. Opening a test serializes the item to JSON
 * and passes it in an Intent extra under "test".
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.google.gson.Gson
import com.mirenor.android.R
import com.mirenor.android.databinding.RowRevisionTestsBinding
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.models.RevisionTest
import com.mirenor.android.ui.home.revision_tests.RevisionTestPreviewActivity
import java.util.Locale

class RevisionTestAdapter(val context: Context, var list: List<RevisionTest>) : RecyclerView.Adapter<RevisionTestAdapter.RevisionTestHolder>() {
    inner class RevisionTestHolder(val binding: RowRevisionTestsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: RevisionTest) {

            binding.title.text = obj.title

            // A null payment means the test is not bought. Any non-null payment, whatever it
            // holds, counts as bought.
            if (obj.payment == null) {
                binding.buttonPay.text = "Buy at UGX 500"
                binding.buttonPay.setBackgroundResource(R.drawable.buy_button_background)
            } else {
                binding.buttonPay.text = "Open Test"
                binding.buttonPay.setBackgroundResource(R.drawable.bought_button_background)
            }

            binding.buttonPay.setOnClickListener {
                // The label and the tap action read the same bound item, so they agree until the
                // row is rebound to another test.
                if (obj.payment == null) {
                    // When the context does not implement PrimePaymentListener, tapping an unpaid
                    // test does nothing.
                    if (context is PrimePaymentListener) {
                        // The price 500.00 is repeated in the button label above, so both must
                        // change together.
                        context.payAction(obj.id.toString(), "Revision Test", 500.00)
                    }
                } else {
                    openTest(obj)
                }
            }

            // Long press creates an invite link for the test
            binding.root.setOnLongClickListener {
                openRevisionTest(obj)
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }
        }
    }

    /**
     * Locale.ROOT keeps the uppercased title the same on every device locale. A null title becomes
     * the text "null REVISION TEST" through the string template.
     */
    private fun openRevisionTest(obj: RevisionTest) {
        generateDynamicLink(context,
                "revision_test",
                obj.id.toString(),
                "${obj.title?.uppercase(Locale.ROOT)} REVISION TEST",
                "Revision Test Invite"
        )
    }

    private fun openTest(obj: RevisionTest) {
        // The receiving activity gets the whole test as JSON and must parse it back into a
        // RevisionTest.
        context.startActivity(Intent(context, RevisionTestPreviewActivity::class.java).putExtra("test", Gson().toJson(obj)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RevisionTestHolder {
        return RevisionTestHolder(RowRevisionTestsBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RevisionTestHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the given list reference as is, and notifyDataSetChanged rebinds all visible rows.
     */
    fun changeList(list: List<RevisionTest>) {
        this.list = list
        notifyDataSetChanged()
    }
}
