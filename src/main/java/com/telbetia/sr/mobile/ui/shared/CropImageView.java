/*
 * Extends the zoomable image view with a crop rectangle in view coordinates. onDraw dims
 * everything outside it, adjustToCrop pins or centres the displayed image against it instead of
 * against the whole view, and EdgeScroller keeps flings within the same bounds. getCropBitmap
 * renders the drawable through the current image matrix into a bitmap the size of the view and
 * cuts out the crop area. While the crop rectangle is empty, which is the starting state,
 * adjustToCrop, onDraw and the fling start defer to the parent, and getCropBitmap returns the
 * whole view.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CropImageView extends ZoomImageView {
    /**
     * Translucent black used for the four dimming bands.
     */
    private static final int OVERLAY_COLOR = 0x4D000000;
    /**
     * Stays empty until setCropRect is called, and whether it is empty decides between crop
     * behaviour and plain zoom behaviour throughout the class.
     */
    private final RectF cropRect = new RectF();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The fling now running, kept so cancelFling can stop it; null when no fling is active.
     */
    private EdgeScroller edgeScroller;

    public CropImageView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(OVERLAY_COLOR);
    }

    public Bitmap getCropBitmap() {
        Drawable drawable = getDrawable();
        Matrix matrix = getImageMatrix();
        // An opaque drawable needs no alpha channel, so RGB_565 stores 2 bytes per pixel instead
        // of 4.
        Bitmap.Config config = drawable.getOpacity() == PixelFormat.OPAQUE
                ? Bitmap.Config.RGB_565
                : Bitmap.Config.ARGB_8888;
        // The bitmap has the size of the view, so drawing through the image matrix puts each pixel
        // where it appears on screen, and cropRect can index the result directly.
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), config);
        Canvas canvas = new Canvas(result);

        if (matrix != null)
            canvas.concat(matrix);
        drawable.draw(canvas);
        if (cropRect.isEmpty())
            return result;
        else {
            // The casts truncate: a crop of (10.7, 20.2)-(110.9, 220.5) copies from (10, 20) with
            // width 100 and height 200.
            return Bitmap.createBitmap(result, (int) cropRect.left, (int) cropRect.top,
                    (int) cropRect.width(), (int) cropRect.height(), null, true);
        }
    }

    @Override
    protected void cancelFling() {
        if (edgeScroller != null) {
            edgeScroller.cancel();
            edgeScroller = null;
        }
    }

    @Override
    protected void adjustToCrop() {
        if (cropRect.isEmpty()) {
            super.adjustToCrop();
            return;
        }
        // The image's on-screen bounds after the pending transform; if there are none, nothing is
        // aligned.
        final RectF rect = computeDisplayRect(getDisplayMatrix());
        if (rect == null)
            return;
        final float height = rect.height();
        final float width = rect.width();
        float deltaX = 0, deltaY = 0;
        final float viewTop = cropRect.top, viewBottom = cropRect.bottom;
        final float viewHeight = cropRect.height();

        // If the image is no taller than the crop, it is placed inside the crop by scale type.
        // Otherwise only a gap is closed: with crop top 100 and image top 150, deltaY = 100 - 150
        // = -50, which lifts the image edge onto the crop edge.
        if (height <= viewHeight) {
            switch (getScaleType()) {
                case FIT_START:
                    deltaY = viewTop - rect.top;
                    break;
                case FIT_END:
                    deltaY = viewBottom - height - rect.top;
                    break;
                default:
                    deltaY = viewTop + (viewHeight - height) / 2 - rect.top;
                    break;
            }
        } else if (rect.top > viewTop) {
            deltaY = viewTop - rect.top;
        } else if (rect.bottom < viewBottom) {
            deltaY = viewBottom - rect.bottom;
        }

        final float viewLeft = cropRect.left, viewRight = cropRect.right;
        final float viewWidth = cropRect.width();
        if (width <= viewWidth) {
            switch (getScaleType()) {
                case FIT_START:
                    deltaX = viewLeft - rect.left;
                    break;
                case FIT_END:
                    deltaX = viewRight - width - rect.left;
                    break;
                default:
                    // Centring example: crop left 50, crop width 300, image width 200 and image
                    // left 0 give deltaX = 50 + 50 - 0 = 100.
                    deltaX = viewLeft + (viewWidth - width) / 2 - rect.left;
                    break;
            }
            // scrollEdge records the horizontal outcome: 2 when the image fits inside the crop
            // width, 0 when it was pulled to the crop's left edge, 1 when pulled to the right
            // edge, and -1 when it overhangs both edges.
            scrollEdge = 2;
        } else if (rect.left > viewLeft) {
            deltaX = viewLeft - rect.left;
            scrollEdge = 0;
        } else if (rect.right < viewRight) {
            deltaX = viewRight - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        // Both corrections go on top of the current transform as a single translation.
        transformMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cropRect.isEmpty())
            return;

        int left = 0;
        int right = getWidth();
        int top = 0;
        int bottom = getHeight();

        // The top and bottom bands span the full width, while the side bands cover only the crop's
        // height, so no translucent pixel is painted twice and the shade stays even.
        if (top < cropRect.top)
            canvas.drawRect(left, top, right, cropRect.top, overlayPaint);
        if (left < cropRect.left)
            canvas.drawRect(left, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        if (right > cropRect.right)
            canvas.drawRect(cropRect.right, cropRect.top, right, cropRect.bottom, overlayPaint);
        if (bottom > cropRect.bottom)
            canvas.drawRect(left, cropRect.bottom, right, bottom, overlayPaint);
    }

    @Override
    protected void startFling(int startX, int startY, int velocityX, int velocityY) {
        // A fresh scroller is made for every fling; post runs it on the UI thread as a Runnable.
        edgeScroller = new EdgeScroller(getContext());
        edgeScroller.start(startX, startY, velocityX, velocityY);
        post(edgeScroller);
    }

    /**
     * Coordinates are view pixels. The value is only stored, so it takes effect at the next
     * adjustToCrop, draw, fling or getCropBitmap.
     */
    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect.set(left, top, right, bottom);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Fling runner whose limits come from the crop rectangle rather than from the view bounds.
     */
    protected class EdgeScroller extends ZoomImageView.FlingRunner {
        public EdgeScroller(Context context) {
            super(context);
        }

        @Override
        public void start(int startX, int startY, int velocityX, int velocityY) {
            if (cropRect.isEmpty()) {
                super.start(startX, startY, velocityX, velocityY);
                return;
            }
            final RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll positions are the negated image offset. With crop left 50, crop right 350 and
            // image width 600, x may run from -50 to 250, so neither crop edge ever shows empty
            // space.
            final int startXLeft = Math.round(-rect.left);
            final int minXLeft = Math.round(-cropRect.left);
            final int maxXRight = Math.round(rect.width() - cropRect.right);

            final int startYTop = Math.round(-rect.top);
            final int minYTop = Math.round(-cropRect.top);
            final int maxYBottom = Math.round(rect.height() - cropRect.bottom);

            // The start position is stored before any early return, so the runner's tracked
            // position matches the image.
            currentX = startXLeft;
            currentY = startYTop;

            // When the image already sits at the far limit on both axes, no fling is started.
            if (startXLeft == maxXRight && startYTop == maxYBottom) {
                return;
            }
            scroller.fling(startXLeft, startYTop, velocityX, velocityY, minXLeft, maxXRight, minYTop, maxYBottom, 0, 0);
        }
    }
}
