/*
 * Drives the app's wallet, payment, affiliate and teacher screens under Robolectric, against a
 * test server whose rows WalletsTestBank inserts, updates, funds and reads back. Each test creates
 * people through sign-up and reshapes their server rows. Where the app must see those changes, it
 * signs in again so the stored person matches. It then builds activities, clicks views and waits
 * with idleUntil for the lists, toasts or dialogs that the asynchronous server calls produce.
 * Helpers lay lists out on a tall fixed frame to reach any row, find dialogs through ShadowDialog,
 * and pop started intents from each activity's shadow queue. Assertions check both what the screen
 * shows and the balances or rows left on the server.
 */
package com.mirenor.android

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirenor.android.helper.PrimePaymentHelper
import com.mirenor.android.ui.HomeActivity
import com.mirenor.android.ui.home.SubjectActivity
import com.mirenor.android.ui.home.affiliate.AffiliateActivity
import com.mirenor.android.ui.home.affiliate.AffilitateLevelActivity
import com.mirenor.android.ui.home.teacher.TeacherActivity
import com.mirenor.android.ui.home.wallet.ExpertWalletActivity
import com.mirenor.android.ui.home.wallet.PaymentsActivity
import com.mirenor.android.ui.home.wallet.ResourceWalletActivity
import com.mirenor.android.ui.home.wallet.WalletActivity
import com.mirenor.android.ui.home.wallet.WalletListActivity
import com.mirenor.android.ui.home.wallet.WalletTopUpActivity
import com.mirenor.android.ui.home.wallet.WalletTransferActivity
import com.mirenor.android.ui.home.wallet.WalletTransferToMainActivity
import com.mirenor.android.ui.home.wallet.WalletWithdrawActivity
import com.flutterwave.raveandroid.RavePayActivity
import com.mirenor.server.WalletsTestBank
import com.tiper.MaterialSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Builds on AppTest for signUp, signIn, prefs, server, idleUntil, type and click.
 */
@RunWith(RobolectricTestRunner::class)
class WalletsTest : AppTest() {
    /**
     * Read again on each use, so it always names the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Signs up a new person (a learner); with type, the server makes them that type and they sign in again. */
    private fun person(phone: String, type: String? = null): Int {
        // Sign-up finishes asynchronously, so the wait for the stored person is what makes the
        // non-null read on the next line hold.
        signUp(phone).also { idleUntil { prefs.user_2 != null } }
        val id = prefs.user_2!!.id
        // Changes only the server row; the person stored in prefs keeps the type it got at sign-up
        // until refresh signs in again.
        if (type != null) WalletsTestBank.update(server, "people", id, "person_type", type)
        // Clears the starts and toasts so a test's later checks see only what its own clicks
        // caused.
        forgetStarts()
        return id
    }

    /** Forgets the screens and toasts that signing up or in left behind. */
    private fun forgetStarts() {
        // Each read of nextStartedActivity pops one plain start, so the loop empties that queue;
        // starts made for a result sit in another queue, which awaitStarted skips through.
        while (shadowOf(app).nextStartedActivity != null) continue
        // After the reset, toast() returns null until a new toast shows, which lets tests wait on
        // toast() != null.
        ShadowToast.reset()
    }

    /** Signs in again, so the stored person carries what the server holds now (wallet, affiliate, coupons). */
    private fun refresh(phone: String) {
        // Signs in with the same phone and a fixed password, then clears what signing in started.
        signIn(phone, "secret").also { idleUntil { prefs.user_2 != null } }
        forgetStarts()
    }

    /** Opens home, as the launcher does, until the app settings and terms are stored. */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also {
        // Tests that need stored settings, such as the minimum top-up checks, call this first.
        idleUntil { !prefs.getAppSettings().isNullOrEmpty() && !prefs.terms_2.isNullOrEmpty() }
    }

    /**
     * setClass replaces whatever component the intent named, so an intent popped from another
     * screen's start can be replayed here with its extras; setup runs create, start and resume.
     */
    private inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    /**
     * Fails the test with a null error if the id is not in this screen.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /** A row of a list, laid out on a tall screen so that every row exists. */
    private fun RecyclerView.row(i: Int): View {
        // A width of 1080 and a height of 20000 are both EXACTLY, so every row gets bound; without
        // this, rows off-screen or rows added before the first layout have no view holder, and the
        // !! below fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Zero while no adapter is set, so idleUntil can poll a list before its data arrives.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Every text a view shows. */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> listOf()
    }

    /** The last dialog on screen that holds a view with id (or any text, without one). */
    private fun dialog(id: Int = 0): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (id == 0 || it.findViewById<View>(id) != null) }

    /**
     * Walks every shown dialog that is still showing, gathers all its texts and matches by
     * substring, so "Transfer Failed (201)" is found whether it sits in a title or a message.
     */
    private fun dialogShowing(text: String) = ShadowDialog.getShownDialogs().any { d -> d.isShowing && texts(d.window!!.decorView).any { it.contains(text) } }

    /**
     * Both fail the test at once if the dialog lacks the id.
     */
    private fun Dialog.v(id: Int) = findViewById<View>(id)!!
    private fun Dialog.tv(id: Int) = findViewById<TextView>(id)!!

    /** An affiliate row with nothing earned yet: its id. */
    private fun affiliate(person: Int, coupon: String, parent: Int? = null) = WalletsTestBank.insert(server, "affiliates", "person_id", person,
        "parent_id", parent, "total", 0, "balance", 0, "pin", null, "own_total", 0, "total_earned_today", 0, "coupon", coupon)

    /**
     * Null when no toast has shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Gives false rather than failing when there is no toast yet, so it can be polled.
     */
    private fun toastSays(text: String) = toast()?.contains(text) == true

    /**
     * Pops the next plain start, so each call returns a different start or null.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * Reads the named wallet on the server, the main one unless told otherwise.
     */
    private fun balance(id: Int, type: String = "main") = WalletsTestBank.balance(server, id, type)

    @Test
    fun walletsListShowsEachWalletAndOpensItsScreen() {
        // A teacher, so the wallet screens allow withdrawing; the later rows are read by the
        // screens from the server.
        val id = person("+256700160001", "teacher")
        refresh("+256700160001")
        affiliate(id, "WLA01")
        WalletsTestBank.insert(server, "teacher_requests", "person_id", id, "email", "t@example.com", "status", "approved", "balance", 0, "pin", null, "comment", null)
        WalletsTestBank.insert(server, "expert_users", "person_id", id, "balance", 0, "pin", null)
        WalletsTestBank.insert(server, "resource_wallets", "person_id", id, "balance", 0, "pin", "", "status", "active", "total", 0, "own_total", 0, "total_earned_today", 0)
        // Distinct amounts, 2500, 700 and 300, let each screen's balance show which wallet it
        // loaded.
        WalletsTestBank.give(server, id, "main", 2500)
        WalletsTestBank.give(server, id, "expert", 700)
        WalletsTestBank.give(server, id, "resource", 300)

        // Quick link 5 on home opens the wallet list.
        val links = home().list(R.id.rv_quick_links)
        // Quick links load asynchronously; the row lookup below needs the list filled.
        idleUntil { links.count() > 0 }
        links.row(3).performClick()
        // The list's context is the home activity, so its shadow holds the start the click made.
        val opened = shadowOf(links.context as Activity).nextStartedActivity
        assertEquals(WalletListActivity::class.java.name, opened.component?.className)

        val list = launch<WalletListActivity>(opened)
        val rows = list.list(R.id.rv_wallets)
        // Five rows: general, affiliate, teacher, expert and resource, in the order the loop below
        // asserts.
        idleUntil { rows.count() == 5 }
        assertEquals("GENERAL WALLET", rows.row(0).text(R.id.type))
        assertEquals("UGX 2500", rows.row(0).text(R.id.balance))
        // Each click starts a screen for a result; popping after each click keeps the intents in
        // row order.
        val screens = (0 until 5).map {
            rows.row(it).performClick()
            shadowOf(list).nextStartedActivityForResult.intent
        }
        assertEquals(listOf(WalletActivity::class.java, AffiliateActivity::class.java, TeacherActivity::class.java, ExpertWalletActivity::class.java,
            ResourceWalletActivity::class.java).map { it.name }, screens.map { it.component?.className })

        val wallet = launch<WalletActivity>(screens[0])
        // Waiting for the one transaction row also gives the balance text time to fill.
        idleUntil { wallet.list(R.id.rv_wallet_transaction).count() == 1 }
        assertEquals("UGX 2500", wallet.text(R.id.walletBalance))
        assertEquals("My-ID: $id", wallet.text(R.id.my_id))
        wallet.click(R.id.withdraw)
        // The withdraw screen receives the balance as a bare string, without the currency.
        assertEquals("2500", shadowOf(wallet).nextStartedActivity.getStringExtra("balance"))

        val expert = launch<ExpertWalletActivity>(screens[3])
        idleUntil { expert.list(R.id.rv_wallet_transaction).count() == 1 }
        assertEquals("UGX 700", expert.text(R.id.walletBalance))

        // Inserted after the list, before the resource screen opens, so that screen's list finds
        // exactly this row.
        WalletsTestBank.insert(server, "resources", "person_id", id, "title", "My Notes", "summary", "Notes", "description", "Notes", "author", "Ann",
            "level", "primary", "format", "document_pdf", "amount", 0, "file_size", 10, "picture", null, "file_name", null, "guide", null,
            "resource_category_id", null, "resource_sub_category_id", null, "level_class_id", 10, "subject_division_id", 1, "term_id", 1, "magic_exam", false)
        val resources = launch<ResourceWalletActivity>(screens[4])
        idleUntil { resources.list(R.id.rv_resource).count() == 1 }
        assertEquals("UGX 300", resources.text(R.id.walletBalance))
    }

    @Test
    fun topUpBelowTheMinimumIsRefusedAndACashTopUpEndsUnpaid() {
        // A learner with an empty main wallet.
        val id = person("+256700160002")
        home()
        val topUp = launch<WalletTopUpActivity>()
        // 500 is under the 1000 minimum: the screen refuses with a toast and starts nothing.
        topUp.type(R.id.amount, "500")
        topUp.click(R.id.button_top_up)
        assertEquals("You cannot Top Up an amount that is less than Sh. 1000.0", toast())
        assertNull(shadowOf(topUp).nextStartedActivity)

        topUp.type(R.id.amount, "2000")
        topUp.click(R.id.button_top_up)
        // Skips other starts made for a result until the payment screen appears.
        val pay = awaitStarted(topUp, RavePayActivity::class.java)
        // The server records the top-up as initiated before any payment is made.
        assertEquals("initiated", WalletsTestBank.field(server, "transactions", "status", "person_id", id, "item", "Wallet Top-up"))
        // The payment screen is built from the intent the top-up screen sent and is cancelled by
        // its own button; its result is then handed back to the top-up screen.
        val rave = Robolectric.buildActivity(RavePayActivity::class.java, pay).setup().get()
        (rave.window.decorView as ViewGroup).let { root -> findButton(root, "Cancel")!!.performClick() }
        assertTrue(rave.isFinishing)
        shadowOf(topUp).receiveResult(pay, shadowOf(rave).resultCode, shadowOf(rave).resultIntent)
        // The cancelled result turns the server transaction to cancelled; the balance stays 0 and
        // the top-up screen stays open.
        idleUntil { WalletsTestBank.field(server, "transactions", "status", "person_id", id, "item", "Wallet Top-up") == "cancelled" }
        idleUntil { toastSays("Cancel") }
        assertEquals(0, balance(id))
        assertTrue(!topUp.isFinishing)
    }

    /** Waits for a screen of class cls started for a result (passing over those that signing in started). */
    private fun awaitStarted(a: Activity, cls: Class<*>): Intent {
        // Each idle step pops for-result starts until one matches; the sequence ends at the first
        // null, and the intents popped before the match are dropped.
        var found: Intent? = null
        idleUntil {
            found = generateSequence { shadowOf(a).nextStartedActivityForResult }.map { it.intent }.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        return found!!
    }

    /**
     * Depth-first, in child order, by exact text, so it returns the first view whose text equals
     * the label.
     */
    private fun findButton(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findButton(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun transferMovesMoneyOnlyWithABalance() {
        // The sender signs up last, so it is the person in prefs and the one the transfer screen
        // sends from.
        val receiver = person("+256700160003")
        val sender = person("+256700160004")
        val transfer = launch<WalletTransferActivity>()
        transfer.type(R.id.amount, "1500")
        transfer.type(R.id.receiver_wallet_id, "$receiver")
        transfer.click(R.id.send)
        // The refusal comes back from the server, so the test waits for it before reading it.
        idleUntil { toast() != null }
        assertEquals("Your wallet balance is not enough", toast())
        assertTrue(!transfer.isFinishing)

        // The fields are still filled, so the second send reuses them: 5000 − 1500 leaves 3500,
        // and the receiver gets 1500.
        WalletsTestBank.give(server, sender, "main", 5000)
        transfer.click(R.id.send)
        idleUntil { transfer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).resultCode)
        assertEquals(3500, balance(sender))
        assertEquals(1500, balance(receiver))
    }

    @Test
    fun transferToMainKeepsToTheMinimumAndTheBalance() {
        val id = person("+256700160005", "teacher")
        home()
        affiliate(id, "WLA05")
        // The helper text comes from the "balance" extra, "0" here, not from the server.
        val intent = Intent().putExtra("type", "affiliate").putExtra("balance", "0")
        val toMain = launch<WalletTransferToMainActivity>(intent)
        assertEquals("Out of UGX 0", toMain.text(R.id.amount_helper))
        toMain.type(R.id.amount, "500")
        toMain.click(R.id.button_top_up)
        // The same 1000 minimum as top-up applies before any server call.
        assertEquals("You cannot Top Up an amount that is less than Sh. 1000.0", toast())
        toMain.type(R.id.amount, "2000")
        toMain.click(R.id.button_top_up)
        // With an empty affiliate wallet the server refuses, and the screen shows its failure
        // dialog.
        idleUntil { dialogShowing("Transfer Failed (201)") }
        assertTrue(dialogShowing("Your affiliate balance is not enough"))
        dialog()!!.dismiss()

        // With 3000 in the affiliate wallet, moving 2000 leaves 1000 there and puts 2000 in main.
        WalletsTestBank.give(server, id, "affiliate", 3000)
        toMain.click(R.id.button_top_up)
        idleUntil { dialogShowing("Successful") }
        assertEquals(1000, balance(id, "affiliate"))
        assertEquals(2000, balance(id))
    }

    @Test
    fun withdrawGoesToMobileMoneyOrBankOnlyWithABalance() {
        val id = person("+256700160006", "teacher")
        affiliate(id, "WLA06")
        val withdraw = launch<WalletWithdrawActivity>(Intent().putExtra("type", "affiliate").putExtra("balance", "0"))
        val to = withdraw.findViewById<MaterialSpinner>(R.id.spinnerWithdrawTo)!!
        // Position 1 shows the bank fields and hides mobile money; position 0 turns them back.
        to.selection = 1
        assertEquals(View.VISIBLE, withdraw.findViewById<View>(R.id.ctn_bank)!!.visibility)
        assertEquals(View.GONE, withdraw.findViewById<View>(R.id.ctn_mobile_money)!!.visibility)
        to.selection = 0
        assertEquals(View.VISIBLE, withdraw.findViewById<View>(R.id.ctn_mobile_money)!!.visibility)
        withdraw.type(R.id.amount, "1000")
        withdraw.type(R.id.mobile_number, "+256700160006")
        withdraw.type(R.id.mobile_names, "Ann Learner")
        withdraw.click(R.id.button_submit)
        // The server refuses while the affiliate wallet is empty.
        idleUntil { dialogShowing("Withdraw Failed (201)") }
        assertTrue(dialogShowing("Your balance is not enough"))
        dialog()!!.dismiss()

        // With 1500 available, withdrawing 1000 leaves 500, and the withdrawal row keeps the
        // method and number.
        WalletsTestBank.give(server, id, "affiliate", 1500)
        withdraw.click(R.id.button_submit)
        idleUntil { dialogShowing("Withdraw Request Submitted") }
        assertEquals(500, balance(id, "affiliate"))
        assertEquals("mobile_money", WalletsTestBank.field(server, "withdrawals", "method", "person_id", id))
        assertEquals("+256700160006", WalletsTestBank.field(server, "withdrawals", "mobile_number", "person_id", id))
    }

    @Test
    fun learnersGetNoWithdrawOrTransferOut() {
        person("+256700160007")
        // Learners get a toast and no screen; only the last toast text is checked at the end.
        val wallet = launch<WalletActivity>()
        wallet.click(R.id.withdraw)
        assertEquals("Learners cannot withdraw Money", toast())
        assertNull(shadowOf(wallet).nextStartedActivity)
        val affiliate = launch<AffiliateActivity>()
        affiliate.click(R.id.withdraw)
        affiliate.click(R.id.transfer)
        assertNull(shadowOf(affiliate).nextStartedActivity)
        val teacher = launch<TeacherActivity>()
        teacher.click(R.id.withdraw)
        teacher.click(R.id.transfer)
        assertNull(shadowOf(teacher).nextStartedActivity)
        assertEquals("Learners cannot withdraw Money", toast())
    }

    @Test
    fun paymentsOfThePersonShowFromTheAccountTab() {
        val id = person("+256700160008")
        // One debit of 5000 from the wallet, which should be the only row in the history.
        WalletsTestBank.insert(server, "payments", "person_id", id, "payment_item", "Topic", "item_id", 1, "amount_paid", 5000, "coupon", null,
            "payment_source", "wallet", "expiry_date", null, "extras", null, "transaction_type", "debit")
        val home = home()
        // Switching tabs loads the account page asynchronously, so the button is waited for.
        home.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_account
        idleUntil { home.findViewById<View>(R.id.button_my_payment_history) != null }
        home.click(R.id.button_my_payment_history)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(PaymentsActivity::class.java.name, opened.component?.className)
        val payments = launch<PaymentsActivity>(opened)
        val rows = payments.list(R.id.rv_wallet_transaction)
        idleUntil { rows.count() == 1 }
        assertEquals("UGX 5000", rows.row(0).text(R.id.amount))
        assertEquals("Topic", rows.row(0).text(R.id.title))
        assertEquals("wallet", rows.row(0).text(R.id.payment_source))
    }

    /** A person of class P7 (whose topic "Fractions" has a price), signed in again with what the server holds. */
    private fun p7Learner(phone: String): Int {
        val id = person(phone)
        // The class is set on the server, and the sign-in that follows brings it into prefs.
        WalletsTestBank.update(server, "people", id, "class_id", 10)
        refresh(phone)
        return id
    }

    /** The subject screen of "Numbers", as the subject list opens it; returns it with the pay button of "Fractions". */
    private fun numbers(): Pair<SubjectActivity, () -> View> {
        // The screen reads its division from a JSON string extra.
        val subject = launch<SubjectActivity>(Intent().putExtra("subject_division", """{"id":1,"name":"Numbers","subject_id":1}"""))
        val topics = subject.list(R.id.rv_topics)
        idleUntil { topics.count() > 0 }
        // Returns a lambda, not the view, so each call lays the list out again and finds the
        // button as it is now, for example after its text changes to "Topic Already Bought".
        return subject to { topics.row(0).findViewById<View>(R.id.button_pay)!! }
    }

    @Test
    fun paymentDialogChecksTheCouponAndOpensTheTopicOnlyAfterThePaymentEvent() {
        // The owner's affiliate row holds coupon WLC09; the learner signs up last, so it is the
        // stored person.
        val owner = person("+256700160009")
        affiliate(owner, "WLC09")
        val id = p7Learner("+256700160010")
        home()
        val (subject, pay) = numbers()
        assertEquals("Buy at UGX 5,000", (pay() as TextView).text.toString())
        pay().performClick()
        val d = dialog(R.id.coupon)!!
        assertEquals("Topic Payment", d.tv(R.id.heading).text.toString())
        assertEquals("UGX 5000.0", d.tv(R.id.amount).text.toString())

        // Setting the text alone sets off the check; no button is pressed.
        d.tv(R.id.coupon).text = "ZZZZZ"
        idleUntil { toast() != null }
        assertEquals("This coupon is not valid", toast())
        assertEquals(View.GONE, d.v(R.id.amount_discounted).visibility)
        d.tv(R.id.coupon).text = "WLC09"
        idleUntil { d.v(R.id.amount_discounted).visibility == View.VISIBLE }
        // With the coupon, the 5000 price shows as 4500.
        assertEquals("UGX 4500.0", d.tv(R.id.amount_discounted).text.toString())
        assertEquals(View.VISIBLE, d.v(R.id.coupon_discount).visibility)

        // Cash: the FlutterWave stand-in never pays.
        d.v(R.id.pay_using_cash).performClick()
        d.v(R.id.button_continue).performClick()
        val rave = awaitStarted(subject, RavePayActivity::class.java)
        // Hands back a cancelled result, so the cash transaction is marked cancelled on the
        // server.
        shadowOf(subject).receiveResult(rave, RavePayActivity.RESULT_CANCELLED, Intent().putExtra("response", """{"status":"cancelled"}"""))
        idleUntil { WalletsTestBank.field(server, "transactions", "status", "person_id", id, "payment_type", "cash") == "cancelled" }

        // Wallet: refused without the balance.
        d.v(R.id.pay_using_wallet).performClick()
        d.v(R.id.button_continue).performClick()
        idleUntil { ShadowToast.showedToast("Your wallet balance is not enough") }
        assertEquals("Buy at UGX 5,000", (pay() as TextView).text.toString())

        // With 10000 in the wallet, paying 4500 leaves 5500, and the payment row keeps the
        // discounted amount and the coupon.
        WalletsTestBank.give(server, id, "main", 10000)
        d.v(R.id.button_continue).performClick()
        // The wait-for-payment dialog shows until the payment event comes; the topic then opens.
        val helper = SubjectActivity::class.java.getDeclaredField("primePaymentHelper").apply { isAccessible = true }.get(subject) as PrimePaymentHelper
        // The helper's dialog is read from a private field by reflection; the waits check that it
        // appears, that the topic then shows as bought, and that the dialog then closes.
        idleUntil { helper.d != null }
        idleUntil { (pay() as TextView).text.toString() == "Topic Already Bought" }
        idleUntil { !helper.d!!.isShowing }
        assertEquals(5500, balance(id))
        assertEquals("4500", WalletsTestBank.field(server, "payments", "amount_paid", "person_id", id, "payment_item", "Topic"))
        assertEquals("WLC09", WalletsTestBank.field(server, "payments", "coupon", "person_id", id, "payment_item", "Topic"))
        assertTrue(!d.isShowing)
    }

    @Test
    fun anActivePermanentCouponFillsItselfInAnExpiredOneDoesNot() {
        val owner = person("+256700160011")
        val affiliate = affiliate(owner, "WLC11")
        val id = p7Learner("+256700160012")
        // An active coupon tied to this learner that expires 30 days from today.
        val coupon = WalletsTestBank.insert(server, "permanent_coupons", "person_id", id, "affiliate_id", affiliate, "affiliate_person_id", owner,
            "coupon", "WLC11", "status", "active", "activated_on", "2026-01-01", "expires_on", java.time.LocalDate.now().plusDays(30).toString(),
            "amount_in_transactions", 0, "no_of_transactions", 0)
        // Signing in again brings the coupon into the stored person; the dialog then fills it in
        // and prices at 4500.
        refresh("+256700160012")
        home()
        val (_, pay) = numbers()
        pay().performClick()
        val d = dialog(R.id.coupon)!!
        assertEquals("WLC11", d.tv(R.id.coupon).text.toString())
        idleUntil { d.v(R.id.amount_discounted).visibility == View.VISIBLE }
        assertEquals("Pay UGX 4500.0", d.tv(R.id.button_continue).text.toString())
        d.dismiss()

        // Moving the expiry two days into the past and signing in again leaves the coupon field
        // empty and the full 5000 price.
        WalletsTestBank.update(server, "permanent_coupons", coupon, "expires_on", java.time.LocalDate.now().minusDays(2).toString())
        refresh("+256700160012")
        val (_, pay2) = numbers()
        pay2().performClick()
        val d2 = dialog(R.id.coupon)!!
        assertEquals("", d2.tv(R.id.coupon).text.toString())
        assertEquals("Pay UGX 5000.0", d2.tv(R.id.button_continue).text.toString())
    }

    @Test
    fun affiliateShowsItsTotalsTreeAndCouponsAndRemovesOne() {
        val id = person("+256700160013", "teacher")
        // Totals of 12000, balance 4000 and 1000 earned today, which the screen shows below.
        val mine = WalletsTestBank.insert(server, "affiliates", "person_id", id, "parent_id", null, "total", 12000, "balance", 4000, "pin", null,
            "own_total", 0, "total_earned_today", 1000, "coupon", "WLA13")
        // Three children under this affiliate; the phone of each is built from its number in the
        // range.
        val kids = (14..16).map {
            val kid = person("+2567001600$it")
            kid to affiliate(kid, "WLK$it", id)
        }
        // The first one has an affiliate of its own.
        affiliate(person("+256700160019"), "WLG19", kids[0].first)
        // A pending coupon with 25000 over 5 transactions, shown below as a sum and two progress
        // bars.
        WalletsTestBank.insert(server, "permanent_coupons", "person_id", kids[1].first, "affiliate_id", mine, "affiliate_person_id", id,
            "coupon", "WLA13", "status", "pending", "activated_on", null, "expires_on", null, "amount_in_transactions", 25000, "no_of_transactions", 5)
        // The children signed up after the teacher, so signing in again puts the teacher back in
        // prefs.
        refresh("+256700160013")
        home()

        val affiliate = launch<AffiliateActivity>()
        // Both lists and the totals load separately; the waits cover all three.
        idleUntil { affiliate.list(R.id.rv_my_tree).count() == 3 && affiliate.list(R.id.rv_permanent_coupon).count() == 1 }
        idleUntil { affiliate.findViewById<View>(R.id.progressBarAffiliate)!!.visibility == View.GONE }
        assertEquals("UGX 12000", affiliate.text(R.id.amount))
        assertEquals("UGX 4000", affiliate.text(R.id.balance))
        assertEquals("UGX 1000", affiliate.text(R.id.total_earned_today))
        assertEquals("WLA13", affiliate.text(R.id.coupon_code))
        assertEquals("$id", affiliate.text(R.id.my_id))
        // Three children out of the ten the screen allows.
        assertEquals("(3/10)", affiliate.text(R.id.people_added))
        affiliate.click(R.id.my_id_ctn)
        // Clicking the id, then the coupon, copies each to the clipboard in turn.
        assertEquals("$id", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        affiliate.click(R.id.coupon_ctn)
        assertEquals("WLA13", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())

        val tree = affiliate.list(R.id.rv_my_tree)
        // "1" is the grandchild added under the first child.
        assertEquals("1", tree.row(0).text(R.id.people_added))
        val coupon = affiliate.list(R.id.rv_permanent_coupon).row(0)
        assertEquals("Amt Sum: UGX 25000", coupon.text(R.id.amount_in_transactions))
        // Both bars read 50 for 25000 and 5 transactions.
        assertEquals(50, coupon.findViewById<android.widget.SeekBar>(R.id.seekbar_amount_in_transactions)!!.progress)
        assertEquals(50, coupon.findViewById<android.widget.SeekBar>(R.id.seekbar_number_of_transactions)!!.progress)

        // Open the first one's level.
        tree.row(0).performClick()
        // The level screen lists the first child's own affiliate, the one grandchild.
        val level = shadowOf(affiliate).nextStartedActivity
        assertEquals(AffilitateLevelActivity::class.java.name, level.component?.className)
        val levelScreen = launch<AffilitateLevelActivity>(level)
        idleUntil { levelScreen.list(R.id.rv_my_tree).count() == 1 }
        assertEquals("Learner's Affiliates", levelScreen.text(R.id.title))

        // Remove the second one.
        tree.row(1).findViewById<View>(R.id.button_remove)!!.performClick()
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the row leaves the list and the child's parent link is cleared on the
        // server.
        idleUntil { tree.count() == 2 }
        assertNull(WalletsTestBank.field(server, "affiliates", "parent_id", "id", kids[1].second))

        // Withdraw and transfer to main work on the affiliate wallet.
        affiliate.click(R.id.withdraw)
        // Withdraw gets the affiliate type and the 4000 balance as strings; transfer to main gets
        // the type.
        val w = shadowOf(affiliate).nextStartedActivity
        assertEquals(WalletWithdrawActivity::class.java.name, w.component?.className)
        assertEquals("affiliate", w.getStringExtra("type"))
        assertEquals("4000", w.getStringExtra("balance"))
        affiliate.click(R.id.transfer)
        val t = shadowOf(affiliate).nextStartedActivityForResult.intent
        assertEquals(WalletTransferToMainActivity::class.java.name, t.component?.className)
        assertEquals("affiliate", t.getStringExtra("type"))
    }

    /** A new teacher, approved, signed in again. */
    private fun teacher(phone: String): Int {
        // An approved teacher request is stored, then the person signs in again so prefs carries
        // the teacher type.
        val id = person(phone, "teacher")
        WalletsTestBank.insert(server, "teacher_requests", "person_id", id, "email", "t@example.com", "status", "approved", "balance", 0, "pin", null, "comment", null)
        refresh(phone)
        return id
    }

    @Test
    fun teacherHomeShowsLessonsEarningsAndOpensWithdrawTransferAndAddLesson() {
        val id = teacher("+256700160017")
        // One approved lesson with two plays, one unpaid and one paid, and one rating.
        val lesson = WalletsTestBank.insert(server, "lessons", "topic_id", 1, "position", 9, "teacher_id", id, "title", "Halves", "description", "Half of things",
            "thumbnail", null, "video", "halves.mp4", "resolution", null, "status", "approved", "marking_guide", null)
        WalletsTestBank.insert(server, "lesson_plays", "lesson_id", lesson, "person_id", 1, "is_paid", 0, "watched_time", 10)
        WalletsTestBank.insert(server, "lesson_plays", "lesson_id", lesson, "person_id", 2, "is_paid", 1, "watched_time", 20)
        WalletsTestBank.insert(server, "lesson_ratings", "lesson_id", lesson, "person_id", 1, "comment", "Good", "rating", 4.0)
        // The same 3000 appears as total earned, balance and earned today.
        WalletsTestBank.give(server, id, "teacher", 3000)

        val home = launch<TeacherActivity>()
        val lessons = home.list(R.id.rv_lessons_continue)
        idleUntil { lessons.count() == 1 }
        assertEquals("UGX 3000", home.text(R.id.money_earned))
        assertEquals("UGX 3000", home.text(R.id.balance))
        assertEquals("UGX 3000", home.text(R.id.money_earned_today))
        assertEquals("1", home.text(R.id.lessons))
        assertEquals("2", home.text(R.id.lessonPlaysCount))
        assertEquals(1, home.list(R.id.rv_wallet_transaction).count())
        val row = lessons.row(0)
        assertEquals("Halves", row.text(R.id.title))
        assertEquals("approved", row.text(R.id.status))
        assertEquals("2 Plays", row.text(R.id.plays))
        assertTrue(row.text(R.id.rating).endsWith("Stars By 1 Users"))

        // Withdraw and transfer get the teacher type and its 3000 balance.
        home.click(R.id.withdraw)
        val w = shadowOf(home).nextStartedActivity
        assertEquals(WalletWithdrawActivity::class.java.name, w.component?.className)
        assertEquals("teacher", w.getStringExtra("type"))
        assertEquals("3000", w.getStringExtra("balance"))
        home.click(R.id.transfer)
        val t = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(WalletTransferToMainActivity::class.java.name, t.component?.className)
        assertEquals("teacher", t.getStringExtra("type"))
        home.click(R.id.add_lesson_video)
        assertEquals(AddLessonVideoActivity::class.java.name, started(home))
    }

    /** Picks position in a spinner once its list has come. */
    private fun Activity.pick(id: Int, position: Int) {
        // Spinner lists load asynchronously; selecting before the item exists would fail.
        val spinner = findViewById<MaterialSpinner>(id)!!
        // The count must exceed the position, so position 1 needs at least two items.
        idleUntil { (spinner.adapter?.count ?: 0) > position }
        spinner.selection = position
    }

    @Test
    fun addLessonVideoUploadsTheLessonWhichThenShowsOnTheTeachersHome() {
        val id = teacher("+256700160018")
        home()
        val add = launch<AddLessonVideoActivity>()
        // Saving with no thumbnail stops at the first check.
        add.click(R.id.btn_save)
        assertEquals("Thumbnail Needed", toast())

        add.pick(R.id.spinnerClass, 1)
        add.pick(R.id.spinnerTerms, 0)
        add.pick(R.id.spinnerSubjectDivision, 0)
        add.pick(R.id.spinnerTopics, 0)
        // The class, term, division and topic chosen lead to the topic titled "Fractions".
        assertEquals("Fractions", add.topic?.title)

        // The thumbnail through the image picker, the video from the gallery.
        val png = java.io.File(app.cacheDir, "thumb.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) }
        val mp4 = java.io.File(app.cacheDir, "lesson.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        add.click(R.id.btn_pick_image)
        val pickerIntent = shadowOf(add).nextStartedActivityForResult.intent
        // The picker activity starts the gallery itself; its result is fed to the picker, and the
        // picker's result is fed to the add screen, which then holds the picture file.
        val picker = Robolectric.buildActivity(com.github.dhaval2404.imagepicker.ImagePickerActivity::class.java, pickerIntent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult.intent
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(png)))
        shadowOf(add).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(add.filePicture!!.exists())
        add.click(R.id.btn_pick_video)
        val video = shadowOf(add).nextStartedActivityForResult.intent
        // The video picker asks for any video type.
        assertEquals("video/*", video.type)
        shadowOf(add).receiveResult(video, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(mp4)))
        // The video is copied off the main thread; once it is in, its preview starts.
        idleUntil { add.findViewById<com.google.android.exoplayer2.ui.StyledPlayerView>(R.id.playerView)!!.player != null }

        // Name and description are the last fields the save checks need.
        add.type(R.id.name, "Fractions on a line")
        add.type(R.id.description, "Placing fractions on the number line")
        add.click(R.id.btn_save)
        idleUntil { dialogShowing("Lesson Added") }
        // Confirming the dialog finishes the screen with RESULT_OK.
        assertEquals("Lesson uploaded, it shows once approved", toast())
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        val teacherHome = launch<TeacherActivity>()
        val lessons = teacherHome.list(R.id.rv_lessons_continue)
        idleUntil { lessons.count() == 1 }
        assertEquals("Fractions on a line", lessons.row(0).text(R.id.title))
        // A new lesson is listed as pending under its topic.
        assertEquals("pending", lessons.row(0).text(R.id.status))
        assertEquals("Fractions", lessons.row(0).text(R.id.topic))
        assertEquals("1", teacherHome.text(R.id.lessons))
        // The server keeps the uploaded file's name in the lesson row; its length of 2048 shows
        // the whole video arrived.
        assertEquals(2048, java.io.File(WalletsTestBank.file(server, "uploadedvideos", WalletsTestBank.field(server, "lessons", "video", "teacher_id", id))).length())
    }
}
