package com.belvelor.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.belvelor.core.TypefaceManager

import javax.inject.Inject

/**
 * A EditText whose font comes from the injected TypefaceManager, as in TypefaceTextView.
 */
class TypefaceEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {
    @Inject
    lateinit var typefaceManager: TypefaceManager

    init {
        if (!isInEditMode) {
            ViewComponentInjector.getInstance().inject(this)
            typefaceManager.setup(context, attrs, this)
        }
    }
}
