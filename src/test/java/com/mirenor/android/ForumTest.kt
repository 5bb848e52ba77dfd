/*
 * Drives the forum screens end to end under Robolectric. Each test signs up its own learner
 * through me(n), opens real activities, clicks their views and checks what they show and which
 * intents they start. Where one screen starts another for a result, the test builds the target
 * from the captured intent and then hands the result back to the caller with that same intent. The
 * main looper is idled or polled until asynchronous loads show up in the views, so the waits and
 * clicks must come in the order written. Shared helpers lay lists out, pick popup items and attach
 * files.
 */
package com.mirenor.android

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.mirenor.android.adapters.MyPostsAdapter
import com.mirenor.android.adapters.PostAdapter
import com.mirenor.android.models.Post
import com.mirenor.android.ui.home.forum.EditPostActivity
import com.mirenor.android.ui.home.forum.ForumActivity
import com.mirenor.android.ui.home.forum.ForumCommentActivity
import com.mirenor.android.ui.home.forum.NewPostActivity
import com.mirenor.android.ui.home.my_forum_posts.MyForumPostsActivity
import com.tiper.MaterialSpinner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForumTest : AppTest() {
    /**
     * Looked up on each access rather than stored, so every use reads the current application
     * object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs up a new learner (one phone per test) and waits until they are stored. */
    private fun me(n: Int) {
        // The test number fills the last four digits, so me(3) signs up +256700140003 and no two
        // tests share a phone.
        val phone = "+25670014%04d".format(n)
        signUp(phone, first = "Forum$n")
        idleUntil { prefs.user_2?.phone == phone }
        // Drains the activities that sign-up started, so a later opened() call returns only what
        // this test's own clicks launched.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Clears toasts left over from sign-up, so a wait for getLatestToast() != null is only met
        // by a toast the test itself causes.
        ShadowToast.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays the list out and returns the view of row [i]. */
    private fun RecyclerView.row(i: Int): View {
        // The width is exact and the height is only capped, so a short list lays out every row and
        // each one gets a view holder; a row outside the laid-out area has no holder, and the !!
        // below would then throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.v(id: Int): View = findViewById<View>(id)!!

    /**
     * A row counts as liked when the drawable at the start of its likes text has the same constant
     * state as the filled favorite icon.
     */
    private fun hearted(likes: TextView) =
        likes.compoundDrawables[0].constantState == app.getDrawable(R.drawable.ic_baseline_favorite_24)!!.constantState

    /** Picks the report item of the popup menu that the last click opened. */
    private fun pickReport() {
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // Position 0 is taken to be the report entry, so the menu's item order matters to every
        // test that calls this.
        list.performItemClick(null, 0, 0)
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** The forum, once its categories and the first category's posts have come. */
    private fun openForum(): ForumActivity {
        val forum = Robolectric.buildActivity(ForumActivity::class.java).setup().get()
        val posts = forum.findViewById<RecyclerView>(R.id.rv_post)!!
        // Waits for both lists, because the posts of the first category only load after the
        // categories themselves have arrived.
        idleUntil { (forum.findViewById<RecyclerView>(R.id.rv_post_category)!!.adapter?.itemCount ?: 0) > 0 && (posts.adapter?.itemCount ?: 0) > 0 }
        return forum
    }

    private fun ForumActivity.posts() = (findViewById<RecyclerView>(R.id.rv_post)!!.adapter as PostAdapter).list

    private fun file(name: String, bytes: ByteArray) = File(app.cacheDir, name).apply { writeBytes(bytes) }

    /** Answers the pick of the attachment dialog's [button] with [file]. */
    private fun attach(activity: Activity, button: Int, file: File) {
        // The dialog offers two kinds of attachment; the callers press the negative button for a
        // picture and the positive button for a video.
        activity.click(R.id.selectAttachment)
        latestAlert().getButton(button).performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        // Answers the captured pick intent with a file URI, just as a system picker would, so the
        // activity goes through its normal result path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Writes a post through NewPostActivity as the forum opens it; returns the forum, showing the post's category. */
    private fun writePost(title: String, category: Int = 1, picture: File? = null, video: File? = null): ForumActivity {
        val forum = openForum()
        // Choosing the category on the forum first means the list the forum reloads afterwards is
        // the one that should hold the new post.
        forum.findViewById<RecyclerView>(R.id.rv_post_category)!!.row(category).performClick()
        forum.click(R.id.button_new_post)
        // The same request intent starts NewPostActivity and is later used to hand the result
        // back, so the forum matches the reply to its own request.
        val request = shadowOf(forum).nextStartedActivityForResult.intent
        val new = Robolectric.buildActivity(NewPostActivity::class.java, request).setup().get()
        new.findViewById<MaterialSpinner>(R.id.spinnerCategory)!!.setSelection(category)
        new.type(R.id.title, title)
        new.type(R.id.content, "About $title")
        picture?.let { attach(new, DialogInterface.BUTTON_NEGATIVE, it) }
        video?.let { attach(new, DialogInterface.BUTTON_POSITIVE, it) }
        new.click(R.id.submitPost)
        // The activity only finishes after its upload has gone through, so the result code is
        // checked once finishing is true.
        idleUntil { new.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(new).resultCode)
        shadowOf(forum).receiveResult(request, Activity.RESULT_OK, Intent())
        // Only returns once the refreshed list holds the new title, so callers may read posts() at
        // once.
        idleUntil { forum.posts().any { it.title == title } }
        return forum
    }

    @Test
    fun forumShowsTheFirstCategoryItsPostsLikesSharesAndReports() {
        me(1)
        val forum = openForum()
        val categories = forum.findViewById<RecyclerView>(R.id.rv_post_category)!!
        // Only the first category carries the indicator that marks it as selected when the forum
        // opens.
        assertEquals(View.VISIBLE, categories.row(0).v(R.id.indicator).visibility)
        assertEquals(View.GONE, categories.row(1).v(R.id.indicator).visibility)
        val posts = forum.findViewById<RecyclerView>(R.id.rv_post)!!
        assertEquals("Welcome to the forum", posts.row(0).text(R.id.title))

        posts.row(0).v(R.id.likes).performClick()
        // The first click raises the count to 1 and shows the filled heart; the second click takes
        // both back to 0 and the outline.
        idleUntil { posts.row(0).text(R.id.likes) == "1" }
        assertTrue(hearted(posts.row(0).v(R.id.likes) as TextView))
        posts.row(0).v(R.id.likes).performClick()
        idleUntil { posts.row(0).text(R.id.likes) == "0" }
        assertFalse(hearted(posts.row(0).v(R.id.likes) as TextView))

        posts.row(0).v(R.id.share).performClick()
        var share: Intent? = null
        // Picasso's dispatcher batches its answers for 200 ms of the (paused) clock.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); opened(forum)?.also { share = it } != null }
        assertEquals(Intent.ACTION_SEND, share!!.action)
        assertEquals("image/png", share!!.type)
        val stream = share!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared image goes out through this file provider authority, and the test also checks
        // that the file exists in the cache and is not empty.
        assertEquals("com.mirenor.android.fileprovider", stream.authority)
        assertTrue(File(app.cacheDir, "images/shared_image.png").length() > 0)
        // The shared text starts with the title in capitals, followed by a blank line and then the
        // content.
        assertTrue(share!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("WELCOME TO THE FORUM\n\nAsk your questions"))

        posts.row(0).v(R.id.more_action).performClick()
        pickReport()
        val report = opened(forum)
        assertEquals(ReportContentActivity::class.java.name, report.component?.className)
        // The report screen is given the post's id and the type string that names forum posts.
        assertEquals(1, report.getIntExtra("item_id", 0))
        assertEquals("prime_forum_post", report.getStringExtra("item_type"))

        posts.row(0).performClick()
        // Tapping the row itself, not one of its buttons, opens the comments of that post.
        assertEquals(ForumCommentActivity::class.java.name, opened(forum).component?.className)
    }

    @Test
    fun newPostWithAPictureIsServedBackAndListedOnReturn() {
        me(2)
        val picture = file("forum-picture.png", byteArrayOf(1, 2, 3, 4, 5))
        val forum = writePost("Fractions question", picture = picture)
        val post = forum.posts().first()
        assertEquals("Fractions question", post.title)
        // writePost's default category index 1 is the one named Homework Help.
        assertEquals("Homework Help", post.post_category?.name)
        assertEquals("image", post.type)
        // Fetches the uploaded picture back from the image base URL and compares it byte for byte
        // with the file that was sent.
        assertArrayEquals(picture.readBytes(), URL(BASE_URL_IMAGES + post.picture).readBytes())
        val posts = forum.findViewById<RecyclerView>(R.id.rv_post)!!
        assertEquals("Fractions question", posts.row(0).text(R.id.title))
        assertEquals(View.VISIBLE, posts.row(0).v(R.id.picture).visibility)
        // Going back to category 0 should reload that category's posts without the new post, which
        // was filed under category 1.
        forum.findViewById<RecyclerView>(R.id.rv_post_category)!!.row(0).performClick()
        idleUntil { forum.posts().any { it.title == "Welcome to the forum" } }
        assertFalse(forum.posts().any { it.title == "Fractions question" })
    }

    @Test
    fun newPostWithoutTitleAndContentIsRefusedAndStaysOpen() {
        me(3)
        val forum = openForum()
        forum.click(R.id.button_new_post)
        val new = Robolectric.buildActivity(NewPostActivity::class.java, shadowOf(forum).nextStartedActivityForResult.intent).setup().get()
        // Only a category is chosen, so both title and content stay empty when the form is
        // submitted.
        new.findViewById<MaterialSpinner>(R.id.spinnerCategory)!!.setSelection(0)
        new.click(R.id.submitPost)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Write a title or some content", ShadowToast.getTextOfLatestToast())
        // The refusal keeps the screen open, so nothing the user typed is lost.
        assertFalse(new.isFinishing)
    }

    /** My posts, once they have come. */
    private fun openMyPosts(): MyForumPostsActivity {
        val mine = Robolectric.buildActivity(MyForumPostsActivity::class.java).setup().get()
        // Needs at least one post of the current learner, so it is only called after writePost.
        idleUntil { (mine.findViewById<RecyclerView>(R.id.rv_post)!!.adapter?.itemCount ?: 0) > 0 }
        return mine
    }

    private fun MyForumPostsActivity.posts() = (findViewById<RecyclerView>(R.id.rv_post)!!.adapter as MyPostsAdapter).list

    @Test
    fun editPostChangesCategoryTitleAndVideo() {
        me(4)
        writePost("Old title", category = 0, picture = file("edit-picture.png", byteArrayOf(9, 9)))
        val mine = openMyPosts()
        val rows = mine.findViewById<RecyclerView>(R.id.rv_post)!!
        rows.row(0).v(R.id.edit).performClick()
        val request = shadowOf(mine).nextStartedActivityForResult.intent
        assertEquals(EditPostActivity::class.java.name, request.component?.className)
        val edit = Robolectric.buildActivity(EditPostActivity::class.java, request).setup().get()
        val spinner = edit.findViewById<MaterialSpinner>(R.id.spinnerCategory)!!
        // Categories load asynchronously, so the spinner is only checked or changed once its
        // adapter has been set.
        idleUntil { spinner.adapter != null }
        // The edit screen starts with the post's stored category, here index 0 because the post
        // was written there.
        assertEquals(0, spinner.selection)
        assertEquals("Old title", edit.findViewById<TextView>(R.id.title)!!.text.toString())
        spinner.setSelection(1)
        edit.type(R.id.title, "New title")
        val video = file("edit-video.mp4", byteArrayOf(7, 7, 7))
        attach(edit, DialogInterface.BUTTON_POSITIVE, video)
        // Attaching a video replaces the label of the earlier picture attachment.
        assertEquals("Video Selected", edit.findViewById<TextView>(R.id.attachment)!!.text.toString())
        edit.click(R.id.submitPost)
        idleUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        shadowOf(mine).receiveResult(request, Activity.RESULT_OK, Intent())
        // The list is reloaded after the result arrives, and the edited post should come back
        // first under its new title.
        idleUntil { mine.posts().firstOrNull()?.title == "New title" }
        val post = mine.posts().first()
        assertEquals("Homework Help", post.post_category?.name)
        // With a video attached, the post's type turns from image into video.
        assertEquals("video", post.type)
        assertArrayEquals(video.readBytes(), URL(BASE_URL_IMAGES + post.video).readBytes())
    }

    @Test
    fun editingAnotherPersonsPostIsRefused() {
        me(5)
        val forum = openForum()
        val welcome = forum.posts().first { it.title == "Welcome to the forum" }
        val edit = Robolectric.buildActivity(EditPostActivity::class.java,
            Intent(app, EditPostActivity::class.java).putExtra("post", com.google.gson.Gson().toJson(welcome))).setup().get()
        idleUntil { edit.findViewById<MaterialSpinner>(R.id.spinnerCategory)!!.adapter != null }
        edit.type(R.id.title, "Taken over")
        edit.click(R.id.submitPost)
        idleUntil { ShadowToast.getLatestToast() != null }
        // The refusal arrives as a toast and the screen stays open.
        assertEquals("You can only edit your own posts", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
    }

    @Test
    fun myPostsShowTheirStatusLikeAndDelete() {
        me(6)
        writePost("Mine to delete")
        val mine = openMyPosts()
        val rows = mine.findViewById<RecyclerView>(R.id.rv_post)!!
        assertEquals("Mine to delete", rows.row(0).text(R.id.title))
        // A freshly written post shows the status approved in my posts.
        assertEquals("approved", rows.row(0).text(R.id.status))
        rows.row(0).v(R.id.likes).performClick()
        idleUntil { rows.row(0).text(R.id.likes) == "1" }
        assertTrue(hearted(rows.row(0).v(R.id.likes) as TextView))
        rows.row(0).v(R.id.delete).performClick()
        idleUntil { mine.posts().isEmpty() }
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast())
        val again = Robolectric.buildActivity(MyForumPostsActivity::class.java).setup().get()
        // An empty list cannot be awaited through itemCount, so the test waits for the progress
        // bar to be hidden before checking that no rows are left.
        idleUntil { again.findViewById<View>(R.id.progressBarPosts)!!.visibility == View.GONE }
        assertEquals(0, again.findViewById<RecyclerView>(R.id.rv_post)!!.adapter!!.itemCount)
    }

    @Test
    fun commentsShowTheVideoPostCommentsAndRepliesAndReportThem() {
        me(7)
        val forum = writePost("Watch this", video = file("comment-video.mp4", byteArrayOf(1, 1)))
        val post: Post = forum.posts().first()
        forum.findViewById<RecyclerView>(R.id.rv_post)!!.row(0).performClick()
        val comments = Robolectric.buildActivity(ForumCommentActivity::class.java, opened(forum)).setup().get()
        assertEquals("Watch this", comments.findViewById<TextView>(R.id.title)!!.text.toString())
        // A video post shows the player container and hides the picture.
        assertEquals(View.VISIBLE, comments.findViewById<View>(R.id.playerViewCtn)!!.visibility)
        assertEquals(View.GONE, comments.findViewById<View>(R.id.picture)!!.visibility)
        val player = comments.findViewById<StyledPlayerView>(R.id.playerView)!!.player!!
        // The player is loaded with the video's URL, built from the image base URL and the post's
        // video path.
        assertEquals(Uri.parse(BASE_URL_IMAGES + post.video), player.currentMediaItem?.localConfiguration?.uri)

        comments.click(R.id.button_send)
        // An empty body is refused at once, without a request, so this toast is read without
        // idling.
        assertEquals("Body is needed", ShadowToast.getTextOfLatestToast())
        val list = comments.findViewById<RecyclerView>(R.id.rv_post_comment)!!
        comments.type(R.id.body, "Nice one")
        comments.click(R.id.button_send)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Nice one", list.row(0).text(R.id.body))
        list.row(0).v(R.id.add_reply_button).performClick()
        // Pressing reply on a comment shows the reply bar, which sends the next message as a reply
        // to that comment.
        assertEquals(View.VISIBLE, comments.findViewById<View>(R.id.reply_ctn)!!.visibility)
        comments.type(R.id.body, "Thanks")
        comments.click(R.id.button_send)
        idleUntil { list.row(0).findViewById<RecyclerView>(R.id.rv_replied)!!.adapter!!.itemCount == 1 }
        // The reply goes to the comment's nested list and the top-level count stays at 1, and the
        // reply bar is hidden again afterwards.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, comments.findViewById<View>(R.id.reply_ctn)!!.visibility)
        val replies = list.row(0).findViewById<RecyclerView>(R.id.rv_replied)!!
        assertEquals("Thanks", replies.row(0).text(R.id.body))

        list.row(0).v(R.id.more_action).performClick()
        pickReport()
        assertEquals("prime_forum_post_comment", opened(comments).getStringExtra("item_type"))
        replies.row(0).v(R.id.more_action).performClick()
        pickReport()
        // Comments and replies are reported under separate item types.
        assertEquals("prime_forum_post_comment_reply", opened(comments).getStringExtra("item_type"))
    }

    @Test
    fun reportNeedsAReasonThenConfirmsAndCloses() {
        me(8)
        val report = Robolectric.buildActivity(ReportContentActivity::class.java,
            Intent(app, ReportContentActivity::class.java).putExtra("item_id", 1).putExtra("item_type", "prime_forum_post")).setup().get()
        // The item type is shown in capitals with spaces in place of underscores, so
        // prime_forum_post is shown as PRIME FORUM POST.
        assertEquals("PRIME FORUM POST", report.findViewById<TextView>(R.id.item_type)!!.text.toString())
        report.click(R.id.button_submit)
        // A submit without a reason is refused with a toast before any request is made.
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast())
        report.findViewById<MaterialSpinner>(R.id.spinnerReason)!!.setSelection(4)
        report.type(R.id.comment, "Wrong facts")
        report.click(R.id.button_submit)
        // The thanks dialog only appears after the submission has been answered, so the test waits
        // until it is showing.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && latestAlert().isShowing }
        assertEquals("Thank you, we will review this report", latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog closes the report screen.
        assertTrue(report.isFinishing)
    }

    @Test
    fun postPreviewOpens() {
        // Built without extras and without signing up, so it only checks that the screen starts
        // and has content.
        val preview = Robolectric.buildActivity(PostPreviewActivity::class.java).setup().get()
        assertNotNull(preview.findViewById<View>(android.R.id.content))
    }
}
