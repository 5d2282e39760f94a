/*
 * Checks the store details screen under Robolectric. A row tapped in the store list yields the
 * intent that builds the details activity, and its texts, image pager and indicator are checked
 * first. Each tappable part is then used, and its result is read as the next intent started on the
 * application shadow. Each nextStartedActivity read takes one intent from the queue, so the clicks
 * and reads must stay paired in this order. The last tap feeds its intent into the map activity,
 * whose GoogleMap arrives through a callback.
 */
package hu.telranor.customer.android.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment

import kotlinx.android.synthetic.main.activity_store_details.*

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.settle

@RunWith(GostoreTestRunner::class)
class StoreDetailsActivityTest {

    @Test
    fun detailsShowTheStoreAndOpenDialMailNavigationAndItsMap() {
        val (_, list) = openStores()
        list.row(0).performClick()
        // The intent that the row click started carries the chosen store, so building the details
        // activity from it gives the same screen the app would open.
        val activity = Robolectric.buildActivity(StoreDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("Kiskakas Étterem", (activity.findViewById(R.id.toolbarTitleText) as TextView).text.toString())
        assertEquals("Budapest, Király utca 12.", activity.storeAddressText.text.toString())
        assertEquals("10.0% kedvezmény", activity.storeDiscountText.text.toString())
        assertEquals("H-V 11:00-22:00", activity.storeOpeningHours.text.toString())
        assertEquals("Házias ételek, napi menü.", activity.storeDescription.text.toString())
        // The pager adapter is not yet set when setup returns, so the page and indicator counts
        // wait for it first.
        settle { activity.storeImagePager.adapter != null }
        assertEquals(2, activity.storeImagePager.adapter!!.count)
        assertEquals(2, activity.pagerIndicator.childCount)

        activity.storeTelText.performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+36 1 555 0101", Uri.decode(dial.dataString))

        // A resolver for a mailto SENDTO intent is registered before the tap so that the package
        // manager has an activity to receive the mail intent.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Compose" } })
        activity.storeEmailLayout.performClick()
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("info@kiskakas.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        (activity.findViewById(R.id.toolbar) as Toolbar).menu.performIdentifierAction(1, 0)
        // The toolbar item with id 1 starts navigation to the store as a geo VIEW intent.
        val navigation = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        // The store name after q= is percent-encoded in UTF-8, so its space appears as %20 and its
        // accented capital as %C3%89.
        assertEquals("geo:47.5003,19.0601?q=Kiskakas%20%C3%89tterem", navigation.dataString)

        activity.storeAddressLayout.performClick()
        val maps = Robolectric.buildActivity(StoreMapsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // getMapAsync hands the map over in a callback, so it is captured here and polled until
        // the single store marker has been added.
        var map: GoogleMap? = null
        (maps.fragmentManager.findFragmentById(R.id.mapFragment) as MapFragment).getMapAsync { map = it }
        settle { map?.markers?.size == 1 }
        assertEquals("Kiskakas Étterem", map!!.markers[0].title)
        assertEquals(47.5003, map!!.cameraPosition.target.latitude, 1e-9)
    }
}
