/*
 * Displays a single balance-history entry: store name, amount, credit change and date. setup fills
 * the fields from a nullable BalanceHistory and colours the store name by transaction type. init
 * handles inflation, padding and fonts once per instance.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import hu.telranor.customer.model.BalanceHistory
import hu.telranor.customer.model.TransactionType
import hu.telranor.customer.setRegularFont
import kotlinx.android.synthetic.main.view_balance_history_item.view.*
import org.jetbrains.anko.dip
import org.renralor.android.gostore.R

class BalanceHistoryItemView : LinearLayout {

    //region Constructors
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    //endregion

    fun setup(balanceHistory: BalanceHistory?) {
        // Only decrease and increase set a colour. A null entry or any other type keeps the text
        // colour the view already had.
        if (balanceHistory?.transaction_type == TransactionType.decrease) {
            storeText.setTextColor(decreaseColor)
        } else if (balanceHistory?.transaction_type == TransactionType.increase) {
            storeText.setTextColor(increaseColor)
        }
        storeText.text = balanceHistory?.store_name
        // toInt truncates the amount, so 12.9 is shown as 12. A null value becomes the text "null"
        // through string interpolation.
        amountText.text = "${balanceHistory?.amount?.toInt()} ${balanceHistory?.currency_sign}"
        // "+" is used only for increase, and every other case, null included, gets "-". For
        // example, a credit of 500.0 on a decrease is shown as "desc: -500 sign".
        creditText.text = "${balanceHistory?.transaction_desc}: ${if (balanceHistory?.transaction_type == TransactionType.increase) "+" else "-"}${balanceHistory?.credit?.toInt()} ${balanceHistory?.currency_sign}"
        dateText.text = balanceHistory?.formattedDate
    }

    private fun init() {
        inflate(context, R.layout.view_balance_history_item, this)
        orientation = VERTICAL
        // Sizes are converted from dp to pixels, so the padding stays the same on screens of any
        // density; the right side gets no padding.
        setPadding(dip(16), dip(13), 0, dip(7))
        setRegularFont(storeText)
        setRegularFont(amountText)
        setRegularFont(creditText)
        setRegularFont(dateText)
    }

    companion object {
        /**
         * The colours are parsed once, in the companion object, and every item view uses the same
         * values.
         */
        private val decreaseColor = Color.parseColor("#F44336")
        private val increaseColor = Color.parseColor("#4CAF50")
    }
}
