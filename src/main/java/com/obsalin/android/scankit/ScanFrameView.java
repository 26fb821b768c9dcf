/*
 * Draws the scan window overlay: a translucent mask over everything outside a fixed-size rectangle
 * centred in the view, plus a stroked border around that rectangle. Size and colours come from XML
 * attributes, with defaults. The rectangle is recomputed on each size change, and getFrameRect
 * hands out that same live Rect object, so callers see later updates and any change they make
 * affects drawing.
 */
package com.obsalin.android.scankit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ScanFrameView extends View {

    private static final int DEFAULT_FRAME_WIDTH = 240;
    private static final int DEFAULT_FRAME_HEIGHT = 240;

    private static final int DEFAULT_EXTERIOR_COLOR = 0x60000000;
    private static final int DEFAULT_BORDER_COLOR = 0xFFFFFFFF;

    private final Paint maskPaint;
    private final Rect frameRect;

    private final int frameWidth;
    private final int frameHeight;
    private final int exteriorColor;
    private final int borderColor;

    public ScanFrameView(Context context)
    {
        this(context, null);
    }

    public ScanFrameView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScanFrameView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScanFrameView, defStyleAttr, 0);
        // Attribute sizes are read in pixels, and the 240dp defaults are converted with the
        // display density, giving 720 pixels at density 3.
        this.frameWidth = typedArray.getDimensionPixelSize(R.styleable.ScanFrameView_frameWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, getResources().getDisplayMetrics()));
        this.frameHeight = typedArray.getDimensionPixelSize(R.styleable.ScanFrameView_frameHeight,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_HEIGHT, getResources().getDisplayMetrics()));
        this.exteriorColor = typedArray.getColor(R.styleable.ScanFrameView_exteriorColor, DEFAULT_EXTERIOR_COLOR);
        this.borderColor = typedArray.getColor(R.styleable.ScanFrameView_borderColor, DEFAULT_BORDER_COLOR);
        typedArray.recycle();

        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.frameRect = new Rect();
    }

    public int getFrameWidth()
    {
        return frameWidth;
    }

    public int getFrameHeight()
    {
        return frameHeight;
    }

    public Rect getFrameRect()
    {
        return frameRect;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        drawExterior(canvas, frameRect);
        drawBorder(canvas, frameRect);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Centres the frame: a 1080x1920 view with a 720x720 frame gives left 180, top 600, right
        // 900 and bottom 1320. A view smaller than the frame gets negative offsets, and before the
        // first size change the rect stays all zeros.
        int leftOffset = (width - frameWidth) / 2;
        int topOffset = (height - frameHeight) / 2;
        frameRect.left = leftOffset;
        frameRect.right = leftOffset + frameWidth;
        frameRect.top = topOffset;
        frameRect.bottom = topOffset + frameHeight;
    }

    /**
     * Shares maskPaint with drawExterior, so the colour and style are set on every call. onDraw
     * runs drawExterior first and then draws this border on top.
     */
    protected void drawBorder(Canvas canvas, Rect frame)
    {
        maskPaint.setColor(borderColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, maskPaint);
    }

    protected void drawExterior(Canvas canvas, Rect frame)
    {
        int width = getWidth();
        int height = getHeight();
        maskPaint.setColor(exteriorColor);
        maskPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // The side and bottom bands stop at frame.left and start one pixel past frame.right and
        // frame.bottom. This leaves the pixel columns and rows under the border stroke unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
    }
}
