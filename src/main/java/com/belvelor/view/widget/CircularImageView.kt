/*
 * Clips an ImageView's drawing to the largest circle centred in the view, so the image appears as
 * a disc.
 */
package com.belvelor.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView that shows its image clipped to a circle.
 */
class CircularImageView : ImageView {
    /**
     * Rebuilt on every draw and reused, so no new Path is allocated per frame.
     */
    private val clip = Path()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setBitmap(bitmap: Bitmap?) {
        setImageBitmap(bitmap)
    }

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // The radius is half the shorter side. A 200×120 view gets a circle of radius 60 centred
        // at (100, 60), which cuts off the left and right ends.
        clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}
