/*
 * Checks the category and city filter overlays of the store list. Both open as a fragment tagged
 * FragmentTags.dialog. openFilter waits for any earlier overlay to go, presses a toolbar item and
 * waits for the overlay's view and row count; tapOk presses its OK button, and ticked reads a
 * row's selected flag from the FilterAdapter. The tests cover refetching the list for a chosen
 * city and category, the ticking rules between the All row, main rows and their sub rows, and
 * closing with back. They also check that a failed category load leaves the list as it was.
 */
package hu.telranor.customer.android.fragment

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import hu.telranor.customer.FragmentTags
import hu.telranor.customer.android.activity.StoresActivity
import hu.telranor.customer.android.adapter.FilterAdapter
import hu.telranor.customer.android.activity.names
import hu.telranor.customer.android.activity.openStores
import hu.telranor.customer.android.activity.row

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R

import testsupport.GostoreTestRunner
import testsupport.settle
import testsupport.whileServerDown

@RunWith(GostoreTestRunner::class)
class StoreFiltersTest {

    /** Opens the overlay of this Stores menu item and waits for its rows. */
    private fun StoresActivity.openFilter(menuId: Int, rows: Int): RecyclerView {
        // Without waiting for the earlier overlay to be removed, the tag lookup below could return
        // that old fragment and its list.
        settle { fragmentManager.findFragmentByTag(FragmentTags.dialog) == null }
        (findViewById(R.id.toolbar) as Toolbar).menu.performIdentifierAction(menuId, 0)
        // The fragment's view exists only after the transaction has run, so it is awaited before
        // the list inside it is looked up.
        settle { fragmentManager.findFragmentByTag(FragmentTags.dialog)?.view != null }
        val list = fragmentManager.findFragmentByTag(FragmentTags.dialog).view.findViewById(R.id.filterList) as RecyclerView
        settle { list.adapter?.itemCount == rows }
        return list
    }

    private fun StoresActivity.tapOk() = fragmentManager.findFragmentByTag(FragmentTags.dialog).view.findViewById<View>(R.id.okButton).performClick()

    private fun RecyclerView.ticked(position: Int) = (adapter as FilterAdapter).filters[position].selected

    @Test
    fun cityAndCategoryFiltersRefetchTheListAndNoEntryShowsTheEmptyState() {
        val (activity, list) = openStores()

        // Menu item 2 opens the cities with five rows and item 1 the categories with eleven; both
        // counts include the All row at position 0.
        val cities = activity.openFilter(2, 5)
        assertEquals("Debrecen", (cities.row(2).findViewById(R.id.filterItemName) as TextView).text.toString())
        cities.row(2).performClick()
        activity.tapOk()
        // Choosing one city refetches the list, which then holds that city's single store.
        settle { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Lépő Cipőbolt"), names(list))

        val categories = activity.openFilter(1, 11)
        assertEquals("Vendéglátás", (categories.row(1).findViewById(R.id.filterItemName) as TextView).text.toString())
        categories.row(1).performClick()
        activity.tapOk()
        // The city filter stays in force, so adding a category leaves no entry and the empty view
        // must show.
        val empty = activity.findViewById(R.id.emptyTextView)
        settle { empty.visibility == View.VISIBLE && list.adapter!!.itemCount == 0 }
    }

    @Test
    fun rowsFollowTheirMainAndAllRowsAndBackClosesTheOverlay() {
        val (activity, _) = openStores()

        val categories = activity.openFilter(1, 11)
        categories.row(5).performClick()                 // Divat: its Ruházat and Cipő follow
        // Rows 6 and 7 are the sub rows of main row 5 in this list.
        assertEquals(listOf(true, true, true), (5..7).map { categories.ticked(it) })
        categories.row(7).performClick()                 // Cipő off: Divat off
        assertEquals(listOf(false, true, false), (5..7).map { categories.ticked(it) })
        categories.row(0).performClick()                 // All ticks every row
        assertEquals(List(11) { true }, (0..10).map { categories.ticked(it) })
        categories.row(9).performClick()                 // one row off clears All
        assertFalse(categories.ticked(0))

        // Back closes only the overlay; the activity stays open.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        settle { activity.fragmentManager.findFragmentByTag(FragmentTags.dialog) == null }

        val cities = activity.openFilter(2, 5)
        cities.row(2).performClick()
        cities.row(4).performClick()                     // a city replaces the one before
        // Only the last tapped city stays ticked, so the city list allows a single choice.
        assertEquals(listOf(false, false, false, false, true), (0..4).map { cities.ticked(it) })
        cities.row(0).performClick()                     // All clears every city
        assertEquals(listOf(true, false, false, false, false), (0..4).map { cities.ticked(it) })
    }

    @Test
    fun categoriesThatFailedToLoadLeaveTheListAsItWasOnOk() {
        val (activity, list) = openStores()
        // The toolbar press happens while the server is down, and the hidden loading view marks
        // that the overlay has stopped loading.
        whileServerDown {
            (activity.findViewById(R.id.toolbar) as Toolbar).menu.performIdentifierAction(1, 0)
            settle { activity.fragmentManager.findFragmentByTag(FragmentTags.dialog)?.view?.findViewById<View>(R.id.loadingView)?.visibility == View.GONE }
        }
        // OK on an overlay whose categories never loaded must close it and leave all six stores in
        // the list.
        activity.tapOk()
        settle { activity.fragmentManager.findFragmentByTag(FragmentTags.dialog) == null }
        assertEquals(6, list.adapter!!.itemCount)
    }
}
