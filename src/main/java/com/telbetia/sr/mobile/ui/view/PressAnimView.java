/*
 * Loops a tap hint: a hand slides up and to the left over an unpressed button image for 25 frames
 * at about 60 per second, then the pressed image shows with the hand at its last spot for one
 * second, and the cycle restarts. onMeasure fixes the height to 284/412 of the width and places
 * the button and hand target; onSizeChanged and onAttachedToWindow decode the three bitmaps scaled
 * toward the view size, and onDetachedFromWindow frees them. frame and the hand offsets carry the
 * animation state from one onDraw to the next.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;

public class PressAnimView extends View {
    /**
     * Number of sliding frames; at the 16 ms redraw delay a slide lasts about 0.4 s.
     */
    private static final int FRAME_COUNT = 25;
    private Bitmap pressedBitmap;
    private Bitmap unpressedBitmap;
    private Bitmap handBitmap;
    private float unpressedX = 0f;
    private float baseY = 0f;
    private float handTargetX = 0f;
    private float handTargetY = 0f;
    private float handOffsetX = 0f;
    private float handOffsetY = 0f;
    private int frame = 0;

    public PressAnimView(Context context) {
        super(context);
        initView();
    }

    public PressAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // TODO 可扩展点
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Integer math keeps the 412:284 shape, so width 412 gives height 284 and width 1000 gives
        // 689.
        int height = width * 284 / 412;
        setMeasuredDimension(width, height);

        // At width 412 the button starts at x 110 and the hand rests at (302, 168); other widths
        // scale these.
        unpressedX = width * 110 / 412;
        baseY = 0;

        handTargetX = width * 302 / 412;
        handTargetY = height * 168 / 284;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        loadBitmaps();
    }

    private void loadBitmaps() {
        if (isInEditMode()) {

            return;
        }
        // Old bitmaps are freed before new ones are decoded for the new size.
        recycleBitmaps();

        // Each image is decoded twice: first with inJustDecodeBounds to read its size, then for
        // real with inSampleSize set to the smaller of the integer image-to-view ratios. A 1000 by
        // 700 image in a 412 by 284 view gives ratios 2 and 2, so it loads at half size; an image
        // smaller than the view gives 0, which BitmapFactory treats as 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        int resId = AppManager.getInstance().getDataManager().getDrawableId("ic_device_voice_pressed");
        pressedBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        int heightRatio = options.outHeight / getMeasuredHeight();
        int widthRatio = options.outWidth / getMeasuredWidth();
        options.inSampleSize = heightRatio > widthRatio ? widthRatio : heightRatio;
        options.inJustDecodeBounds = false;
        pressedBitmap = BitmapFactory.decodeResource(getResources(), resId, options);

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        resId = AppManager.getInstance().getDataManager().getDrawableId("ic_device_voice_unpressed");
        unpressedBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        heightRatio = options.outHeight / getMeasuredHeight();
        widthRatio = options.outWidth / getMeasuredWidth();
        options.inSampleSize = heightRatio > widthRatio ? widthRatio : heightRatio;
        options.inJustDecodeBounds = false;
        unpressedBitmap = BitmapFactory.decodeResource(getResources(), resId, options);

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        resId = AppManager.getInstance().getDataManager().getDrawableId("ic_hand");
        handBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        heightRatio = options.outHeight / getMeasuredHeight();
        widthRatio = options.outWidth / getMeasuredWidth();
        options.inSampleSize = heightRatio > widthRatio ? widthRatio : heightRatio;
        options.inJustDecodeBounds = false;
        handBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
    }

    private void recycleBitmaps() {
        if(pressedBitmap != null && !pressedBitmap.isRecycled()) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }

        if(unpressedBitmap != null && !unpressedBitmap.isRecycled()) {
            unpressedBitmap.recycle();
            unpressedBitmap = null;
        }

        if(handBitmap != null && !handBitmap.isRecycled()) {
            handBitmap.recycle();
            handBitmap = null;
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

        // Bitmaps are freed on detach and decoded again on attach; a draw in between throws and is
        // caught in onDraw.
        recycleBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            if (frame < FRAME_COUNT) {
                canvas.drawBitmap(unpressedBitmap, unpressedX, baseY, null);
                // Frame 0 resets the offsets so each cycle starts with the hand at its target.
                if (frame == 0) {
                    handOffsetX = 0f;
                    handOffsetY = 0f;
                } else {
                    // Per-frame steps use integer division: a 110 by 110 hand moves 4 px left and
                    // 2 px up per frame, reaching an offset of (96, 48) on frame 24.
                    handOffsetX += handBitmap.getWidth() / FRAME_COUNT;
                    handOffsetY += handBitmap.getHeight() * 68 / 110 / FRAME_COUNT;
                }

                canvas.drawBitmap(handBitmap, handTargetX - handOffsetX, handTargetY - handOffsetY, null);
                frame++;
                // Each draw schedules the next, so the loop keeps going once drawn; an exception
                // caught below schedules none.
                postInvalidateDelayed(1000 / 60);
            } else {
                // Reached when frame hits 25: the hand keeps its final offset, and frame 0 follows
                // after a one-second hold.
                frame = 0;
                canvas.drawBitmap(pressedBitmap, unpressedX, baseY, null);
                canvas.drawBitmap(handBitmap, handTargetX - handOffsetX, handTargetY - handOffsetY, null);
                postInvalidateDelayed(1000);
            }
        } catch (Exception e) {
            AppLog.error("PressAnimView", "bitmap recycled.");
        }
    }
}
