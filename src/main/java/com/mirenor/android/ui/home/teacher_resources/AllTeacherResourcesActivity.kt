/*
 * Lists the resources of one category, which arrives as JSON in the "category" extra, with the
 * "for_me" extra shown as the subtitle. onCreate fills objCategory and for_me before the first
 * fetchResources call, because the request body reads both. The request posts the user id,
 * category id and for_me flag, and a parsed reply replaces the adapter's rows. The adapter's
 * refresh callback is fetchResources itself, so any refresh the rows ask for repeats the same
 * request.
 */
package com.mirenor.android.ui.home.teacher_resources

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
import com.mirenor.android.fromJsonOrNull
import com.mirenor.android.databinding.ActivityAllTeacherResourcesBinding
import com.mirenor.android.storage.AppPreferences

class AllTeacherResourcesActivity : AppCompatActivity() {

    private val TAG = "AllTeacherResources"
    private lateinit var binding: ActivityAllTeacherResourcesBinding
    private var objCategory: ResourceCategory? = null
    private var for_me: String? = null
    private lateinit var adapter: ResourceAdapter




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllTeacherResourcesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra makes Gson return null, and objCategory?.id.toString() then sends the
        // text "null" as the category id.
        objCategory = Gson().fromJson(intent.getStringExtra("category"), ResourceCategory::class.java)
        for_me = intent.getStringExtra("for_me")
        binding.title.text = objCategory?.name
        binding.subtitle.text = for_me

        // The adapter starts empty and receives rows only through changeList once the request
        // succeeds.
        adapter = ResourceAdapter(this, ArrayList()) { fetchResources() }
        binding.rvResources.adapter = adapter
        fetchResources()

    }



    /**
     * Shows the progress bar and hides it again on both the success path and the error path, so
     * the spinner never stays on after a reply.
     */
    private fun fetchResources() {



        binding.progressBar.visibility = View.VISIBLE

        AndroidNetworking.post(BASE_API + "api_resources_of_category")
            .addBodyParameter("person_id", AppPreferences(this).user_2?.id.toString())
            .addBodyParameter("resource_category_id", objCategory?.id.toString())
            .addBodyParameter("for_me", if (for_me != "") "true" else "false")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    val listType = object : TypeToken<List<Resource>>() {}.type
                    val list: List<Resource>? = fromJsonOrNull(response, listType)
                    // A body that fromJsonOrNull cannot turn into a list gives null here and shows
                    // a toast, leaving the current rows unchanged.
                    if (list != null) {
                        adapter.changeList(list)
                    } else {
                        Toast.makeText(this@AllTeacherResourcesActivity, "Failed to load resources", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    // Cancelled requests only hide the spinner; every other failure is logged and
                    // shown with its error code.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.visibility = View.GONE

                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        Toast.makeText(this@AllTeacherResourcesActivity, "Failed to connect | " + anError?.errorCode, Toast.LENGTH_LONG).show()


                    }
                }
            })
    }

}
