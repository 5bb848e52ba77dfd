/*
 * Shows one lesson passed in as JSON and unlocks its video once the lesson counts as paid or free,
 * otherwise offering a purchase. onCreate reads the user and settings from AppPreferences, fills
 * the header views, decides the payment state, and either calls activateLesson or shows the buy
 * button. A purchase runs through PrimePaymentHelper, but the lesson is unlocked only when the
 * Pusher callback fires, and that callback calls activateLesson. isLessonPaid is the shared flag
 * that gates the player, the tests screen, the coupon banner and the play count, and it survives
 * activity recreation through onSaveInstanceState.
 */
package com.mirenor.android.ui.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.ixrirex.nsimbiapp.utils.generateDynamicLink
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.BASE_API
import com.mirenor.android.BASE_URL_IMAGES
import com.mirenor.android.BASE_URL_UPLOADEDVIDEOS
import com.mirenor.android.R
import com.mirenor.android.adapters.PaymentCondition
import com.mirenor.android.databinding.ActivityPlayerBinding
import com.mirenor.android.databinding.DialogAfterAddToCartBinding
import com.mirenor.android.helper.ExoPlayerHelper
import com.mirenor.android.helper.FlutterWaveHelper
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.helper.userHasPermanentCoupon
import com.mirenor.android.models.BasicResponse
import com.mirenor.android.models.Lesson
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.PersonResponse
import com.mirenor.android.ui.home.lesson_tests.LessonObjectivesTestsActivity
import com.mirenor.android.ui.home.rate_lesson.RateLessonActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dmax.dialog.SpotsDialog
import java.util.Locale
import jp.wasabeef.blurry.Blurry

class PlayerActivity : AppCompatActivity() {
    /**
     * Stays null until activateLesson builds a player, so every later use goes through ?. or
     * follows initializeVideoLogic.
     */
    private var playerHelper: ExoPlayerHelper? = null
    /**
     * Holds the Picasso target so it stays reachable until the thumbnail arrives, because Picasso
     * keeps only a weak reference to a Target.
     */
    private var thumbnailTarget: Target? = null
    /**
     * Set from the payment condition or the saved state in onCreate, and set to true again by
     * activateLesson.
     */
    private var isLessonPaid = false
    private var person: Person? = null
    /**
     * Suffix put between the video base URL and the file name, for example "_480", or "" for the
     * default file.
     */
    var resolution = ""
    internal val TAG = "PlayerActivity"
    /**
     * Raw app setting; buyLessonButtonCondition treats only the exact string "true" as making
     * every lesson free.
     */
    private var lessons_free: String? = null

    private lateinit var binding: ActivityPlayerBinding
    lateinit var primePaymentHelper: PrimePaymentHelper
    private var objLesson: Lesson? = null
    private var paymentHelper: FlutterWaveHelper? = null

    private lateinit var appPrefs: AppPreferences
    private lateinit var pusherHelper: PusherHelper

    /**
     * True between onResume and onPause; the buffer callback reads it so it does not resume
     * playback off-screen.
     */
    var activityVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        person = AppPreferences(this@PlayerActivity).user_2
        lessons_free =AppPreferences(this).getAppSettingsValue("lessons_free")
        // The anonymous subclass shows toasts for failure, cancel and error messages, but hides
        // any message that mentions "flutter".
        primePaymentHelper = object : PrimePaymentHelper(this, true){
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                // A successful store purchase does not unlock the lesson here; a wait dialog stays
                // up until the Pusher callback set in the pay button listener dismisses it.
                showWaitForPaymentToReflectOnOurServer()
                // Gives RESULT_OK to a caller that started this screen for a result, so it can
                // refresh its own lesson list.
                setResult(Activity.RESULT_OK, Intent())
            }

            override fun onItemPurchaseFailed(message: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $message")
                if(message != null){
                    if(!message.lowercase().contains("flutter")) Toast.makeText(
                        this@PlayerActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onItemPurchaseCanceled(message: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $message")
                if(message != null){
                    if(!message.lowercase().contains("flutter")) Toast.makeText(
                        this@PlayerActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onItemPurchaseError(message: String?) {
                Log.d(TAG, "onItemPurchaseError: $message")
                if(message != null) {
                    if(!message.contains("flutter"))Toast.makeText(
                        this@PlayerActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

        binding.back.setOnClickListener {
            finish()
        }

        // The "lesson" extra is required, because buyLessonButtonCondition(objLesson!!) below
        // throws if it is missing or cannot be parsed.
        objLesson = Gson().fromJson(
                intent.getStringExtra("lesson"),
                Lesson::class.java
        )

        binding.topic.text = objLesson?.topic?.title
        binding.title.text = objLesson?.title
        binding.description.text = objLesson?.description
        binding.teacherName.text = "${objLesson?.teacher?.first_name} ${objLesson?.teacher?.last_name}"

        // Loads the thumbnail through a Target instead of straight into the view, so the bitmap
        // can be blurred into binding.picture first.
        Picasso.get()
                .load("${BASE_URL_IMAGES}${objLesson?.thumbnail}")
                .placeholder(R.drawable.video_placeholder_color)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        Blurry.with(this@PlayerActivity).from(bitmap).into(binding.picture)
                    }

                    override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }

                }.also { thumbnailTarget = it })

        binding.btnPayLesson.setOnClickListener {
            // The listener runs only after onCreate has returned, so pusherHelper, which is
            // assigned further down, is already initialized when it is read.
            primePaymentHelper.payBeforeCoupon(objLesson?.id.toString(), "Lesson", objLesson?.getLessonCost(this)!!)

            // Activate the lesson once the payment is confirmed over Pusher
            if(!pusherHelper.isBind){
                // isBind stops repeated taps from binding a second callback; when the payment
                // event arrives, the callback switches to the UI thread, closes the wait dialog
                // and unlocks the video.
                pusherHelper.initiate {
                    runOnUiThread{
                        primePaymentHelper.dismissWaitForPaymentToReflectOnOurServer()
                        activateLesson()
                    }
                }
            }
        }

        binding.askQuestion.setOnClickListener {
            val phone_no = objLesson?.teacher?.phone
            val snackbarMessgae = String.format("https://api.whatsapp.com/send?phone=%s", phone_no)
            val uri = Uri.parse(snackbarMessgae)
            startActivity(
                Intent(Intent.ACTION_VIEW, uri)
            )
        }

        // appPrefs must be set before displayVideoQuality, which reads the stored resolution
        // through it.
        appPrefs = AppPreferences(this)
        pusherHelper = PusherHelper(appPrefs)

        binding.playerView.visibility = View.GONE
        // Runs before activateLesson so that resolution already holds the stored suffix when
        // initializeVideoLogic builds the video URL.
        displayVideoQuality()

        val condition = buyLessonButtonCondition(objLesson!!)
        // After recreation the saved flag wins, so a lesson unlocked through Pusher stays unlocked
        // even though the lesson JSON in the intent still has no payment record.
        if(savedInstanceState != null){
            isLessonPaid = savedInstanceState.getBoolean("isLessonPaid")
        }else{
            // Both FREE and PAID count as access; only NOT_PAID shows the buy button.
            isLessonPaid = condition != PaymentCondition.NOT_PAID
        }
        if(isLessonPaid){
            activateLesson()
        }
        else{
            binding.permanentCouponCtn?.visibility = View.VISIBLE
            binding.btnPayLesson.text = "Buy at UGX ${objLesson?.getLessonCost(this)}"
        }

        binding.inactivePermanentCouponProgressBar?.visibility = View.GONE
        // Overrides the visibility set just above: hasPermanentCoupon returns false for paid
        // lessons, so the banner shows only for an unpaid lesson when the user holds a permanent
        // coupon.
        binding.permanentCouponCtn?.visibility = if(hasPermanentCoupon()) View.VISIBLE else View.GONE
        // The remove-coupon listener is attached only when the banner is visible at this point.
        if(binding.permanentCouponCtn?.visibility == View.VISIBLE){
            binding.permanentCouponDeactivate?.setOnClickListener {
                MaterialAlertDialogBuilder(this)
                        .setMessage("Are you sure you want to remove Coupon? \n\nYou will not get discounts")
                        .setPositiveButton("Yes"){ _, _ ->
                            inactivatePermanentCoupon()
                        }
                        .setNegativeButton("Cancel", null).create().show()
            }
        }

        binding.lessonTest.setOnClickListener {
            // Tests need access; a lesson unlocked later in this session passes because
            // activateLesson sets isLessonPaid.
            if(!isLessonPaid){
                MaterialAlertDialogBuilder(this)
                        .setTitle("Lesson Not Paid !")
                        .setMessage("You need to have access to the lesson inorder to attempt the lesson tests.\nThank you")
                        .setPositiveButton("OK"){ _, _ ->

                        }.create().show()
            }else {
                val intent = Intent(this, LessonObjectivesTestsActivity::class.java)
                intent.putExtra(
                        "lesson",
                        Gson().toJson(objLesson)
                )
                startActivity(intent)
            }
        }

        binding.rating.setOnClickListener {
            val menu = PopupMenu(this, it);
            menu.menuInflater.inflate(R.menu.lesson_menu, menu.menu);

            // Returns true for every item, so the click counts as handled even when the id matches
            // neither entry.
            menu.setOnMenuItemClickListener { item ->
                when(item.itemId){
                    R.id.lesson_invite -> {
                        openLessonInvite()
                    }
                    R.id.lesson_rate -> {
                        val intent = Intent(this, RateLessonActivity::class.java)
                        intent.putExtra("lesson", Gson().toJson(objLesson))
                        startActivity(intent)
                    }
                }
                true
            }
            menu.show()
        }

        binding.videoQuality.setOnClickListener {
            val menu = PopupMenu(this, it);
            menu.menuInflater.inflate(R.menu.menu_player_quality, menu.menu);
            menu.setOnMenuItemClickListener { item ->
                var text = "720px"
                when (item.itemId) {
                    R.id._1080 -> {
                        resolution = ""
                        text = "1080px"
                    }
                    R.id._240 -> {
                        resolution = "_240"
                        text = "240px"
                    }
                    R.id._480 -> {
                        resolution = "_480"
                        text = "480px"
                    }
                    R.id._720 -> {
                        resolution = "_720"
                        text = "720px"
                    }
                }

                (it as TextView).text = text
                // The choice is only stored; the running player keeps the URL it was built with,
                // which is why the dialog below says it applies to the next play.
                appPrefs.savePlayerVideoResolution(resolution)

                displayVideoQuality()

                val dialog = MaterialAlertDialogBuilder(this)
                        .setTitle("Setting Updated")
                        .setMessage("These previous edit will be applied to the next video play")
                        .setPositiveButton("OK", null)
                        .create()
                dialog.show()
                Log.d(TAG, "onCreate: ${BASE_URL_UPLOADEDVIDEOS + appPrefs.getPlayerVideoResolution() + objLesson?.video} ")
                true
            }
            menu.show();
        }
        binding.playerView.findViewById<View>(R.id.exo_full_screen)!!.setOnClickListener {
            // Toggles on the current configuration: in landscape it asks for portrait, otherwise
            // it asks for landscape.
            if(checkLandscapeOrientation()){
                changeOrientationToLandscape( false)
            }
            else{
                changeOrientationToLandscape( true)
            }
        }

        // The expiry line is shown only when the lesson carries a payment record.
        binding.expiryDate?.visibility = if(objLesson?.payment == null) View.GONE else View.VISIBLE
        binding.expiryDate?.text = "Expires On: ${objLesson?.payment?.expiry_date}"
        // Sends the play count once per onCreate, with is_paid taken from isLessonPaid as decided
        // above.
        countPlay()
    }

    /**
     * Returns FREE when lessons are free, when the user teaches this lesson, or when the lesson is
     * at position 1; otherwise PAID or NOT_PAID, depending on whether a payment record exists.
     * Example: lessons_free "false", user id 5, teacher_id 7, position 3, payment null gives
     * NOT_PAID.
     */
    fun buyLessonButtonCondition(lesson: Lesson): PaymentCondition {
        /*
            Every lesson has to be bought, except when
                lessons are set free
                the user teaches the lesson
                it is the first lesson
        */
        if(lessons_free != "true"){
            if(person?.id != lesson.teacher_id){
                if(lesson.position != 1){
                    return if(lesson.payment == null){
                        PaymentCondition.NOT_PAID
                    }else{
                        PaymentCondition.PAID
                    }
                }
            }
        }
        return PaymentCondition.FREE
    }

    private fun hasPermanentCoupon(): Boolean {
        // A paid lesson never shows the coupon banner, whatever coupon the user holds.
        return if(isLessonPaid) false else userHasPermanentCoupon(person!!)
    }

    /**
     * Hides the banner and shows progress right away. A 200 response saves the returned user, any
     * other status brings the banner back, and both show the server's message. A network error
     * brings the banner back without a toast.
     */
    private fun inactivatePermanentCoupon(){
        binding.inactivePermanentCouponProgressBar?.visibility = View.VISIBLE
        binding.permanentCouponCtn?.visibility = View.GONE
        AndroidNetworking.post("${BASE_API}api_deactivate_permanent_coupon")
            .addBodyParameter("person_id", person?.id.toString())
            .addBodyParameter("permanent_coupon_id", person?.permanent_coupon?.id.toString())
            .build()
            .getAsString(object : StringRequestListener{
                override fun onResponse(response: String?) {
                    binding.inactivePermanentCouponProgressBar?.visibility = View.GONE
                    Log.d(TAG, "onResponse: $response")
                    val res = Gson().fromJson(response, PersonResponse::class.java)
                    if(res.status_code == 200){
                        appPrefs.saveUser(res.app_user)
                    }else{
                        binding.permanentCouponCtn?.visibility = View.VISIBLE
                    }
                    Toast.makeText(
                        this@PlayerActivity,
                        res.status_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onError(anError: ANError?) {
                    binding.permanentCouponCtn?.visibility = View.VISIBLE
                    binding.inactivePermanentCouponProgressBar?.visibility = View.GONE
                }
            })
    }


    private fun openLessonInvite() {
        // The title is uppercased with Locale.ROOT, so the invite text does not depend on the
        // device language.
        generateDynamicLink(
            this,
            "lesson",
            objLesson?.id.toString(),
            objLesson?.title?.uppercase(Locale.ROOT).toString(),
            "Lesson Invite",
            "${BASE_URL_IMAGES}${objLesson?.thumbnail}"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the Pusher binding and frees the player; playerHelper is null when the lesson was
        // never unlocked, in which case only the disconnect runs.
        pusherHelper.disconnect()
        playerHelper?.killPlayer()
    }

    /**
     * Reached from onCreate for a lesson that is free or already paid, and from the Pusher payment
     * callback; the flag set here is what onSaveInstanceState stores.
     */
    internal fun activateLesson() {
        //isLesson paid
        isLessonPaid = true
        binding.playerView.visibility = View.VISIBLE
        initializeVideoLogic()
    }

    fun changeOrientationToLandscape(shouldLandscape: Boolean){
        // Setting requestedOrientation rotates the screen, and the new orientation then reaches
        // onConfigurationChanged, which hides or shows the status bar.
        requestedOrientation = if(shouldLandscape){
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun checkLandscapeOrientation(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Android calls this only for configuration changes the activity declares that it handles; any
     * other change recreates the activity and goes through onCreate again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //Landscape mode (hide status bar)
            hideSystemBars(true)
        }else{
            hideSystemBars(false)
        }
    }

    private fun showToolbarAndClearFullScreen() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun hideToolbarAndShowFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun hideSystemBars(hide: Boolean) {
        // Returns without changes when there is no decor view or insets controller.
        val windowInsetsController = window?.decorView?.let {
            ViewCompat.getWindowInsetsController(it)
        } ?: return

        // Set the behavior to show transient bars by swiping
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Hide or show the status bar
        if (hide) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * The quality control shows only when the lesson has a resolution field. Its label turns the
     * stored suffix into pixels, for example "_480" gives "480px" and "" gives "1080px".
     * resolution takes the stored suffix only when the control is visible and is "" otherwise.
     */
    private fun displayVideoQuality() {
        binding.videoQuality?.visibility = if(objLesson?.resolution == null) View.GONE else View.VISIBLE
        binding.videoQuality?.text = "${
            if (appPrefs.getPlayerVideoResolution() == "") 1080
            else appPrefs.getPlayerVideoResolution()?.replace("_", "")}px"
        resolution = if(binding.videoQuality?.visibility == View.VISIBLE) appPrefs.getPlayerVideoResolution()!! else ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The payment helper gets the result first; super sees it only when the helper returns
        // false for a request it does not own.
        if(primePaymentHelper.onActivityResult(requestCode, resultCode, data)){ }
        else super.onActivityResult(requestCode, resultCode, data)

    }

    private fun sendFlutterWaveResponseToServer(
        amount: Double,
        amount_discount: Double,
        heading: String,
        coupon_code: String
    ) {
        val dia: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        dia.show()
        AndroidNetworking.post("${BASE_API}api_make_payment")
            .addBodyParameter("amount_paid", amount.toString())
            .addBodyParameter("discount", amount_discount.toString())
            .addBodyParameter("payment_item", heading)
            .addBodyParameter("person_id", appPrefs.user_2?.id.toString())
            .addBodyParameter("item_id", objLesson?.id.toString())
            .addBodyParameter("payment_source", "cash")
            .addBodyParameter("coupon", coupon_code)
            .build().getAsString(object : StringRequestListener {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "onResponse: >>> ${response} ")
                    dia.dismiss()
                    val res = Gson().fromJson(response, BasicResponse::class.java)
                    if(res.status_code == 200){
                        purchaseSuccessful()
                    }else{
                        Toast.makeText(
                                this@PlayerActivity,
                                res.status_message,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onError(anError: ANError?) {
                    Log.d(TAG, "onError: ${anError?.errorBody}")
                    Log.d(TAG, "onError: ${anError?.errorCode}")
                    Log.d(TAG, "onError: ${anError?.message}")
                    Log.d(TAG, "onError: ${anError?.errorDetail}")
                    dia.dismiss()
                    Toast.makeText(
                            this@PlayerActivity,
                            "No Internet | ${anError?.errorCode}",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun purchaseSuccessful(){
        Toast.makeText(
                this@PlayerActivity,
                "Purchase Successful",
                Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Hiding the buy button here means a lesson unlocked by payment loses the button as soon as it
     * is activated.
     */
    private fun initializeVideoLogic() {
        binding.btnPayLesson.visibility = View.GONE

        playerHelper = ExoPlayerHelper(
                binding.playerView,
                onError = {},
                onPlayerBuffer = {
                    Log.d(TAG, "onCreate: BUFF: $it")
                    if(!it){
                        // When the callback reports false while the activity is in the background,
                        // the video is paused, so playback started after onPause does not run
                        // unseen.
                        if(! activityVisible){
                            pauseVideo()
                        }
                    }
                },
        )
        // URL is base plus suffix plus file, for example BASE_URL_UPLOADEDVIDEOS + "_720" + the
        // video name, or with no suffix for 1080.
        playerHelper!!.initializePlayer("$BASE_URL_UPLOADEDVIDEOS$resolution${objLesson?.video}")


    }

    override fun onResume() {
        val isPlaying = binding.playerView.player?.isPlaying()
        Log.w(TAG, "onResume: ${isPlaying}")
        Log.w(TAG, "onResume:: 0")
        Log.w(TAG, "onResume::: ")
        Log.w(TAG, "onResume:::: ")
        Log.w(TAG, "onResume::::: ")
        // Set before super.onResume so the buffer callback sees the activity as visible from here
        // on.
        activityVisible = true
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the unlock across recreation; onCreate reads this key before it falls back to
        // buyLessonButtonCondition.
        outState.putBoolean("isLessonPaid", isLessonPaid)
    }

    override fun onPause() {
        Log.w(TAG, "onPause: ")
        // Clears visibility before pausing, so a buffer event that arrives after this point also
        // pauses the video.
        activityVisible = false
        pauseVideo()
        super.onPause()
    }

    private fun countPlay() {
        // The request runs in the background and its result is only logged; a failure does not
        // change any screen state.
        AndroidNetworking.post("${BASE_API}api_add_lesson_play_duplicate")
                .addBodyParameter("lesson_id", objLesson?.id.toString())
                .addBodyParameter("person_id", appPrefs.user_2?.id.toString())
                .addBodyParameter("is_paid", if (isLessonPaid) "1" else "0")
                .addBodyParameter("watched_time", binding.playerView.player?.currentPosition.toString())
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        Log.d(TAG, "onResponse: $response")
                        Log.d(TAG, "onResponse: COUNT")
                    }

                    override fun onError(anError: ANError?) {
                        Log.d(TAG, "onError: COUNT FAIL")
                    }
                })
    }

    private fun pauseVideo() {
        // Stops only when a player is attached and actually playing; with no player attached,
        // nothing happens.
        if(binding.playerView.player != null && binding.playerView.player?.isPlaying!!){
            playerHelper?.stopPlayer()
        }
    }

    private fun addToCart() {
        val dialog: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        AndroidNetworking.post("${BASE_API}add_to_cart").addBodyParameter("person_id", appPrefs.user_2?.id.toString())
                .addBodyParameter("lesson_id", objLesson?.id.toString())
                .addBodyParameter("topic_id", "")
                .addBodyParameter("amount", "800")
                .build().getAsString(object : StringRequestListener {
                    override fun onResponse(response: String?) {
                        dialog.dismiss()
                        val res = Gson().fromJson(response, BasicResponse::class.java)
                        if(res.status_code == 200){
                            afterAdding()

                        }
                        else{
                            Toast.makeText(
                                    this@PlayerActivity,
                                    res.status_message,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onError(anError: ANError?) {
                        Log.e(TAG, "onError: ${anError?.errorCode}")
                        Log.e(TAG, "onError: ${anError?.errorBody}")
                        Log.e(TAG, "onError: ${anError?.errorDetail}")
                        Log.e(TAG, "onError: ${anError?.message}")
                        dialog.dismiss()
                        Toast.makeText(
                                this@PlayerActivity,
                                "No Internet | ${anError?.errorCode}",
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }

    /**
     * Shows a dialog after a cart add. "Go to cart" opens CartActivity and closes the dialog, and
     * "continue browsing" only closes it.
     */
    internal fun afterAdding() {
        val v = DialogAfterAddToCartBinding.inflate(layoutInflater, null, false)
        val dialog = MaterialAlertDialogBuilder(this)
                .setView(v.root)
                .create()
        dialog.show()
        v.goToCart.setOnClickListener { //goto cart
            startActivity(Intent(this, CartActivity::class.java))
            dialog.dismiss()
        }
        v.continueBrowsing.setOnClickListener {
            dialog.dismiss()
        }
    }
}
