/*
 * Exercises the older store list: BoltokActivityNew with its BoltokFragment, the store drawer on
 * the right of MainActivity, the city chooser and the category dialog. Sign-in calls
 * RemoteServices directly and stores the returned user on the application. Rows are read by asking
 * the ListView adapter for each view and joining the name with a distance or address field. Each
 * started intent is checked through the store JSON in its uzlet extra. The tests follow the list
 * through taps, city and category filters, recreation, a position change during a reload and the
 * store screen being closed.
 */
package hu.velvatro.gostore.fragments

import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson

import hu.velvatro.gostore.dialog.CategoryDialog

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R
import org.renralor.android.gostore.activities.BoltAdatokActivity
import org.renralor.android.gostore.activities.BoltokActivityNew
import org.renralor.android.gostore.activities.CityChooserActivity
import org.renralor.android.gostore.activities.MainActivity
import org.renralor.android.gostore.activities.MapGoStoreActivity
import org.renralor.android.gostore.entities.Login
import org.renralor.android.gostore.entities.Store
import org.renralor.android.gostore.remoteservices.RemoteServices
import org.renralor.android.gostore.util.LocationService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import testsupport.GostoreTestRunner
import testsupport.app
import testsupport.settle
import testsupport.waitUntil

@RunWith(GostoreTestRunner::class)
class BoltokFragmentTest {

    /**
     * initialize runs before the login so the user is stored on an application that is already set
     * up.
     */
    private fun signInOld() = app.run {
        initialize()
        setUser(RemoteServices(app).login(Login().apply { email = "anna.kovacs@example.com"; pin = "1234" }), false)
    }

    /**
     * Each row is built by getView without a recycled view, so rows off screen are read too; the
     * default field is the distance, and tv_cim gives the address instead.
     */
    private fun rows(list: ListView, id: Int = R.id.tv_tavolsag) = (0 until list.adapter.count).map {
        val row = list.adapter.getView(it, null, list)
        row.findViewById<TextView>(R.id.tv_nev).text.toString() + " " + row.findViewById<TextView>(id).text
    }

    /** The store list of BoltokActivityNew once its first load has shown. */
    private fun openList(): BoltokActivityNew {
        signInOld()
        val activity = Robolectric.buildActivity(BoltokActivityNew::class.java).setup().get()
        waitUntil { activity.findViewById<View>(R.id.listView).visibility == View.VISIBLE }
        return activity
    }

    /** Taps the city button and starts the chooser with what it sent. */
    private fun openChooser(list: BoltokActivityNew): CityChooserActivity {
        list.findViewById<Button>(R.id.btn_varosok).performClick()
        // The city button starts the chooser for a result, so its intent comes from the for-result
        // queue and the chooser is built from it by hand.
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(CityChooserActivity::class.java, intent).setup().get()
    }

    @Test
    fun storeListShowsTheCitysStoresNearestFirst() {
        val activity = openList()
        val list = activity.findViewById<ListView>(R.id.listView)
        assertEquals("Budapest", activity.findViewById<Button>(R.id.btn_varosok).text.toString())
        // Only the three stores of the default city are listed, nearest first, with distances in
        // kilometres to one decimal.
        assertEquals(listOf("Reggeli Kávézó 2.5 km", "Kiskakas Étterem 2.6 km", "Gyors Autószerviz 5.4 km"), rows(list))

        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BoltAdatokActivity::class.java.name, started.component!!.className)
        // The details screen receives the tapped store as Gson JSON in the uzlet extra.
        assertEquals("Kiskakas Étterem", Gson().fromJson(started.getStringExtra("uzlet"), Store::class.java).name)

        val image = list.adapter.getView(0, null, list).findViewById<ImageView>(R.id.image)
        // The row image loads asynchronously, so the wait ends only once the drawable holds a
        // bitmap of the expected height.
        waitUntil { (image.drawable as BitmapDrawable).bitmap.height == 60 }
        activity.findViewById<View>(R.id.mapIconIv).performClick()
        assertEquals(MapGoStoreActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun drawerList(activity: MainActivity) = activity.findViewById<View>(R.id.right_drawer).findViewById<ListView>(R.id.listView)

    private fun openDrawer(activity: MainActivity) =
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.END, false)

    @Test
    fun rightDrawerOfTheDashboardListsTheStoresWhenOpenedAndTheirDetailsShowTheFullAddress() {
        signInOld()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = drawerList(activity)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.right_drawer).findViewById<View>(R.id.header).visibility)
        // Idling the main looper first runs the tasks that setup queued, before the drawer is
        // opened.
        shadowOf(Looper.getMainLooper()).idle()
        // The drawer's list loads when the drawer is opened, which is why its visibility is
        // awaited only after this.
        openDrawer(activity)
        waitUntil { list.visibility == View.VISIBLE }
        // The doubled space comes from the address text starting with a space after the join's own
        // one, and trailing spaces belong to the expected text too.
        assertEquals(listOf("Reggeli Kávézó  Andrássy út 40. fszt. 2", "Kiskakas Étterem  Király utca 12. ",
                "Gyors Autószerviz  Váci út 150. "), rows(list, R.id.tv_cim))

        list.performItemClick(list.adapter.getView(2, null, list), 2, 0)
        val details = Robolectric.buildActivity(BoltAdatokActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The details screen shows the full address with postal code and city in front, unlike the
        // drawer row.
        assertEquals("1138 Budapest, Váci út 150. ", details.findViewById<TextView>(R.id.tv_cim).text.toString())
    }

    @Test
    fun rightDrawerStillReloadsAfterTheStoreScreenWasClosed() {
        signInOld()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // onBoltokClick starts the store screen, which is built from the started intent and later
        // destroyed while the drawer stays in use.
        activity.onBoltokClick(null)
        val screen = Robolectric.buildActivity(BoltokActivityNew::class.java, shadowOf(activity).nextStartedActivity).setup()
        val list = drawerList(activity)
        waitUntil { screen.get().findViewById<View>(R.id.listView).visibility == View.VISIBLE && list.visibility == View.VISIBLE }
        // Closing the store screen must not keep the drawer from loading again afterwards.
        screen.pause().stop().destroy()

        // A new position next to the car service: the drawer's next load lists it first.
        LocationService.latitude = "47.542"
        LocationService.longitude = "19.069"
        openDrawer(activity)
        // Three rows with the car service first show that the drawer reloaded for the position set
        // just above.
        waitUntil { list.adapter.count == 3 && rows(list).first().startsWith("Gyors Autószerviz") }
    }

    @Test
    fun storeListAndRightDrawerComeBackWhenTheirScreenIsRecreated() {
        signInOld()
        // recreate destroys and rebuilds the activity; exactly one BoltokFragment must be attached
        // afterwards, not a restored one plus a new one.
        val screen = Robolectric.buildActivity(BoltokActivityNew::class.java).setup().recreate().get()
        assertEquals(1, screen.supportFragmentManager.fragments.filterIsInstance<BoltokFragment>().size)
        val list = screen.findViewById<ListView>(R.id.listView)
        waitUntil { list.visibility == View.VISIBLE }
        assertEquals(listOf("Reggeli Kávézó 2.5 km", "Kiskakas Étterem 2.6 km", "Gyors Autószerviz 5.4 km"), rows(list))

        // The main activity is recreated the same way, and its drawer must still load all three
        // stores once opened.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        openDrawer(main)
        val drawer = drawerList(main)
        waitUntil { drawer.visibility == View.VISIBLE && drawer.adapter.count == 3 }
    }

    @Test
    fun aRowTappedWhileANewPositionReloadsTheListOpensTheStoreItShows() {
        val activity = openList()
        val list = activity.findViewById<ListView>(R.id.listView)
        // All three rows must be laid out as children first, so getChildAt(0) below returns a real
        // row.
        settle { list.childCount == 3 }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BoltokFragment>().single()
        LocationService.latitude = "47.542"
        LocationService.longitude = "19.069"
        // The reload reads its position from the LocationService fields set just above.
        fragment.handleLocationUpdatedFromService()
        // The reload's background work is done once the serial executor gets to the next task.
        val loaded = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { loaded.countDown() }
        // await gives up after ten seconds; the click below runs either way.
        loaded.await(10, TimeUnit.SECONDS)

        // The row is read as the user sees it, and the opened store must be the one that row
        // names, whatever order the reload left.
        val row = list.getChildAt(0)
        list.performItemClick(row, 0, 0)
        val opened = shadowOf(activity).nextStartedActivity.getStringExtra("uzlet")
        assertEquals(row.findViewById<TextView>(R.id.tv_nev).text.toString(), Gson().fromJson(opened, Store::class.java).name)
    }

    @Test
    fun backClosesTheOpenRightPanel() {
        signInOld()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val layout = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        shadowOf(Looper.getMainLooper()).idle()
        openDrawer(activity)
        // Back is delivered as a key-down event while the end drawer is open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Each poll calls computeScroll to step the drawer's closing movement, so isDrawerOpen can
        // turn false.
        settle { layout.computeScroll(); !layout.isDrawerOpen(GravityCompat.END) }
    }

    @Test
    fun chosenCityComesBackToTheList() {
        val activity = openList()
        val chooser = openChooser(activity)
        val cities = chooser.findViewById<ListView>(R.id.listView)
        // Capitals are typed and still match, and the single result must be Szeged.
        chooser.findViewById<EditText>(R.id.edit_varos).setText("SZE")
        waitUntil { cities.adapter.count == 1 }
        val row = cities.adapter.getView(0, null, cities)
        assertEquals("Szeged", row.findViewById<TextView>(R.id.tv_varos).text.toString())
        cities.performItemClick(row, 0, 0)

        // The button shows the chosen city at once, before the list has reloaded.
        assertEquals("Szeged", activity.findViewById<Button>(R.id.btn_varosok).text.toString())
        val list = activity.findViewById<ListView>(R.id.listView)
        waitUntil { list.visibility == View.VISIBLE && list.adapter.count == 2 }
        // Both stores of the chosen city are listed nearest first, in kilometres to one decimal.
        assertEquals(listOf("Tisza Divat 159.9 km", "Olló Szalon 160.2 km"), rows(list))
    }

    @Test
    fun allCitiesEntryListsEveryStoreAlsoAfterTheCategoryDialogWasCancelled() {
        val activity = openList()
        // The category dialog is cancelled first; the All cities entry chosen afterwards must
        // still list every store.
        activity.findViewById<Button>(R.id.btn_kategoria).performClick()
        (ShadowDialog.getLatestDialog() as CategoryDialog).findViewById<Button>(R.id.catCancelBtn).performClick()
        val chooser = openChooser(activity)
        val cities = chooser.findViewById<ListView>(R.id.listView)
        val first = cities.adapter.getView(0, null, cities)
        // The All cities entry is the first row of the chooser.
        assertEquals(app.getString(R.string.tv_osszes_varos), first.findViewById<TextView>(R.id.tv_varos).text.toString())
        cities.performItemClick(first, 0, 0)
        val list = activity.findViewById<ListView>(R.id.listView)
        // Six is the count of every store, the same as the unfiltered list in the other store
        // tests.
        waitUntil { list.visibility == View.VISIBLE && list.adapter.count == 6 }
    }

    @Test
    fun categoryFilterShowsOnlyTheChosenCategories() {
        val activity = openList()
        activity.findViewById<Button>(R.id.btn_kategoria).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CategoryDialog
        // The box is found by its label among the container's children, and only that one is
        // ticked.
        val boxes = dialog.findViewById<ViewGroup>(R.id.catContainer)
        (0 until boxes.childCount).map { boxes.getChildAt(it) as CheckBox }.first { it.text == "Szolgáltatás" }.isChecked = true
        dialog.findViewById<Button>(R.id.catOkBtn).performClick()

        // The button shows the category names the dialog chose, joined by a comma and a space.
        assertEquals("Fodrász, Autószerviz", activity.findViewById<Button>(R.id.btn_kategoria).text.toString())
        val list = activity.findViewById<ListView>(R.id.listView)
        waitUntil { list.visibility == View.VISIBLE && list.adapter.count == 1 }
        // Only one store of the current city matches, with the same distance as in the unfiltered
        // list.
        assertEquals(listOf("Gyors Autószerviz 5.4 km"), rows(list))
    }
}
