/*
 * Draws a circular progress button: an outer ring, a filled disc and a clockwise arc. At 0 it
 * shows a start label, between 1 and 99 a partial arc with a percentage, and at 100 a full arc
 * with a completion title and a restart subtitle. setProgress jumps straight to a value, while
 * setTargetProgress animates toward one through a runnable on a main-thread Handler that adds 1
 * every 10 ms until progress reaches targetProgress. Paints are built once in the constructor, and
 * refreshColors reapplies skin colors and text sizes. A touch counts as a click only inside the
 * square that bounds the circle.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * @Description 环形进度按钮，显示开始检测、检测进度与检测完成的状态
 */

public class LoadingButton extends View {

    public static final int STATE_IDLE = 0;
    private static final int INITIAL_ANGLE = 0;
    /**
     * Milliseconds between animation steps, so a full 0 to 100 run takes about 100 ticks, roughly
     * one second plus scheduling delay.
     */
    private static final int ANIM_DELAY = 10;
    private static final int INITIAL_COUNT = 0;
    /**
     * Both setters ignore values above this, and reaching it switches onDraw to the completed
     * layout.
     */
    public static final int MAX_PROGRESS = 100;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint titlePaint;
    private Paint percentPaint;
    private Paint subtitlePaint;

    private RectF arcRect = new RectF();

    /**
     * radius and strokeWidth come from styleable indices 0 and 1 and default to 0 dp; centerOffset
     * is half the measured side and is set in onMeasure.
     */
    private int radius;
    private int centerOffset;
    private float strokeWidth;

    private Handler handler = new Handler();
    private ProgressRunnable progressRunnable = new ProgressRunnable();
    /**
     * progress is what gets drawn and targetProgress is where ProgressRunnable stops; the two are
     * equal when no animation is pending.
     */
    private int progress = 0;
    private int targetProgress = 0;

    private float textSpacing = 0f;
    private String startText = "";
    private String completeText = "";
    private String restartText = "";

    private OnClickListener clickListener;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.StyleableRes.LoadingButton, defStyleAttr, 0);

        radius = typedArray.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        strokeWidth = typedArray.getDimensionPixelSize(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        // initPaints reads strokeWidth, so it must run after the attribute reads above.
        initPaints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first tick only advances if targetProgress was raised before attach; otherwise it
        // does nothing and does not reschedule itself.
        handler.postDelayed(progressRunnable, ANIM_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending ticks so the Handler stops running the runnable once the view leaves the
        // window.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are never created in edit mode, so drawing is skipped there.
        if (isInEditMode()) {
            return;
        }

        // The full-width ring is drawn first and the filled disc over it, so only the outer half
        // of the ring stroke stays visible.
        canvas.drawCircle(centerOffset, centerOffset, radius, ringPaint);
        canvas.drawCircle(centerOffset, centerOffset, radius, backgroundPaint);

        if (progress <= 0) {
            // Font metric top is negative and bottom positive, so subtracting half their sum from
            // the middle places the baseline that centres the glyph box vertically.
            canvas.drawText(startText, getWidth() / 2,
                    getHeight() / 2 - (titlePaint.getFontMetrics().top + titlePaint.getFontMetrics().bottom) / 2, titlePaint);
        } else if (progress > 0 && progress < MAX_PROGRESS) {
            // The arc starts at 12 o'clock (-90 degrees); for example, progress 25 sweeps 25 * 360
            // / 100 = 90 degrees.
            canvas.drawArc(arcRect, -90, progress * 360.0F / MAX_PROGRESS, false, progressPaint);
            canvas.drawText(String.format("%1$s%%", progress), getWidth() / 2,
                    getHeight() / 2 - (percentPaint.getFontMetrics().top + percentPaint.getFontMetrics().bottom) / 2,
                    percentPaint);
        } else {
            canvas.drawArc(arcRect, -90, 360, false, progressPaint);
            // The block height is title line height plus spacing plus subtitle line height; the
            // title's top touches the block top and the subtitle baseline sits the title's bottom
            // metric above the block bottom.
            float textHeight = titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top + textSpacing + subtitlePaint.getFontMetrics().bottom - subtitlePaint.getFontMetrics().top;
            float completeTextY = getHeight() / 2 - textHeight / 2 - titlePaint.getFontMetrics().top;
            float restartTextY = getHeight() / 2 + textHeight / 2 - titlePaint.getFontMetrics().bottom;
            canvas.drawText(completeText, getWidth() / 2, completeTextY, titlePaint);
            canvas.drawText(restartText, getWidth() / 2, restartTextY, subtitlePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both sides take the larger measured dimension, so the view is always square.
        int min = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(min, min);
        centerOffset = min / 2;

        // The arc rectangle is inset by three quarters of the stroke on each side; for example,
        // side 200 and stroke 8 give 6 to 194.
        arcRect.set(strokeWidth - strokeWidth / 4, strokeWidth - strokeWidth / 4,
                (min - strokeWidth / 4 * 3), min - strokeWidth / 4 * 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        // The hit test uses the circle's bounding square, so its corners count as inside; a touch
        // outside returns false and is not consumed, so a press that begins there gets no later
        // UP.
        if ((int) (event.getX()) > centerOffset - radius && (int) (event.getX()) < centerOffset + radius &&
                (int) (event.getY()) > centerOffset - radius && (int) (event.getY()) < centerOffset + radius) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // do nothing
                    break;
                case MotionEvent.ACTION_UP:
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        return false;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is kept locally instead of being passed to super, so clicks come only from
        // onTouchEvent.
        if (!isClickable()) {
            setClickable(true);
        }

        clickListener = l;
    }

    public void setProgress(int progress) {

        // Out-of-range values are dropped silently.
        if (progress < 0 || progress > MAX_PROGRESS) {
            return;
        }

        // Cancels any running animation, and the target is set equal to the value so a late tick
        // changes nothing.
        this.handler.removeCallbacks(this.progressRunnable);

        this.progress = progress;
        this.targetProgress = this.progress;

        postInvalidate();
    }

    public void setTargetProgress(int progress) {
        if (progress < 0 || progress > MAX_PROGRESS) {
            return;
        }

        // Zero resets at once, because the runnable only counts upward.
        if (progress == 0) {
            this.handler.removeCallbacks(this.progressRunnable);
            this.progress = 0;
            this.targetProgress = 0;
            postInvalidate();
            return;
        }

        // A target below the current progress leaves the display where it is; for example,
        // progress 60 with target 40 stays at 60.
        this.targetProgress = progress;
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
    }

    private void initPaints() {

        if (isInEditMode()) {
            return;
        }

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Copies anti-aliasing from the background paint; the arc is half as wide as the ring.
        progressPaint = new Paint(backgroundPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth / 2);

        ringPaint = new Paint(progressPaint);
        ringPaint.setStrokeWidth(strokeWidth);

        titlePaint = new Paint();
        titlePaint.setTypeface(Typeface.DEFAULT);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // The percent and subtitle paints copy the title's typeface, centre alignment and
        // anti-aliasing; their sizes and colors are set in refreshColors.
        percentPaint = new Paint(titlePaint);
        subtitlePaint = new Paint(titlePaint);

        textSpacing = getResources().getDimension(R.DimenRes2.size_4);
        startText = getContext().getString(R.StringRes2.start_detect);
        completeText = getContext().getString(R.StringRes2.detect_complete);
        restartText = getContext().getString(R.StringRes2.restart_detect);

        refreshColors();
    }

    /**
     * Needs the paints from initPaints, which are not created in edit mode; it can be called again
     * after a skin change and redraws afterwards.
     */
    public void refreshColors() {
        progressPaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_2"));
        ringPaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_8"));
        backgroundPaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_bg_1"));

        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.DimenRes2.text_size_18));
        titlePaint.setColor(AppContext.getInstance().getSkinManager().getTextColor("text_color_2"));
        percentPaint.setTextSize(getResources().getDimensionPixelSize(R.DimenRes2.text_size_30));
        percentPaint.setColor(AppContext.getInstance().getSkinManager().getTextColor("text_color_2"));
        subtitlePaint.setTextSize(getResources().getDimensionPixelSize(R.DimenRes2.text_size_12));
        subtitlePaint.setColor(AppContext.getInstance().getSkinManager().getTextColor("text_color_5"));
        postInvalidate();
    }


    /**
     * 逐步增加进度，直到达到目标进度
     */
    private class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Adds one and reschedules until the target is reached, then stops; a later
            // setTargetProgress posts it again.
            if (progress < targetProgress) {
                progress++;
                postInvalidate();
                handler.postDelayed(this, ANIM_DELAY);
            }
        }
    }
}
