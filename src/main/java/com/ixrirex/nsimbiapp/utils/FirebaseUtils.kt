/*
 * Creates shareable Firebase Dynamic Links for app content and routes incoming ones to the
 * matching screen or dialog. Sharing goes generateDynamicLink → generateSharingLink, which builds
 * a short link asynchronously and passes it to shareDeepLink only from its success callback.
 * Receiving goes handleIncomingDeepLinks → processDeepLink, which takes the last path segment as
 * an id and picks a handler by the type segment found in the URL. The lesson, topic and expert
 * forum handlers show a dialog and fill it from a request to BASE_API. The lesson and topic
 * requests share the tag "topi_request", so starting one cancels any pending one.
 */
package com.ixrirex.nsimbiapp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirenor.android.BASE_API
import com.mirenor.android.adapters.QuickLinkAdapter
import com.mirenor.android.adapters.TopicAdapter
import com.mirenor.android.databinding.DialogDynamicRecordsBinding
import com.mirenor.android.models.QuickLink
import com.mirenor.android.models.Topic
import com.mirenor.android.storage.AppPreferences
import com.mirenor.android.ui.home.SubjectActivity
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForumsAdapter
import com.mirenor.android.ui.home.revision_tests.RevisionTestsActivity
import unnamed.TopicDeepLinkResponse

/**
 * Returns true as soon as link building has started. Whether the link was actually built is only
 * known later, in the callback, and is not reflected here.
 */
fun generateDynamicLink(
    context: Context,
    key: String,
    id: String,
    title: String? = null,
    message: String? = null,
    image: String? = null,
): Boolean {
    val imgLink = image
        ?: "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/app_icon.jpeg?alt=media&token=YOUR_STORAGE_TOKEN"
    val link = "https://links.example/$key/$id"

    Toast.makeText(context, "Generating Link to Invite Others ...", Toast.LENGTH_SHORT).show()

    val deepLink = Uri.parse(link)
    val previewImageLink = Uri.parse(imgLink)
    // The share sheet opens only if the short link is built. On failure generateSharingLink just
    // logs, so the user sees the toast and nothing else.
    generateSharingLink(deepLink, previewImageLink, title, message) { generatedLink ->
        shareDeepLink(context, generatedLink)
    }
    return true
}

/**
 * Offers the link as plain text through the system share sheet.
 */
fun shareDeepLink(context: Context, link: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, link)
    context.startActivity(Intent.createChooser(intent, "Share using"))
}

/**
 * Builds Dynamic Link.
 *
 * @param deepLink App url Eg. https://links.example/lecture_resource
 * @param previewImageLink Url of the image shown in the link preview.
 * @param title Title of the link preview.
 * @param message Message of the link preview.
 */
fun generateSharingLink(
    deepLink: Uri,
    previewImageLink: Uri,
    title: String?,
    message: String?,
    getShareableLink: (String) -> Unit = {},
) {

    val dynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
    // This is the URL the receiving app gets back as PendingDynamicLinkData.link in
    // handleIncomingDeepLinks.
    dynamicLinkBuilder.link = deepLink

    dynamicLinkBuilder.domainUriPrefix = "https://links.example"


    // A null title or message falls back to fixed preview text, so a preview always has both.
    dynamicLinkBuilder.setSocialMetaTagParameters(
        DynamicLink.SocialMetaTagParameters.Builder()
            .setDescription(message ?: "Click to find out more")
            .setTitle(title ?: "Link from Study Hub")
            .setImageUrl(previewImageLink)
            .build()
    )
    // With no options set, the Android parameters target this app's own package name.
    dynamicLinkBuilder.androidParameters { build() }

    // Building the short link is an asynchronous Task, so its result is only available in the
    // listeners below.
    val newLink = dynamicLinkBuilder.buildShortDynamicLink()
    newLink.addOnSuccessListener {
        // The template turns the returned short link Uri into the text that is shared.
        getShareableLink("${it.shortLink}")
    }
    newLink.addOnFailureListener {
        Log.d(
            "DynamicLinkGround::",
            "generateSharingLink: ${it.message}"
        )
    }
}

/**
 * Shows a dialog with an empty topic list. fetchLesson fills that list once the server responds.
 */
fun openDeepLinkedLesson(context: AppCompatActivity, path: String) {
    val binding = DialogDynamicRecordsBinding.inflate(context.layoutInflater, null, false)
    binding.title.text = "Lesson Invite"
    val adapter = TopicAdapter(context, arrayListOf())
    binding.rv.adapter = adapter
    binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    // The request is started before the dialog is shown. Its callbacks touch only the binding and
    // adapter, so the order does not matter to them.
    fetchLesson(binding, path, context, adapter)



    MaterialAlertDialogBuilder(context)
        .setView(binding.root)
        .create()
        .show()
}

private fun fetchLesson(
    binding: DialogDynamicRecordsBinding,
    lessonId: String,
    context: AppCompatActivity,
    adapter: TopicAdapter,
) {
    binding.pb.visibility = View.VISIBLE
    // Drops any pending lesson or topic request so only the newest fills the UI. A dropped request
    // reports to onError with errorDetail "requestCancelledError".
    AndroidNetworking.cancel("topi_request")
    val prefs = AppPreferences(context)
    // If no user is stored, the template below sends the literal text "null" as person_id.
    val user = prefs.user_2

    AndroidNetworking.post("${BASE_API}api_single_topic_single_lesson")
        .addBodyParameter("lesson_id", lessonId)
        .addBodyParameter("person_id", "${user?.id}")
        .setTag("topi_request")
        .build()
        .getAsString(object : StringRequestListener {
            override fun onResponse(response: String) {
                Log.d(">>>", "::${response}")
                binding.pb.visibility = View.GONE
                //type of list
                val listType = object : TypeToken<List<Topic>>() {}.type
                // Expects a JSON array of Topic. A malformed or non-array body makes Gson throw
                // inside this callback.
                val topics = Gson().fromJson<List<Topic>>(response, listType)
                adapter.changeList(topics)
            }

            override fun onError(anError: ANError?) {
                // A cancelled request is ignored here, so it does not hide the progress bar of the
                // request that replaced it.
                if (anError?.errorDetail != "requestCancelledError") {
                    binding.pb.visibility = View.GONE

                    Log.d("DynamicLinkGround::", "onError: ${anError?.errorCode}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.errorDetail}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.message}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.localizedMessage}")

                    Toast.makeText(
                        context,
                        "Failed to connect | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })

}

fun openDeepLinkedTopic(context: AppCompatActivity, path: String) {
    val binding = DialogDynamicRecordsBinding.inflate(context.layoutInflater, null, false)
    binding.title.text = "Topic Invite"

    // Declared before fetchTopic so its callbacks can close the dialog. It is assigned after the
    // request starts, and the null-safe calls cover the case where it is still unset.
    var dialog: AlertDialog? = null

    fun fetchTopic(topicId: String) {
        binding.pb.visibility = View.VISIBLE
        AndroidNetworking.cancel("topi_request")
        val prefs = AppPreferences(context)
        val user = prefs.user_2

        AndroidNetworking.post("${BASE_API}api_single_topic_with_subject_division")
            .addBodyParameter("topic_id", topicId)
            .addBodyParameter("person_id", "${user?.id}")
            .setTag("topi_request")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.d(">>>", "::${response}")
                    binding.pb.visibility = View.GONE
                    // On success the invite dialog closes and SubjectActivity opens, with topics
                    // and subject_division passed as JSON strings.
                    dialog?.dismiss()
                    val res = Gson().fromJson(response, TopicDeepLinkResponse::class.java)
                    context.startActivity(
                        Intent(
                            context,
                            SubjectActivity::class.java
                        ).putExtra("topics", Gson().toJson(res.topics))
                            .putExtra("subject_division", Gson().toJson(res.subject_division))
                    )
                }

                override fun onError(anError: ANError?) {
                    // Unlike the lesson flow, the dialog closes on every error, including a
                    // cancellation.
                    dialog?.dismiss()
                    if (anError?.errorDetail != "requestCancelledError") {
                        binding.pb.visibility = View.GONE

                        Log.d("DynamicLinkGround::", "onError: ${anError?.errorCode}")
                        Log.d("DynamicLinkGround::", "onError: ${anError?.errorDetail}")
                        Log.d("DynamicLinkGround::", "onError: ${anError?.message}")
                        Log.d("DynamicLinkGround::", "onError: ${anError?.localizedMessage}")

                        Toast.makeText(
                            context,
                            "Failed to connect | ${anError?.errorCode}",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })

    }

    fetchTopic(path)

    dialog = MaterialAlertDialogBuilder(context)
        .setView(binding.root)
        .create()
    dialog?.show()
}

fun openDeepLinkedExpertForum(context: AppCompatActivity, path: String) {
    // -1 means no forum is waiting to be opened. The adapter callback sets a row index, and the
    // next response opens the forum at that index and resets it.
    var actionPosition = -1
    val binding = DialogDynamicRecordsBinding.inflate(context.layoutInflater, null, false)
    binding.title.text = "Expert Forum Invite"


    var adapter: ExpertForumsAdapter? = null

    fun fetchExpertForum() {
        binding.pb.visibility = View.VISIBLE
        val prefs = AppPreferences(context)
        val user = prefs.user_2

        // Only the forum id is URL-encoded. The user id goes in as text, "null" when no user is
        // stored.
        AndroidNetworking.get("${BASE_API}api_get_expert_forums/ignore?user_id=${user?.id}&expert_forum_id=${Uri.encode(path)}")
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    Log.e(">>>", "::${response}")
                    binding.pb.visibility = View.GONE
                    val list: List<ExpertForum> =
                        Gson().fromJson(response, object : TypeToken<List<ExpertForum>>() {}.type)
                    adapter?.changeList(list)
                    if (actionPosition >= 0) {
                        // Indexes the freshly fetched list. If it now has fewer rows than
                        // actionPosition, this throws IndexOutOfBoundsException.
                        adapter?.openForum(list[actionPosition], actionPosition)
                        actionPosition = -1
                    }
                }

                override fun onError(anError: ANError?) {
                    Log.d("DynamicLinkGround::", "onError: ${anError?.errorBody}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.errorDetail}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.errorCode}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.message}")
                    Log.d("DynamicLinkGround::", "onError: ${anError?.localizedMessage}")

                    binding.pb.visibility = View.GONE

                    Toast.makeText(
                        context,
                        "No Internet Connection | ${anError?.errorCode}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    // Must be assigned before the first fetchExpertForum call, because that local function reads
    // this captured variable. A row action saves its position and refetches, and the open happens
    // on the response.
    adapter = ExpertForumsAdapter(context, arrayListOf()) { position ->
        actionPosition = position
        fetchExpertForum()
    }
    binding.rv.adapter = adapter
    binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    fetchExpertForum()



    MaterialAlertDialogBuilder(context)
        .setView(binding.root)
        .create()
        .show()
}

/**
 * Makes no request. The id goes straight to RevisionTestsActivity as an extra, along with a fixed
 * title.
 */
fun openDeepLinkedRevisionTest(context: AppCompatActivity, path: String) {
    context.startActivity(
        Intent(
            context,
            RevisionTestsActivity::class.java
        ).putExtra("revision_test_id", path)
            .putExtra("title", "Revision Test Invite")
    )
}

fun openDeepLinkedQuickLink(context: AppCompatActivity, path: String) {
    val adapter = QuickLinkAdapter(context)

    // path.toInt() throws NumberFormatException for a non-numeric path. An id without a tile (9)
    // still opens its branch; an unknown id opens nothing.
    val link = QuickLinkAdapter.list.firstOrNull { it.id == path.toInt() } ?: QuickLink(path.toInt(), 0, path, 0)
    adapter.openQuickLink(link)
}


private fun processDeepLink(context: AppCompatActivity, deepLink: Uri?) {
    if (deepLink != null) {
        val path = deepLink.toString().substring(deepLink.toString().lastIndexOf("/") + 1)
        Log.d(
            "DynamicLinkGround::", "handleIncomingDeepLinks: " +
                    "$path = $deepLink"
        )

        deepLink?.let { link ->
            when {
                link.toString()
                    .contains("/quick_link/") ->
                    openDeepLinkedQuickLink(context, path)
                link.toString()
                    .contains("/others/") -> {
                    // Nothing to open beyond the app itself
                }
                link.toString()
                    .contains("/expert_forum/") ->
                    openDeepLinkedExpertForum(context, path)
                link.toString()
                    .contains("/lesson/") ->
                    openDeepLinkedLesson(context, path)
                link.toString()
                    .contains("/topic/") ->
                    openDeepLinkedTopic(context, path)
                link.toString()
                    .contains("/revision_test/") ->
                    openDeepLinkedRevisionTest(context, path)

            }
        }
    }

}

/**
 * Resolves the dynamic link carried by the intent. The data is null when the intent holds none,
 * and then nothing is processed. The success listener is registered with the activity, so it is
 * removed when that activity stops.
 */
fun handleIncomingDeepLinks(context: AppCompatActivity, intent: Intent) {


    FirebaseDynamicLinks.getInstance()
        .getDynamicLink(intent)
        .addOnSuccessListener(context) { pendingDynamicLinkData: PendingDynamicLinkData? ->
            pendingDynamicLinkData?.let {
                processDeepLink(context, it.link)
            }
        }
        .addOnFailureListener {
            Log.d(
                "DynamicLinkGround::", "handleIncomingDeepLinks: " +
                        it.message
            )
        }
}
