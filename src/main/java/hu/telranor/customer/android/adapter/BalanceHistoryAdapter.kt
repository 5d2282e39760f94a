/*
 * Feeds a RecyclerView from a flat list of MonthlyListItem entries, where each entry is either a
 * month heading or a balance history row. An entry with a non-null title becomes a
 * MonthlyTitleView; any other entry becomes a BalanceHistoryItemView. getItemViewType chooses the
 * type, onCreateViewHolder builds the matching full-width view and holder, and onBindViewHolder
 * passes the entry's title or history item to that view.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import hu.telranor.customer.android.widget.BalanceHistoryItemView
import hu.telranor.customer.android.widget.MonthlyTitleView
import hu.telranor.customer.model.MonthlyListItem
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class BalanceHistoryAdapter(val monthlyListItem: List<MonthlyListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The two values only need to differ from each other, because RecyclerView passes them
         * back to onCreateViewHolder.
         */
        private val titleType = 111
        private val balanceItemType = 222
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == titleType) {

            val monthlyTitleView = MonthlyTitleView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            }

            return MonthlyTitleViewHolder(monthlyTitleView)
        }
        
        val balanceHistoryItemView = BalanceHistoryItemView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }

        return BalanceHistoryItemViewHolder(balanceHistoryItemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BalanceHistoryItemViewHolder) {
            // Only entries with a null title reach this branch, and the !! throws if such an entry
            // also has no historyItem.
            holder.historyItemView.setup(monthlyListItem[position].historyItem!!)
        } else {
            (holder as MonthlyTitleViewHolder).titleView.setup(monthlyListItem[position].title, position)
        }
    }

    override fun getItemViewType(position: Int) = if (monthlyListItem[position].title != null) titleType else balanceItemType

    override fun getItemCount() = monthlyListItem.size

}
