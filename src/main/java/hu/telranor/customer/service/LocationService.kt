package hu.telranor.customer.service

import android.content.Context
import android.location.Location
import android.location.LocationManager

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

@Singleton
class LocationService @Inject constructor(context: Context, private val permissionService: PermissionService) {
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun retrieveLocation(): Observable<Location> {
        // Returned as an Observable error, so callers handle it in onError, not with try/catch.
        if (!permissionService.hasLocationPermission())
            return Observable.error(RuntimeException("Location permission missing"))

        // A cached network fix is used as it is, with no age check, so it may be stale.
        val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        return if (lastKnownLocation != null) {
            Observable.just(lastKnownLocation)
        } else {
            // Try the network provider first, then fall back to passive and finally GPS
            Observable.just(LocationManager.NETWORK_PROVIDER)
                .flatMap { provider -> locationWrapper(provider) }
                .onErrorResumeNext { locationWrapper(LocationManager.PASSIVE_PROVIDER) }
                .onErrorResumeNext { locationWrapper(LocationManager.GPS_PROVIDER) }
        }
    }

    private fun locationWrapper(provider: String) : Observable<Location> {
        // Emits at most one fix and then completes. A null fix completes with no item. A disabled
        // provider errors, and so does no reply within 2500 ms. Subscribed on the main thread
        // because the null looper makes the callback use the calling thread's looper. The listener
        // is removed when the subscription ends, also on timeout or an early unsubscribe.
        return Observable.fromEmitter<Location>({ emitter ->
            val listener = object : AbstractLocationListener() {
                override fun onLocationChanged(location: Location?) {
                    location?.let { l -> emitter.onNext(l) }
                    emitter.onCompleted()
                }

                override fun onProviderDisabled(provider: String?) {
                    emitter.onError(RuntimeException("Location provider disabled: $provider"))
                }

            }
            emitter.setCancellation { locationManager.removeUpdates(listener) }
            locationManager.requestSingleUpdate(provider, listener, null)
        }, Emitter.BackpressureMode.LATEST)
            .subscribeOn(AndroidSchedulers.mainThread())
            .timeout(2500L, TimeUnit.MILLISECONDS)
    }
}
