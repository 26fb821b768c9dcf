/*
 * Draws a circular filter gauge: a 270-degree arc track split into a solid progress part and a
 * faded remainder, with the percentage centred inside and a " %" unit after it. setPercent clamps
 * the input, stores the display text, converts the value to the angle where the two arcs meet,
 * then requests a redraw. onDraw reads that angle and arcBounds, which onMeasure sets. applySkin
 * gives the paints their colours and text sizes; init calls it once, and callers call it again
 * when the skin changes.
 */
package com.iflytek.hi_panda_parent.ui.device.air_cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * 滤网状态view
 */
public class DeviceAirCleanFilterRestView extends View {
    //起始角度
    private static final int START_ANGLE = -225;
    //结束角度
    private static final int END_ANGLE = 45;
    //最大百分比
    private static final int MAX_PERCENT = 100;

    //画笔粗细
    private int strokeWidth;

    private Paint progressPaint;
    private Paint remainderPaint;
    private Paint percentPaint;
    private Paint unitPaint;

    //圆弧的绘制范围
    private RectF arcBounds;
    private Rect textBounds;

    /**
     * Canvas angle where the progress arc ends and the remainder begins, running from START_ANGLE
     * at 0 percent to END_ANGLE at 100 percent.
     */
    private int sweepAngle;
    private int percent;

    //range内显示的百分比字符串
    private String percentText = "0";

    public DeviceAirCleanFilterRestView(Context context) {
        super(context);
        init();
    }

    public DeviceAirCleanFilterRestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeviceAirCleanFilterRestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = getContext().getResources().getDimensionPixelSize(R.DimenRes2.size_4);

        arcBounds = new RectF();
        textBounds = new Rect();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        // Text paints are copied before the stroke width and cap are set, so they keep only
        // anti-alias, and are switched to FILL so the text is drawn solid.
        percentPaint = new Paint(progressPaint);
        unitPaint = new Paint(progressPaint);
        percentPaint.setStyle(Paint.Style.FILL);
        unitPaint.setStyle(Paint.Style.FILL);

        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Copied after the stroke width and round cap are set, so the remainder arc shares them
        // and differs only by the colour and alpha that applySkin sets.
        remainderPaint = new Paint(progressPaint);
        applySkin();
    }

    public void applySkin() {
        progressPaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_line_8"));

        remainderPaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_line_8"));
        // Alpha 76 of 255 gives the remainder the progress arc's colour at roughly 30 percent
        // opacity.
        remainderPaint.setAlpha(76);

        percentPaint.setTextSize(AppContext.getInstance().getSkinManager().getTextSize("text_size_label_1"));
        percentPaint.setColor(AppContext.getInstance().getSkinManager().getTextColor("text_color_label_7"));

        unitPaint.setTextSize(AppContext.getInstance().getSkinManager().getTextSize("text_size_label_3"));
        unitPaint.setColor(AppContext.getInstance().getSkinManager().getTextColor("text_color_label_7"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The progress arc runs clockwise from START_ANGLE to sweepAngle and the remainder from
        // sweepAngle to END_ANGLE, so together they form one 270-degree track; at 0 percent the
        // progress sweep is 0, and at 100 percent the remainder sweep is 0.
        canvas.drawArc(arcBounds, START_ANGLE, sweepAngle - START_ANGLE, false, progressPaint);
        canvas.drawArc(arcBounds, sweepAngle, END_ANGLE - sweepAngle, false, remainderPaint);

        // The baseline comes from the height of "0" rather than of percentText, so digits and "-
        // -" sit at the same height; adding half that glyph height to the view's height puts the
        // digits' middle at the view's middle.
        percentPaint.getTextBounds("0", 0, 1, textBounds);
        int textY = (getHeight() + textBounds.height()) / 2;
        percentPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
        int textX = (getWidth() - textBounds.width()) / 2;
        canvas.drawText(percentText, textX, textY, percentPaint);
        // 单位紧跟在百分比文字之后
        int unitX = (getWidth() + textBounds.width()) / 2;
        canvas.drawText(" %", unitX, textY, unitPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is forced square, using the smaller of the two default sizes, so the arc stays
        // circular.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Insetting by a full strokeWidth on every side keeps the stroke, which extends half its
        // width past the path, and its round caps inside the view.
        arcBounds.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        setMeasuredDimension(size, size);
    }

    public void setPercent(int percent) {
        // A negative value shows "- -" with an empty progress arc; values above MAX_PERCENT are
        // clamped to 100.
        if (percent < 0) {
            this.percent = 0;
            percentText = "- -";
        } else {
            if (percent > MAX_PERCENT)
                percent = MAX_PERCENT;
            this.percent = percent;
            percentText = String.valueOf(percent);
        }
        // Maps 0..100 linearly onto the 270-degree range with integer division. For example, 50
        // gives -225 + 50 * 270 / 100 = -90 (straight up), and 33 gives -225 + 8910 / 100 = -136.
        sweepAngle = START_ANGLE + this.percent * (END_ANGLE - START_ANGLE) / MAX_PERCENT;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

}
