// Stand-in for the Anko library (not served by Maven Central): only the parts this app calls.
package org.jetbrains.anko

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundColor(v)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setText(v)

var ImageView.imageBitmap: Bitmap?
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setImageBitmap(v)
