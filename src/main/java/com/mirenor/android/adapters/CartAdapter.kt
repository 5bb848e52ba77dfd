/*
 * Shows cart entries with price, name, kind and picture, and lets the user remove one through a
 * server call. The remove button calls removeCart, which shows a progress dialog, sends a GET to
 * remove_from_cart with the entry's id, and dismisses the dialog in both outcomes. On success it
 * calls func so the owner can reload and hand a fresh list back through changeList; the adapter
 * never drops the row itself.
 */
package com.mirenor.android.adapters

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowCartBinding
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Cart
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog

/**
 * func takes no arguments and is called only after a successful removal, so it carries no word of
 * which entry went.
 */
class CartAdapter(val context: Context, var list: List<Cart>, val func: () -> Unit) : RecyclerView.Adapter<CartAdapter.CartHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartHolder {
        return CartHolder(RowCartBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: CartHolder, position: Int) {
        holder.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun changeList(list: List<Cart>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class CartHolder(val binding: RowCartBinding) : RecyclerView.ViewHolder(binding.root) {
        val TAG = "CartAdapter"
        fun displayViews(obj: Cart) {
            binding.amount.text = "UGX ${obj.amount}"
            binding.title.text = obj.name
            // Lesson wins over topic: an entry with both ids set is labelled Lesson, and one with
            // neither is labelled Unknown.
            binding.subject.text = when {
                obj.lesson_id != null -> "Lesson"
                obj.topic_id != null -> "Topic"
                else -> "Unknown"
            }
            // The picture field is appended to BASE_URL_IMAGES as a path; the placeholder drawable
            // shows until the image loads.
            Picasso.get().load(BASE_URL_IMAGES + obj.picture).placeholder(R.drawable.video_placeholder_color).into(binding.picture)

            binding.remove.setOnClickListener { removeCart(obj) }
            binding.root.setOnClickListener {

            }
        }

        private fun removeCart(obj: Cart) {
            val dialog: AlertDialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            AndroidNetworking.get(BASE_API + "remove_from_cart/${obj.id}")
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        val r = Gson().fromJson(response, BasicResponse::class.java)
                        // Success is judged by status_code in the parsed JSON body, not by the
                        // HTTP status; any other code shows the server's status_message as a
                        // toast.
                        if (r.status_code == 200) {
                            func()
                        } else {
                            Toast.makeText(context, r.status_message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Each error field is logged separately, then the dialog is dismissed and a
                    // toast shows the error code.
                    override fun onError(anError: ANError?) {
                        Log.e(TAG, "onError: ${anError?.errorCode}")
                        Log.e(TAG, "onError: ${anError?.errorBody}")
                        Log.e(TAG, "onError: ${anError?.errorDetail}")
                        Log.e(TAG, "onError: ${anError?.message}")
                        dialog.dismiss()
                        Toast.makeText(context, "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
                    }

                })
        }
    }
}
