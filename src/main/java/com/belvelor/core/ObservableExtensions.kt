/*
 * Helpers that run an Rx Observable's or Single's work on the IO scheduler, deliver results on the
 * Android main thread, and tie the stream to a lifecycle provider or a View. The JvmName-annotated
 * top-level forms give Java callers a plain static call that forwards to the matching extension.
 */
package com.belvelor.core

import android.view.View

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.RxLifecycleAndroid
import com.trello.rxlifecycle.kotlin.bindToLifecycle

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Use safeAsyncIo if you are subscribing to the IO threads and sending data back to main thread.
// Results arriving after the bound lifecycle or view has ended are discarded.
fun <T, E> Observable<T>.safeAsyncIo(provider: LifecycleProvider<E>): Observable<T> {
  return this.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .bindToLifecycle(provider)
}

fun <T, E> Single<T>.safeAsyncIo(provider: LifecycleProvider<E>): Single<T> {
  return this.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .bindToLifecycle(provider)
}

@JvmName("safeAsyncIoOf")
fun <T, E> safeAsyncIo(observable: Observable<T>, provider: LifecycleProvider<E>): Observable<T> = observable.safeAsyncIo(provider)

@JvmName("safeAsyncIoOf")
fun <T, E> safeAsyncIo(single: Single<T>, provider: LifecycleProvider<E>): Single<T> = single.safeAsyncIo(provider)

/**
 * The stream is bound to the view and ends once the view is detached from its window.
 */
fun <T> Observable<T>.safeAsyncIo(view: View): Observable<T> {
  return this.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose<T>(RxLifecycleAndroid.bindView<T>(view))
}

/**
 * The Single gets the same view binding converted with forSingle, since bindView builds a
 * transformer for Observable.
 */
fun <T> Single<T>.safeAsyncIo(view: View): Single<T> {
  return this.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose(RxLifecycleAndroid.bindView<T>(view).forSingle())
}
