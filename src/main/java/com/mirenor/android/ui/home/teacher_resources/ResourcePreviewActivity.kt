/*
 * Shows one resource's details, decoded from the JSON "resource" extra, and lets the user either
 * buy it or open it. onCreate fills the views and picks pay or open mode from the payment record,
 * the uploader id and the price. It then builds the payment helper, whose success callback
 * switches the screen to open mode. Opening dispatches on the format string to a PDF viewer, a
 * video player, an image viewer, an audio dialog or a view intent. A PusherHelper is bound at the
 * first payment and disconnected in onDestroy.
 */
package com.mirenor.android.ui.home.teacher_resources

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.arges.sepan.argmusicplayer.Models.ArgAudio
import com.arges.sepan.argmusicplayer.Models.ArgAudioList
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.mirenor.android.R
import com.mirenor.android.ROOT_IP
import com.mirenor.android.databinding.ActivityResourcePreviewBinding
import com.mirenor.android.databinding.DialogAudioPlayerBinding
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.helper.PrimePaymentListener
import com.mirenor.android.helper.PusherHelper
import com.mirenor.android.isFlutterWaveStaging
import com.mirenor.android.models.Person
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.expert_forum.FileVideoPlayerActivity
import com.squareup.picasso.Picasso
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader

/**
 * Plays a remote audio file inside a dialog. The playlist holds the same track twice and is set to
 * repeat, so playback loops until the dialog is dismissed.
 */
fun playAudioFromUrl(context: AppCompatActivity, title: String?, file_url: String?) {
    val binding = DialogAudioPlayerBinding.inflate(context.layoutInflater, null, false)
    val audio = ArgAudio.createFromURL(title, null, file_url)

    val list = ArgAudioList(true).add(audio).add(audio)
    binding.argmusicplayer.setPlaylistRepeat(true)
    binding.argmusicplayer.playPlaylist(list)

    val dialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setOnDismissListener {
                // Stopping on dismiss keeps audio from playing on after the dialog closes.
                binding.argmusicplayer.stop()
            }.create()

    dialog.show()
}

class ResourcePreviewActivity : AppCompatActivity(), PrimePaymentListener {

    internal val TAG = "ResourcePreviewActivity"
    internal lateinit var binding: ActivityResourcePreviewBinding
    private var obj: Resource? = null
    private lateinit var pusherHelper: PusherHelper
    private lateinit var appPrefs: AppPreferences
    var user: Person? = null

    /**
     * Starts the payment and binds the push channel only if it is not bound yet, so repeated taps
     * do not register a second listener. The push callback arrives off the main thread, so the
     * toast is posted back to the UI thread.
     */
    override fun payAction(id: String, heading: String, amount: Double) {
        primePaymentHelper.payBeforeCoupon(id, heading,amount, false)

        if (!pusherHelper.isBind) {
            pusherHelper.initiate {
                runOnUiThread {
                    paymentSuccessful()
                }
            }
        }
    }

    private lateinit var primePaymentHelper: PrimePaymentHelper

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper gets the result first; the activity's default handling runs only when the
        // helper returns false.
        if (!primePaymentHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only shows a toast; the pay and open buttons are switched by onItemPurchaseSuccess instead.
     */
    fun paymentSuccessful() {
        Toast.makeText(this, "Payment Successful Update", Toast.LENGTH_SHORT).show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResourcePreviewBinding.inflate(layoutInflater);
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }


        appPrefs = AppPreferences(this)
        pusherHelper = PusherHelper(appPrefs)

        user = AppPreferences(this).user_2
        // If the extra is missing, Gson returns null, and every later read goes through safe
        // calls.
        obj = Gson().fromJson(intent.getStringExtra("resource"), Resource::class.java)

        binding.title.text = obj?.title
        binding.summary.text = obj?.summary
        binding.category.text = obj?.resource_category?.name
        binding.subCategory.text = obj?.resource_sub_category?.name
        if (obj?.person == null) {
            binding.author.visibility = View.GONE
        } else {
            // A missing first or last name appears as the text "null" in the label.
            binding.author.text = "Uploaded By: " + obj?.person?.first_name + " " + obj?.person?.last_name
        }
        binding.description.text = obj?.description
        binding.level.text =  removeUnderscoresAndCapitalize(obj?.level?:"")

        // Any format not listed, including null, shows the question-mark icon.
        binding.format.setImageResource(
            when (obj?.format) {
                "document_pdf" -> R.drawable.icons8_pdf_100px
                "document_not_pdf" -> R.drawable.icons8_document_100
                "video" -> R.drawable.icons8_video_100
                "zip" -> R.drawable.icons8_winrar_100
                "picture" -> R.drawable.icons8_picture_100
                "audio" -> R.drawable.icons8_microphone
                "others" -> R.drawable.icons8_question_mark_100px
                else -> R.drawable.icons8_question_mark_100px
            }
        )
        binding.buttonPay.text = "Buy @ UGX " + obj?.amount
        // Pay mode needs both no payment record and a viewer who is not the uploader. Example:
        // payment null, user id 5, person_id 7 gives pay mode. If both user and person_id are
        // null, the ids compare equal and open mode is chosen.
        if (obj?.payment == null&&user?.id!=obj?.person_id) {
            //Pay Mode
            binding.buttonPay.visibility = View.VISIBLE
            binding.buttonOpenCtn.visibility = View.GONE
        } else {
            //Open Mode
            binding.buttonPay.visibility = View.GONE
            binding.buttonOpenCtn.visibility = View.VISIBLE
            checkIfGuideIsAvailable()
        }
        // A price of zero overrides the choice above and always shows open mode; a null amount is
        // not treated as zero.
        if(obj?.amount==0){
            binding.buttonPay.visibility = View.GONE
            binding.buttonOpenCtn.visibility = View.VISIBLE
            checkIfGuideIsAvailable()
            binding.buttonOpen.text="Free | Open"
        }
        // The view is hidden for an empty picture, but Picasso still loads the ROOT_IP URL into
        // it.
        binding.picture.visibility = if (obj?.picture.isNullOrEmpty()) View.GONE else View.VISIBLE
        Picasso.get().load(ROOT_IP + "/" + obj?.picture)
            .placeholder(R.drawable.image_place_holder)
            .centerCrop().fit().into(binding.picture)

        binding.buttonPay.setOnClickListener {
            actionPayResource()
        }
        binding.buttonOpen.setOnClickListener {
            actionOpenResource()
        }
        binding.buttonOpenGuide.setOnClickListener {
            actionOpenResourceGuide()
        }

        Log.d(TAG, "onCreate: " +  Gson().toJson(obj))
        // Initialize the PrimePaymentHelper with the current context
        primePaymentHelper = object : PrimePaymentHelper(this,
            isFlutterWaveStaging(
            )
        ) {
            override fun onItemPurchaseSuccess() {
                Log.d(TAG, "onItemPurchaseSuccess: ")
                Toast.makeText(this@ResourcePreviewActivity, "Action Successful", Toast.LENGTH_SHORT)
                    .show()
                // RESULT_OK tells the calling screen that a purchase happened, so it can reload.
                setResult(RESULT_OK, Intent())
                binding.buttonPay.visibility = View.GONE
                binding.buttonOpenCtn.visibility = View.VISIBLE
                checkIfGuideIsAvailable()

            }

            override fun onItemPurchaseFailed(message: String?) {
                Log.d(TAG, "onItemPurchaseFailed: $message")
                if (message != null) {
                    // Messages containing "flutter" are only logged and never shown to the user;
                    // the cancel and error handlers below follow the same rule.
                    if (message.contains("flutter")) {
                    } else {
                        Toast.makeText(
                            this@ResourcePreviewActivity,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onItemPurchaseCanceled(message: String?) {
                Log.d(TAG, "onItemPurchaseCanceled: $message")
                if (message != null) {
                    if (message.contains("flutter")) {
                    } else {
                        Toast.makeText(
                            this@ResourcePreviewActivity,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            override fun onItemPurchaseError(message: String?) {
                Log.d(TAG, "onItemPurchaseError: $message")
                if (message != null) {
                    if (message.contains("flutter")) {
                    } else {
                        Toast.makeText(
                            this@ResourcePreviewActivity,
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }


    internal fun checkIfGuideIsAvailable() {
        // The guide button appears only in open mode, and only when a guide path exists.
        binding.buttonOpenGuide.visibility = if (obj?.guide.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun actionOpenResourceGuide() {
        // The guide is always opened in the PDF viewer, whatever the resource's own format.
        val intent = Intent(this, PdfPreviewActivity::class.java)
        intent.putExtra("heading", obj?.title+" Guide")
        intent.putExtra("file", ROOT_IP + "/" + obj?.guide)
        startActivity(intent)
    }

    private fun actionOpenResource() {

        // Files live under ROOT_IP plus the file name. PDF, video, picture and audio open inside
        // the app; other documents, zip, "others" and unknown formats are handed to openUrl.
        when (obj?.format) {
            "document_pdf" -> {
                val intent = Intent(this, PdfPreviewActivity::class.java)
                intent.putExtra("heading", obj?.title)
                intent.putExtra("file", ROOT_IP + "/" + obj?.file_name)
                startActivity(intent)
            }

            "document_not_pdf" -> {
                openUrl(ROOT_IP + "/" + obj?.file_name)
            }

            "video" -> {
                val file_url = ROOT_IP + "/" + obj?.file_name
                val intent = Intent(this, FileVideoPlayerActivity::class.java)
                intent.putExtra("file_url", file_url)
                startActivity(intent)
            }

            "zip" -> {
                openUrl(ROOT_IP + "/" + obj?.file_name)
            }

            "picture" -> {
                // The image viewer receives a one-item list, so it shows just this picture.
                val images: MutableList<String> =
                    mutableListOf(ROOT_IP + "/" + obj?.file_name)
                val imageLoader = ImageLoader<String?> { imageView, image ->
                    Picasso.get().load(image).into(imageView)
                }

                StfalconImageViewer.Builder(this, images, imageLoader)
                    .show()
            }

            "audio" -> {
                val file_url = ROOT_IP + "/" + obj?.file_name
                playAudioFromUrl(this, obj?.title, file_url)
            }

            "others" -> {
                openUrl(ROOT_IP + "/" + obj?.file_name)
            }

            else -> {
                openUrl(ROOT_IP + "/" + obj?.file_name)
            }

        }
    }

    fun openUrl(url_address: String) {
        var url_address_d = url_address
        if (!url_address_d.startsWith("http://") && !url_address_d.startsWith("https://")) {
            url_address_d = "http://$url_address_d"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url_address_d))
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the push connection bound in payAction.
        pusherHelper.disconnect()
    }

    private fun actionPayResource() {
        if (obj?.payment == null) {
            // Only resources without a payment reach payAction; the amount must be non-null here
            // or the !! throws.
            payAction(obj?.id.toString(), "Instructor Resource", obj?.amount!!.toDouble())

        } else {
            openTest(obj)
        }
    }

    private fun openTest(obj: Resource?) {

    }
}
