/*
 * Shows a teacher's earnings dashboard. onCreate reads the stored user, wires the buttons,
 * attaches two empty list adapters and then fetches the dashboard through getTeacherHome. A
 * successful reply fills both lists, the money and count labels, and join_teacher_request, whose
 * id and balance the withdraw and transfer buttons pass to the wallet screens. Until that reply
 * arrives, join_teacher_request is null, so those extras carry a null id and the text "null" as
 * balance.
 */
package com.mirenor.android.ui.home.teacher

import android.annotation.SuppressLint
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
import com.mirenor.android.AddLessonVideoActivity
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.TeacherVideosAdapter
import com.mirenor.android.adapters.WalletTransactionAdapter
import com.mirenor.android.databinding.ActivityTeacherBinding
import com.mirenor.android.models.Person
import com.mirenor.android.models.TeacherJoinRequest
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.wallet.WalletTransferToMainActivity
import com.mirenor.android.ui.home.wallet.WalletWithdrawActivity
import unnamed.TeachersHomeResponse

class TeacherActivity : AppCompatActivity() {
    private lateinit var adapter: TeacherVideosAdapter
    private lateinit var adapterwt: WalletTransactionAdapter
    private lateinit var binding: ActivityTeacherBinding
    private lateinit var appPrefs: AppPreferences
    /**
     * Read once in onCreate and never reassigned here; if null, the request URL ends in the text
     * "null".
     */
    private var user: Person? = null
    /**
     * Assigned only in onResponse when the reply's status_code is 200; it otherwise keeps its last
     * value.
     */
    private var join_teacher_request: TeacherJoinRequest? = null
    
    private val TAG = "TeacherActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appPrefs = AppPreferences(this)
        user = appPrefs.user_2
        binding.back.setOnClickListener {
            finish()
        }
        binding.withdraw.setOnClickListener {
            // Only an exact "learner" type is blocked, so a null user or any other type opens the
            // withdraw screen.
            if (user?.person_type == "learner") {
                Toast.makeText(this, "Learners cannot withdraw Money", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(
                    Intent(
                        this,
                        WalletWithdrawActivity::class.java
                    ).putExtra("join_teacher_requests_id", join_teacher_request?.id)
                        .putExtra("type", "teacher")
                        .putExtra("balance", join_teacher_request?.balance.toString())
                )
            }
        }
        binding.transfer.setOnClickListener {
            // Uses the same learner check and toast text as the withdraw button.
            if (user?.person_type == "learner") {
                Toast.makeText(this, "Learners cannot withdraw Money", Toast.LENGTH_SHORT).show()
            } else {
                // Reload the dashboard once the transfer screen returns
                startForResult(
                    Intent(
                        this,
                        WalletTransferToMainActivity::class.java
                    ).putExtra("join_teacher_requests_id", join_teacher_request?.id)
                        .putExtra("type", "teacher")
                        .putExtra("balance", join_teacher_request?.balance.toString())
                ) {
                    getTeacherHome()
                }
            }
        }
        // Both adapters start with empty lists and must exist before getTeacherHome runs, because
        // its response handler calls changeList on these lateinit fields.
        adapterwt = WalletTransactionAdapter(
            this,
            ArrayList()
        )
        binding.rvWalletTransaction.setAdapter(adapterwt)
        adapter = TeacherVideosAdapter(
            this,
            ArrayList()
        )
        binding.rvLessonsContinue.setAdapter(adapter)

        // Called after both adapters are set; calling it earlier could reach changeList before the
        // adapters are initialized.
        getTeacherHome()
        binding.addLessonVideo.setOnClickListener {
            startActivity(Intent(this, AddLessonVideoActivity::class.java))
        }
    }

    /**
     * Shows the progress bar, then sends an asynchronous GET for the user's id; each callback
     * hides the bar before handling the result. The transfer button's result callback also calls
     * this, so a reload can start while an earlier one is still pending.
     */
    fun getTeacherHome() {
        binding.progressBarContinue?.visibility = View.VISIBLE
        AndroidNetworking.get("${BASE_API}api_get_teacher_home/${user?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                @SuppressLint("NotifyDataSetChanged")
                override fun onResponse(response: String?) {
                    binding.progressBarContinue?.visibility = View.GONE
                    Log.d(TAG, "onResponse: $response")
                    val g: Gson = Gson()
                    // This local shadows the Person field of the same name only inside onResponse;
                    // the field itself is left unchanged.
                    val user: TeachersHomeResponse =
                        g.fromJson(response, TeachersHomeResponse::class.java)
                    // Success is judged by status_code in the parsed JSON body, not by the HTTP
                    // status; any other value shows the server's status_message.
                    if (user.status_code == 200) {
                        adapterwt.changeList(user.transaction)
                        adapter.changeList(user.lessons)
                        join_teacher_request = user.join_teacher_request
                        binding.moneyEarned.text= "UGX ${user.total_earned}"
                        // Reads the balance from the join request stored just above, so the label
                        // and the amount sent to the wallet screens come from the same reply.
                        binding.balance.text= "UGX ${user.join_teacher_request.balance}"
                        binding.moneyEarnedToday.text= "UGX ${user.total_earned_today}"
                        binding.lessons.text= user.lessons_count.toString()
                        binding.lessonPlaysCount.text= user.lesson_plays_count.toString()
                    } else {
                        Toast.makeText(this@TeacherActivity, user.status_message,Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    binding.progressBarContinue?.visibility = View.GONE
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    // Every request failure gets this same toast, with the library's error code
                    // appended.
                    Toast.makeText(this@TeacherActivity, "No Internet | ${anError?.errorCode}",  Toast.LENGTH_SHORT).show()
                }
            })
    }
}
