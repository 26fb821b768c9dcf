/*
 * Draws a circular loading indicator: a ring, a percentage label while progress is below 1, and a
 * finishing graphic per state (a full ring, an animated check mark, or a bitmap) once it reaches
 * 1. ProgressTask reposts itself on the handler every 100 ms and advances the shared progress
 * field, which onDraw reads. While loading, progress creeps up and stalls near 0.95. After
 * showSuccess, showFail or showOvertime it steps quickly to 1, then calls the matching listener.
 * Paint colours and text size are only set by reloadResources. Bitmaps are decoded on attach and
 * in reloadResources, and recycled on detach.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class CircleLoadingView extends View {

    private Paint backgroundPaint;
    private Paint innerPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint checkPaint;
    private Bitmap sandclockBitmap;
    private Bitmap failBitmap;
    private Bitmap successBitmap;

    /**
     * Fraction of the ring to draw, from 0 up to 1. The finishing steps can carry it slightly past
     * 1, and any value at or above 1 switches onDraw from the percentage to the finishing graphic.
     */
    private float progress;
    private int strokeWidth;
    private int innerStrokeWidth;

    private int center;
    private int backgroundRadius;
    private int innerRadius;
    private RectF bounds = new RectF();

    /**
     * Pixel lengths of the two check-mark strokes. onDraw grows them frame by frame, and start and
     * setProgress reset them to 0 so the mark redraws from nothing.
     */
    private int checkDx1 = 0, checkDy1 = 0;
    private int checkDx2 = 0, checkDy2 = 0;
    private int animStep = 0;

    private static final int MIN_PROGRESS = 0;
    private static final int MAX_PROGRESS = 100;
    private static final int INITIAL_OFFSET = 0;
    private static final int TIMEOUT_MS = 100 * 1000;

    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();

    private OnOverTimeListener overTimeListener;
    private OnSuccessListener successListener;
    private OnFailListener failListener;

    /**
     * Read by ProgressTask to pick the step size and which listener to call, and by onDraw to pick
     * the finishing graphic.
     */
    private State state;

    private float startProgress = 0;
    private float maxProgress = 1f;

    /**
     * reloadResources chooses colours and text size by filled, so set it before that call; onDraw
     * also reads it to switch the inner circle to a solid fill.
     */
    private boolean filled = false;
    private boolean showImage = true;

    /**
     * Resolved to a drawable only when reloadResources or onAttachedToWindow next runs, so
     * setFailImageKey has no visible effect before then.
     */
    private String failImageKey = "ic_wifi_fail";

    public interface OnOverTimeListener {
        void onOverTime();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnFailListener {
        void onFail();
    }

    protected enum State {
        Ready, Loading, Overtime, Success, Fail
    }

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        state = State.Ready;
        // Attribute index 2 is the outer ring stroke width and index 0 the inner ring and progress
        // stroke width; both default to 0 px.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleLoadingView, defStyleAttr, 0);
        strokeWidth = a.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
        innerStrokeWidth = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));

        // Must follow reading the widths, because the paints copy them when they are built.
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        innerPaint = new Paint(backgroundPaint);
        innerPaint.setStrokeWidth(innerStrokeWidth);

        progressPaint = new Paint(backgroundPaint);
        progressPaint.setStrokeWidth(innerStrokeWidth);

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Copies progressPaint's style and stroke, then takes its own thicker width; its colour is
        // assigned later in reloadResources.
        checkPaint = new Paint(progressPaint);
        checkPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_3));

        // Pixels each check-mark stroke grows per animation frame.
        animStep = getResources().getDimensionPixelOffset(R.dimen.size_1);
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Applies theme colours and text size from the data manager, choosing by filled, then
     * re-decodes all three bitmaps.
     */
    public void reloadResources() {
        backgroundPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_2"));

        if (filled) {
            innerPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_bg_6"));
        } else {
            innerPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_2"));
        }
        progressPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_3"));
        checkPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_3"));

        if (filled) {
            textPaint.setTextSize(AppManager.getInstance().getDataManager().getRadius("text_size_label_2"));
            textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_label_2"));
        } else {
            textPaint.setTextSize(AppManager.getInstance().getDataManager().getRadius("text_size_label_1"));
            textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_label_1"));
        }

        // The old bitmaps are kept so they can be recycled only after the fields already point at
        // the new ones.
        final Bitmap prevFail = failBitmap;
        final Bitmap prevSandclock = sandclockBitmap;
        final Bitmap prevSuccess = successBitmap;

        int sandClockResId = AppManager.getInstance().getDataManager().getDrawableId(failImageKey);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // First pass reads only the image size and returns no pixels; the sample size then shrinks
        // the image toward size_82 height. For example, 328 px over 82 px gives 4, a quarter-size
        // decode; a quotient below 1 decodes at full size.
        bitmapOptions.inJustDecodeBounds = true;
        failBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        failBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);

        sandClockResId = AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock");
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        sandclockBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        sandclockBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);

        sandClockResId = AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock");
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        successBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        successBitmap = BitmapFactory.decodeResource(getResources(), sandClockResId, bitmapOptions);

        postInvalidate();

        // Recycling runs on a later handler turn rather than inline, after the fields have been
        // swapped and a redraw requested.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prevSandclock != null && !prevSandclock.isRecycled()) {
                    prevSandclock.recycle();
                }

                if (prevFail != null && !prevFail.isRecycled()) {
                    prevFail.recycle();
                }

                if (prevSuccess != null && !prevSuccess.isRecycled()) {
                    prevSuccess.recycle();
                }
            }
        });
    }

    /**
     * The three show methods only change state. The visible change and the listener call come from
     * a ProgressTask chain, which must already be running from start or setProgress.
     */
    public void showFail() {
        state = State.Fail;
    }

    public void showOvertime() {
        state = State.Overtime;
    }

    public void showSuccess() {
        state = State.Success;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Same two-pass, size_82-scaled decode as in reloadResources, so bitmaps exist before the
        // first draw even if reloadResources is never called.
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        sandclockBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock"), bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        sandclockBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock"), bitmapOptions);

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        int resId = AppManager.getInstance().getDataManager().getDrawableId(failImageKey);
        failBitmap = BitmapFactory.decodeResource(getResources(), resId, bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        failBitmap = BitmapFactory.decodeResource(getResources(), resId, bitmapOptions);

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        successBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock"), bitmapOptions);
        bitmapOptions.inSampleSize = bitmapOptions.outHeight / getResources().getDimensionPixelSize(R.dimen.size_82);
        bitmapOptions.inJustDecodeBounds = false;
        successBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_sandclock"), bitmapOptions);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the tick chain first, so no further redraws are scheduled against bitmaps about to
        // be recycled; the fields are nulled so their recycled state is not reused.
        stop();

        if (sandclockBitmap != null && !sandclockBitmap.isRecycled()) {
            sandclockBitmap.recycle();
            sandclockBitmap = null;
        }

        if (failBitmap != null && !failBitmap.isRecycled()) {
            failBitmap.recycle();
            failBitmap = null;
        }

        if (successBitmap != null && !successBitmap.isRecycled()) {
            successBitmap.recycle();
            successBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Filled mode skips the outer ring and turns the inner circle into a solid disc.
        if (filled) {
            innerPaint.setStrokeWidth(getWidth() / 2);
            innerPaint.setStyle(Paint.Style.FILL);
        } else {
            canvas.drawCircle(center, center, backgroundRadius, backgroundPaint);
        }

        canvas.drawCircle(center, center, innerRadius, innerPaint);

        // Below 1 the arc starts at 12 o'clock (-90°) and sweeps clockwise; for example, 0.25
        // sweeps 90°.
        if (progress < 1.0F) {
            canvas.drawArc(bounds, -90.0F, 360.0F * progress, false, progressPaint);
            // The label truncates, so 0.5 reads "50%". Subtracting the midpoint of the font's top
            // and bottom metrics centres the glyphs vertically on the view's middle.
            canvas.drawText(String.format("%1$d%%", (int) (progress * 100)), getWidth() / 2, getHeight() / 2 - (textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom) / 2, textPaint);
        } else {
            // Ready and Loading have no case, so with progress at or above 1 in those states only
            // the circles are drawn.
            switch (state) {
                case Overtime:
                    if (!filled) {
                        canvas.drawArc(bounds, -90.0F, 360.0F, false, progressPaint);
                    } else if (showImage) {
                        canvas.drawBitmap(sandclockBitmap, null, bounds, null);
                    }
                    break;
                case Success:
                    if (!filled) {
                        canvas.drawArc(bounds, -90.0F, 360.0F, false, progressPaint);

                        // Animate the check mark: first the short stroke, then the long one
                        boolean fistPart = checkDx1 < getWidth() / 6;
                        // The first stroke grows down-right at 45° until checkDx1 reaches a sixth
                        // of the width; with a 240 px view that is 40 px.
                        if (fistPart) {
                            checkDx1 += animStep;
                            checkDy1 += animStep;
                        }

                        // The check mark starts at 7/24 of the width horizontally and at
                        // mid-height.
                        canvas.drawLine(getWidth() * 7 / 24, getWidth() / 2, getWidth() * 7 / 24 + checkDx1, getWidth() / 2 + checkDy1, checkPaint);

                        if (!fistPart) {
                            // The second stroke starts back along the first by half the stroke
                            // width per axis (divided by √2 for the diagonal), so the two thick
                            // lines overlap at the joint instead of leaving a notch.
                            int offset = (int) (checkPaint.getStrokeWidth() / 2 / Math.sqrt(2));
                            int fistEndX = getWidth() * 7 / 24 + checkDx1 - offset;
                            int fistEndY = getWidth() / 2 + checkDy1 - offset;

                            // The second stroke grows up-right until checkDx2 reaches a quarter of
                            // the width, 60 px for a 240 px view.
                            boolean secondPart = checkDx2 < getWidth() / 4;
                            if (secondPart) {
                                checkDx2 += animStep;
                                checkDy2 -= animStep;
                            }

                            canvas.drawLine(fistEndX, fistEndY, fistEndX + checkDx2, fistEndY + checkDy2, checkPaint);

                            if (secondPart) {
                                // Redraws every 16 ms, about 60 frames per second, until both
                                // strokes are complete; the animation then stops scheduling
                                // frames.
                                postInvalidateDelayed(16);
                            }
                        } else {
                            postInvalidateDelayed(16);
                        }
                    } else if (showImage) {
                        canvas.drawBitmap(successBitmap, null, bounds, null);
                    }
                    break;
                case Fail:
                    if (!filled) {
                        canvas.drawArc(bounds, -90.0F, 360.0F, false, progressPaint);
                    } else if (showImage) {
                        canvas.drawBitmap(failBitmap, null, bounds, null);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square of the smaller side. For example, with size 200, stroke 10 and inner
        // stroke 6: center is 100, the outer ring radius is 95 so its stroke touches the edge, the
        // inner radius is 87, and the arc bounds are 13 to 187.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        center = size / 2;

        setMeasuredDimension(size, size);

        backgroundRadius = center - strokeWidth / 2;
        innerRadius = center - strokeWidth - innerStrokeWidth / 2;
        bounds.set(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius);
    }

    /**
     * Restarts from startProgress in Loading state and begins the 100 ms tick chain.
     */
    public void start() {
        progress = startProgress;
        checkDx1 = checkDy1 = checkDx2 = checkDy2 = 0;
        state = State.Loading;
        handler.post(progressTask);
    }

    /**
     * Pending ticks are removed before posting, so repeated calls keep a single tick chain
     * running.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        checkDx1 = checkDy1 = checkDx2 = checkDy2 = 0;
        state = State.Loading;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Cancels pending ticks and returns to Ready; progress keeps its value.
     */
    public void stop() {
        handler.removeCallbacks(progressTask);
        state = State.Ready;
    }

    public void setFailImageKey(String failImageKey) {
        this.failImageKey = failImageKey;
    }


    public void setOnFailListener(OnFailListener l) {
        failListener = l;
    }

    public void setOnOverTimeListener(OnOverTimeListener l) {
        overTimeListener = l;
    }

    public void setOnSuccessListener(OnSuccessListener l) {
        successListener = l;
    }

    /**
     * One tick per run; each branch decides whether to post the next tick, so the chain ends only
     * where none is posted.
     */
    private class ProgressTask implements Runnable {

        @Override
        public void run() {

            switch (state) {
                case Loading:
                    // From 0, adding 0.001 per 100 ms tick reaches 0.9 in about 90 s. Then 0.0001
                    // per tick takes about another 50 s to reach 0.95, where progress stops
                    // growing but ticks and redraws continue.
                    if (progress < 0.9f) {
                        progress += 0.001f;
                    } else if (progress < 0.95f) {
                        progress += 0.0001f;
                    }
                    postInvalidate();
                    handler.postDelayed(progressTask, 100);
                    break;
                // Keeps ticking without changing progress, so a later state change is picked up
                // within 100 ms.
                case Ready:
                    handler.postDelayed(progressTask, 100);
                    break;
                case Overtime:
                    // From 0.95 the ticks give 0.98, then 1.01, and the third tick finds progress
                    // at or above 1. It calls the listener once and posts no further tick. The
                    // Success and Fail branches below follow the same pattern.
                    if (progress < 1) {
                        progress += 0.03f;
                        postInvalidate();
                        handler.postDelayed(progressTask, 100);
                    } else if (overTimeListener != null) {
                        overTimeListener.onOverTime();
                    }
                    break;
                case Success:
                    if (progress < 1) {
                        progress += 0.03f;
                        postInvalidate();
                        handler.postDelayed(progressTask, 100);
                    } else if (successListener != null) {
                        successListener.onSuccess();
                    }
                    break;
                case Fail:
                    if (progress < 1) {
                        progress += 0.03f;
                        postInvalidate();
                        handler.postDelayed(progressTask, 100);
                    } else if (failListener != null) {
                        failListener.onFail();
                    }
                    break;
            }
        }
    }

}
