/*
 * Shows a text view that mirrors a view model's LiveData text. The binding lives only between
 * onCreateView and onDestroyView, and the observer is tied to the view lifecycle, so updates stop
 * once the view is gone.
 */
package com.mirenor.android.ui.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mirenor.android.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment() {

  private var _binding: FragmentDashboardBinding? = null

  // This property is only valid between onCreateView and
  // onDestroyView.
  /**
   * Gets the value of binding.
   *
   * @return the value of _binding!!
   */
  private val binding get() = _binding!!

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val dashboardViewModel =
        ViewModelProvider(this).get(DashboardViewModel::class.java)

    _binding = FragmentDashboardBinding.inflate(inflater, container, false)
    val root: View = binding.root

    val textView: TextView = binding.textDashboard
    dashboardViewModel.text.observe(viewLifecycleOwner) {
      textView.text = it
    }
    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding lets the destroyed view hierarchy be garbage-collected while the
    // fragment instance itself lives on.
    _binding = null
  }
}
