/*
 * Holds the summary view shown first in MainPageAdapter's list; internal to this module.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView

import hu.telranor.customer.android.widget.MainPageSummaryView

internal class MainPageViewHolder(val mainPage: MainPageSummaryView) : RecyclerView.ViewHolder(mainPage)
