/*
 * Binds each Resource to one row, showing title, optional sub-category, level, a format icon, a
 * buy or open button and an optional picture. The signed-in user is read once when the adapter is
 * built and decides whether the buy label appears. Tapping a row opens ResourcePreviewActivity
 * with the resource as JSON, and the refresh callback runs when that screen returns a result.
 * changeList swaps in a new list and redraws every row.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.R
import com.mirenor.android.ROOT_IP
import com.mirenor.android.databinding.RowMagicalExamsBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso

class MagicalExamsResourceAdapter(val context: AppCompatActivity, var list: List<Resource>, val refresh: () -> Unit) : RecyclerView.Adapter<MagicalExamsResourceAdapter.MagicalExamsResourceHolder>() {
    val user: Person? = AppPreferences(context).user_2

    inner class MagicalExamsResourceHolder(val binding: RowMagicalExamsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Resource) {
            binding.title.text = obj.title
            binding.summary.text = obj.resource_sub_category_name
            // A null or empty sub-category name hides the summary line.
            binding.summary.visibility = if (obj.resource_sub_category_name?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // A null level is passed as an empty string.
            binding.level.text = removeUnderscoresAndCapitalize(obj.level ?: "")
            // Any format outside these six, including null, gets the question-mark icon.
            binding.format.setImageResource(
                when (obj.format) {
                    "document_not_pdf" -> R.drawable.icons8_document_100
                    "document_pdf" -> R.drawable.icons8_pdf_100px
                    "picture" -> R.drawable.icons8_picture_100
                    "zip" -> R.drawable.icons8_winrar_100
                    "audio" -> R.drawable.icons8_microphone
                    "video" -> R.drawable.icons8_video_100
                    else -> R.drawable.icons8_question_mark_100px
                }
            )

            // Buy is shown only with no payment, a different owner and a non-zero amount; for
            // example payment null, another person and amount 5000 gives "Buy @ UGX 5000". The
            // owner, a paid resource or amount 0 gives "Open".
            if (obj.payment == null && user?.id != obj.person_id && obj.amount != 0){
                binding.buttonPay.text = "Buy @ UGX ${obj.amount}"
                binding.buttonPay.setBackgroundResource(R.drawable.buy_button_background)
            }
            else{
                binding.buttonPay.text = "Open"
                binding.buttonPay.setBackgroundResource(R.drawable.bought_button_background)
            }

            binding.picture.visibility = if (obj.picture?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // The load runs even when the picture view was just hidden.
            Picasso.get().load(ROOT_IP + "/" + obj.picture).placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.picture)
            binding.root.setOnClickListener {
                context.startForResult(
                    Intent(
                        context,
                        ResourcePreviewActivity::class.java
                    ).putExtra("resource", Gson().toJson(obj))
                ) {
                    // Runs once the preview screen returns a result, so the owner can reload and
                    // pick up changes such as a new payment.
                    refresh.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicalExamsResourceHolder {
        return MagicalExamsResourceHolder(RowMagicalExamsBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: MagicalExamsResourceHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Resource>) {
        // Replaces the reference rather than copying, so the adapter reads whatever list the
        // caller passed.
        this.list = list
        notifyDataSetChanged()
    }
}
