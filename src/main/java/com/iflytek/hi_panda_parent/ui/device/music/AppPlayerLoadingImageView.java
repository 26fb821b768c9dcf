/*
 * Draws the image clipped to a rounded rectangle and, over it, a looping ripple: a rounded square
 * that grows from indicatorSize to the padded edges while fading from maxAlpha to transparent.
 * startAnimation posts a Runnable that adds 2 to progress every 40 ms and reschedules itself. Each
 * step redraws, and draw derives the inset and alpha from progress. Detaching pauses the loop and
 * attaching resumes it while animating is set.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * Description:带播放动画图片View
 */

public class AppPlayerLoadingImageView extends AppCompatImageView {

    /**
     * 运行时动画进度，范围为0-100
     */
    private int progress;
    /**
     * 帧间隔，单位毫秒（1s除以帧率25）
     */
    private static final long FRAME_INTERVAL_MS = 1000L / 25;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so every
     * frame step runs there.
     */
    private Handler handler = new Handler();
    private AnimationRunnable animationTask = new AnimationRunnable();
    /**
     * Kept apart from the handler queue so onAttachedToWindow can restart a loop that detaching
     * cancelled.
     */
    private boolean animating;

    /**
     * 指示器圆角半径，单位像素
     */
    private float cornerRadius;
    /**
     * 指示器尺寸，单位像素，默认为0
     */
    private float indicatorSize;
    /**
     * 指示器最大透明度，范围为0-1
     */
    private float maxAlpha;
    /**
     * 指示器颜色，取自皮肤的color_2
     */
    private int indicatorColor;

    private Path clipPath;
    private RectF bounds;

    private Paint paint;

    public AppPlayerLoadingImageView(Context context) {
        this(context, null);
    }

    public AppPlayerLoadingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPlayerLoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index, and missing ones become 0, which turns off the custom
        // drawing in draw().
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppPlayerLoadingImageView, defStyleAttr, 0);
        cornerRadius = array.getDimension(1, 0f);
        indicatorSize = array.getDimension(2, 0f);
        maxAlpha = array.getFloat(0, 0f);
        indicatorColor = AppContext.getInstance().getSkinManager().getColor("color_2");

        clipPath = new Path();
        bounds = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        // Stopping first keeps at most one runnable queued and restarts progress from 0.
        stopAnimation();
        animating = true;
        handler.post(animationTask);
    }

    public void stopAnimation() {
        handler.removeCallbacks(animationTask);
        animating = false;
        progress = 0;
        postInvalidate();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            handler.removeCallbacks(animationTask);
            handler.post(animationTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // If either value is 0, only the plain image is drawn, with no clip and no ripple.
        if (cornerRadius == 0 || indicatorSize == 0) {
            super.draw(canvas);
            return;
        }

        // 设置裁剪区域
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // The clip path is rebuilt when the padded area differs from what bounds holds, and bounds
        // is reused below for the ripple.
        if (left != bounds.left || right != bounds.right || top != bounds.top || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();

        // 波纹指示器内缩距离
        float padding = (getWidth() - indicatorSize) / 2 * (1f - progress / 100f);

        // 波纹指示器尺寸
        bounds.set(left + padding, top + padding, right - padding, bottom - padding);

        // 波纹指示器颜色及透明度
        paint.setColor(indicatorColor);
        // Example: width 100, indicatorSize 40, progress 50 gives an inset of 60/2*0.5 = 15, and
        // maxAlpha 0.6 gives round(0.3*255) = 77. At progress 100 both are 0.
        paint.setAlpha(Math.round((maxAlpha - maxAlpha * progress / 100f) * 255f));

        // 绘制波纹指示器
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }


    private class AnimationRunnable implements Runnable {

        @Override
        public void run() {
            // progress runs 2, 4 … 100 and then wraps to 2, so one cycle is 50 frames (about 2 s),
            // and 0 appears only after stopAnimation.
            if (progress == 100) {
                progress = 0;
            }
            progress += 2;
            postInvalidate();
            // The runnable reschedules itself indefinitely; stopAnimation() ends the loop and
            // detaching from the window pauses it.
            handler.postDelayed(animationTask, FRAME_INTERVAL_MS);
        }
    }
}
