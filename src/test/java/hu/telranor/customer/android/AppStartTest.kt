/*
 * Robolectric tests of app start: the one-time migration of a login cached by the older UserCacher
 * code into RuntimeConfig, and the onboarding screen that leads to login. Both tests use the app
 * instance the runner creates, and the onboarding test reaches its first screen through the launch
 * intent, so it follows whatever the manifest names as launcher.
 */
package hu.telranor.customer.android

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.TextView

import hu.telranor.customer.android.activity.LoginActivity
import hu.telranor.customer.service.RuntimeConfig

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.entities.User
import org.renralor.android.gostore.tools.UserCacher
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import testsupport.GostoreTestRunner

@RunWith(GostoreTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as GostoreApplication

    /**
     * Resolves the launcher activity from the package manager's launch intent and drives it
     * through setup, so each call is a fresh start of that screen.
     */
    private fun launch() = Robolectric.buildActivity(
            Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
                    .asSubclass(android.app.Activity::class.java)).setup()

    @Test
    fun firstRunMigratesThePreviousLoginUnlessItSignedOut() {
        // The runner's start of the app has already stored the current version code, 34.
        assertEquals(34, app.preferences.getInt("app.version.code", -1))

        // The previous version's sign-out stores empty strings.
        UserCacher.getInstance(app).cacheUser(null)
        // Removing the stored version code makes onCreate treat the next start as a first run of
        // this version, so the migration runs again.
        app.preferences.edit().remove("app.version.code").commit()
        app.onCreate()
        assertFalse(RuntimeConfig(app.preferences).isLoggedIn())

        UserCacher.getInstance(app).cacheUser(User().apply {
            user_id = 1001; auth_code = "auth-anna-1001"; email = "anna.kovacs@example.com"; pin = "1234"
        })
        app.preferences.edit().remove("app.version.code").commit()
        app.onCreate()

        // The cached auth_code becomes the token, and the numeric user_id becomes the string
        // "1001"; the version code is stored again afterwards.
        val config = RuntimeConfig(app.preferences)
        assertEquals("auth-anna-1001", config.token)
        assertEquals("1001", config.userId)
        assertEquals("anna.kovacs@example.com", config.email)
        assertEquals(34, app.preferences.getInt("app.version.code", -1))
    }

    @Test
    fun onboardingShowsThreePagesThenOkLeadsToLogin() {
        val onboarding = launch()
        var activity = onboarding.get()
        val pages = activity.findViewById<android.support.v4.view.ViewPager>(R.id.onboardingPager)
        assertEquals(3, pages.adapter!!.count)
        val title = activity.findViewById<TextView>(R.id.toolbarTitleText)
        val titles = listOf(R.string.ob_discover, R.string.ob_register, R.string.ob_collect).map { app.getString(it) }
        assertEquals(titles[0], title.text.toString())
        // The toolbar title follows the page shown, here the third of three.
        pages.currentItem = 2
        assertEquals(titles[2], title.text.toString())

        // Turning the device on the last page keeps that page's title and OK.
        activity = onboarding.recreate().get()
        assertEquals(titles[2], activity.findViewById<TextView>(R.id.toolbarTitleText).text.toString())
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Menu item 1 is the OK action, visible on the last page even after recreation.
        assertTrue(menu.findItem(1).isVisible)
        menu.performIdentifierAction(1, 0)
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // After OK, a new launch finishes at once and goes straight to login.
        val second = launch().get()
        assertTrue(second.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
