/*
 * Shows one predefined loyalty card as a clickable row, with the card name on the left and a
 * grey-tinted add icon on the right. The name property pushes its value into the text view. The
 * click handler reads the same property to open the add-card details screen, so a click opens
 * whatever name was set last, or null if none was set.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.belvelor.drawable.TintedBitmapDrawable
import hu.telranor.customer.setRegularFont
import hu.telranor.customer.android.activity.startLoyaltyCardDetailsActivityAdd
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.renralor.android.gostore.R

class PredefinedCardItemView(ctx: Context) : _FrameLayout(ctx) {

    private lateinit var nameText: TextView

    /**
     * The setter writes to nameText, which init assigns, so it works for any assignment made after
     * construction.
     */
    var name: String? = null
        set(value) {
            field = value
            nameText.text = name
        }

    init {
        val margin16 = context.dip(16)
        linearLayout {
            orientation = LinearLayout.HORIZONTAL

            nameText = textView {
                width = matchParent
                setRegularFont()
                textColor = Color.BLACK
                ellipsize = TextUtils.TruncateAt.END
                textSize = 16f
            }.lparams {
                width = wrapContent
                height = wrapContent
                bottomMargin = margin16
                topMargin = margin16
                leftMargin = margin16
                rightMargin = margin16
                // With weight 1, the text takes all the width the icon does not need, so a long
                // name is cut with an ellipsis instead of pushing the icon off the row.
                weight = 1.0f
            }

            imageView {
                setImageDrawable(TintedBitmapDrawable.fromColorRes(resources, R.drawable.ic_add_white_24dp, R.color.grey))
            }.lparams {
                width = wrapContent
                height = wrapContent
                gravity = Gravity.CENTER_VERTICAL
                rightMargin = margin16
            }
        }

        // The listener covers the whole frame and reads name at click time, not when the listener
        // was created.
        onClick {
            context.startLoyaltyCardDetailsActivityAdd(name)
        }
    }
}
