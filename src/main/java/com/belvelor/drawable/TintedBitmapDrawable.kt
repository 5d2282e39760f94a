/*
 * Draws a bitmap recoloured to one tint. An SRC_IN filter on the drawable's paint keeps the
 * bitmap's alpha shape and replaces every visible pixel's colour with the tint. The companion
 * builds one from a drawable resource and a colour resource.
 */
package com.belvelor.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.res.ResourcesCompat

/**
 * A bitmap drawable drawn in a single colour.
 */
class TintedBitmapDrawable(res: Resources, bitmap: Bitmap, private val tint: Int) : BitmapDrawable(res, bitmap) {

  override fun draw(canvas: Canvas) {
    val paint = paint
    // The filter is attached lazily on the first draw, and only when the paint has none. A colour
    // filter set from outside therefore takes the place of the tint.
    if (paint.colorFilter == null) {
      paint.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
    }
    super.draw(canvas)
  }

  companion object {
    /**
     * Decodes the bitmap with BitmapFactory and resolves the colour without a theme.
     */
    fun fromColorRes(res: Resources, @DrawableRes drawableResId: Int, @ColorRes colorResId: Int): TintedBitmapDrawable =
        TintedBitmapDrawable(res, BitmapFactory.decodeResource(res, drawableResId), ResourcesCompat.getColor(res, colorResId, null))
  }
}
