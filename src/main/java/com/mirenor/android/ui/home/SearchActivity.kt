/*
 * Searches lessons on the server as the user types and lists the results. onCreate attaches an
 * empty SearchAdapter, wires the text watcher and runs one search before any typing. Every change
 * to the search box goes through fetchLesson, which posts the text, parses the JSON reply into
 * Lesson objects and passes them to the adapter. The progress bar is shown for each request and
 * hidden on its reply or on any error other than a cancel.
 */
package com.mirenor.android.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.mirenor.android.adapters.SearchAdapter
import com.mirenor.android.databinding.ActivitySearchBinding
import com.mirenor.android.models.Lesson

class SearchActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchBinding

    private lateinit var adapter: SearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = SearchAdapter(this@SearchActivity, ArrayList())
        binding.rvSearch.adapter = adapter

        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Each edit cancels the request still tagged "search" before starting a new one. This
            // keeps an older reply from replacing newer results. The cancelled request's error is
            // skipped, so only a real failure shows a toast.
            override fun afterTextChanged(p0: Editable?) {
                AndroidNetworking.cancel("search")
                fetchLesson(p0.toString())
            }

        })

        // Sends an empty query once so the list has content before the user types anything.
        fetchLesson("")

        binding.back.setOnClickListener {
            finish()
        }
    }

    private fun fetchLesson(search: String) {

        binding.progressBar.visibility = View.VISIBLE

        // Every request carries the same "search" tag, so the cancel call in afterTextChanged
        // drops whichever earlier request is still running.
        AndroidNetworking.post(BASE_API + "api_lesson_search")
            .addBodyParameter("search", search)
            .setTag("search")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // The body is parsed as a JSON array of Lesson objects, and the resulting list
                    // is handed straight to the adapter's changeList.
                    val list: List<Lesson> = Gson().fromJson(
                        response,
                        object : TypeToken<List<Lesson>>() {}.type
                    )
                    adapter.changeList(list)
                }

                override fun onError(anError: ANError?) {
                    // Returning before the line that hides the progress bar leaves it visible for
                    // the newer request that replaced this one.
                    if (anError?.errorDetail == "requestCancelledError") return
                    // Any other failure is reported as a connection problem together with the
                    // error code, and the bar is hidden afterwards.
                    Toast.makeText(
                        this@SearchActivity,
                        "No Internet Connection | " + anError?.errorCode,
                        Toast.LENGTH_LONG
                    ).show()
                    binding.progressBar.visibility = View.GONE
                }
            })
    }
}
