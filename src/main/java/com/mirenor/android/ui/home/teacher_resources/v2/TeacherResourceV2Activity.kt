/*
 * Teacher resources home screen with two independent lists: resource categories and magic exam
 * resources. Each list has its own adapter, progress bar and POST request, and each request's
 * callback replaces its adapter's list. onCreate wires the back and search buttons, sets up each
 * adapter and only then starts that list's fetch, since the callbacks write into the adapters. The
 * magic exams adapter is also given fetchMagicExams as a callback, so it can reload its own list.
 * The two requests run in parallel and do not depend on each other.
 */
package com.mirenor.android.ui.home.teacher_resources.v2

import android.content.Intent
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
import com.mirenor.android.databinding.ActivityTeacherResourceV2Binding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.MagicalExamsResourceAdapter
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory
import com.mirenor.android.ui.home.teacher_resources.ResourceCategoryV2Adapter

class TeacherResourceV2Activity : AppCompatActivity() {
    private lateinit var binding: ActivityTeacherResourceV2Binding
    /**
     * Log tag used only by the magic exams error path.
     */
    private val TAG = "TeacherResourceV2"

    private lateinit var adapter: ResourceCategoryV2Adapter
    private lateinit var adapterMagicalExams: MagicalExamsResourceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherResourceV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }

        binding.search.setOnClickListener {
            startActivity(Intent(this, TeacherResourcesSearchActivity::class.java))
        }
        adapter = ResourceCategoryV2Adapter(this, ArrayList())
        binding.rvResourceCategory.adapter = adapter
        fetchResourceCategories()


        // The trailing lambda passes fetchMagicExams to the adapter so that the adapter can start
        // a reload of the magic exams list.
        adapterMagicalExams = MagicalExamsResourceAdapter(this, ArrayList()) {
            fetchMagicExams()
        }
        binding.rvMagicalExams.adapter = adapterMagicalExams
        fetchMagicExams()

    }

    /**
     * Hides the magic exams container while loading. The container only reappears in onResponse,
     * and only when the server returns a non-empty array.
     */
    private fun fetchMagicExams() {
        val user = AppPreferences(this).user_2
        binding.progressBarMagicalExams.visibility = View.VISIBLE
        binding.containerMagicExams.visibility = View.GONE

        // Both body values go through toString on a nullable value, so a missing user sends the
        // text "null" rather than omitting the parameter.
        AndroidNetworking.post(BASE_API + "api_resources_of_magic_exams")
            .addBodyParameter("level_class_id", user?.class_id.toString())
            .addBodyParameter("person_id", user?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBarMagicalExams.visibility = View.GONE
                    val list: List<Resource?> = Gson().fromJson(
                        response,
                        object : TypeToken<List<Resource?>?>() {}.type
                    )
                    adapterMagicalExams.changeList(list.filterNotNull())
                    // An empty array keeps the section hidden, so the user sees no empty magic
                    // exams block.
                    binding.containerMagicExams.visibility = if (list.isNotEmpty()){
                        View.VISIBLE
                    } else View.GONE
                }

                // The progress bar is hidden for every error. A request whose errorDetail is
                // "requestCancelledError" ends silently, while other errors are logged and
                // toasted. In either case the container stays hidden, because it was hidden when
                // the fetch started.
                override fun onError(anError: ANError?) {
                    binding.progressBarMagicalExams.visibility = View.GONE
                    // Cancelled requests are not reported to the user
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBarMagicalExams.visibility = View.GONE
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.localizedMessage}")
                        Toast.makeText(
                            this@TeacherResourceV2Activity,
                            "Failed to connect | ${anError?.errorCode}", Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

            })

    }

    /**
     * Loads all resource categories with a POST that carries no body parameters. Null entries in
     * the returned array are removed before the adapter's list is replaced.
     */
    private fun fetchResourceCategories() {
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.post(BASE_API + "api_get_resource_categories")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    val list: List<ResourceCategory?> =
                        Gson().fromJson(response, object : TypeToken<List<ResourceCategory?>?>() {}.type)

                    adapter.changeList(list.filterNotNull())
                }

                // A failure leaves the category list as it was and shows the error code in the
                // toast.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@TeacherResourceV2Activity,
                        "No Internet Connection | " + anError?.errorCode, Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }

}
