/*
 * Robolectric tests of the teacher-resources screens: category tabs, the For Me lists, search,
 * subject and sub-category browsing, previews and buying. Each test signs up or signs in through
 * the AppTest helpers and launches screens with Robolectric. A tap is followed by reading the
 * intent the screen started, since started activities are only recorded, and then launching the
 * next screen with that same intent. List checks go through rows, which waits until the adapter
 * holds the expected count and then lays the RecyclerView out in a tall fixed frame so every row
 * has a view. Rows are picked by exact text found anywhere in their view tree.
 */
package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.flutterwave.raveandroid.RavePayActivity
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.PdfPreviewActivity
import com.mirenor.android.ui.home.expert_forum.FileVideoPlayerActivity
import com.mirenor.android.ui.home.teacher_resources.AllTeacherResourcesActivity
import com.mirenor.android.ui.home.teacher_resources.ResourcePreviewActivity
import com.mirenor.android.ui.home.teacher_resources.TeacherResourceActivity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceListV2Activity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceSubjectsV2Activity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourceV2Activity
import com.mirenor.android.ui.home.teacher_resources.v2.TeacherResourcesSearchActivity
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesExploreActivity
import com.mirenor.android.ui.home.teacher_resources.v3.TeachersResourcesSubCategoryExploreActivity
import com.mirenor.server.markResourcePaid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResourcesTest : AppTest() {
    /**
     * Signs up a new account with this phone and returns its id once a stored user appears. The !!
     * holds because the wait ends only when user_2 is non-null.
     */
    private fun learner(phone: String): Int {
        signUp(phone)
        idleUntil { prefs.user_2 != null }
        return prefs.user_2!!.id
    }

    /**
     * Signs in and waits until the stored user carries this phone. Matching on the phone, not only
     * on non-null, keeps a user stored by an earlier sign-up in the same test from ending the wait
     * too soon.
     */
    private fun teacher(phone: String, password: String) {
        signIn(phone, password)
        idleUntil { prefs.user_2?.phone == phone }
    }

    /**
     * Builds the activity with or without a starting intent and runs setup, so the returned
     * activity has already gone through create, start and resume before the test touches it.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup().get()

    /** The rows of a list, laid out, once it holds [count] of them (or any, for -1). */
    private fun Activity.rows(id: Int, count: Int = -1): List<View> {
        // The list may belong to a fragment or tab that is added later, so the lookup waits for
        // the id first. The RecyclerView cast fails if the id names some other kind of view.
        idleUntil { findViewById<View>(id) != null }
        return findViewById<RecyclerView>(id)!!.rows(count)
    }

    /**
     * The count check is exact: a count of 2 keeps waiting while the adapter holds 3. A count of 0
     * waits for an empty adapter and returns an empty list, and -1 accepts any non-empty adapter.
     */
    private fun RecyclerView.rows(count: Int = -1): List<View> {
        idleUntil { adapter != null && if (count < 0) adapter!!.itemCount > 0 else adapter!!.itemCount == count }
        // The exact 30000-pixel height lets every row of these short lists be laid out at once.
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view,
        // which would make the !! below throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 30000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Collects texts depth first. A TextView, Buttons included, gives its own text, a ViewGroup
     * gives the texts of its children in order, and any other view gives none. Hidden views are
     * not skipped.
     */
    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOf()

    /**
     * Throws through !! when the row has no view with this id.
     */
    private fun View.label(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Picks the first row whose tree holds a TextView with exactly this text. If no row does,
     * first throws NoSuchElementException, and the test fails at the lookup.
     */
    private fun List<View>.titled(text: String) = first { text in it.texts() }

    /**
     * Takes the oldest recorded start and removes it, so each call moves on to the next intent.
     * Reading twice for one tap gets something else.
     */
    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /**
     * This is null for an implicit intent that has no component set.
     */
    private fun Intent.opens() = component?.className

    /** The preview intent of a row of the search screen, as a row tap passes it. */
    private fun previewOf(search: String, title: String): Intent {
        // A fresh search screen is opened on each call. The row is found by typing the query,
        // pressing search and matching the title.
        val screen = launch(TeacherResourcesSearchActivity::class.java)
        screen.type(R.id.search_text, search)
        screen.click(R.id.search_button)
        screen.rows(R.id.rv_resource_search).titled(title).performClick()
        return screen.next()
    }

    /**
     * The preview receives the exact intent the row tap built, so it sees the same extras the app
     * itself passes.
     */
    private fun preview(search: String, title: String) = launch(ResourcePreviewActivity::class.java, previewOf(search, title))

    /**
     * Checks only this view's own visibility flag, not that of its parents.
     */
    private fun Activity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun resourceTabsOpenCategoriesForMeAndSearch() {
        teacher("+256700000001", "teacher1")
        val screen = launch(TeacherResourceActivity::class.java)
        val categories = screen.rows(R.id.rv_resource_category, 4)
        categories.titled("Past Papers").performClick()
        assertEquals(TeachersResourcesSubCategoryExploreActivity::class.java.name, screen.next().opens())
        categories.titled("Schemes of Work").performClick()
        assertEquals(TeachersResourcesExploreActivity::class.java.name, screen.next().opens())

        // Selecting the tab swaps the shown content, so the list ids below are looked up only
        // after the switch.
        screen.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_teacher_resource_for_me
        val mine = screen.rows(R.id.rv_resources_categories, 4).titled("Past Papers")
        // The Past Papers row of the For Me tab nests its own resources, so their titles show up
        // among the row's texts.
        assertTrue(mine.texts().containsAll(listOf("P7 Mathematics Past Paper 2023", "Fractions Mock")))
        mine.findViewById<View>(R.id.action_view_more)!!.performClick()
        // The View More tap passes the for_me extra, and the full list below is launched from that
        // same intent.
        val more = screen.next()
        assertEquals("For Me", more.getStringExtra("for_me"))
        val all = launch(AllTeacherResourcesActivity::class.java, more)
        assertEquals(listOf("Fractions Mock", "P7 Mathematics Past Paper 2023"),
            all.rows(R.id.rvResources, 2).map { it.label(R.id.title) }.sorted())

        screen.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_teacher_resource_search
        // The search field belongs to the search tab, which exists only after the switch.
        idleUntil { screen.findViewById<View>(R.id.search_text) != null }
        screen.type(R.id.search_text, "fractions")
        screen.click(R.id.search_button)
        val found = screen.rows(R.id.rv_resource_search, 2)
        // A resource this teacher can open is labelled Open, and a priced one that is not owned
        // shows its price.
        assertEquals("Open", found.titled("Fractions Mock").label(R.id.button_pay))
        assertEquals("Buy @ UGX 1500", found.titled("Fractions Worksheet Pack").label(R.id.button_pay))
    }

    @Test
    fun resourcesHomeV2ShowsCategoriesMagicExamsAndSearch() {
        learner("+256700170001")
        val home = launch(TeacherResourceV2Activity::class.java)
        assertEquals(4, home.rows(R.id.rv_resource_category, 4).size)
        // single() also asserts that exactly one magic exam is listed for this learner's class.
        val magic = home.rows(R.id.rv_magical_exams, 1).single()
        assertTrue(home.visible(R.id.containerMagicExams))
        assertEquals("P6 Magic Exam: Shapes", magic.label(R.id.title))
        assertEquals("Mock Exams", magic.label(R.id.summary))
        assertEquals("Buy @ UGX 800", magic.label(R.id.button_pay))
        magic.performClick()
        assertEquals(ResourcePreviewActivity::class.java.name, home.next().opens())

        // The search screen is launched from the intent the search tap started. It starts with its
        // search button gone. performClick still runs the listener of a gone view, so the query is
        // sent anyway.
        home.click(R.id.search)
        val search = launch(TeacherResourcesSearchActivity::class.java, home.next())
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_button)!!.visibility)
        search.type(R.id.search_text, "angles")
        search.click(R.id.search_button)
        assertEquals(listOf("Measuring Angles Video"), search.rows(R.id.rv_resource_search, 1).map { it.label(R.id.title) })
    }

    @Test
    fun subjectsV2OpenTheListOfADivisionWithClassTabs() {
        learner("+256700170002")
        val home = launch(TeacherResourceV2Activity::class.java)
        home.rows(R.id.rv_resource_category, 4).titled("Teaching Aids").performClick()
        val subjectsIntent = home.next()
        assertEquals(TeacherResourceSubjectsV2Activity::class.java.name, subjectsIntent.opens())
        val subjects = launch(TeacherResourceSubjectsV2Activity::class.java, subjectsIntent)
        subjects.rows(R.id.rv_resource_subjects, 2).titled("Mathematics").performClick()
        // The subject's divisions open in a dialog, so its list is read from the latest dialog
        // rather than from the activity.
        val divisions = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_subject_division)!!.rows(2)
        divisions.titled("Numbers").performClick()
        val listIntent = subjects.next()
        assertEquals(TeacherResourceListV2Activity::class.java.name, listIntent.opens())

        val list = launch(TeacherResourceListV2Activity::class.java, listIntent)
        // Each class tab's first text is its label. The first tab is picked when the list opens,
        // and the two resources below belong to it.
        val classes = list.rows(R.id.rv_term, 2)
        assertEquals(listOf("Primary Six", "Primary Seven"), classes.map { it.texts().first() })
        assertEquals(listOf("Fractions Worksheet Pack", "Times Tables Song"),
            list.rows(R.id.rvResources, 2).map { it.label(R.id.title) }.sorted())
        classes[1].performClick()
        // After the second class is picked, rows with a count of 0 waits until the list has
        // emptied.
        assertEquals(0, list.rows(R.id.rvResources, 0).size)
    }

    @Test
    fun subCategoryExploreWalksTheBreadcrumbToALeaf() {
        learner("+256700170003")
        val home = launch(TeacherResourceV2Activity::class.java)
        home.rows(R.id.rv_resource_category, 4).titled("Past Papers").performClick()
        val explore = launch(TeachersResourcesSubCategoryExploreActivity::class.java, home.next())
        // This list holds the breadcrumb trail, one row per level walked so far.
        val crumbs = explore.findViewById<RecyclerView>(R.id.rv_resource_sub_category_explore)!!
        assertEquals(listOf("Past Papers"), crumbs.rows(1).map { it.texts().first() })
        explore.rows(R.id.rv_resource_subjects, 2).titled("Mock Exams").performClick()
        assertEquals(listOf("Past Papers", "Mock Exams"), crumbs.rows(2).map { it.texts().first() })
        assertEquals(listOf("Mathematics Mocks"), explore.rows(R.id.rv_resource_subjects, 1).map { it.texts().first() })
        // Tapping the first crumb returns to the top level and cuts the trail back to one crumb.
        crumbs.rows(2)[0].performClick()
        assertEquals(1, crumbs.rows(1).size)
        explore.rows(R.id.rv_resource_subjects, 2).titled("Primary Leaving Exams").performClick()
        val leaf = explore.next()
        assertEquals(TeachersResourcesExploreActivity::class.java.name, leaf.opens())
        // The sub_category extra is the leaf's JSON, and its preview_as value is what the explorer
        // later branches on.
        assertTrue(leaf.getStringExtra("sub_category")!!.contains("with_classes_and_terms"))
    }

    @Test
    fun aSecondaryClassSeesNoPrimarySubCategoriesNorMagicExams() {
        // This teacher's class gets only one sub-category under Past Papers and no magic exams.
        teacher("+256700000002", "expert2")
        val home = launch(TeacherResourceV2Activity::class.java)
        home.rows(R.id.rv_resource_category, 4).titled("Past Papers").performClick()
        val explore = launch(TeachersResourcesSubCategoryExploreActivity::class.java, home.next())
        assertEquals(listOf("Mock Exams"), explore.rows(R.id.rv_resource_subjects, 1).map { it.texts().first() })
        // The wait for the progress bar to hide keeps the empty count below from being read before
        // loading has finished.
        idleUntil { home.findViewById<View>(R.id.progressBarMagicalExams)!!.visibility == View.GONE }
        assertEquals(0, home.findViewById<RecyclerView>(R.id.rv_magical_exams)!!.adapter!!.itemCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.containerMagicExams)!!.visibility)
        // isShown is false because the surrounding container is gone, even though the list's own
        // flag may be visible.
        assertEquals(false, home.findViewById<View>(R.id.rv_magical_exams)!!.isShown)
    }

    /**
     * The extra carries a category or sub-category as the JSON the explorer parses. The key
     * chooses which of the two it is.
     */
    private fun explore(extra: String, json: String) =
        launch(TeachersResourcesExploreActivity::class.java, Intent().putExtra(extra, json))

    /**
     * Titles are sorted so the assertions do not depend on the server's order.
     */
    private fun Activity.titles(count: Int) = rows(R.id.rvResources, count).map { it.label(R.id.title) }.sorted()

    @Test
    fun exploreListsResourcesByPreviewAs() {
        learner("+256700170004")
        // A category lists all its resources; a default sub-category too, with no class tabs.
        val category = explore("category", """{"id":1,"name":"Schemes of Work","created_at":"","updated_at":""}""")
        assertEquals(listOf("P7 Mathematics Scheme of Work"), category.titles(1))
        // A default sub-category lists all its resources and hides the class tabs.
        val plain = explore("sub_category", """{"id":2,"name":"Mock Exams","preview_as":"default","children_count":1,"created_at":"","updated_at":""}""")
        assertEquals(listOf("Fractions Mock", "P6 Magic Exam: Shapes"), plain.titles(2))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.rv_classes)!!.visibility)
        // With classes: the class band of the person, the first class picked.
        val classes = explore("sub_category", """{"id":3,"name":"Mathematics Mocks","preview_as":"with_classes","children_count":0,"created_at":"","updated_at":""}""")
        // Two class tabs from this learner's class band, with the first one already picked.
        val tabs = classes.rows(R.id.rv_classes, 2)
        assertEquals(listOf("P6 Mathematics Mock"), classes.titles(1))
        tabs[1].performClick()
        // The second class has no resources here, so the list ends empty.
        assertEquals(0, classes.titles(0).size)
        // Grouped by term, for the class picked.
        val terms = explore("sub_category", """{"id":1,"name":"Primary Leaving Exams","preview_as":"with_classes_and_terms","children_count":0,"created_at":"","updated_at":""}""")
        // Rows are grouped by term. The first row starts with its term heading, and the second
        // row's texts start with Term Two followed by its first resource title.
        val p6 = terms.rows(R.id.rvResources, 2)
        assertEquals("Term One", p6[0].label(R.id.term))
        assertEquals(listOf("Term Two", "P6 Leaving Exam Practice"), p6[1].texts().let { listOf(it.first(), it[1]) })
        terms.rows(R.id.rv_classes, 2)[1].performClick()
        // The reload after the class switch runs asynchronously, so the test waits until the first
        // row shows the other class's paper.
        idleUntil { terms.rows(R.id.rvResources, 2)[0].texts().contains("P7 Mathematics Past Paper 2023") }
    }

    @Test
    fun previewOfAPricedResourceOffersToBuyAndStaysLocked() {
        learner("+256700170005")
        // The home screen is opened first, and the preview waits until the home screen has stored
        // the app settings.
        launch(HomeActivity::class.java)
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() }
        val preview = preview("worksheet", "Fractions Worksheet Pack")
        assertTrue(preview.visible(R.id.button_pay))
        assertEquals("Buy @ UGX 1500", preview.text(R.id.button_pay))
        assertEquals(View.GONE, preview.findViewById<View>(R.id.button_open_ctn)!!.visibility)
        preview.click(R.id.button_pay)
        // The pay tap shows the payment dialog. Its heading names an instructor resource, and the
        // coupon field is hidden.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Instructor Resource Payment", dialog.findViewById<TextView>(R.id.heading)!!.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.coupon_ctn)!!.visibility)
        // Drains any for-result starts already recorded, so the wait below sees only the one that
        // Continue makes.
        while (shadowOf(preview).nextStartedActivityForResult != null) continue
        dialog.findViewById<View>(R.id.button_continue)!!.performClick()
        var pay: Intent? = null
        // also saves the matching intent as a side effect, so the wait ends with pay set.
        idleUntil { shadowOf(preview).nextStartedActivityForResult?.intent?.also { pay = it } != null }
        assertEquals(RavePayActivity::class.java.name, pay!!.opens())
        // Delivers a cancelled payment result back to the preview, as the payment screen would on
        // return, with a cancelled status in the response extra.
        shadowOf(preview).receiveResult(pay, RavePayActivity.RESULT_CANCELLED, Intent().putExtra("response", """{"status":"cancelled"}"""))
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("By FlutterWave : Cancel") == true }
        assertTrue(preview.visible(R.id.button_pay))
        assertEquals(View.GONE, preview.findViewById<View>(R.id.button_open_ctn)!!.visibility)
        // After the cancel the preview stays locked and has set no result of its own.
        assertEquals(null, shadowOf(preview).resultIntent)
    }

    @Test
    fun previewOpensOnlyWhatIsFreeOwnOrPaid() {
        val me = learner("+256700170006")
        // A free resource shows this combined label on its open button.
        assertEquals("Free | Open", preview("times tables", "Times Tables Song").text(R.id.button_open))
        val priced = preview("protractor", "Measuring Angles Video")
        assertTrue(priced.visible(R.id.button_pay))
        assertEquals(View.GONE, priced.findViewById<View>(R.id.button_open_ctn)!!.visibility)
        // Once the server records a payment by this learner, a freshly opened preview of the same
        // resource hides the pay button and shows the guide.
        server.markResourcePaid(me, 5)
        val paid = preview("protractor", "Measuring Angles Video")
        assertEquals(View.GONE, paid.findViewById<View>(R.id.button_pay)!!.visibility)
        assertTrue(paid.visible(R.id.button_open_guide))
        // Signing in replaces the stored user with the teacher. The teacher's own resource then
        // opens without any payment.
        teacher("+256700000001", "teacher1")
        val own = preview("past paper", "P7 Mathematics Past Paper 2023")
        assertEquals(View.GONE, own.findViewById<View>(R.id.button_pay)!!.visibility)
        assertTrue(own.visible(R.id.button_open_ctn))
    }

    @Test
    fun previewOpensEachFormatAndTheGuide() {
        teacher("+256700000002", "expert2")
        // File URLs are expected under the root address held in this system property.
        val root = System.getProperty("root.ip")
        val pdf = preview("P6 mock", "P6 Mathematics Mock")
        // A PDF resource opens PdfPreviewActivity, with the file URL in the file extra.
        pdf.click(R.id.button_open)
        pdf.next().let {
            assertEquals(PdfPreviewActivity::class.java.name, it.opens())
            assertEquals("$root/resources/p6_math_mock.pdf", it.getStringExtra("file"))
        }
        // The guide opens the same PDF screen, with its own heading and file.
        pdf.click(R.id.button_open_guide)
        pdf.next().let {
            assertEquals("P6 Mathematics Mock Guide", it.getStringExtra("heading"))
            assertEquals("$root/resources/p6_math_mock_guide.pdf", it.getStringExtra("file"))
        }
        preview("protractor", "Measuring Angles Video").also { it.click(R.id.button_open) }.next().let {
            assertEquals(FileVideoPlayerActivity::class.java.name, it.opens())
            assertEquals("$root/resources/angles_video.mp4", it.getStringExtra("file_url"))
        }
        preview("shapes", "P6 Magic Exam: Shapes").click(R.id.button_open)
        // A magic exam opens a showing dialog whose content root has a ViewPager as its first
        // child.
        assertTrue(ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<View>(android.R.id.content).let { c -> (c as ViewGroup).getChildAt(0) is ViewPager } })
        preview("times tables", "Times Tables Song").click(R.id.button_open)
        // An audio resource opens a showing dialog that holds the music player view.
        assertTrue(ShadowDialog.getLatestDialog().let { it.isShowing && it.findViewById<View>(R.id.argmusicplayer) != null })
        // An archive is not opened inside the app. An ACTION_VIEW intent carries its URL as data,
        // and the intent has no component.
        preview("worksheets", "Fractions Worksheet Pack").also { it.click(R.id.button_open) }.next().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("$root/resources/fractions_pack.zip", it.dataString)
        }
    }

    @Test
    fun rowsSayBuyOrOpenAndRefreshOnReturn() {
        val me = learner("+256700170007")
        val search = launch(TeacherResourcesSearchActivity::class.java)
        search.type(R.id.search_text, "fractions")
        search.click(R.id.search_button)
        val row = search.rows(R.id.rv_resource_search, 2).titled("Fractions Worksheet Pack")
        assertEquals("Buy @ UGX 1500", row.label(R.id.button_pay))
        row.performClick()
        // A row tap starts the preview for a result. .intent throws if no such start was recorded.
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(ResourcePreviewActivity::class.java.name, opened.opens())
        // The payment is recorded on the server before the preview returns.
        server.markResourcePaid(me, 7)
        // Returning RESULT_OK makes the search reload, so the row's label changes from the price
        // to Open once the new data arrives.
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, Intent())
        idleUntil { search.rows(R.id.rv_resource_search, 2).titled("Fractions Worksheet Pack").label(R.id.button_pay) == "Open" }
    }
}
