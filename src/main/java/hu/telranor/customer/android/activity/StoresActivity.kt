/*
 * Shows the stores screen with a back-navigating toolbar, records the stores container's height
 * once layout has measured it, and offers three always-visible action items. The map item opens
 * the store map activity. The location and filter items add a city or category filter dialog
 * fragment into the window container, passing the recorded height as an argument. That height
 * lives in a companion field shared by all instances, so a filter opened before any layout has
 * been measured receives -1.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver

import com.belvelor.core.drawableFromResId

import hu.telranor.customer.FragmentTags
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.fragment.CategoryFilterFragment
import hu.telranor.customer.android.fragment.CityFilterFragment
import hu.telranor.customer.android.fragment.GostoreBaseDialogFragment
import hu.telranor.customer.di.GostoreComponentInjector

import kotlinx.android.synthetic.main.activity_stores.*

import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

class StoresActivity : GostoreBaseActivity() {

    companion object {
        // Measured height of the stores container, handed to the filter dialogs
        var HEIGHT = -1
    }

    /**
     * These ids are both assigned when the items are added and matched in onOptionsItemSelected,
     * so each must stay distinct.
     */
    private object MenuItemId {
        val filter = 1
        val location = 2
        val map = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        GostoreComponentInjector.instance.inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        setContentView(R.layout.activity_stores)

        setSupportActionBar(toolbar)
        toolbar.setToolbarTitle(getString(R.string.stores))
        toolbar.navigationIcon = drawableFromResId(this, R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }

        // Before layout the container's height is 0, so the listener stays registered through such
        // draws and removes itself after the first positive reading, storing HEIGHT once per
        // creation; returning true lets every draw proceed.
        storesLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (storesLayout.height > 0) {
                    HEIGHT = storesLayout.height

                    storesLayout.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        analytics.trackScreen(Screens.stores)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        with (menu.add(0, MenuItemId.filter, 0, R.string.filter)){
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon = drawableFromResId(this@StoresActivity, R.drawable.list_white)
        }

        with (menu.add(0, MenuItemId.location, 0, R.string.location)){
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon = drawableFromResId(this@StoresActivity, R.drawable.location_white)
        }

        with (menu.add(0, MenuItemId.map, 0, R.string.map)){
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            icon = drawableFromResId(this@StoresActivity, R.drawable.map_white)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MenuItemId.map -> {
                startActivity<StoreMapsActivity>()
            }
            MenuItemId.location -> {
                // The fragment is added rather than replaced, so each tap puts another fragment
                // under the same dialog tag.
                fragmentManager.beginTransaction()
                        .add(R.id.window, CityFilterFragment().apply {
                            arguments = Bundle().apply {
                                putInt(GostoreBaseDialogFragment.containerHeightKey, HEIGHT)
                            }
                        }, FragmentTags.dialog)
                        .commit()
            }

            MenuItemId.filter -> {
                fragmentManager.beginTransaction()
                        .add(R.id.window, CategoryFilterFragment().apply {
                            arguments = Bundle().apply {
                                putInt(GostoreBaseDialogFragment.containerHeightKey, HEIGHT)
                                // This extra flag tells the category filter that it was opened
                                // from this activity, which the city filter does not receive.
                                putBoolean(CategoryFilterFragment.storeActivity, true)
                            }

                        }, FragmentTags.dialog)
                        .commit()
            }
        }
        // Every item, including any id not matched above, is reported as handled.
        return true
    }

}
