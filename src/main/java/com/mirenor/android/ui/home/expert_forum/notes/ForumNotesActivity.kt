/*
 * Screen listing the notes of one expert forum for the signed-in user. onCreate reads the forum
 * from the intent and the user from AppPreferences, attaches an empty ForumNoteAdapter, then calls
 * fetchForumNotes. That call posts both ids and hands the parsed list to the adapter. A progress
 * bar and an empty-state view follow the request.
 */
package com.mirenor.android.ui.home.expert_forum.notes

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityForumNotesBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import jp.wasabeef.recyclerview.animators.FadeInUpAnimator

class ForumNotesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityForumNotesBinding
    private var expertForum: ExpertForum? = null
    private var me: Person? = null
    private lateinit var adapter: ForumNoteAdapter
    private lateinit var appPrefs: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForumNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener { finish() }
        supportActionBar?.hide()
        // The forum arrives as JSON in the "forum" extra; if it is missing, Gson returns null and
        // the request below sends the text "null" as expert_forum_id.
        expertForum = Gson().fromJson(intent.getStringExtra("forum"), ExpertForum::class.java)
        appPrefs = AppPreferences(this)
        // A null user likewise makes person_id the text "null".
        me = appPrefs.user_2

        // The adapter must exist before fetchForumNotes runs, since the response calls changeList
        // on it; until then the list is empty.
        adapter = ForumNoteAdapter(this, arrayListOf())
        binding.rvForumNote.adapter = adapter
        binding.rvForumNote.itemAnimator = FadeInUpAnimator()

        fetchForumNotes()
    }

    private fun fetchForumNotes() {
        binding.progressBar.visibility = View.VISIBLE
        // noNotes stays hidden while loading and is shown again only when a response yields an
        // empty list.
        binding.noNotes.visibility = View.GONE
        AndroidNetworking.post("${BASE_API}api_get_forum_notes").addBodyParameter(
            "expert_forum_id", expertForum?.id.toString()
        ).addBodyParameter("person_id", me?.id.toString()).build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::$response")
                binding.progressBar.visibility = View.GONE
                // The response must be a JSON array of ForumNote; this list object becomes the
                // adapter's own and shrinks as notes are deleted.
                val list: MutableList<ForumNote> = Gson().fromJson(response, object : TypeToken<List<ForumNote>>() {}.type)
                adapter.changeList(list)
                binding.noNotes.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }

            // On failure the previous rows stay and noNotes stays hidden, so a failed first load
            // leaves a blank list with only the toast.
            override fun onError(anError: ANError?) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@ForumNotesActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
            }
        })
    }
}
