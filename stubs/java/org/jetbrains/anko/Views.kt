// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

/**
 * Takes no theme, unlike Anko's ankoView, so the context given to the factory is never wrapped
 * with a theme.
 */
@PublishedApi
internal inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val c = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or an AnkoContext")
    }
    val view = factory(c)
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        is AnkoContext<*> -> addView(view, null)
    }
    return view
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    /**
     * Here init must be given; Anko also has an lparams overload without it.
     */
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: LinearLayout.LayoutParams.() -> Unit): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: FrameLayout.LayoutParams.() -> Unit): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }
}

open class _RadioGroup(ctx: Context) : RadioGroup(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                                    init: RadioGroup.LayoutParams.() -> Unit): T {
        val params = RadioGroup.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }
}

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it) }, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewManager.radioGroup(init: _RadioGroup.() -> Unit): RadioGroup =
        ankoView({ _RadioGroup(it) }, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView({ ImageView(it) }, init)

inline fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView({ EditText(it) }, init)

inline fun ViewManager.view(init: View.() -> Unit): View = ankoView({ View(it) }, init)
