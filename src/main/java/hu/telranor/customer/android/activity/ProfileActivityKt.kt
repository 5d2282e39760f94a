@file:JvmName("ProfileActivityKt")

package hu.telranor.customer.android.activity

import android.graphics.Bitmap
import android.support.design.widget.TextInputLayout

import org.renralor.android.gostore.R

/**
 * Shows the required-field error when the check fails and clears it otherwise; the result is
 * false if either the earlier result or this check is false.
 */
fun TextInputLayout.validate(allValid: Boolean, check: () -> Boolean): Boolean {
    val valid = check()
    error = if (valid) null else context.getString(R.string.all_field_required)
    return allValid && valid
}

/**
 * Crops the middle square of the bitmap.
 */
fun Bitmap.createSquareBitmap(): Bitmap {
    val size = Math.min(width, height)
    return Bitmap.createBitmap(this, (width - size) / 2, (height - size) / 2, size, size)
}
