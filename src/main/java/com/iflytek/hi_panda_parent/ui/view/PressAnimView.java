/*
 * Loops a hint animation: a hand image slides up and to the left over an unpressed button image
 * for 25 frames about 16 ms apart, then the pressed image is held for one second and the loop
 * restarts. onMeasure fixes a 412:284 width-to-height ratio and places the button and the hand's
 * start point as fractions of that grid. Bitmaps are decoded for the measured size in
 * onSizeChanged or on reattach, and recycled on detach. onDraw logs any exception that drawing
 * throws instead of letting it propagate.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.hi_panda_parent.framework.AppContext;
import com.obsalin.android.common.logging.Logger;

public class PressAnimView extends View {

    private Bitmap pressedBitmap;
    private Bitmap unpressedBitmap;
    private Bitmap handBitmap;

    /**
     * Positions are computed in onMeasure; handMoveX and handMoveY build up the hand's offset
     * frame by frame.
     */
    private float bitmapX = 0.0f;
    private float bitmapY = 0.0f;
    private float handStartX = 0.0f;
    private float handStartY = 0.0f;
    private float handMoveX = 0.0f;
    private float handMoveY = 0.0f;

    /**
     * frameIndex 0 to 24 are slide frames; at 25 the pressed frame is drawn and the index resets
     * to 0.
     */
    private int frameIndex = 0;
    private static final int FRAME_COUNT = 25;

    public PressAnimView(Context context) {
        super(context);
        init();
    }

    public PressAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * Needs a measured size greater than 0, since it divides by it; it is called from
     * onSizeChanged, and from onAttachedToWindow only with a measured size, for that reason.
     */
    private void loadBitmaps() {

        if (isInEditMode()) {
            return;
        }

        // Frees the old bitmaps before decoding new ones for the current size.
        recycleBitmaps();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions. The sample size is then the smaller of the
        // height and width ratios to the view; for example, an 824x568 image in a 412x284 view
        // gives ratios 2 and 2, so it samples by 2. BitmapFactory treats values below 1 as 1,
        // which means full size.
        options.inJustDecodeBounds = true;
        int pressedResId = AppContext.getInstance().getSkinManager().getDrawableId("ic_device_voice_pressed");
        pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedResId, options);
        int scaledHeight = options.outHeight / getMeasuredHeight();
        int scaledWidth = options.outWidth / getMeasuredWidth();
        options.inSampleSize = scaledHeight > scaledWidth ? scaledWidth : scaledHeight;
        options.inJustDecodeBounds = false;
        pressedBitmap = BitmapFactory.decodeResource(getResources(), pressedResId, options);

        // The unpressed image and the hand image get the same two-pass decode.
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int unpressedResId = AppContext.getInstance().getSkinManager().getDrawableId("ic_device_voice_unpressed");
        unpressedBitmap = BitmapFactory.decodeResource(getResources(), unpressedResId, options);
        scaledHeight = options.outHeight / getMeasuredHeight();
        scaledWidth = options.outWidth / getMeasuredWidth();
        options.inSampleSize = scaledHeight > scaledWidth ? scaledWidth : scaledHeight;
        options.inJustDecodeBounds = false;
        unpressedBitmap = BitmapFactory.decodeResource(getResources(), unpressedResId, options);

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int handResId = AppContext.getInstance().getSkinManager().getDrawableId("ic_hand");
        handBitmap = BitmapFactory.decodeResource(getResources(), handResId, options);
        scaledHeight = options.outHeight / getMeasuredHeight();
        scaledWidth = options.outWidth / getMeasuredWidth();
        options.inSampleSize = scaledHeight > scaledWidth ? scaledWidth : scaledHeight;
        options.inJustDecodeBounds = false;
        handBitmap = BitmapFactory.decodeResource(getResources(), handResId, options);
    }

    private void recycleBitmaps() {

        // Each bitmap is recycled only if it has not been recycled yet, and its reference is then
        // cleared.
        if (null != pressedBitmap) {
            if (!pressedBitmap.isRecycled()) {
                pressedBitmap.recycle();
                pressedBitmap = null;
            }
        }

        if (null != unpressedBitmap) {
            if (!unpressedBitmap.isRecycled()) {
                unpressedBitmap.recycle();
                unpressedBitmap = null;
            }
        }

        if (null != handBitmap) {
            if (!handBitmap.isRecycled()) {
                handBitmap.recycle();
                handBitmap = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A view attached again at the same size gets no onSizeChanged, so the bitmaps freed on
        // detach are decoded again here. A view not measured yet loads them in onSizeChanged.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            loadBitmaps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        recycleBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (frameIndex < FRAME_COUNT) {
                canvas.drawBitmap(unpressedBitmap, bitmapX, bitmapY, null);
                if (frameIndex == 0) {
                    handMoveX = 0;
                    handMoveY = 0;
                } else {
                    // The hand moves left by width / 25 and up by height * 68 / 110 / 25 each
                    // frame, in integer steps; for example, a 100x110 hand moves 4 px left and 2
                    // px up per frame.
                    handMoveX = handMoveX + handBitmap.getWidth() / FRAME_COUNT;
                    handMoveY = handMoveY + handBitmap.getHeight() * 68 / 110 / FRAME_COUNT;
                }
                canvas.drawBitmap(handBitmap, handStartX - handMoveX, handStartY - handMoveY, null);
                frameIndex++;
                // A 16 ms delay gives roughly 60 frames per second.
                postInvalidateDelayed(16);
            } else {
                // The pressed frame keeps the hand at its last offset, and the next frame 0 puts
                // the hand back at its start.
                frameIndex = 0;
                canvas.drawBitmap(pressedBitmap, bitmapX, bitmapY, null);
                canvas.drawBitmap(handBitmap, handStartX - handMoveX, handStartY - handMoveY, null);
                postInvalidateDelayed(1000);
            }
        } catch (Exception e) {
            Logger.error("PressAnimView", "bitmap recycled.");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // Height follows the width; for example, width 412 gives height 284 and width 824 gives
        // 568.
        int measuredHeight = measuredWidth * 284 / 412;
        setMeasuredDimension(measuredWidth, measuredHeight);

        // At width 412 the button is at x 110 and the hand starts at (302, 168).
        bitmapX = measuredWidth * 110 / 412;
        bitmapY = 0.0f;
        handStartX = measuredWidth * 302 / 412;
        handStartY = measuredHeight * 168 / 284;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change decodes the bitmaps again at the new size.
        loadBitmaps();
    }
}
