/*
 * Holds a BalanceHistoryItemView so that BalanceHistoryAdapter can bind history entries into it.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import hu.telranor.customer.android.widget.BalanceHistoryItemView

class BalanceHistoryItemViewHolder(historyItemView: BalanceHistoryItemView) : RecyclerView.ViewHolder(historyItemView) {

    val historyItemView: BalanceHistoryItemView = historyItemView

}
