/*
 * After each registration response, subscribes the GCM token to the global topic using the push
 * service's context.
 */
package hu.telranor.customer.service

import com.google.android.gms.gcm.GcmPubSub

import hu.telranor.customer.api.BaseApiResponse

import rx.functions.Action1

internal class SubscribeToGlobalTopicAction(private val service: PushService, private val token: String) : Action1<BaseApiResponse> {
    /**
     * The response is ignored. An exception thrown here surfaces as an error in the enclosing
     * doOnNext chain.
     */
    override fun call(response: BaseApiResponse?) =
            GcmPubSub.getInstance(service.context).subscribe(token, "/topics/global", null)
}
