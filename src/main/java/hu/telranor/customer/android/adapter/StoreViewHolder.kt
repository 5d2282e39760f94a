/*
 * Holds a StoreItemView so StoreAdapter can bind a store without casting.
 */
package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView

import hu.telranor.customer.android.widget.StoreItemView

class StoreViewHolder(val storeItemView: StoreItemView) : RecyclerView.ViewHolder(storeItemView)
