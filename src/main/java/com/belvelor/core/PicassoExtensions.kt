/*
 * Begins a Picasso load of a URL or file using the app-wide Picasso and pairs it with this view in
 * a PicassoRequest.
 */
package com.belvelor.core

import android.view.View

import java.io.File

fun View.loadUrl(url: String): PicassoRequest {
  val picasso = CoreComponentInjector.instance.picasso()
  return PicassoRequest(this, picasso.load(url))
}

fun View.loadFile(file: File): PicassoRequest {
  val picasso = CoreComponentInjector.instance.picasso()
  return PicassoRequest(this, picasso.load(file))
}
