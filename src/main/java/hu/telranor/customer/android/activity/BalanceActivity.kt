/*
 * Shows the balance screen as two tabs, general and monthly, over a ViewPager, with a back arrow
 * in the toolbar and a menu whose upload item opens a browser. The boolean intent extra
 * monthlyOpenExtra chooses the monthly tab at start. The tabs are built from the pager, so the
 * pager's adapter must be set before setupWithViewPager runs, and the tab titles must be set after
 * it.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuItem
import com.belvelor.core.drawableFromResId
import com.belvelor.view.StaticViewPagerAdapter
import hu.telranor.customer.Constants
import hu.telranor.customer.analytics.Actions
import hu.telranor.customer.analytics.Categories
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.setRegularFontsForTitles
import hu.telranor.customer.di.GostoreComponentInjector
import kotlinx.android.synthetic.main.activity_balance.*
import org.jetbrains.anko.browse
import org.renralor.android.gostore.R

class BalanceActivity : GostoreBaseActivity() {
    companion object {
        /**
         * Intent key read in onCreate; when it is true the pager opens on page 1 (monthly) instead
         * of page 0.
         */
        val monthlyOpenExtra = "extra.monthlyFirst"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.getInstance().inject(this)

        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        setContentView(R.layout.activity_balance)

        setSupportActionBar(toolbar)

        toolbar.setToolbarTitle(getString(R.string.balance))
        toolbar.navigationIcon = drawableFromResId(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { finish() }

        viewPager.adapter = StaticViewPagerAdapter(viewPager)
        // Keeps every page but the visible one alive off screen; with two child pages this gives a
        // limit of 1, so switching tabs does not rebuild a page.
        viewPager.offscreenPageLimit = viewPager.childCount - 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Not necessary
            }

            override fun onPageSelected(position: Int) {
                viewPager.currentItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Not necessary
            }

        })
        // Creates the tabs from the pager's adapter, replacing any tabs already there, so the
        // titles below must come after this call.
        tabLayout.setupWithViewPager(viewPager)

        // getTabAt returns null when the pager yields fewer tabs, and the safe call then skips
        // setting that title.
        tabLayout.getTabAt(0)?.setText(R.string.general)

        tabLayout.getTabAt(1)?.setText(R.string.monthly)

        tabLayout.setRegularFontsForTitles()

        // Runs after the adapter and tabs exist, so moving to page 1 also selects the matching
        // tab; a missing extra defaults to false and leaves page 0 shown.
        if (intent.getBooleanExtra(monthlyOpenExtra, false)) {
            viewPager.currentItem = 1
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.balance_menu, menu)

        return true
    }

    /**
     * Returns true for every item, so no menu selection reaches the superclass; only the upload
     * item does anything, logging the charge event before opening Constants.uploadUrl.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.upload) {
            analytics.trackEvent(Screens.balance, Categories.payment, Actions.chargeBalance)
            browse(Constants.uploadUrl)
        }

        return true
    }
}
