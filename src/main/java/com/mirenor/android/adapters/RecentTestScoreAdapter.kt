/*
 * Lists recent test results and marks each one as passed or failed against a pass mark read from
 * app settings. Each row shows a name, the test type, a local creation time and the score. A share
 * button sends a text summary through the system chooser. changeList replaces the data and rebinds
 * every row.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.R
import com.mirenor.android.databinding.RowRecentTestScoresBinding
import com.mirenor.android.models.RecentTestScore
import com.mirenor.android.storage.AppPreferences
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class RecentTestScoreAdapter(val context: Context, var list: List<RecentTestScore>)
    : RecyclerView.Adapter<RecentTestScoreAdapter.RecentTestScoreHolder>() {

    /**
     * This is read once, at construction. A changed setting is seen only by a new adapter.
     */
    val objectives_questions_passmark: String?
    init {
        val appPreferences = AppPreferences(context)
        objectives_questions_passmark = appPreferences.getAppSettingsValue("objectives_questions_passmark")
    }
    inner class RecentTestScoreHolder constructor(val binding: RowRecentTestScoresBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun displayViews(obj: RecentTestScore) {
            // The setting must be present and numeric, or binding throws. With a pass mark of
            // "50", a score of 50 passes because the comparison is >=.
            var passed = obj.score >= objectives_questions_passmark!!.toDouble()
            binding.icon.setImageResource(if (passed) R.drawable.icons8_trophy_96px else R.drawable.icons8_fearful_face_96px)
            // A subject division name wins over a lesson title. "n/a" shows only when both are
            // null.
            binding.name.text = (if (obj.subject_division != null) obj.subject_division.name
                else if (obj.lesson != null) obj.lesson.title else "n/a")
            binding.type.text = "${obj.type.uppercase()} Test"

            val df: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withZoneUTC()
            // This removes an exact ".000000Z" suffix so the rest matches the pattern, which is
            // read as UTC. A timestamp in any other form fails to parse and throws.
            val createdAt: DateTime = df.parseDateTime(obj.created_at.replace(".000000Z", ""))
            // The time is printed in the device's zone. For example, 14:05 UTC shows as 03:05 PM
            // on a device set to UTC+1.
            val formated: DateTimeFormatter = DateTimeFormat.forPattern("dd/MMM hh:mm a").withZone(DateTimeZone.getDefault())
            binding.date.text = formated.print(createdAt)
            binding.score.text = "${obj.score}%"

            binding.root.setOnClickListener {
            }

            binding.share.setOnClickListener {
                // The text is built from the score, the app name and the package name, so each
                // build shares its own store listing.
                val text = "Hello, I got ${obj.score}% from a Test in ${context.getString(R.string.app_name)}. " +
                        "Come and join me. \nDownload app now from https://play.google.com/store/apps/details?id=${context.packageName}"
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, text)
                // The chooser makes the user pick a target each time instead of using a saved
                // default.
                context.startActivity(Intent.createChooser(intent, "Share using"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentTestScoreHolder {
        val binding = RowRecentTestScoresBinding.inflate(LayoutInflater.from(context), parent, false)
        return RecentTestScoreHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentTestScoreHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * This replaces the whole list. notifyDataSetChanged then rebinds every visible row.
     */
    fun changeList(list: List<RecentTestScore>) {
        this.list = list
        notifyDataSetChanged()
    }
}
