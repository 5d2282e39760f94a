/*
 * Resolves color ints and drawables from resource ids through ContextCompat, using a View's
 * context, an Activity itself or a Fragment's activity.
 */
package com.belvelor.core

import android.app.Activity
import android.app.Fragment
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View

/**
 * ContextCompat handles the API-level differences of getColor, so callers need no version check.
 */
@ColorInt
inline fun View.colorFromResId(@ColorRes colorResId: Int): Int {
  return ContextCompat.getColor(context, colorResId)
}

@ColorInt
inline fun Activity.colorFromResId(@ColorRes colorResId: Int): Int {
  return ContextCompat.getColor(this, colorResId)
}

/**
 * Uses the host activity, which a Fragment has only while it is attached.
 */
@ColorInt
inline fun Fragment.colorFromResId(@ColorRes colorResId: Int): Int {
  return ContextCompat.getColor(activity, colorResId)
}

inline fun View.drawableFromResId(@DrawableRes drawableResId: Int): Drawable {
  return ContextCompat.getDrawable(context, drawableResId)
}

inline fun Activity.drawableFromResId(@DrawableRes drawableResId: Int): Drawable {
  return ContextCompat.getDrawable(this, drawableResId)
}

inline fun Fragment.drawableFromResId(@DrawableRes drawableResId: Int): Drawable {
  return ContextCompat.getDrawable(activity, drawableResId)
}

/**
 * JvmName gives Java callers a static drawableOf(activity, id) that forwards to the Activity
 * extension.
 */
@JvmName("drawableOf")
inline fun drawableFromResId(activity: Activity, @DrawableRes drawableResId: Int): Drawable = activity.drawableFromResId(drawableResId)
