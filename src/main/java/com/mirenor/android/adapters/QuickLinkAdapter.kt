/*
 * Shows a fixed set of home-screen quick links and routes a tap on each one to its feature. The
 * shared companion list supplies the rows, and each holder binds the title, background and icon. A
 * tap goes to openQuickLink and a long press goes to generateDynamicLink. openQuickLink maps the
 * link's numeric id either to a direct activity start or to one of two picker dialogs built in
 * code. Both dialogs need the adapter's context to be a FragmentActivity, because they inflate
 * with its layoutInflater.
 */
package com.mirenor.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogExpertForumLevelPickerBinding
import com.mirenor.android.databinding.DialogSubjectPickerBinding
import com.mirenor.android.databinding.RowQuickLinksBinding
import com.mirenor.android.models.QuickLink
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.class_forum.ClassForumHomeActivity
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForumLevelAdapter
import com.mirenor.android.ui.home.forum.ForumActivity
import com.mirenor.android.ui.home.live_lessons.LiveLessonsHomeActivity
import com.mirenor.android.ui.home.paid_lessons.PaidLessonsActivity
import com.mirenor.android.ui.home.revision_tests.RevisionTestsActivity
import com.mirenor.android.ui.home.teacher_resources.TeacherResourceActivity
import com.mirenor.android.ui.home.wallet.WalletListActivity

class QuickLinkAdapter(val context: Context): RecyclerView.Adapter<QuickLinkAdapter.QuickLinkHolder>() {

    /**
     * Dispatch is by id, not by position, and the when has no else branch, so a null link or an id
     * with no case does nothing. It is public and takes a nullable link, so it can also be called
     * with a QuickLink built elsewhere; for example, a QuickLink with id 5 opens
     * WalletListActivity.
     */
    fun openQuickLink(obj: QuickLink?){

        when(obj?.id){
            1 ->{
                context.startActivity(
                    Intent(context,RevisionTestsActivity::class.java)
                )
            }
            2 ->{
                context.startActivity(
                    Intent(context,PaidLessonsActivity::class.java)
                )
            }
            // Id 3 starts no activity directly; it first opens a dialog to choose a subject
            // division.
            3 ->{
                openTrialQuestionSubjectPicker()
            }
            4 ->{
                context.startActivity(
                    Intent(context,ForumActivity::class.java)
                )
            }
            // Ids 6 and 5 appear out of numeric order, but when matches by value, so their order
            // here has no effect.
            6 ->{
                openExpertForumLevelPicker()
            }
            5 ->{
                context.startActivity(
                    Intent(context,WalletListActivity::class.java)
                )
            }
            7 ->{
                context.startActivity(Intent(context,
                    LiveLessonsHomeActivity::class.java)
                )
            }
            8 ->{
                context.startActivity(Intent(context,
                        ClassForumHomeActivity::class.java)
                )
            }

            9 ->{
                context.startActivity(Intent(context,
                    TeacherResourceActivity::class.java)
                )
            }
        }
    }

    private fun openExpertForumLevelPicker(){
        // The cast throws ClassCastException if the adapter was built with a context that is not a
        // FragmentActivity, such as the application context.
        val dBinding = DialogExpertForumLevelPickerBinding
            .inflate((context as FragmentActivity).layoutInflater,null,false)

        // The builder only hosts the inflated view and adds no buttons, so closing from inside the
        // layout goes through btnCancel or the level callback.
        val dialog = MaterialAlertDialogBuilder(context).setView(dBinding.root).create()

        dialog.show()

        // There are two fixed level labels, passed to ExpertForumLevelAdapter in this order.
        val levels = mutableListOf<String>("Primary","Advanced")

        // The trailing lambda runs when the adapter reports a choice, and here it only dismisses
        // the dialog; the effect of the choice itself is left to ExpertForumLevelAdapter.
        val subjectDivisionAdapter = ExpertForumLevelAdapter(context,levels){
            dialog.dismiss()
        }

        dBinding.rvSubjectDivision.adapter = subjectDivisionAdapter

        dBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun openTrialQuestionSubjectPicker(){
        val dBinding = DialogSubjectPickerBinding
            .inflate((context as FragmentActivity).layoutInflater,null,false)

        val dialog = MaterialAlertDialogBuilder(context).setView(dBinding.root). create()

        dialog.show()

        // Every subject's divisions from stored preferences are flattened into one list, in
        // subject order. For example, subjects with 2 and 3 divisions give 5 rows. If subjects_2
        // is null or a subject has null divisions, that input adds nothing, so the picker can open
        // empty.
        val sDivisions = mutableListOf<SubjectDivision>()

        AppPreferences(context).subjects_2?.forEach {
            it.subject_divisions?.let { it1 -> sDivisions.addAll(it1) }
        }

        // Picking a division only closes the dialog here; any further action happens inside
        // SubjectDivisionPickerAdapter.
        val subjectDivisionAdapter = SubjectDivisionPickerAdapter(context,sDivisions){
            dialog.dismiss()
        }

        dBinding.rvSubjectDivision.adapter = subjectDivisionAdapter

        dBinding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }


    companion object{
        /**
         * Display order is list order, not id order: position 3 holds id 5 (wallets) and position
         * 5 holds id 4 (Prime Forums). The list lives in the companion object and is mutable, so
         * it is shared by every adapter instance, and any change to it shows in all of them.
         */
        val list = mutableListOf<QuickLink>(
            QuickLink(
                1,
                R.drawable.icons8_questions_100px,
                "Revision Tests",
                R.drawable.ql_bg_1
            ),
            QuickLink(
                2,
                R.drawable.icons8_classroom_100px,
                "My Paid Items",
                R.drawable.ql_bg_2
            ),
            QuickLink(
                3,
                R.drawable.icons8_man_raising_hand_icon_100px,
                "Trial Tests",
                R.drawable.ql_bg_3
            ),
            QuickLink(
                5,
                R.drawable.icons8_wallet_100px,
                "My Wallets",
                R.drawable.ql_bg_1
            ),
            QuickLink(
                6,
                R.drawable.icons8_floating_guru_100px,
                "Expert Forums",
                R.drawable.ql_bg_2
            ),
            QuickLink(
                4,
                R.drawable.icons8_new_topic_100px,
                "Prime Forums",
                R.drawable.ql_bg_1
            ),
            QuickLink(
                7,
                R.drawable.icons8_video_chat_ffffff,
                "Live Lessons",
                R.drawable.ql_bg_1
            ),
            QuickLink(
                8,
                R.drawable.icons8_class_forums,
                "Class Forums",
                R.drawable.ql_bg_2
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickLinkHolder {
        val binding = RowQuickLinksBinding.inflate(LayoutInflater.from(context),parent,false)
        return QuickLinkHolder(binding)
    }

    override fun onBindViewHolder(holder: QuickLinkHolder, position: Int) {
        // Rows come from the companion list, so every instance shows the same count and content.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class QuickLinkHolder(val binding: RowQuickLinksBinding): RecyclerView.ViewHolder(binding.root){

        fun displayViews(obj: QuickLink){
            binding.name.text = obj.title

            binding.background.setImageResource(obj.background)

            binding.icon.setImageResource(obj.drawable)

            // The lambda's Boolean is returned to Android as the long-click result, so
            // generateDynamicLink's return value decides whether the press is consumed and the
            // normal click is skipped. The link is built from the quick_link tag, the id as a
            // string and the title.
            binding.root.setOnLongClickListener {
                return@setOnLongClickListener generateDynamicLink(context, "quick_link",
                    obj.id.toString(), obj.title,"Quick Link Invite")
            }

            binding.root.setOnClickListener {
                // A tap goes through the same id dispatch that outside callers of openQuickLink
                // use.
                openQuickLink(obj)
            }
        }
    }
}
