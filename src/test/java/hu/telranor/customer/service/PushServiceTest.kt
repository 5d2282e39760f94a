/*
 * Covers GCM registration of the device and the notification shown for an ad message. Registration
 * state is kept in the preferences as gcm.registered and gcm.token and compared with the token the
 * test server holds for each account. The first test follows the main page registering, sign-out
 * clearing the flag and token, and the instance ID service registering the next user. The second
 * calls updateRegistration directly for a refused, a repeated and a forced send. The third starts
 * the listener service with an ad bundle and checks the notification, its back stack and the
 * details screen it opens.
 */
package hu.telranor.customer.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.TextView

import com.google.android.gms.gcm.GcmPubSub

import hu.telranor.customer.android.activity.MainActivity
import hu.telranor.customer.android.activity.OnboardingActivity
import hu.telranor.customer.android.activity.StoreDetailsActivity
import hu.telranor.customer.android.service.GostoreGcmListenerService
import hu.telranor.customer.android.service.GostoreInstanceIDListenerService
import hu.telranor.customer.model.GostoreGcmMessageFromBundle
import hu.telranor.customer.model.Store

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_store_details.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.registerNewUser
import testsupport.server
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class PushServiceTest {

    /**
     * A getter, so each read goes to the application's preferences as they are at that moment.
     */
    private val prefs get() = app.preferences

    @Test
    fun mainPageRegistersTheDeviceTokenRefreshReRegistersSignOutClearsTheFlag() {
        val email = registerNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The flag is polled because registration finishes only after the main activity's setup
        // has returned.
        waitUntil { prefs.getBoolean("gcm.registered", false) }
        val token = prefs.getString("gcm.token", null)!!
        assertEquals(token, server.gcmToken(email))
        // The device is also subscribed to the global topic under the same token.
        assertEquals(setOf("/topics/global"), GcmPubSub.getInstance(app).getTopics(token))

        main.navView.menu.performIdentifierAction(R.id.sign_out, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming sign-out finishes the main page, starts onboarding and clears both
        // registration preferences.
        waitUntil { main.isFinishing }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(prefs.getBoolean("gcm.registered", true))
        assertNull(prefs.getString("gcm.token", null))

        val other = registerNewUser()
        // Starting the instance ID listener service registers again for whoever is signed in, and
        // the next user ends up with the same device token.
        Robolectric.buildService(GostoreInstanceIDListenerService::class.java).create().startCommand(0, 1)
        waitUntil { prefs.getBoolean("gcm.registered", false) }
        assertEquals(token, server.gcmToken(other))
    }

    @Test
    fun refusedRegistrationStaysUnregisteredAndARegisteredDeviceIsResentOnlyWhenForced() {
        val push = Robolectric.buildService(GostoreInstanceIDListenerService::class.java).create().get().pushService
        // Nobody is signed in yet, so the server refuses with login_required and no flag or token
        // is stored.
        val refused = runCatching { push.updateRegistration().toBlocking().single() }.exceptionOrNull()
        assertEquals("login_required", refused!!.message)
        assertFalse(prefs.getBoolean("gcm.registered", true))
        assertNull(prefs.getString("gcm.token", null))

        registerNewUser()
        push.updateRegistration().toBlocking().single()
        val token = prefs.getString("gcm.token", null)
        val other = registerNewUser()
        // With the device already registered a plain update sends nothing, so the new account has
        // no token on the server until true forces a resend.
        push.updateRegistration().toBlocking().single()
        assertNull(server.gcmToken(other))
        push.updateRegistration(true).toBlocking().single()
        assertEquals(token, server.gcmToken(other))
    }

    @Test
    fun adNotificationShowsTheStoreAndOpensItsDetails() {
        registerNewUser()
        // The image addresses are built on the test server by dropping the api/ suffix from its
        // base URL.
        val images = (0..1).map { "${server.url().removeSuffix("api/")}images/store/1/$it.png" }
        val data = Bundle().apply {
            putString("from", "/topics/global")
            putString("ad_short_text", "Ma 20% kedvezmény")
            putString("message", "Minden főételre 20% kedvezmény ma este.")
            putString("store_id", "1")
            putString("store_name", "Kiskakas Étterem")
            putString("store_city", "Budapest")
            putString("store_lat", "47.5003")
            putString("store_lng", "19.0601")
            putString("store_discount", "10")
            // store_images is a JSON array string with every slash escaped, which JSON allows, so
            // the parsed list must still equal the plain addresses.
            putString("store_images", images.joinToString(",", "[", "]") { "\"${it.replace("/", "\\/")}\"" })
        }
        Robolectric.buildService(GostoreGcmListenerService::class.java, Intent().putExtras(data)).create().startCommand(0, 1)

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil { manager.allNotifications.isNotEmpty() }
        val notification = manager.getNotification(0)
        assertEquals("Kiskakas Étterem", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ma 20% kedvezmény", notification.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON))

        // The content intent holds two intents, the main screen under the store details, so back
        // from the details lands on the main screen.
        val stack = shadowOf(notification.contentIntent).savedIntents
        assertEquals(listOf(MainActivity::class.java.name, StoreDetailsActivity::class.java.name),
                stack.map { it.component!!.className })
        val store = stack[1].getSerializableExtra(StoreDetailsActivity.storeExtra) as Store
        assertEquals(images, store.images!!.toList())
        // The details screen built from the second intent shows the ad's long message next to the
        // store.
        val details = Robolectric.buildActivity(StoreDetailsActivity::class.java, stack[1]).setup().get()
        assertEquals("Minden főételre 20% kedvezmény ma este.", details.storeAd.text.toString())
        assertEquals("Kiskakas Étterem", (details.findViewById(R.id.toolbarTitleText) as TextView).text.toString())

        // A store without images sends an empty array.
        assertNull(GostoreGcmMessageFromBundle(data.apply { putString("store_images", "[]") })!!.store!!.images)
    }
}
