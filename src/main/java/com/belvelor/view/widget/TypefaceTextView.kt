/*
 * A TextView whose fonts come from an injected TypefaceManager, which reads the XML attributes
 * when the view is created. Each constructor needs non-null attrs and calls init after super.
 * setTypeface(Boolean) and setStyle return the view so that calls can be chained.
 */
package com.belvelor.view.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.belvelor.core.TypefaceManager

import javax.inject.Inject

class TypefaceTextView : TextView {
    @Inject
    lateinit var typefaceManager: TypefaceManager

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet) {
        // Injection runs only outside the layout editor. In the editor typefaceManager stays
        // unset, so setTypeface(Boolean) must not run there.
        if (!isInEditMode) {
            ViewComponentInjector.getInstance().inject(this)
            typefaceManager.setup(context, attrs, this)
        }
    }

    fun setTypeface(medium: Boolean): TypefaceTextView {
        val typeface: Typeface?

        if (medium) {
            typeface = typefaceManager.medium
        } else {
            typeface = typefaceManager.regular
        }

        super.setTypeface(typeface)
        return this
    }

    fun setStyle(style: Int): TypefaceTextView {
        // Keeps the current typeface and applies the given style flag, for example Typeface.BOLD,
        // on top of it.
        super.setTypeface(super.getTypeface(), style)
        return this
    }
}
