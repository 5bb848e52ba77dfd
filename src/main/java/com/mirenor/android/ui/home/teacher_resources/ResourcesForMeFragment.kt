/*
 * Lists resource categories with their resources for the signed-in person. After the view is
 * created, an empty adapter is attached and a POST sends the stored user's id with for_me set to
 * true. Gson parses the JSON reply into ResourceCategory items, null entries are dropped and the
 * adapter's list is replaced. The adapter gets a callback that reruns the same fetch, so it can
 * start a reload itself. Each fetch shows the progress bar, both callbacks hide it, and an error
 * also shows a toast with the error code.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.os.Bundle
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
import com.mirenor.android.databinding.FragmentResourcesForMeBinding
import com.mirenor.android.storage.AppPreferences

class ResourcesForMeFragment : Fragment() {

    private lateinit var binding: FragmentResourcesForMeBinding
    private lateinit var adapter: ResourceCategoryForMeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentResourcesForMeBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the hosting context to be an AppCompatActivity, and throws
        // ClassCastException otherwise.
        adapter = ResourceCategoryForMeAdapter(
            requireContext() as AppCompatActivity,
            ArrayList(),
            {
                fetchResources()
            }
        )
        binding.rvResourcesCategories.adapter = adapter

        fetchResources()
    }

    private fun fetchResources() {
        binding.progressBar.visibility = View.VISIBLE

        AndroidNetworking.post(BASE_API + "api_get_resource_categories_with_resources")
            .addBodyParameter("person_id", AppPreferences(requireContext()).user_2?.id.toString())
            .addBodyParameter("for_me", "true")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response)
                    binding.progressBar.visibility = View.GONE

                    val items: List<ResourceCategory?> = Gson().fromJson(
                        response,
                        object : TypeToken<List<ResourceCategory?>?>() {}.type
                    )
                    adapter.changeList(items.filterNotNull())
                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    // A reply that arrives after the fragment is detached finds no context, so no
                    // toast is shown.
                    val ctx = context ?: return
                    Toast.makeText(ctx, "No Internet Connection | " + anError?.errorCode, Toast.LENGTH_LONG).show()
                }
            })
    }
}
