/*
 * Tracks whether an active network is connected by registering itself for connectivity broadcasts
 * at construction and pushing each result into a BehaviorSubject. The subject is seeded in init,
 * so new subscribers get the latest state at once.
 */
package hu.telranor.customer.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.subjects.BehaviorSubject

@Singleton
class ConnectivityService @Inject constructor(private val context: Context) : BroadcastReceiver() {

    private val connectionSubject = BehaviorSubject.create<Boolean>()

    private val connectivityManager: ConnectivityManager

    init {
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Seeding here gives subscribers a value before any broadcast arrives.
        connectionSubject.onNext(isDataAvailable(connectivityManager))
    }

    override fun onReceive(context: Context, intent: Intent) {
        connectionSubject.onNext(isDataAvailable(connectivityManager))
    }

    fun isDataAvailable(connectivityManager: ConnectivityManager) =
        connectivityManager.activeNetworkInfo != null &&
            connectivityManager.activeNetworkInfo!!.isConnected

    /**
     * Repeated equal states are dropped, so a sequence of true, true, false emits only true,
     * false.
     */
    fun onChange(): Observable<Boolean> = connectionSubject.asObservable().distinctUntilChanged()

    /**
     * Emits once on the first true and then completes; if the network is already connected, it
     * emits at once.
     */
    fun onConnected(): Observable<Unit> = onChange().first { it } .map { }
}
