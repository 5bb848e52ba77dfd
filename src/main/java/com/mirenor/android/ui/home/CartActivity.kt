/*
 * Shows the signed-in user's cart, fetched from the server by user id and parsed from a JSON array
 * of Cart. fetchCart runs at start and again whenever CartAdapter reports a removal, so the list
 * mirrors the server rather than being edited locally. The spinner is shown for each fetch and
 * hidden on either outcome.
 */
package com.mirenor.android.ui.home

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
import com.mirenor.android.adapters.CartAdapter
import com.mirenor.android.databinding.ActivityCartBinding
import com.mirenor.android.models.Cart
import com.mirenor.android.storage.AppPreferences

class CartActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCartBinding
    private lateinit var adapter: CartAdapter
    val TAG = "CartActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter removes an item on the server, then the cart is loaded again.
        adapter = CartAdapter(this, arrayListOf()) { fetchCart() }
        binding.rvCart.adapter = adapter

        binding.back.setOnClickListener {
            finish()
        }

        fetchCart()
    }

    private fun fetchCart() {
        // Set before every request, so a refetch after a removal shows the spinner too.
        binding.progressBar.visibility = View.VISIBLE
        val user = AppPreferences(this).user_2
        AndroidNetworking.get("${BASE_API}get_cart/${user?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    binding.progressBar.visibility = View.GONE
                    // The TypeToken keeps the List's element type at run time, which Gson needs to
                    // build Cart objects rather than maps.
                    val list: List<Cart> =
                        Gson().fromJson(response, object : TypeToken<List<Cart>>() {}.type)
                    adapter.changeList(list)
                    // The empty-cart picture shows only when nothing is in the cart.
                    binding.cartContainer.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }

                // On failure the list keeps whatever the last successful fetch gave it, and the
                // toast carries the error code.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Log.e(TAG, "onError: ${anError?.errorCode} ${anError?.errorDetail}")
                    Toast.makeText(this@CartActivity, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
