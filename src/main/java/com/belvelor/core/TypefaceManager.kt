/*
 * Loads a regular and a medium Roboto typeface from assets and applies one of them to a TextView.
 * The choice comes from the view's XML fontFamily attribute. The value "medium" picks the medium
 * face, and any other value, an empty one or absent attributes fall back to regular. Injection
 * shares a single instance, so the assets load once.
 */
package com.belvelor.core

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Custom font loader
 */
@Singleton
class TypefaceManager @Inject constructor(ctx: Context) {

    /**
     * Both faces load eagerly when the manager is constructed, not on first use.
     */
    private val fontRegular = Typeface.createFromAsset(ctx.assets, "Roboto-Regular.ttf")
    private val fontMedium = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")

    /**
     * The fontFamily attribute exists only from API 16.
     */
    @TargetApi(16)
    fun setup(context: Context, attrs: AttributeSet?, textView: TextView) {
        var font: Typeface? = null
        if (attrs != null) {
            val styleValues = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.fontFamily))
            // The requested array holds one attribute, so index 0 is fontFamily.
            val fontFamily = styleValues.getString(0)
            if (!TextUtils.isEmpty(fontFamily)) {
                when (fontFamily) {
                    "medium"  -> {
                        font = medium
                    }
                }
            }

            // The TypedArray is recycled only after its value has been read, and it must not be
            // used afterwards.
            styleValues.recycle()
        }
        if (font == null) {
            font = regular
        }
        textView.typeface = font
    }

    val regular: Typeface
        get() = fontRegular

    val medium: Typeface
        get() = fontMedium
}
