package com.telbetia.sr.mobile.ui.shared;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that the user can pinch to zoom, drag, fling and double-tap. The image is first fitted
 * into the view by its scale type; the user's zoom and pan sit on top of that in transformMatrix.
 * After each change adjustToCrop keeps the image over the view: centred while it is smaller, and
 * never showing a gap at an edge while it is larger.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Zoom limits relative to the fitted image, where 1 is just fitted.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan. */
    protected final Matrix transformMatrix = new Matrix();
    /**
     * drawMatrix and displayRect are reused on every call, so a returned instance changes with the
     * next call.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * Which horizontal edge of the image touches the view's edge: 2 both, 0 left, 1 right, -1
     * neither. A drag that pushes further against a touching edge is handed to the parent (a
     * pager).
     */
    protected int scrollEdge = 2;

    private ScaleType fitType = ScaleType.FIT_CENTER;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private FlingRunner currentFling;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because this class's own setScaleType ignores MATRIX; the view
        // always draws through the image matrix.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports old minus new position, so the image moves by the negated
                // distance.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFling();
                // The first two arguments are the view size, which FlingRunner.start does not use.
                startFling(getWidth(), getHeight(), (int) -velocityX, (int) -velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2 the tap zooms to 2; otherwise it goes back to 1. In both cases the zoom
                // centres on the tapped point, so 3x returns to 1x.
                zoomTo(scale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Ignores a non-finite factor so it never enters the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Scales only while not already at the limit in the pinched direction. The factor
                // is clamped so the result stays in [1, 4]; at scale 3.5 a factor of 1.5 becomes
                // 4/3.5, about 1.14.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                    transformMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyTransform();
                }
                return true;
            }
        });
    }

    /** The scale type decides how the image is fitted before any zoom; the view always draws by matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Null and MATRIX leave the current fit type unchanged.
        if (scaleType == null || scaleType == ScaleType.MATRIX) {
            return;
        }
        fitType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return fitType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            // A new size refits the image, which also drops the user's zoom and pan.
            updateBaseMatrix();
        }
        return changed;
    }

    /** The current zoom, 1 when the image is just fitted. */
    public float getScale() {
        transformMatrix.getValues(matrixValues);
        // Length of the x axis column, so the value holds under rotation. A plain 2x scale gives
        // 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The factor is relative to the current zoom: going from 2.5 to 1 posts 0.4.
        float factor = scale / getScale();
        transformMatrix.postScale(factor, factor, focusX, focusY);
        applyTransform();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // Nothing to fit before layout or without an image; setFrame calls this again once the
        // size is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // A drawable without an intrinsic size keeps an identity fit.
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        switch (fitType) {
            case CENTER:
                // CENTER never scales the image, only centres it.
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // CENTER_INSIDE shrinks a large image but never enlarges a small one.
                float scale = Math.min(1f, Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case FIT_START:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            default:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        // A new fit starts from no user zoom or pan.
        transformMatrix.reset();
        applyTransform();
    }

    /** The matrix the image is drawn with: the fit followed by the user's zoom and pan. */
    protected Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        // The fit is applied first, so the user's transform works in view coordinates.
        drawMatrix.postConcat(transformMatrix);
        return drawMatrix;
    }

    /** Where the image lies in view coordinates with the given matrix, or null without an image. */
    protected RectF computeDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /** Where the image currently lies in view coordinates, or null without an image. */
    public RectF getDisplayRect() {
        // Has a side effect: the transform is corrected before the rect is read.
        adjustToCrop();
        return computeDisplayRect(getDisplayMatrix());
    }

    private void applyTransform() {
        adjustToCrop();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Moves the image back so it covers the view: centred (or aligned by the scale type) along an
     * axis where it is smaller than the view, and without a gap at either edge where it is larger.
     */
    protected void adjustToCrop() {
        RectF rect = computeDisplayRect(getDisplayMatrix());
        if (rect == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // An image no taller than the view is aligned by the fit type. A taller one only has a gap
        // at top or bottom closed. For example, with a view height of 1000 and an image height of
        // 1500, a top of 50 moves by -50.
        if (height <= viewHeight) {
            switch (fitType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= viewWidth) {
            switch (fitType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }
            // scrollEdge is refreshed on every correction and read by onDrag right after.
            scrollEdge = 2;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = 0;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            scrollEdge = -1;
        }
        // The correction goes into the user's transform; the fit itself stays unchanged.
        transformMatrix.postTranslate(deltaX, deltaY);
    }

    private void onDrag(float dx, float dy) {
        // During a pinch the scale detector moves the image around its focus, so drags are
        // ignored.
        if (scaleDetector.isInProgress()) {
            return;
        }
        transformMatrix.postTranslate(dx, dy);
        applyTransform();
        // At an edge the drag goes on to the parent, so a pager can turn the page.
        ViewParent parent = getParent();
        if (parent != null) {
            // A drag of at least 1px against a touching edge counts as at the edge, so tiny jitter
            // does not release the touch to the parent.
            boolean atEdge = scrollEdge == 2 || (scrollEdge == 0 && dx >= 1f) || (scrollEdge == 1 && dx <= -1f);
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps the parent from taking the gesture at the start; onDrag hands it back at
                // an edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops any running fling.
            cancelFling();
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // Snaps back to the fitted size around the view centre if the zoom ended below 1.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
            zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        }
        return handled || super.onTouchEvent(event);
    }

    /** Stops a running fling. */
    protected void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    /** Starts a fling of the image with the given velocities (already reversed to scroll deltas). */
    protected void startFling(int startX, int startY, int velocityX, int velocityY) {
        currentFling = new FlingRunner(getContext());
        currentFling.start(startX, startY, velocityX, velocityY);
        // The first step runs on the next message loop pass; each later step is posted for the
        // next animation frame.
        post(currentFling);
    }

    /** Moves the image step by step along an OverScroller fling. */
    protected class FlingRunner implements Runnable {

        protected final OverScroller scroller;
        protected int currentX;
        protected int currentY;

        public FlingRunner(Context context) {
            scroller = new OverScroller(context);
        }

        public void cancel() {
            scroller.forceFinished(true);
        }

        /** Start with the view size (unused by the plain fling) and the fling velocities. */
        public void start(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // Scroller position is how far the view sits into the image. For an image 1500 wide in
            // a view 1000 wide with left at -200, startX is 200 and the range is 0 to 500.
            int startX = Math.round(-rect.left);
            int minX;
            int maxX;
            if (width < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - width);
            } else {
                // An image no wider than the view cannot move sideways.
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            int minY;
            int maxY;
            if (height < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - height);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // A cancelled or finished fling stops posting itself.
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // A growing scroller position means the image moves left, so the translation is
                // old minus new.
                transformMatrix.postTranslate(currentX - newX, currentY - newY);
                applyTransform();
                currentX = newX;
                currentY = newY;
                postOnAnimation(this);
            }
        }
    }
}
