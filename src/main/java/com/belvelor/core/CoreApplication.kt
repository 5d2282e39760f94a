/*
 * Keeps the created Application in a static; reading it before onCreate throws.
 */
package com.belvelor.core

import android.app.Application

open class CoreApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
  }

  companion object {

    lateinit var instance: Application
  }

}
