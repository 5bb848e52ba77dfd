/*
 * Shows each RevisionTest as a row with its title and, on tap, opens RevisionTestPreviewActivity
 * with the test passed as a JSON string. RecyclerView inflates a row binding in
 * onCreateViewHolder, then onBindViewHolder passes the list item at that position to the holder,
 * which fills the title and sets the click action.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mirenor.android.databinding.RowMyRevisionTestBinding
import com.mirenor.android.models.RevisionTest
import com.mirenor.android.ui.home.revision_tests.RevisionTestPreviewActivity

class MyPaidRevisionTestsAdapter(val context: Context, var list: List<RevisionTest>) : RecyclerView.Adapter<MyPaidRevisionTestsAdapter.MyPaidRevisionTestsHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPaidRevisionTestsHolder {
        return MyPaidRevisionTestsHolder(RowMyRevisionTestBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun onBindViewHolder(holder: MyPaidRevisionTestsHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyPaidRevisionTestsHolder(val binding: RowMyRevisionTestBinding) : RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: RevisionTest){
            binding.title.text = obj.title
            // The listener is replaced on every bind, so a recycled holder opens the test it is
            // currently showing.
            binding.root.setOnClickListener {
                openTest(obj)
            }
        }

        private fun openTest(obj: RevisionTest) {
            // The receiving screen must read the "test" extra as a JSON string and parse it back
            // into a RevisionTest.
            context.startActivity(
                Intent(context, RevisionTestPreviewActivity::class.java).putExtra("test",
                    Gson().toJson(obj))
            )
        }
    }
}
