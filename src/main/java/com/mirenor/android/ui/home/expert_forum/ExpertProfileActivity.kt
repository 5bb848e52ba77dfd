/*
 * Shows the current user's subscription in one expert forum and lets them change it. The forum
 * arrives as JSON in the "forum" extra and is kept in expertForum. The colour, notification and
 * subscription requests update that object in place. After each successful update the whole forum
 * is serialised back into the activity result, and displayUser redraws the screen from it. The
 * member list loads lazily: it is fetched only when the section is shown while the adapter is
 * still empty.
 */
package com.mirenor.android.ui.home.expert_forum

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.ActivityExpertProfileBinding
import com.mirenor.android.models.ExpertForumUser
import com.mirenor.android.models.ExpertForumUserResponse
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.members.ExpertMembersAdapter
import com.mirenor.android.ui.home.expert_forum.schedules.ExpertForumScheduleActivity
import com.mirenor.android.ui.home.expert_forum.sections.ExpertForumSectionsActivity
import com.squareup.picasso.Picasso

class ExpertProfileActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExpertProfileBinding
    /**
     * Working copy of the forum. The network callbacks mutate it, and it is re-serialised as the
     * result for the calling screen. It stays null if the extra is missing, so every use goes
     * through safe calls, and string templates then print "null".
     */
    private var expertForum: ExpertForum? = null
    /**
     * Tag used by the onError logs; successful responses are logged under ">>>" instead.
     */
    private val TAG = "ExpertProfileActivity"
    private var user: Person? = null
    private lateinit var appPrefs: AppPreferences
    private lateinit var adapterMembers: ExpertMembersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The forum must be read before any listener or display code runs, because all of them
        // depend on expertForum.
        expertForum = Gson().fromJson(intent.getStringExtra("forum"), ExpertForum::class.java)
        binding = ActivityExpertProfileBinding.inflate(layoutInflater)

        setContentView(binding.root)
        supportActionBar?.hide()

        binding.back.setOnClickListener { finish() }

        binding.btnChangeColor.setOnClickListener { changeColor() }
        binding.btnAllowNotifications.setOnClickListener { changeAllowNotifications() }

        binding.btnRenew.setOnClickListener {
            // The renewal screen gets the forum, its type as "level", and isRenew = true. The
            // callback then re-fetches the subscription, so the new expiry date and type appear
            // without reopening this screen.
            startForResult(
                Intent(this, ExpertForumWelcomeActivity::class.java)
                    .putExtra("forum", Gson().toJson(expertForum))
                    .putExtra("level", expertForum?.type)
                    .putExtra("isRenew", true)
            ) {
                // Reload the subscription once the renewal screen returns
                getExpertForumUserSubscription()
            }
        }

        binding.forumSchedules.setOnClickListener {
            startForResult(
                Intent(this, ExpertForumScheduleActivity::class.java)
                    .putExtra("forum", Gson().toJson(expertForum))
            ) {
                // Sets RESULT_OK with an empty Intent. Because setResult keeps only the latest
                // call, this replaces any forum extra set earlier by the colour, notification or
                // subscription callbacks.
                setResult(Activity.RESULT_OK, Intent())
            }
        }
        appPrefs = AppPreferences(this)
        // Starts with an empty list and a no-op click handler. An empty adapter list is the signal
        // toggleMembersVisibility uses to decide whether to fetch.
        adapterMembers =(ExpertMembersAdapter(this, ArrayList<ExpertForumUser>()) {
        })
        binding.rvForumMembers.adapter = adapterMembers
        displayUser()
        binding.forumSectionsAction.setOnClickListener {
            startActivity(
                Intent(this, ExpertForumSectionsActivity::class.java)
                    .putExtra("forum", Gson().toJson(expertForum))
            )
        }
        binding.expertForumInvite.setOnClickListener {
            openExpertForumInvite()

        }
        binding.membersContainer.setOnClickListener {
            toggleMembersVisibility()
        }
        displayUser()
        // All four spinners are hidden at start; each request shows its own spinner and hides it
        // in both callbacks.
        binding.progressBarRefreshSubscription.visibility = View.GONE
        binding.changeColorProgressBar.visibility = View.GONE
        binding.allowNotificationsProgressBar.visibility = View.GONE
        // Flips whatever visibility the layout gave the member list. The first state therefore
        // depends on the layout: if the list starts hidden, it is shown and fetched right away.
        toggleMembersVisibility()
    }


    private fun toggleMembersVisibility() {
        val isMembersShown = binding.rvForumMembers.visibility == View.VISIBLE
        val membersVisibility = if (isMembersShown) View.GONE else View.VISIBLE
        // The label names the next action, so hiding the list sets it to "Show" and showing it
        // sets it to "Hide".
        binding.membersAction.text = if (isMembersShown) "Show" else "Hide"
        binding.rvForumMembers.visibility = membersVisibility
        binding.membersCount.text =
            "( ${expertForum?.expert_forum_users_count} )"
        binding.membersProgressBar.visibility = View.GONE
        // Members are loaded only the first time the list is shown
        if (membersVisibility == View.VISIBLE) {
            // If a fetch returns an empty list, the adapter stays empty and the next time the list
            // is shown it fetches again.
            if (adapterMembers.list.isEmpty()) {
                fetchGetExpertForumUsers()
            }
        }

    }

    private fun openExpertForumInvite() {
        generateDynamicLink(
            this,
            key = "expert_forum",
            id = expertForum?.id.toString(),
            title = "${expertForum?.name?.uppercase()} EXPERT FORUM",
            message = "Expert Forum Invite"
        )
    }

    private fun changeAllowNotifications() {
        binding.allowNotificationsProgressBar.visibility = View.VISIBLE
        // This is the forum-user (subscription) id, not the forum id. If it is null, string
        // concatenation puts "null" in the URL path.
        val eid = expertForum?.expert_forum_user?.id
        val url =
            BASE_API + "api_change_expert_forum_user_allow_notifications/" + eid

        AndroidNetworking.get(url)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.allowNotificationsProgressBar.visibility = View.GONE
                    val res = Gson().fromJson(response, ExpertForumUserResponse::class.java)
                    // Only a 200 status copies the new flag back, and only that one field is
                    // copied. Any other status just hides the spinner and leaves the screen
                    // unchanged.
                    if (res.status_code == 200) {
                        expertForum?.expert_forum_user?.allow_notifications = res.expert_forum_user?.allow_notifications
                        // Returns the whole updated forum as JSON, so the caller can replace its
                        // copy.
                        setResult(RESULT_OK, Intent().putExtra("forum", Gson().toJson(expertForum)))
                        displayUser()
                    }
                }

                override fun onError(anError: ANError?) {
                    binding.allowNotificationsProgressBar.visibility = View.GONE
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.localizedMessage)
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    // Every ANError, including server errors, is reported to the user with the
                    // same no-connection message.
                    Toast.makeText(this@ExpertProfileActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun changeColor() {
        binding.changeColorProgressBar.visibility = View.VISIBLE
        // Same request pattern as changeAllowNotifications. The server picks the new colour, and
        // the client only copies back the colour it returns.
        val eid = expertForum?.expert_forum_user?.id
        val url =
            BASE_API + "api_change_expert_forum_user_color/" + eid

        AndroidNetworking.get(url)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.changeColorProgressBar.visibility = View.GONE
                    val res = Gson().fromJson(response, ExpertForumUserResponse::class.java)
                    if (res.status_code == 200) {
                        // Only the colour field is replaced here. displayUser then updates both
                        // the hex text and the text colour.
                        expertForum?.expert_forum_user?.color = res.expert_forum_user?.color
                        setResult(RESULT_OK, Intent().putExtra("forum", Gson().toJson(expertForum)))
                        displayUser()
                    }
                }

                override fun onError(anError: ANError?) {
                    binding.changeColorProgressBar.visibility = View.GONE
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.localizedMessage)
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    Toast.makeText(this@ExpertProfileActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }


    private fun fetchGetExpertForumUsers() {
        binding.membersProgressBar.visibility = View.VISIBLE
        val url =
            BASE_API + "api_get_users_in_an_expert_forum/" + expertForum?.id

        AndroidNetworking.get(url)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e("Members: >>>", "::$response")
                    binding.membersProgressBar.visibility = View.GONE
                    // The response is read as a JSON array whose elements may be null. Nulls are
                    // dropped before the list reaches the adapter.
                    val myType = object : TypeToken<List<ExpertForumUser?>?>() {}.type
                    val list = Gson().fromJson<List<ExpertForumUser?>>(response, myType)

                    adapterMembers.changeList(list.filterNotNull())


                }

                override fun onError(anError: ANError?) {
                    binding.membersProgressBar.visibility = View.GONE
                    Log.d(TAG, "Members: onError: " + anError?.errorCode)
                    Log.d(TAG, "Members: onError: " + anError?.errorDetail)
                    Log.d(TAG, "Members: onError: " + anError?.message)
                    Log.d(TAG, "Members: onError: " + anError?.localizedMessage)
                    Log.d(TAG, "Members: onError: " + anError?.errorBody)
                    Toast.makeText(this@ExpertProfileActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Unlike the colour and notification calls, this one replaces the whole expert_forum_user. As
     * a result, type, colour, expiry date and the notification flag all refresh together.
     */
    fun getExpertForumUserSubscription() {
        binding.progressBarRefreshSubscription.visibility = View.VISIBLE
        AndroidNetworking.post(
            BASE_API + "api_get_expert_forum_user_subscription"
        )
            .addBodyParameter("expert_forum_id", expertForum?.id.toString())
            .addBodyParameter("person_id", AppPreferences(this).user_2?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::$response")
                    binding.progressBarRefreshSubscription.visibility = View.GONE
                    val res = Gson().fromJson(response, ExpertForumUserResponse::class.java)
                    if (res.status_code == 200) {
                        // If the response has no expert_forum_user, a 200 still clears the stored
                        // subscription, and the display fields then show "null".
                        expertForum?.expert_forum_user = res.expert_forum_user
                        setResult(RESULT_OK, Intent().putExtra("forum", Gson().toJson(expertForum)))
                        displayUser()
                    }
                }

                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: " + anError?.errorCode)
                    Log.d(TAG, "onError: " + anError?.errorDetail)
                    Log.d(TAG, "onError: " + anError?.message)
                    Log.d(TAG, "onError: " + anError?.localizedMessage)
                    Log.d(TAG, "onError: " + anError?.errorBody)
                    binding.progressBarRefreshSubscription.visibility = View.GONE
                    Toast.makeText(this@ExpertProfileActivity, "No Internet Connection", Toast.LENGTH_LONG).show()
                }
            })

    }


    private fun displayUser() {
        // This local user shadows the class field, so the name, phone and picture here always come
        // from preferences.
        val user = appPrefs.user_2
        binding.type.text = "Your Type: ${expertForum?.expert_forum_user?.type}"
        binding.color.text = "#${expertForum?.expert_forum_user?.color}"
        binding.expiryDate.text = "Expires on: ${expertForum?.expert_forum_user?.expiry_date}"
        // The colour is expected to be hex digits without '#', so "FF5722" becomes "#FF5722".
        // With no subscription or no colour the text keeps its colour.
        expertForum?.expert_forum_user?.color?.let { binding.color.setTextColor(Color.parseColor("#$it")) }
        binding.name.text = "${user?.first_name} ${user?.last_name}"
        binding.phone.text = user?.phone
        // Only the value 1 counts as enabled; 0, null or any other value shows "No".
        binding.allowNotifications.text = if (expertForum?.expert_forum_user?.allow_notifications == 1) "Yes" else "No"


        Picasso.get()
            .load(BASE_URL_IMAGES + user?.picture)
            .placeholder(R.drawable.avator)
            .centerCrop()
            .fit()
            .into(binding.picture)
    }

}
