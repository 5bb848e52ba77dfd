/*
 * Shows forum messages as chat bubbles in a RecyclerView: each row is aligned by whether the
 * sender is the signed-in user, with a status mark, reactions, optional text and a media preview.
 * The holder's displayViews does all binding and is called from onBindViewHolder. Tapping a row
 * opens its media by file type; a long press opens a popup menu whose items send network requests.
 * Replies to status and section changes replace the matching entry in the shared list and redraw
 * that row, while add, removeExpertForumMessage and changeList edit the same list that
 * getItemCount and binding read.
 */
package com.mirenor.android.ui.home.expert_forum.messages

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.adapters.ReactionPickerAdapter
import com.mirenor.android.databinding.DialogAudioPlayerBinding
import com.mirenor.android.databinding.DialogReactionPickerBinding
import com.mirenor.android.databinding.RowExpertForumMessagesBinding
import com.mirenor.android.helper.ChatHelper
import com.mirenor.android.helper.FILE_TYPE
import com.mirenor.android.helper.FileHelper
import com.mirenor.android.models.ExpertForumMessage
import com.mirenor.android.showExpertInformation
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.FileVideoPlayerActivity
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.members.getPreferredExpertType
import com.mirenor.android.ui.home.expert_forum.reactions.ExpertForumReactionsAdapter
import com.mirenor.android.ui.home.expert_forum.sections.ExpertForumSectionsActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import dmax.dialog.SpotsDialog

/**
 * context is used for dialogs, intents and inflaters, and in setAddToForumNotes its concrete
 * activity type decides the note title. list is held by reference, so inserts and removals here
 * change the caller's list object until changeList swaps it. expertForum decides which long-press
 * menu is shown.
 */
class ExpertForumMessageAdapter(
    val context: AppCompatActivity,
    var list: MutableList<ExpertForumMessage>,
    val expertForum: ExpertForum?
) :
    RecyclerView.Adapter<ExpertForumMessageAdapter.ExpertForumMessageHolder>() {
    /**
     * Set only in onAttachedToRecyclerView; until then add inserts the row without scrolling.
     */
    var rv: RecyclerView? = null
    /**
     * Read once when the adapter is built. Its id is compared with each sender's person_id in
     * displayViews and sent as person_id when a note is saved.
     */
    val me = AppPreferences(context).user_2
    private val TAG = "ExpertForumMessageAdapt"

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.rv = recyclerView
    }

    /**
     * The note title is the forum name taken from the hosting activity; in any other activity the
     * method returns before any dialog or request is made. Nullable message fields are sent as
     * empty strings, and the spinner is dismissed in both the success and the error callback.
     */
    private fun setAddToForumNotes(obj: ExpertForumMessage) {
        val title = when (context) {
            is ExpertForumActivity -> context.expertForum?.name
            is ExpertForumSectionsActivity -> context.expertForum?.name
            else -> return
        }

        val dialog = SpotsDialog.Builder().setContext(context).setMessage("Adding Note ...").build()
        dialog.show()

        AndroidNetworking.post("${BASE_API}api_save_forum_note")
            .addBodyParameter("expert_forum_id", obj.expert_forum_id.toString())
            .addBodyParameter("person_id", me?.id.toString())
            .addBodyParameter("title", title ?: "")
            .addBodyParameter("message", obj.message ?: "")
            .addBodyParameter("media_thumb", obj.media_thumb ?: "")
            .addBodyParameter("media_file", obj.media_file ?: "")
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    dialog.dismiss()
                    Log.e(">>>", "::" + response)
                    Toast.makeText(context, "Forum Note Added Successfully", Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onError(anError: ANError) {
                    dialog.dismiss()
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                }

            })
    }

    /**
     * Sends both the message id and the forum id. The response is only logged; this method leaves
     * the adapter's list unchanged.
     */
    private fun removeMessageFromExpertForum(obj: ExpertForumMessage) {

        val dialog = SpotsDialog.Builder().setContext(context).build()
        dialog.show()

        AndroidNetworking.post("${BASE_API}api_delete_expert_forum_message")
            .addBodyParameter("expert_forum_message_id", obj.id.toString())
            .addBodyParameter("expert_forum_id", obj.expert_forum_id.toString())
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    dialog.dismiss()
                    Log.e(">>>", "::" + response)
                }

                override fun onError(anError: ANError) {
                    dialog.dismiss()
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                }

            })
    }

    /**
     * Builds a player dialog for media_file, titled with the sender's first and last name, with
     * playlist repeat turned on. The dismiss listener stops the player so playback ends when the
     * dialog closes.
     */
    private fun openAudio(obj: ExpertForumMessage) {
        val inflater = context.layoutInflater
        val binding = DialogAudioPlayerBinding.inflate(inflater, null, false)
        val audio = ArgAudio.createFromURL(
            obj.expert_forum_user?.first_name + " " + obj.expert_forum_user?.last_name, null,
            obj.media_file
        )
        val list = ArgAudioList(true).add(audio).add(audio)
        binding.argmusicplayer.setPlaylistRepeat(true)
        binding.argmusicplayer.playPlaylist(list)
        val builder = MaterialAlertDialogBuilder(context)
        val dialog = builder.setView(binding.root)
            .setOnDismissListener { binding.argmusicplayer.stop() }
            .create()
        dialog.show()
    }

    /**
     * Appends at index list.size, notifies that exact position, then scrolls to the last row.
     * Example: with 5 messages the new one goes to index 5, notifyItemInserted(5) runs, and the
     * list scrolls to position 5.
     */
    fun add(ef: ExpertForumMessage) {
        val i = list.size
        list.add(i, ef)
        notifyItemInserted(i)
        rv?.scrollToPosition(list.size - 1)
    }

    /**
     * indexOf matches by equals, and the same index drives both the removal and the notification
     * so they stay in step. The message must be in the list: indexOf gives -1 otherwise, and
     * removeAt(-1) throws.
     */
    fun removeExpertForumMessage(ef: ExpertForumMessage) {
        val index = list.indexOf(ef)
        list.removeAt(index)
        notifyItemRemoved(index)
    }

    inner class ExpertForumMessageHolder(val binding: RowExpertForumMessagesBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sends a GET with the message id in the path and expects a JSON array of messages in
         * reply.
         */
        private fun setRemoveMessageSectionFromExpertForum(obj: ExpertForumMessage) {
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            AndroidNetworking.get("${BASE_API}api_set_remove_message_type_to_section/${obj.id}")
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        dialog.dismiss()
                        Log.e(">>>", "::" + response)
                        // The TypeToken keeps the generic element type, which Gson needs to build
                        // ExpertForumMessage objects instead of plain maps.
                        val type = object : TypeToken<List<ExpertForumMessage>>() {}.type
                        val list = Gson().fromJson<List<ExpertForumMessage>>(response, type)
                        // The row is looked up by message id when the response arrives, so the
                        // reply goes to the message the request was sent for.
                        val index = this@ExpertForumMessageAdapter.list.indexOf(obj)
                        if (index != -1) {
                            // first() throws NoSuchElementException on an empty array, so the
                            // reply must hold at least one message.
                            this@ExpertForumMessageAdapter.list[index] = list.first()
                            notifyItemChanged(index)
                        }
                    }

                    override fun onError(anError: ANError) {
                        dialog.dismiss()
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                    }

                })
        }

        /**
         * Shows a picker dialog whose only button is "Cancel". Because that button has a null
         * listener, pressing it just closes the dialog.
         */
        private fun addReaction(obj: ExpertForumMessage) {
            val inflater = LayoutInflater.from(context)
            val binding = DialogReactionPickerBinding.inflate(inflater, null, false)
            val builder = MaterialAlertDialogBuilder(context)
            val dialog = builder.setView(binding.root)
                .setPositiveButton("Cancel", null)
                .create()
            // These five keys are the reactions offered. They are passed to ReactionPickerAdapter
            // together with the message and the forum.
            val list = mutableListOf<String>(
                "thumb_up", "thumb_down",
                "correct", "wrong", "question"
            )
            val adapter = ReactionPickerAdapter(context, list, obj, expertForum) {
                // The reaction is appended to the list entry holding the same message id. The
                // reactions adapter built in displayViews reads that same list, so the rebind from
                // notifyItemChanged shows the new reaction.
                val index = this@ExpertForumMessageAdapter.list.indexOf(obj)
                if (index != -1) {
                    this@ExpertForumMessageAdapter.list[index].expert_forum_reactions.add(it)
                    notifyItemChanged(index)
                }
                // The picker closes after a choice even when the message is no longer in the list.
                dialog.dismiss()
            }

            binding.rvReactionPicker.adapter = adapter
            dialog.show()
        }

        /**
         * message_status comes from the menu as "correct", "wrong" or "default". displayViews
         * shows an icon only for the first two, so "default" clears the mark.
         */
        private fun markMessageStatus(obj: ExpertForumMessage, message_status: String) {

            val dialog = SpotsDialog.Builder().setContext(context).build()

            dialog.show()

            AndroidNetworking.post("${BASE_API}api_change_expert_forum_message_status/${obj.id}")
                .addBodyParameter("message_status", message_status).build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        dialog.dismiss()
                        Log.e(">>>", "::" + response)
                        // Same parsing as the section change: the reply is read as a list and its
                        // first element is used.
                        val type = object : TypeToken<List<ExpertForumMessage>>() {}.type
                        val list = Gson().fromJson<List<ExpertForumMessage>>(response, type)
                        // Same contract as the section change: the first element of the returned
                        // array replaces the row holding the same message id.
                        val index = this@ExpertForumMessageAdapter.list.indexOf(obj)
                        if (index != -1) {
                            this@ExpertForumMessageAdapter.list[index] = list.first()
                            notifyItemChanged(index)
                        }
                    }

                    override fun onError(anError: ANError) {
                        dialog.dismiss()
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show()
                    }

                })
        }

        /**
         * Runs on every bind, including rebinds caused by notifyItemChanged. Rows are recycled, so
         * most branches set visibility both ways; otherwise a previous message's state would carry
         * over to this one.
         */
        fun displayViews(obj: ExpertForumMessage) {
            // The row is styled as the user's own when the ids are equal. If both me and the
            // sender are null, null equals null and the row is also styled as own.
            if (me?.id == obj.expert_forum_user?.person_id) {
                binding.profile.visibility = View.GONE
                binding.personInformation.visibility = View.GONE
                binding.parent.gravity = Gravity.END
                binding.messageBg.setBackgroundResource(R.drawable.bg_expert_forum_bubble_me)
            } else {
                binding.parent.gravity = Gravity.START
                binding.profile.visibility = View.VISIBLE
                binding.personInformation.visibility = View.VISIBLE
                binding.messageBg.setBackgroundResource(R.drawable.bg_expert_forum_bubble_other)
            }

            // Only "correct" and "wrong" show the marking icon, each with its own drawable; any
            // other status, including null, hides it.
            binding.markingIcon.apply {
                if (obj.message_status == "correct") {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icons8_marking_icon_windows_11_correct)
                } else if (obj.message_status == "wrong") {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.icons8_marking_icon_windows_11_wrong)
                } else {
                    visibility = View.GONE
                }
            }

            // A new reactions adapter is built on each bind over this message's own reaction list,
            // the same list that addReaction appends to.
            val adapter = ExpertForumReactionsAdapter(context, obj.expert_forum_reactions)
            binding.rvExpertForumReactions.adapter = adapter

            // A "section" message shows the type container and the label "SESSION". Other types
            // hide the container, though their raw type text is still set.
            binding.messageTypeCtn.visibility =
                if (obj.message_type == "section") View.VISIBLE else View.GONE
            binding.messageType.text =
                if (obj.message_type == "section") "SESSION" else obj.message_type

            // This reads as (type == "subscriber") == false, so the badge shows for any type other
            // than "subscriber", including a missing user or type.
            binding.type.visibility = if (obj.expert_forum_user?.type == "subscriber" == false)
                View.VISIBLE else View.GONE
            binding.type.text = getPreferredExpertType(obj.expert_forum_user?.type)

            // Set on every row, but on the user's own rows personInformation is GONE, so it cannot
            // be tapped there.
            binding.personInformation.setOnClickListener {
                if (obj.expert_forum_user?.type != "subscriber") {
                    showExpertInformation(context, obj.expert_forum_user)
                }
            }

            // A null or empty message hides the text view, and auto-linking runs only when there
            // is text.
            val isMessageExists = !obj.message.isNullOrEmpty()
            binding.message.visibility = if (isMessageExists) View.VISIBLE else View.GONE
            if (isMessageExists) {
                binding.message.text = obj.message
                ChatHelper.applyAutoLinking(binding.message)
            }

            binding.time.text = obj.display_time
            obj.expert_forum_user?.let {
                // The stored colour has no leading '#', so it is added here. Color.parseColor
                // accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything
                // else.
                binding.name.setTextColor(Color.parseColor("#${it.color}"))
            }

            binding.name.text = "${obj.expert_forum_user?.first_name} ${obj.expert_forum_user?.last_name}"
            // The stored picture path is appended to BASE_URL_IMAGES, and the avatar placeholder
            // shows until the image loads.
            Picasso.get().load(BASE_URL_IMAGES + obj.expert_forum_user?.picture).placeholder(R.drawable.avator).centerCrop().fit().into(binding.profile)

            // The preview depends on the file kind. PDF and audio use fixed drawables; video and
            // picture load media_thumb, and only video shows the indicator. The none case hides
            // the container without touching the indicator.
            when (FileHelper.whichFileIs(obj.media_file)) {

                FILE_TYPE.pdf -> {
                    binding.picture.setImageResource(R.drawable.convert_pdf_to_png)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }

                FILE_TYPE.video -> {
                    Picasso.get().load(obj.media_thumb).placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.picture)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.VISIBLE
                }

                FILE_TYPE.other -> {
                    binding.pictureCtn.visibility = View.GONE
                    binding.pictureIndicator.visibility = View.GONE
                }

                FILE_TYPE.none -> {
                    binding.pictureCtn.visibility = View.GONE
                }

                FILE_TYPE.picture -> {
                    Picasso.get().load(obj.media_thumb).placeholder(R.drawable.image_place_holder).centerCrop().fit().into(binding.picture)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }

                FILE_TYPE.audio -> {
                    binding.picture.setImageResource(R.drawable.file_helper_audio)
                    binding.pictureCtn.visibility = View.VISIBLE
                    binding.pictureIndicator.visibility = View.GONE
                }
            }

            binding.apply {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                root.setOnLongClickListener {
                    Log.d(TAG, "displayViews>: " + Gson().toJson(expertForum))
                    // Experts get the full menu, everyone else the subscriber menu
                    val item = if (expertForum?.expert_forum_user?.type == "expert") R.menu.expert_forum_message_menu_all else R.menu.expert_forum_message_menu_subscriber
                    // The popup is anchored to the name view. The type checked above belongs to
                    // the forum's user, not the message sender, so a null expertForum gives the
                    // subscriber menu.
                    val menu = PopupMenu(context, name)
                    menu.menuInflater.inflate(item, menu.menu)
                    // Every item returns true. Item ids not listed in the when are consumed and do
                    // nothing.
                    menu.setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.message_action_add_reaction -> addReaction(obj = obj)
                            R.id.message_action_add_to_notes -> setAddToForumNotes(obj)
                            R.id.message_action_remove_message -> removeMessageFromExpertForum(obj)
                            R.id.mark_correct -> markMessageStatus(obj, "correct")
                            R.id.mark_wrong -> markMessageStatus(obj, "wrong")
                            R.id.mark_clear -> markMessageStatus(obj, "default")
                            R.id.message_set_remove_section -> setRemoveMessageSectionFromExpertForum(obj)
                        }
                        return@setOnMenuItemClickListener true
                    }
                    menu.show()
                    return@setOnLongClickListener true
                }
                // A tap opens media by file type: audio in the player dialog, PDF in
                // PdfPreviewActivity with "heading" and "file" extras, video in
                // FileVideoPlayerActivity with "file_url", and pictures in a full-screen viewer.
                // Other and none do nothing.
                root.setOnClickListener {
                    when (FileHelper.whichFileIs(obj.media_file)) {
                        FILE_TYPE.audio -> {
                            openAudio(obj)
                        }

                        FILE_TYPE.pdf -> {
                            val intent = Intent(context, PdfPreviewActivity::class.java)
                            intent.putExtra("heading", "PDF")
                            intent.putExtra("file", obj.media_file)
                            context.startActivity(intent)
                        }

                        FILE_TYPE.video -> {
                            val inte = Intent(context, FileVideoPlayerActivity::class.java)
                            inte.putExtra("file_url", obj.media_file)
                            context.startActivity(inte)
                        }

                        FILE_TYPE.picture -> {
                            // The viewer gets a one-item list with the full media_file, while the
                            // row itself shows the smaller media_thumb.
                            StfalconImageViewer.Builder<String?>(context, mutableListOf(obj.media_file)) { view, url ->
                                Picasso.get().load(url).into(view)
                            }.show()
                        }

                        else -> {}
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertForumMessageHolder {
        val inflater = LayoutInflater.from(context)
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and the RecyclerView adds it itself.
        val binding = RowExpertForumMessagesBinding.inflate(inflater, parent, false)
        return ExpertForumMessageHolder(binding)
    }

    override fun onBindViewHolder(holder: ExpertForumMessageHolder, position: Int) {
        // Binding reads the current list at the given position, so any entry replaced before
        // notifyItemChanged is what gets shown.
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    fun changeList(list: MutableList<ExpertForumMessage>) {
        // Keeps the given list object without copying it; later add and remove calls change that
        // object. notifyDataSetChanged redraws every row because no per-item changes are known.
        this.list = list
        notifyDataSetChanged()
    }
}
