/*
 * Draws a square gauge: a round-capped 270-degree arc whose filled part grows with a percentage, a
 * faded track for the rest, and the number with a % unit centered inside. The constructors build
 * the paints and apply theme colors and sizes. onMeasure fixes the square size and the arc bounds.
 * setPercent clamps the value and stores the text and end angle, and onDraw renders from those
 * fields. Calling applyTheme again restyles the paints, and the next redraw shows it.
 */
package com.telbetia.sr.mobile.ui.device.air_cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class DeviceAirCleanFilterRestView extends View {
    public DeviceAirCleanFilterRestView(Context context) {
        super(context);

        this.initPaints();
    }

    public DeviceAirCleanFilterRestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.initPaints();
    }

    public DeviceAirCleanFilterRestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initPaints();
    }

    private static final int MAX_PERCENT = 100;
    private static final int ARC_START_ANGLE = -225;
    private static final int ARC_GAP_ANGLE = 45;

    private int strokeWidth;
    private RectF arcBounds;
    private Paint arcPaint;
    private Paint trackPaint;
    private Paint textPaint;
    private Paint unitPaint;
    private Rect textBounds;
    private int percent;
    /**
     * End angle of the filled arc in canvas degrees, from -225 at 0% to 45 at 100%. onDraw uses it
     * as the end of the filled sweep and the start of the track.
     */
    private int sweepAngle;
    private String percentText = "0";

    private void initPaints() {
        this.strokeWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.size_4);
        this.arcBounds = new RectF();
        this.textBounds = new Rect();

        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);

        // The text paints are copied before the stroke width and round cap are set, so only
        // anti-aliasing carries over; the track paint, copied later, shares both.
        this.textPaint = new Paint(this.arcPaint);
        this.unitPaint = new Paint(this.arcPaint);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.unitPaint.setStyle(Paint.Style.FILL);

        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.arcPaint.setStrokeCap(Paint.Cap.ROUND);

        this.trackPaint = new Paint(this.arcPaint);

        this.applyTheme();
    }

    public void applyTheme() {
        this.arcPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_8"));
        this.trackPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_8"));
        // The track uses the arc color at alpha 76 of 255, about 30% opacity.
        this.trackPaint.setAlpha(76);

        this.textPaint.setTextSize(AppManager.getInstance().getDataManager().getTextSize("text_size_label_1"));
        this.textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_label_7"));

        this.unitPaint.setTextSize(AppManager.getInstance().getDataManager().getTextSize("text_size_label_3"));
        this.unitPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_label_7"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(this.arcBounds, ARC_START_ANGLE, this.sweepAngle + 225, false, this.arcPaint);
        // The track starts where the filled arc ends and runs to 45 degrees, so for 0 to 100
        // percent the two arcs together cover the full 270-degree span.
        canvas.drawArc(this.arcBounds, this.sweepAngle, 45 - this.sweepAngle, false, this.trackPaint);

        // The baseline uses the height of the digit 0 rather than of the current text, so the
        // number does not shift as its digits change; with a height of 200 and a digit height of
        // 30 it sits at 115.
        this.textPaint.getTextBounds("0", 0, 1, this.textBounds);

        int textY = (this.getHeight() + this.textBounds.height()) / 2;

        this.textPaint.getTextBounds(this.percentText, 0, this.percentText.length(), this.textBounds);
        canvas.drawText(this.percentText, (this.getWidth() - this.textBounds.width()) / 2, textY, this.textPaint);
        // The unit starts at the centered number's right edge, so only the number itself is
        // centered.
        canvas.drawText(" %", (this.getWidth() + this.textBounds.width()) / 2, textY, this.unitPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int lineWidth = Math.min(width, height);

        // The view is forced square at its smaller side, and the arc rectangle is inset by the
        // stroke width so the thick round-capped stroke is not clipped.
        this.arcBounds.set(this.strokeWidth, this.strokeWidth, lineWidth - this.strokeWidth, lineWidth - this.strokeWidth);

        this.setMeasuredDimension(lineWidth, lineWidth);
    }

    public void setPercent(int percent) {
        if (percent < 0) {
            this.percent = 0;
            // Negative input shows a dash placeholder instead of a number.
            this.percentText = "- -";
        } else {
            // Values over 100 are capped so the filled arc stops at 45 degrees; for example, 40
            // gives 40*270/100-225 = -117, which is a 108-degree filled sweep and a 162-degree
            // track.
            if (percent > 100) {
                percent = 100;
            }

            this.percent = percent;
            this.percentText = String.valueOf(percent);
        }

        // 百分比映射到从 -225 度开始的 270 度圆弧上
        this.sweepAngle = percent * 270 / 100 - 225;

        // postInvalidate schedules a redraw and may be called off the UI thread.
        this.postInvalidate();
    }
}
