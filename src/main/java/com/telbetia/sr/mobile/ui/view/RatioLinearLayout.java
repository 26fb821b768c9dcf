/*
 * Measures like an ordinary LinearLayout, then keeps the measured width and, when the ratio is not
 * zero, replaces the height with width × ratio. The ratio comes from the first styled attribute or
 * from setRatio.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

public class RatioLinearLayout extends LinearLayout {

    private float ratio = 0f;

    public RatioLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio != 0f) {
            int width = getMeasuredWidth();
            // Example: width 400 and ratio 0.5 give height 200. The cast truncates, so ratio 0.333
            // gives 133. Children have already been measured against the original height spec, not
            // this height.
            int height = (int) (width * ratio);
            this.setMeasuredDimension(width, height);
        }

    }

    /**
     * Takes effect at the next measure pass, because no layout is requested here.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout, defStyleAttr, 0);
        ratio = typedArray.getFloat(0, 0f);
    }
}
