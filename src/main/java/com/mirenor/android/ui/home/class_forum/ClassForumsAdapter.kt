/*
 * Shows class forums as RecyclerView rows, with text search and tap-to-open navigation. changeList
 * fills both the master list and shownList, and the filter rebuilds shownList from a snapshot of
 * the master list. Each row binds an item of shownList, and a tap goes through openForum.
 * openForum either refuses, opens the forum, asks for a passcode, or opens the welcome screen.
 * When a launched screen returns, the ef callback is invoked with -1, or with the row position
 * after the welcome screen.
 */
package com.mirenor.android.ui.home.class_forum

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogClassForumPasscodeBinding
import com.mirenor.android.databinding.RowClassForumSearchBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumWelcomeActivity
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.squareup.picasso.Picasso
import org.joda.time.Days
import org.joda.time.LocalDate
import java.util.Locale

/**
 * isDashboard switches rows between the owner view and the browse view. ef receives -1 after the
 * forum or edit screens return, or the tapped row position after the welcome screen returns.
 */
class ClassForumsAdapter(
    val context: AppCompatActivity,
    val isDashboard: Boolean = false,
    var list: MutableList<ExpertForum>,
    val ef: (Int) -> Unit
) :
    RecyclerView.Adapter<ClassForumsAdapter.ExpertForumHolder>() {

    /**
     * shownList is what the RecyclerView displays, while list is the full source; the two differ
     * only after a filter has published results.
     */
    var shownList: MutableList<ExpertForum> = ArrayList()
    /**
     * The current user is read once at construction and is used only to find the caller's
     * administrator entry when opening from the dashboard.
     */
    var appPref : Person?= AppPreferences(context).user_2

    private val searchFilter: Filter = object : Filter() {
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // values is untyped, so anything that is not an ArrayList is ignored and the display
            // stays unchanged; on the JVM mutableListOf yields an ArrayList, so results from
            // performFiltering pass.
            if (filterResults?.values is ArrayList<*>) {
                shownList.clear()
                shownList.addAll(filterResults.values as ArrayList<ExpertForum>)
                notifyDataSetChanged()
            }
        }

        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val list = mutableListOf<ExpertForum>()
            // Filtering runs off the main thread, so the master list is copied while holding the
            // same lock changeList uses, which avoids reading it halfway through a clear and
            // refill.
            val source = synchronized(this@ClassForumsAdapter.list) { this@ClassForumsAdapter.list.toList() }
            Log.d(TAG, "performFiltering: "+source.size)
            // A null or empty query publishes every forum.
            if (charSequence.isNullOrEmpty()) {
                list.addAll(source)
            } else {
                // For example, the query "  Math " becomes "math", which matches a name
                // "Mathematics" or any subtitle containing "math"; a null name or subtitle never
                // matches.
                val filterPattern = charSequence.toString().trim().lowercase(Locale.ROOT)
                list.addAll(
                    source.filter {
                        (it.name?.lowercase()?.contains(filterPattern) ?: false) ||
                                (it.subtitle?.lowercase()?.contains(filterPattern) ?: false)
                    }.toMutableList()
                )
            }
            val filterResults = FilterResults()
            filterResults.values = list
            return filterResults
        }
    }
    /**
     * TAG is declared after searchFilter, but it is read only when filtering runs, by which time
     * it is initialised.
     */
    private val TAG = "ClassForumsAdapter"

    val filter: Filter get() {
        return searchFilter
    }

    /**
     * Pending forums are refused with a toast. On the dashboard the forum opens directly.
     * Elsewhere, non-members go to the welcome screen, through a passcode dialog if the forum is
     * private, and members open the forum.
     */
    fun openForum(obj: ExpertForum, bindingAdapterPosition: Int) {
        if (obj.status != "pending") {
            if (isDashboard) {
                // Mutates the item before it is serialised, so the forum screen receives the
                // caller's administrator entry; this is null if the user is not among the
                // administrators.
                obj.expert_forum_user =
                    obj.administrators?.firstOrNull { it.person_id == appPref?.id }
                context
                    .startForResult(
                        Intent(context, ExpertForumActivity::class.java)
                            .putExtra("forum", Gson().toJson(obj))
                    ) {
                        ef.invoke(-1)
                    }
            } else {
                if (obj.expert_forum_user == null) {
                    if (obj.forum_status?.lowercase() == "private") {
                        val binding = DialogClassForumPasscodeBinding.inflate(context.layoutInflater, null, false)
                        val dialog = MaterialAlertDialogBuilder(context).setView(binding.root).create()
                        binding.btnSubmit.setOnClickListener {
                            // The typed text is compared exactly with forum_password held on the
                            // item; a mismatch keeps the dialog open and shows a toast.
                            if (binding.forumPassword.text?.toString() == obj.forum_password) {
                                dialog.dismiss()
                                invokeForumSubscription(obj, bindingAdapterPosition)
                            } else {
                                Toast.makeText(context, "Please " +
                                        "check your password and try again", Toast.LENGTH_SHORT).show()
                            }
                        }
                        dialog.show()
                    } else
                    invokeForumSubscription(obj, bindingAdapterPosition)
                } else {
                    context
                        .startForResult(
                            Intent(context, ExpertForumActivity::class.java)
                                .putExtra("forum", Gson().toJson(obj))
                        ) {
                            ef.invoke(-1)
                        }
                }
            }
        } else {
            Toast.makeText(context, "You cannot enter any UN APPROVED forum", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the welcome screen with isRenew set, and on return hands the row position to ef so the
     * caller can refresh that row.
     */
    private fun invokeForumSubscription(obj: ExpertForum, bindingAdapterPosition: Int) {
        context
            .startForResult(
                Intent(context, ExpertForumWelcomeActivity::class.java)
                    .putExtra("forum", Gson().toJson(obj))
                    .putExtra("level", obj.type)
                    .putExtra("isRenew", true)
            ) {
                ef.invoke(bindingAdapterPosition)
            }
    }

    inner class ExpertForumHolder(val binding: RowClassForumSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The visibility of daysLeft and enrolNow is set twice: first by isDashboard, then by
         * membership further down, so the membership block decides those two views.
         */
        fun displayViews(obj: ExpertForum) {
            binding.name.setText(obj.name)
            binding.subtitle.setText(obj.subtitle)
            binding.forumStatus.setText("(" + obj.forum_status + ")")
            if (isDashboard) {
                binding.enrolNow.visibility = View.GONE
                binding.daysLeft.visibility = View.VISIBLE
                binding.ownerFeatures.visibility = View.VISIBLE
                binding.status.setText("Status: ${obj.status}")
            } else {
                binding.daysLeft.visibility = View.GONE
                binding.enrolNow.visibility = View.VISIBLE
                binding.ownerFeatures.visibility = View.GONE
                binding.subtitle.visibility =
                    if (obj.expert_forum_user == null) View.VISIBLE else View.GONE
            }
            binding.id.setText("#" + obj.id)
            // For example, type "Class" with a subject division "Math" and no level class shows
            // "Class | Math".
            binding.grouping.setText(
                obj.type +
                        (if (obj.subject_division != null) " | " + obj.subject_division!!.name else "") +
                                (if (obj.level_class != null) " | " + obj.level_class!!.name else "")
            )
            // A count of 12 shows as "12+".
            binding.countParticipants.setText("${obj.expert_forum_users_count}+")
            // The teacher is the first administrator whose type is not "subscriber"; missing names
            // collapse to an empty string after trim.
            val user = obj.administrators?.firstOrNull {
                it.type != "subscriber"
            }
            binding.teacher.setText(
                "${user?.person?.first_name.orEmpty()} ${user?.person?.last_name.orEmpty()}".trim()
            )

            // With no picture the path is null, so Picasso shows only the placeholder avatar.
            Picasso.get()
                .load(user?.person?.picture?.let { BASE_URL_IMAGES + it })
                .placeholder(R.drawable.avator)
                .centerCrop()
                .fit()
                .into(binding.teacherProfile)

            if (obj.expert_forum_user == null) {
                binding.daysLeft.visibility = View.GONE
                binding.enrolNow.visibility = View.VISIBLE
            } else {
                binding.daysLeft.visibility = View.VISIBLE
                binding.enrolNow.visibility = View.GONE
                // Counts whole days from today to the ISO expiry date, despite the variable name:
                // an expiry ten days ahead shows "10 Days Left", and a past expiry gives a
                // negative number.
                val now = LocalDate.now()
                val months = Days.daysBetween(
                    now,
                    LocalDate.parse(obj.expert_forum_user!!.expiry_date)
                ).days
                binding.daysLeft.setText("$months Days Left")
            }
            // The edit button reopens the creation screen in edit mode with the serialised item,
            // and ef(-1) lets the caller reload after it returns.
            binding.editForum.setOnClickListener {
                context
                    .startForResult(
                        Intent(context, CreateClassForumActivity::class.java)
                            .putExtra("isEdit", true)
                            .putExtra("expertForum", Gson().toJson(obj))
                    ) {
                        ef.invoke(-1)
                    }
            }
            binding.root.setOnClickListener {
                // bindingAdapterPosition is read when the row is clicked rather than at bind time,
                // so it reflects the row's current position.
                openForum(obj, bindingAdapterPosition)
            }
        }

        private fun openExpertForumInvite(obj: ExpertForum?) {
            generateDynamicLink(context,
                "expert_forum",
                obj?.id.toString(),
                "${obj?.name?.uppercase()} EXPERT FORUM",
                "Expert Forum Invite"
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertForumHolder {
        val binding =
            RowClassForumSearchBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExpertForumHolder(binding)
    }

    /**
     * Positions index shownList, so after filtering they do not match indexes in list.
     */
    override fun onBindViewHolder(holder: ExpertForumHolder, position: Int) {
        holder.displayViews(shownList[position])
    }

    override fun getItemCount(): Int {
        return shownList.size
    }

    /**
     * Replaces both lists under the same lock performFiltering uses and discards any filtered
     * view, so the next search starts from the new data.
     */
    fun changeList(list: List<ExpertForum>) {
        synchronized(this.list) {
            this.list.clear()
            this.list.addAll(list)
        }
        this.shownList.clear()
        this.shownList.addAll(list)
        notifyDataSetChanged()
    }
}
