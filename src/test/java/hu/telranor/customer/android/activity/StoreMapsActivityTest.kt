/*
 * Checks the map of all stores. The test signs in, grants fine location and simulates a position
 * before the map activity is built. The GoogleMap, captured from getMapAsync, must then show six
 * markers with the camera on that position and the my-location layer on. Tapping a marker opens a
 * card with that store's fields and a navigation button that starts a geo VIEW intent, and a tap
 * elsewhere on the map hides the card.
 */
package hu.telranor.customer.android.activity

import android.Manifest
import android.content.Intent
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.LatLng

import kotlinx.android.synthetic.main.activity_store_maps.*

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.settle
import testsupport.signIn

@RunWith(GostoreTestRunner::class)
class StoreMapsActivityTest {

    @Test
    fun mapShowsEveryStoreCentredOnTheUserAndAMarkerTapShowsItsCardThatNavigates() {
        signIn("anna.kovacs@example.com", "1234")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The position is simulated before the activity exists so the camera can centre on it; the
        // latitude asserted below is the one given here.
        locations().simulateLocation(fix(47.4979, 19.0402))
        val activity = Robolectric.buildActivity(StoreMapsActivity::class.java).setup().get()
        var map: GoogleMap? = null
        (activity.fragmentManager.findFragmentById(R.id.mapFragment) as MapFragment).getMapAsync { map = it }
        // Six markers means every store is on the map, not only the ones near the simulated
        // position.
        settle { map?.markers?.size == 6 }
        assertEquals(47.4979, map!!.cameraPosition.target.latitude, 1e-9)
        assertTrue(map!!.isMyLocationEnabled)

        map!!.performMarkerClick(map!!.markers.first { it.title == "Reggeli Kávézó" })
        assertEquals(View.VISIBLE, activity.storeLayout.visibility)
        assertEquals("Reggeli Kávézó", activity.nameText.text.toString())
        assertEquals("Budapest, Andrássy út 40.", activity.addressText.text.toString())
        assertEquals("10.0%", activity.bonusText.text.toString())
        // The expected text keeps two spaces after the colon and gives kilometres with one
        // decimal.
        assertEquals("Távolság:  ~2.0 km", activity.distanceText.text.toString())

        activity.navigationButton.performClick()
        val navigation = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, navigation.action)
        // Only the coordinate prefix is compared, so the query after it may vary; the data string
        // is also the failure message.
        assertTrue(navigation.dataString, navigation.dataString!!.startsWith("geo:47.5057,19.0641"))

        // A tap on a point with no marker closes the card again.
        map!!.performMapClick(LatLng(47.0, 19.0))
        assertEquals(View.GONE, activity.storeLayout.visibility)
    }
}
