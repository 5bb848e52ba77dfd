/*
 * Binds a list of Objectives answer choices to rows and records the user's single answer.
 * Selection state lives in the adapter and is shared by every holder: the first row tapped becomes
 * selected, the hosting LessonObjectivesTestsActivity judges it through checkIfAnswerIsCorrect,
 * and the green or red drawable is kept in selectedBackground. On rebinding, the chosen row gets
 * that colour back and every other row gets its original background.
 */
package com.mirenor.android.ui.home.lesson_tests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowObjectivesBinding
import com.mirenor.android.helper.HtmlHelper
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer

class ObjectivesAdapter(
    val context: LessonObjectivesTestsActivity,
    var list: MutableList<Objectives>
) : RecyclerView.Adapter<ObjectivesAdapter.ObjectivesHolder>() {
    var selected: Objectives? = null
    private var selectedBackground = 0

    inner class ObjectivesHolder(val binding: RowObjectivesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured when the holder is created, before any answer colour is applied, so a recycled
         * holder can be reset to the layout's own background.
         */
        private val defaultBackground = binding.background.background
        fun displayViews(obj: Objectives?) {
            // Compares by reference rather than with Objectives.equals, so another choice with the
            // same value string is not coloured.
            if (selected != null && selected === obj) {
                binding.background.setBackgroundResource(selectedBackground)
            } else {
                binding.background.background = defaultBackground
            }
            HtmlHelper().displayAdvanced(context, binding.message, obj?.label)
            binding.objective.text = obj?.value
            binding.picture.visibility =
                if (obj?.picture.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The URL joins the base image address with the picture path, and tapping the picture
            // opens that one URL full screen.
            Picasso.get().load(BASE_URL_IMAGES + obj?.picture)
                .into(binding.picture)
            binding.picture.setOnClickListener {
                StfalconImageViewer.Builder(
                    context,
                    mutableListOf(BASE_URL_IMAGES + obj?.picture)
                ) { view, image ->
                    Picasso.get().load(image).into(view)
                }.show()
            }
            // Only the first tap counts as the answer
            binding.root.setOnClickListener {
                // This adapter never clears selected, so after one answer every later tap on any
                // row only shows the toast.
                if (selected == null) {
                    selected = obj
                    selectedBackground =
                        if (context.checkIfAnswerIsCorrect(obj)) {
                            R.drawable.class_green_bg
                        } else {
                            R.drawable.class_red_bg
                        }
                    binding.background.setBackgroundResource(selectedBackground)
                } else {
                    Toast.makeText(context, "You already selected your answer", Toast.LENGTH_SHORT)
                        .show()
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectivesHolder {
        return ObjectivesHolder(
            RowObjectivesBinding
                .inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: ObjectivesHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
