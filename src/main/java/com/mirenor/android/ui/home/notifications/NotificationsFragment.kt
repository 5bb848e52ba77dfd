/*
 * Shows the signed-in user's notifications in a list. When the view is created it attaches an
 * empty adapter, reads the stored user and requests that user's notifications from the API as a
 * string. The JSON reply is parsed with Gson into notification objects and handed to the adapter,
 * which replaces its list. A failed request only shows a toast and leaves the list as it was.
 */
package com.mirenor.android.ui.home.notifications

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
import com.mirenor.android.adapters.AppNotificationAdapter
import com.mirenor.android.databinding.FragmentNotificationsBinding
import com.mirenor.android.models.AppNotification
import com.mirenor.android.storage.AppPreferences

class NotificationsFragment : Fragment() {

    /**
     * Nullable backing field for the view binding. It is set in onCreateView and cleared in
     * onDestroyView so the fragment does not keep the view after it is destroyed.
     */
    private var _binding: FragmentNotificationsBinding? = null
    private lateinit var adapter : AppNotificationAdapter
    private lateinit var appPrefs:AppPreferences

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {


        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // The adapter starts empty so the list can render before the request returns.
        adapter = AppNotificationAdapter(requireContext(), mutableListOf())
        binding.rvAppNotification.adapter = adapter
        // appPrefs must be created before fetchAppNotification, because the request URL reads the
        // stored user's id.
        appPrefs = AppPreferences(requireContext())
        fetchAppNotification()

        return root
    }

    private fun fetchAppNotification(){
        // The user id is appended to the path. If no user or id is stored, string interpolation
        // inserts the text null instead.
        AndroidNetworking.get("${BASE_API}api_get_my_notifications/${appPrefs.user_2?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    // The anonymous TypeToken keeps the generic List element type, which a plain
                    // class literal would lose to erasure.
                    val list: MutableList<AppNotification>  = Gson().fromJson(
                        response,
                        object : TypeToken<List<AppNotification?>?>() {}.type
                    )
                    adapter.changeList(list)
                }

                override fun onError(anError: ANError?) {
                    // context?.let skips the toast when the fragment is no longer attached by the
                    // time the request fails.
                    context?.let { Toast.makeText(it,"No Internet Connection",Toast.LENGTH_LONG).show() }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


}
