/*
 * Shows a user's balance summary: current balance, remaining credit for employees, and an upload
 * button. On construction the view injects its services, inflates its layout, sets fonts, starts
 * one fetch and records a balance screen view. The fetch joins the balance and employee-status
 * requests. The content stays hidden until both succeed, and a loading indicator is shown while
 * they run.
 */
package hu.telranor.customer.android.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import com.belvelor.utils.gone
import hu.telranor.customer.Constants
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.Balance
import hu.telranor.customer.service.UserService
import hu.telranor.customer.setRegularFont
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_pager_general.view.*
import org.jetbrains.anko.browse
import org.renralor.android.gostore.R
import rx.Single
import rx.functions.Action0

class BalanceGeneralView : FrameLayout {

    @Inject
    lateinit var analytics: AnalyticsService

    @Inject
    lateinit var userService: UserService

    //region Constructors
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    //endregion

    private fun init() {
        // Injection comes first, because fetchBalanceGeneral and the analytics call below read the
        // lateinit fields.
        GostoreComponentInjector.getInstance().inject(this)

        inflate(context, R.layout.view_pager_general, this)
        setRegularFont(uploadTitleText)
        setRegularFont(uploadDescText)

        setRegularFont(balanceText)
        setRegularFont(balanceTitleText)

        setRegularFont(bonusText)
        setRegularFont(bonusTitleText)

        // The content stays hidden until onSuccess, so fields without data are never shown.
        general.visibility = View.GONE

        fetchBalanceGeneral()

        analytics.trackScreen(Screens.balance)
    }

    private fun fetchBalanceGeneral() {
        loadingView.visibility = View.VISIBLE

        val balance = userService.retrieveBalance()

        // uploadNumber is always set to 0 below and is never read.
        data class BalanceGeneralData(
                val balance: Balance,
                val uploadNumber: Int
        )

        // zip emits only after both the balance and isEmployee requests succeed; if either fails,
        // the error goes to the subscriber and nothing is filled in.
        Single.zip(balance, userService.isEmployee(), { b, e ->
            Pair(BalanceGeneralData(b, 0), e)
        }).safeAsyncIo(this)
                .doAfterTerminate(object : Action0 {
                    // Runs after success and after error, so the loading indicator is hidden in
                    // both cases.
                    override fun call() {
                        loadingView.visibility = View.GONE
                    }
                })
                .subscribe(object : GostoreApiSingleSubscriber<Pair<BalanceGeneralData, Boolean>>() {
                    override fun onSuccess(value: Pair<BalanceGeneralData, Boolean>) {
                        balanceText.text = "${value.first.balance.balance} ${value.first.balance.currency_sign}"
                        // Employees see remaining_credit with the currency sign; for everyone else
                        // the whole bonus layout is removed with gone().
                        if (value.second) {
                            bonusText.text = "${value.first.balance.remaining_credit} ${value.first.balance.currency_sign}"
                        } else {
                            bonusLayout.gone()
                        }
                        // When the context is not an Activity, the cast yields null and the click
                        // does nothing.
                        uploadButton.setOnClickListener { (context as? Activity)?.browse(Constants.uploadUrl) }
                        general.visibility = View.VISIBLE
                    }

                    override fun onApiError(apiError: GostoreApiError) {
                        snack(context.getString(apiError.errorMessageResId))
                    }
                })
    }
}
