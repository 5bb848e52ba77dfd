/*
 * Shows a search field whose button appears only while the field holds text, and posts that text
 * with the stored user's id to the resources search endpoint. The response string is parsed by
 * Gson into a list of Resource and handed to the one ResourceAdapter, which replaces its rows. The
 * progress bar is shown when a request starts and hidden in both the response and the error
 * callback. The adapter's callback reruns the same search, so an action inside a row refreshes the
 * results using whatever text is in the field at that moment.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.FragmentResourcesSearchBinding
import com.mirenor.android.storage.AppPreferences

class ResourcesSearchFragment : Fragment() {

    private lateinit var binding: FragmentResourcesSearchBinding
    private val TAG = "ResourcesSearchFragment"
    private lateinit var adapter: ResourceAdapter
    /**
     * The binding is assigned here, so it must run before onViewCreated or any callback reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentResourcesSearchBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.searchText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit so the button tracks the text; deleting the last character,
            // for example, hides it.
            override fun afterTextChanged(s: Editable?) {
                searchTextChanged()
            }
        })
        binding.progressBar.visibility = View.GONE
        // Called once directly because the watcher only fires on later edits, so the first state
        // matches any text already in the field.
        searchTextChanged()

        // The adapter starts empty and is filled only by searchAction; its callback reruns the
        // search.
        adapter = ResourceAdapter(requireActivity() as AppCompatActivity, ArrayList()) {  searchAction() }
        binding.rvResourceSearch.adapter = adapter

        binding.searchButton.setOnClickListener {
            searchAction()
        }
    }

    private fun searchAction() {
        binding.progressBar.visibility = View.VISIBLE
        // If user_2 or its id is null, the Kotlin toString on a nullable value sends the text
        // "null" as person_id.
        AndroidNetworking.post(BASE_API + "api_resources_search")
            .addBodyParameter("person_id", AppPreferences(requireContext()).user_2?.id.toString())
            .addBodyParameter("search_text", binding.searchText.text.toString())
            .build()
            .getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    binding.progressBar.visibility = View.GONE
                    // The TypeToken keeps the generic list type, so Gson builds Resource objects
                    // rather than plain maps.
                    val list: List<Resource> = Gson().fromJson(response, object : TypeToken<List<Resource?>?>() {}.type)
                    adapter.changeList(list)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    // Cancelled requests stay silent; any other failure logs the error fields and
                    // shows a toast with the error code, but only while the fragment still has a
                    // context.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        context?.let { Toast.makeText(it, "Failed to connect | " + anError?.errorCode, Toast.LENGTH_LONG).show() }
                    }
                }
            })
    }

    /**
     * The button is visible only when the text length is at least one, so it cannot start a search
     * on an empty field.
     */
    fun searchTextChanged() {
        binding.searchButton.visibility = if (binding.searchText.text.length > 0) View.VISIBLE else View.GONE
    }
}
