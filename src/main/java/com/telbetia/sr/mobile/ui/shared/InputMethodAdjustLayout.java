/*
 * Records the left, top and right system window insets on API 20 and up, and passes only the
 * bottom inset to its own RelativeLayout handling. Both inset callbacks write the same array,
 * which getInsets exposes.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class InputMethodAdjustLayout extends RelativeLayout {
    /**
     * Index 0 holds left, 1 top and 2 right; index 3 is never written and stays 0.
     */
    private int[] insets = new int[4];

    public InputMethodAdjustLayout(Context context) {
        super(context);
    }

    public InputMethodAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodAdjustLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // inset
    public final int[] getInsets() {
        // Returns the live array, so callers see later updates.
        return insets;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();
            // For example, insets (0, 72, 0, 900) become (0, 0, 0, 900): only the bottom 900
            // shapes the layout, while 72 is stored.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        } else {
            // Below API 20, neither callback records into the array.
            return insets;
        }
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            return super.fitSystemWindows(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }
}
