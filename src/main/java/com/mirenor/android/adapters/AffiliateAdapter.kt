/*
 * Binds a list of affiliates to rows showing name, type, people added and commission in UGX, with
 * a photo loaded by Picasso. When level is 0, each row also offers a call button, a remove button
 * and a tap that opens AffilitateLevelActivity with the affiliate passed as JSON; at other levels
 * these buttons are hidden and the tap does nothing. Removing asks for confirmation and calls the
 * remove endpoint with the affiliate id. On a 200 status it drops the row from the same list the
 * adapter shows. Calling needs the CALL_PHONE permission, and asking for it casts the host to
 * AffiliateActivity.
 */
package com.mirenor.android.adapters

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.RowMyTreeBinding
import com.mirenor.android.models.Affiliate
import com.mirenor.android.ui.PersonResponse
import com.mirenor.android.ui.home.affiliate.AffiliateActivity
import com.mirenor.android.ui.home.affiliate.AffilitateLevelActivity
import com.squareup.picasso.Picasso
import dmax.dialog.SpotsDialog

/**
 * level selects which actions the rows offer, and only 0 enables them.
 */
class AffiliateAdapter(val context: AppCompatActivity, var list: MutableList<Affiliate>, val level: Int) :
    RecyclerView.Adapter<AffiliateAdapter.AffiliateHolder>() {

    inner class AffiliateHolder(val binding:RowMyTreeBinding): RecyclerView.ViewHolder(binding.root){
        fun displayViews(obj: Affiliate){
            binding.teacherName.text = "${obj.person?.first_name} ${obj.person?.last_name}"
            binding.type.text = obj.person?.person_type
            binding.peopleAdded.text = "${obj.people_count}"
            binding.totalFromPerson.text = "UGX " + obj.commission_sum
            // The picture is a relative path joined to BASE_URL_IMAGES, and the avatar placeholder
            // shows while it loads.
            Picasso.get().load(BASE_URL_IMAGES+obj.person?.picture)
                .placeholder(R.drawable.avator)
                .centerCrop().fit().into(binding.teacherPicture)

            binding.buttonCall.isVisible = level == 0
            binding.buttonCall.setOnClickListener {
                // ACTION_CALL places the call directly, so the permission is checked first;
                // without it this click only asks for the permission and does not call.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED){
                    callAffiliate(obj)
                }else{
                    (context as AffiliateActivity).requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
                }
            }

            binding.buttonRemove.isVisible = level == 0
            binding.buttonRemove.setOnClickListener {
                // The Cancel button has no listener and just closes the dialog, so only Yes starts
                // the removal.
                MaterialAlertDialogBuilder(context)
                    .setTitle("Affiliate Remove")
                    .setMessage("Are you sure?")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("Yes!"){_, _ ->
                        removeAffiliate(obj)
                    }.create().show()
            }

            binding.root.setOnClickListener {
                if(level == 0){
                    // The whole affiliate goes as a Gson JSON string under the "affiliate" extra
                    // for the next screen to parse.
                    context.startActivity(Intent(context, AffilitateLevelActivity::class.java)
                        .putExtra("affiliate", Gson().toJson(obj)))
                }
            }

        }

        private fun removeAffiliate(obj: Affiliate) {
            val dialog = SpotsDialog.Builder().setContext(context).build()
            dialog.show()
            // The affiliate id is the last path segment of a GET request.
            AndroidNetworking.get(BASE_API + "api_remove_affiliate/" + obj.id)
                .build()
                .getAsString(object : StringRequestListener{
                    override fun onResponse(response: String?) {
                        Log.e(">>>", "::${response}")
                        dialog.dismiss()
                        // The index must be taken here, before the next line shadows obj with the
                        // parsed reply. The match is by identity, so if changeList has put in a
                        // different list the result is -1.
                        val removedAt = list.indexOfFirst { it === obj }
                        val obj: PersonResponse =
                            Gson().fromJson(response, PersonResponse::class.java)
                        if (obj.status_code == 200) {
                            // The row is removed where its affiliate is in the list when the
                            // response arrives. The list and the adapter are changed together so the count
                            // and the rows stay in step.
                            if (removedAt >= 0) {
                                list.removeAt(removedAt)
                                notifyItemRemoved(removedAt)
                            }
                        } else {
                            // A non-200 status leaves the list untouched and shows the server's
                            // message.
                            Toast.makeText(
                                context,
                                obj.status_message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onError(anError: ANError?) {
                        dialog.dismiss()
                        Toast.makeText(
                            context,
                            "No Internet Connection | ${anError?.errorCode}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
        }

        private fun callAffiliate(obj: Affiliate) {
            // The number comes straight from the affiliate's person as a tel: URI.
            val i = Intent(Intent.ACTION_CALL)
            i.setData(Uri.parse("tel:"+obj.person?.phone))
            context.startActivity(i)
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AffiliateHolder {
        return AffiliateHolder(RowMyTreeBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holderAffiliate: AffiliateHolder, position: Int) {
        holderAffiliate.displayViews(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The given list is kept, not copied, so a later removal also removes from the caller's list;
     * notifyDataSetChanged redraws every row.
     */
    fun changeList(list: MutableList<Affiliate>) {
        this.list = list
        notifyDataSetChanged()
    }

}
