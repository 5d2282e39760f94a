/*
 * Helpers that show or remove a view, and that parse an HTML string into styled text.
 */
package com.belvelor.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View

fun View.visible() {
  visibility = View.VISIBLE
}

fun View.gone() {
  visibility = View.GONE
}

/**
 * API 24 and later use the flagged overload in legacy mode; older releases use the one-argument
 * form.
 */
@Suppress("DEPRECATION")
fun String.toHtml(): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(this)
