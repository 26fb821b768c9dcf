/*
 * Draws the scan frame as a border bitmap with a laser bitmap sliding down inside it; both are
 * looked up by name, so they follow the active skin. drawBorder moves the laser 2 px per draw and
 * schedules a redraw of just the frame area 10 ms later. reloadBitmaps swaps in new bitmaps, both
 * from the constructor and when the skin changes.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.scankit.ScanFrameView;

public class PictureBookScanFrameView extends ScanFrameView {
    /**
     * Laser position, kept across draws; it starts as an empty rect at 0.
     */
    private final Rect frameRect2 = new Rect();
    private Bitmap laserBitmap;
    private Bitmap borderBitmap;

    public PictureBookScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        reloadBitmaps();
    }


    @Override
    protected void drawBorder(Canvas canvas, Rect frameRect) {
        canvas.drawBitmap(borderBitmap, null, frameRect, null);

        // Draw the moving laser line
        frameRect2.top += 2;
        // The test uses the bottom left over from the previous draw. For a frame from 100 to 400,
        // the laser starts at 100–126 and steps by 2 until it reaches 374–400; on the next draw it
        // wraps back to 100.
        if (frameRect2.top <= frameRect.top || frameRect2.bottom >= frameRect.bottom) {
            frameRect2.top = frameRect.top;
        }
        frameRect2.left = frameRect.left;
        frameRect2.right = frameRect.right;
        frameRect2.bottom = frameRect2.top + 26;
        canvas.drawBitmap(laserBitmap, null, frameRect2, null);

        postInvalidateDelayed(10, frameRect.left, frameRect.top, frameRect.right,
                frameRect.bottom);
    }

    public void reloadBitmaps() {
        // Old bitmaps are recycled before new ones are decoded, so a skin change does not keep
        // both sets in memory.
        if (laserBitmap != null) {
            laserBitmap.recycle();
            laserBitmap = null;
        }

        if (borderBitmap != null) {
            borderBitmap.recycle();
            borderBitmap = null;
        }

        laserBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("qrcode_laser"));
        borderBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("barcode_frame_rect_border"));
        postInvalidate();
    }
}
