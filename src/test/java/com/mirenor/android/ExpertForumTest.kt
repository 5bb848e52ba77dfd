package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.mirenor.android.adapters.QuickLinkAdapter
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.class_forum.ClassForumDashboardActivity
import com.mirenor.android.ui.home.class_forum.ClassForumHomeActivity
import com.mirenor.android.ui.home.class_forum.ClassForumSearchActivity
import com.mirenor.android.ui.home.class_forum.CreateClassForumActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumActivity
import com.mirenor.android.ui.home.expert_forum.ExpertForumWelcomeActivity
import com.mirenor.android.ui.home.expert_forum.ExpertProfileActivity
import com.mirenor.android.ui.home.expert_forum.FileVideoPlayerActivity
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForum
import com.mirenor.android.ui.home.expert_forum.forums.ExpertForumListActivity
import com.mirenor.android.ui.home.expert_forum.messages.ExpertForumMessageAdapter
import com.mirenor.android.ui.home.expert_forum.notes.ForumNotesActivity
import com.mirenor.android.ui.home.expert_forum.pdf_scanner.PdfScannerActivity
import com.mirenor.android.ui.home.expert_forum.schedules.AddExpertForumScheduleActivity
import com.mirenor.android.ui.home.expert_forum.schedules.ExpertForumScheduleActivity
import com.mirenor.android.ui.home.expert_forum.sections.ExpertForumSectionPreviewActivity
import com.mirenor.android.ui.home.expert_forum.sections.ExpertForumSectionsActivity
import com.mirenor.android.ui.home.inbox.InboxActivity
import com.flutterwave.raveandroid.RavePayActivity
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker
import com.pusher.client.channel.Channel
import com.tiper.MaterialSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate

/** Class forums and expert forums: lists, entry, chat, notes, schedules, profile, inbox, scanner, video. */
@RunWith(RobolectricTestRunner::class)
class ExpertForumTest : AppTest() {
    private val teacher = "+256700000001"
    /**
     * Signed in as the forum expert, this account gets the expert-only menu items and the schedule
     * Add button checked below.
     */
    private val expert = "+256700000002"

    /**
     * `signIn` logs out first, so matching the stored phone waits for this sign-in and not for one
     * left over from an earlier step of the same test.
     */
    private fun signInAs(phone: String, password: String) = signIn(phone, password).also { idleUntil { prefs.user_2?.phone == phone } }

    /**
     * `signUp` clears the stored person first, so any non-null person here is the one this sign-up
     * stored.
     */
    private fun newLearner(phone: String) = signUp(phone).also { idleUntil { prefs.user_2 != null } }

    /** The home screen, which stores the app settings that the forum screens read. */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        .also { idleUntil { !prefs.getAppSettings().isNullOrEmpty() } }

    /** Screens opened here; destroyed after each test, as leaving them does, so that their Pusher clients stop. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = opened.forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * The class check turns a screen that started the wrong activity into an immediate failure.
     * The controller is recorded before `setup()`, so a screen that throws while starting is still
     * torn down after the test.
     */
    private inline fun <reified T : Activity> open(intent: Intent): T {
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).also { opened.add(it) }.setup().get()
    }

    /** The next screen that activity started of class cls (others, like the forum's alert, are passed over), or null. */
    private fun startedOrNull(activity: Activity, cls: Class<*>): Intent? {
        // Each `nextStartedActivity` call removes that intent from the queue, so intents for other
        // classes are consumed while searching. Returns null once the queue is empty, without
        // waiting.
        while (true) {
            val i = shadowOf(activity).nextStartedActivity ?: return null
            if (i.component?.className == cls.name) return i
        }
    }

    /**
     * Polls because many screens start the next activity only after a server answer. `idleUntil`'s
     * ten-second check turns "never started" into a "timed out" failure.
     */
    private fun started(activity: Activity, cls: Class<*>): Intent {
        var i: Intent? = null
        idleUntil { startedOrNull(activity, cls)?.also { i = it } != null }
        return i!!
    }

    /** The share sheet that an invite opens: the link it offers. */
    private fun sharedLink(activity: Activity): String {
        // Waits for a chooser intent, consuming any other started intents on the way.
        var i: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { i = it } != null }
        // A chooser carries the real share intent in EXTRA_INTENT, and the link is that inner
        // intent's EXTRA_TEXT.
        @Suppress("DEPRECATION")
        return (i!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /**
     * Outside a window a RecyclerView has no size and binds no rows. Measuring it at exactly 1080
     * by 20000 px and laying it out makes it bind as many rows as fit in that height. Only
     * laid-out children are returned, so rows past 20000 px would not appear.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Joins the text of visible TextViews depth first, separated by spaces, so a hidden parent
     * hides its whole subtree. For example, a row with a visible "Ann" and a hidden badge yields
     * "Ann".
     */
    private fun View.texts(): String = when {
        visibility != View.VISIBLE -> ""
        this is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).texts() }
        this is TextView -> text.toString()
        else -> ""
    }

    /**
     * Matching is by substring, so "Welcome! Post your" finds the full welcome message. The
     * item-count check returns false for an empty or missing adapter without laying out.
     */
    private fun RecyclerView.shows(text: String) = (adapter?.itemCount ?: 0) > 0 && rows().any { it.texts().contains(text) }
    /**
     * Throws NoSuchElementException when no row matches, so tests call it only after `shows` has
     * held.
     */
    private fun RecyclerView.row(text: String) = rows().first { it.texts().contains(text) }
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /**
     * ShadowDialog keeps every dialog ever shown. `isShowing` skips closed ones, and `lastOrNull`
     * prefers the newest match.
     */
    private fun dialogWith(text: String): Dialog {
        var d: Dialog? = null
        idleUntil { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window!!.decorView.texts().contains(text) }?.also { d = it } != null }
        return d!!
    }

    /**
     * Same search as `dialogWith`, but by a view id in the dialog's content rather than by text.
     */
    private fun dialogHaving(id: Int): Dialog {
        var d: Dialog? = null
        idleUntil { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.also { d = it } != null }
        return d!!
    }

    /**
     * Only the latest toast is compared, so a toast with the same text left from an earlier step
     * satisfies this at once.
     */
    private fun toastIs(text: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.toString() == text }

    /** The list of the popup menu shown last (a PopupMenu lays its items out in a ListView of its own window). */
    private fun menuList(): ListView {
        // Idles first so a popup posted to the looper is attached. It then reads the list of root
        // views from WindowManagerGlobal's private `mViews` field. The list is reversed so the
        // newest window is searched first, and `firstNotNullOf` throws when no window holds a
        // ListView.
        shadowOf(Looper.getMainLooper()).idle()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return views.filterIsInstance<View>().reversed().firstNotNullOf { findList(it) }
    }

    /**
     * A popup menu's adapter items are MenuItems; their titles come back in shown order.
     */
    private fun menuTitles() = menuList().adapter.let { a -> (0 until a.count).map { (a.getItem(it) as MenuItem).title.toString() } }

    /**
     * Builds a fresh row view and clicks it through the list, as a tap would. Idling afterwards
     * lets a submenu, such as the one "Mark" opens, appear before the next `pickMenu`. `first`
     * throws when no item has that title.
     */
    private fun pickMenu(title: String) {
        val list = menuList()
        val adapter = list.adapter
        val pos = (0 until adapter.count).first { (adapter.getItem(it) as? MenuItem)?.title == title }
        list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search for the first ListView in a view tree; returns null when there is none.
     */
    private fun findList(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    /** A call straight to the backend stand-in, as another person's device would make it. */
    private fun call(path: String, vararg fields: Pair<String, Any?>): String {
        // The path goes after "/api/", so "v3/..." reaches a versioned route, and a GET can carry
        // its query string inline.
        val c = URL("http://127.0.0.1:${server.httpPort()}/api/$path").openConnection() as HttpURLConnection
        // With no fields the request stays a GET. Otherwise the fields are sent as a URL-encoded
        // form POST, each value passed through `toString()`, so a null value is sent as "null".
        if (fields.isNotEmpty()) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { out -> out.write(fields.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }.toByteArray()) }
        }
        // HttpURLConnection throws IOException here for an error status, so a rejected call fails
        // the test.
        return c.inputStream.bufferedReader().readText()
    }

    /** Subscribes the signed-in person to forum with its free package, as the welcome screen does; returns the member id. */
    private fun freePlan(forum: Int, pack: Int): Int {
        // Needs a signed-in person; `!!` throws otherwise. The `tx_ref` is built from the person
        // id, and the member id is read back from the subscription lookup rather than from the
        // save's answer.
        val me = prefs.user_2!!.id
        call("api_save_expert_forum_user_subscription", "expert_forum_id" to forum, "person_id" to me, "package_id" to pack, "tx_ref" to "free-plan-$me")
        return JsonParser.parseString(call("api_get_expert_forum_user_subscription", "expert_forum_id" to forum, "person_id" to me))
            .asJsonObject.getAsJsonObject("expert_forum_user").get("id").asInt
    }

    /** The expert forums of level, through the list screen; the chat (or welcome) screen that tapping forum opens. */
    private fun openForumOfLevel(level: String, forum: String): Intent {
        // Whether the tap opens the chat or the welcome screen depends on membership. The first
        // intent the list starts is returned unchecked, and callers assert its class.
        val list = open<ExpertForumListActivity>(Intent(RuntimeEnvironment.getApplication(), ExpertForumListActivity::class.java).putExtra("level", level))
        val rv = list.list(R.id.rv_forum)
        idleUntil { rv.shows(forum) }
        rv.row(forum).performClick()
        var i: Intent? = null
        idleUntil { shadowOf(list).nextStartedActivity?.also { i = it } != null }
        return i!!
    }

    /**
     * `open` asserts the intent targets the chat, so the caller must already be a member. The
     * progress bar turning GONE is taken as the first load of messages having finished.
     */
    private fun chat(level: String, forum: String): ExpertForumActivity = open<ExpertForumActivity>(openForumOfLevel(level, forum)).also {
        idleUntil { it.binding.progressBarForumMessages.visibility == View.GONE }
    }

    /**
     * The chat's adapter; its `list` holds the messages the screen currently has, in the order
     * tests read with `last()`.
     */
    private fun ExpertForumActivity.messages() = binding.rvExpertForumMessages.adapter as ExpertForumMessageAdapter

    private fun ExpertForumActivity.subscribed() {
        // Reads the screen's private Pusher channel. Waiting for the subscription means events
        // that `call` triggers afterwards are delivered and not missed.
        val channel = ExpertForumActivity::class.java.getDeclaredField("channel").apply { isAccessible = true }
        idleUntil { (channel.get(this) as Channel?)?.isSubscribed == true }
    }

    private fun ExpertForumActivity.send(text: String) {
        // Sending clears the message box, which the first chat test checks; the wait ends once the
        // adapter holds a message with this exact text.
        binding.message.setText(text)
        binding.btnSend.performClick()
        idleUntil { messages().list.any { it.message == text } }
    }

    /**
     * The resource id the ImageView's drawable was created from, read through the drawable's
     * shadow.
     */
    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * A teacher sees the P7 class and a dashboard button that opens the dashboard. A fresh learner
     * has no class forums: the empty state shows, the dashboard button is hidden, and "join" opens
     * the search.
     */
    @Test
    fun quickLinkEightOpensTheClassForumsAndOnlyTeachersGetADashboard() {
        signInAs(teacher, "teacher1")
        val home = home()
        home.list(R.id.rv_quick_links).row("Class Forums").performClick()
        val forums = open<ClassForumHomeActivity>(started(home, ClassForumHomeActivity::class.java))
        idleUntil { forums.list(R.id.rv_class_forum).shows("P7 Numbers Class") }
        assertEquals(View.VISIBLE, forums.findViewById<View>(R.id.my_dashboard)!!.visibility)
        forums.click(R.id.my_dashboard)
        assertNotNull(startedOrNull(forums, ClassForumDashboardActivity::class.java))

        // Signing up as a new learner replaces the teacher in the stored preferences, so the next
        // screen loads for the learner.
        newLearner("+256700150001")
        val learner = Robolectric.buildActivity(ClassForumHomeActivity::class.java).setup().get()
        idleUntil { learner.findViewById<View>(R.id.ctn_no_class_forums)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, learner.findViewById<View>(R.id.my_dashboard)!!.visibility)
        learner.click(R.id.button_join_a_class_forum)
        assertNotNull(startedOrNull(learner, ClassForumSearchActivity::class.java))
    }

    /**
     * The search filters by level spinner, then by typed text. A private forum asks for a passcode
     * and rejects a wrong one, while an unapproved forum refuses entry. A member tapping a forum
     * goes straight to its chat.
     */
    @Test
    fun classForumSearchFiltersAndLetsOnlyTheRightPeopleIn() {
        newLearner("+256700150002")
        val search = Robolectric.buildActivity(ClassForumSearchActivity::class.java).setup().get()
        val rv = search.list(R.id.rv_class_forum)
        idleUntil { rv.shows("P7 Numbers Class") }
        // Index 2 is the level whose forums include the S1 classes; the synchronous assertions
        // show the list is filtered at once on selection.
        search.findViewById<MaterialSpinner>(R.id.spinnerLevel)!!.setSelection(2)
        assertFalse(rv.shows("P7 Numbers Class"))
        assertTrue(rv.shows("S1 Cells Class"))
        // Typed text filters through a refetch, so the test waits until the public S1 class drops
        // out.
        search.type(R.id.search, "private")
        idleUntil { !rv.shows("S1 Cells Class") }
        assertTrue(rv.shows("S1 Cells Private Class"))

        rv.row("S1 Cells Private Class").performClick()
        val passcode = dialogHaving(R.id.forumPassword)
        passcode.findViewById<TextView>(R.id.forumPassword)!!.text = "cells"
        passcode.findViewById<View>(R.id.btn_submit)!!.performClick()
        // The toast is checked with no wait, so a wrong passcode is rejected without waiting on
        // the server.
        assertEquals("Please check your password and try again", ShadowToast.getTextOfLatestToast())
        assertNull(startedOrNull(search, ExpertForumWelcomeActivity::class.java))
        passcode.findViewById<TextView>(R.id.forumPassword)!!.text = "cells5"
        passcode.findViewById<View>(R.id.btn_submit)!!.performClick()
        val welcomeIntent = started(search, ExpertForumWelcomeActivity::class.java)
        assertEquals("advanced", welcomeIntent.getStringExtra("level"))
        // Joined from the filtered list: the forum tapped opens, not the one at its place in the whole list.
        val welcome = open<ExpertForumWelcomeActivity>(welcomeIntent)
        val packs = welcome.list(R.id.rv_expert_forum_subscription_packages)
        idleUntil { packs.shows("Free week") }
        packs.row("Free week").performClick()
        idleUntil { welcome.isFinishing }
        // Stands in for the finished welcome screen returning RESULT_OK. The search screen then
        // starts the chat for the forum that was tapped in the filtered list.
        shadowOf(search).receiveResult(welcomeIntent, Activity.RESULT_OK, Intent())
        assertEquals("S1 Cells Private Class", Gson().fromJson(started(search, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java).name)

        search.type(R.id.search, "")
        idleUntil { rv.shows("S1 Cells Class") }
        // After the text is cleared, P7 stays hidden, so the level chosen earlier still filters.
        assertFalse(rv.shows("P7 Numbers Class")) // the refetch kept the chosen level
        rv.row("S1 Cells Class").performClick()
        assertEquals("You cannot enter any UN APPROVED forum", ShadowToast.getTextOfLatestToast())
        assertNull(startedOrNull(search, ExpertForumWelcomeActivity::class.java))

        // The teacher already belongs to "P7 Numbers Class", so tapping it starts the chat
        // directly and not the welcome screen.
        signInAs(teacher, "teacher1")
        val member = Robolectric.buildActivity(ClassForumSearchActivity::class.java).setup().get()
        idleUntil { member.list(R.id.rv_class_forum).shows("P7 Numbers Class") }
        member.list(R.id.rv_class_forum).row("P7 Numbers Class").performClick()
        val classChat = open<ExpertForumActivity>(started(member, ExpertForumActivity::class.java))
        classChat.binding.menu.performClick()
        pickMenu("Invite")
        assertEquals("https://links.example/expert_forum/3", sharedLink(classChat))
    }

    @Test
    fun teacherCreatesAClassForumThatShowsOnTheDashboardAndEntersItAsAdministrator() {
        signInAs(teacher, "teacher1")
        val dash = Robolectric.buildActivity(ClassForumDashboardActivity::class.java).setup().get()
        val rv = dash.list(R.id.rv_class_forum)
        idleUntil { rv.shows("P7 Numbers Class") }
        dash.click(R.id.button_create_class_forum)
        val createIntent = started(dash, CreateClassForumActivity::class.java)
        // Opened through `open`, so the checked class must be CreateClassForumActivity, and the
        // screen is torn down after the test.
        val create = open<CreateClassForumActivity>(createIntent)
        val classes = create.findViewById<MaterialSpinner>(R.id.spinnerClass)!!
        idleUntil { classes.adapter != null }
        create.findViewById<MaterialSpinner>(R.id.spinnerLevels)!!.setSelection(0)
        classes.setSelection((0 until classes.adapter.count).first { classes.adapter.getItem(it) == "Primary Seven" })
        val divisions = create.findViewById<MaterialSpinner>(R.id.spinnerSubjectDivision)!!
        // The subject divisions load only after a class is chosen, so the test waits for their
        // adapter.
        idleUntil { divisions.adapter != null }
        divisions.setSelection((0 until divisions.adapter.count).first { divisions.adapter.getItem(it) == "Numbers" })
        create.type(R.id.name, "P7 Fractions Club")
        create.type(R.id.description, "Fractions every Friday")
        // Index 1 is the private status; the assertion below shows it reveals the password field.
        create.findViewById<MaterialSpinner>(R.id.spinnerForumStatus)!!.setSelection(1)
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.etForumPasswordCtn)!!.visibility)
        create.click(R.id.btn_submit_for_review)
        // Submitting a private forum with an empty password only shows this toast; the success
        // dialog appears only after a password is typed.
        toastIs("A private forum needs a password")
        create.type(R.id.forumPassword, "frac7")
        create.click(R.id.btn_submit_for_review)
        (dialogWith("Class Forum Created") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)

        // The dashboard gets the create screen's OK as if it had finished, which makes it reload
        // its forums.
        shadowOf(dash).receiveResult(createIntent, Activity.RESULT_OK, Intent())
        idleUntil { rv.shows("P7 Fractions Club") }
        assertTrue(rv.row("P7 Fractions Club").texts().contains("(Private)"))
        rv.row("P7 Fractions Club").performClick()
        val forum = Gson().fromJson(started(dash, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java)
        // The intent's forum JSON carries the creator's membership: type "admin", the creator's
        // person id, and the password just set.
        assertEquals("admin", forum.expert_forum_user?.type)
        assertEquals(prefs.user_2!!.id, forum.expert_forum_user?.person_id)
        assertEquals("frac7", forum.forum_password)

        // The edit button inside the row starts the same create screen, prefilled with the forum's
        // current name.
        rv.row("P7 Fractions Club").findViewById<View>(R.id.editForum)!!.performClick()
        val editIntent = started(dash, CreateClassForumActivity::class.java)
        val edit = open<CreateClassForumActivity>(editIntent)
        assertEquals("P7 Fractions Club", edit.findViewById<TextView>(R.id.name)!!.text.toString())
        edit.type(R.id.name, "P7 Fractions and Decimals")
        edit.click(R.id.btn_submit_for_review)
        (dialogWith("Class Forum Edited") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(dash).receiveResult(editIntent, Activity.RESULT_OK, Intent())
        idleUntil { rv.shows("P7 Fractions and Decimals") }
        // The row joins level, division and class short name, as in "primary | Numbers | P7".
        assertTrue(rv.row("P7 Fractions and Decimals").texts().contains("primary | Numbers | P7"))
    }

    @Test
    fun expertForumsOfALevelOpenTheChatForMembersTheWelcomeForOthersAndShareAnInvite() {
        signInAs(teacher, "teacher1")
        val home = home()
        home.list(R.id.rv_quick_links).row("Expert Forums").performClick()
        dialogHaving(R.id.rv_subject_division).findViewById<RecyclerView>(R.id.rv_subject_division)!!.row("Primary").performClick()
        val listIntent = started(home, ExpertForumListActivity::class.java)
        assertEquals("Primary", listIntent.getStringExtra("level"))
        val list = open<ExpertForumListActivity>(listIntent)
        val rv = list.list(R.id.rv_forum)
        idleUntil { rv.shows("Primary Mathematics") }
        assertFalse(rv.shows("Advanced Biology"))
        assertTrue(rv.row("Primary Mathematics").texts().contains("Days Left"))
        rv.row("Primary Mathematics").performClick()
        assertEquals("Primary Mathematics", Gson().fromJson(started(list, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java).name)
        rv.row("Primary Mathematics").performLongClick()
        assertTrue(sharedLink(list).contains("expert_forum/1"))

        newLearner("+256700150004")
        val welcome = openForumOfLevel("Primary", "Primary Mathematics")
        assertEquals(ExpertForumWelcomeActivity::class.java.name, welcome.component?.className)
        // The list passes the level on to the welcome screen in lower case, "primary", although it
        // received "Primary".
        assertEquals("primary", welcome.getStringExtra("level"))
    }

    @Test
    fun theFreePackageSubscribesOnceAndAPaidOneEndsUnpaid() {
        newLearner("+256700150005")
        home()
        val list = open<ExpertForumListActivity>(Intent(RuntimeEnvironment.getApplication(), ExpertForumListActivity::class.java).putExtra("level", "Advanced"))
        val rv = list.list(R.id.rv_forum)
        idleUntil { rv.shows("Advanced Biology") }
        rv.row("Advanced Biology").performClick()
        val welcomeIntent = started(list, ExpertForumWelcomeActivity::class.java)
        val welcome = open<ExpertForumWelcomeActivity>(welcomeIntent)
        val packs = welcome.list(R.id.rv_expert_forum_subscription_packages)
        idleUntil { packs.shows("One month") }
        assertTrue(packs.row("Free week").texts().contains("UGX 0"))

        packs.row("One month").performClick()
        dialogWith("Expert Forum Payment").findViewById<View>(R.id.button_continue)!!.performClick()
        val rave = started(welcome, RavePayActivity::class.java)
        // RavePay is set up and nothing is entered; the result it holds is fed back to the welcome
        // screen as its answer.
        val screen = Robolectric.buildActivity(RavePayActivity::class.java, rave).setup().get()
        shadowOf(welcome).receiveResult(rave, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idleUntil { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("By FlutterWave : Cancel") == true }
        assertFalse(welcome.isFinishing)
        val me = prefs.user_2!!.id
        // No membership on the server for forum 2: `get` returns null when the field is absent and
        // JsonNull when it is explicitly null, and both count.
        assertTrue(JsonParser.parseString(call("api_get_expert_forums/advanced?user_id=$me")).asJsonArray
            .first { it.asJsonObject.get("id").asInt == 2 }.asJsonObject.get("expert_forum_user").let { it == null || it.isJsonNull })

        packs.row("Free week").performClick()
        idleUntil { welcome.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).resultCode)
        shadowOf(list).receiveResult(welcomeIntent, Activity.RESULT_OK, Intent())
        val forum = Gson().fromJson(started(list, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java)
        // Seven days from today, as ISO dates; for example, joining on the 1st gives an expiry on
        // the 8th.
        assertEquals(LocalDate.now().plusDays(7).toString(), forum.expert_forum_user?.expiry_date)

        val again = open<ExpertForumWelcomeActivity>(welcomeIntent).list(R.id.rv_expert_forum_subscription_packages)
        idleUntil { again.shows("One month") }
        // For this member the reopened welcome screen shows the paid packages but no longer the
        // free one.
        assertFalse(again.shows("Free week"))
    }

    @Test
    fun aMemberSendsTextPicturesAndFilesAndSeesOthersMessagesComeAndGo() {
        newLearner("+256700150006")
        home()
        // Forum 2 with package 3; the test then reads it as "Advanced Biology" with a "Free week"
        // package.
        freePlan(2, 3)
        val chat = chat("Advanced", "Advanced Biology")
        chat.send("What is a cell wall?")
        assertEquals("", chat.binding.message.text.toString())

        // The bytes are just 0 to 63; the test checks only that a file named .png is attached and
        // sent.
        val png = File(chat.cacheDir, "leaf.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        chat.binding.selectAttachmentLayout.sheetPickerImage.performClick()
        shadowOf(chat).receiveResult(started(chat, ImagePickerActivity::class.java), Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals("IMAGE Attached", chat.binding.selectedAttachmentHeading.text.toString())
        chat.send("A leaf")
        assertTrue(chat.messages().list.last().media_file!!.endsWith(".png"))
        assertEquals(View.GONE, chat.binding.selectedAttachmentCtn.visibility)

        val pdf = File(chat.cacheDir, "notes.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        chat.binding.selectAttachmentLayout.sheetPickerPdf.performClick()
        var pick: Intent? = null
        // The PDF pick is recognised by its MIME type, so other intents started meanwhile are
        // consumed and passed over.
        idleUntil { shadowOf(chat).nextStartedActivity?.takeIf { it.type == "application/pdf" }?.also { pick = it } != null }
        shadowOf(chat).receiveResult(pick!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        assertEquals("PDF Attached", chat.binding.selectedAttachmentHeading.text.toString())
        chat.send("My notes")
        assertTrue(chat.messages().list.last().media_file!!.endsWith(".pdf"))

        chat.binding.selectAttachmentLayout.sheetPickerAudio.performClick()
        pickMenu("Record audio")
        // Recording fails under Robolectric; the test waits for the screen's "onRecordFailed" log
        // and then checks no attachment is shown.
        idleUntil { ShadowLog.getLogsForTag(chat.TAG).any { it.msg.contains("onRecordFailed") } }
        assertEquals(View.GONE, chat.binding.selectedAttachmentCtn.visibility)

        // Subscribing first means the server's event for the message below reaches this screen.
        chat.subscribed()
        // Sent as member 2, so the row shows that member's name; the new message id is read from
        // the first entry of the answer's "message" array and used to delete it.
        val reply = JsonParser.parseString(call("v3/api_save_expert_forum_message", "expert_forum_user_id" to 2, "expert_forum_id" to 2, "message" to "Plants have cell walls"))
            .asJsonObject.getAsJsonArray("message")[0].asJsonObject.get("id").asInt
        val rv = chat.binding.rvExpertForumMessages
        idleUntil { rv.shows("Plants have cell walls") }
        assertTrue(rv.row("Plants have cell walls").texts().contains("David Okello"))
        call("api_delete_expert_forum_message", "expert_forum_message_id" to reply, "expert_forum_id" to 2)
        // The deletion also arrives through the channel, and the row goes away without a reload.
        idleUntil { !rv.shows("Plants have cell walls") }

        rv.row("What is a cell wall?").performLongClick()
        assertEquals(listOf("Add reaction", "Add to notes"), menuTitles())
    }

    @Test
    fun anExpertReactsMarksMakesSectionsAndDeletesMessages() {
        signInAs(expert, "expert2")
        home()
        val chat = chat("Advanced", "Advanced Biology")
        chat.subscribed()
        chat.send("Name the parts of a cell")
        val rv = chat.binding.rvExpertForumMessages

        rv.row("Name the parts of a cell").performLongClick()
        pickMenu("Add reaction")
        dialogHaving(R.id.rv_reaction_picker).findViewById<RecyclerView>(R.id.rv_reaction_picker)!!.rows()[0].performClick()
        // Success is read from the adapter's last message, since the expert's message was the last
        // one sent.
        idleUntil { chat.messages().list.last().expert_forum_reactions.isNotEmpty() }
        val reactions = rv.row("Name the parts of a cell").findViewById<RecyclerView>(R.id.rv_expert_forum_reactions)!!
        assertEquals(R.drawable.icons8_thumbs_up_96px, resId(reactions.rows()[0].findViewById<ImageView>(R.id.picture)!!))

        rv.row("Name the parts of a cell").performLongClick()
        pickMenu("Mark")
        // "Mark" opens a submenu, and `pickMenu` idled after the first pick, so "Correct" can be
        // found.
        pickMenu("Correct")
        idleUntil { chat.messages().list.last().message_status == "correct" }
        val mark = rv.row("Name the parts of a cell").findViewById<ImageView>(R.id.marking_icon)!!
        assertEquals(View.VISIBLE, mark.visibility)
        assertEquals(R.drawable.icons8_marking_icon_windows_11_correct, resId(mark))

        rv.row("Name the parts of a cell").performLongClick()
        pickMenu("Set or remove section")
        idleUntil { chat.messages().list.last().message_type == "section" }
        assertTrue(rv.row("Name the parts of a cell").texts().contains("SESSION"))

        rv.row("Name the parts of a cell").performLongClick()
        pickMenu("Remove message")
        idleUntil { !rv.shows("Name the parts of a cell") }
    }

    @Test
    fun notesAreAddedFromTheChatListedOpenedAndDeleted() {
        signInAs(teacher, "teacher1")
        home()
        val chat = chat("Primary", "Primary Mathematics")
        val rv = chat.binding.rvExpertForumMessages
        idleUntil { rv.shows("Welcome! Post your mathematics questions here.") }
        rv.row("Welcome! Post your").performLongClick()
        pickMenu("Add to notes")
        toastIs("Forum Note Added Successfully")
        val me = prefs.user_2!!.id
        val base = "http://127.0.0.1:${server.httpPort()}"
        for ((title, file) in listOf("A PDF" to "$base/documents/a.pdf", "A video" to "$base/uploadedvideos/a.mp4", "A recording" to "$base/documents/a.mp3"))
            call("api_save_forum_note", "expert_forum_id" to 1, "person_id" to me, "title" to title, "message" to "", "media_thumb" to "", "media_file" to file)

        chat.binding.menu.performClick()
        pickMenu("Notes")
        val notes = open<ForumNotesActivity>(started(chat, ForumNotesActivity::class.java))
        val list = notes.list(R.id.rv_forum_note)
        idleUntil { list.shows("Welcome! Post your") }
        list.row("A PDF").performClick()
        assertEquals("$base/documents/a.pdf", started(notes, PdfPreviewActivity::class.java).getStringExtra("file"))
        list.row("A video").performClick()
        assertEquals("$base/uploadedvideos/a.mp4", started(notes, FileVideoPlayerActivity::class.java).getStringExtra("file_url"))
        list.row("A recording").performClick()
        dialogHaving(R.id.argmusicplayer)

        list.row("Welcome! Post your").performLongClick()
        (dialogWith("permanently delete") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !list.shows("Welcome! Post your") }
        // The note added from the chat is stored with the forum's name as its title, so its
        // absence on the server confirms the deletion.
        assertTrue(JsonParser.parseString(call("api_get_forum_notes", "expert_forum_id" to 1, "person_id" to me)).asJsonArray.none { it.asJsonObject.get("title").asString == "Primary Mathematics" })
    }

    @Test
    fun expertsAddASchedulesForADayAndMembersOnlyReadThem() {
        signInAs(expert, "expert2")
        home()
        val chat = chat("Advanced", "Advanced Biology")
        chat.binding.menu.performClick()
        pickMenu("Forum info")
        val profile = open<ExpertProfileActivity>(started(chat, ExpertProfileActivity::class.java))
        profile.click(R.id.forum_schedules)
        val schedules = open<ExpertForumScheduleActivity>(started(profile, ExpertForumScheduleActivity::class.java))
        // Add stays hidden until a day is picked.
        assertEquals(View.GONE, schedules.findViewById<View>(R.id.add)!!.visibility)
        today(schedules.findViewById<HorizontalPicker>(R.id.datePicker)!!).performClick()
        // The days-left label ending in "Programs" shows that the picked day's schedules have
        // loaded.
        idleUntil { schedules.findViewById<TextView>(R.id.days_left)!!.text.endsWith("Programs") }
        assertEquals(View.VISIBLE, schedules.findViewById<View>(R.id.add)!!.visibility)
        schedules.click(R.id.add)
        val addIntent = started(schedules, AddExpertForumScheduleActivity::class.java)
        // The add screen gets the picked day as its start date in ISO form.
        assertEquals(LocalDate.now().toString(), addIntent.getStringExtra("start_date"))
        val add = open<AddExpertForumScheduleActivity>(addIntent)
        add.type(R.id.title_var, "Cell division live")
        add.type(R.id.message_var, "Bring your diagrams")
        add.type(R.id.start_time_, "23:50:00")
        add.type(R.id.end_time_, "23:59:00")
        add.click(R.id.btn_save)
        (dialogWith("Expert Forum Schedule Added") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Stands in for the add screen finishing with OK, which makes the schedule screen reload.
        shadowOf(schedules).receiveResult(addIntent, Activity.RESULT_OK, Intent())
        val rv = schedules.list(R.id.rv_expert_forum_schedules)
        idleUntil { rv.shows("Cell division live") }
        assertTrue(rv.row("Cell division live").texts().contains("23:50:00"))

        val list = open<ExpertForumListActivity>(Intent(RuntimeEnvironment.getApplication(), ExpertForumListActivity::class.java).putExtra("level", "Advanced"))
        idleUntil { list.list(R.id.rv_forum).shows("Cell division live") }

        newLearner("+256700150008")
        freePlan(2, 3)
        // The member has joined through `freePlan`, so the list starts the chat, and its forum
        // extra opens the schedule screen directly.
        val member = open<ExpertForumScheduleActivity>(Intent(RuntimeEnvironment.getApplication(), ExpertForumScheduleActivity::class.java)
            .putExtra("forum", openForumOfLevel("Advanced", "Advanced Biology").getStringExtra("forum")))
        today(member.findViewById<HorizontalPicker>(R.id.datePicker)!!).performClick()
        idleUntil { member.list(R.id.rv_expert_forum_schedules).shows("Cell division live") }
        assertEquals(View.GONE, member.findViewById<View>(R.id.add)!!.visibility)
    }

    /**
     * The picker's first direct child that is a TextView reading "Today"; throws when there is
     * none.
     */
    private fun today(p: ViewGroup): View = (0 until p.childCount).map { p.getChildAt(it) }.first { it is TextView && it.text == "Today" }

    @Test
    fun theProfileShowsMembersAndSubscriptionChangesColourAndNotificationsAndOpensSections() {
        newLearner("+256700150009")
        home()
        freePlan(1, 1)
        val chat = chat("Primary", "Primary Mathematics")
        chat.binding.menu.performClick()
        pickMenu("Forum info")
        val profileIntent = started(chat, ExpertProfileActivity::class.java)
        val profile = open<ExpertProfileActivity>(profileIntent)
        assertEquals("Your Type: subscriber", profile.findViewById<TextView>(R.id.type)!!.text.toString())
        assertEquals("Expires on: ${LocalDate.now().plusDays(7)}", profile.findViewById<TextView>(R.id.expiry_date)!!.text.toString())
        profile.click(R.id.members_container)
        val members = profile.list(R.id.rv_forum_members)
        idleUntil { members.shows("Ann") }
        assertTrue(members.shows("Grace"))

        val colour = profile.findViewById<TextView>(R.id.color)!!.text.toString()
        profile.click(R.id.btn_change_color)
        idleUntil { profile.findViewById<TextView>(R.id.color)!!.text.toString() != colour }
        assertEquals("Yes", profile.findViewById<TextView>(R.id.allow_notifications)!!.text.toString())
        profile.click(R.id.btn_allow_notifications)
        idleUntil { profile.findViewById<TextView>(R.id.allow_notifications)!!.text.toString() == "No" }
        // The changed membership comes back in the profile's result intent, so the chat can
        // update, with notifications now 0.
        val changed = Gson().fromJson(shadowOf(profile).resultIntent.getStringExtra("forum"), ExpertForum::class.java)
        assertEquals(0, changed.expert_forum_user?.allow_notifications)

        profile.click(R.id.btn_renew)
        assertTrue(startedOrNull(profile, ExpertForumWelcomeActivity::class.java)!!.getBooleanExtra("isRenew", false))
        profile.click(R.id.expert_forum_invite)
        assertTrue(sharedLink(profile).contains("expert_forum/1"))

        profile.click(R.id.forum_sections_action)
        val sections = open<ExpertForumSectionsActivity>(started(profile, ExpertForumSectionsActivity::class.java))
        val rv = sections.list(R.id.rv_expert_forum_messages)
        idleUntil { rv.shows("Welcome! Post your") }
        // The sections list labels this message "Session 1", while the preview's title reads
        // "Section 1".
        assertTrue(rv.row("Welcome! Post your").texts().contains("Session 1"))
        rv.row("Welcome! Post your").performClick()
        val preview = open<ExpertForumSectionPreviewActivity>(started(sections, ExpertForumSectionPreviewActivity::class.java))
        assertEquals("Section 1", preview.findViewById<TextView>(R.id.title)!!.text.toString())
        idleUntil { preview.list(R.id.rv_expert_forum_messages).shows("Welcome! Post your") }
    }

    @Test
    fun theExpertsCardOpensAOneOnOneForumButNotWithOneself() {
        newLearner("+256700150010")
        home()
        freePlan(1, 1)
        val chat = chat("Primary", "Primary Mathematics")
        val rv = chat.binding.rvExpertForumMessages
        idleUntil { rv.shows("Welcome! Post your") }
        rv.row("Welcome! Post your").findViewById<View>(R.id.person_information)!!.performClick()
        val card = dialogWith("Grace Akello")
        assertTrue(card.window!!.decorView.texts().contains("Mathematics teacher"))
        assertTrue(card.window!!.decorView.texts().contains("Instructor"))
        card.findViewById<View>(R.id.button_send_private_message)!!.performClick()
        val private = Gson().fromJson(started(chat, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java)
        assertEquals("private", private.kind)
        // The private forum's administrators are exactly person 1 and this learner.
        assertEquals(setOf(1, prefs.user_2!!.id), private.administrators!!.map { it.person_id }.toSet())
        // The forum JSON is passed on as is; opened this way the chat is titled "Private Message".
        val oneOnOne = open<ExpertForumActivity>(Intent(RuntimeEnvironment.getApplication(), ExpertForumActivity::class.java).putExtra("forum", Gson().toJson(private)))
        assertEquals("Private Message", oneOnOne.binding.title.text.toString())
        oneOnOne.send("Hello teacher")

        signInAs(teacher, "teacher1")
        val own = chat("Primary", "Primary Mathematics")
        // The first administrator row is the teacher themself, so the card's private-message
        // button shows the refusal and starts no chat.
        own.binding.rvExpertForumAdministrators.rows()[0].performClick()
        dialogWith("Grace Akello").findViewById<View>(R.id.button_send_private_message)!!.performClick()
        dialogWith("You cannot talk to your own self!")
        assertNull(startedOrNull(own, ExpertForumActivity::class.java))
    }

    @Test
    fun theTeachersInboxListsOneOnOneForumsWithTheLastMessage() {
        newLearner("+256700150011")
        val forum = JsonParser.parseString(call("api_get_one_on_one_expert_forum", "person_id" to prefs.user_2!!.id, "expert_id" to 2))
            .asJsonObject.getAsJsonObject("expert_forum")
        val mine = forum.getAsJsonObject("expert_forum_user").get("id").asInt
        call("v3/api_save_expert_forum_message", "expert_forum_user_id" to mine, "expert_forum_id" to forum.get("id").asInt, "message" to "Please explain osmosis")

        signInAs(expert, "expert2")
        val home = home()
        // The inbox button is on the account tab and appears after that tab loads.
        home.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_account
        idleUntil { home.findViewById<View>(R.id.button_inbox)?.visibility == View.VISIBLE }
        home.click(R.id.button_inbox)
        val inbox = open<InboxActivity>(started(home, InboxActivity::class.java))
        val rv = inbox.list(R.id.rv_inbox)
        idleUntil { rv.shows("Please explain osmosis") }
        assertTrue(rv.row("Please explain osmosis").texts().contains("Ann Learner"))
        rv.row("Please explain osmosis").performClick()
        val opened = Gson().fromJson(started(inbox, ExpertForumActivity::class.java).getStringExtra("forum"), ExpertForum::class.java)
        assertEquals(forum.get("id").asInt, opened.id)
    }

    @Test
    fun theScannerTurnsPickedPicturesIntoOnePdfAttachedInTheChat() {
        signInAs(teacher, "teacher1")
        home()
        val chat = chat("Primary", "Primary Mathematics")
        chat.binding.selectAttachmentLayout.sheetPickerScanner.performClick()
        val scanIntent = started(chat, PdfScannerActivity::class.java)
        val scanner = open<PdfScannerActivity>(scanIntent)
        val page = File(chat.cacheDir, "page.png")
        val bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
        page.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // The first pick happens when the scanner opens; "scan" is pressed once to start the
        // second, giving the two pages asserted below.
        repeat(2) {
            shadowOf(scanner).receiveResult(started(scanner, ImagePickerActivity::class.java), Activity.RESULT_OK, Intent().setData(Uri.fromFile(page)))
            if (it == 0) scanner.click(R.id.btn_scan)
        }
        assertEquals(2, scanner.list(R.id.rv_pdf_scan).adapter!!.itemCount)
        scanner.click(R.id.btn_export)
        // Ends either on success, when the screen finishes, or on an "onError" toast.
        idleUntil { scanner.isFinishing || ShadowToast.getTextOfLatestToast()?.toString() == "onError" }
        // The failure message carries the scanner's logs and stack traces, so a failed export
        // explains itself.
        assertTrue(ShadowLog.getLogsForTag("PdfScannerActivity").joinToString { it.msg + android.util.Log.getStackTraceString(it.throwable) }, scanner.isFinishing)
        val path = shadowOf(scanner).resultIntent.getStringExtra("path")!!
        assertTrue(File(path).readBytes().decodeToString().startsWith("%PDF"))
        shadowOf(chat).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertEquals(View.VISIBLE, chat.binding.selectedAttachmentCtn.visibility)
        chat.send("My scanned homework")
        assertTrue(chat.messages().list.last().media_file!!.endsWith(".pdf"))
    }

    @Test
    fun theVideoPlayerPlaysTheUrlItIsGiven() {
        val url = "http://127.0.0.1:${server.httpPort()}/uploadedvideos/lesson.mp4"
        val player = Robolectric.buildActivity(FileVideoPlayerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FileVideoPlayerActivity::class.java).putExtra("file_url", url)).setup().get()
        val view = player.findViewById<com.google.android.exoplayer2.ui.StyledPlayerView>(R.id.playerView)!!
        assertEquals(Uri.parse(url), view.player!!.currentMediaItem!!.localConfiguration!!.uri)
    }
}
