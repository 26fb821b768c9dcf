/*
 * Reports itself as always focused, so a marquee text setting keeps scrolling without real input
 * focus.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 始终处于获得焦点状态的TextView，用于实现文字的水平滚动
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // Only the focus query is overridden; actual focus handling is left to the superclass.
        return true;
    }
}
