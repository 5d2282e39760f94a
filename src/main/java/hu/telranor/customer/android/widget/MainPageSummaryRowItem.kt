/*
 * Shows a summary row whose "more" button opens BalanceActivity with the monthly view requested.
 * init inflates the row and sets its font; setup chooses the button's visibility and attaches its
 * click handler.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import hu.telranor.customer.android.activity.BalanceActivity
import hu.telranor.customer.setRegularFont
import kotlinx.android.synthetic.main.view_main_page_row.view.*
import org.jetbrains.anko.sdk15.listeners.onClick
import org.renralor.android.gostore.R

class MainPageSummaryRowItem : LinearLayout {
    constructor(context: Context) : super(context){ init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){ init() }


    /**
     * Only an explicit false shows the button; both null and true hide it. Each call replaces the
     * previous click listener.
     */
    fun setup(hide: Boolean?){
        if (hide != null && hide == false){
            moreButton.visibility = View.VISIBLE
        } else {
            moreButton.visibility = View.GONE
        }
        moreButton.onClick {
            val intent = Intent(context, BalanceActivity::class.java)
            intent.putExtra(BalanceActivity.monthlyOpenExtra, true)
            context.startActivity(intent)
        }
    }


    fun init(){
        View.inflate(context, R.layout.view_main_page_row, this)

        moreText.setRegularFont()
    }
}
