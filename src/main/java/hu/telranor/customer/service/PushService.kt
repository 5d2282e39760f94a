/*
 * Handles GCM push messages and device registration. An incoming bundle is parsed into a
 * GostoreGcmMessage, shown as a system notification and then emitted on a PublishSubject.
 * Registration is an Rx chain: retrieveGcmToken fetches an InstanceID token, RegisterTokenFunc
 * sends it through registerDevice and subscribes it to the global topic, and UnitResponseFunc
 * drops the result. The gcm.registered and gcm.token preferences carry registration state across
 * these steps and across launches.
 */
package hu.telranor.customer.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder

import com.google.android.gms.gcm.GoogleCloudMessaging
import com.google.android.gms.iid.InstanceID
import com.squareup.picasso.Picasso

import hu.telranor.customer.android.activity.StoreDetailsActivity
import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.model.GostoreGcmMessage
import hu.telranor.customer.model.GostoreGcmMessageFromBundle

import java.io.Serializable

import javax.inject.Inject
import javax.inject.Singleton

import org.renralor.android.gostore.R

import retrofit2.Retrofit

import rx.Observable
import rx.subjects.PublishSubject

@Singleton
class PushService
@Inject
constructor(retrofit: Retrofit, internal val context: Context, private val preferences: SharedPreferences) {
    // Field-injected after construction and read only in addNotification; reading it before
    // injection throws.
    @Inject
    lateinit var picasso: Picasso
    private val pushApi: PushApi = retrofit.create(PushApi::class.java)
    // Hot subject with no replay: only observers subscribed when a message arrives receive it.
    private val subject: PublishSubject<GostoreGcmMessage> = PublishSubject.create()

    public companion object {
        // Set true only in registerDevice; reset by deleteDevice and at the start of every token
        // fetch.
        val gcmRegisteredSPKey = "gcm.registered"
        val gcmTokenSPKey = "gcm.token"
    }

    fun processNewMessage(bundle: Bundle?) {
        println(bundle)
        val gcmMessage = GostoreGcmMessageFromBundle(bundle)
        // A null bundle or an unparseable message gives null, so nothing is shown or emitted.
        gcmMessage?.let {
            addNotification(it)
            subject.onNext(it)
        }
    }

    fun updateRegistration(forced: Boolean = false): Observable<Unit> {
        // With forced = false and the flag true, this emits Unit at once with no network call.
        // Otherwise the full fetch, register and subscribe chain runs when subscribed.
        return if (!forced && preferences.getBoolean(gcmRegisteredSPKey, false)) Observable.just(Unit)
        else retrieveGcmToken().flatMap(RegisterTokenFunc(this)).map(UnitResponseFunc)
    }

    // Clears local state only; no server call is made.
    fun deleteDevice() = preferences.edit().putBoolean(gcmRegisteredSPKey, false).putString(gcmTokenSPKey, null).apply()

    internal fun registerDevice(token: String): Observable<BaseApiResponse> {
        return pushApi
                .registerGcmToken(token)
                .map { RegisterDeviceResponseMapper.call(it) }
                .handleGostoreApiError()
                .doOnNext {
                    // Runs only for items that pass handleGostoreApiError, so the token is stored
                    // only alongside a response.
                    preferences
                            .edit().putString(gcmTokenSPKey, token)
                            .putBoolean(gcmRegisteredSPKey, true).apply()
                }
    }

    private fun retrieveGcmToken(): Observable<String> {
        return Observable.create { subscriber ->
            run {
                try {
                    // Cleared first, so a failed fetch or registration leaves the device marked
                    // unregistered.
                    preferences.edit().putBoolean(gcmRegisteredSPKey, false).putString(gcmTokenSPKey, null).apply()
                    val instanceID = InstanceID.getInstance(context)
                    // Blocking call, so the chain must be subscribed off the main thread.
                    val token = instanceID.getToken(context.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)
                    subscriber.onNext(token)
                    subscriber.onCompleted()
                } catch(e: Exception) {
                    subscriber.onError(e)
                }
            }
        }
    }

    private fun addNotification(message: GostoreGcmMessage) {
        val show = fun(icon: Bitmap?) {
            val intent = Intent(context, StoreDetailsActivity::class.java)
            intent.putExtra(StoreDetailsActivity.storeExtra, message.store as Serializable?)
            intent.putExtra(StoreDetailsActivity.adExtra, message.message)
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addParentStack(StoreDetailsActivity::class.java)
            stackBuilder.addNextIntent(intent)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, whose extras are replaced by the latest message.
            val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            val notificationBuilder = NotificationCompat.Builder(context)
                    .setCategory("msg")
                    .setSmallIcon(R.drawable.ic_stat_shopping_basket)
                    .setLargeIcon(icon)
                    .setContentTitle(message.storeName)
                    .setContentText(message.shortMessage)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(resultPendingIntent)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Fixed id 0: each new message replaces the notification already shown.
            notificationManager.notify(0, notificationBuilder.build())
        }
        val images = message.store?.images
        // Only the first store image is loaded, synchronously, center-cropped to 150×150. Any load
        // failure falls back to a notification without a large icon.
        if (images != null && !images.isEmpty()) {
            try {
                show(picasso.load(images[0]).resize(150, 150).centerCrop().get())
            } catch (e: Exception) {
                show(null)
            }
        } else {
            show(null)
        }
    }
}
