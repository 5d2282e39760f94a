/*
 * Adds RxJava extensions that lift a GostoreErrorHandler operator onto streams of BaseApiResponse
 * subtypes.
 */
package hu.telranor.customer.api

import rx.Observable

fun <T : BaseApiResponse> Observable<T>.handleGostoreApiErrorEmpty() = lift<T>(GostoreErrorHandler<T>(true))
fun <T : BaseApiResponse> Observable<T>.handleGostoreApiError() = lift<T>(GostoreErrorHandler<T>())
/**
 * The JVM name is renamed because the extension above already compiles to a static
 * handleGostoreApiError(Observable) with the same signature.
 */
@JvmName("handleGostoreApiErrorOf")
fun <T : BaseApiResponse> handleGostoreApiError(observable: Observable<T>) = observable.handleGostoreApiError()
