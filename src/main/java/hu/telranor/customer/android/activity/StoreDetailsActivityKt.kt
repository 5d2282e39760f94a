/*
 * Starts StoreDetailsActivity with the given store as its only extra, so that screen's ad field
 * stays null.
 */
@file:JvmName("StoreDetailsActivityKt")

package hu.telranor.customer.android.activity

import android.content.Context

import hu.telranor.customer.model.Store

import org.jetbrains.anko.internals.AnkoInternals

fun startStoreDetailsActivity(context: Context, store: Store) {
    AnkoInternals.internalStartActivity(context, StoreDetailsActivity::class.java, arrayOf(StoreDetailsActivity.storeExtra to store))
}
