/*
 * Shows a searchable list of live-lesson teachers for the stored user's class. On creation the
 * activity binds its layout, reads the user from AppPreferences, attaches an empty adapter and
 * starts one asynchronous GET. Gson parses the JSON reply, and the result is handed to the adapter
 * through changeList. Each search edit is passed to the adapter's filter. The progress bar is
 * shown before the request and hidden on both success and error.
 */
package com.mirenor.android.ui.home.live_lessons

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.mirenor.android.databinding.ActivityLiveLessonsTeachersBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.live_lessons.adapters.LiveLessonTeacherAdapter
import com.mirenor.android.ui.home.live_lessons.models.LiveLessonTeacher

class LiveLessonsTeachersActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLiveLessonsTeachersBinding
    private lateinit var adapter: LiveLessonTeacherAdapter
    private var person: Person? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveLessonsTeachersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        person = AppPreferences(this).user_2
        // The adapter starts with an empty list so the RecyclerView is bound before data arrives;
        // the request below must follow this because its callback writes into the adapter.
        adapter= LiveLessonTeacherAdapter(this, ArrayList())
        binding.rvLiveLessonTeacher.adapter = adapter
        getTeachersForLevel()
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                adapter.filter.filter(editable.toString())
            }
        })
    }

    private fun getTeachersForLevel() {
        binding.progressBar.visibility = View.VISIBLE
        // The class id comes from the stored user; with no stored user the path ends in the text
        // null.
        val url = "${BASE_API}api_get_live_lesson_teachers_for_class/${person?.class_id}"
        AndroidNetworking.get(url).build()
            .getAsString(object: StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>","::$response")
                    binding.progressBar.visibility = View.GONE
                    // The TypeToken keeps the generic List element type, which Gson needs to build
                    // LiveLessonTeacher objects rather than plain maps.
                    val type = object : TypeToken<List<LiveLessonTeacher?>?>() {}.type
                    val teacherList: List<LiveLessonTeacher> = Gson().fromJson(response, type)
                    adapter.changeList(teacherList)
                }

                // On failure the list keeps whatever it already holds, and the toast shows the
                // library's error code.
                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@LiveLessonsTeachersActivity,
                        "Cannot Connect To Server : "+anError?.errorCode,
                        Toast.LENGTH_LONG
                    ).show()
                }

            })
    }
}
