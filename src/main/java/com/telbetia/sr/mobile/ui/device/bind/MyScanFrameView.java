/*
 * Draws a scanner frame as a border bitmap stretched over the frame rectangle, with a laser-line
 * bitmap that moves down 2 pixels on each draw and wraps back to the top. Each draw requests
 * another redraw of the frame area 10 ms later, which keeps the line moving. A styled attribute
 * picks the QR or barcode border, and both bitmaps are looked up by name through the app's data
 * manager. reloadBitmaps replaces them and is also run by the constructor.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.scankit.ScanFrameView;

/**
 * 扫描框View
 *
 */

public class MyScanFrameView extends ScanFrameView {

    private final static int TYPE_QRCODE = 0;

    private final static int TYPE_BARCODE = 1;

    /**
     * Fixed at construction from styleable index 0; it defaults to TYPE_QRCODE when the attribute
     * is absent.
     */
    private final int frameType;

    private Bitmap laserBitmap;

    private Bitmap borderBitmap;

    /**
     * Kept between draws so the line's position carries over from one frame to the next.
     */
    private final Rect laserRect = new Rect();

    public MyScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScanFrameView);
        frameType = a.getInt(0, TYPE_QRCODE);
        a.recycle();

        reloadBitmaps();
    }

    private String getFrameBorderImageKey() {
        // Any value other than TYPE_BARCODE, including unknown ones, picks the QR border key.
        return (frameType != TYPE_BARCODE) ? "qrcode_frame_rect_border" : "barcode_frame_rect_border";
    }

    @Override
    protected void drawBorder(Canvas canvas, final Rect rect) {
        // 画边框
        canvas.drawBitmap(borderBitmap, null, rect, null);

        // 更新横扫的线的绘制
        laserRect.top += 2;
        // The check uses the bottom from the previous draw. With a frame from 100 to 400, the
        // first draw moves top from 0 to 2, which resets it to 100. Later a draw at top 374 leaves
        // bottom 400, so the next draw's top of 376 resets to 100.
        if (laserRect.top <= rect.top || laserRect.bottom >= rect.bottom) {
            laserRect.top = rect.top;
        }
        laserRect.left = rect.left;
        laserRect.right = rect.right;
        // The laser band is 26 pixels tall and as wide as the frame.
        laserRect.bottom = laserRect.top + 26;
        // 画横扫的线
        canvas.drawBitmap(laserBitmap, null, laserRect, null);

        // Only the frame region is invalidated, after 10 ms.
        this.postInvalidateDelayed(10, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Old bitmaps are recycled and cleared before new ones are decoded; postInvalidate then shows
     * them on a later draw.
     */
    public  void reloadBitmaps() {
        if (this.laserBitmap != null) {
            this.laserBitmap.recycle();
            this.laserBitmap = null;
        }
        if (this.borderBitmap != null) {
            this.borderBitmap.recycle();
            this.borderBitmap = null;
        }

        this.laserBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("qrcode_laser"));
        this.borderBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(getFrameBorderImageKey()));

        this.postInvalidate();
    }
}
