package com.mirenor.android.ui.home.teacher_resources.v2

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.TimerTask

class ScrollTask(val recyclerView: RecyclerView) : TimerTask() {
    override fun run() {
        Handler(Looper.getMainLooper()).post {
            // Advance to the next item, wrapping back to the start at the end of the list
            val next = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.plus(1)
            // A missing or non-linear layout manager gives null, and an absent adapter counts as
            // empty; both restart at position 0.
            if (next == null || next >= (recyclerView.adapter?.itemCount ?: 0))
                recyclerView.smoothScrollToPosition(0)
            else recyclerView.smoothScrollToPosition(next)
        }
    }
}
