/*
 * Shows an array of stores in a RecyclerView, one full-width StoreItemView per store, created in
 * onCreateViewHolder and filled in onBindViewHolder.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout

import hu.telranor.customer.android.widget.StoreItemView
import hu.telranor.customer.model.Store

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class StoreAdapter(var stores: Array<Store>) : RecyclerView.Adapter<StoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        return StoreViewHolder(StoreItemView(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        })
    }

    /**
     * stores is a var, so after it is replaced, getItemCount and onBindViewHolder read the new
     * array.
     */
    override fun getItemCount() = stores.size

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.storeItemView.setup(stores[position])
    }

}
