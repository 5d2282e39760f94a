/*
 * A CheckBox that, outside the layout editor, injects its dependencies through
 * ViewComponentInjector. It then lets TypefaceManager apply the font named in its XML attributes.
 */
package com.belvelor.view.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.CheckBox

import com.belvelor.core.TypefaceManager

import javax.inject.Inject

/**
 * A CheckBox whose font comes from the injected TypefaceManager, as in TypefaceTextView.
 */
class MaterialCheckBox(context: Context, attrs: AttributeSet) : CheckBox(context, attrs) {
    @Inject
    lateinit var typefaceManager: TypefaceManager
    @Inject
    lateinit var displayMetrics: DisplayMetrics

    init {
        // Preview rendering skips both calls, leaving the lateinit fields unassigned.
        if (!isInEditMode) {
            // Injection comes first because the next line reads the lateinit typefaceManager.
            ViewComponentInjector.getInstance().inject(this)
            typefaceManager.setup(context, attrs, this)
        }
    }
}
