/*
 * Image view whose every constructor applies one fixed color, parsed from a hex string, as an
 * SRC_IN color filter, so the drawn image takes that color while keeping its own alpha.
 */
package hu.telranor.customer.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView

class TintedImageView : ImageView {

    constructor(context: Context?) : super(context) {

        setColorFilter(Color.parseColor("#D80000"), PorterDuff.Mode.SRC_IN)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        setColorFilter(Color.parseColor("#D80000"), PorterDuff.Mode.SRC_IN)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        setColorFilter(Color.parseColor("#D80000"), PorterDuff.Mode.SRC_IN)
    }
}
