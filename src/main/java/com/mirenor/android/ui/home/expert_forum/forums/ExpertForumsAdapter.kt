/*
 * Binds expert forum rows and opens the matching screen when a row is tapped. openForum sends
 * users with no enrollment (expert_forum_user null) to the welcome screen and enrolled users to
 * the forum screen. When that screen returns, it reports through ef: the row position after the
 * welcome screen, or -1 after the forum screen. The host reloads on either value and, for a
 * position, calls openForum again with fresh data. changeList swaps in a new list and rebinds
 * every row.
 */
package com.mirenor.android.ui.home.expert_forum.forums

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowExpertForumsBinding
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumWelcomeActivity
import com.squareup.picasso.Picasso
import org.joda.time.Days
import org.joda.time.LocalDate

class ExpertForumsAdapter(
    val context: AppCompatActivity,
    var list: List<ExpertForum>,
    val ef: (Int) -> Unit
) : RecyclerView.Adapter<ExpertForumsAdapter.ExpertForumHolder>() {
    fun openForum(obj: ExpertForum, bindingAdapterPosition: Int) {
        if (obj.expert_forum_user == null) {
            context.startForResult(Intent(context, ExpertForumWelcomeActivity::class.java)
                .putExtra("forum", Gson().toJson(obj))
                .putExtra("level", obj.type)
                .putExtra("isRenew", true)
            ) {
                // Handing back the position lets the host reload and reopen this row. If the
                // reloaded forum now has expert_forum_user set, that second call opens
                // ExpertForumActivity.
                ef(bindingAdapterPosition)
            }
        } else {
            context.startForResult(
                Intent(context, ExpertForumActivity::class.java)
                    .putExtra("forum", Gson().toJson(obj))
            ) {
                // -1 asks the host only to reload, so enrollment or schedule changes show without
                // reopening anything.
                ef(-1)

            }
        }

    }


    inner class ExpertForumHolder(val binding: RowExpertForumsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: ExpertForum) {

            binding.name.text = obj.name
            binding.subtitle.text = obj.subtitle
            // Only an exactly empty subtitle hides the view; a null subtitle is not equal to ""
            // and stays visible.
            binding.subtitle.visibility = if (obj.subtitle != "") View.VISIBLE else View.GONE
            binding.scheduleContainer.visibility =
                if (obj.expert_forum_user != null && obj.expert_forum_schedule != null) View.VISIBLE else
                    View.GONE
            // These texts are set whenever a schedule exists, even for unenrolled rows where the
            // container is hidden. When the schedule is null the container is gone, so any text
            // left over from a recycled row is never seen.
            if (obj.expert_forum_schedule != null) {
                binding.timeVar.text =
                    "Today from ${obj.expert_forum_schedule?.start_time} to ${obj.expert_forum_schedule?.end_time}"
                binding.titleVar.text = obj.expert_forum_schedule?.title

            }

            if (obj.expert_forum_user == null) {
                binding.daysLeft.visibility = View.GONE
                binding.enrolNow.visibility = View.VISIBLE
            } else {
                binding.daysLeft.visibility = View.VISIBLE
                binding.enrolNow.visibility = View.GONE

                // Counts whole days from today to the expiry date, which LocalDate.parse reads as
                // an ISO date. An expiry ten days ahead shows 10, and one already past shows a
                // negative number.
                val today = LocalDate.now()
                val expiry = LocalDate.parse(obj.expert_forum_user!!.expiry_date)
                val daysLeft = Days.daysBetween(today, expiry).days
                binding.daysLeft.text = "$daysLeft Days Left"
            }
            Picasso.get().load(BASE_URL_IMAGES + obj.picture)
                .placeholder(R.drawable.image_place_holder)
                .centerCrop()
                .fit()
                .into(binding.picture)
            // bindingAdapterPosition is read at click time, not bind time, so it matches the row's
            // current place in the list.
            binding.root.setOnClickListener {
                openForum(obj, bindingAdapterPosition)
            }
            binding.root.setOnLongClickListener {
                openExpertForumInvite(obj)
                true
            }
        }

        /**
         * A null forum still produces a link, with the text null as its id and in its title.
         */
        private fun openExpertForumInvite(obj: ExpertForum?) {
            generateDynamicLink(context,
                "expert_forum",
                obj?.id.toString(),
                "${obj?.name?.uppercase()} EXPERT FORUM",
                "Expert Forum Invite"
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExpertForumHolder(
        RowExpertForumsBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
    )

    override fun onBindViewHolder(holder: ExpertForumHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * Replacing the list and refreshing everything keeps getItemCount and onBindViewHolder reading
     * the same list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun changeList(list: List<ExpertForum>) {
        this.list = list
        notifyDataSetChanged()
    }

}
