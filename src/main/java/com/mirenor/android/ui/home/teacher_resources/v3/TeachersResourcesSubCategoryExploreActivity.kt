/*
 * Drives a drill-down browser of resource sub-categories with two lists: a breadcrumb row of
 * levels held by TeachersResourcesSubCategoryExploreAdapter, and a list of the current level's
 * items held by TeacherResourceExploreSubCategoryAdapter. On start, the category passed as JSON in
 * the intent is parsed and its sub-categories are fetched to form the first level. Tapping an item
 * fetches its children and appends them as a new level, while tapping a breadcrumb trims the later
 * levels. After each change, selectTeachersResourcesSubCategoryExplore copies the last level's
 * items into the lower list, so the lower list mirrors the deepest breadcrumb.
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
import com.mirenor.android.adapters.TeacherResourceExploreSubCategoryAdapter
import com.mirenor.android.databinding.ActivityTeachersResourcesSubCategoryExploreBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.teacher_resources.ResourceCategory
import com.mirenor.android.ui.home.teacher_resources.ResourceSubCategory

class TeachersResourcesSubCategoryExploreActivity : AppCompatActivity() {

    private val TAG = "TeachersResourcesSubCat"

    private lateinit var binding: ActivityTeachersResourcesSubCategoryExploreBinding
    /**
     * Holds the breadcrumb levels; its click callback re-syncs the lower list after levels are
     * trimmed.
     */
    private lateinit var adapter: TeachersResourcesSubCategoryExploreAdapter
    /**
     * Shows the items of the deepest level; tapping one starts a children fetch for it.
     */
    private lateinit var adapterSubCategory: TeacherResourceExploreSubCategoryAdapter
    private lateinit var appPrefs: AppPreferences

    /**
     * Parsed from the category extra; it is null when the extra is absent.
     */
    private var objResourceCategory: ResourceCategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeachersResourcesSubCategoryExploreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        appPrefs = AppPreferences(this)
        binding.back.setOnClickListener { finish() }
        adapter = TeachersResourcesSubCategoryExploreAdapter(this, ArrayList()) {
            selectTeachersResourcesSubCategoryExplore()
        }
        binding.rvResourceSubCategoryExplore.adapter = adapter

        objResourceCategory = Gson().fromJson(
            intent.getStringExtra("category"),
            ResourceCategory::class.java
        )
        // The request completes asynchronously, so its callback runs after adapterSubCategory is
        // assigned below, even though the fetch starts first.
        fetchResourceSubCategory()
        adapterSubCategory = TeacherResourceExploreSubCategoryAdapter(this, ArrayList()) {
            fetchChildrenResourceSubCategory(it)
        }
        binding.rvResourceSubjects.adapter = adapterSubCategory
    }

    private fun fetchResourceSubCategory() {
        binding.progressBar.visibility = View.VISIBLE
        // Asks for the sub-categories of the chosen category, filtered by the class id of the
        // stored user.
        AndroidNetworking.get("${BASE_API}v2/api_get_resource_sub_categories/${objResourceCategory?.id}?level_class_id=${appPrefs.user_2?.class_id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // The JSON array becomes the first breadcrumb, labeled with the category name,
                    // and its items are then pushed to the lower list.
                    val list: List<ResourceSubCategory> = Gson().fromJson(
                        response,
                        object : TypeToken<List<ResourceSubCategory?>?>() {}.type
                    )
                    adapter.addItem(
                        TeachersResourcesSubCategoryExplore(objResourceCategory?.name, list)
                    )
                    selectTeachersResourcesSubCategoryExplore()
                }

                // Every failure, whatever its code, is reported with the same toast; the
                // breadcrumbs and both lists stay as they were.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Toast.makeText(
                        this@TeachersResourcesSubCategoryExploreActivity,
                        "No Internet Connection", Toast.LENGTH_LONG
                    ).show()
                }

            })
    }

    private fun fetchChildrenResourceSubCategory(resourceSubCategory: ResourceSubCategory) {
        binding.progressBar.visibility = View.VISIBLE
        // Asks for the children of the tapped item, with no class filter.
        AndroidNetworking.get("${BASE_API}api_get_resource_sub_categories_children/${resourceSubCategory.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    val list: List<ResourceSubCategory> = Gson().fromJson(
                        response,
                        object : TypeToken<List<ResourceSubCategory?>?>() {}.type
                    )
                    // Appended as a new deepest level named after the tapped item; for example,
                    // levels [Math] become [Math, Algebra] when Algebra is tapped.
                    adapter.addItem(
                        TeachersResourcesSubCategoryExplore(resourceSubCategory.name, list)
                    )
                    selectTeachersResourcesSubCategoryExplore()
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Toast.makeText(
                        this@TeachersResourcesSubCategoryExploreActivity,
                        "No Internet Connection", Toast.LENGTH_LONG
                    ).show()
                }

            })

    }

    /**
     * Shows the last breadcrumb's items in the lower list; when there are no levels yet, or the
     * last level's list is null, the lower list keeps its current contents.
     */
    private fun selectTeachersResourcesSubCategoryExplore() {
        adapter.list.lastOrNull()?.let {
            it.list?.let { list -> adapterSubCategory.changeList(list) }
        }
    }
}
