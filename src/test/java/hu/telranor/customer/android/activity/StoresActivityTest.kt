/*
 * Holds the store list helpers that the details, map and filter tests share, and tests the list
 * itself. openStores signs in, builds the stores activity and waits for its six rows. row scrolls
 * a RecyclerView position into view and returns its item view, and locations and fix drive
 * Robolectric's location manager shadow. The tests cover the list resorting once a position
 * arrives, the location listener being dropped when the window goes away, and a rebound row that
 * must not keep an image loaded for its earlier store.
 */
package hu.telranor.customer.android.activity

import android.Manifest
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import hu.telranor.customer.android.adapter.StoreAdapter
import hu.telranor.customer.android.widget.StoreItemView
import hu.telranor.customer.model.Store

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.settle
import testsupport.signIn
import testsupport.waitUntil

/** The row at this position, scrolled into view as the user would. */
internal fun RecyclerView.row(position: Int): View {
    // A RecyclerView only creates view holders for positions it lays out, so without scrolling,
    // findViewHolderForAdapterPosition stays null for rows off screen.
    scrollToPosition(position)
    settle { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Every call wraps the same system location manager, so listeners and providers set through one
 * result are seen through the next.
 */
internal fun locations(): ShadowLocationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

/**
 * Positions are stamped with the network provider, the one the list test enables before
 * simulating.
 */
internal fun fix(lat: Double, lng: Double) = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = lat; longitude = lng }

internal fun openStores(): Pair<StoresActivity, RecyclerView> {
    signIn("anna.kovacs@example.com", "1234")
    val activity = Robolectric.buildActivity(StoresActivity::class.java).setup().get()
    val list = activity.findViewById(R.id.storesList) as RecyclerView
    // Six is the row count of the unfiltered list; callers rely on the load having finished when
    // this returns.
    settle { list.adapter?.itemCount == 6 }
    return activity to list
}

/**
 * Reads the names from the adapter's store list rather than from rows, so it shows the current
 * order without laying anything out.
 */
internal fun names(list: RecyclerView) = (list.adapter as StoreAdapter).stores.map { it.name }

@RunWith(GostoreTestRunner::class)
class StoresActivityTest {

    @Test
    fun storeListSortsByAFreshFixAndATapOpensTheStore() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val (_, list) = openStores()
        // Before any position arrives, the first store is the same one the details test opens from
        // row 0.
        assertEquals("Kiskakas Étterem", names(list)[0])

        // no cached fix: the position arrives after the stores, from the provider, in Szeged
        // (reported again each turn, as the app's 2.5 s wait runs on real time)
        settle { locations().locationUpdateListeners.isNotEmpty() }
        // The condition both sends a position and checks the head of the list, so the wait only
        // ends once the resort has happened.
        settle { locations().simulateLocation(fix(46.2500, 20.1487)); names(list)[0] == "Olló Szalon" }
        // The whole order is compared, so a store left out of the resort would fail here and not
        // only a wrong head.
        assertEquals(listOf("Olló Szalon", "Tisza Divat", "Kiskakas Étterem", "Reggeli Kávézó", "Gyors Autószerviz", "Lépő Cipőbolt"), names(list))

        val row = list.row(0)
        assertEquals("Olló Szalon", (row.findViewById(R.id.nameText) as TextView).text.toString())
        // A distance under a kilometre is shown in metres, unlike the kilometre form on the map
        // card.
        assertEquals("Távolság:  ~33 m", (row.findViewById(R.id.distanceText) as TextView).text.toString())
        row.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(StoreDetailsActivity::class.java.name, started.component!!.className)
        // The store reaches the details screen as a serializable extra under storeExtra, the key
        // the push notification test also reads.
        assertEquals("Olló Szalon", (started.getSerializableExtra(StoreDetailsActivity.storeExtra) as Store).name)
    }

    @Test
    fun closedStoreListStopsWaitingForAFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val (activity, _) = openStores()
        settle { locations().locationUpdateListeners.isNotEmpty() }
        // The window is removed directly rather than by driving the activity lifecycle; the wait
        // below then expects the location listener to be gone.
        activity.windowManager.removeViewImmediate(activity.window.decorView)
        waitUntil(2000) { locations().locationUpdateListeners.isEmpty() }
    }

    @Test
    fun aRowReboundToAStoreWithoutImagesKeepsNoEarlierImage() {
        val (activity, list) = openStores()
        // Any store with images will do, as the row below is built on its own rather than taken
        // from the list.
        val store = (list.adapter as StoreAdapter).stores.first { !it.images.isNullOrEmpty() }
        // The ?row suffix gives this row an image address that no list row uses.
        val row = StoreItemView(activity)
        // The first store's image has arrived, but is handed to the row only through the main looper.
        row.setup(store.copy(images = arrayOf(store.images!![0] + "?row")))
        // Real time passes so the first image is loaded before the row is rebound, while the main
        // looper has not yet run its delivery.
        Thread.sleep(1500)
        row.setup(store.copy(images = null))
        // Advancing the main looper by two seconds runs the pending delivery; the rebind to a
        // store without images must still leave no bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull((row.findViewById<ImageView>(R.id.storeImage).drawable as BitmapDrawable?)?.bitmap)
    }
}
