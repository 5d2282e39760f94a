package hu.telranor.customer.android.activity

import android.content.Context
import org.jetbrains.anko.startActivity

fun Context.startLoyaltyCardDetailsActivityAdd(name: String? = null) {
  startLoyaltyCardDetailsActivity(LoyaltyCardDetailsActivity.modeAdd, null, name)
}

fun Context.startLoyaltyCardDetailsActivity(id: String) {
  startLoyaltyCardDetailsActivity(LoyaltyCardDetailsActivity.modeShow, id, null)
}

/**
 * With an id the name is never sent; with neither, only the mode extra is sent, so the details
 * screen gets no id or name extra.
 */
private fun Context.startLoyaltyCardDetailsActivity(mode: Int, id: String?, name: String?) {
  if (id != null) {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode,
        LoyaltyCardDetailsActivity.extraId to id)
  } else if (name != null) {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode,
        LoyaltyCardDetailsActivity.extraName to name)
  } else {
    startActivity<LoyaltyCardDetailsActivity>(LoyaltyCardDetailsActivity.extraMode to mode)
  }
}
