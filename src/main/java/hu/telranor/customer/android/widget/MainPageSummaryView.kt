/*
 * Fills the main-page header. init injects RuntimeConfig, inflates the layout, stacks it
 * vertically, sets fonts and tints the info icons white. setup then binds one Balance and starts
 * each navigation button's activity. It shows employee credit, hides the info hint once it has
 * been dismissed, and toggles the last-purchases title.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.belvelor.utils.gone
import com.belvelor.utils.visible
import hu.telranor.customer.android.activity.BalanceActivity
import hu.telranor.customer.android.activity.InformationActivity
import hu.telranor.customer.android.activity.LoyaltyCardsActivity
import hu.telranor.customer.android.activity.QrCodeActivity
import hu.telranor.customer.android.activity.StoresActivity
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Balance
import hu.telranor.customer.service.RuntimeConfig
import hu.telranor.customer.setBoldFont
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_main_page_summary.view.*
import org.jetbrains.anko.sdk15.listeners.onClick
import org.renralor.android.gostore.R

class MainPageSummaryView: LinearLayout{
    @Inject lateinit var runtimeConfig: RuntimeConfig

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }


    fun setup(balance: Balance, hideBalanceList: Boolean?, isEmployee: Boolean){
        // Shows the raw value from toString with no currency sign or number formatting.
        balanceText.text = balance.balance.toString()

        if (isEmployee){
            // For example, remaining_credit 1500 with currency_sign "X" displays "1500 X".
            bonusText.text = "${balance.remaining_credit} ${balance.currency_sign}"
            bonusLayout.visible()
        } else {
            bonusLayout.gone()
        }

        // Clearing the persisted flag makes later setup calls hide the button through the check
        // below. The 500 ms delay hides it here only after the new activity has started.
        infoButton.onClick {
            runtimeConfig.setShowMainHint(false)
            context.startActivity(Intent(context, InformationActivity::class.java))
            postDelayed({ infoButton.visibility = View.GONE }, 500)
        }

        qrCodeButton.onClick {
            context.startActivity(Intent(context, QrCodeActivity::class.java))
        }
        storesButton.onClick {
            context.startActivity(Intent(context, StoresActivity::class.java))
        }
        cardsButton.onClick {
            context.startActivity(Intent(context, LoyaltyCardsActivity::class.java))
        }
        balanceButton.onClick {
            context.startActivity(Intent(context, BalanceActivity::class.java))
        }

        if (!runtimeConfig.showMainHint()){
            infoButton.visibility = View.GONE
        }

        // Uses the same rule as the summary row: only an explicit false shows the title, and null
        // hides it.
        if (hideBalanceList != null && hideBalanceList == false){
            lastPurchasesTitle.visibility = View.VISIBLE
        } else {
            lastPurchasesTitle.visibility = View.GONE
        }
    }

    private fun init(){
        GostoreComponentInjector.instance.inject(this)
        View.inflate(context, R.layout.view_main_page_summary, this)
        // Set after inflating, which is fine because orientation governs layout time, not when
        // children are added.
        orientation = LinearLayout.VERTICAL

        infoText.setRegularFont()
        qrText.setRegularFont()
        storeText.setRegularFont()
        cardsText.setRegularFont()
        balanceText.setBoldFont()
        balanceTitleText.setBoldFont()
        bonusText.setRegularFont()
        bonusTitleText.setRegularFont()
        lastPurchasesTitle.setBoldFont()

        // SRC_IN keeps each icon's shape and alpha but paints every visible pixel white.
        infoIcon.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        infoArrow.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }
}
