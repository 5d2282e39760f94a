/*
 * Runs a one-time paged introduction. If runtime config says it was already watched, the activity
 * opens LoginActivity and finishes without inflating its layout. Otherwise it shows the pager with
 * an indicator and sets the toolbar title from titles as pages change. The OK action appears on
 * the last page. Pressing it records the onboarding as watched, opens login and finishes.
 * okMenuItem is shared by onCreateOptionsMenu and onPageSelected, and it exists only after the
 * menu is created.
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
import hu.telranor.customer.setRegularFont
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.RuntimeConfig
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_onboarding.*
import org.jetbrains.anko.startActivity
import org.renralor.android.gostore.R

class OnboardingActivity : GostoreBaseActivity() {

  @Inject
  lateinit var runtimeConfig: RuntimeConfig

  /**
   * Assigned only in onCreateOptionsMenu, which is why onPageSelected checks isInitialized before
   * using it.
   */
  private lateinit var okMenuItem: MenuItem

  private object MenuItemId {
    val okId = 1
  }

  /**
   * Indexed by pager position, so the order must match the pages and every page needs an entry.
   * lazy defers getString until first use in onCreate.
   */
  private val titles: List<String> by lazy {
    listOf(
      getString(R.string.ob_discover),
      getString(R.string.ob_register),
      getString(R.string.ob_collect))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    GostoreComponentInjector.getInstance().inject(this)

    if (runtimeConfig.isOnboardingWatched()) {
      // This branch never inflates the layout, so none of the view setup below may run here.
      startActivity<LoginActivity>()
      finish()
    } else {
      window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
      setContentView(R.layout.activity_onboarding)
      onboardingText1.setRegularFont()
      onboardingText2.setRegularFont()
      onboardingText3.setRegularFont()

      toolbar.setToolbarTitle(titles[0])
      setSupportActionBar(toolbar)

      onboardingPager.adapter = StaticViewPagerAdapter(onboardingPager)
      // Keeps all pages but the current one alive. For example, three child pages give a limit of
      // 2, so no page is destroyed while swiping.
      onboardingPager.offscreenPageLimit = onboardingPager.childCount - 1
      onboardingPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
          toolbar.setToolbarTitle(titles[position])
          if (position == onboardingPager.childCount - 1 && ::okMenuItem.isInitialized) {
            // okMenuItem is lateinit and set in onCreateOptionsMenu. A page restored with the
            // activity is selected before that, and onCreateOptionsMenu shows OK for it.
            okMenuItem.isVisible = true
          }
        }
      })

      // Attached after the adapter is set, so the indicator can read the pager's pages.
      onboardingPagerIndicator.setViewPager(onboardingPager)

      analytics.trackScreen(Screens.onboarding)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    okMenuItem = menu.add(0, MenuItemId.okId, 0, R.string.ok)
    okMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    // Hidden until onPageSelected reports the last page, or the restored page is the last one.
    okMenuItem.isVisible = onboardingPager.currentItem == onboardingPager.childCount - 1
    okMenuItem.icon = drawableFromResId(R.drawable.yes_white)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == MenuItemId.okId) {
      // Persisting the flag makes the next launch take the early branch in onCreate and go
      // straight to login.
      runtimeConfig.updateOnboardingWatched(true)
      startActivity<LoginActivity>()
      finish()
    }
    return true
  }

}
