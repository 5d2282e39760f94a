/*
 * Shows the membership cards screen: a white-backed layout whose toolbar back arrow finishes the
 * activity and whose add action opens the add-card flow. A runtime config flag decides whether a
 * one-time information dialog appears in onCreate. The flag is cleared before the dialog is shown.
 * Injection must run before anything reads runtimeConfig.
 */
package hu.telranor.customer.android.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.belvelor.core.drawableFromResId
import hu.telranor.customer.setBoldFont
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.RuntimeConfig
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_loyalty.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.renralor.android.gostore.R

class LoyaltyCardsActivity : GostoreBaseActivity() {

  @Inject
  lateinit var runtimeConfig: RuntimeConfig

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must come before the runtimeConfig check below, because reading a lateinit property before
    // injection throws.
    GostoreComponentInjector.getInstance().inject(this)

    window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    setContentView(R.layout.activity_loyalty)

    setSupportActionBar(toolbar)

    toolbar.setToolbarTitle(getString(R.string.membership_cards))
    toolbar.navigationIcon = drawableFromResId(R.drawable.ic_arrow_back_white_24dp)
    toolbar.setNavigationOnClickListener { finish() }

    if (runtimeConfig.showLoyaltyDialog()) {
      // Cleared before showing, so the dialog appears once even if the user leaves without tapping
      // OK.
      runtimeConfig.setShowLoyaltyDialog(false)
      val builder = AlertDialog.Builder(this)
      val tv = TextView(this)
      tv.text = getString(R.string.loyalty_dialog_title)
      tv.textColor = ContextCompat.getColor(this, R.color.colorAccent)
      tv.textSize = 20f
      // dip turns 24 and 8 density-independent units into pixels for this screen; right and bottom
      // padding stay zero.
      tv.setPadding(tv.context.dip(24), tv.context.dip(8), 0, 0)
      tv.setBoldFont()
      builder
          .setCustomTitle(tv)
          .setMessage(getString(R.string.loyalty_dialog_message))
          .setPositiveButton("OK") { _, _ -> }
          .show()
    }

    analytics.trackScreen(Screens.loyaltyCards)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    val addMenuItem = menu.add(0, MenuItemId.add, 0, R.string.add_card)
    addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    addMenuItem.icon = drawableFromResId(R.drawable.ic_add_white_24dp)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == MenuItemId.add) {
      startLoyaltyCardDetailsActivityAdd()
    }
    // Returns true for every item, so any selected item counts as handled here.
    return true
  }

  private object MenuItemId {
    val add = 1
  }

}
