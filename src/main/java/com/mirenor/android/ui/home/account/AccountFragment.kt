/*
 * Shows the account screen: the stored user's name, phone and picture, the app version, and
 * buttons that open other screens. The cached Person in user is loaded from AppPreferences by
 * displayUser and updateTeacherUI. Each network result that changes the person is saved back to
 * preferences before the UI reads it again, so preferences are the source the screen re-reads. The
 * affiliate and teacher join flows work the same way: a dialog collects input, AndroidNetworking
 * posts it, Gson parses the reply and status_code 200 means success. onViewCreated must run first,
 * because it creates appPrefs and loads user, which every later call reads.
 */
package com.mirenor.android.ui.home.account

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.Result
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.R
import com.mirenor.android.databinding.DialogJoinAffiliateBinding
import com.mirenor.android.databinding.DialogJoinTeacherBinding
import com.mirenor.android.databinding.FragmentAccountBinding
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.JoinTeacherRequestResponse
import com.mirenor.android.ui.PersonResponse
import com.mirenor.android.ui.SplashActivity
import com.mirenor.android.ui.home.account.profile.ProfileActivity
import com.mirenor.android.ui.home.account.test_scores.RecentTestScoresActivity
import com.mirenor.android.ui.home.affiliate.AffiliateActivity
import com.mirenor.android.ui.home.app_settings.AppSettingsActivity
import com.mirenor.android.ui.home.faq.FaqActivity
import com.mirenor.android.ui.home.inbox.InboxActivity
import com.mirenor.android.ui.home.my_forum_posts.MyForumPostsActivity
import com.mirenor.android.ui.home.teacher.TeacherActivity
import com.mirenor.android.ui.home.wallet.PaymentsActivity
import com.mirenor.android.ui.home.wallet.WalletActivity
import com.squareup.picasso.Picasso

class AccountFragment : Fragment() {
    /**
     * Assigned in onCreateView, so every method that touches the views must run after the view is
     * created.
     */
    private lateinit var binding: FragmentAccountBinding
    /**
     * Created in onViewCreated. Reading it earlier throws, because it is lateinit.
     */
    lateinit var appPrefs: AppPreferences
    /**
     * In-memory copy of the stored person. It is null until displayUser runs, and each user?.
     * access below then gives null instead of throwing.
     */
    var user: Person? = null
    val TAG = "AccountFragment"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appPrefs = AppPreferences(requireContext())
        val pInfo: PackageInfo =
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // The version label comes from the installed package's versionName, so it follows the
        // build with no hard-coded number.
        binding.appVersion.text = "Current Version ${pInfo.versionName}"
        binding.appVersionCtn.setOnClickListener {
            // Opens the store page for this package by passing a view intent with the package name
            // appended to the URL.
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)
            )
            startActivity(i)
        }

        // Must run before the teacher and affiliate code below, because that code reads user and
        // does not load it first.
        displayUser()

        binding.logout.setOnClickListener {
            val materialAlertDialogBuilder = MaterialAlertDialogBuilder(requireContext())
                .setMessage("You are about to logout from your account?")
                .setPositiveButton("Logout") { dialogInterface, i ->
                    appPrefs.logoutUser()
                    //close the app completely
                    requireActivity().finishAffinity()
                    //open the splash activity
                    startActivity(Intent(requireContext(), SplashActivity::class.java))
                }
                .setNegativeButton("Cancel", null)
            materialAlertDialogBuilder.create().show()

        }
        // Shows the teacher button from stored data at once. fetchTeacherUi then asks the server
        // and redraws it when the reply arrives.
        updateTeacherUI()
        fetchTeacherUi()
        // The label is set only here, but the click handler reads user again on each click, so it
        // acts on the latest affiliate value.
        binding.buttonJoin.text = if (user?.affiliate == null) "Join" else "Open"
        binding.buttonJoin.setOnClickListener {
            if (user?.affiliate == null) {
                actionJoinDialog()
            } else {
                startActivity(Intent(requireContext(), AffiliateActivity::class.java))
            }
        }
        binding.picture.setOnClickListener {
            // The result is ignored. Whatever ProfileActivity returns, displayUser reloads the
            // person from preferences, so saved edits show here.
            startForResult(Intent(requireContext(), ProfileActivity::class.java)) { result: Result ->
                displayUser()
            }
        }

        binding.buttonMyProfile.setOnClickListener {
            startForResult(Intent(requireContext(), ProfileActivity::class.java)) { result: Result ->
                displayUser()
            }
        }
        binding.buttonWallet.setOnClickListener {
            startActivity(Intent(requireContext(), WalletActivity::class.java))
        }
        // Only a person_type of exactly "teacher" shows the inbox. A null user or any other value
        // hides it with GONE, so it takes no space.
        binding.buttonInbox.visibility = if (user?.person_type != "teacher") View.GONE else View.VISIBLE
        binding.buttonInbox.setOnClickListener {
            startActivity(Intent(requireContext(), InboxActivity::class.java))
        }
        binding.buttonPrimeForumPosts.setOnClickListener {
            startActivity(Intent(requireContext(), MyForumPostsActivity::class.java))
        }
        binding.buttonTestScores.setOnClickListener {
            startActivity(Intent(requireContext(), RecentTestScoresActivity::class.java))
        }
        binding.buttonFaq.setOnClickListener {
            startActivity(Intent(requireContext(), FaqActivity::class.java))
        }
        binding.buttonSettings.setOnClickListener {
            startActivity(Intent(requireContext(), AppSettingsActivity::class.java))
        }
        binding.buttonMyPaymentHistory.setOnClickListener{
            startActivity(Intent(requireContext(), PaymentsActivity::class.java))
        }
        binding.apply {
            // Headings and descriptions are server-configurable text from stored app settings,
            // looked up by these keys.
            affiliateHeading.text = appPrefs.getAppSettingsValue("affiliate_heading")
            affiliateDescription.text = appPrefs.getAppSettingsValue("affiliate_description")
            teacherHeading.text = appPrefs.getAppSettingsValue("teacher_heading")
            teacherDescription.text = appPrefs.getAppSettingsValue("teacher_description")
        }
        displayWallet()
        binding.termsAndConditions.setOnClickListener{
            openPage("https://docs.google.com/document/d/e/2PACX-1vT3pKv8pkes65BbMsOauG2405G-CFPjNogALc54MrjGuH0J_xBRDg6g-WQhSiY27_PkGpZH3UPNxy0q/pub")
        }
        binding.privacyPolicy.setOnClickListener{
            openPage("https://docs.google.com/document/d/e/2PACX-1vTjaIs4Xf1pKcCNnouQ0mF1jCZdZuvPFbCo-SUxX1UEAROFO-c7fZKHzzIUPQKVtwbffX7ch0qxFuIy/pub")
        }
    }
    /**
     * Hands the address to any app that can view it, using the raw action string, which is the
     * same as Intent.ACTION_VIEW.
     */
    private fun openPage(url_address: String){
        startActivity(
            Intent(
                "android.intent.action.VIEW",
                Uri.parse(url_address)
            )
        )
    }
    private fun displayWallet() {}

    private fun fetchTeacherUi() {
        // GETs the teacher join request for the current user id. On success only the teacher field
        // of the cached person is replaced, and the rest is kept.
        AndroidNetworking.get("$BASE_API" + "api_get_join_teacher_request/${user?.id}").build().getAsString(object : StringRequestListener{
            override fun onResponse(response: String?) {
                val data = Gson().fromJson(response, JoinTeacherRequestResponse::class.java)
                if (data.status_code == 200){
                    user?.teacher = data.teacher
                    // The updated person is saved before updateTeacherUI, because that method
                    // reloads user from preferences. Without the save, the new teacher value would
                    // be lost.
                    appPrefs.saveUser(user)
                    updateTeacherUI()
                }else if (isAdded){
                    Toast.makeText(requireContext(), data.status_message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(anError: ANError?) {
                if (isAdded) Toast.makeText(requireContext(), "No Internet | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Reloads user from preferences and fills the header. With a null user the name reads "null
     * null" and the image path ends in "null", so Picasso shows the avator placeholder while
     * loading or on failure.
     */
    fun displayUser() {
        user = appPrefs.user_2
        binding.name.text = "${user?.first_name} ${user?.last_name}"
        binding.phone.text = user?.phone
        Picasso.get().load(BASE_URL_IMAGES + user?.picture).placeholder(R.drawable.avator).centerCrop().fit().into(binding.picture)
    }

    /**
     * Builds the affiliate dialog from its own binding. Its Continue button passes that binding,
     * this fragment and the dialog to createAffiliate so the reply can update all three.
     */
    private fun actionJoinDialog() {
        Log.d(TAG, "actionJoinDialog: $user")
        val joinBinding = DialogJoinAffiliateBinding.inflate(layoutInflater, null, false)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(joinBinding.root)
            .create()
        joinBinding.buttonCancel.setOnClickListener { dialog.dismiss() }
        joinBinding.buttonContinue.setOnClickListener { createAffiliate(joinBinding, this, dialog) }
        // The progress bar starts hidden and appears only while a request is in flight.
        joinBinding.progressBar.visibility = View.GONE
        dialog.show()
    }


    /**
     * Posts person_id and the typed sponsor id as parent_id. An empty sponsor field is sent as an
     * empty string.
     */
    private fun createAffiliate(joinBinding: DialogJoinAffiliateBinding, parentFrag: AccountFragment, dialog: AlertDialog) {
        // Continue stays disabled until either callback runs, so repeated taps cannot send the
        // request twice.
        joinBinding.buttonContinue.isEnabled = false
        joinBinding.progressBar.visibility = View.VISIBLE
        val request = AndroidNetworking.post("$BASE_API" + "api_create_affiliate")
            .addBodyParameter("person_id", "${parentFrag.user?.id}")
            .addBodyParameter("parent_id", joinBinding.sponsorId.text.toString())
        request.build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.d(TAG, "onResponse: <<< $response")
                joinBinding.progressBar.visibility = View.GONE
                joinBinding.buttonContinue.isEnabled = true
                val data = Gson().fromJson(response, PersonResponse::class.java)
                // On 200 the returned app_user replaces the stored and cached person, so the next
                // Join button click sees the affiliate and opens AffiliateActivity.
                if (data.status_code == 200) {
                    //save the user and open the affiliate screen
                    parentFrag.appPrefs.saveUser(data.app_user)
                    parentFrag.user = data.app_user
                    if (parentFrag.isAdded) parentFrag.startActivity(Intent(parentFrag.requireContext(), AffiliateActivity::class.java))
                    // Dismissed only on success. On a status error or network error the dialog
                    // stays open with its input, so the user can retry.
                    dialog.dismiss()
                } else if (parentFrag.isAdded) {
                    Toast.makeText(parentFrag.requireContext(), data.status_message, Toast.LENGTH_SHORT).show()
                }
            }

            // Logs each part of the failure and re-enables Continue so the same input can be sent
            // again.
            override fun onError(anError: ANError?) {
                joinBinding.progressBar.visibility = View.GONE
                joinBinding.buttonContinue.isEnabled = true
                Log.d(TAG, "onError: ${anError?.message}")
                Log.d(TAG, "onError: ${anError?.errorDetail}")
                Log.d(TAG, "onError: ${anError?.errorCode}")
                Log.d(TAG, "onError: ${anError?.errorBody}")
                if (parentFrag.isAdded) Toast.makeText(
                    parentFrag.requireContext(),
                    "Failed to connect to server | ${anError?.errorCode}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
    /**
     * Same dialog pattern as actionJoinDialog, but for a teacher request.
     */
    private fun actionJoinTeacherDialog() {
        val joinBinding = DialogJoinTeacherBinding.inflate(layoutInflater, null, false)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(joinBinding.root)
            .create()
        joinBinding.buttonCancel.setOnClickListener { dialog.dismiss() }
        joinBinding.buttonContinue.setOnClickListener { requestTeacherJoin(joinBinding, this, dialog) }
        joinBinding.progressBar.visibility = View.GONE
        dialog.show()
    }


    private fun requestTeacherJoin(joinBinding: DialogJoinTeacherBinding, parentFrag: AccountFragment, dialog: AlertDialog) {
        // Checked before the button is disabled. An empty email returns early, with no request and
        // no change to the dialog state.
        if (joinBinding.emailAddress.text.isEmpty()){
            Toast.makeText(parentFrag.requireContext(), "You need an email address to continue", Toast.LENGTH_SHORT).show()
            return
        }
        joinBinding.buttonContinue.isEnabled = false
        joinBinding.progressBar.visibility = View.VISIBLE
        // Posts person_id and the typed email. The reply is parsed as a full PersonResponse, not
        // JoinTeacherRequestResponse.
        val request = AndroidNetworking.post("$BASE_API" + "api_join_teacher_request")
            .addBodyParameter("person_id", "${parentFrag.user?.id}")
            .addBodyParameter("email", joinBinding.emailAddress.text.toString())
        request.build().getAsString(object : StringRequestListener {
            override fun onResponse(response: String?) {
                Log.d(TAG, "onResponse: <<< $response")
                joinBinding.progressBar.visibility = View.GONE
                joinBinding.buttonContinue.isEnabled = true
                val data = Gson().fromJson(response, PersonResponse::class.java)
                if (data.status_code == 200) {
                    //save the user and refresh the teacher section
                    parentFrag.appPrefs.saveUser(data.app_user)
                    parentFrag.user = data.app_user
                    // updateTeacherUI re-reads preferences, where app_user was just saved, so the
                    // button shows the new request status.
                    parentFrag.updateTeacherUI()
                    dialog.dismiss()
                    if (parentFrag.isAdded) Toast.makeText(parentFrag.requireContext(), "Request Submitted Successfully", Toast.LENGTH_SHORT).show()
                } else if (parentFrag.isAdded) {
                    Toast.makeText(parentFrag.requireContext(), data.status_message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(anError: ANError?) {
                joinBinding.progressBar.visibility = View.GONE
                joinBinding.buttonContinue.isEnabled = true
                Log.d(TAG, "onError: ${anError?.message}")
                Log.d(TAG, "onError: ${anError?.errorDetail}")
                Log.d(TAG, "onError: ${anError?.errorCode}")
                Log.d(TAG, "onError: ${anError?.errorBody}")
                if (parentFrag.isAdded) Toast.makeText(parentFrag.requireContext(), "Failed to connect to server | ${anError?.errorCode}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Label cases: no teacher gives "Join". A status equal to "approved" ignoring case gives
     * "Open". Any other status is shown in brackets, for example a status of pending gives
     * "(pending)".
     */
    fun updateTeacherUI() {
        user = appPrefs.user_2
        binding.teacherJoinButton.text = if (user?.teacher == null) "Join" else if (user?.teacher?.status?.lowercase() == "approved") "Open" else "(${user?.teacher?.status})"
        // The listener is replaced on each call and reads user when clicked, so it always acts on
        // the latest stored teacher status.
        binding.teacherJoinButton.setOnClickListener {
            if(user?.teacher == null){
                actionJoinTeacherDialog()
            }else{
                if(user?.teacher?.status?.lowercase() != "approved"){
                    //inform them
                    Toast.makeText(requireContext(), "Request ${user?.teacher?.status}", Toast.LENGTH_SHORT).show()
                }else{
                    startActivity(Intent(requireContext(), TeacherActivity::class.java))
                }
            }
        }
    }

}
