/*
 * Shows the user's balance history as a list grouped by month, with a loading indicator while the
 * request runs. Both constructors call init, which injects the services, inflates the layout,
 * prepares the list, starts loadData and records a screen view. The loaded items go to a
 * BalanceHistoryAdapter, or an API error goes to a snackbar.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.safeAsyncIo
import com.belvelor.core.snack
import hu.telranor.customer.analytics.Screens
import hu.telranor.customer.android.adapter.BalanceHistoryAdapter
import hu.telranor.customer.api.GostoreApiError
import hu.telranor.customer.api.GostoreApiSingleSubscriber
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.model.MonthlyListItem
import hu.telranor.customer.service.UserService
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_monthly.view.*
import org.renralor.android.gostore.R

class BalanceMonthlyView : FrameLayout {

    @Suppress("CanBeParameter")
    @Inject
    lateinit var userService: UserService

    @Suppress("CanBeParameter")
    @Inject
    lateinit var analytics: AnalyticsService

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Injection comes first because loadData and trackScreen read the lateinit fields, which
        // throw if still unset.
        GostoreComponentInjector.instance.inject(this)
        // Inflating must happen before monthlyLoadingView or monthlyList is touched, since the
        // synthetic accessors find them among this view's children.
        inflate(context, R.layout.view_monthly, this)
        monthlyLoadingView.visibility = View.VISIBLE

        monthlyList.setLayoutManager(LinearLayoutManager(context))
        monthlyList.setHasFixedSize(true)

        loadData()
        analytics.trackScreen(Screens.monthlyBalance)
    }

    private fun loadData() {
        // Entries are keyed by year * 100 + month, so year 24 month 3 gives 2403 and the sorted
        // map puts months oldest first; a null year or month counts as 0. A null response yields
        // an empty list.
        userService.retrieveBalanceHistory()
            .map { values ->
                // group entries per month; each month gets a header item followed by its entries
                val monthBookings = values?.groupBy({
                        (it.year?.toInt() ?: 0) * 100 + (it.monthNumber?.toInt() ?: 0)
                    }, { MonthlyListItem(null, it) })
                    ?.toSortedMap()?.values?.toList()

                val listItems = mutableListOf<MonthlyListItem>()
                // groupBy never makes an empty group, so index 0 exists; that first entry supplies
                // the header's month label.
                monthBookings?.forEach { monthItems ->
                    listItems.add(MonthlyListItem(monthItems[0].historyItem?.month, null))

                    monthItems.forEach { entry ->
                        listItems.add(MonthlyListItem(null, entry.historyItem))
                    }
                }

                listItems
            }
            .safeAsyncIo(this)
            .doAfterTerminate { monthlyLoadingView.visibility = View.GONE }
            .subscribe(object : GostoreApiSingleSubscriber<List<MonthlyListItem>>() {

                // doAfterTerminate hides the loading view after success and error alike.
                override fun onSuccess(value: List<MonthlyListItem>) {
                    monthlyList.adapter = BalanceHistoryAdapter(value)
                }

                override fun onApiError(apiError: GostoreApiError) {
                    this@BalanceMonthlyView.snack(context.getString(apiError.errorMessageResId))
                }
            })
    }
}
