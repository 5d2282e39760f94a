/*
 * Entry screen for signing in or registering. A user who is already logged in is sent straight to
 * MainActivity. Otherwise a two-page pager with matching tabs holds the registration and login
 * views, and the toolbar OK item starts the flow that belongs to the visible page.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager

import com.belvelor.view.StaticViewPagerAdapter

import hu.telranor.customer.android.setRegularFontsForTitles
import hu.telranor.customer.android.drawable.OkDrawable
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.RuntimeConfig

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

class LoginActivity : GostoreBaseActivity() {
    @Inject
    lateinit var runtimeConfig: RuntimeConfig

    private object MenuItemId {
        val okId = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the isLoggedIn check, because runtimeConfig is lateinit and
        // reading it earlier throws.
        GostoreComponentInjector.getInstance().inject(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        if (runtimeConfig.isLoggedIn()) {
            startActivity<MainActivity>()
            finish()
        } else {
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setContentView(R.layout.activity_login)
            setSupportActionBar(toolbar)
            toolbar.setToolbarTitle(getString(R.string.gostore_title))
            loginRegisterPager.adapter = StaticViewPagerAdapter(loginRegisterPager)
            // With N child pages, a limit of N-1 keeps every page attached. For example, 2 pages
            // give a limit of 1, so input typed on one tab survives switching to the other.
            loginRegisterPager.offscreenPageLimit = loginRegisterPager.childCount - 1
            loginRegisterPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(loginRegisterTabLayout))
            loginRegisterTabLayout.setupWithViewPager(loginRegisterPager)
            // setupWithViewPager creates the tabs, so their titles are set afterwards. The safe
            // call skips a tab that does not exist.
            loginRegisterTabLayout.getTabAt(0)?.setText(getString(R.string.registration).toUpperCase())
            loginRegisterTabLayout.getTabAt(1)?.setText(getString(R.string.login).toUpperCase())
            loginRegisterTabLayout.setRegularFontsForTitles()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.add(0, MenuItemId.okId, 0, R.string.ok)
        item.icon = OkDrawable(this)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MenuItemId.okId) {
            // The indices follow the tab order set in onCreate: 0 is registration and 1 is login.
            // Any other index does nothing.
            when (loginRegisterPager.currentItem) {
                0 -> registerView.startRegister()
                1 -> loginView.startLogin()
            }
        }
        return true
    }
}
