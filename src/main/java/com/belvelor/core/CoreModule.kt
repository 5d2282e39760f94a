/*
 * Supplies the app's shared services to Dagger from one Context: resources, preferences, system
 * managers, a main-thread Handler, the event bus, an OkHttp client and a Picasso built on that
 * client. Every provider is singleton-scoped, so a component creates each object once and reuses
 * it. The shared instance wraps CoreApplication.instance, which is set only in the Application's
 * onCreate, so it must not be touched earlier.
 */
package com.belvelor.core

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.support.v4.app.NotificationManagerCompat
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager

import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus

@Module
class CoreModule(val ctx: Context) {

  @Provides @Singleton
  fun context(): Context = ctx

  @Provides @Singleton
  fun resources(): Resources = ctx.resources

  @Provides @Singleton
  fun displayMetrics(res: Resources): DisplayMetrics = res.displayMetrics

  @Provides @Singleton
  fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)

  @Provides @Singleton
  fun notificationManager(): NotificationManagerCompat = NotificationManagerCompat.from(ctx)

  @Provides @Singleton
  fun handler(): Handler = Handler(Looper.getMainLooper())

  @Provides @Singleton
  fun inputMethodManager(): InputMethodManager =
      ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

  @Provides @Singleton
  fun imageSizeStore(): ImageSizeStore = ImageSizeStore()

  @Provides @Singleton
  fun eventBus(): EventBus = EventBus.getDefault()

  @Provides @Singleton
  fun httpClient(): OkHttpClient {
    // Connect and read give up after 30 seconds; writes get 120 seconds.
    return OkHttpClient()
        .newBuilder()
        .connectTimeout(30000, TimeUnit.MILLISECONDS)
        .readTimeout(30000, TimeUnit.MILLISECONDS)
        .writeTimeout(120000, TimeUnit.MILLISECONDS)
        .build()
  }

  @Provides @Singleton
  fun picasso(ctx: Context, client: OkHttpClient): Picasso {
    // Images are fetched through the client above, so they share its timeouts, and decoded bitmaps
    // stay in an in-memory LruCache sized from the context.
    return Picasso.Builder(ctx)
        .downloader(OkHttp3Downloader(client))
        .memoryCache(LruCache(ctx))
        .build()
  }

  companion object {
    val instance = CoreModule(CoreApplication.instance)
  }

}
