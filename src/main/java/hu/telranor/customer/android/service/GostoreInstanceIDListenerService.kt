/*
 * Reacts to instance ID token refreshes by re-registering the device with PushService. The service
 * injects its dependency in onCreate. The registration call is started and not awaited, and its
 * outcome is only logged.
 */
package hu.telranor.customer.android.service

import com.google.android.gms.iid.InstanceIDListenerService
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.PushService
import javax.inject.Inject
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import timber.log.Timber

class GostoreInstanceIDListenerService : InstanceIDListenerService() {

    @Inject
    lateinit var pushService: PushService

    override fun onCreate() {
        super.onCreate()
        // Must run before onTokenRefresh, because the lateinit pushService is read there.
        GostoreComponentInjector.getInstance().inject(this)
    }

    override fun onTokenRefresh() {
        super.onTokenRefresh()
        Timber.i("onTokenRefresh")
        // updateRegistration(true) is turned into a Single, subscribed on the io scheduler and
        // left running; onTokenRefresh returns at once without waiting for it.
        pushService.updateRegistration(true)
                .toSingle()
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleSubscriber<Unit>() {
                    override fun onSuccess(value: Unit?) {
                        Timber.i("device re-registered")
                    }

                    // Failures are only logged, and nothing here retries the registration.
                    override fun onError(error: Throwable?) {
                        Timber.e(error, "token refresh error")
                    }
                })
    }

}
