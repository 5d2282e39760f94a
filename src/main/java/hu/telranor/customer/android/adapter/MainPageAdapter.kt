/*
 * Builds the main page list from a balance and an optional balance history: a summary at the top,
 * one row per history entry, and a footer row at the end. getItemViewType picks the type from the
 * position, onCreateViewHolder creates the matching view, and onBindViewHolder picks the setup
 * call from the holder's class. The constructor values are mutable properties that are read at
 * bind time.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout

import hu.telranor.customer.android.widget.BalanceHistoryItemView
import hu.telranor.customer.android.widget.MainPageSummaryRowItem
import hu.telranor.customer.android.widget.MainPageSummaryView
import hu.telranor.customer.model.Balance
import hu.telranor.customer.model.BalanceHistory

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class MainPageAdapter(var balance: Balance, var balanceHistory: Array<BalanceHistory>?, var isEmployee: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type ids returned by getItemViewType; moreType has no branch of its own and is
         * handled by the else branch of onCreateViewHolder.
         */
        private var summaryType = 111
        private var balanceType = 222
        private var moreType = 333
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            summaryType -> {
                val view = MainPageSummaryView(parent.context)
                view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                return MainPageViewHolder(view)
            }
            balanceType -> {
                val view = BalanceHistoryItemView(parent.context)
                view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                return BalanceHistoryItemViewHolder(view)
            }
            else -> {
                val view = MainPageSummaryRowItem(parent.context)
                view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                return MainPageRowItemHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // With null history the list still has two rows, the summary and the footer. Example: 3
        // history entries give 5 rows.
        return 1 + 1 + (balanceHistory?.size ?: 0)
        //1 summary item + (history items) + one to show more footer
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BalanceHistoryItemViewHolder -> {
                // Position 0 is the summary, so entry i sits at position i+1; getOrNull passes
                // null instead of throwing when the index is out of range.
                holder.historyItemView.setup(balanceHistory?.getOrNull(position-1))
            }
            is MainPageRowItemHolder -> {
                holder.pageRowItem.setup(balanceHistory?.isEmpty())
            }
            else -> {
                (holder as MainPageViewHolder).mainPage.setup(balance, balanceHistory?.isEmpty(), isEmployee)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> summaryType
            // Example: with 3 entries itemCount is 5, so position 4 is the footer and positions 1
            // to 3 are history rows.
            position == itemCount - 1 -> moreType
            else -> balanceType
        }
    }

}
