/*
 * Draws a round button whose face follows progress: at 0 a start label, from 1 to 99 a partial arc
 * with a percentage, and at 100 a full ring with a completion line and a restart hint. Progress
 * either jumps through setProgress or climbs one step every 10 ms through ProgressRunnable on the
 * view's Handler until it reaches targetProgress. onMeasure squares the view and sets center and
 * arcRect, which onDraw and onTouchEvent read, so both rely on a measure pass first. A finger
 * lifted inside the square around the circle calls the listener kept by setOnClickListener.
 */
package com.telbetia.sr.mobile.ui.view;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class LoadingButton extends View {
    /**
     * Delay between animation steps; a climb from 0 to 100 is 100 steps, about one second plus
     * scheduling time.
     */
    private static final int DEFAULT_DELAY_MS = 10;
    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_ORIGIN = 0;
    public static final int PROGRESS_MIN = 0;
    public static final int PROGRESS_MAX = 100;

    private RectF arcRect = new RectF();
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint backgroundPaint;
    private Paint startTextPaint;
    private Paint progressTextPaint;
    private Paint hintTextPaint;
    private OnClickListener clickListener;

    // 圆环半径
    private int radius;
    // 圆环宽度
    private float strokeWidth;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every animation step
     * and its progress change run on that thread.
     */
    private Handler handler = new Handler();
    private int center;
    private ProgressRunnable progressRunnable = new ProgressRunnable();
    /**
     * progress is what onDraw shows and targetProgress is where ProgressRunnable stops climbing;
     * both start at 0.
     */
    private int progress = DEFAULT_MIN;
    private int targetProgress = DEFAULT_ORIGIN;
    private float lineSpacing = 0;
    private String startText = "";
    private String completeText = "";
    private String restartText = "";

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0);
        // Attribute index 0 is the ring radius and index 1 the ring stroke width, both read as
        // pixels; each defaults to 0 dp, which converts to 0 px.
        radius = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        strokeWidth = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

        initPaints();
    }

    private void initPaints() {
        if (isInEditMode()) {
            return;
        }
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // The arc stroke is half the ring width, so with strokeWidth 8 the arc is 4 px wide.
        progressPaint = new Paint(backgroundPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth / 2);

        ringPaint = new Paint(progressPaint);
        ringPaint.setStrokeWidth(strokeWidth);

        startTextPaint = new Paint();
        startTextPaint.setTypeface(Typeface.DEFAULT);
        startTextPaint.setAntiAlias(true);
        startTextPaint.setTextAlign(Paint.Align.CENTER);

        progressTextPaint = new Paint(startTextPaint);
        hintTextPaint = new Paint(startTextPaint);
        lineSpacing = getResources().getDimension(R.dimen.size_4);
        startText = getContext().getString(R.string.start_detect);
        completeText = getContext().getString(R.string.detect_complete);
        restartText = getContext().getString(R.string.restart_detect);

        refreshTheme();
    }

    /**
     * Pulls colours by key from the data manager and text sizes from dimension resources, then
     * schedules a redraw; postInvalidate lets this run from any thread.
     */
    public void refreshTheme(){
        progressPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_2"));
        ringPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_8"));
        backgroundPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_bg_1"));
        startTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_18));
        startTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_2"));

        progressTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_30));
        progressTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_2"));
        hintTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_12));
        hintTextPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_5"));

        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a climb after reattach: a target set earlier but not reached continues, while an
        // idle run ends at once because progress is not below targetProgress.
        handler.postDelayed(progressRunnable, DEFAULT_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        // The ring stroke is centred on radius and the disc of the same radius is painted over it,
        // so only the outer half of the stroke shows, from radius to radius plus strokeWidth / 2.
        canvas.drawCircle(center, center, radius, ringPaint);
        canvas.drawCircle(center, center, radius, backgroundPaint);
        // Text is centred vertically by placing the baseline at half height minus the middle of
        // the font's top and bottom; with top -20 and bottom 5 the baseline sits 7.5 px below the
        // centre.
        if (progress <= 0) {
            // 小于等于0，直接绘制开始测量按钮
            canvas.drawText(startText, getWidth() / 2, getHeight() / 2 - (startTextPaint.getFontMetrics().top + startTextPaint.getFontMetrics().bottom) / 2, startTextPaint);
        } else if (progress > 0 && progress < PROGRESS_MAX) {
            // 大于0，小于100，绘制进度条，以及百分比
            // 宽度为进度宽度
            // 百分之1的进度占3.6度
            // 进度条是从12点钟位置开始增长，为了与坐标系统对齐，这里的起始角度设定为-90度
            canvas.drawArc(arcRect, -90, progress * 360f / PROGRESS_MAX, false, progressPaint);
            // The format turns progress 42 into the label 42%.
            canvas.drawText(String.format("%1$s%%", progress), getWidth() / 2, getHeight() / 2 - (progressTextPaint.getFontMetrics().top + progressTextPaint.getFontMetrics().bottom) / 2, progressTextPaint);
        } else {
            // 大于等于100，绘制被测量完毕的效果，需要绘制环形进度条，绘制中间的上排提示文字，下排提示文字
            canvas.drawArc(arcRect, -90, 360, false, progressPaint);
            // The completion block stacks the start-text line height, the spacing and the hint
            // line height; the top baseline puts the start text's top at the block's upper edge,
            // and the bottom baseline is measured up from the block's lower edge with the start
            // paint's bottom.
            float contentHeight = startTextPaint.getFontMetrics().bottom - startTextPaint.getFontMetrics().top + lineSpacing + hintTextPaint.getFontMetrics().bottom - hintTextPaint.getFontMetrics().top;
            float topTextOriginPoint = getHeight() / 2 - contentHeight / 2 - startTextPaint.getFontMetrics().top;
            float bottomTextOriginPoint = getHeight() / 2 + contentHeight / 2 - startTextPaint.getFontMetrics().bottom;
            canvas.drawText(completeText, getWidth() / 2, topTextOriginPoint, startTextPaint);
            canvas.drawText(restartText, getWidth() / 2, bottomTextOriginPoint, hintTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The larger measured side becomes both sides, so a 300 by 200 result becomes 300 by 300.
        int measuredLength = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // 取宽高中的较大值作为边长，实现正方形
        setMeasuredDimension(measuredLength, measuredLength);
        center = measuredLength/2;
        // The arc box is inset by three quarters of strokeWidth on every side, independent of
        // radius; a 200 px side with strokeWidth 8 gives a box from 6 to 194.
        arcRect.set(strokeWidth - strokeWidth/4, strokeWidth - strokeWidth/4, measuredLength - strokeWidth/4*3, measuredLength -  strokeWidth/4*3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any event inside the square around the circle is consumed so the rest of the gesture
        // arrives here; the listener runs on ACTION_UP only, and events outside go unhandled.
        int action = event.getAction();
        // 判断event是否在圆形区域
        if ((int) event.getX() > center - radius && (int) event.getX() < center + radius && (int) event.getY() > center - radius && (int) event.getY() < center + radius) {
            // 在圆形区域
            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Marks the view clickable and keeps the listener here instead of passing it to View, so
        // only onTouchEvent calls it.
        if (!isClickable()) {
            setClickable(true);
        }
        clickListener = l;
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored; setting both fields stops the climb and keeps a
        // later posted step from moving progress.
        if (progress < PROGRESS_MIN || progress > PROGRESS_MAX) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        this.progress = progress;
        this.targetProgress = progress;
        postInvalidate();
    }

    public void setTargetProgress(int targetProgress) {
        if (targetProgress < PROGRESS_MIN || targetProgress > PROGRESS_MAX) {
            return;
        }
        // A target of 0 resets progress immediately without animating and stops any running
        // animation.
        if (targetProgress == DEFAULT_MIN) {
            handler.removeCallbacks(progressRunnable);
            progress = DEFAULT_MIN;
            this.targetProgress = DEFAULT_MIN;
            postInvalidate();
            return;
        }
        // Progress only rises: with progress at 60 and a new target of 30, ProgressRunnable does
        // nothing and 60 stays shown. Removing before posting keeps a single step chain running.
        this.targetProgress = targetProgress;
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            // Each step adds one and reposts itself until progress equals the target; from 20 to
            // 50 that is 30 steps of 10 ms.
            if (progress < targetProgress) {
                progress++;
                postInvalidate();
                handler.postDelayed(progressRunnable, DEFAULT_DELAY_MS);
            }
        }
    }
}
