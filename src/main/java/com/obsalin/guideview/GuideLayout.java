/*
 * A full-screen ViewGroup that paints a mask color and erases a rounded highlight rectangle from
 * it with a CLEAR paint. Children with OffsetLayoutParams are placed relative to the highlight's
 * top-left corner, and other children fill the layout. A click-consuming ImageView, added first
 * with default params, covers everything, so taps on the mask stop here.
 */
package com.obsalin.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

public class GuideLayout extends ViewGroup {

    private int screenWidth, screenHeight;

    private Paint clearPaint, maskPaint;

    private RectF highlightRect = new RectF();


    private int cornerRadius;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // An offscreen software layer makes the CLEAR paint erase only this view's pixels to
        // transparent.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // ViewGroups skip onDraw by default, and without this line the mask would not be painted.
        setWillNotDraw(false);

        // The size is read once from the real display metrics, which include the system bars, and
        // onMeasure always reports it.
        screenWidth = GuideUtils.getScreenWidth(context);
        screenHeight = GuideUtils.getScreenHeight(context);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);


        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(GuideLayout::consumeClick);
        addView(imageView);

    }

    private static void consumeClick(View view) {
        // NO-OP
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getColor includes the alpha from setMaskAlpha, because setMaskColor replaces the whole
        // ARGB value and so must be called before setMaskAlpha.
        canvas.drawColor(maskPaint.getColor());

        canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, clearPaint);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LayoutItemViews
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                continue;
            }

            if (lp instanceof OffsetLayoutParams) {
                OffsetLayoutParams params = (OffsetLayoutParams) lp;
                // Coordinates are truncated to ints. For example, a highlight at (140, 500) with
                // offset (0, 130) and a child measured at 200 by 80 gives bounds 140, 630, 340,
                // 710.
                child.layout((int) (highlightRect.left + params.offsetX),
                        (int) (highlightRect.top + params.offsetY),
                        (int) (highlightRect.left + params.offsetX + child.getMeasuredWidth()),
                        (int) (highlightRect.top + params.offsetY + child.getMeasuredHeight()));
            } else {
                child.layout(l, t, r, b);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(screenWidth, screenHeight);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setHighlightCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * requestLayout moves the offset children, and postInvalidate, which may be called from any
     * thread, redraws the hole.
     */
    public void setHighlightRect(Rect rect) {
        highlightRect.set(rect);

        requestLayout();

        postInvalidate();
    }

    public void setMaskAlpha(@IntRange(from = 0, to = 255) int alpha) {
        maskPaint.setAlpha(alpha);
    }

    public void setMaskColor(@ColorInt int color) {
        maskPaint.setColor(color);
    }

    static class OffsetLayoutParams extends ViewGroup.LayoutParams {

        int offsetX = 0;
        int offsetY = 0;

        OffsetLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
