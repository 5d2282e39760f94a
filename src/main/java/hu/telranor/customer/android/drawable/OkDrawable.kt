/*
 * Paints the word OK in white bold text centred within the drawable's bounds. onBoundsChange
 * measures the text and caches its start point, and draw only replays that point, so until bounds
 * are set the text is drawn at zero, zero.
 */
package hu.telranor.customer.android.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import hu.telranor.customer.di.GostoreComponentInjector

import org.jetbrains.anko.dip

class OkDrawable(ctx: Context) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var rect : Rect = Rect()
    private var x = 0f;
    private var y = 0f;
    private var width = 0
    private var height = 0

    init {
        paint.color = Color.WHITE
        paint.textSize = ctx.dip(18).toFloat()
        paint.textAlign = Paint.Align.LEFT
        paint.typeface = GostoreComponentInjector.instance.boldFont()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        width = bounds.width()
        height = bounds.height()

        paint.getTextBounds("OK", 0, "OK".length, rect)
        // getTextBounds returns a box measured from the drawing origin, so its left and bottom
        // offsets are removed. For example, width 100, text width 30 and left 2 give x = 50 - 15 -
        // 2 = 33.
        x = (width / 2f) - (rect.width() / 2f) - rect.left
        y = (height / 2f) + (rect.height() / 2f) - rect.bottom
    }

    override fun draw(canvas: Canvas) {
        canvas.drawText("OK", x, y, paint)
    }

}
