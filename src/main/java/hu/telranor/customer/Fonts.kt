/*
 * Extension functions that set the regular or bold typeface, taken from GostoreComponentInjector's
 * component, on common text widgets. Every call fetches the component again.
 */
package hu.telranor.customer

import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import hu.telranor.customer.di.GostoreComponentInjector

fun TextView.setRegularFont() = setTypeface(GostoreComponentInjector.getInstance().regularFont())
fun TextView.setBoldFont() = setTypeface(GostoreComponentInjector.getInstance().boldFont())

fun EditText.setRegularFont() = setTypeface(GostoreComponentInjector.getInstance().regularFont())
fun EditText.setBoldFont() = setTypeface(GostoreComponentInjector.getInstance().boldFont())

fun TextInputLayout.setRegularFont() = setTypeface(GostoreComponentInjector.getInstance().regularFont())
fun TextInputLayout.setBoldFont() = setTypeface(GostoreComponentInjector.getInstance().boldFont())

fun Button.setRegularFont() = setTypeface(GostoreComponentInjector.getInstance().regularFont())
fun Button.setBoldFont() = setTypeface(GostoreComponentInjector.getInstance().boldFont())

/**
 * Wrappers for Java callers. Both wrappers share one JVM name and form an overload, because their
 * parameter types differ.
 */
@JvmName("setRegularFontOf")
fun setRegularFont(view: TextView) = view.setRegularFont()
@JvmName("setRegularFontOf")
fun setRegularFont(view: TextInputLayout) = view.setRegularFont()
