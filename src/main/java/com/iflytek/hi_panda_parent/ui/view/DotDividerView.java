/*
 * Draws a dotted line of evenly spaced circles along the view's horizontal or vertical centre
 * line. Orientation, radius, spacing and colour are read once in the three-argument constructor,
 * which the other constructors call. onDraw then repeats one paint across the whole length.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;

public class DotDividerView extends View {

    private Context context;
    private int orientation;
    private float dotRadius;
    private float dotSpacing;
    private int dividerColor = 0xff888888;
    private Paint dotPaint;

    public final static int ORIENTATION_HORIZONTAL = 0;
    public final static int ORIENTATION_VERTICAL = 1;

    public DotDividerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The step is one diameter plus the spacing. With radius 3, spacing 2 and width 20,
            // the centres are 3, 10 and 17, and 24 ends the loop; a centre close to the far edge
            // can leave that dot partly outside the view.
            for (float x = dotRadius; x < width; x += dotRadius * 2 + dotSpacing) {
                canvas.drawCircle(x, height / 2, dotRadius, dotPaint);
            }
        } else {
            for (float y = dotRadius; y < height; y += dotRadius * 2 + dotSpacing) {
                canvas.drawCircle(width / 2, y, dotRadius, dotPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public DotDividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DotDividerView,
                defStyleAttr, 0);
        // Without attributes the defaults are vertical, radius 3 px and spacing 2 px (getDimension
        // returns a default as raw pixels), and grey.
        orientation = array.getInt(3, ORIENTATION_VERTICAL);
        dotRadius = array.getDimension(1, 3);
        dotSpacing = array.getDimension(2, 2);
        dividerColor = array.getColor(0, 0xff888888);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dividerColor);
    }
}
