/*
 * Small extensions for number text, tab title fonts and drawable-to-bitmap conversion. The tab
 * helper walks the tab layout's nested view groups, and the bitmap helper draws into a newly
 * created bitmap.
 */
package hu.telranor.customer.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.TextView

import hu.telranor.customer.setRegularFont

/**
 * Rounds to the given number of decimals, e.g. 3.14159f.format(2) gives 3.14, with the default
 * locale choosing the decimal separator.
 */
fun Float.format(digits: Int) = String.format("%.${digits}f", this)

fun Double.format(digits: Int) = String.format("%.${digits}f", this)

/**
 * Searches two levels down: each ViewGroup child, then its ViewGroup children, whose direct
 * TextView children get the regular font.
 */
fun TabLayout.setRegularFontsForTitles() {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is ViewGroup) {
            (0 until child.childCount)
                    .map { child.getChildAt(it) }
                    .filterIsInstance<ViewGroup>()
                    .flatMap { (0 until it.childCount).mapNotNull { i -> it.getChildAt(i) as? TextView } }
                    .forEach { setRegularFont(it) }
        }
    }
}

/**
 * Draws the drawable at its intrinsic size into a new bitmap.
 */
fun Drawable.drawableToBitmap(): Bitmap {
    // Clamping to 1 keeps the bitmap at least 1x1, since a drawable without intrinsic size reports
    // -1 and createBitmap rejects sizes below 1.
    val bitmap = Bitmap.createBitmap(Math.max(intrinsicWidth, 1), Math.max(intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
