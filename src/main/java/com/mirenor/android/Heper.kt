/*
 * Provides lenient Gson parsing and an expert profile dialog that can open a private one-on-one
 * forum. The dialog takes each value from the expert's own fields first and from the nested person
 * when those are null. Its send button posts both user ids to the server. On a 200 status it
 * starts ExpertForumActivity with the returned forum as JSON and closes the dialog. While the
 * request runs, the progress bar takes the button's place, and both the response and the error
 * path swap them back.
 */
package com.mirenor.android

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mirenor.android.databinding.DialogExpertProfilleBinding
import com.mirenor.android.models.ExpertForumOneOnOneResponse
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.members.getPreferredExpertType
import com.squareup.picasso.Picasso
import java.lang.reflect.Type

private const val TAG = "Heper"

/** [body] read as [type], or null when it isn't JSON of that shape, such as an error page or object. */
fun <T> fromJsonOrNull(body: String?, type: Type): T? = try {
    Gson().fromJson<T>(body, type)
} catch (e: JsonParseException) {
    Log.d(TAG, "fromJsonOrNull: ${e.message}")
    null
}

fun showExpertInformation(context: AppCompatActivity, expertForumUser: ExpertForumUser?) {

    val layoutInflater = context.layoutInflater
    val bindingDialog = DialogExpertProfilleBinding.inflate(layoutInflater, null, false)
    bindingDialog.name.text = StringBuilder()
        .append(expertForumUser?.first_name ?: expertForumUser?.person?.first_name)
        .append(' ')
        .append(expertForumUser?.last_name ?:  expertForumUser?.person?.last_name ).toString()
    bindingDialog.about.text = expertForumUser?.about ?: expertForumUser?.person?.about
    bindingDialog.type.text = getPreferredExpertType(expertForumUser?.type)

    // The spinner stays hidden until fetchOneOnOneForum starts a request.
    bindingDialog.progressBar.visibility = View.GONE

    Picasso.get()
        .load(BASE_URL_IMAGES + (expertForumUser?.picture ?: expertForumUser?.person?.picture))
        .placeholder(R.drawable.avator)
        .centerCrop()
        .fit()
        .into(bindingDialog.picture)

    val dialog = MaterialAlertDialogBuilder(context)
        .setView(bindingDialog.root)
        .create()
    dialog.show()

    bindingDialog.buttonSendPrivateMessage.setOnClickListener {
        fetchOneOnOneForum( context , expertForumUser, bindingDialog , dialog )
    }

}


private fun fetchOneOnOneForum(
    context: AppCompatActivity,
    user: ExpertForumUser?,
    bindingDialog: DialogExpertProfilleBinding ,
    dialog: AlertDialog
): Unit {
  val user_2 = AppPreferences(context).user_2

    // Because nullable Long values are compared with ==, two null ids also count as the same
    // person and stop here. Equal ids such as 7 and 7 also show the caution dialog instead of
    // sending a request.
    if(user_2?.id == user?.person_id){
        MaterialAlertDialogBuilder(context)
            .setTitle("Caution!!")
            .setMessage("You cannot talk to your own self!")
            .setPositiveButton("Okay" , null)
            .create().show()
        return
    }

    bindingDialog.progressBar.visibility = View.VISIBLE
    bindingDialog.buttonSendPrivateMessage.visibility = View.GONE

    // person_id is the signed-in user from AppPreferences and expert_id is the expert's person id,
    // both sent as form body fields.
    val url = BASE_API + "api_get_one_on_one_expert_forum"
    AndroidNetworking.post(url)
        .addBodyParameter("person_id" , "${user_2?.id}")
        .addBodyParameter("expert_id" , user?.person_id?.toString())
        .build()
        .getAsString(object : StringRequestListener{
            override fun onResponse(response: String?) {
                Log.e(">>>" , "::" + response)
                bindingDialog.progressBar.visibility = View.GONE
                bindingDialog.buttonSendPrivateMessage.visibility = View.VISIBLE

                // Any status other than 200 leaves the dialog open with the button usable again
                // and shows no message.
                val response = Gson().fromJson(response, ExpertForumOneOnOneResponse::class.java )
                if(response.status_code == 200){
                  //start an activity
                    context.startActivity(Intent(context , ExpertForumActivity::class.java)
                        .putExtra("forum" , Gson().toJson( response.expert_forum)))
                    dialog.dismiss()
                }


            }

            // Puts the button back so the user can try again, and shows the error code in a long
            // toast.
            override fun onError(anError: ANError?) {
                Log.d(TAG, "onError: ${anError?.errorBody}")
                Log.d(TAG, "onError: ${anError?.errorDetail}")
                Log.d(TAG, "onError: ${anError?.errorCode}")
                Log.d(TAG, "onError: ${anError?.message}")
                Log.d(TAG, "onError: ${anError?.localizedMessage}")
              //show message No Internet Connection
                //enable button
                bindingDialog.progressBar.visibility = View.GONE
                bindingDialog.buttonSendPrivateMessage.visibility = View.VISIBLE
                Toast.makeText( context , "No Internet Connection | " +anError?.errorCode ,Toast.LENGTH_LONG).show()
            }
        })

}
