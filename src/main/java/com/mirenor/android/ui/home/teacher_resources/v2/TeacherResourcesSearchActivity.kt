/*
 * Lets a user search resources. Each edit shows or hides the search button. A tap on the button,
 * or the adapter's callback, posts the query and the stored user id to the server. The JSON reply
 * is parsed into a list of Resource objects and passed to the adapter. A progress bar shows while
 * the request runs and is hidden again on both success and error.
 */
package com.mirenor.android.ui.home.teacher_resources.v2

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
import com.mirenor.android.databinding.ActivityTeacherResourcesSearchBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.ResourceAdapter

class TeacherResourcesSearchActivity : AppCompatActivity() {
    private val TAG = "TeacherResourcesSearchA"
    private lateinit var binding: ActivityTeacherResourcesSearchBinding
    private lateinit var adapter: ResourceAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherResourcesSearchBinding .inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        // Only afterTextChanged does any work; it re-checks the button's visibility after every
        // edit.
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                searchTextChanged()
            }

        })
        binding.progressBar.setVisibility(View.GONE)
        // Runs once here because the watcher fires only on later edits, so the button starts out
        // matching whatever text the field already holds.
        searchTextChanged()
        // The adapter starts with an empty list and receives searchAction as a callback, so it can
        // re-run the current query from the field.
        adapter= ResourceAdapter(this,ArrayList<Resource>(),{ searchAction() })
        binding.rvResourceSearch.adapter=adapter
        binding.searchButton.setOnClickListener {
            searchAction()
        }


    }
    private fun searchAction() {
        binding.progressBar.setVisibility(View.VISIBLE)
        // If user_2 is null, the safe call yields null, and toString turns it into the literal
        // text "null" sent as person_id.
        AndroidNetworking.post(BASE_API+"api_resources_search")
            .addBodyParameter("person_id", AppPreferences(this).user_2?.id.toString())
            .addBodyParameter("search_text",binding.searchText.text.toString())
            .build()
            .getAsString(object :StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>","::"+response)
                    binding.progressBar.setVisibility(View.GONE)
                    val resourceJson=response

                    val gson = Gson()

                    // The body must be a JSON array of Resource objects. The anonymous TypeToken
                    // keeps the generic List element type, which Gson cannot recover from the List
                    // class alone.
                    val resource = gson.fromJson<List<Resource>>(resourceJson,
                        object : TypeToken<List<Resource?>?>() {}.type
                    )

                    adapter.changeList(resource)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility=View.GONE

                    // A cancelled request only hides the progress bar. Every other error is logged
                    // and shown in a toast that includes the error code.
                    when (anError?.errorDetail) {
                        "requestCancelledError" -> {
                            // cancelled requests are not reported
                        }
                        else -> {
                            binding.progressBar.setVisibility(View.GONE)

                            Log.d(TAG, "onError: ${anError?.errorCode}")
                            Log.d(TAG, "onError: ${anError?.errorDetail}")
                            Log.d(TAG, "onError: ${anError?.message}")
                            Log.d(TAG, "onError: ${anError?.localizedMessage}")
                            Toast.makeText(this@TeacherResourcesSearchActivity,
                                "Failed to connect"+" | "+anError?.errorCode,
                                Toast.LENGTH_LONG).show()
                        }
                    }
                }



            })
    }
    fun searchTextChanged(){
        // The button is visible only when the field holds at least one character. For example,
        // deleting the last letter hides it, so the button cannot start an empty search.
        binding.searchButton.visibility= if (binding.searchText.text.length>0) View.VISIBLE else View.GONE
    }
}
