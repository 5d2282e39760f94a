/*
 * Opens an external map app. When both coordinates are given it uses a turn-by-turn navigation
 * URI, otherwise a geo search for the label. If nothing can handle the first URI, it retries with
 * a plain geo URI.
 */
package com.belvelor.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens turn-by-turn navigation to the coordinates; without them, a map search for the label.
 */
fun Context.navigateTo(lat: Double?, lng: Double?, label: String?) {
  val uri = if (lat != null && lng != null) {
    Uri.parse("google.navigation:q=$lat,$lng")
  } else {
    Uri.parse("geo:0,0?q=" + Uri.encode(label ?: ""))
  }
  val intent = Intent(Intent.ACTION_VIEW, uri)
  // Example: with lat 47.5, lng 19.0 and label "A", the navigation URI becomes geo:47.5,19.0?q=A
  // here. A null coordinate is written as 0.0.
  if (intent.resolveActivity(packageManager) == null) {
    intent.data = Uri.parse("geo:${lat ?: 0.0},${lng ?: 0.0}?q=" + Uri.encode(label ?: ""))
  }
  startActivity(intent)
}

/**
 * Lets callers without a Context receiver pass the Activity explicitly.
 */
fun navigateTo(activity: Activity, lat: Double?, lng: Double?, label: String?) = activity.navigateTo(lat, lng, label)
