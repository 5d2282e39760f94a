/*
 * Holds the footer row view of the main page list for MainPageAdapter to bind.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView

import hu.telranor.customer.android.widget.MainPageSummaryRowItem

class MainPageRowItemHolder(val pageRowItem: MainPageSummaryRowItem) : RecyclerView.ViewHolder(pageRowItem)
