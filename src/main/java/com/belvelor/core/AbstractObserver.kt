/*
 * RxJava observer base that ignores values and completion and logs every error to Timber; instance
 * is a shared, ready-made one.
 */
package com.belvelor.core

import rx.Observer

import timber.log.Timber

abstract class AbstractObserver<T> : Observer<T> {

  override fun onCompleted() {
  }

  override fun onNext(t: T) {
  }

  override fun onError(throwable: Throwable) {
    Timber.e(throwable, "")
  }

  companion object {

    val instance = object : AbstractObserver<Any>() {}
  }

}
