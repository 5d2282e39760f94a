/*
 * Runs a lambda only when the device's SDK level is at least a given API level; each named variant
 * fixes that level to a platform release constant.
 */
package com.belvelor.core

import android.os.Build

fun doFrom(apiLevel: Int, function: () -> Unit) {
  // Equal levels count, so on an API 24 device doFromNougat runs its function while doFrom(25)
  // skips it.
  if (Build.VERSION.SDK_INT >= apiLevel) function()
}

fun doFromJellyBean(function: () -> Unit) = doFrom(Build.VERSION_CODES.JELLY_BEAN, function)
fun doFrom42(function: () -> Unit) = doFrom(Build.VERSION_CODES.JELLY_BEAN_MR1, function)
fun doFrom43(function: () -> Unit) = doFrom(Build.VERSION_CODES.JELLY_BEAN_MR2, function)
fun doFromKitKat(function: () -> Unit) = doFrom(Build.VERSION_CODES.KITKAT, function)
fun doFromLollipop(function: () -> Unit) = doFrom(Build.VERSION_CODES.LOLLIPOP, function)
fun doFromMarshmallow(function: () -> Unit) = doFrom(Build.VERSION_CODES.M, function)
fun doFromNougat(function: () -> Unit) = doFrom(Build.VERSION_CODES.N, function)
