/*
 * Starts StoreMapsActivity for one store, putting it under the extra key that onCreate reads back.
 */
@file:JvmName("StoreMapsActivityKt")

package hu.telranor.customer.android.activity

import android.content.Context

import hu.telranor.customer.model.Store

import org.jetbrains.anko.startActivity

fun startStoreMapsActivity(context: Context, store: Store) {
    context.startActivity<StoreMapsActivity>(StoreDetailsActivity.storeExtra to store)
}
