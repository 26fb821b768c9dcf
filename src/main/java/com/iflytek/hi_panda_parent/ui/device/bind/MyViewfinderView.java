/*
 * Re-skins the scanner viewfinder by drawing a border bitmap around the scan area and a laser
 * bitmap that sweeps down it, with colors and images taken from the skin manager.
 */
package com.iflytek.hi_panda_parent.ui.device.bind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.client.android.ViewfinderView;
import com.iflytek.hi_panda_parent.framework.AppContext;

public class MyViewfinderView extends ViewfinderView {
    private Bitmap laserBitmap;
    private Bitmap frameBitmap;
    private Rect laserRect = new Rect();
    private Rect frameRect = new Rect();

    public MyViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    /**
     * Runs from the constructor and again from the activity's refreshStyle, so a skin change
     * reloads both bitmaps and the mask color.
     */
    void initResources() {
        maskColor = AppContext.getInstance().getSkinManager().getColor("color_pop_view_2");
        laserBitmap = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getSkinManager().getDrawableId("qrcode_laser"));
        frameBitmap = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getSkinManager().getDrawableId("qrcode_frame_rect_border"));
        invalidate();
    }

    private int laserOffset;

    @Override
    protected void onDrawLaser(Canvas canvas, Rect frame) {
        paint.setColor(laserColor);
        // The border is drawn 3 to 4 px outside the frame so it surrounds the scan area.
        frameRect.left = frame.left - 3;
        frameRect.top = frame.top - 4;
        frameRect.right = frame.right + 4;
        frameRect.bottom = frame.bottom + 3;
        canvas.drawBitmap(frameBitmap, null, frameRect, paint);
        // Moves 2 px per frame and wraps to the top. With top 100 and bottom 360, the first call
        // resets to 100, and the laser then runs 26 px bands down to 360.
        laserOffset += 2;
        if (laserOffset <= frame.top || laserOffset >= frame.bottom) {
            laserOffset = frame.top;
        }
        laserRect.left = frame.left;
        laserRect.top = laserOffset;
        laserRect.right = frame.right;
        laserRect.bottom = laserOffset + 26;
        canvas.drawBitmap(laserBitmap, null, laserRect, paint);
    }

    /**
     * The 10 ms redraw delay sets the laser's pace: 2 px per frame is about 200 px per second.
     */
    protected static final long ANIMATION_DELAY = 10l;

    @Override
    protected long getUpdateFrameAreaAnimationDelay() {
        return ANIMATION_DELAY;
    }
}
