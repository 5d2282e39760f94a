/*
 * Builds a fixed, stateless header row with Anko's layout DSL: the bold 14sp "my cards" string,
 * with a 16dp margin on its left, top and bottom.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import hu.telranor.customer.setBoldFont
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.renralor.android.gostore.R

class MyCardsItemView(ctx: Context) : _FrameLayout(ctx) {

    init {
        val margin16 = context.dip(16)
        textView {
            setBoldFont()
            textSize = 14f
            text = context.getString(R.string.my_cards)
        }.lparams {
            leftMargin = margin16
            topMargin = margin16
            bottomMargin = margin16
        }
    }
}
