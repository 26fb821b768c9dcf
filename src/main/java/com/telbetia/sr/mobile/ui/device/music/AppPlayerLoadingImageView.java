/*
 * Shows an image clipped to a rounded rectangle inside the padding and, while animating, draws a
 * rounded square over it that grows from the centre and fades out. start() posts a Runnable on a
 * Handler, and that Runnable raises progress by 2 every 40 ms and requests a redraw. draw() turns
 * progress into the overlay's inset and opacity. stop() and detaching from the window cancel the
 * ticker and reset progress to 0.
 */
package com.telbetia.sr.mobile.ui.device.music;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class AppPlayerLoadingImageView extends AppCompatImageView {
    private static final long FRAME_DELAY_MS = 40L;
    /**
     * Created without a Looper, so it posts to the looper of the thread that builds the view;
     * start(), stop() and the ticker all share it.
     */
    private Handler handler = new Handler();
    private LoadingTicker ticker = new LoadingTicker();
    private float cornerRadius;
    private float borderWidth;
    private float alpha;
    private int color;
    /**
     * Animation step from 0 to 100; it only changes by reset to 0 or by adding 2, so it lands
     * exactly on 100 before wrapping.
     */
    private int progress;
    private Path path;
    private RectF rect;
    private Paint paint;

    public AppPlayerLoadingImageView(Context context) {
        this(context, null);
    }

    public AppPlayerLoadingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPlayerLoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indexes 0 to 2 are positions in the styleable array; a missing attribute gives 0, and a
        // zero radius or border width turns the rounded drawing off in draw().
        final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppPlayerLoadingImageView, defStyleAttr, 0);
        cornerRadius = arr.getDimension(1, 0);
        borderWidth = arr.getDimension(2, 0);
        alpha = arr.getFloat(0, 0);
        color = AppManager.getInstance().getDataManager().getColor("color_2");
        path = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // With either value at 0 the view draws as a plain image, with no clip and no overlay.
        if (cornerRadius == 0 || borderWidth == 0) {
            super.draw(canvas);
            return;
        }

        // 设置圆角裁剪区域
        int xStart = getPaddingLeft();
        int yStart = getPaddingTop();
        int xEnd = getWidth() - getPaddingRight();
        int yEnd = getHeight() - getPaddingBottom();
        // rect is also reused for the overlay below, so it is compared with the padded bounds and
        // the clip path is rebuilt whenever they differ.
        if (xStart != rect.left || xEnd != rect.right
                || yStart != rect.top || yEnd != rect.bottom) {
            rect.set(xStart, yStart, xEnd, yEnd);
            path.reset();
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Save and restore limit the clip to the image, so the overlay drawn afterwards is not
        // clipped by it.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();

        // 绘制loading
        float margin = (getWidth() - borderWidth) / 2 * (1 - progress / 100f);
        rect.set(xStart + margin, yStart + margin, xEnd - margin, yEnd - margin);
        paint.setColor(color);
        // Opacity falls linearly from alpha to 0: with alpha 0.5 and progress 50, (0.5 - 0.25) ×
        // 255 = 63.75, rounded to 64.
        paint.setAlpha(Math.round((alpha - progress * alpha / 100) * 255));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    public void start() {
        // Cancelling first means repeated start() calls leave only one ticker posted, and each
        // restart begins from 0.
        stop();
        handler.post(ticker);
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        progress = 0;
        // postInvalidate may be called from any thread, and it redraws the reset frame without the
        // overlay's progress.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending ticker so the handler stops reposting it once the view has left the
        // window.
        stop();
    }

    private class LoadingTicker implements Runnable {
        @Override
        public void run() {
            // Wrapping at exactly 100 and then adding 2 makes one cycle 50 frames, about 2 seconds
            // at 40 ms each.
            if (progress == 100) {
                progress = 0;
            }
            progress += 2;
            postInvalidate();
            handler.postDelayed(ticker, FRAME_DELAY_MS);
        }
    }
}
