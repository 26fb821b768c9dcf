/*
 * Draws a single row or column of filled dots along the middle of the view, repeated until the
 * measured length runs out. Orientation, radius, spacing and colour are read once from styled
 * attributes in the constructor. Centres are placed every 2*radius + spacing px.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

/**
 * 点分割线
 */

public class DotDividerView extends View {

    private Context context;

    /**
     * Aliases of the LinearLayout values, so the orientation attribute's integer can be compared
     * directly.
     */
    public static final int ORIENTATION_HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = LinearLayout.VERTICAL;

    private int orientation;
    private float dotRadius;
    private float dotSpacing;
    private int lineColor = Color.GRAY;
    private Paint paint;

    public DotDividerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The first centre sits one radius in, so the first dot touches the leading edge. Dots
            // continue while the centre is inside the width, so the last one may be cut off. For
            // example, width 20, radius 3 and spacing 2 give centres at 3, 11 and 19.
            for (float x = dotRadius; x < width; x += dotRadius * 2 + dotSpacing) {
                // height / 2 is integer division before conversion to float.
                canvas.drawCircle(x, height / 2, dotRadius, paint);
            }
        } else {
            for (float y = dotRadius; y < height; y += dotRadius * 2 + dotSpacing) {
                canvas.drawCircle(width / 2, y, dotRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default measuring only, so the size comes entirely from the layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public DotDividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DotDividerView, defStyleAttr, 0);
        // Orientation defaults to vertical. The radius default of 3 and spacing default of 2 are
        // raw pixels, because getDimension returns the default unconverted.
        orientation = a.getInt(3, LinearLayout.VERTICAL);
        dotRadius = a.getDimension(1, 3);
        dotSpacing = a.getDimension(2, 2);
        lineColor = a.getColor(0, Color.GRAY);
        // The paint colour is fixed at construction; nothing changes it later.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
    }
}
