/*
 * Drives MainActivity under Robolectric against the test server. Each test signs in or registers a
 * user, builds the activity and waits until its recycler has rows, then reads the summary row, the
 * purchase rows and the footer, or presses each navigation entry. Money moves between accounts
 * through transfer forms posted over HTTP from outside the app, so the balance and history the
 * screen should show are known in advance. The file-level helpers are internal, so other tests in
 * this module can use them.
 */
package hu.telranor.customer.android.activity

import android.app.Activity
import android.graphics.Bitmap
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hu.telranor.customer.android.widget.MainPageSummaryRowItem
import hu.telranor.customer.android.widget.MainPageSummaryView

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.view_main_page_row.view.*
import kotlinx.android.synthetic.main.view_main_page_summary.view.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.registerNewUser
import testsupport.server
import testsupport.settle
import testsupport.signIn
import testsupport.waitUntil

/** Every text the screen shows, snackbars included. */
internal fun shownTexts(activity: Activity): List<String> {
    // Walks the tree depth first in child order. A view that is not VISIBLE drops its whole
    // subtree. The TextView branch is checked before ViewGroup, so buttons and edit fields count
    // as text too.
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    return texts(activity.window.decorView)
}

internal fun waitForText(activity: Activity, text: String) = waitUntil { text in shownTexts(activity) }

/**
 * Robolectric queues every started intent, and this takes the oldest one off the queue. Each check
 * therefore reads the activity started by the action just before it. It returns null when nothing
 * was started, which makes the callers' component!! throw.
 */
internal fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

internal const val anna = "anna.kovacs@example.com"

/** Posts a form straight to the stand-in server, as another device would. */
internal fun post(endpoint: String, form: String) {
    // The form goes straight over HTTP, past the app's own services, so the app only sees the
    // change when it reloads.
    val connection = URL(server.url() + endpoint).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.use { it.write(form.toByteArray()) }
    // Reading the body also throws an IOException when the server answers with an error status. So
    // a refused transfer fails the test, and so does a body without "return":true.
    assertTrue(connection.inputStream.reader().readText().contains("\"return\":true"))
}

internal const val annaAccount = "user_id=1001&auth_code=auth-anna-1001"

/** The signed-in user's credentials, as the app sends them. */
internal fun signedInAccount() =
        "user_id=${app.preferences.getString("gostore.user.user_id", "")}&auth_code=${app.preferences.getString("gostore.user.access_token", "")}"

/**
 * Takes the first run of 16 consecutive digits from the stored card number. If the preference is
 * missing or holds no such run, a !! throws.
 */
internal fun signedInCard() = Regex("\\d{16}").find(app.preferences.getString("card.number", "")!!)!!.value

/**
 * Always sends pin=1234, so a transfer only succeeds from a sender whose PIN that is.
 */
internal fun send(from: String, amount: Long, card: String) =
        post("customeraccepttransfermoney", "$from&pin=1234&amount=$amount&destination_account=$card")

/**
 * The 2400dp-tall screen lets the recycler lay out every row at once. The footer helper relies on
 * this: the last laid-out child is the footer only when all rows fit.
 */
@RunWith(GostoreTestRunner::class)
@Config(qualifiers = "h2400dp")
class MainActivityTest {

    // Lazy, so one controller, and so one activity, serves a whole test. JUnit makes a new
    // instance per test, so tests never share it. The pause and resume in the history test act on
    // the activity launchMain returned.
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java) }

    private fun launchMain(): MainActivity {
        val main = controller.setup().get()
        // setup() has already run create, start and resume. This wait covers the asynchronous load
        // and ends once the loading view is gone and at least one row is laid out.
        waitUntil { main.loadingView.visibility == View.GONE && main.mainRecyclerView.childCount > 0 }
        return main
    }

    private val MainActivity.summary get() = mainRecyclerView.getChildAt(0) as MainPageSummaryView

    private val MainActivity.footer get() = mainRecyclerView.getChildAt(mainRecyclerView.childCount - 1) as MainPageSummaryRowItem

    // The first header view's email field. The tests expect it to hold the user's name when the
    // user has one, and the email for a fresh user.
    private val MainActivity.headerText get() = (navView.getHeaderView(0).findViewById(R.id.emailText) as TextView).text.toString()

    @Test
    fun dashboardShowsBalanceAndLastPurchasesAndOpensTheScreens() {
        signIn(anna, "1234")
        val main = launchMain()
        assertEquals(server.balance(anna).toString(), main.summary.balanceText.text.toString())
        assertEquals(View.GONE, main.summary.bonusLayout.visibility)
        assertEquals(View.VISIBLE, main.summary.lastPurchasesTitle.visibility)
        // Besides the purchases, the adapter holds the summary row and the footer. Subtracting 2
        // leaves the purchase count, which must lie between 3 and 10.
        assertTrue(main.mainRecyclerView.adapter!!.itemCount - 2 in 3..10)
        waitUntil { main.headerText == "Kovács Anna" }

        // Each menu entry must start its own screen. nextStarted pops one intent per entry, so a
        // missing or extra start shows up as a mismatch.
        listOf(R.id.qr_code to QrCodeActivity::class.java, R.id.stores to StoresActivity::class.java,
                R.id.balance to BalanceActivity::class.java, R.id.transfer to TransferActivity::class.java,
                R.id.loyalty_card to LoyaltyCardsActivity::class.java, R.id.profile to ProfileActivity::class.java,
                R.id.information to InformationActivity::class.java).forEach { (id, screen) ->
            main.navView.menu.performIdentifierAction(id, 0)
            assertEquals(screen.name, nextStarted().component!!.className)
        }
        listOf(main.summary.qrCodeButton to QrCodeActivity::class.java, main.summary.storesButton to StoresActivity::class.java,
                main.summary.cardsButton to LoyaltyCardsActivity::class.java, main.summary.balanceButton to BalanceActivity::class.java,
                main.summary.infoButton to InformationActivity::class.java).forEach { (button, screen) ->
            button.performClick()
            assertEquals(screen.name, nextStarted().component!!.className)
        }
        main.toolbar.menu.performIdentifierAction(R.id.qr_code, 0)
        assertEquals(QrCodeActivity::class.java.name, nextStarted().component!!.className)

        // The footer's more button must open the balance screen with the monthly view requested
        // through the boolean extra.
        main.footer.moreButton.performClick()
        val more = nextStarted()
        assertEquals(BalanceActivity::class.java.name, more.component!!.className)
        assertTrue(more.getBooleanExtra(BalanceActivity.monthlyOpenExtra, false))
    }

    @Test
    fun onlyEmployeesSeeTheRemainingCredit() {
        signIn("bela.nagy@example.com", "4321")
        // The remaining credit is shown to this employee account, while the dashboard test checks
        // that bonusLayout stays hidden for annaAccount's user.
        assertEquals("500 Ft", launchMain().summary.bonusText.text.toString())
    }

    @Test
    fun emptyHistoryThenRefreshShowsTheLastTenNewestFirstAndResumeReloads() {
        // The first registered user becomes the sender. annaAccount funds that user with 1300,
        // then the second registration switches the app to the receiving user, whose history
        // starts empty.
        registerNewUser()
        val sender = signedInAccount()
        send(annaAccount, 1300, signedInCard())
        val email = registerNewUser()
        val main = launchMain()
        // A brand-new account must show a zero balance, only the summary and footer rows, no
        // purchases title, no more button and no empty-history error.
        assertEquals("0", main.summary.balanceText.text.toString())
        assertEquals(2, main.mainRecyclerView.adapter!!.itemCount)
        assertEquals(View.GONE, main.summary.lastPurchasesTitle.visibility)
        assertEquals(View.GONE, main.footer.moreButton.visibility)
        assertFalse(main.getString(R.string.error_no_entry) in shownTexts(main))
        assertEquals(email, main.headerText)

        (100L..110L).forEach { send(sender, it, signedInCard()) }
        // setRefreshing does not notify the listener, so the private mListener field is read by
        // reflection and its onRefresh is called, as a swipe would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(main.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { main.summary.balanceText.text == "1155" }
        // 12 items are the summary, the footer and 10 purchases: only the ten newest of the eleven
        // transfers are listed.
        assertEquals(12, main.mainRecyclerView.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.summary.lastPurchasesTitle.visibility)
        // Newest first, 110 down to 101, so the oldest transfer of 100 is left out. Filtering on
        // the prefix drops the other texts. The depth-first order of shownTexts follows the row
        // order.
        assertEquals((110 downTo 101).map { "Átutalás: +$it Ft" }, shownTexts(main).filter { it.startsWith("Átutalás") })

        // One more transfer of 100, then pause and resume with no refresh call. The balance must
        // reach 1155 + 100 = 1255, which shows that resuming reloads the data.
        send(sender, 100, signedInCard())
        controller.pause().resume()
        waitUntil { main.summary.balanceText.text == "1255" }

        val image = main.navView.getHeaderView(0).findViewById(R.id.profileImage) as ImageView
        // Saves an 8 by 8 bitmap through the service and blocks until it is done. The drawer
        // header must then load the picture on its own.
        main.userService.saveProfilePicture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).toBlocking().first()
        // Picasso batches its results for 200 ms of the (paused) clock
        settle(200) { image.drawable?.javaClass?.simpleName == "PicassoDrawable" }
    }
}
