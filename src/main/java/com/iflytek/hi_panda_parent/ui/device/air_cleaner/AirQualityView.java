/*
 * Draws a fixed-size ring gauge for an air cleaner's quality index, with a title, the value and a
 * quality label centred inside it. setAirQualityIndex clamps the value and picks the text, label
 * and a colour pair from the band the value falls in. It then turns the value's position within
 * that band into a vertical offset, fillTop, and a matching gradient. onDraw only reads those
 * fields: it strokes the ring three times under horizontal clips, in the start colour above
 * fillTop, as a gradient across bandHeight, and in the end colour below. The air cleaner manager's
 * connection state and clean mode override the value, showing a dash placeholder and the default
 * colours.
 */
package com.iflytek.hi_panda_parent.ui.device.air_cleaner;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.AirCleanerStatus;
import com.iflytek.hi_panda_parent.framework.AppContext;

/**
 * 空气质量
 */
public class AirQualityView extends View {
    // 优区间阈值
    private final static int bestThreshold = 75;

    // 良区间阈值
    private final static int goodThreshold = 150;

    //  空气质量最大值
    private final static int maxIndex = 500;

    // 优颜色值
    private final static int colorBestStart = Color.parseColor("#7ad5ff");
    /**
     * Each start/end pair colours the ring above and below the gradient band and gives the band's
     * two ends.
     */
    private final static int colorBestEnd = Color.parseColor("#acf6ff");

    // 良颜色值
    private final static int colorGood = Color.parseColor("#ffb04a");
    private final static int colorModerate = Color.parseColor("#ffdd8b");

    // 差颜色值
    private final static int colorBad = Color.parseColor("#ff7575");
    private final static int colorVeryBad = Color.parseColor("#ff8bc2");

    // 圆环画笔和渐变填充画笔
    private Paint ringPaint;
    /**
     * SRC_IN keeps the fill only where ring pixels already exist in the same layer, so the
     * gradient takes the ring's shape.
     */
    private Paint fillPaint;
    // 画圈
    private RectF arcRect = new RectF();
    // 文本边界
    private Rect textBounds;
    // 标题
    private String title;
    private Paint titlePaint;
    // 检测值: 数据或"- -"
    private String indexText = "0";
    private Paint valuePaint;
    // 质量描述
    private String quality;
    private Paint qualityPaint;
    // 检测值，0-500 或 9999
    private int index = 0;
    // 圆环直径和半径
    private int diameter,radius;
    // 渐变区域的高度
    private int bandHeight;
    // 开始的偏移量和偏移量范围
    private int baseOffset,offsetRange;
    // 渐变颜色
    private Shader gradient;
    // 渐变区域的顶部位置和起止颜色
    private int fillTop,fillColorStart,fillColorEnd;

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

    private void init(){
        // The diameter is also the measured width and height. The radius subtracts the ring width
        // so the stroke, which is centred on the circle, stays inside that square. For example,
        // 150 px and 7 px give a radius of 143/2 = 71.
        diameter = getResources().getDimensionPixelSize(R.dimen.size_150);
        int ringWidth = getResources().getDimensionPixelOffset(R.dimen.size_7);
        radius = (diameter - ringWidth) / 2;

        bandHeight = getResources().getDimensionPixelSize(R.dimen.size_15);
        // fillTop = baseOffset - offsetRange * fraction. If these resolve to 125 and 115 px,
        // fraction 0 puts the band at 125 and fraction 1 puts it at 10.
        baseOffset =getResources().getDimensionPixelSize(R.dimen.size_125);
        offsetRange = getResources().getDimensionPixelSize(R.dimen.size_115);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        textBounds = new Rect();

        title = getResources().getString(R.string.indoor_air);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.STROKE);

        // The copies share anti-aliasing and style with titlePaint. updateTextStyles sets the
        // colour and size of each.
        valuePaint = new Paint(titlePaint);
        qualityPaint = new Paint(titlePaint);

        // Fills indexText, quality, fillTop and gradient before the first draw. Through
        // updateTextStyles it also gives the text paints their colours and sizes, so the view
        // queries AppContext during construction.
        setAirQualityIndex(index);
    }

    // 更新文字样式
    public void updateTextStyles(){
        // Theme colours and sizes are read again on every call, so calling this again applies a
        // theme change. It uses the current index, so index must be set first.
        titlePaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_2"));
        titlePaint.setTextSize(AppContext.getInstance().getThemeManager().getTextSize("text_size_label_3"));

        // 空气净化器是否联网
        AirCleanerStatus airCleanerStatus = AppContext.getInstance().getDeviceManager().getAirCleanerManager().getStatus();
        // Counts as active only when the device is connected, its status is non-null and its clean
        // mode is not 0. Otherwise the value uses the default colour.
        boolean active = AppContext.getInstance().getDeviceManager().getAirCleanerManager().isConnected() && airCleanerStatus != null && airCleanerStatus.getCleanMode() != 0;
        if (active){
            // 根据值进行颜色判定(联网状态下)
            if (index == 9999 || index <= bestThreshold){
                valuePaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_1"));
            }else {
                if (index <= goodThreshold){
                    valuePaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_10"));
                }else{
                    valuePaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_8"));
                }
            }
        } else { // 没联网
            valuePaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_1"));
        }
        valuePaint.setTextSize(AppContext.getInstance().getThemeManager().getTextSize("text_size_label_11"));

        qualityPaint.setColor(AppContext.getInstance().getThemeManager().getColor("text_color_label_2"));
        qualityPaint.setTextSize(AppContext.getInstance().getThemeManager().getTextSize("text_size_label_3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制顶端
        canvas.save();
        // The first pass limits the ring to the rows above the band, drawn in the start colour.
        canvas.clipRect(0, 0, diameter, fillTop);
        ringPaint.setColor(fillColorStart);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, ringPaint);
        canvas.restore();

        // 绘制中间
        canvas.save();
        canvas.clipRect(0, fillTop, diameter, fillTop + bandHeight);
        // The offscreen layer lets SRC_IN compose the gradient against the ring drawn here only,
        // not against pixels already on the canvas. restoreToCount merges the layer back.
        int saveCount = canvas.saveLayer(0, 0, diameter, diameter, null, Canvas.ALL_SAVE_FLAG);
        ringPaint.setColor(fillColorStart);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, ringPaint);
        fillPaint.setShader(gradient);
        // The shader's coordinates match this rectangle, so the ring shifts from the start colour
        // to the end colour over exactly bandHeight rows.
        canvas.drawRect(0, fillTop, diameter, fillTop + bandHeight, fillPaint);
        canvas.restoreToCount(saveCount);
        canvas.restore();

        // 绘制底部
        canvas.save();
        canvas.clipRect(0, fillTop + bandHeight, diameter, diameter);
        ringPaint.setColor(fillColorEnd);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, ringPaint);
        canvas.restore();

        // 绘制标题
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);
        // The baseline sits the text height plus 50/300 of the view height down. For example, 25
        // px plus the text height in a 150 px view.
        int titleY = textBounds.height() + getHeight() * 50 / 300;
        canvas.drawText(title, (getWidth() - textBounds.width()) / 2, titleY, titlePaint);

        // 绘制检测值
        valuePaint.getTextBounds(indexText, 0, indexText.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = valuePaint.getFontMetricsInt();
        // Centres the glyphs vertically. ascent is negative, so a height of 150, ascent of -40 and
        // descent of 10 give a baseline of (150 + 40 - 10) / 2 = 90.
        int textY = (getHeight() - fontMetrics.ascent - fontMetrics.descent) / 2;
        canvas.drawText(indexText, (getWidth() - textBounds.width()) / 2, textY, valuePaint);

        // 绘制文本
        qualityPaint.getTextBounds(quality, 0, quality.length(), textBounds);
        // The label's baseline is at 230/300 of the height, which is 115 in a 150 px view.
        canvas.drawText(quality, (getWidth() - textBounds.width()) / 2, getHeight() * 230 / 300, qualityPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports a square of the fixed diameter.
        setMeasuredDimension(diameter, diameter);

        arcRect.set(diameter / 2 - radius,
                diameter / 2 - radius,
                diameter / 2 + radius,
                diameter / 2 + radius);

    }


    public void setAirQualityIndex(int airQualityIndex) {
        // Negatives become 0. Values above 500 become 500, except 9999, which passes through as
        // the no-data marker. For example, 620 becomes 500.
        if(airQualityIndex<0){
            airQualityIndex = 0;
        }else if(airQualityIndex>maxIndex && airQualityIndex!=9999){
            airQualityIndex = maxIndex;
        }
        index = airQualityIndex;

        // Runs after index is stored because the value's colour depends on it.
        updateTextStyles();

        // 是否联网
        indexText = (airQualityIndex == 9999 || !(AppContext.getInstance().getDeviceManager().getAirCleanerManager().isConnected() && AppContext.getInstance().getDeviceManager().getAirCleanerManager().getStatus().getCleanMode() != 0)) ?
                "- -" : String.valueOf(airQualityIndex);

        // fraction is the value's position within its band, from 0 to 1. It moves the gradient
        // band up as the value rises.
        float fraction;
        // When disconnected or when the clean mode is 0, the band rests at baseOffset in the best
        // colours with the mode-off label.
        if (!(AppContext.getInstance().getDeviceManager().getAirCleanerManager().isConnected() && AppContext.getInstance().getDeviceManager().getAirCleanerManager().getStatus().getCleanMode() != 0)){
            fraction = 0f;
            fillColorStart = colorBestStart;
            fillColorEnd = colorBestEnd;
            quality = getResources().getString(R.string.air_cleaner_clean_mode_off);
        } else if (airQualityIndex == 9999){
            fraction = 0f;
            fillColorStart = colorBestStart;
            fillColorEnd = colorBestEnd;
            quality = getResources().getString(R.string.pm25_quality, "- -");
        } else if (airQualityIndex <= bestThreshold) {  // 优
            // 30 gives 30 / 75 = 0.4.
            fraction = airQualityIndex / 75f;
            fillColorStart = colorBestStart;
            fillColorEnd = colorBestEnd;
            quality = getResources().getString(R.string.pm25_quality,getResources().getString(R.string.best));
        } else if (airQualityIndex <= goodThreshold) {  // 良
            // 120 gives 45 / 75 = 0.6.
            fraction = (airQualityIndex - 75) / 75f;
            fillColorStart = colorGood;
            fillColorEnd = colorModerate;
            quality = getResources().getString(R.string.pm25_quality,getResources().getString(R.string.good));
        } else {  // 差
            // 325 gives 175 / 350 = 0.5, and 500 gives 1.
            fraction = (airQualityIndex - 150) / 350f;
            fillColorStart = colorBad;
            fillColorEnd = colorVeryBad;
            quality = getResources().getString(R.string.pm25_quality,getResources().getString(R.string.bad));
        }

        // With offsets of 125 and 115 px, a fraction of 0.4 gives 125 - 46 = 79.
        fillTop = (int) (baseOffset - offsetRange * fraction);
        // CLAMP holds the end colours outside the band, so the gradient's edges match the solid
        // parts. postInvalidate schedules a redraw and can also be called off the UI thread.
        gradient = new LinearGradient(0, fillTop,0, fillTop + bandHeight,fillColorStart,fillColorEnd, Shader.TileMode.CLAMP);
        postInvalidate();
    }
}
