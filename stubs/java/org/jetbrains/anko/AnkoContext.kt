// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }

    companion object {
        fun create(ctx: Context): AnkoContext<Context> = AnkoContextImpl(ctx, ctx)
    }
}

/**
 * Only stores the view; Anko's version also takes a setContentView flag and, when true, makes the
 * view the Activity's content.
 */
open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
    }
}

fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> =
        AnkoContextImpl(this, this).apply(init)
