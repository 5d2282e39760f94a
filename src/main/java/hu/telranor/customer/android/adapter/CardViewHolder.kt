package hu.telranor.customer.android.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holds any row of the cards list; binding checks the view's type.
 */
class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view)
