/*
 * Shows a list of teaching resources for either a resource category or a resource sub-category,
 * each passed in as a JSON intent extra. onCreate parses the extras and calls displayData. A
 * category fetches its resources at once. A sub-category branches on its preview_as value: it
 * either fetches directly or first loads the classes of the user's level band. The first class is
 * preselected, and tapping a class refetches resources for it.
 * fetchResourcesForResourceSubCategory picks its endpoint, its body parameters and the response
 * type (Resource or Term list) from that same preview_as value.
 */
package com.mirenor.android.ui.home.teacher_resources.v3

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
import com.mirenor.android.ui.home.teacher_resources.v2.ClassesHorizontalSelectAdapter
import com.mirenor.android.databinding.ActivityTeachersResourcesExploreBinding
import com.mirenor.android.models.LevelClass
import com.mirenor.android.models.Term
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.ResourceAdapter
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory
import com.mirenor.android.ui.home.teacher_resources.ResourceSubCategory
import com.mirenor.android.ui.home.teacher_resources.Resource
import com.mirenor.android.ui.home.teacher_resources.TermResourceAdapter

class TeachersResourcesExploreActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any other member touches views, so every later method relies on
     * onCreate having run.
     */
    lateinit private var binding: ActivityTeachersResourcesExploreBinding
    /**
     * Filled from the "category" extra; when it is non-null, displayData takes the category path
     * and ignores the sub-category entirely.
     */
    private var objResourceCategory: ResourceCategory? = null
    /**
     * Filled from the "sub_category" extra; its preview_as string steers both displayData and
     * fetchResourcesForResourceSubCategory.
     */
    private var objResourceSubCategory: ResourceSubCategory? = null
    /**
     * Set to the first filtered class once classes load, then replaced on each adapter tap; read
     * as level_class_id when building the sub-category request.
     */
    var selectedClass: LevelClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeachersResourcesExploreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.back.setOnClickListener {
            finish()
        }
        // Cleared first; displayData writes the category or sub-category name over it.
        binding.name.text = ""

        // Gson returns null for a null JSON string, so a missing extra leaves the matching field
        // null rather than throwing.
        objResourceCategory = Gson().fromJson(intent.getStringExtra("category"), ResourceCategory::class.java)
        objResourceSubCategory = Gson().fromJson(intent.getStringExtra("sub_category"), ResourceSubCategory::class.java)

        displayData()
    }

    /**
     * Category wins over sub-category. A sub-category whose preview_as is none of the three known
     * values gets its name shown but triggers no request.
     */
    private fun displayData() {
        if (objResourceCategory!=null) {
            binding.name.text = objResourceCategory?.name
            binding.rvClasses.visibility = View.GONE
            binding.progressBarClasses.visibility = View.GONE
            fetchResourcesForResourceCategory()
        }else if (objResourceSubCategory != null){
            binding.name.text = objResourceSubCategory?.name
            // Both class-based modes load classes first; they differ only in the endpoint and
            // parsing chosen later in fetchResourcesForResourceSubCategory.
            if (objResourceSubCategory?.preview_as == "with_classes") {
                fetchLevelClass()
            }else if (objResourceSubCategory?.preview_as == "with_classes_and_terms") {
                fetchLevelClass()
            }else if (objResourceSubCategory?.preview_as == "default") {
                // Without classes, the class strip and its spinner are hidden so only the resource
                // list shows.
                binding.rvClasses.visibility = View.GONE
                binding.progressBarClasses.visibility = View.GONE
                fetchResourcesForResourceSubCategory()
            }
        }
    }

    /**
     * GETs all classes, narrows them to the user's band, builds the class selector and then starts
     * the first resource fetch.
     */
    private fun fetchLevelClass() {
        binding.progressBarClasses.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API+"api_classes")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::"+response)
                    binding.progressBarClasses.visibility = View.GONE
                    val objUser = AppPreferences(this@TeachersResourcesExploreActivity).user_2
                    // Requires a stored user with a class_id; otherwise the !! throws inside the
                    // callback.
                    val classId: Int = objUser?.class_id!!
                    var arrClass = Gson().fromJson<List<LevelClass>>(response, object : TypeToken<List<LevelClass>>() {}.type)
                    // Only the classes of the user's level are offered
                    val filteredClasses: MutableList<LevelClass> = if (classId < 4) {
                        arrClass.filter { it.id < 4 }.toMutableList()
                    } else if (classId < 7) {
                        arrClass.filter { it.id in 4..6 }.toMutableList()
                    } else if (classId < 11) {
                        arrClass.filter { it.id in 7..10 }.toMutableList()
                    } else if (classId < 16) {
                        arrClass.filter { it.id in 11..15 }.toMutableList()
                    } else if (classId < 18) {
                        arrClass.filter { it.id in 16..17 }.toMutableList()
                    } else {
                        arrClass.filter { it.id > 17 }.toMutableList()
                    }
                    // The tap callback stores the tapped class and refetches, so the resource list
                    // always follows the highlighted class.
                    val adp = ClassesHorizontalSelectAdapter(this@TeachersResourcesExploreActivity, filteredClasses, { objItem ->
                        selectedClass = objItem
                        fetchResourcesForResourceSubCategory()
                    })
                    // first() needs at least one class in the band; an empty filtered list throws
                    // here.
                    selectedClass = filteredClasses.first()
                    binding.rvClasses.adapter = adp
                    // Marks the preselected class in the adapter so its highlight matches
                    // selectedClass before the redraw below.
                    adp?.selected = selectedClass
                    adp.notifyDataSetChanged()

                    // Loads resources for the preselected class without waiting for a tap.
                    fetchResourcesForResourceSubCategory()
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarClasses.visibility = View.GONE
                    Toast.makeText(this@TeachersResourcesExploreActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * POSTs the category id and the stored user's id, then shows the returned Resource list.
     */
    private fun fetchResourcesForResourceCategory() {
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking.post(BASE_API+"api_resources_of_a_resource_category")
            .addBodyParameter("resource_category_id", "${objResourceCategory?.id}")
            .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::"+response)
                    binding.progressBar.visibility = View.GONE
                    var arrResources = Gson().fromJson<List<Resource>>(response, object : TypeToken<List<Resource>>() {}.type)


                    val adapter = ResourceAdapter(this@TeachersResourcesExploreActivity, arrResources, {
                        Toast.makeText(this@TeachersResourcesExploreActivity, "refresh", Toast.LENGTH_SHORT).show()
                    })
                    binding.rvResources.adapter = adapter
                    // The list is handed over both in the constructor and through changeList.
                    adapter.changeList(arrResources)
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    // Cancelled requests end silently; any other error is logged and toasted with
                    // its error code.
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.visibility = View.GONE
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.localizedMessage}")
                        Toast.makeText(this@TeachersResourcesExploreActivity, "Failed to connect | " + anError?.errorCode, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    /**
     * Not private because the class adapter's tap callback calls it for each selection.
     */
    fun fetchResourcesForResourceSubCategory() {
        binding.progressBar.visibility = View.VISIBLE
        // Default request with no class id; it is replaced below for the two class-based modes.
        var request = AndroidNetworking.post(BASE_API+"api_resources_of_a_resource_sub_category")
            .addBodyParameter("resource_sub_category_id", "${objResourceSubCategory?.id}")
            .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}")

        // Same endpoint as the default, plus the selected class id.
        if (objResourceSubCategory?.preview_as == "with_classes"){
            request =
                AndroidNetworking.post(BASE_API+"api_resources_of_a_resource_sub_category")
            .addBodyParameter("resource_sub_category_id", "${objResourceSubCategory?.id}")
            .addBodyParameter("level_class_id", "${selectedClass?.id}")
            .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}") }

            // Uses the separate terms endpoint, whose response is parsed as Term objects rather
            // than Resource objects.
            if (objResourceSubCategory?.preview_as == "with_classes_and_terms"){
                request = AndroidNetworking.post(BASE_API+"api_resources_of_a_resource_sub_category_in_terms")
                    .addBodyParameter("resource_sub_category_id", "${objResourceSubCategory?.id}")
                    .addBodyParameter("level_class_id", "${selectedClass?.id}")
                    .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}") }

        // Built only after the branches above have settled which request is in use.
        request
            .build()
        .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::"+response)
                    binding.progressBar.visibility = View.GONE
                    // Parsing mirrors the request choice: the terms mode expects a list of Term,
                    // and the other two modes expect a list of Resource.
                    if (objResourceSubCategory?.preview_as == "with_classes"){
                        var arrResources = Gson().fromJson<List<Resource>>(response, object : TypeToken<List<Resource>>() {}.type)
                        val adapter = ResourceAdapter(this@TeachersResourcesExploreActivity, arrResources, {
                            Toast.makeText(this@TeachersResourcesExploreActivity, "refresh", Toast.LENGTH_SHORT).show()
                        })
                        binding.rvResources.adapter = adapter
                    }else if (objResourceSubCategory?.preview_as == "with_classes_and_terms"){
                        var arrTerms = Gson().fromJson<List<Term>>(response, object : TypeToken<List<Term>>() {}.type)
                        val adapter = TermResourceAdapter(this@TeachersResourcesExploreActivity, arrTerms, {
                            Toast.makeText(this@TeachersResourcesExploreActivity, "refresh", Toast.LENGTH_SHORT).show()
                        })
                        // Terms are pushed through changeList before the adapter is attached.
                        adapter.changeList(arrTerms)
                        binding.rvResources.adapter = adapter
                    }else if (objResourceSubCategory?.preview_as == "default"){
                        var arrResources = Gson().fromJson<List<Resource>>(response, object : TypeToken<List<Resource>>() {}.type)
                        val adapter = ResourceAdapter(this@TeachersResourcesExploreActivity, arrResources, {
                            Toast.makeText(this@TeachersResourcesExploreActivity, "refresh", Toast.LENGTH_SHORT).show()
                        })
                        binding.rvResources.adapter = adapter
                    }
                }

                // Same handling as the category fetch: the spinner is hidden, and non-cancelled
                // errors are logged and reported by toast.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.progressBar.visibility = View.GONE
                        Log.d(TAG, "onError: ${anError?.errorCode}")
                        Log.d(TAG, "onError: ${anError?.errorDetail}")
                        Log.d(TAG, "onError: ${anError?.message}")
                        Log.d(TAG, "onError: ${anError?.localizedMessage}")
                        Toast.makeText(this@TeachersResourcesExploreActivity, "Failed to connect | " + anError?.errorCode, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    /**
     * Declared last but initialised at construction, so the error callbacks always see it set.
     */
    private val TAG = "TeachersResources"
}
