/*
 * Application entry point that injects its dependencies, starts crash reporting and the time zone
 * library, then checks a stored app version code. A missing code triggers a one-time migration
 * from the previous app before the current code is saved. The stored push token is logged at the
 * end.
 */
package hu.telranor.customer.android

import android.content.Context
import android.content.SharedPreferences
import android.support.multidex.MultiDex

import org.renralor.android.gostore.util.App
import com.crashlytics.android.Crashlytics
import com.jakewharton.threetenabp.AndroidThreeTen

import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.service.AuthService
import hu.telranor.customer.service.PushService

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import timber.log.Timber

class GostoreApplication : App() {
    @Inject
    lateinit var authService: AuthService
    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        // Injection must run first because authService and preferences are lateinit and read just
        // below.
        GostoreComponentInjector.getInstance().inject(this)
        Fabric.with(this, Crashlytics())
        AndroidThreeTen.init(this)

        // 34 is the current app version code
        val appVersion = preferences.getInt(appVersionCodeSPKey, -1)
        // A missing code (-1) means nothing has been stored yet, so migration runs once and 34 is
        // saved; a different stored code is only overwritten, and 34 itself changes nothing.
        when {
            appVersion == -1 -> {
                authService.migrateFromPreviousApp()
                preferences.edit().putInt(appVersionCodeSPKey, 34).apply()
            }
            34 != appVersion -> preferences.edit()
                    .putInt(appVersionCodeSPKey, 34)
                    .apply()
        }
        Timber.i("GCM device token=${preferences.getString(PushService.gcmTokenSPKey, "")}")
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex here lets classes from secondary dex files load before onCreate
        // runs.
        MultiDex.install(this)
    }

    private companion object {
        var appVersionCodeSPKey = "app.version.code"
    }
}
