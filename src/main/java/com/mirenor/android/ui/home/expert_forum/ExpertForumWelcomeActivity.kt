/*
 * Lets a user choose an expert-forum subscription package, then either registers a free plan with
 * the server or sends a paid plan through PrimePaymentHelper, and closes with RESULT_OK once the
 * plan is in place. onCreate reads the forum JSON and the level from the intent, builds the
 * payment helper and the package adapter, and then loads the packages the server allows for that
 * level and person. The adapter's click callback picks the path by the package amount. For paid
 * plans, a PusherHelper callback dismisses the payment wait dialog and finishes the activity.
 * onActivityResult hands results to the payment helper, and onDestroy disconnects Pusher.
 */
package com.mirenor.android.ui.home.expert_forum

import android.content.Intent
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
import com.mirenor.android.fromJsonOrNull
import com.mirenor.android.databinding.ActivityExpertForumWelcomeBinding
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.isFlutterWaveStaging
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.subscription_packages.ExpertForumSubscriptionPackage
import com.mirenor.android.ui.home.expert_forum.subscription_packages.ExpertForumSubscriptionPackageAdapter
import dmax.dialog.SpotsDialog
import org.json.JSONObject

class ExpertForumWelcomeActivity : AppCompatActivity() {
    val TAG = "ExpertForumWelcomeActiv"

    private lateinit var adapter: ExpertForumSubscriptionPackageAdapter
    private lateinit var binding: ActivityExpertForumWelcomeBinding
    private lateinit var appPrefs: AppPreferences
    private lateinit var pusherHelper: PusherHelper
    lateinit var primePaymentHelper: PrimePaymentHelper
    private var objExpertForum: ExpertForum? = null
    private var level: String? = null
    private var isRenew = false

    /**
     * Results go to primePaymentHelper first, and the default handling runs only when the helper
     * returns false. The helper is assigned in onCreate, before any result can arrive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!primePaymentHelper.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isRenew = intent.getBooleanExtra("isRenew", false)
        val forum = intent.getStringExtra("forum")
        // If the "forum" extra is missing, Gson returns null here, so every later
        // "${objExpertForum?.id}" sends the text "null".
        objExpertForum = Gson().fromJson(forum, ExpertForum::class.java)

        binding = ActivityExpertForumWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        appPrefs = AppPreferences(this)
        pusherHelper = PusherHelper(appPrefs)

        // Subclasses the helper inline so its purchase callbacks can reach this activity's UI and
        // result.
        primePaymentHelper = object : PrimePaymentHelper(
            this,
            isFlutterWaveStaging()
        ) {
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                // The purchase succeeds, but the activity stays open. The wait dialog is shown
                // until the Pusher callback set up in the adapter click dismisses it and finishes.
                showWaitForPaymentToReflectOnOurServer()

                setResult(RESULT_OK, Intent())
            }

            override fun onItemPurchaseFailed(errorMessage: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $errorMessage")
                // A null message, or any message containing "flutter", is only logged. Every other
                // message is shown as a toast. The same filter is used for canceled and error
                // results.
                if (errorMessage != null && !errorMessage.contains("flutter"))
                    Toast.makeText(
                        this@ExpertForumWelcomeActivity,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }

            override fun onItemPurchaseCanceled(errorMessage: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $errorMessage")
                if (errorMessage != null && !errorMessage.contains("flutter"))
                    Toast.makeText(
                        this@ExpertForumWelcomeActivity,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }

            override fun onItemPurchaseError(errorMessage: String?) {
                Log.d(TAG, "onItemPurchaseError: $errorMessage")
                if (errorMessage != null && !errorMessage.contains("flutter"))
                    Toast.makeText(
                        this@ExpertForumWelcomeActivity,
                        errorMessage,
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }
        }

        // Sent as the "type" filter when fetching packages. If the extra is absent,
        // level.toString() sends "null".
        level = intent.getStringExtra("level")
        adapter = ExpertForumSubscriptionPackageAdapter(
            context = this,
            list = ArrayList()
        ) {
            // A package with amount 0 skips payment and is saved straight to the server as a free
            // plan.
            if (it.amount == 0) {
                saveSubscription(it)
            } else {
                val metaData = JSONObject()
                // The metadata ties the payment to this forum so it can be matched on the server
                // side.
                metaData.put("expert_forum_id", "${objExpertForum?.id}")

                primePaymentHelper.payBeforeCoupon(
                    item_id = it.id.toString(),
                    item_name = "Expert Forum",
                    price = it.amount.toDouble(),
                    usesCoupon = false,
                    jsonObject = metaData
                )

                // initiate runs only while Pusher is not yet bound, so clicking another paid
                // package does not register a second listener.
                if (!pusherHelper.isBind) {
                    pusherHelper.initiate {
                        // The Pusher callback touches the dialog, the result and finish, so it is
                        // switched to the UI thread first.
                        runOnUiThread {
                            Log.d(TAG, "onCreate: QUERYING DATA")
                            primePaymentHelper.dismissWaitForPaymentToReflectOnOurServer()
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
            }
        }
        binding.rvExpertForumSubscriptionPackages.adapter = adapter


        binding.ctnWelcome.visibility = View.VISIBLE
        binding.ctnPay.visibility = View.GONE

        // On a tap, a user with no stored expertForumUser is shown the package list. Anyone else
        // goes straight to ExpertForumActivity, and this screen closes.
        binding.continueAndGetStarted.setOnClickListener {
            Log.d(TAG, "onCreate: ${Gson().toJson(AppPreferences(this).expertForumUser)}")
            if (AppPreferences(this).expertForumUser == null) {
                binding.ctnWelcome.visibility = View.GONE
                binding.ctnPay.visibility = View.VISIBLE
            } else {
                startActivity(Intent(this, ExpertForumActivity::class.java))
                finish()
            }
        }

        fetchExpertForumSubscriptionPackage()

        // These lines override the visibility set above, so the activity opens showing the package
        // list rather than the welcome panel.
        binding.ctnWelcome.visibility = View.GONE
        binding.ctnPay.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the Pusher connection so its callback cannot fire finish after the activity is
        // destroyed.
        pusherHelper.disconnect()
    }

    /**
     * Registers a free package for the current user. The tx_ref is built from the person id, so
     * person 42 gives "free-plan-42", and a missing user_2 gives "free-plan-null".
     */
    private fun saveSubscription(expertForumSubscriptionPackage: ExpertForumSubscriptionPackage) {
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()

        AndroidNetworking
            .post(BASE_API + "api_save_expert_forum_user_subscription")
            .addBodyParameter("expert_forum_id", "${objExpertForum?.id}")
            .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}")
            .addBodyParameter("package_id", "${expertForumSubscriptionPackage.id}")
            .addBodyParameter("tx_ref", "free-plan-" + "${AppPreferences(this).user_2?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                // Any response body counts as success. The body is only logged before the activity
                // closes with RESULT_OK.
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    dialog?.dismiss()
                    setResult(RESULT_OK, Intent())
                    finish()
                }

                // Every failure, whatever its cause, shows "No Internet Connection" and leaves the
                // activity open so the user can try again.
                override fun onError(error: ANError?) {
                    dialog?.dismiss()
                    Log.d(TAG, "onError: ${error?.errorCode}")
                    Log.d(TAG, "onError: ${error?.errorDetail}")
                    Log.d(TAG, "onError: ${error?.message}")
                    Log.d(TAG, "onError: ${error?.localizedMessage}")
                    Log.d(TAG, "onError: ${error?.errorBody}")
                    Toast.makeText(this@ExpertForumWelcomeActivity, "No Internet Connection", Toast.LENGTH_LONG)
                        .show()
                }
            })
    }

    /**
     * The progress bar stays visible until one of the two callbacks hides it.
     */
    private fun fetchExpertForumSubscriptionPackage() {
        binding.progressBar.visibility = View.VISIBLE
        AndroidNetworking
            .post(BASE_API + "api_get_expert_forum_subscription_packages_allowed")
            .addBodyParameter("type", level.toString().trim())
            .addBodyParameter("person_id", "${AppPreferences(this).user_2?.id}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::$response")
                    binding.progressBar.visibility = View.GONE
                    // The response must be a JSON array of packages. Any other body is reported
                    // and leaves the list as it is.
                    val list: List<ExpertForumSubscriptionPackage>? =
                        fromJsonOrNull(response, object : TypeToken<List<ExpertForumSubscriptionPackage>>() {}.type)
                    if (list == null) {
                        Toast.makeText(this@ExpertForumWelcomeActivity, "Something went wrong", Toast.LENGTH_LONG).show()
                        return
                    }
                    // Replaces whatever the adapter held with the packages from the server. An
                    // empty array leaves the list empty.
                    adapter.changeList(list)
                }

                // A failed fetch keeps the adapter's current list, which is empty on first load.
                override fun onError(error: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@ExpertForumWelcomeActivity, "No Internet Connection", Toast.LENGTH_LONG)
                        .show()
                }
            })
    }
}
