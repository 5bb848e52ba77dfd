/*
 * Shows resources as rows with title, summary, level, format icon, picture and a buy-or-open
 * button. The signed-in person is read once, at construction, and decides ownership for every row.
 * Tapping a row sends the resource as JSON to ResourcePreviewActivity and calls refresh when that
 * result returns. changeList swaps the list the rows read from.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.R
import com.mirenor.android.ROOT_IP
import com.mirenor.android.databinding.RowResourceBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.squareup.picasso.Picasso

class ResourceAdapter(val context: AppCompatActivity, var list: List<Resource>, val refresh: () -> Unit) :
    RecyclerView.Adapter<ResourceAdapter.ResourceHolder>() {
    /**
     * With no stored user, user?.id is null, so a resource whose person_id is null counts as the
     * viewer's own.
     */
    val user: Person? = AppPreferences(context).user_2

    inner class ResourceHolder(val binding: RowResourceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: Resource) {
            binding.apply {
                title.setText(obj.title)
                summary.setText(obj.summary)
                summary.visibility =  if (!obj.summary.isNullOrEmpty()) View.VISIBLE else View.GONE

                // A null level shows empty text; "primary_school" shows "Primary School".
                level.setText(removeUnderscoresAndCapitalize(obj.level ?: ""))

                // Any null or unlisted format gets the question-mark icon.
                format.setImageResource(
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

                // The price shows only for unpaid, paid-for resources by someone else, e.g. amount
                // 5000 with no payment gives "Buy @ UGX 5000".
                if (obj.payment == null
                    && obj.person_id != user?.id
                    && obj.amount != 0
                ) {
                    buttonPay.setText("Buy @ UGX ${obj.amount}")
                    buttonPay.setBackgroundResource(R.drawable.buy_button_background)
                } else {
                    buttonPay.setText("Open")
                    buttonPay.setBackgroundResource(R.drawable.bought_button_background)
                }

                picture.visibility = if (obj.picture.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The URL is ROOT_IP, a slash and the stored relative path.
                Picasso.get()
                    .load("${ROOT_IP}/${obj.picture}")
                    .placeholder(R.drawable.image_place_holder)
                    .centerCrop()
                    .fit()
                    .into(picture)

                // The trailing lambda runs refresh when the preview's result comes back, so the
                // owner can reload.
                root.setOnClickListener {
                    (context as FragmentActivity).startForResult(Intent(context, ResourcePreviewActivity::class.java)
                        .putExtra("resource", Gson().toJson(obj))){
                        refresh()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceHolder {
        return ResourceHolder(
            RowResourceBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ResourceHolder, position: Int) {
        // Holders are reused, so displayViews sets each view state on both branches to clear the
        // previous row.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * notifyDataSetChanged redraws every row rather than animating single changes.
     */
    fun changeList(list: List<Resource>) {
        this.list = list
        notifyDataSetChanged()
    }
}
