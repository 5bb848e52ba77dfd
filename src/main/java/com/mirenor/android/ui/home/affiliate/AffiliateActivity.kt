/*
 * Shows the signed-in user's affiliate account: totals, balance, coupon code, referred members,
 * permanent coupons and wallet transactions. onCreate wires three list adapters, reads the stored
 * user from AppPreferences and draws its cached affiliate figures at once. It then starts three
 * independent asynchronous requests whose callbacks replace adapter lists or redraw the figures.
 * getAffiliate also runs again whenever the transfer screen returns, and it writes the refreshed
 * affiliate back into the stored user so the next start-up shows current values. Each request
 * shows and hides its own progress bar.
 */
package com.mirenor.android.ui.home.affiliate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.florent37.inlineactivityresult.kotlin.startForResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.AffiliateAdapter
import com.mirenor.android.adapters.AffiliateWalletTransactionAdapter
import com.mirenor.android.adapters.PermanentCouponAdapter
import com.mirenor.android.databinding.ActivityAffiliateBinding
import com.mirenor.android.models.Affiliate
import com.mirenor.android.models.PermanentCoupon
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.AffiliateResponse
import com.mirenor.android.ui.home.wallet.WalletTransferToMainActivity
import com.mirenor.android.ui.home.wallet.WalletWithdrawActivity

class AffiliateActivity : AppCompatActivity() {
    private lateinit var binding: ActivityAffiliateBinding
    private lateinit var adapter: AffiliateAdapter
    private lateinit var adapterPermanentCoupon: PermanentCouponAdapter
    private lateinit var adapterwt: AffiliateWalletTransactionAdapter
    private lateinit var appPref: AppPreferences
    /**
     * Loaded once in onCreate and shared by every request. If it is null, string concatenation
     * puts the text "null" into request paths and parameters.
     */
    private var user: Person? = null
    private val TAG = "AffiliateActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAffiliateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every adapter starts with an empty list; the network callbacks fill it later through
        // changeList.
        adapter = AffiliateAdapter(this, arrayListOf(), 0)
        binding.rvMyTree.adapter = adapter

        adapterPermanentCoupon = PermanentCouponAdapter(this, arrayListOf())
        binding.rvPermanentCoupon.adapter = adapterPermanentCoupon
        appPref = AppPreferences(this)
        user = appPref.user_2
        // Draws the cached affiliate before any response arrives. With a null affiliate, every
        // amount reads "UGX null".
        displayAffiliate(user?.affiliate)
        binding.myIdCtn.setOnClickListener {
            // toString on a null person_id yields the text "null", so that is what gets copied.
            copyToClipboard("My ID", user?.affiliate?.person_id.toString())
        }
        binding.couponCtn.setOnClickListener {
            copyToClipboard("Coupon", user?.affiliate?.coupon)
        }

        binding.back.setOnClickListener { finish() }
        binding.withdraw.setOnClickListener {
            // The withdraw and transfer buttons both block users whose person_type is "learner"
            // and show the same message.
            if (user?.person_type == "learner") {
                Toast.makeText(this, "Learners cannot withdraw Money", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(
                    Intent(
                        this,
                        WalletWithdrawActivity::class.java
                    ).putExtra("affiliate_id", user?.affiliate?.id)
                        .putExtra("balance", user?.affiliate?.balance.toString())
                        .putExtra("type", "affiliate")
                )
            }

        }
        binding.transfer.setOnClickListener {
            if (user?.person_type == "learner") {
                Toast.makeText(this, "Learners cannot withdraw Money", Toast.LENGTH_SHORT).show()
            } else {
                // The callback reruns getAffiliate whatever the result, so the balance and
                // transactions refresh after any return from the transfer screen.
                startForResult(
                    Intent(
                        this, WalletTransferToMainActivity::class.java
                    ).putExtra("affiliate_id", user?.affiliate?.id)
                        .putExtra("balance", user?.affiliate?.balance.toString())
                        .putExtra("type", "affiliate")
                ) { result ->
                    getAffiliate()
                }
            }
        }

        // Created before the requests below because getAffiliate's callback writes to adapterwt,
        // and a lateinit field throws if it is read before it is set.
        adapterwt = AffiliateWalletTransactionAdapter(this, arrayListOf())
        binding.rvWalletTransaction.adapter = adapterwt

        // The three requests run concurrently, and their callbacks can arrive in any order. Each
        // one updates only its own views.
        fetchAffiliate()
        fetchPermanentCouponForAffiliate()
        getAffiliate()
    }

    /**
     * Registered as a property initializer, so registration happens when the activity is
     * constructed, before it starts.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Permission is granted. Continue the action or workflow in your
            // app.
            Toast.makeText(this, "You can now make your call", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Puts value on the system clipboard as plain text, with heading as the clip label, then
     * confirms with a toast naming the heading.
     */
    fun copyToClipboard(heading: String, value: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(heading, value)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "$heading Copied to Clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Fetches the affiliate record and wallet transactions for the user's id and takes the
     * progress bar down on either outcome.
     */
    fun getAffiliate() {
        binding.progressBarAffiliate.visibility = View.VISIBLE
        AndroidNetworking.get(BASE_API + "api_get_affiliate/" + user?.id).build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: <<< $response")
                    binding.progressBarAffiliate.visibility = View.GONE
                    val affiliateResponse = Gson().fromJson(response, AffiliateResponse::class.java)
                    // On status 200 the response replaces the affiliate on the in-memory user, is
                    // persisted, and redraws both the figures and the transaction list. Any other
                    // status shows the server's status_message.
                    if (affiliateResponse.status_code == 200) {
                        user?.affiliate = affiliateResponse.affiliate
                        // Persisting here lets the next onCreate show these figures straight from
                        // preferences.
                        appPref.saveUser(user)
                        displayAffiliate(affiliateResponse.affiliate)
                        adapterwt.changeList(affiliateResponse.transactions?.toMutableList())
                    } else {
                        Toast.makeText(
                            this@AffiliateActivity,
                            affiliateResponse.status_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }

                // Logs every detail of the failure but shows only the error code to the user.
                override fun onError(anError: ANError?) {
                    binding.progressBarAffiliate.visibility = View.GONE
                    Log.d(TAG, "onError: " + anError?.errorCode);
                    Log.d(TAG, "onError: " + anError?.errorDetail);
                    Log.d(TAG, "onError: " + anError?.message);
                    Log.d(TAG, "onError: " + anError?.errorBody);

                    Toast.makeText(
                        this@AffiliateActivity,
                        "Failed to connect to server | " + anError?.errorCode,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            })
    }

    /**
     * Prefixes each amount with the currency text. For example, a balance of 5000 shows as "UGX
     * 5000". It takes the affiliate as a parameter, so it can draw either the cached copy or a
     * fresh response.
     */
    private fun displayAffiliate(affiliate: Affiliate?) {
        binding.amount.text = "UGX " + affiliate?.total
        binding.balance.text = "UGX " + affiliate?.balance
        binding.totalEarnedToday.text = "UGX " + affiliate?.total_earned_today
        binding.couponCode.text = affiliate?.coupon
        binding.myId.text = affiliate?.person_id.toString()
    }

    /**
     * Posts the user's id as parent_id together with the wallet id. The response is parsed as a
     * JSON array of Affiliate for the referral list.
     */
    private fun fetchAffiliate() {
        binding.progressBar.visibility = View.VISIBLE

        AndroidNetworking.post(BASE_API + "api_get_my_l1_version2")
            .addBodyParameter("parent_id", user?.id.toString())
            .addBodyParameter("wallet_id", user?.wallet?.id.toString())
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", "::" + response);
                    binding.progressBar.visibility = View.GONE

                    val listAffiliates: List<Affiliate> = Gson().fromJson(
                        response,
                        object : TypeToken<List<Affiliate?>?>() {}.type
                    )
                    // The count is shown against a fixed 10. For example, three returned entries
                    // read "(3/10)".
                    binding.peopleAdded.text =
                        "(" + listAffiliates.size.toString() + "/10)"
                    adapter.changeList(listAffiliates.toMutableList())

                }

                override fun onError(anError: ANError?) {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@AffiliateActivity,
                        "No Internet Connection | " + anError?.errorCode,
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    private fun fetchPermanentCouponForAffiliate() {
        binding.percentageCouponProgress.visibility = View.VISIBLE

        // Because this is called before getAffiliate, it uses the affiliate id from the cached
        // user rather than the refreshed one.
        AndroidNetworking.get(BASE_API + "api_get_permanent_coupon_for_affiliate/" + user?.affiliate?.id)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.e(">>>", ":>" + response);
                    binding.percentageCouponProgress.visibility = View.GONE

                    val list: List<PermanentCoupon> = Gson().fromJson(
                        response,
                        object : TypeToken<List<PermanentCoupon?>?>() {}.type
                    )
                    // Unlike the other two lists, this one goes to the adapter without a
                    // toMutableList copy.
                    adapterPermanentCoupon.changeList(list)

                }

                // The failure message matches fetchAffiliate's, so the two failures look the same,
                // but each hides only its own progress bar.
                override fun onError(anError: ANError?) {
                    binding.percentageCouponProgress.visibility = View.GONE
                    Toast.makeText(
                        this@AffiliateActivity,
                        "No Internet Connection | " + anError?.errorCode,
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }


}
