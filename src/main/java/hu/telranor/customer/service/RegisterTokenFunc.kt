/*
 * flatMap step that registers a token with the backend, then subscribes that token to the global
 * topic for each response.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

import rx.Observable
import rx.functions.Func1

internal class RegisterTokenFunc(private val service: PushService) : Func1<String, Observable<BaseApiResponse>> {
    override fun call(token: String) = service.registerDevice(token).doOnNext(SubscribeToGlobalTopicAction(service, token))
}
