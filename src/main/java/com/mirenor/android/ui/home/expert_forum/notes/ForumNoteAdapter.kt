/*
 * Shows forum notes in a RecyclerView and lets the user open or delete each one. The activity
 * passes in the list, and changeList swaps it wholesale. The adapter keeps that same list object
 * and removes entries from it when a delete succeeds. Each bound row picks a preview from the
 * media type that FileHelper.whichFileIs reports. A tap opens the viewer for that type, and a long
 * press asks for confirmation before calling the delete endpoint.
 */
package com.mirenor.android.ui.home.expert_forum.notes

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirenor.android.BASE_API
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogAudioPlayerBinding
import com.mirenor.android.databinding.RowForumNoteBinding
import com.mirenor.android.helper.FILE_TYPE
import com.mirenor.android.helper.FileHelper
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.expert_forum.FileVideoPlayerActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dmax.dialog.SpotsDialog

/**
 * context must be an AppCompatActivity because openAudio uses its layoutInflater, and the rows
 * start activities and show dialogs from it.
 */
class ForumNoteAdapter(
    val context: AppCompatActivity,
    var list: MutableList<ForumNote>
) :
    RecyclerView.Adapter<ForumNoteAdapter.ForumNoteHolder>() {

    /**
     * Inner so the holder can reach the adapter's context, list and notifyItemRemoved.
     */
    inner class ForumNoteHolder(val binding: RowForumNoteBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind of a possibly recycled row, which is why text, visibility, images and
         * both listeners are reassigned here; the listeners capture this obj.
         */
        fun displayViews(obj: ForumNote) {
            binding.title.text = obj.title
            // A null or empty title hides the view; the elvis binds before the comparison, so this
            // reads (length ?: 0) > 0.
            binding.title.visibility =
                if (obj.title?.length ?: 0 > 0) View.VISIBLE else View.GONE
            binding.message.text = obj.message
            binding.message.visibility =
                if (obj.message?.length ?: 0 > 0) View.VISIBLE else View.GONE

            // Thumbnails from media_thumb are loaded only for pictures and videos; audio and PDF
            // get fixed drawables, and video also shows pictureIndicator.
            when (FileHelper.whichFileIs(obj.media_file)) {
                FILE_TYPE.picture -> {
                    Picasso.get().load(obj.media_thumb).placeholder(R.drawable.image_place_holder).centerCrop().fit()
                        .into(binding.picture)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }
                FILE_TYPE.video -> {
                    Picasso.get().load(obj.media_thumb).placeholder(R.drawable.image_place_holder).centerCrop().fit()
                        .into(binding.picture)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.VISIBLE
                }
                FILE_TYPE.audio -> {
                    binding.picture.setImageResource(R.drawable.file_helper_audio)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }
                FILE_TYPE.pdf -> {
                    binding.picture.setImageResource(R.drawable.convert_pdf_to_png)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }
                FILE_TYPE.other -> {
                    binding.pictureCtn.visibility = View.GONE
                    binding.pictureIndicator.visibility = View.GONE
                }
                FILE_TYPE.none -> {
                    binding.pictureCtn.visibility = View.GONE
                }
            }

            // The type is worked out again from media_file on each tap; the other and none types
            // fall to the empty branch and do nothing.
            binding.root.setOnClickListener {
                when (FileHelper.whichFileIs(obj.media_file)) {
                    FILE_TYPE.picture -> {
                        // Opens a full-screen viewer over a one-item list, with loadImageInto
                        // fetching the full media_file rather than the thumbnail.
                        StfalconImageViewer.Builder(context, mutableListOf(obj.media_file), ::loadImageInto).show()
                    }
                    FILE_TYPE.video -> {
                        context.startActivity(
                            Intent(context, FileVideoPlayerActivity::class.java).putExtra(
                                "file_url",
                                obj.media_file
                            )
                        )
                    }
                    FILE_TYPE.audio -> {
                        openAudio(obj)
                    }
                    FILE_TYPE.pdf -> {
                        context.startActivity(
                            Intent(context, PdfPreviewActivity::class.java).apply {
                                putExtra("heading", "PDF")
                                putExtra("file", obj.media_file)
                            }
                        )
                    }
                    else -> {}
                }
            }

            // Returning true consumes the long press, so the click listener does not also fire.
            binding.root.setOnLongClickListener {
                deleteForumNote(obj)
                true
            }
        }

        /**
         * Nothing is sent until Yes is pressed; Cancel only closes the dialog.
         */
        private fun deleteForumNote(obj: ForumNote) {
            MaterialAlertDialogBuilder(context).setMessage("Do you want to permanently delete this note?")
                .setPositiveButton("Yes") { dialog, which ->
                    deleteForumNoteAction(obj)
                }.setNegativeButton("Cancel", null).create().show()
        }

        private fun deleteForumNoteAction(obj: ForumNote) {
            val loader = SpotsDialog.Builder().setContext(context).build()
            loader.show()
            // Deletion is a GET with the note id in the path.
            AndroidNetworking.get("${BASE_API}api_delete_forum_note/${obj.id}").build().getAsString(object :
                StringRequestListener {
                // Any successful response removes the row; the body is only logged, never checked.
                override fun onResponse(response: String?) {
                    loader.dismiss()
                    Log.e(">>>", "::$response")
                    // The position is looked up again by identity at response time because earlier
                    // deletions may have shifted it; a note from a list swapped in by changeList
                    // meanwhile is a different object, so nothing is removed.
                    val index = list.indexOfFirst { it === obj }
                    if (index >= 0) {
                        list.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }

                // Every failure, whatever its cause, shows the same no-connection message and
                // leaves the row in place.
                override fun onError(anError: ANError?) {
                    loader.dismiss()
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    private fun openAudio(obj: ForumNote) {
        val argAudioPlayerBinding = DialogAudioPlayerBinding.inflate(context.layoutInflater, null, false)
        // A null title becomes the text "null" through toString.
        val audio = ArgAudio.createFromURL(obj.title.toString(), null, obj.media_file)
        // The same track is added twice, and with playlist repeat on, playback keeps cycling until
        // stopped.
        val audioList = ArgAudioList(true).add(audio).add(audio)
        argAudioPlayerBinding.argmusicplayer.setPlaylistRepeat(true)
        argAudioPlayerBinding.argmusicplayer.playPlaylist(audioList)
        // Dismissing the dialog stops the player, so audio does not carry on after it closes.
        val audioPlayerDialog = MaterialAlertDialogBuilder(context).setView(argAudioPlayerBinding.root)
            .setOnDismissListener { argAudioPlayerBinding.argmusicplayer.stop() }.create()
        audioPlayerDialog.show()
    }

    private fun loadImageInto(imageView: ImageView, url: String?) {
        Picasso.get().load(url).into(imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumNoteHolder {
        val view = RowForumNoteBinding.inflate(LayoutInflater.from(context), parent, false)
        return ForumNoteHolder(view)
    }

    override fun onBindViewHolder(holder: ForumNoteHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Stores the passed list itself, not a copy, so later deletions mutate the caller's list;
     * notifyDataSetChanged rebinds every row since no diff is computed.
     */
    fun changeList(list: MutableList<ForumNote>) {
        this.list = list
        notifyDataSetChanged()
    }
}
