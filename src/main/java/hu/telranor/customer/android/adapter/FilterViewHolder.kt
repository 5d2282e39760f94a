/*
 * Holds a FilterItemView so FilterAdapter can bind a filter without casting.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView

import hu.telranor.customer.android.widget.FilterItemView

class FilterViewHolder(val filterItemView: FilterItemView) : RecyclerView.ViewHolder(filterItemView)
