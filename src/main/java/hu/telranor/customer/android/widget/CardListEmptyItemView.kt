/*
 * Builds, with Anko's layout DSL, a single-row placeholder telling the user there are no loyalty
 * cards, styled and spaced like the rows of CardListItemView.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import hu.telranor.customer.setRegularFont
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

class CardListEmptyItemView: _FrameLayout {

    constructor(ctx: Context): super(ctx) {
        // 16dp is converted to pixels for the screen density and used as the margin on all four
        // sides of the text.
        val contentMargin = context.dip(16)
        linearLayout {
            orientation = LinearLayout.HORIZONTAL

            textView {
                width = matchParent
                setRegularFont()
                textColor = Color.BLACK
                ellipsize = TextUtils.TruncateAt.END
                textSize = 16f

                text = ctx.getString(R.string.empty_loyality_cards_info)
            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = contentMargin
                topMargin = contentMargin
                leftMargin = contentMargin
                rightMargin = contentMargin
                // Weight 1 lets the text take the row's remaining width.
                weight = 1f
            }
        }
    }
}
