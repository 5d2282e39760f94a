/*
 * Holds the package-wide helpers used by the activity tests, together with the tests of the
 * splash, login and dashboard screens. The helpers walk a window's views depth first (all), press
 * a view by its label (click), read the latest alert dialog (popup) or the next started activity
 * (nextStarted), and sign in either through RemoteServices (oldSignIn) or through the login form
 * (dashboard). The tests run against the test server and compare the screens with server data.
 * They also check what is kept in preferences and in UserCacher between sessions. Scanned purchase
 * codes pass through QRCodeActivity and the scanner in accept, which relays every activity result
 * by hand.
 */
package org.renralor.android.gostore.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson

import hu.velvatro.gostore.views.PaymentView

import java.text.DecimalFormat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.entities.Login
import org.renralor.android.gostore.entities.Register
import org.renralor.android.gostore.entities.Store
import org.renralor.android.gostore.entities.User
import org.renralor.android.gostore.remoteservices.RemoteServices
import org.renralor.android.gostore.tools.UserCacher
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import testsupport.app
import testsupport.registerNewUser
import testsupport.server
import testsupport.waitUntil

/**
 * An account the test server already holds, used below with PIN 1234 and user id 1001.
 */
internal const val ANNA = "anna.kovacs@example.com"

/**
 * getNextStartedActivity removes the intent it returns, so each call yields the next start and
 * null once none is left.
 */
internal fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

/**
 * Parent before children, depth first, so first or last on the result follows the order of the
 * layout tree.
 */
internal fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

/**
 * Clicks the first view, in tree order, whose text equals the string resource, so buttons are
 * found without their ids.
 */
internal fun click(activity: Activity, textResId: Int) =
        all(activity.window.decorView).first { it is TextView && it.text.toString() == activity.getString(textResId) }.performClick()

internal fun popup(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

/** Signs in as RemoteServices' callers do, for screens opened from the dashboard. */
internal fun oldSignIn(email: String, pin: String) =
        app.setUser(RemoteServices(app).login(Login().apply { this.email = email; this.pin = pin }), false)

/** The login screen of MainActivity, filled in and sent; returns once the dashboard has loaded. */
internal fun dashboard(email: String, pin: String): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<EditText>(R.id.edit_email).setText(email)
    main.findViewById<EditText>(R.id.edit_pin).setText(pin)
    click(main, R.string.btn_belepes)
    waitUntil { main.loaded() }
    return main
}

/**
 * Stays false on the login layout, where the missing swipeRefresh makes the first comparison null
 * == false; the balance must also be non-empty, so an idle refresh view alone is not enough.
 */
private fun MainActivity.loaded() = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing == false &&
        findViewById<TextView>(R.id.tv_egyenleg).text.isNotEmpty()

private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Store names of the dashboard's previous-payment rows, in layout order.
 */
private fun MainActivity.rows() = all(findViewById(R.id.ll_prev_payments)).filterIsInstance<PaymentView>()
        .map { it.findViewById<TextView>(R.id.tv_bolt).text.toString() }

@RunWith(testsupport.GostoreTestRunner::class)
class MainActivityTest {

    @Test
    fun splashGoesOnForAStoredUserElseOffersLoginAndRegister() {
        // With no cached user, the register button leaves the splash open, while the login button
        // closes it.
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        splash.findViewById<Button>(R.id.registerBtnSplash).performClick()
        assertEquals(RegActivityOne::class.java.name, nextStarted())
        assertFalse(splash.isFinishing)
        splash.findViewById<Button>(R.id.loginBtnSplash).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)

        // With a cached user, a new splash finishes at once and goes straight to the dashboard.
        UserCacher.getInstance(app).cacheUser(User().apply { user_id = 1001; auth_code = "a"; email = ANNA; pin = "1234" })
        assertTrue(Robolectric.buildActivity(SplashScreen::class.java).setup().get().isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted())

        // Opened from a notification about a store: one dashboard, which shows the store.
        val store = Gson().toJson(Store().apply { id = 1; name = "Kiskakas Étterem" })
        // The store arrives as JSON in the "uzlet" extra and must be passed on as it came; the
        // final null shows exactly one activity was started.
        Robolectric.buildActivity(SplashScreen::class.java, Intent(app, SplashScreen::class.java).putExtra("uzlet", store)).setup()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("Kiskakas Étterem", Gson().fromJson(main.getStringExtra("uzlet"), Store::class.java).name)
        assertNull(nextStarted())
    }

    @Test
    fun loginShowsTheDashboardAndRemembersTheEmailButNotThePin() {
        val main = dashboard(ANNA, "1234")
        assertEquals("Anna Kovács", main.text(R.id.tv_nev))
        // The card number is shown in groups of four digits.
        assertEquals("6001 0000 0000 1001", main.text(R.id.tv_card_number))
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals(ANNA, prefs.getString("email", null))
        // Only the email is kept in default preferences for the next login, never the PIN.
        assertNull(prefs.getString("pin", null))
        assertEquals(1001, UserCacher.getInstance(app).loadUser().user_id)
    }

    @Test
    fun loginAndRegisterRepliesStayOutOfTheLog() {
        val user = RemoteServices(app).login(Login().apply { email = ANNA; pin = "1234" })
        val registered = RemoteServices(app).register(Register().apply { email = "old${System.nanoTime()}@example.com"; pin = "1357" })
        val logged = ShadowLog.getLogs().map { it.tag + " " + it.msg }
        // No log line may contain either auth code, in its tag or its message.
        assertEquals(listOf<String>(), logged.filter { it.contains(user.auth_code) || it.contains(registered.auth_code) })
    }

    @Test
    fun loginRefusesMissingFieldsAndAWrongPin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.edit_email).setText(ANNA)
        click(main, R.string.btn_belepes)
        // A missing PIN is refused before any request, so the popup is checked at once.
        assertEquals(main.getString(R.string.pop_msg_hianyzo_mezo), popup())
        main.findViewById<EditText>(R.id.edit_pin).setText("9999")
        click(main, R.string.btn_belepes)
        // A wrong PIN is refused by the server and must not leave a cached user behind.
        waitUntil { popup() == main.getString(R.string.msg_wrong_pin) }
        assertNull(UserCacher.getInstance(app).loadUser())
    }

    @Test
    fun dashboardShowsTheAccountRefreshesWorksOfflineAndItsMenuOpensTheScreens() {
        val main = dashboard(ANNA, "1234")
        // Formatted with grouping separators and " Ft"; for example, a balance of 1500 reads
        // "1,500 Ft" in a locale that groups with commas.
        val shown = DecimalFormat("#,###").format(server.balance(ANNA)) + " Ft"
        assertEquals(shown, main.text(R.id.tv_egyenleg))
        assertEquals("0/500", main.text(R.id.tv_bonusz))
        // The dashboard shows the first three entries of the server's history.
        val history = RemoteServices(app).getBalanceHistory(null).balance_history.take(3).map { it.store_name }
        assertEquals(history, main.rows())

        // Blanking the balance keeps loaded() false until the refresh has written it again.
        main.findViewById<TextView>(R.id.tv_egyenleg).text = ""
        main.onRefreshClick(null)
        waitUntil { main.loaded() }
        assertEquals(shown, main.text(R.id.tv_egyenleg))

        // Every drawer view with a click listener, in layout order; the last one logs out, so it
        // is kept for the end.
        val handlers = all(main.findViewById(R.id.left_drawer)).filter { it.hasOnClickListeners() }
        // Each entry is the simple name of the activity an item started, or null where it started
        // none; one of those null items leaves the alert dialog used next.
        val opened = handlers.dropLast(1).map { it.performClick(); nextStarted()?.substringAfterLast('.') }
        assertEquals(listOf("QRCodeActivity", "BoltokActivityNew", "MapGoStoreActivity", "AtutalasActivity", null,
                "InterestedActivity", null, "SettingsActivity", "InformaciokActivity"), opened)
        // The second item of that dialog opens the personal data screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(AdatModositasActivity::class.java.name, nextStarted())
        main.findViewById<View>(R.id.tv_korabbi_vasarlasok).performClick()
        assertEquals(PaymentsActivity::class.java.name, nextStarted())

        // Without a network, a fresh dashboard must still show the balance and rows from the
        // earlier session.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(shown, offline.text(R.id.tv_egyenleg))
        assertEquals(history, offline.rows())

        // Logout returns to the splash, finishes the dashboard and forgets the cached user, yet
        // the next login screen still shows the remembered email.
        handlers.last().performClick()
        assertEquals(SplashScreen::class.java.name, nextStarted())
        assertTrue(main.isFinishing)
        assertNull(UserCacher.getInstance(app).loadUser())
        val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(ANNA, login.findViewById<EditText>(R.id.edit_email).text.toString())
    }

    /**
     * Activities started for a result are not run here, so each hop is relayed by hand. The
     * dashboard's QR request builds QRCodeActivity, and its last button asks the scanner for a
     * code. The code comes back in "data", and the QR screen's result is then passed to the
     * dashboard.
     */
    private fun accept(main: MainActivity, code: String) {
        main.onQrBemutatasClick(null)
        val qrIntent = shadowOf(main).nextStartedActivityForResult
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, qrIntent.intent).setup().get()
        all(qr.window.decorView).last { it is Button }.performClick()
        val reader = shadowOf(qr).nextStartedActivityForResult
        assertEquals(QrReaderActivity::class.java.name, reader.intent.component!!.className)
        shadowOf(qr).receiveResult(reader.intent, Activity.RESULT_OK, Intent().putExtra("data", code))
        assertTrue(qr.isFinishing)
        shadowOf(main).receiveResult(qrIntent.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
    }

    @Test
    fun aScannedCollectCodeIsAcceptedAndTheBalanceChanges() {
        val email = registerNewUser()
        val main = dashboard(email, "1234")
        // A new account starts at 0 Ft, so the 800 afterwards comes only from the accepted code.
        assertEquals("0 Ft", main.text(R.id.tv_egyenleg))
        accept(main, "C500002")
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.toast_vasarlas_kesz) }
        assertEquals(800L, server.balance(email))
        // The dashboard has to reload on its own to show the new balance and the single resulting
        // payment row.
        waitUntil { main.loaded() && main.text(R.id.tv_egyenleg) == "800 Ft" }
        assertEquals(listOf("Reggeli Kávézó"), main.rows())
    }

    @Test
    fun aBadOrRefusedPurchaseCodeShowsItsError() {
        // Each code must produce its own popup; the account is new and has no credit, which the
        // second code is expected to run into.
        val main = dashboard(registerNewUser(), "1234")
        accept(main, "X500001")
        waitUntil { popup() == main.getString(R.string.pop_msg_hibas_qr_kod) }
        accept(main, "S500003")
        waitUntil { popup() == main.getString(R.string.msg_dont_have_enough_credit) }
        accept(main, "C999999")
        waitUntil { popup() == main.getString(R.string.msg_wrong_transaction_code) }
    }
}
