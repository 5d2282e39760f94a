/*
 * Base subscriber that logs every error and passes only GostoreApiError to onApiError; other
 * throwables are logged without reaching subclasses.
 */
package hu.telranor.customer.api

import rx.SingleSubscriber
import timber.log.Timber

abstract class GostoreApiSingleSubscriber<T> : SingleSubscriber<T>() {

    override fun onSuccess(value: T) {
        //nop
    }

    override fun onError(error: Throwable) {

        if (error is GostoreApiError) {

            Timber.e(error.errorCodes[0])

            onApiError(error)
        } else Timber.e(error, "")
    }

    abstract fun onApiError(apiError: GostoreApiError)
}
