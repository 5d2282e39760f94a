package com.belvelor.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;

/**
 * Factory methods for pressed-state backgrounds and text colors built from plain ARGB color ints.
 */
public final class UIUtils {

    /**
     * Simple helper method to get the ripple background drawable {@link Drawable}.
     * By default it calls the full method with shaped parameter set to true.
     * For more info see {@link UIUtils#getRippleBackground(int, int, boolean)}.
     */
    public static Drawable getRippleBackground(final int background, final int rippleColor) {
        return getRippleBackground(background, rippleColor, true);
    }

    /**
     * Simple helper method to get the ripple background drawable {@link Drawable}.
     * If the Android version is above 20 it will return the {@link RippleDrawable} otherwise
     * it will return the simple {@link StateListDrawable}.
     * If the background {@link Color} is transparent (alpha 0) no background layer is drawn
     * under the ripple.
     * If the shaped parameter is true, the ripple is masked by a rectangle and stays within the
     * drawable's bounds; otherwise the ripple has no mask.
     */
    public static Drawable getRippleBackground(final int background, final int rippleColor, final boolean shaped) {

        Drawable drawable;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both entries hold rippleColor, so the ripple tint never depends on state. The
            // pressed set must stay first: the empty set matches every state, and the first
            // matching entry wins.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    },
                    new int[]{
                            rippleColor,
                            rippleColor
                    }
            );

            // A fully transparent background gives a null content layer, so nothing is drawn under
            // the ripple.
            ColorDrawable colorDrawable = Color.alpha(background) > 0 ? new ColorDrawable(background) : null;

            drawable = new RippleDrawable(colorStateList, colorDrawable, shaped ? new ShapeDrawable(new RectShape()) : null);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(rippleColor));
            // Must be added after the pressed state; added first, the empty set would match every
            // state and the pressed color would never show.
            stateListDrawable.addState(new int[]{}, new ColorDrawable(background));

            drawable = stateListDrawable;
        }

        return drawable;
    }

    /**
     * Gives textPressed while pressed and textInactive otherwise. The entry order matters for the
     * same reason as in the ripple colors.
     */
    public static ColorStateList getTextColor(final int textInactive, final int textPressed) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        textPressed,
                        textInactive
                }
        );
    }
}
