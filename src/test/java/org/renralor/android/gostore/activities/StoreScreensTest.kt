/*
 * Drives three screens in Robolectric against the test backend: the city chooser, the store
 * details screen and the map. The store tests first sign in, then load stores from the backend and
 * hand one to BoltAdatokActivity as Gson JSON under the "uzlet" extra, the same form the map's
 * details intent carries. Intents fired by clicks are read back one by one from the shadow
 * application, and waitUntil pumps the main looper while background loading and filtering finish.
 */
package org.renralor.android.gostore.activities

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.Gson

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.entities.Login
import org.renralor.android.gostore.entities.Store
import org.renralor.android.gostore.remoteservices.RemoteServices
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class StoreScreensTest {

    /**
     * Initializes the app, logs a fixed account in through RemoteServices and passes the returned
     * user to setUser with false; the store tests call this before asking the backend for stores.
     */
    private fun signInOld() = app.run {
        initialize()
        setUser(RemoteServices(app).login(Login().apply { email = "anna.kovacs@example.com"; pin = "1234" }), false)
    }

    /**
     * Robolectric removes the intent it returns from its queue, so calling this right after each
     * click reads exactly that click's intent, or null if none started.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun cityChooserFiltersByAccentlessPrefix() {
        // Set before the chooser is built, so that the chooser can list it: the all-cities string
        // first, then four cities, which gives the five rows checked below.
        app.activityParam = listOf(app.getString(R.string.tv_osszes_varos), "Budapest", "Debrecen", "Szeged", "Győr")
        val chooser = Robolectric.buildActivity(CityChooserActivity::class.java, Intent(app, CityChooserActivity::class.java)).setup().get()
        val list = chooser.findViewById<ListView>(R.id.listView)
        val edit = chooser.findViewById<EditText>(R.id.edit_varos)
        // Builds each row through the adapter and reads its tv_varos text, giving the shown names
        // in order.
        fun shown() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tv_varos).text.toString() }

        assertEquals(5, list.adapter.count)
        // The leading space and the missing accent must both be ignored for "gyo" to match only
        // "Győr". Filtering is not immediate, so the test waits for the count to change.
        edit.setText(" gyo")
        waitUntil { list.adapter.count == 1 }
        assertEquals(listOf("Győr"), shown())
        // An accented "é" typed by the user must still match the plain "De" of "Debrecen", so
        // accents are dropped on both sides.
        edit.setText("Dé")
        waitUntil { shown() == listOf("Debrecen") }
        // "ebre" appears inside "Debrecen" but not at its start, so no row is left and the
        // no-result label shows.
        edit.setText("ebre")
        waitUntil { list.adapter.count == 0 }
        assertEquals(View.VISIBLE, chooser.findViewById<View>(R.id.tv_nincs_talalat).visibility)
    }

    @Test
    fun storeDetailsShowTheStoreItsImagesAndOpenTheContacts() {
        signInOld()
        val store = RemoteServices(app).getStores(null, "Budapest", -1).stores.first { it.id == 1 }
        val intent = Intent(app, BoltAdatokActivity::class.java).putExtra("uzlet", Gson().toJson(store))
        val activity = Robolectric.buildActivity(BoltAdatokActivity::class.java, intent).setup().get()

        assertEquals("Kiskakas Étterem", text(activity, R.id.tv_nev))
        // The full address is "postcode city, street " with a trailing space.
        assertEquals("1061 Budapest, Király utca 12. ", text(activity, R.id.tv_cim))
        assertEquals("+36 1 555 0101", text(activity, R.id.tv_tel))
        assertEquals("H-V 11:00-22:00", text(activity, R.id.tv_nyitvatartas))
        // The text is "Kedvezmény: ", the discount, "% ", three line breaks and then the
        // description; with no description only the first part is left (see the next test).
        assertEquals("Kedvezmény: 10% \n\n\nHázias ételek, napi menü.", text(activity, R.id.tv_leiras))

        val gallery = activity.findViewById<ViewPager>(R.id.gallery)
        val dots = activity.findViewById<android.view.ViewGroup>(R.id.gallery_indicator)
        // Two images give two pages and one indicator dot per page.
        assertEquals(2, gallery.adapter!!.count)
        assertEquals(2, dots.childCount)
        // Waits until the first page holds a decoded bitmap 160 pixels wide, that is, until the
        // download has finished.
        waitUntil { gallery.childCount > 0 && ((gallery.getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap.width == 160 }
        gallery.currentItem = 1
        // createdFromResId shows which drawable each dot was made from: after moving to page 1,
        // dot 1 is the selected one and dot 0 is plain.
        assertEquals(R.drawable.gallery_indicator_selected, shadowOf((dots.getChildAt(1) as ImageView).drawable).createdFromResId)
        assertEquals(R.drawable.gallery_indicator, shadowOf((dots.getChildAt(0) as ImageView).drawable).createdFromResId)

        activity.findViewById<View>(R.id.rl_cim).performClick()
        // The address row opens a maps URL built from the store's latitude and longitude.
        started().let { assertEquals(Intent.ACTION_VIEW to "http://maps.google.com/maps?q=47.5003,19.0601", it.action to it.dataString) }
        activity.findViewById<View>(R.id.rl_email).performClick()
        // The email intent comes wrapped in the started intent's EXTRA_INTENT, as a chooser
        // carries it, so the inner SENDTO intent is unpacked and its address rebuilt from the
        // scheme-specific part.
        started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let { assertEquals(Intent.ACTION_SENDTO to "mailto:info@kiskakas.example", it.action to "mailto:" + it.data!!.schemeSpecificPart) }
        activity.findViewById<View>(R.id.rl_tel).performClick()
        // The phone number goes into the dial URI as shown, spaces included.
        started().let { assertEquals(Intent.ACTION_DIAL to "tel:+36 1 555 0101", it.action to it.dataString) }
        activity.findViewById<View>(R.id.rl_web).performClick()
        started().let { assertEquals(Intent.ACTION_VIEW to "http://kiskakas.example", it.action to it.dataString) }
    }

    @Test
    fun storeDetailsOfAStoreWithoutADescriptionShowTheDiscountAlone() {
        signInOld()
        val store = RemoteServices(app).getStores(null, "Budapest", -1).stores.first { it.id == 1 }.apply { description = null }
        val intent = Intent(app, BoltAdatokActivity::class.java).putExtra("uzlet", Gson().toJson(store))
        val activity = Robolectric.buildActivity(BoltAdatokActivity::class.java, intent).setup().get()
        assertEquals("Kedvezmény: 10% \n\n\n", text(activity, R.id.tv_leiras))
    }

    @Test
    fun mapShowsTheStoresAndTheTappedOneOpensItsDetails() {
        signInOld()
        val activity = Robolectric.buildActivity(MapGoStoreActivity::class.java).setup().get()
        // The markers and performMarkerClick used below come from the map object that this
        // fragment exposes in the test build.
        val map = (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        // Six markers, one for each store the backend returns.
        waitUntil { map.markers.size == 6 }
        // Dropping the orange pins must leave exactly one store, the only one on a grey pin.
        assertEquals(mapOf("Olló Szalon" to R.drawable.pin_grey), map.markers.associate { it.title to it.options.icon.resourceId }
                .filterValues { it != R.drawable.pin_orange })

        val panel = activity.findViewById<View>(R.id.bottom_views_new)
        assertEquals(View.GONE, panel.visibility)
        map.performMarkerClick(map.markers.first { it.title == "Tisza Divat" })
        assertEquals(View.VISIBLE, panel.visibility)
        // The map panel puts the street on a new line after the postcode and city, unlike the
        // details screen.
        assertEquals(listOf("Tisza Divat", "6720 Szeged\n Kárász utca 5. ", "15%"),
                listOf(R.id.shopNameTv, R.id.addrTv, R.id.bonusTv).map { text(activity, it) })

        activity.findViewById<View>(R.id.clickableStorePanel).performClick()
        val details = started()
        assertEquals(BoltAdatokActivity::class.java.name, details.component!!.className)
        // The details intent carries the tapped store as JSON, so parsing it back must give the
        // same name.
        assertEquals("Tisza Divat", Gson().fromJson(details.getStringExtra("uzlet"), Store::class.java).name)
    }
}
