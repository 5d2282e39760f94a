/*
 * Holds a MonthlyTitleView for an adapter to bind; visible only within this module.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView

import hu.telranor.customer.android.widget.MonthlyTitleView

internal class MonthlyTitleViewHolder(val titleView: MonthlyTitleView) : RecyclerView.ViewHolder(titleView) {
}
