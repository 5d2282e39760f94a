/*
 * Shows a fixed list of GostoreFilter items in a RecyclerView, one FilterItemView per filter, and
 * reports which of them are currently selected.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout

import hu.telranor.customer.android.widget.FilterItemView
import hu.telranor.customer.model.GostoreFilter

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

class FilterAdapter(val filters: List<GostoreFilter>) : RecyclerView.Adapter<FilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val filterItemView = FilterItemView(parent.context)
        filterItemView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            // The height set here replaces the matchParent height passed above, so each row is 56
            // dp tall, converted to pixels for the screen density.
            height = filterItemView.context.dip(56)
        }
        return FilterViewHolder(filterItemView)
    }

    override fun getItemCount() = filters.size

    /**
     * Recomputed on every read from the current selected flags, in list order; empty when none is
     * selected.
     */
    val selectedFilterItems: List<GostoreFilter> get() = filters.filter { it.selected }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.filterItemView.setup(filters[position])
    }

}
