/*
 * Lists teaching resources for one category and subject division, filtered by a class the teacher
 * picks from a horizontal strip. onCreate decodes the category and subject division from JSON
 * intent extras, wires both adapters, then calls fetchClasses. That request fills the strip,
 * preselects the stored user's class and only then calls fetchResources, so the first resource
 * request already carries a class id. Tapping another class calls fetchResources again with the
 * new selection. Both requests follow one pattern: show a progress bar, parse the JSON body with
 * Gson, hide the bar, and toast the error code unless the request was cancelled.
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
import com.mirenor.android.databinding.ActivityTeacherResourceListV2Binding
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.Person
import com.mirenor.android.models.SubjectDivision
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.ResourceAdapter
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory

class TeacherResourceListV2Activity : AppCompatActivity() {
    private lateinit var binding: ActivityTeacherResourceListV2Binding
    private val TAG = "TeacherResourceListV2Ac"
    private lateinit var adapter: ResourceAdapter
    private lateinit var app_prefs: AppPreferences
    private var objCategory: ResourceCategory? = null
    private var subjectDivision: SubjectDivision? = null
    private var user: Person? = null
    private lateinit var classesAdapter: ClassesHorizontalSelectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherResourceListV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        app_prefs = AppPreferences(this)

        user = app_prefs.user_2
        binding.back.setOnClickListener {
            finish()
        }

        // Gson returns null for a missing extra, so objCategory can stay null and is later sent as
        // the text "null".
        objCategory = Gson().fromJson(intent.getStringExtra("category"), ResourceCategory::class.java)
        subjectDivision =
            Gson().fromJson(intent.getStringExtra("subject_division"), SubjectDivision::class.java)

        // ResourceAdapter receives fetchResources as its callback, and it starts empty until the
        // first resource response arrives.
        adapter = ResourceAdapter(this, ArrayList(), ::fetchResources)
        binding.rvResources.adapter = adapter


        // This must be assigned before fetchClasses runs, because fetchResources reads
        // classesAdapter.selected for level_class_id. The click lambda ignores its argument, since
        // the adapter has already stored the tapped class in selected.
        classesAdapter = ClassesHorizontalSelectAdapter(this, ArrayList()) { fetchResources() }

        binding.rvTerm.adapter = classesAdapter
        fetchClasses()

    }

    private fun fetchClasses() {
        binding.progressBarClasses.visibility = View.VISIBLE
        // The path ends with the user's level id; with no user or class, string concatenation puts
        // "null" in that segment.
        AndroidNetworking.get(BASE_API + "api_get_level_classes/" + user?.level_class?.level_id)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {

                    Log.e(">>>", "::$response")
                    binding.progressBarClasses.visibility = View.GONE
                    val classes: List<LevelClass> =
                        Gson().fromJson(response, object : TypeToken<List<LevelClass>>() {}.type)

                    classesAdapter.changeList(classes)
                    // A fresh AppPreferences is read here, and the selection is set after
                    // changeList, so only the matching row has to be redrawn afterwards.
                    classesAdapter.selected =
                        AppPreferences(this@TeacherResourceListV2Activity).user_2?.level_class

                    // indexOf relies on equality, so the stored class is highlighted only if it
                    // equals one of the fetched items.
                    classesAdapter.notifyItemChanged(classes.indexOf(classesAdapter.selected))
                    fetchResources()

                }

                override fun onError(anError: ANError?) {

                    binding.progressBarClasses.visibility = View.GONE

                    // A cancelled request ends quietly after hiding the bar; any other failure
                    // also hides the resource bar, logs the error fields and toasts the code.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBarClasses.visibility = View.GONE
                        binding.progressBar.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        Toast.makeText(
                            this@TeacherResourceListV2Activity,
                            "Failed to connect | " + anError?.errorCode,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    private fun fetchResources() {
        binding.progressBar.visibility = View.VISIBLE
        // Each id goes through toString, so a missing value is sent as the string "null" and not
        // left out; for example, with no class selected, level_class_id is "null".
        AndroidNetworking.post(BASE_API + "api_resources_of_category_levelclass_subjectdivision")
            .addBodyParameter("person_id", user?.id.toString())
            .addBodyParameter("resource_category_id", objCategory?.id.toString())
            .addBodyParameter("level_class_id", classesAdapter.selected?.id.toString())
            .addBodyParameter("subject_division_id", subjectDivision?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {

                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    val resourceList: List<Resource> =
                        Gson().fromJson(response, object : TypeToken<List<Resource>>() {}.type)

                    adapter.changeList(resourceList)
                }

                override fun onError(anError: ANError?) {

                    binding.progressBar.visibility = View.GONE

                    // As in fetchClasses, only failures other than cancellation log details and
                    // show a toast.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.visibility = View.GONE
                        Log.d(TAG, "onError: " + anError?.errorCode)
                        Log.d(TAG, "onError: " + anError?.errorDetail)
                        Log.d(TAG, "onError: " + anError?.message)
                        Log.d(TAG, "onError: " + anError?.localizedMessage)
                        Toast.makeText(
                            this@TeacherResourceListV2Activity,
                            "Failed to connect | " + anError?.errorCode,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }


}
