/*
 * Checks whether fine location access is granted and asks an activity to request it. The user's
 * answer comes back through that activity's permission-result callback.
 */
package hu.telranor.customer.service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import javax.inject.Inject

class PermissionService @Inject constructor(private val context: Context) {

    fun hasLocationPermission(): Boolean {
        // Before Android M permissions are granted at install time
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The code is passed back unchanged in that callback so the activity can tell which request
     * was answered.
     */
    fun requestLocationPermission(activity: Activity, code: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), code)
    }
}
