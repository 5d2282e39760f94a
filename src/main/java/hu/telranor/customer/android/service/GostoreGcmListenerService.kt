/*
 * Receives push messages through Google Cloud Messaging and passes each payload to the injected
 * PushService. The service injects itself in onCreate, so the dependency is ready before any
 * message arrives.
 */
package hu.telranor.customer.android.service

import android.os.Bundle
import com.google.android.gms.gcm.GcmListenerService
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.PushService
import javax.inject.Inject
import timber.log.Timber

class GostoreGcmListenerService : GcmListenerService() {

    @Inject
    lateinit var pushService: PushService

    override fun onCreate() {
        super.onCreate()
        // Injection must run here, before onMessageReceived, or the lateinit pushService would
        // throw when first read.
        GostoreComponentInjector.getInstance().inject(this)
    }

    override fun onMessageReceived(from: String?, data: Bundle?) {
        super.onMessageReceived(from, data)
        Timber.i("onMessageReceived - from: %s, data: %s", from, data)
        // The bundle is passed on as received, including when it is null; the sender is only
        // logged.
        pushService.processNewMessage(data)
    }
}
