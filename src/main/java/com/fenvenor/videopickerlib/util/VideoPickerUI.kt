/*
 * Builds the picker screen in code: a multi-choice list above a Done button. VideoEx loads the
 * videos in the background and hands them back on the main thread. There they become both the
 * videos field and the list rows, in the same order. Done maps the checked row positions back onto
 * that field to build the result.
 */
package com.fenvenor.videopickerlib.util

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.fenvenor.videopickerlib.EasyVideoPicker
import com.fenvenor.videopickerlib.model.VideoModel
import java.io.File

/**
 * The picker screen: lists the device's videos with a tick box each; Done returns the ticked ones
 * (read them with EasyVideoPicker.getSelectedVideos), or cancels when none is ticked.
 */
class VideoPickerUI : AppCompatActivity() {
    /**
     * Kept in row order so that a checked position indexes straight into it; empty until the load
     * returns.
     */
    private var videos: List<VideoModel> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Select Video"
        val listView = ListView(this)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        val done = Button(this)
        done.text = "Done"
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // Height 0 with weight 1 makes the list take all the height the button leaves.
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(done)
        setContentView(root)

        VideoEx(this).getAllVideos { list ->
            videos = list
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
                list.map { "${File(it.videoPath ?: "").name} (${it.folderName}, ${it.videoDuration / 1000} s)" })
        }

        done.setOnClickListener {
            val checked = listView.checkedItemPositions
            // checkedItemPositions answers false for any position never ticked, so a Done tapped
            // before the load returns, or with nothing ticked, gives an empty list and so a
            // cancel. The ArrayList wrapper matters because EasyVideoPicker casts the extra back
            // to ArrayList.
            val selected = ArrayList(videos.filterIndexed { index, _ -> checked[index] })
            if (selected.isEmpty()) setResult(RESULT_CANCELED)
            else setResult(RESULT_OK, Intent().putExtra(EasyVideoPicker.EXTRA_SELECTED_VIDEOS, selected))
            finish()
        }
    }

    companion object {
        /**
         * Limits on the listed videos (milliseconds, bytes); null means no limit.
         */
        val pickerItem = PickerItem()
    }
}

class PickerItem(var timeLimit: Long? = null, var sizeLimit: Long? = null)
