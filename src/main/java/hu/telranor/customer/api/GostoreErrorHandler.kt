/*
 * Rx operator that passes through responses whose success is exactly true and routes every other
 * response by its first error code. A lone noEntry becomes a null item when handleEmpty is set.
 * loginRequired posts LoginRequiredEvent and fails with a plain RuntimeException, and any other
 * code fails with GostoreApiError.
 */
package hu.telranor.customer.api

import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.LoginRequiredEvent
import rx.Observable
import rx.Subscriber

internal class GostoreErrorHandler<T : BaseApiResponse>(
        val handleEmpty: Boolean = false) : Observable.Operator<T, T> {

    override fun call(subscriber: Subscriber<in T?>): Subscriber<in T> {

        // Passing subscriber links the subscriptions, so unsubscribing downstream also stops this
        // subscriber.
        return object : Subscriber<T>(subscriber) {

            override fun onCompleted() {

                if (!subscriber.isUnsubscribed) subscriber.onCompleted()
            }

            override fun onError(t: Throwable) {

                if (!subscriber.isUnsubscribed) subscriber.onError(t)
            }

            override fun onNext(item: T) {

                if (!subscriber.isUnsubscribed) {

                    if (item.success != null && item.success!!) {

                        subscriber.onNext(item)
                    } else {

                        // A failed response with null or empty errors gets a made-up unknownError,
                        // so GostoreApiError always receives at least one code.
                        if (item.errors != null && item.errors!!.isNotEmpty()) {

                            // Exactly one code is required here, so [noEntry, wrongData] still
                            // ends in an error.
                            if (handleEmpty && item.errors!!.size == 1 &&
                                    item.errors!![0] == ApiError.noEntry) {

                                subscriber.onNext(null)
                            } else if (item.errors!![0] == ApiError.loginRequired) {

                                GostoreComponentInjector.instance.eventBus().post(LoginRequiredEvent())

                                subscriber.onError(RuntimeException(ApiError.loginRequired))
                            } else subscriber.onError(GostoreApiError(item.errors!!))
                        } else subscriber.onError(GostoreApiError(arrayOf(ApiError.unknownError)))
                    }
                }
            }
        }
    }
}
