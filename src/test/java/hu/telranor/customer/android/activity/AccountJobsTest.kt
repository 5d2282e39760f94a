/*
 * Robolectric tests of the account screens against the test server: sign-in, registration with a
 * typed or scanned invite code, the forgotten-PIN request, the forced return to login when the
 * server refuses a session, and sign-out. The private helpers build screens, type into fields and
 * press toolbar items as a user would, then poll with waitUntil for the asynchronous result,
 * usually a snackbar text or a finished activity. started() takes intents off the application's
 * started list in order, so each test reads the screens in the order they were opened.
 */
package hu.telranor.customer.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView

import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.LoginRequiredEvent
import hu.telranor.customer.service.UserService

import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.Subscribe

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.letSnackLeave
import testsupport.registerNewUser
import testsupport.server
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class AccountJobsTest {

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next one, and
     * null once none is left.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Null while no snackbar is attached to the window.
     */
    private fun snackText(activity: Activity): String? =
            activity.window.decorView.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()

    private fun waitForSnack(activity: Activity, resId: Int) = waitUntil { snackText(activity) == app.getString(resId) }

    private fun <T : View> Activity.find(id: Int): T = window.decorView.findViewById<T>(id)

    /**
     * Presses a toolbar item, by default id 1, which acts as OK on the login and invite screens.
     */
    private fun ok(activity: Activity, id: Int = 1) = activity.find<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    private fun type(parent: View, id: Int, text: String) = parent.findViewById<EditText>(id).setText(text)

    /**
     * Tab 0 holds the registration form and tab 1 the sign-in form.
     */
    private fun login(tab: Int): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.find<TabLayout>(R.id.loginRegisterTabLayout).getTabAt(tab)!!.select()
        return activity
    }

    private fun fillAndOk(activity: LoginActivity, viewId: Int, email: String, pin: String) {
        val view = activity.find<View>(viewId)
        type(view, R.id.emailEditText, email)
        type(view, R.id.pinEditText, pin)
        ok(activity)
    }

    @Test
    fun signInStoresTheSessionAndOpensMain() {
        val activity = login(1)
        fillAndOk(activity, R.id.loginView, "anna.kovacs@example.com", "1234")
        // A successful sign-in finishes the login screen and opens the main one.
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        val config = activity.runtimeConfig
        assertTrue(config.isLoggedIn())
        assertEquals("1001", config.userId)
        assertEquals("anna.kovacs@example.com", config.email)
        // The card number and the user details are cached in preferences under the UserService
        // keys.
        assertTrue(app.preferences.getString(UserService.cardNumberSPKey, "")!!.contains("6001000000001001"))
        assertTrue(app.preferences.getString(UserService.userDetailsSPKey, "")!!.contains("Kov"))

        // With a session stored, a new login screen finishes right away and forwards to main.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun signInRefusesEmptyFieldsAndShowsWrongPin() {
        val activity = login(1)
        fillAndOk(activity, R.id.loginView, "anna.kovacs@example.com", "")
        waitForSnack(activity, R.string.all_field_required)
        // letSnackLeave runs between two snackbar checks, so the next wait reads the new message.
        letSnackLeave()
        fillAndOk(activity, R.id.loginView, "anna.kovacs@example.com", "9999")
        waitForSnack(activity, R.string.error_wrong_pin)
        // A wrong PIN stores no session and keeps the login screen open.
        assertFalse(activity.runtimeConfig.isLoggedIn())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registerWithScannedInviteCodeOpensMain() {
        // nanoTime makes the address new to the server on each run, so registration cannot meet a
        // used email.
        val email = "scan${System.nanoTime()}@example.com"
        val login = login(0)
        fillAndOk(login, R.id.registerView, email, "2468")
        // Sending the register form opens the invite code screen; the test then starts that screen
        // itself from the same intent.
        val intent = started()
        assertEquals(InviteCodeActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(InviteCodeActivity::class.java, intent).setup().get()
        activity.find<View>(R.id.readQrCodeLayout).performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The scanner intent was also recorded on the application and is drained here, so the next
        // started() returns the main screen.
        started()
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.component!!.className)
        // From a scanned address the code is the path segment "222222"; a result without a slash
        // is ignored, as the scan test below shows.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                Intent().putExtra("SCAN_RESULT", "https://storefront.example/invite/222222/"))
        assertEquals("222222", activity.find<EditText>(R.id.inviteEditText).text.toString())

        ok(activity)
        // peek leaves the intent in place for started() to read.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val main = started()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Main is opened with FLAG_ACTIVITY_CLEAR_TASK, so the login and invite screens leave the
        // back stack.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The server now holds the PIN typed on the register form, so the account was created with
        // it.
        assertEquals("2468", server.pin(email))
    }

    @Test
    fun registerShowsUsedEmailWrongInviteCodeAndWrongEmail() {
        val login = login(0)
        // A malformed address is refused on the login screen itself.
        fillAndOk(login, R.id.registerView, "not-an-email", "2468")
        waitForSnack(login, R.string.error_wrong_email)
        letSnackLeave()

        // The invite screen is started directly with the extras the register form passes, here an
        // address the server already knows.
        val used = Intent(app, InviteCodeActivity::class.java)
                .putExtra(InviteCodeActivity.emailExtraKey, "anna.kovacs@example.com").putExtra(InviteCodeActivity.pinExtraKey, "2468")
        val first = Robolectric.buildActivity(InviteCodeActivity::class.java, used).setup().get()
        ok(first)
        // The used address is reported even though no invite code was typed.
        waitForSnack(first, R.string.error_used_email)
        letSnackLeave()

        val email = "code${System.nanoTime()}@example.com"
        val fresh = Intent(used).putExtra(InviteCodeActivity.emailExtraKey, email)
        val second = Robolectric.buildActivity(InviteCodeActivity::class.java, fresh).setup().get()
        type(second.window.decorView, R.id.inviteEditText, "999999")
        ok(second)
        // An unknown invite code is refused and the screen stays open.
        waitForSnack(second, R.string.error_wrong_invit_code)
        assertFalse(second.isFinishing)
    }

    @Test
    fun scanKeepsTheCodeWhenCancelledOrWithoutSlash() {
        val intent = Intent(app, InviteCodeActivity::class.java)
                .putExtra(InviteCodeActivity.emailExtraKey, "x@example.com").putExtra(InviteCodeActivity.pinExtraKey, "2468")
        val activity = Robolectric.buildActivity(InviteCodeActivity::class.java, intent).setup().get()
        // A typed code must survive both a cancelled scan and a result without a slash, "333333".
        type(activity.window.decorView, R.id.inviteEditText, "111111")
        activity.find<View>(R.id.readQrCodeLayout).performClick()
        val scan = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, Intent())
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "333333"))
        assertEquals("111111", activity.find<EditText>(R.id.inviteEditText).text.toString())
    }

    @Test
    fun forgottenPinSendsTheRequestAndLoginShowsTheMessage() {
        val login = login(1)
        login.find<View>(R.id.forgottenPasswordLayout).performClick()
        // The forgotten-PIN screen is started for a result, which the login screen reads later.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(ForgottenPasswordActivity::class.java.name, request.intent.component!!.className)

        val activity = Robolectric.buildActivity(ForgottenPasswordActivity::class.java, request.intent).setup().get()
        type(activity.window.decorView, R.id.cardNumberEditText, "6001000000001003")
        // This screen's OK item has the id Menu.FIRST.
        ok(activity, android.view.Menu.FIRST)
        waitUntil { activity.isFinishing }
        // Given only a card number, the request reaches the server as the card owner's address.
        assertEquals("eva.szabo@example.com", server.lastForgottenPassword())

        // The forgotten-PIN screen's result is handed back to login by hand, which then shows the
        // success message.
        shadowOf(login).receiveResult(request.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitForSnack(login, R.string.forgotten_password_success)
    }

    @Test
    fun forgottenPinRefusesEmptyFormAndPrefersTheEmail() {
        val activity = Robolectric.buildActivity(ForgottenPasswordActivity::class.java).setup().get()
        ok(activity, android.view.Menu.FIRST)
        // With neither field filled the screen gives its own error and sends nothing.
        waitForSnack(activity, R.string.error_fill_email_or_card_number)
        letSnackLeave()
        type(activity.window.decorView, R.id.cardNumberEditText, "6001000000001003")
        // With both fields filled the address is the one checked, and an unknown one is refused
        // although the card number belongs to an account.
        type(activity.window.decorView, R.id.emailEditText, "nobody@example.com")
        ok(activity, android.view.Menu.FIRST)
        waitForSnack(activity, R.string.error_wrong_email)
        assertFalse(activity.isFinishing)
    }

    /** Counts the refused calls; it hears each one after the screens have. */
    class Refusals {
        val count = AtomicInteger()

        @Subscribe(priority = -1)
        fun onEvent(event: LoginRequiredEvent) {
            count.incrementAndGet()
        }
    }

    @Test
    fun loginRequiredClearsTheUserAndOpensOneLoginWithTheMessage() {
        // A stored token with user id and email counts as a session, which the server then
        // refuses.
        app.preferences.edit().putString("gostore.user.access_token", "expired")
                .putString("gostore.user.user_id", "1003").putString("gostore.user.email", "eva.szabo@example.com").commit()
        val refusals = Refusals().also { GostoreComponentInjector.instance.eventBus().register(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // At least two refused calls must arrive, so the single login screen checked below proves
        // that repeated refusals open login only once.
        waitUntil { main.isFinishing && refusals.count.get() >= 2 }
        letSnackLeave()
        assertFalse(main.runtimeConfig.isLoggedIn())
        // generateSequence stops at the first null, so this drains every started intent; of them,
        // exactly one opens login.
        val logins = generateSequence { started() }.filter { it.component?.className == LoginActivity::class.java.name }.toList()
        assertEquals(1, logins.size)

        val login = Robolectric.buildActivity(LoginActivity::class.java, logins[0]).setup().get()
        assertFalse(login.isFinishing)
        // The login-required message shows only after posted main looper work, so 300 ms of it are
        // run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitForSnack(login, R.string.error_login_required)
    }

    @Test
    fun signOutClearsTheUserAndReturnsToOnboarding() {
        registerNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting for the push registration makes sure sign-out has a registration to clear.
        waitUntil { app.preferences.getBoolean("gcm.registered", false) }
        main.find<android.support.design.widget.NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.sign_out, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { main.isFinishing }
        assertEquals(OnboardingActivity::class.java.name, started().component!!.className)
        assertFalse(main.runtimeConfig.isLoggedIn())
        assertNull(main.runtimeConfig.email)
        // Sign-out removes the cached card and details keys and resets gcm.registered.
        assertNull(app.preferences.getString(UserService.cardNumberSPKey, null))
        assertNull(app.preferences.getString(UserService.userDetailsSPKey, null))
        assertFalse(app.preferences.getBoolean("gcm.registered", false))
    }
}
