/*
 * Shows a section header for a monthly list: a bold title with a divider above it that is hidden
 * for the first section. Both constructors call init, which inflates the layout and styles the
 * title. After that, setup fills in the text and sets the divider's visibility for each position.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import hu.telranor.customer.setBoldFont
import kotlinx.android.synthetic.main.view_monthly_title_item.view.*
import org.jetbrains.anko.dip
import org.renralor.android.gostore.R

class MonthlyTitleView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun setup(title: String?, position: Int) {
        monthlyListTitle.text = title
        // Position 0 uses INVISIBLE rather than GONE, so the first header keeps the divider's
        // space and has the same height as later headers.
        if (position == 0) {
            divider.visibility = View.INVISIBLE
        } else {
            divider.visibility = View.VISIBLE
        }
    }

    fun init() {
        View.inflate(context, R.layout.view_monthly_title_item, this)
        orientation = LinearLayout.VERTICAL

        // The title's start padding is 16dp, its top and bottom padding are 14dp, and its end
        // padding is 0.
        val paddingStart = context.dip(16)
        val padding = context.dip(14)

        monthlyListTitle.setPadding(paddingStart, padding, 0, padding)
        monthlyListTitle.setBoldFont()
    }
}
