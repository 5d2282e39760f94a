package hu.telranor.customer.service

import android.location.LocationListener
import android.os.Bundle

/**
 * Location listener with empty status callbacks, so only onLocationChanged is overridden.
 */
abstract class AbstractLocationListener : LocationListener {

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String?) {
    }

    override fun onProviderDisabled(provider: String?) {
    }
}
