/*
 * Shows an image stretched to fill the view and overlays four draggable corner handles, joined by
 * edge lines, that outline a quadrilateral to crop. Callers place the corners with setCorners in
 * view pixels; the drawing and drag limits treat them as top-left, top-right, bottom-right,
 * bottom-left, and nothing is drawn until they are set. Touch events let one pointer at a time
 * drag a handle, clamped to the view and kept from crossing the diagonal through its neighbours.
 * getPerspectiveTransformedBitmap scales the corners to bitmap pixels and hands them to
 * cropPerspective, which warps that quadrilateral into an upright rectangle and returns it as a
 * new bitmap.
 */
package com.iflytek.hi_panda_parent.ui.view.Camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.hi_panda_parent.R;

public class CropOverlayView extends AppCompatImageView {
    /**
     * Minimum pixel gap a dragged corner keeps from its neighbours and from the diagonal through
     * them.
     */
    private static final int edgeMargin = 2;

    /**
     * Handle positions in view pixels, indexed 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left; an x of -1 in corner 0 means they have not been set yet.
     */
    private Point[] corners = new Point[4];
    /**
     * Id of the pointer dragging a handle, or -1; only one pointer is tracked at a time, and
     * activeCorner holds the index of the handle it drags, or -1.
     */
    private int activePointerId = -1;
    private int activeCorner = -1;
    /**
     * Serves both as the drawn circle radius and as the touch hit radius.
     */
    private int handleRadius;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.DimenRes2.size_5));
        this.handleRadius = this.getResources().getDimensionPixelSize(R.DimenRes2.size_11);
        corners[0] = new Point(-1, -1);
        corners[1] = new Point(-1, -1);
        corners[2] = new Point(-1, -1);
        corners[3] = new Point(-1, -1);
        // FIT_XY stretches the bitmap to the view on each axis separately, which is what lets
        // scaleCornersToBitmap convert corners with a plain per-axis ratio.
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Maps view-pixel corners to bitmap pixels and flattens them into x,y pairs in corner order.
     * Example: a 2000x1000 bitmap in a 1000x500 view gives scale 2 on both axes, so corner
     * (100,50) becomes (200,100).
     */
    private static float[] scaleCornersToBitmap(Bitmap bitmap, int viewWidth, int viewHeight, Point[] coords) {
        final int bmpWidth = bitmap.getWidth();
        final int bmpHeight = bitmap.getHeight();
        final float scaleX = (float) bmpWidth / viewWidth;
        final float scaleY = (float) bmpHeight / viewHeight;

        return new float[]
                {
                        coords[0].x * scaleX, coords[0].y * scaleY,
                        coords[1].x * scaleX, coords[1].y * scaleY,
                        coords[2].x * scaleX, coords[2].y * scaleY,
                        coords[3].x * scaleX, coords[3].y * scaleY,
                };
    }

    /**
     * Expects x,y pairs in top-left, top-right, bottom-right, bottom-left order and overwrites
     * them in place. First cuts out the box around the quadrilateral, then maps the quadrilateral
     * onto a rectangle whose sides equal the longer of each pair of opposite edges, and finally
     * cuts that rectangle out of the warped image.
     */
    private static Bitmap cropPerspective(Bitmap source, float[] corners) {
        // 创建bitmap
        int left = (int) Math.min(corners[0], corners[6]);
        int top = (int) Math.min(corners[1], corners[3]);
        // The box runs from the leftmost left corner and topmost top corner to the rightmost right
        // corner and bottommost bottom corner. Example: corners (10,20),(110,20),(110,70),(10,70)
        // give left 10, top 20, width 100, height 50.
        final int width = (int) Math.max(corners[2], corners[4]) - left;
        final int height = (int) Math.max(corners[5], corners[7]) - top;
        final Bitmap regionMap = Bitmap.createBitmap(source, left, top, width, height, null, true);

        // 计算宽高
        int oldWidth = (int) Math.sqrt((corners[0] - corners[2]) * (corners[0] - corners[2]) + (corners[1] - corners[3]) * (corners[1] - corners[3]));
        // oldWidth is the top edge, oldHeight the right edge, highWidth the bottom edge and
        // highHeight the left edge; the output keeps the longer of each opposite pair, so 100 by
        // 50 for the example.
        int oldHeight = (int) Math.sqrt((corners[2] - corners[4]) * (corners[2] - corners[4]) + (corners[3] - corners[5]) * (corners[3] - corners[5]));
        int highWidth = (int) Math.sqrt((corners[4] - corners[6]) * (corners[4] - corners[6]) + (corners[5] - corners[7]) * (corners[5] - corners[7]));
        int highHeight = (int) Math.sqrt((corners[6] - corners[0]) * (corners[6] - corners[0]) + (corners[7] - corners[1]) * (corners[7] - corners[1]));
        int cropWidth = Math.max(oldWidth, highWidth);
        int cropHeight = Math.max(highHeight, oldHeight);
        // 变换至左上角
        corners[0] = corners[0] - left;
        // Corners must be relative to regionMap, because the matrix is applied to that cut-out
        // bitmap rather than to the source.
        corners[1] = corners[1] - top;
        corners[2] = corners[2] - left;
        corners[3] = corners[3] - top;
        corners[4] = corners[4] - left;
        corners[5] = corners[5] - top;
        corners[6] = corners[6] - left;
        corners[7] = corners[7] - top;
        float[] outCorners = new float[]
                {
                        0, 0,
                        cropWidth, 0,
                        cropWidth, cropHeight,
                        0, cropHeight,
                };

        Matrix transform = new Matrix();
        // Four point pairs (corners.length >> 1) give a full perspective mapping onto the output
        // rectangle; in the example the shifted corners already equal outCorners, so the matrix is
        // the identity.
        transform.setPolyToPoly(corners, 0, outCorners, 0, corners.length >> 1);


        float[] lt = {0, 0};
        float[] rt = {regionMap.getWidth(), 0};
        float[] lb = {0, regionMap.getHeight()};
        transform.mapPoints(lt);
        transform.mapPoints(rt);
        // Mapping the region's own corners shows where the warped image lies relative to the
        // target rectangle's origin.
        transform.mapPoints(lb);
        // 计算左上角x轴的变化
        int offsetLeft = Math.max(-Math.round(lt[0]), -Math.round(lb[0]));
        // 计算y轴的变化
        int offsetTop = Math.max(-Math.round(rt[1]), -Math.round(lt[1]));

        // 变换图片
        Bitmap transBitMap = Bitmap.createBitmap(regionMap, 0, 0, regionMap.getWidth(), regionMap.getHeight(), transform, true);
        // Bitmap.createBitmap with a matrix shifts the warped bounds so their minimum lands at
        // 0,0; the offsets taken from the mapped left and top edges mark where the cropWidth by
        // cropHeight cut starts. In the identity example both offsets are 0.
        Bitmap cutBitmap = Bitmap.createBitmap(transBitMap, offsetLeft, offsetTop, cropWidth, cropHeight, null, true);

        return cutBitmap;
    }

    /**
     * 设置截取角点
     */
    public void setCorners(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        // Values are view pixels in top-left, top-right, bottom-right, bottom-left order, which
        // drawing, drag limits and cropping all rely on.
        this.corners[0].set(x1, y1);
        this.corners[1].set(x2, y2);
        this.corners[2].set(x3, y3);
        this.corners[3].set(x4, y4);
        // postInvalidate queues a redraw and may be called off the UI thread.
        this.postInvalidate();
    }

    /**
     * 返回裁剪图片
     */
    public Bitmap getPerspectiveTransformedBitmap() {
        // Corners are converted using the view's current size, so call this after layout, while
        // that size still matches the one the corners were set against.
        final Drawable drawable = this.getDrawable();
        final Bitmap srcBitmap;

        if (drawable instanceof BitmapDrawable) {
            srcBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {  //Render the drawable into a bitmap:
            // Other drawables are rendered at their intrinsic size; a non-opaque one needs
            // ARGB_8888 to keep alpha, while opaque content fits RGB_565.
            srcBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            final Canvas canvas = new Canvas(srcBitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        //Scale corners according to the image size
        float[] dst = scaleCornersToBitmap(srcBitmap, this.getWidth(), this.getHeight(), this.corners);

        //Process bitmap:
        return cropPerspective(srcBitmap, dst);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Not setup yet
        if (this.corners[0].x < 0) {
            return;
        }

        this.paint.setStyle(Paint.Style.STROKE);
        for (Point corner : this.corners) {
            canvas.drawCircle(corner.x, corner.y, this.handleRadius, this.paint);
        }

        this.paint.setStyle(Paint.Style.FILL);
        // Each edge stops handleRadius short of both handles so lines stay out of the circles; top
        // and bottom edges are shortened along x, the sides along y.
        canvas.drawLine(this.corners[0].x + this.handleRadius, this.corners[0].y, this.corners[1].x - this.handleRadius, this.corners[1].y, this.paint);
        canvas.drawLine(this.corners[1].x, this.corners[1].y + this.handleRadius, this.corners[2].x, this.corners[2].y - this.handleRadius, this.paint);
        canvas.drawLine(this.corners[2].x - this.handleRadius, this.corners[2].y, this.corners[3].x + this.handleRadius, this.corners[3].y, this.paint);
        canvas.drawLine(this.corners[3].x, this.corners[3].y - this.handleRadius, this.corners[0].x, this.corners[0].y + this.handleRadius, this.paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int message = event.getActionMasked();
        switch (message) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cannot take over while a handle is already being dragged.
                if (this.activePointerId >= 0) break;

                final int pointerIndex = event.getActionIndex();

                final int touchedCorner = this.findTouchedCorner(event.getX(), event.getY());
                if (touchedCorner == -1) break;

                final int pointerId = event.getPointerId(pointerIndex);
                this.activeCorner = touchedCorner;
                this.activePointerId = pointerId;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (this.activePointerId < 0) break;

                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                // Only lifting the dragging pointer releases the handle; other fingers lifting
                // leave the drag going.
                if (this.activePointerId == pointerId) {
                    this.activeCorner = -1;
                    this.activePointerId = -1;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Last finger up or a cancelled gesture always clears the drag.
                this.activeCorner = -1;
                this.activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.activePointerId < 0) break;

                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);
                if (this.activePointerId != pointerId) break;

                final Point curCorner = this.corners[this.activeCorner];
                curCorner.set((int) event.getX(), (int) event.getY());
                //Confine to view bounds:
                if (curCorner.x < 0) curCorner.x = 0;
                if (curCorner.x > this.getWidth()) curCorner.x = this.getWidth();
                if (curCorner.y < 0) curCorner.y = 0;
                if (curCorner.y > this.getHeight()) curCorner.y = this.getHeight();
                //Do not allow concave:
                switch (this.activeCorner) {
                    // Corner 0 stays left of corner 1, above corner 3 and above the diagonal from
                    // corner 1 to corner 3.
                    case 0:
                        if (curCorner.x > this.corners[1].x - edgeMargin)
                            curCorner.x = this.corners[1].x - edgeMargin;
                        if (curCorner.y > this.corners[3].y - edgeMargin)
                            curCorner.y = this.corners[3].y - edgeMargin;
                        if ((this.corners[1].y - this.corners[3].y) * (curCorner.x - this.corners[1].x) / (this.corners[1].x - this.corners[3].x) < curCorner.y - this.corners[1].y)
                            curCorner.y = (this.corners[1].y - this.corners[3].y) * (curCorner.x - this.corners[1].x) / (this.corners[1].x - this.corners[3].x) + this.corners[1].y - edgeMargin;
                        break;
                    // Corner 1 stays right of corner 0, above corner 2 and above the diagonal from
                    // corner 0 to corner 2.
                    case 1:
                        if (curCorner.x < this.corners[0].x + edgeMargin)
                            curCorner.x = this.corners[0].x + edgeMargin;
                        if (curCorner.y > this.corners[2].y - edgeMargin)
                            curCorner.y = this.corners[2].y - edgeMargin;
                        if ((this.corners[2].y - this.corners[0].y) * (curCorner.x - this.corners[0].x) / (this.corners[2].x - this.corners[0].x) < curCorner.y - this.corners[0].y)
                            curCorner.y = (this.corners[2].y - this.corners[0].y) * (curCorner.x - this.corners[0].x) / (this.corners[2].x - this.corners[0].x) + this.corners[0].y - edgeMargin;
                        break;
                    // Corner 2 stays right of corner 3, below corner 1 and below the diagonal from
                    // corner 1 to corner 3.
                    case 2:
                        if (curCorner.x < this.corners[3].x + edgeMargin)
                            curCorner.x = this.corners[3].x + edgeMargin;
                        if (curCorner.y < this.corners[1].y + edgeMargin)
                            curCorner.y = this.corners[1].y + edgeMargin;
                        if ((this.corners[3].y - this.corners[1].y) * (curCorner.x - this.corners[1].x) / (this.corners[3].x - this.corners[1].x) > curCorner.y - this.corners[1].y)
                            curCorner.y = (this.corners[3].y - this.corners[1].y) * (curCorner.x - this.corners[1].x) / (this.corners[3].x - this.corners[1].x) + this.corners[1].y + edgeMargin;
                        break;
                    // Corner 3 stays left of corner 2, below corner 0 and below the diagonal from
                    // corner 0 to corner 2.
                    case 3:
                        if (curCorner.x > this.corners[2].x - edgeMargin)
                            curCorner.x = this.corners[2].x - edgeMargin;
                        if (curCorner.y < this.corners[0].y + edgeMargin)
                            curCorner.y = this.corners[0].y + edgeMargin;
                        if ((this.corners[2].y - this.corners[0].y) * (curCorner.x - this.corners[0].x) / (this.corners[2].x - this.corners[0].x) > curCorner.y - this.corners[0].y)
                            curCorner.y = (this.corners[2].y - this.corners[0].y) * (curCorner.x - this.corners[0].x) / (this.corners[2].x - this.corners[0].x) + this.corners[0].y + edgeMargin;
                        break;
                }

                this.postInvalidate();
                break;
            }
        }
        // Returning true for every event keeps the whole gesture routed here, even when the press
        // misses every handle.
        return true;
    }

    /**
     * Returns the first corner, in index order, whose squared distance to the point is within
     * handleRadius squared, or -1. With radius 11, a touch 6 right and 8 below a corner gives
     * 36+64=100, within 121, so it hits.
     */
    private int findTouchedCorner(float x, float y) {
        for (int i = 0; i < this.corners.length; i++) {
            final int cornerX = this.corners[i].x;
            final int cornerY = this.corners[i].y;

            if ((cornerX - x) * (cornerX - x) + (cornerY - y) * (cornerY - y) <= this.handleRadius * this.handleRadius)
                return i;
        }
        return -1;
    }

    /**
     * 设置点标志颜色
     */
    public void setCropBorderColor(int color) {
        // The colour applies to handles and edges alike, since both share one paint.
        this.paint.setColor(color);
        this.postInvalidate();
    }
}
