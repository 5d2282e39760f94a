/*
 * Checks the local store cache in Database. One test checks that sync re-fetches stores from the
 * backend only when the "last_sync" preference is over an hour old. The other checks how a cached
 * StoreBase builds its two address strings. Each test gets the database through getDatabase on a
 * freshly created Activity and seeds it with insertObject.
 */
package org.renralor.android.gostore.database

import android.app.Activity
import android.preference.PreferenceManager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.entities.Login
import org.renralor.android.gostore.entities.StoreBase
import org.renralor.android.gostore.remoteservices.RemoteServices
import org.robolectric.Robolectric

import testsupport.GostoreTestRunner
import testsupport.app

@RunWith(GostoreTestRunner::class)
class DatabaseTest {

    @Test
    fun syncFetchesTheStoresAgainOnlyAfterAnHour() {
        app.setUser(RemoteServices(app).login(Login().apply { email = "anna.kovacs@example.com"; pin = "1234" }), false)
        val db = Database.getDatabase(Robolectric.buildActivity(Activity::class.java).create().get())
        // Seeds a single row, so the test can tell whether sync left the cache alone.
        db.insertObject(StoreBase().apply { id = 99; name = "Cached"; city = "Budapest" }, "StoreBase", StoreBase::class.java, false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)

        // 50 minutes ago is under the hour, so the seeded row must stay the only store.
        prefs.edit().putLong("last_sync", System.currentTimeMillis() - 50 * 60000).commit()
        db.sync(app)
        assertEquals(listOf("Cached"), db.getStores(null, null).map { it.name })

        // 70 minutes ago is past the hour, so sync must reload the cache, which then holds six
        // stores.
        prefs.edit().putLong("last_sync", System.currentTimeMillis() - 70 * 60000).commit()
        db.sync(app)
        assertEquals(6, db.getStores(null, null).size)
        // Filtering by city "Szeged" must leave exactly one store whose status is "pending".
        assertEquals(listOf("Olló Szalon"), db.getStores(null, "Szeged").filter { it.status == "pending" }.map { it.name })
    }

    @Test
    fun aCachedStoreGivesItsFullAddressAlsoAfterItsShortOne() {
        val db = Database.getDatabase(Robolectric.buildActivity(Activity::class.java).create().get())
        db.insertObject(StoreBase().apply { id = 98; name = "Szerviz"; postcode = "1138"; city = "Budapest"; address1 = "Váci út 150." },
                "StoreBase", StoreBase::class.java, false)
        val store = db.getStores(null, "Budapest").single()

        // The short form is the street with one space before it and one after it.
        assertEquals(" Váci út 150. ", store.addressWithoutCityAndPostalCode)
        // Read after the short form, the full address must still be "1138 Budapest, Váci út 150.
        // ", so building the short form must not change it.
        assertEquals("1138 Budapest, Váci út 150. ", store.address)
    }
}
