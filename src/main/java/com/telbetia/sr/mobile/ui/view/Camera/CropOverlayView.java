/*
 * Shows an image with a draggable four-corner selection and turns the selected area into a
 * perspective-corrected crop. Corners are kept in view pixels in the order top-left, top-right,
 * bottom-right, bottom-left, which both the border drawing and the bounding box in cropAndWarp
 * rely on. They start at a -1 sentinel that hides the overlay until setCorners or setPoints fills
 * them. onTouchEvent lets one pointer at a time grab a corner and drag it, clamped to the view and
 * to its neighbours. getPerspectiveTransformedBitmap maps the corners into bitmap pixels, crops
 * their bounding box and passes packed RGB bytes to ImageFunc.WarpPerspective, converting the
 * result back with the static byte helpers.
 */
package com.telbetia.sr.mobile.ui.view.Camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.telbetia.sr.mobile.R;
import com.obsalin.illustratebook.ImageFunc;

public class CropOverlayView extends AppCompatImageView {

    /**
     * Shared by every border element; onDraw switches its style between stroke for the circles and
     * fill for the lines, and setCropBorderColor sets its colour.
     */
    private Paint borderPaint;
    /**
     * Minimum gap in pixels kept between a dragged corner and its neighbours' coordinates, and
     * between it and the diagonal line it is tested against.
     */
    private static final int handlePadding = 2;
    /**
     * Radius of each corner circle; it also trims the border lines and sets the touch reach to
     * twice this value in findNearestCorner.
     */
    private int cornerRadius;

    /**
     * Index order is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, all in view
     * coordinates.
     */
    private Point corners[] = new Point[4];

    /**
     * Both are -1 while no corner is being dragged; they are set and cleared together.
     */
    private int activePointerId = -1;
    private int activeCornerIndex = -1;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_5));

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.size_11);
        // The -1 sentinel makes onDraw skip the overlay until real corners are supplied.
        corners[0] = new Point(-1, -1);
        corners[1] = new Point(-1, -1);
        corners[2] = new Point(-1, -1);
        corners[3] = new Point(-1, -1);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new bitmap
     * at its intrinsic size, using ARGB_8888 unless the drawable reports itself opaque, in which
     * case RGB_565 is used as no alpha needs keeping. An image must be set, since getDrawable() is
     * dereferenced directly.
     */
    public Bitmap getOriginalBitMap() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Corners are in view pixels, so the result depends on the current getWidth/getHeight and is
     * only meaningful once the view has been laid out; the source image is obtained the same way
     * as in getOriginalBitMap.
     */
    public Bitmap getPerspectiveTransformedBitmap() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        float[] imageToViewPoints = mapPointsToBitmap(bitmap, getWidth(), getHeight(), corners);
        return cropAndWarp(bitmap, imageToViewPoints);
    }

    /**
     * Replaces the displayed image with a copy turned 90 degrees clockwise; the corners are not
     * touched, so an existing selection keeps its view positions over the new image.
     */
    public void rotateClockwise() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        bitmap = rotateBitmap(bitmap, 90);
        setImageBitmap(bitmap);
    }

    /**
     * Draws source through a rotation about its centre into a new ARGB_8888 bitmap with width and
     * height swapped. Example for 90 degrees on a 400x300 source: w is 300 and h stays 0, so the
     * final mapping is (x, y) to (300 - y, x); the top-left lands at (300, 0) and the bottom-right
     * (400, 300) at (0, 400), exactly filling the 300x400 output.
     */
    private Bitmap rotateBitmap(Bitmap source, int angle)
    {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
        float w = 0;
        float h = 0;
        if (angle == 90) {
            w = source.getHeight();
        } else {
            w = source.getHeight();
            h = source.getWidth();
        }
        float[] v = new float[9];
        matrix.getValues(v);
        // Adding the difference makes the matrix translation exactly (w, h), replacing whatever
        // offset the pivot introduced.
        matrix.postTranslate(w - v[Matrix.MTRANS_X], h - v[Matrix.MTRANS_Y]);
        Bitmap rotated_b = Bitmap.createBitmap(source.getHeight(), source.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(rotated_b);
        canvas.drawBitmap(source, matrix, paint);

        return rotated_b;
    }

    /**
     * Argument order matches the corner order used by onDraw and cropAndWarp; postInvalidate lets
     * this be called off the UI thread.
     */
    public void setCorners(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3) {
        corners[0].set(x0, y0);
        corners[1].set(x1, y1);
        corners[2].set(x2, y2);
        corners[3].set(x3, y3);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only corner 0 is checked for the sentinel.
        if (corners[0].x < 0)
            return;

        borderPaint.setStyle(Paint.Style.STROKE);

        for (Point corner: corners)
            canvas.drawCircle(corner.x, corner.y, cornerRadius, borderPaint);
        // FILL still draws lines at the stroke width set in the constructor.
        borderPaint.setStyle(Paint.Style.FILL);
        // Each side starts and ends cornerRadius away from its corners so it stops near the
        // circles: top and bottom sides are shortened along x, right and left sides along y.
        canvas.drawLine(corners[0].x + cornerRadius, corners[0].y, corners[1].x - cornerRadius, corners[1].y, borderPaint);
        canvas.drawLine(corners[1].x, corners[1].y + cornerRadius, corners[2].x, corners[2].y - cornerRadius, borderPaint);
        canvas.drawLine(corners[2].x - cornerRadius, corners[2].y, corners[3].x + cornerRadius, corners[3].y, borderPaint);
        canvas.drawLine(corners[3].x, corners[3].y - cornerRadius, corners[0].x, corners[0].y + cornerRadius, borderPaint);


    }

    /**
     * Always returns true so the view keeps receiving the rest of every gesture, even when a touch
     * lands away from all corners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // While one corner is being dragged, further fingers going down are ignored.
                if (activePointerId >= 0)
                    break;

                int cornerIndex = findNearestCorner(event.getX(), event.getY());
                if (cornerIndex == -1)
                    break;

                int newPointerIndex = event.getActionIndex();
                int newPointerId = event.getPointerId(newPointerIndex);

                // Later MOVE and UP events are matched against this pointer id, not against
                // position.
                activeCornerIndex = cornerIndex;
                activePointerId = newPointerId;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId < 0)
                    break;

                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);

                // Moves reported for any pointer other than the one that grabbed the corner are
                // dropped without a redraw.
                if (activePointerId != pointerId)
                    break;

                Point point = corners[activeCornerIndex];
                // The corner jumps to the touch point, then is clamped to the view, so it may rest
                // exactly on 0 or on getWidth()/getHeight().
                point.set((int) event.getX(), (int) event.getY());

                if (point.x < 0)
                    point.x = 0;

                if (point.x > getWidth())
                    point.x = getWidth();

                if (point.y < 0)
                    point.y = 0;

                if (point.y > getHeight())
                    point.y = getHeight();

                // Keep the dragged corner from crossing its neighbours so the quad stays convex
                switch (activeCornerIndex) {
                    // Top-left: stay handlePadding left of corner 1 and above corner 3, then
                    // compare with the line through corners 1 and 3. Each branch covers one
                    // orientation of that line and needs strictly different x values, so its
                    // integer divisions never divide by zero. Example for the second branch:
                    // corners 1 (100, 50) and 3 (20, 150), drag to (60, 120); the line is at 50 +
                    // 100*40/80 = 100 there, 50 < 70, so y becomes 50 + 50 - 2 = 98.
                    case 0:
                        if (point.x > corners[1].x - handlePadding)
                            point.x = corners[1].x - handlePadding;
                        if (point.y > corners[3].y - handlePadding)
                            point.y = corners[3].y - handlePadding;
                        // Here corner 1 is below and right of corner 3; only a point left of
                        // corner 3 can reach past the line, as the earlier clamps keep other
                        // points above it.
                        if (corners[1].y > corners[3].y && corners[1].x > corners[3].x) {
                            if (point.x < corners[3].x) {
                                if (((corners[1].y - corners[3].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x)) > (corners[1].y - point.y))
                                    point.y = corners[1].y - ((corners[1].y - corners[3].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x)) - handlePadding;
                            }
                        }
                        else if (corners[1].y < corners[3].y && corners[1].x > corners[3].x) {
                            if (point.y > corners[1].y) {
                                if ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x) < point.y - corners[1].y)
                                    point.y = corners[1].y + ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x)) - handlePadding;
                            }
                        }
                        else if (corners[1].y < corners[3].y && corners[1].x < corners[3].x) {
                            if (point.y < corners[1].y) {
                                if ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[3].x - corners[1].x) < corners[1].y - point.y)
                                    point.y = corners[1].y - ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[3].x - corners[1].x)) + handlePadding;
                            }
                        }
                        break;
                    // Top-right: stay right of corner 0 and above corner 2, then compare with the
                    // line through corners 0 and 2, moving y onto that line offset by
                    // handlePadding when the point lies on the tested side.
                    case 1:
                        if (point.x < corners[0].x + handlePadding)
                            point.x = corners[0].x + handlePadding;
                        if (point.y > corners[2].y - handlePadding)
                            point.y = corners[2].y - handlePadding;
                        if (corners[2].y < corners[0].y && corners[2].x > corners[0].x) {
                            if (point.x > corners[2].x) {
                                if (((corners[0].y - corners[2].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x)) > (corners[0].y - point.y))
                                    point.y = corners[0].y - ((corners[0].y - corners[2].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x)) - handlePadding;
                            }
                        }
                        else if (corners[2].y > corners[0].y && corners[2].x > corners[0].x) {
                            if (point.y > corners[0].y) {
                                if ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x) < point.y - corners[0].y)
                                    point.y = corners[0].y + ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x)) - handlePadding;
                            }
                        }
                        else if (corners[2].y > corners[0].y && corners[2].x < corners[0].x) {
                            if (point.y < corners[0].y) {
                                if ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[0].x - corners[2].x) < corners[0].y - point.y)
                                    point.y = corners[0].y - ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[0].x - corners[2].x)) + handlePadding;
                            }
                        }
                        break;
                    // Bottom-right: stay right of corner 3 and below corner 1, then apply the same
                    // line test against the line through corners 1 and 3.
                    case 2:
                        if (point.x < corners[3].x + handlePadding)
                            point.x = corners[3].x + handlePadding;
                        if (point.y < corners[1].y + handlePadding)
                            point.y = corners[1].y + handlePadding;
                        if (corners[3].y < corners[1].y && corners[3].x < corners[1].x) {
                            if (point.x > corners[1].x) {
                                if ((corners[1].y - corners[3].y) * (point.x - corners[1].x) / (corners[1].x - corners[3].x) > point.y - corners[1].y)
                                    point.y = corners[1].y + ((corners[1].y - corners[3].y) * (point.x - corners[1].x) / (corners[1].x - corners[3].x)) + handlePadding;
                            }
                        }
                        else if (corners[3].y > corners[1].y && corners[3].x < corners[1].x) {
                            if (point.x < corners[1].x) {
                                if ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x) > point.y - corners[1].y)
                                    point.y = corners[1].y + ((corners[3].y - corners[1].y) * (corners[1].x - point.x) / (corners[1].x - corners[3].x)) + handlePadding;
                            }
                        }
                        else if (corners[3].y > corners[1].y && corners[3].x > corners[1].x) {
                            if (point.y > corners[3].y) {
                                if ((corners[3].y - corners[1].y) * (point.x - corners[1].x) / (corners[3].x - corners[1].x) < point.y - corners[1].y)
                                    point.y = corners[1].y + ((corners[3].y - corners[1].y) * (point.x - corners[1].x) / (corners[3].x - corners[1].x)) - handlePadding;
                            }
                        }
                        break;
                    // Bottom-left: stay left of corner 2 and below corner 0, then apply the line
                    // test against the line through corners 0 and 2.
                    case 3:
                        if (point.x > corners[2].x - handlePadding)
                            point.x = corners[2].x - handlePadding;
                        if (point.y < corners[0].y + handlePadding)
                            point.y = corners[0].y + handlePadding;
                        if (corners[2].y < corners[0].y && corners[2].x > corners[0].x) {
                            if (point.x < corners[0].x) {
                                if ((corners[0].y - corners[2].y) * (corners[0].x - point.x) / (corners[2].x - corners[0].x) > (point.y - corners[0].y))
                                    point.y = corners[0].y + ((corners[0].y - corners[2].y) * (corners[0].x - point.x) / (corners[2].x - corners[0].x)) + handlePadding;
                            }
                        }
                        else if (corners[2].y > corners[0].y && corners[2].x > corners[0].x) {
                            if (point.x > corners[0].x) {
                                if ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x) > point.y - corners[0].y)
                                    point.y = corners[0].y + ((corners[2].y - corners[0].y) * (point.x - corners[0].x) / (corners[2].x - corners[0].x)) + handlePadding;
                            }
                        }
                        else if (corners[2].y > corners[0].y && corners[2].x < corners[0].x) {
                            if (point.y > corners[2].y) {
                                if ((corners[2].y - corners[0].y) * (corners[0].x - point.x) / (corners[0].x - corners[2].x) < point.y - corners[0].y)
                                    point.y = corners[0].y + ((corners[2].y - corners[0].y) * (corners[0].x - point.x) / (corners[0].x - corners[2].x)) - handlePadding;
                            }
                        }
                        break;
                }
                // Only moves that get this far trigger a redraw.
                postInvalidate();
                break;
            }

            // The last finger lifting, or the gesture being cancelled, ends any drag
            // unconditionally.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activeCornerIndex = -1;
                activePointerId = -1;
                break;
            }

            // A non-final finger lifting ends the drag only when it is the finger holding the
            // corner.
            case MotionEvent.ACTION_POINTER_UP: {
                if (activePointerId < 0)
                    break;

                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);

                if (activePointerId != pointerId)
                    break;

                activeCornerIndex = -1;
                activePointerId = -1;
                break;
            }
        }
        return true;
    }
    /**
     * Returns the first corner in index order whose squared distance to (x, y) is at most 4 times
     * cornerRadius squared, that is within twice the circle radius, or -1 if none qualifies.
     * Example: with cornerRadius 20, a touch 35 px from corner 2 grabs it unless corner 0 or 1 is
     * also within 40 px.
     */
    private int findNearestCorner(float x, float y) {
        for (int i = 0; i < corners.length; ++i) {
            if ((corners[i].x - x) * (corners[i].x - x) + (corners[i].y - y) * (corners[i].y - y) <= cornerRadius * 4 * cornerRadius)
                return i;
        }
        return -1;
    }

    /**
     * Applies to both the circles and the lines, since they share one paint.
     */
    public void setCropBorderColor(int color) {
        borderPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Flat form of setCorners: x0, y0, x1, y1, x2, y2, x3, y3; null or any length other than 8
     * leaves the corners unchanged.
     */
    public void setPoints(int[] points) {
        if (points == null || points.length != 8)
            return;

        corners[0].set(points[0], points[1]);
        corners[1].set(points[2], points[3]);
        corners[2].set(points[4], points[5]);
        corners[3].set(points[6], points[7]);
        postInvalidate();
    }

    /**
     * Compares the summed areas of the four triangles pP forms with each side against the quad's
     * area split along diagonal p1-p3; they are equal when pP lies inside or on a convex quad.
     * Example: square (0,0), (10,0), (10,10), (0,10) has area 100; (5,5) gives four triangles of
     * 25 for true, while (15,5) gives 25+25+25+75 = 150 for false.
     */
    public static boolean isPointInQuad(Point p1, Point p2, Point p3, Point p4, Point pP) {
        return (
                triangleArea(p1, p2, pP) +
                        triangleArea(p2, p3, pP) +
                        triangleArea(p3, p4, pP) +
                        triangleArea(p4, p1, pP) == triangleArea(p1, p2, p3) + triangleArea(p3, p4, p1)
        );
    }

    /**
     * Shoelace formula: half the absolute cross-product sum. Example: (0,0), (10,0), (0,10) gives
     * (100 - 0) / 2.0 = 50.
     */
    private static double triangleArea(Point p1, Point p2, Point p3) {
        return Math.abs((p1.x * p2.y + p2.x * p3.y + p3.x * p1.y
                - p2.x * p1.y - p3.x * p2.y - p1.x * p3.y) / 2.0);
    }

    /**
     * Packs consecutive R, G, B bytes into opaque ARGB ints. An empty array returns null. If the
     * length is not a multiple of 3, one extra slot is added for the leftover bytes and filled
     * with opaque black instead of their values; for example 7 bytes give two real pixels plus
     * 0xFF000000.
     */
    private static int[] rgbBytesToArgb(byte[] rgb) {

        int length = rgb != null ? rgb.length : -1;

        if (length == 0)
            return null;

        int loops = length % 3 != 0 ? 1 : 0;

        int[] colors = new int[(length / 3) + loops];

        if (loops == 1) {
            for (int i = 0; i < colors.length - 1; ++i) {
                int idx = i * 3;

                // Alpha is forced to 255, so every packed pixel is fully opaque.
                int c = 255 << 24;
                int r = toUnsigned(rgb[idx + 0]) << 16;
                int g = toUnsigned(rgb[idx + 1]) << 8;
                int b = toUnsigned(rgb[idx + 2]) << 0;

                colors[i] = c | r | g | b;
            }
            colors[colors.length - 1] = 255 << 24;
        }
        else {
            for (int i = 0; i < colors.length; ++i) {
                int idx = i * 3;

                int c = 255 << 24;
                int r = toUnsigned(rgb[idx + 0]) << 16;
                int g = toUnsigned(rgb[idx + 1]) << 8;
                int b = toUnsigned(rgb[idx + 2]) << 0;

                colors[i] = c | r | g | b;
            }
        }

        return colors;
    }

    /**
     * Rebuilds the byte from its two nibbles, giving 0 to 255 instead of Java's signed -128 to
     * 127; for example -1 gives 16*15 + 15 = 255.
     */
    private static int toUnsigned(byte value) {
        return 16 * ((value >> 4) & 0x0F) + ((value) & 0x0F);
    }

    /**
     * Reads every pixel row by row and keeps 3 bytes per pixel, dropping alpha; for example
     * 0xFF112233 becomes 0x11, 0x22, 0x33. The result has width*height*3 bytes with no row
     * padding.
     */
    public static byte[] bitmapToRgbBytes(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int numPixels = width * height;

        int[] pixels = new int[numPixels];

        image.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] rgbBytes = new byte[numPixels * 3];

        for (int i = 0; i < numPixels; i++) {
            rgbBytes[i * 3] = (byte) ((pixels[i] >> 16) & 0xFF);
            rgbBytes[i * 3 + 1] = (byte) ((pixels[i] >> 8) & 0xFF);
            rgbBytes[i * 3 + 2] = (byte) (pixels[i] & 0xFF);
        }

        return rgbBytes;
    }

    /**
     * w is used as both width and row stride of the colour array; an empty array, or any exception
     * raised while building, yields null instead of propagating.
     */
    public static Bitmap rgbBytesToBitmap(byte[] rgb, int w, int h) {
        System.currentTimeMillis();

        try {
            int[] colors = rgbBytesToArgb(rgb);

            return colors != null
                    ? Bitmap.createBitmap(colors, 0, w, w, h, Bitmap.Config.ARGB_8888)
                    : null;

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reverses a fit-and-centre display of the bitmap in a width x height view: det is bitmap
     * pixels per view pixel and dx/dy is the centring band. Example: a 2000x1000 bitmap in a
     * 1000x1000 view gives det 2, dx 0, dy 250, so view point (100, 300) becomes (200, 100).
     */
    private static float[] mapPointsToBitmap(Bitmap srcBitmap, int width, int height, Point[] corners) {
        float dx, dy, det;

        int bitmapWidth = srcBitmap.getWidth();
        int bitmapHeight = srcBitmap.getHeight();

        // Cross-multiplied aspect comparison: true when the bitmap is relatively wider than the
        // view, so its width fills the view and bands are above and below.
        if (bitmapWidth * height > bitmapHeight * width) {
            det = bitmapWidth * 1.0f / width;
            dx = 0;
            dy = (height - bitmapHeight / det) / 2.0f;
        }
        else {
            det = bitmapHeight * 1.0f / height;
            dx = (width - bitmapWidth / det) / 2.0f;
            dy = 0;
        }

        // The int casts truncate each mapped coordinate toward zero before it is stored as a
        // float.
        float[] cornerCoordinates = new float[] {
                (int) ((corners[0].x - dx) * det), (int) ((corners[0].y - dy) * det),
                (int) ((corners[1].x - dx) * det), (int) ((corners[1].y - dy) * det),
                (int) ((corners[2].x - dx) * det), (int) ((corners[2].y - dy) * det),
                (int) ((corners[3].x - dx) * det), (int) ((corners[3].y - dy) * det)
        };

        return cornerCoordinates;
    }

    /**
     * Clamps the eight coordinates to the bitmap, in place, crops their bounding box and warps the
     * crop. Example: corners (200,100), (900,120), (880,700), (220,680) give box x 200-900, y
     * 100-700, a 700x600 crop and shifted corners (0,0), (700,20), (680,600), (20,580).
     */
    private static Bitmap cropAndWarp(Bitmap srcBitmap, float[] corners) {

        corners[0] = Math.min(Math.max(0, corners[0]), srcBitmap.getWidth());
        corners[1] = Math.min(Math.max(0, corners[1]), srcBitmap.getHeight());
        corners[2] = Math.min(Math.max(0, corners[2]), srcBitmap.getWidth());
        corners[3] = Math.min(Math.max(0, corners[3]), srcBitmap.getHeight());
        corners[4] = Math.min(Math.max(0, corners[4]), srcBitmap.getWidth());
        corners[5] = Math.min(Math.max(0, corners[5]), srcBitmap.getHeight());
        corners[6] = Math.min(Math.max(0, corners[6]), srcBitmap.getWidth());
        corners[7] = Math.min(Math.max(0, corners[7]), srcBitmap.getHeight());

        // The bounding box takes left from corners 0 and 3, top from 0 and 1, right from 1 and 2
        // and bottom from 2 and 3, relying on the corner order.
        int minX = (int) Math.min(corners[0], corners[6]);
        int minY = (int) Math.min(corners[1], corners[3]);
        int maxX = (int) Math.max(corners[2], corners[4]);
        int maxY = (int) Math.max(corners[5], corners[7]);

        // Shifting by minX/minY makes the corners relative to the cropped bitmap handed to the
        // warp.
        corners[0] -= minX;
        corners[1] -= minY;

        corners[2] -= minX;
        corners[3] -= minY;

        corners[4] -= minX;
        corners[5] -= minY;

        corners[6] -= minX;
        corners[7] -= minY;

        int w = maxX - minX;
        int h = maxY - minY;

        Point p1 = new Point((int) corners[0], (int) corners[1]);
        Point p2 = new Point((int) corners[2], (int) corners[3]);
        Point p3 = new Point((int) corners[4], (int) corners[5]);
        Point p4 = new Point((int) corners[6], (int) corners[7]);

        // Degenerate selection: return a blank bitmap of the source size instead of cropping
        if(w==0||h==0) {
            // Reached when clamping collapses the box, for example all four corners pushed to the
            // same x at the bitmap edge.
            srcBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            for(int i = 0; i < srcBitmap.getWidth(); i++) {
                for(int j = 0; j < srcBitmap.getHeight(); j++) {
                    // This writes into a new mutable bitmap, leaving the displayed one untouched.
                    srcBitmap.setPixel(i, j, Color.WHITE);
                }
            }
            return srcBitmap;
        }
        // Clamping keeps minX/minY non-negative and maxX/maxY within the source, so the box lies
        // inside the bitmap.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap, minX, minY, w, h, null, true);

        int[] points= new int[8];

        for (int i = 0; i < 8; ++i) {
            points[i] = (int)corners[i];
        }

        ImageFunc.Result result = new ImageFunc.Result();
        // The crop is passed as packed RGB with 3 bytes per pixel and a row stride of w*3,
        // together with the crop-relative corners; the output size is read back from result.
        byte[] warped = ImageFunc.WarpPerspective(bitmapToRgbBytes(dstBitmap), w, h, 3, w * 3, points, result);

        // When the warp returns null, the unwarped bounding-box crop is returned instead.
        if (warped != null)
            dstBitmap = rgbBytesToBitmap(warped, result.getWidth(), result.getHeight());
        return dstBitmap;
    }
}
