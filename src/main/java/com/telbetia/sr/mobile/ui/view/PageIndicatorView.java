/*
 * Draws one circle for each page of an attached ViewPager's adapter, in a horizontally centred row
 * near the bottom edge. The current page's dot uses one paint and every other dot uses another.
 * setViewPager stores the pager and adds a listener that redraws on page selection, and onDraw
 * reads the page count and current item from the pager on every pass. Sizes come from styled
 * attributes at construction, and colours only from the two setters.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;

public class PageIndicatorView extends View {

    private ViewPager viewPager;
    private Paint currentPaint;
    private Paint normalPaint;

    /**
     * Pixel sizes read once in the two-argument constructor: the radius of each dot, the gap
     * between neighbouring dots, and the distance from the row to the bottom edge.
     */
    private int radius;
    private int spacing;
    private int bottomMargin;

    private static final int DEFAULT_SPACING = 0;
    private static final int DEFAULT_RADIUS = 10;
    private static final int DEFAULT_BOTTOM_MARGIN = 0;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        normalPaint= new Paint();
        normalPaint.setAntiAlias(true);
    }

    public void setCurrentColor(int color) {
        currentPaint.setColor(color);
        invalidate();
    }


    public void setNormalColor(int color) {
        normalPaint.setColor(color);
        invalidate();
    }

    /**
     * Only reached from the drawing loop, which runs only when getTabCount found a pager, so
     * viewPager is set whenever this is called.
     */
    private int getDisplayedTabIndex() {
        return viewPager.getCurrentItem();
    }

    private int getTabCount() {
        // Returns 0 when no pager or adapter is attached, so onDraw draws nothing instead of
        // reading a missing pager.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A redraw is all that is needed, because onDraw asks the pager for the current
                // item each time.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int tabCount = getTabCount();
        // Center the row of dots horizontally
        float x = getWidth() / 2 - (radius + spacing / 2) * (tabCount - 1);
        // Dot centres sit one radius above bottomMargin, so the bottom of each circle is
        // bottomMargin above the view's bottom edge.
        float y = getHeight() - bottomMargin - radius;
        for (int i = 0; i < tabCount; i++) {
            if (i == getDisplayedTabIndex()) {
                canvas.drawCircle(
                        x,
                        y,
                        radius,
                        currentPaint
                );
            } else {
                canvas.drawCircle(
                        x,
                        y,
                        radius,
                        normalPaint
                );
            }
            // Centres are 2 × radius + spacing apart. Example: width 300, radius 10, spacing 8,
            // three pages gives a start of 150 − (10 + 4) × 2 = 122 and centres at 122, 150 and
            // 178, symmetric about 150. The divisions are integer, so an odd spacing or width
            // loses its half pixel.
            x += radius * 2 + spacing;
        }
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 2, 0 and 3 supply spacing, bottom margin and radius. Each fallback converts its
        // dp constant to pixels, so the radius defaults to 10dp and the other two default to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        spacing = typedArray.getDimensionPixelSize(
                2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SPACING, getResources().getDisplayMetrics())
        );
        bottomMargin = typedArray.getDimensionPixelSize(
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BOTTOM_MARGIN, getResources().getDisplayMetrics())
        );
        radius = typedArray.getDimensionPixelSize(
                3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, getResources().getDisplayMetrics())
        );
        typedArray.recycle();
        initPaints();
    }
}
