// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko

import android.app.Fragment
import android.content.Context
import android.view.View
import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Fragment.dip(value: Int): Int = activity.dip(value)
