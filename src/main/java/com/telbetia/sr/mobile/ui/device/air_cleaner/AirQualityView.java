/*
 * Draws a fixed-size circular gauge for an air quality index, with a ring split into three
 * horizontal bands and three centred lines of text. setAirQualityIndex is the entry point: it
 * clamps the index and picks the text and colours from the device's power state and kind and from
 * the index's range. It then places the gradient band and rebuilds its shader, and onDraw only
 * reads those fields. updateColors styles the paints from the app's data manager and runs inside
 * each setAirQualityIndex call. init calls setAirQualityIndex(0), so every field onDraw needs is
 * set before the first draw.
 */
package com.telbetia.sr.mobile.ui.device.air_cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo;
import com.telbetia.sr.mobile.framework.AppManager;

public class AirQualityView extends View {
    private static final int maxIndex = 500;
    /**
     * The two limits give three ranges: 0 to 75, 76 to 150, and 151 up to maxIndex. Each range
     * moves the band through its full travel on its own.
     */
    private static final int bestLimit = 75;
    private static final int goodLimit = 150;

    /**
     * In each pair, the start colour strokes the ring above the band and tops the gradient, and
     * the end colour strokes the ring below it and ends the gradient.
     */
    private static final int bestColorStart = Color.parseColor("#7ad5ff");
    private static final int bestColorEnd = Color.parseColor("#acf6ff");
    private static final int goodColorStart = Color.parseColor("#ffb04a");
    private static final int goodColorEnd = Color.parseColor("#ffdd8b");
    private static final int badColorStart = Color.parseColor("#ff7575");
    private static final int badColorEnd = Color.parseColor("#ff8bc2");

    private int diameter;
    private int radius;
    private int waveHeight;
    /**
     * The y coordinate of the band's top edge, which setAirQualityIndex sets and onDraw uses for
     * all three clips.
     */
    private int fillOffset;
    private int maxFillOffset;
    private int fillRange;

    private Paint arcPaint;
    private Paint fillPaint;

    private Paint labelPaint;
    private Paint valuePaint;
    private Paint qualityPaint;

    private Shader gradientShader;

    private Rect textBounds;

    /**
     * The square around the ring's stroke centre line, set in onMeasure.
     */
    private RectF arcRect = new RectF();

    private String labelText;
    private String valueText = "0";
    private String qualityText;

    private int fillColor;
    private int secondaryColor;
    private int airQualityIndex = 0;

    public AirQualityView(Context context) {
        super(context);
        init();
    }

    public AirQualityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AirQualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        diameter = getResources().getDimensionPixelSize(R.dimen.size_150);
        int stroke = getResources().getDimensionPixelOffset(R.dimen.size_7);
        // The stroke is centred on the circle's path, so taking half a stroke off the radius keeps
        // the ring's outer edge at diameter / 2, inside the view.
        radius = (diameter - stroke) / 2;

        waveHeight = getResources().getDimensionPixelSize(R.dimen.size_15);
        maxFillOffset = getResources().getDimensionPixelSize(R.dimen.size_125);
        fillRange = getResources().getDimensionPixelSize(R.dimen.size_115);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // With SRC_IN, the gradient rectangle keeps only the pixels where the ring was already
        // drawn in the same layer.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        textBounds = new Rect();

        labelText = getResources().getString(R.string.indoor_air);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);

        // The copy takes over the anti-aliasing and style set so far, and updateColors later gives
        // each paint its own colour and size.
        valuePaint = new Paint(labelPaint);

        qualityPaint = new Paint(labelPaint);

        // This must run last, because it calls updateColors on the paints and sets qualityText and
        // gradientShader, which onDraw dereferences.
        setAirQualityIndex(airQualityIndex);
    }

    /**
     * The value colour follows the stored airQualityIndex, so this must run after that field is
     * updated. With the power off, no device info or kind 0, the value always takes the neutral
     * label colour.
     */
    public void updateColors() {
        labelPaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_2"));
        labelPaint.setTextSize(AppManager.getInstance().getDataManager().getTextSize("text_size_label_3"));

        DeviceInfo deviceInfo = AppManager.getInstance().getDeviceController().getDeviceState().getDeviceInfo();
        boolean isFilterInit = !AppManager.getInstance().getDeviceController().getDeviceState().isPowerOn() || deviceInfo == null;
        if (isFilterInit || deviceInfo.getKind() == 0) {
            valuePaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_1"));
        } else {
            // 9999 is grouped with the best range here, so both use the same colour.
            if (airQualityIndex == 9999 || airQualityIndex <= bestLimit) {
                valuePaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_1"));
            } else if (airQualityIndex <= goodLimit) {
                valuePaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_10"));
            } else {
                valuePaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_8"));
            }
        }
        valuePaint.setTextSize(AppManager.getInstance().getDataManager().getTextSize("text_size_label_11"));

        qualityPaint.setColor(AppManager.getInstance().getDataManager().getColor("text_color_label_2"));
        qualityPaint.setTextSize(AppManager.getInstance().getDataManager().getTextSize("text_size_label_3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Ring part above the gradient band
        canvas.clipRect(0, 0, diameter, fillOffset);
        arcPaint.setColor(fillColor);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, arcPaint);

        // Each clip is undone before the next one is set, because stacked clips would intersect
        // and leave nothing to draw.
        canvas.restore();
        canvas.save();

        // Gradient band, masked onto the ring
        canvas.clipRect(0, fillOffset, diameter, fillOffset + waveHeight);
        // The offscreen layer holds only the ring, so SRC_IN masks the gradient to the ring rather
        // than to whatever is already on the canvas. restoreToCount then composites the result.
        int count = canvas.saveLayer(0, 0, diameter, diameter, null, Canvas.ALL_SAVE_FLAG);
        arcPaint.setColor(fillColor);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, arcPaint);
        fillPaint.setShader(gradientShader);
        canvas.drawRect(0, fillOffset, diameter, fillOffset + waveHeight, fillPaint);
        canvas.restoreToCount(count);

        canvas.restore();
        canvas.save();

        // Ring part below the gradient band
        canvas.clipRect(0, fillOffset + waveHeight, diameter, diameter);
        arcPaint.setColor(secondaryColor);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, arcPaint);

        canvas.restore();

        labelPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
        // The label's baseline sits one text height below 50/300 of the view height.
        canvas.drawText(labelText, (getWidth() - textBounds.width()) / 2, 50 * getHeight() / 300 + textBounds.height(), labelPaint);

        valuePaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = valuePaint.getFontMetricsInt();
        // The ascent is negative, so this centres the glyphs vertically. For example, with height
        // 300, ascent -40 and descent 10, the baseline is (300 + 40 - 10) / 2 = 165.
        int baseline = (getHeight() - fontMetricsInt.ascent - fontMetricsInt.descent) / 2;
        canvas.drawText(valueText, (getWidth() - textBounds.width()) / 2, baseline, valuePaint);

        // The ring is narrower there than the view: a longer text is drawn smaller to fit inside it.
        float qualityWidth = qualityPaint.measureText(qualityText);
        if (qualityWidth > radius * 1.5f) {
            // For example, text that measures 1.8 * radius is scaled by 1.5 / 1.8, about 0.83.
            // updateColors resets the size on the next index change.
            qualityPaint.setTextSize(qualityPaint.getTextSize() * radius * 1.5f / qualityWidth);
        }
        qualityPaint.getTextBounds(qualityText, 0, qualityText.length(), textBounds);
        canvas.drawText(qualityText, (getWidth() - textBounds.width()) / 2, 230 * getHeight() / 300, qualityPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are overridden, so the view is always diameter by diameter
        // pixels.
        setMeasuredDimension(diameter, diameter);

        arcRect.set(diameter / 2 - radius, diameter / 2 - radius, diameter / 2 + radius, diameter / 2 + radius);
    }

    public void setAirQualityIndex(int airQualityIndex) {
        // For example, -5 becomes 0 and 600 becomes 500, while 9999 passes through unchanged.
        if (airQualityIndex < 0) {
            airQualityIndex = 0;
        } else if (airQualityIndex > maxIndex && airQualityIndex != 9999) {
            airQualityIndex = maxIndex;
        }

        this.airQualityIndex = airQualityIndex;
        // updateColors reads this.airQualityIndex, so the field must be stored first.
        updateColors();

        float progress = 0;
        if (airQualityIndex != 9999 && AppManager.getInstance().getDeviceController().getDeviceState().isPowerOn()
                && AppManager.getInstance().getDeviceController().getDeviceState().getDeviceInfo() != null
                && AppManager.getInstance().getDeviceController().getDeviceState().getDeviceInfo().getKind() != 0) {
            valueText = String.valueOf(airQualityIndex);
        } else {
            valueText = "- -";
        }

        // Treats missing device info like "powered off", matching the null check updateColors
        // makes.
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isPowerOn() ||
                AppManager.getInstance().getDeviceController().getDeviceState().getDeviceInfo() == null ||
                AppManager.getInstance().getDeviceController().getDeviceState().getDeviceInfo().getKind() == 0) {
            fillColor = bestColorStart;
            secondaryColor = bestColorEnd;
            qualityText = getResources().getString(R.string.air_cleaner_clean_mode_off);
        } else {
            if (airQualityIndex == 9999) {
                fillColor = bestColorStart;
                secondaryColor = bestColorEnd;
                qualityText = getResources().getString(R.string.pm25_quality, "- -");
            } else if (airQualityIndex <= bestLimit) {
                // For example, an index of 30 gives a progress of 0.4, and an index of 75 gives
                // 1.0, which puts the band at its highest point.
                progress = airQualityIndex / (float) bestLimit;
                fillColor = bestColorStart;
                secondaryColor = bestColorEnd;
                qualityText = getResources().getString(R.string.pm25_quality, getResources().getString(R.string.best));
            } else if (airQualityIndex <= goodLimit) {
                // The good range is also 75 wide (150 - 75), so an index of 100 gives 25 / 75,
                // about 0.33.
                progress = (airQualityIndex - bestLimit) / (float) bestLimit;
                fillColor = goodColorStart;
                secondaryColor = goodColorEnd;
                qualityText = getResources().getString(R.string.pm25_quality, getResources().getString(R.string.good));
            } else {
                // For example, an index of 300 gives 150 / 350, about 0.43. In the off and 9999
                // cases, progress stays 0, so the band sits at maxFillOffset.
                progress = (airQualityIndex - goodLimit) / (float) (maxIndex - goodLimit);
                fillColor = badColorStart;
                secondaryColor = badColorEnd;
                qualityText = getResources().getString(R.string.pm25_quality, getResources().getString(R.string.bad));
            }
        }

        // The gradient band moves up as the index rises within its range
        fillOffset = (int) (maxFillOffset - fillRange * progress);
        // The gradient spans exactly the band's height, and CLAMP keeps it from repeating outside
        // it.
        gradientShader = new LinearGradient(0, fillOffset, 0, fillOffset + waveHeight, fillColor, secondaryColor, Shader.TileMode.CLAMP);

        // postInvalidate lets a redraw be requested from a thread other than the UI thread.
        postInvalidate();
    }
}
