package com.belvelor.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import com.belvelor.core.TypefaceManager

import javax.inject.Inject

/**
 * A Button whose font comes from the injected TypefaceManager, as in TypefaceTextView.
 */
class FlatButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {
    @Inject
    lateinit var typefaceManager: TypefaceManager

    init {
        if (!isInEditMode) {
            ViewComponentInjector.getInstance().inject(this)
            typefaceManager.setup(context, attrs, this)
        }
    }
}
