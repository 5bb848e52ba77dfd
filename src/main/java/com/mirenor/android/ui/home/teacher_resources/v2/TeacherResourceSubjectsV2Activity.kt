/*
 * Shows the subjects available for the signed-in user's level within one resource category.
 * onCreate reads the category from the "category" intent extra and builds an empty adapter with
 * it. It then calls fetchSubject, which asks the server for the subjects of the user's level and
 * replaces the adapter's list with the answer. The adapter must be assigned before fetchSubject
 * runs, because the response callback writes straight into subjectAdapter.
 */
package com.mirenor.android.ui.home.teacher_resources.v2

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
import com.mirenor.android.adapters.TeacherResourceSubjectAdapter
import com.mirenor.android.databinding.ActivityTeacherResourceSubjectsV2Binding
import com.mirenor.android.models.Subject
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory

class TeacherResourceSubjectsV2Activity : AppCompatActivity() {
    private lateinit var subjectAdapter: TeacherResourceSubjectAdapter
    private lateinit var binding: ActivityTeacherResourceSubjectsV2Binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherResourceSubjectsV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }

        // The extra must hold a ResourceCategory as JSON text; Gson returns null when the extra is
        // missing, and that null is passed on to the adapter.
        val category = Gson().fromJson(
            intent.getStringExtra("category"),
            ResourceCategory::class.java
        )

        // The adapter starts with an empty list and only gets data when fetchSubject's response
        // arrives.
        subjectAdapter = TeacherResourceSubjectAdapter(this@TeacherResourceSubjectsV2Activity, ArrayList(), category)
        binding.rvResourceSubjects.adapter = subjectAdapter
        fetchSubject()
    }

    private fun fetchSubject() {
        binding.progressBar.visibility = View.VISIBLE
        val user = AppPreferences(this).user_2
        // The level id is appended to the path; if the stored user or its level_class is null,
        // string concatenation appends the text "null" instead.
        val call = BASE_API + "api_subjects_with_subject_divisions_for_level/" + user?.level_class?.level_id
        AndroidNetworking.get(call)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // The body is parsed as a JSON array, and null entries are dropped before the
                    // list reaches the adapter, so [{…}, null] yields one subject.
                    val list: List<Subject?> =
                        Gson().fromJson(response, object : TypeToken<List<Subject?>?>() {}.type)

                    subjectAdapter.changeList(list.filterNotNull())
                }

                // On failure the adapter keeps its current list, which is still empty on the first
                // load, and only the error code is shown.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@TeacherResourceSubjectsV2Activity,
                        "Cannot Connect To Server : " + anError?.errorCode, Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }
}
