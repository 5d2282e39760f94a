/*
 * Shows a Snackbar from an Activity, a Fragment or a View, with either a literal message or a
 * string resource and an optional action button. Each Fragment and View overload passes the call
 * on to the matching Activity overload. The Activity overload anchors the Snackbar on the
 * activity's android.R.id.content root view and calls the private showSnack pair. The resource
 * form first resolves the text through the view's resources.
 */
package com.belvelor.core

import android.app.Activity
import android.app.Fragment
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.view.View

/**
 * The action title is set only when a listener is given, so a title passed without an action is
 * ignored.
 */
private fun showSnack(view: View, message: String, duration: Int, actionTitle: String?, action: View.OnClickListener?) {
    Snackbar.make(view, message, duration).apply {
        action?.let {
            setAction(actionTitle, it)
        }
    }.show()
}

private fun showSnack(view: View, resId: Int, duration: Int, actionTitle: String?, action: View.OnClickListener?) {
    val message = view.resources.getString(resId)
    showSnack(view, message, duration, actionTitle, action)
}

fun Activity.snack(message: String, duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null, action: View.OnClickListener? = null) {
    // The content root is always present under an attached activity, so callers need no view of
    // their own.
    showSnack(findViewById<View>(android.R.id.content), message, duration, actionTitle, action)
}

fun Fragment.snack(message: String, duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null, action: View.OnClickListener? = null) {
    // This relies on the fragment being attached, because its activity is null otherwise.
    activity.snack(message, duration, actionTitle, action)
}

fun View.snack(message: String, duration: Int = Snackbar.LENGTH_LONG,
               actionTitle: String? = null, action: View.OnClickListener? = null) {
    // A context that is not itself an Activity, such as a wrapper, shows nothing and gives no
    // error.
    if (context is Activity)
        (context as Activity).snack(message, duration, actionTitle, action)
}

fun Activity.snack(@StringRes resId: Int, duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null, action: View.OnClickListener? = null) {
    showSnack(findViewById<View>(android.R.id.content), resId, duration, actionTitle, action)
}

fun Fragment.snack(@StringRes resId: Int, duration: Int = Snackbar.LENGTH_LONG,
                   actionTitle: String? = null, action: View.OnClickListener? = null) {
    activity.snack(resId, duration, actionTitle, action)
}

fun View.snack(@StringRes resId: Int, duration: Int = Snackbar.LENGTH_LONG,
               actionTitle: String? = null, action: View.OnClickListener? = null) {
    if (context is Activity)
        (context as Activity).snack(resId, duration, actionTitle, action)
}

/**
 * These plain functions use a long duration and no action.
 */
fun snack(activity: Activity, message: String) = activity.snack(message)

fun snack(activity: Activity, @StringRes resId: Int) = activity.snack(resId)
