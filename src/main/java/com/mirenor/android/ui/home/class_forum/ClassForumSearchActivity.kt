/*
 * Lists the current user's class forums fetched from the server, narrowed first by a level spinner
 * and then by the adapter's text filter driven by the search box. Each fetch replaces the full
 * list, reapplies the chosen level and hands the result to the adapter. Tapping a row does not
 * open it directly: the row's forum id is recorded, a fresh fetch runs, and the forum is opened
 * from the new list once it arrives.
 */
package com.mirenor.android.ui.home.class_forum

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityClassForumSearchBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.tiper.MaterialSpinner

class ClassForumSearchActivity : AppCompatActivity() {
    private lateinit var binding: ActivityClassForumSearchBinding
    private lateinit var appPrefs: AppPreferences
    private lateinit var adapter: ClassForumsAdapter
    /**
     * Full, unfiltered result of the last successful fetch; it stays empty until the first
     * response arrives, and the level filter always starts from it.
     */
    private var list: MutableList<ExpertForum> = mutableListOf()
    /**
     * Id of the forum waiting to be opened once the next fetch returns; null means nothing is pending.
     */
    private var actionForumId: Int? = null
    private val TAG = "ClassForumDashboard"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassForumSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        binding.back.setOnClickListener { finish() }
        // The adapter starts empty and is filled after the fetch; the click position refers to the
        // adapter's shown, filtered rows, so the id is read from shownList, and a position past
        // its end leaves nothing pending.
        adapter = ClassForumsAdapter(this, false, mutableListOf()) { pos: Int ->
            actionForumId = adapter.shownList.getOrNull(pos)?.id
            fetchAllClassForums()
        }
        binding.rvClassForum.adapter = adapter

        //////////////////////////////SPINNERS///////////////////
        var courses = mutableListOf("All", "Primary", "Advanced")
        // Position 0 is "All", which forumsOfChosenLevel treats as no filtering.
        val adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, courses.toTypedArray())
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerLevel.adapter = adapter1
        binding.spinnerLevel.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener {
            override fun onItemSelected(parent: MaterialSpinner, view: View?, position: Int, id: Long) {
                // Re-filters the list already held without fetching again; before the first
                // response this shows an empty list.
                adapter.changeList(forumsOfChosenLevel())
            }
            override fun onNothingSelected(parent: MaterialSpinner) {}
        })
        // Initial load; the spinner listener and row clicks rely on list being filled by this
        // fetch.
        fetchAllClassForums()
        binding.search.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Text filtering goes through the adapter's own filter, applied on top of whatever
                // level subset changeList last received.
                adapter.filter.filter(s.toString())
            }

        })
    }

    /**
     * The level is lower-cased to match ExpertForum.type; for example, "Primary" becomes "primary".
     * "All", or no level chosen yet, skips filtering.
     */
    private fun forumsOfChosenLevel(): List<ExpertForum> {
        val level = binding.spinnerLevel.selectedItem?.toString()?.lowercase()
        return if (level == null || level == "all") list else list.filter { it.type == level }
    }

    /**
     * Shows the progress bar, then requests the forums for the user id stored in AppPreferences;
     * the bar is hidden in both callbacks.
     */
    private fun fetchAllClassForums() {
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API + "api_get_all_class_forums/" + appPrefs.user_2?.id).build()
            .getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    list = Gson().fromJson(
                        response,
                        object : TypeToken<List<ExpertForum?>?>() {}.type
                    )
                    adapter.changeList(forumsOfChosenLevel())

                    // When no forum in the new list matches the pending id, nothing opens and
                    // actionForumId stays set, so a later successful fetch can still open it.
                    val position = list.indexOfFirst { it.id == actionForumId }
                    if (position >= 0) {
                        // Found by id in the newly fetched list, as the row's position was one in
                        // the filtered list. The reset stops later refreshes from reopening it.
                        adapter.openForum(list[position], position)
                        actionForumId = null
                    }
                }
                // On failure, list and actionForumId are left untouched, so the screen keeps the
                // previous results and a pending open still waits for the next successful fetch.
                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.localizedMessage}")
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@ClassForumSearchActivity,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }
}
