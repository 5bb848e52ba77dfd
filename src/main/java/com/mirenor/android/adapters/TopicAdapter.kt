/*
 * Binds each topic to a row showing its title, lesson count, a nested lesson list with left and
 * right scroll arrows, and a pay button. The button's label, colour and visibility come from
 * buyTopicButtonCondition, which is checked again on click so that only an unpaid topic calls
 * payAction on the hosting activity, and only when that activity implements PrimePaymentListener.
 * A long press on a row makes a share link through generateDynamicLink. The lessons_free setting
 * is read once, when the adapter is built, and applies to every row.
 */
package com.mirenor.android.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.mirenor.android.R
import com.mirenor.android.databinding.RowTopicsBinding
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.models.Topic
import com.mirenor.android.storage.AppPreferences
import java.text.NumberFormat
import java.util.Locale

class TopicAdapter(val context: AppCompatActivity, var list: List<Topic>) :
    RecyclerView.Adapter<TopicAdapter.TopicHolder>() {

    var recyclerView: RecyclerView? = null

    /**
     * Only the exact string "true" marks all topics FREE; null or any other value falls through to
     * the lesson and payment checks. A later change to the setting is not seen by this adapter
     * instance.
     */
    val lessons_free : String? = AppPreferences(context).getAppSettingsValue("lessons_free")
    private val TAG = "TopicAdapter"

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
        val binding = RowTopicsBinding.inflate(LayoutInflater.from(context), parent, false)
        return TopicHolder(binding)
    }

    override fun onBindViewHolder(holder: TopicHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Redraws every row, since each row's nested layout choice depends on the whole list's size.
     */
    fun changeList(list: List<Topic>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class TopicHolder(val binding: RowTopicsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun displayViews(obj: Topic) {
            binding.title.text = obj.title
            binding.subTitle.text = "${obj.lesson_number} Lessons"

            if (obj.lessons != null) {
                val adapter = LessonAdapter(context, obj.lessons!!, obj.payment)
                // With two or more topics, lessons scroll in a single horizontal line; with one
                // topic, they fill a two-column vertical grid. The arrow handlers' casts work for
                // both, because GridLayoutManager extends LinearLayoutManager.
                binding.rvLessons.layoutManager =
                    if (list.size > 1)
                        LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
                    else
                        GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

                binding.rvLessons.adapter = adapter

                binding.scrollLessonsLeft.setOnClickListener {
                    val layoutManager = binding.rvLessons.layoutManager as LinearLayoutManager
                    // Steps back one item: first visible 3 gives 2. At the start it gives -1, and
                    // with nothing visible NO_POSITION gives -2; both are skipped.
                    val scrollToPosition = layoutManager.findFirstVisibleItemPosition() - 1
                    if (scrollToPosition >= 0) {
                        binding.rvLessons.smoothScrollToPosition(scrollToPosition)
                    }
                }

                binding.scrollLessonsRight.setOnClickListener {
                    val layoutManager = binding.rvLessons.layoutManager as LinearLayoutManager
                    // Steps forward one item but stops at the last index: with 5 lessons and item
                    // 4 visible, 5 is beyond index 4, so nothing scrolls.
                    val scrollToPosition = layoutManager.findLastVisibleItemPosition() + 1
                    if (scrollToPosition <= obj.lessons!!.size - 1) {
                        binding.rvLessons.smoothScrollToPosition(scrollToPosition)
                    }
                }

                // Holders are recycled, so the listener left from an earlier topic is removed
                // first; otherwise it would keep comparing against that topic's lesson count.
                // Click listeners need no clearing, because setting one replaces the last.
                binding.rvLessons.clearOnScrollListeners()
                binding.rvLessons.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        val layoutManager = (binding.rvLessons.layoutManager as LinearLayoutManager)
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                        // The arrows update only when a scroll event arrives. Right hides once the
                        // last lesson is visible; left hides when the first visible item is 0.
                        binding.scrollLessonsRight.isVisible =lastVisibleItemPosition != obj.lessons!!.size - 1
                        binding.scrollLessonsLeft.isVisible = firstVisibleItemPosition!=0

                        Log.d("RecyclerView", "Scrolled")
                    }
                })
            }

            when(buyTopicButtonCondition(obj)){

                PaymentCondition.PAID -> {
                    binding.buttonPay.isVisible =true
                    binding.buttonPay.text = "Topic Already Bought"
                    binding.buttonPay.setBackgroundResource(R.drawable.bought_button_background)
                }

                PaymentCondition.REMOVE_PAY_BUTTON ->{
                    binding.buttonPay.isVisible =false
                }

                PaymentCondition.FREE ->{
                    binding.buttonPay.isVisible =true
                    binding.buttonPay.text = "FREE"
                    binding.buttonPay.setBackgroundResource(R.drawable.bought_button_background)
                }


                PaymentCondition.NOT_PAID ->{
                    binding.buttonPay.isVisible =true
                    // US grouping renders 15000 as "15,000"; a null amount shows as 0.
                    binding.buttonPay.text ="Buy at UGX ${NumberFormat.getNumberInstance(Locale.US).format(obj.topic_amount ?: 0)}"
                    binding.buttonPay.setBackgroundResource(R.drawable.buy_button_background)
                }

            }


            binding.buttonPay.setOnClickListener {
                // Re-evaluated at click time, so FREE, PAID and hidden states never start a
                // payment.
                if (buyTopicButtonCondition(obj) == PaymentCondition.NOT_PAID) {
                    if (context is PrimePaymentListener) {
                        context.payAction(obj.id.toString(), "Topic", obj.topic_amount!!.toDouble())
                    }
                }
            }

           binding.root.setOnLongClickListener {
               openTopicInvite(obj)
               true
           }

        }

        // Empty or single-lesson topics have no pay button; topics without a lesson list still do
        fun buyTopicButtonCondition(topic: Topic) : PaymentCondition {

            // Order decides the result: the free setting overrides everything, then lesson count,
            // then payment. A topic with one lesson and no payment gives REMOVE_PAY_BUTTON, not
            // NOT_PAID.
            return if (lessons_free == "true")
                PaymentCondition.FREE

            else if (topic.lessons?.isEmpty() == true || topic.lessons?.size == 1 )
                PaymentCondition.REMOVE_PAY_BUTTON

                else  if (topic.payment == null)
                    PaymentCondition.NOT_PAID

                else
                    PaymentCondition.PAID
        }

        private fun openTopicInvite(obj: Topic?) {
            // A null topic still produces a link, because Kotlin turns the null id and title into
            // the text "null".
            generateDynamicLink(context, "topic", obj?.id.toString(),"${obj?.title?.uppercase(Locale.ROOT)} TOPIC","Topic Invite")
        }

    }
}
