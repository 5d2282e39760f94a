/*
 * Lets a LinearLayout's horizontal position be read and set as a fraction of its own width instead
 * of in pixels.
 */
package com.belvelor.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TranslateableLinearLayout extends LinearLayout {

    /**
     * A value of -1 means no width has been cached yet. The first non-zero width is kept, and
     * later size changes are ignored.
     */
    private int   width  = -1;

    public TranslateableLinearLayout(Context context) {
        super(context);
    }

    public TranslateableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TranslateableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getXFraction() {

        // Before layout the width is 0, and returning 0 here avoids a division by zero.
        if (this.getWidth() == 0) {
            return 0;
        }

        if (width == -1) {
            width = this.getWidth();
        }

        // For example, x = 540 with a cached width of 1080 gives 0.5.
        return this.getX() / width;
    }

    public void setXFraction(float xFraction) {

        if (width == -1 && this.getWidth() != 0) {
            width = this.getWidth();
        }

        // With a width of 1080, a fraction of -1 gives x = -1080. If no width is known yet, the
        // view is moved far to the left instead.
        this.setX((width > 0) ? (width * xFraction) : -9999);
    }
}
