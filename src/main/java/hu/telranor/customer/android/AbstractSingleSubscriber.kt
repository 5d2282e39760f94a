/*
 * Base Single subscriber that ignores success values and logs any error with Timber.
 */
package hu.telranor.customer.android

import rx.SingleSubscriber

import timber.log.Timber

abstract class AbstractSingleSubscriber<T> : SingleSubscriber<T>() {
    override fun onSuccess(value: T) {}

    override fun onError(error: Throwable?) {
        Timber.e(error, "")
    }
}
