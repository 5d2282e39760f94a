/*
 * Renders one loyalty card as a row with the card name and a fixed icon, built with Anko's layout
 * DSL. The owner assigns loyaltyCard, whose setter writes the name into nameText. A click opens
 * the details screen for whichever card is set at that moment.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.belvelor.core.drawableFromResId
import hu.telranor.customer.android.activity.startLoyaltyCardDetailsActivity
import hu.telranor.customer.model.LoyaltyCard
import hu.telranor.customer.setRegularFont
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

class CardListItemView : _FrameLayout {

    private lateinit var nameText: TextView

    /**
     * nameText is created in the constructor, so the setter works any time after construction;
     * assigning null clears the text.
     */
    var loyaltyCard: LoyaltyCard? = null
        set(value) {
            field = value
            nameText.text = value?.cardName
        }

    constructor(ctx: Context): super(ctx) {
        val contentMargin = context.dip(16)
        linearLayout {
            orientation = LinearLayout.HORIZONTAL

            // Weight 1 makes the text fill the space left of the icon, which keeps the icon at the
            // right edge.
            nameText = textView {
                width = matchParent
                setRegularFont()
                textColor = Color.BLACK
                ellipsize = TextUtils.TruncateAt.END
                textSize = 16f
            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = contentMargin
                topMargin = contentMargin
                leftMargin = contentMargin
                rightMargin = contentMargin
                weight = 1f
            }

            imageView {
                setImageDrawable(drawableFromResId(R.drawable.loyalty))
            }.lparams {
                gravity = Gravity.CENTER_VERTICAL
                rightMargin = contentMargin
            }
        }

        // A click with no card assigned does nothing; otherwise the current card's id goes to the
        // details activity.
        setOnClickListener {
            loyaltyCard?.let { card ->
                context.startLoyaltyCardDetailsActivity(card.id)
            }
        }
    }
}
