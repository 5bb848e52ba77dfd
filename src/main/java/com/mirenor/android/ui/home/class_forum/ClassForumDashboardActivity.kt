/*
 * Shows the signed-in teacher's class forums, which are fetched from the server as JSON and handed
 * to a ClassForumsAdapter. fetchMyClassForums reloads the list in three cases: when the screen is
 * created, after the create-forum screen returns, and whenever the adapter invokes its callback.
 * Each request shows the progress bar, and the bar is hidden on both success and error. On error
 * the request details are logged and a toast shows the error code.
 */
package com.mirenor.android.ui.home.class_forum

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.databinding.ActivityClassForumDashboardBinding
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum

class ClassForumDashboardActivity : AppCompatActivity() {

    private val TAG = "ClassForumDashboard"
    private lateinit var appPrefs: AppPreferences
    private lateinit var adapter: ClassForumsAdapter
    private lateinit var binding: ActivityClassForumDashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClassForumDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)

        binding.back.setOnClickListener {
            finish()
        }

        binding.buttonCreateClassForum.setOnClickListener {
            // Opens the create screen with isEdit set to false, and the block reloads the list
            // once that screen reports back.
            startForResult(intent = Intent(this,CreateClassForumActivity::class.java).putExtra("isEdit",false)) {
                fetchMyClassForums()
            }
        }



        // The trailing lambda is the adapter's callback, so any change the adapter reports causes
        // a fresh fetch from the server.
        adapter = ClassForumsAdapter(this,true,mutableListOf()){
            fetchMyClassForums()
        }
        binding.rvClassForum.adapter = adapter

        // This must run after the adapter is assigned, because the response handler calls
        // adapter.changeList.
        fetchMyClassForums()

    }

    fun fetchMyClassForums(){
        binding.progressBar.visibility = View.VISIBLE
        // The teacher id is appended to the path as text. A null user_2 puts the literal word null
        // into the URL.
        AndroidNetworking.get(BASE_API+"api_get_class_forums_of_teacher/"+appPrefs.user_2?.id).build().getAsString(object : StringRequestListener{
            override fun onResponse(response: String?) {
                Log.e(">>>","::"+response)
                binding.progressBar.visibility = View.GONE
                // The TypeToken keeps the generic List type, so Gson builds ExpertForum objects
                // instead of maps. The body must be a JSON array.
                val myclassForumList : MutableList<ExpertForum> = Gson().fromJson(response,object : TypeToken<List<ExpertForum?>?>() {}.type)
                // Replaces the adapter's whole list with the fetched forums.
                adapter.changeList(myclassForumList)
            }

            override fun onError(anError: ANError?) {
                Log.d(TAG, "onError: "+anError?.errorBody)
                Log.d(TAG, "onError: "+anError?.errorDetail)
                Log.d(TAG, "onError: "+anError?.errorCode)
                Log.d(TAG, "onError: "+anError?.message)
                Log.d(TAG, "onError: "+anError?.localizedMessage)
                binding.progressBar.visibility = View.GONE
                // Every failure shows this same message, including server-side errors, with only
                // the appended code telling them apart.
                Toast.makeText(this@ClassForumDashboardActivity,"No Internet Connection | "+anError?.errorCode,Toast.LENGTH_LONG).show()
            }

        })
    }

}
