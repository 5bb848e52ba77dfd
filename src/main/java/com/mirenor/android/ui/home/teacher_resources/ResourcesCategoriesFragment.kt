/*
 * Shows the resource categories in a list. Once the view exists, an empty adapter is attached and
 * a POST goes to the categories endpoint. Gson turns the reply into ResourceCategory items, null
 * entries are dropped and the adapter's list is replaced. On failure a toast shows the error code.
 * The progress bar is shown before the request, and both callbacks hide it.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.FragmentResourcesCategoriesBinding

class ResourcesCategoriesFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentResourcesCategoriesBinding
    private lateinit var adapter: ResourceCategoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentResourcesCategoriesBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts empty so the list can be drawn before the reply arrives, and it must
        // exist before the fetch because both callbacks use it.
        adapter = ResourceCategoryAdapter(requireContext(), ArrayList())
        binding.rvResourceCategory.adapter = adapter

        fetchResourceCategories()
    }

    private fun fetchResourceCategories() {
        binding.progressBar.visibility = View.VISIBLE

        AndroidNetworking.post(BASE_API + "api_get_resource_categories").build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.e(">>>", "::" + response)
                binding.progressBar.visibility = View.GONE

                // Elements are typed nullable because a JSON null entry becomes a null element,
                // which filterNotNull then removes.
                val users: List<ResourceCategory?> = Gson().fromJson(
                    response,
                    object : TypeToken<List<ResourceCategory?>?>() {}.type
                )

                adapter.changeList(users.filterNotNull())
            }

            override fun onError(anError: ANError?) {
                binding.progressBar.visibility = View.GONE
                // The callback can arrive after the fragment is detached, when context is null;
                // the toast is then skipped.
                val ctx = context ?: return
                Toast.makeText(ctx, "No Internet Connection | " + anError?.errorCode, Toast.LENGTH_LONG).show()
            }
        })
    }
}
