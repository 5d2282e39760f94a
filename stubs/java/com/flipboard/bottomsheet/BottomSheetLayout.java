// Stand-in for Flipboard's bottomsheet BottomSheetLayout (com.flipboard:bottomsheet-core, not served by
// Maven Central): shows the sheet view at the bottom over a dimmed content; a tap on the dim dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View dim;
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeekOnDismiss(boolean peekOnDismiss) {
        // the stand-in does not animate, so there is no peek step on dismiss
    }

    /** The sheet takes at most the lower two thirds. */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        dim = new View(getContext());
        dim.setBackgroundColor(0x80000000);
        dim.setOnClickListener(v -> dismissSheet());
        addView(dim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.topMargin = getHeight() / 3;
        addView(sheetView, params);
        this.sheetView = sheetView;
    }

    public void dismissSheet() {
        if (sheetView != null) {
            removeView(dim);
            removeView(sheetView);
            dim = null;
            sheetView = null;
        }
    }
}
