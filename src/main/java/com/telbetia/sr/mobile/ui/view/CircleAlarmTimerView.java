/*
 * Draws a circular 24-hour range picker. A start knob with a night icon and an end knob with a day
 * icon sit on a ring, and the coloured arc between them is labelled with the duration in hours and
 * minutes. Times are held as radians on a two-turn scale, so 24 hours span 4π and each visible
 * turn is 12 hours; drawing folds them onto one turn. setRange seeds the knobs from time strings,
 * and onMeasure fixes the geometry that onDraw and the hit tests use. onTouchEvent drags a knob in
 * 5-minute steps while switchOn is true, redraws report the adjusted time to the listener, and
 * lifting the finger reports a release.
 */
package com.telbetia.sr.mobile.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.utils.AppLog;

public class CircleAlarmTimerView extends View {

    private static final String LOG_TAG = "CircleTimerView";

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; the superclass state is
     * nested under KEY_INSTANCE_STATUS.
     */
    private static final String KEY_INSTANCE_STATUS = "instance_status";
    private static final String KEY_START_RADIAN = "start_radian";
    private static final String KEY_END_RADIAN = "end_radian";

    /**
     * Sizes in dp, converted to pixels in init. The knob radius also sets the ring and arc stroke
     * width (twice the radius) and the handle hit distance.
     */
    private static final float KNOB_RADIUS_DP = 18f;
    private static final float TEXT_SIZE_LARGE_DP = 30f;
    private static final float TEXT_SIZE_SMALL_DP = 13f;

    private static final int GRAY_COLOR = 0xFFCCCCCC;
    private static final int LIGHT_GRAY_COLOR = 0xFFF6F6F6;

    /**
     * Evaluated once when the class is initialized, so the AppManager data manager must be
     * reachable before the first instance is created; all instances share these colours.
     */
    private static final int COLOR_PRIMARY = AppManager.getInstance().getDataManager().getColor("color_7");
    private static final int COLOR_SECONDARY = AppManager.getInstance().getDataManager().getColor("color_15");

    private static final int TEXT_COLOR_LARGE = AppManager.getInstance().getDataManager().getTextColor("text_color_5");
    private static final int TEXT_COLOR_SMALL = AppManager.getInstance().getDataManager().getTextColor("text_color_3");

    /**
     * Knob positions in radians on the two-turn scale, clockwise from 12 o'clock, where 4π is 24
     * hours; touch handling keeps them within [0, 4π].
     */
    private float startRadian;
    private float endRadian;
    /**
     * Folded one-turn angle from the previous touch event, used to turn each move into a delta.
     */
    private float lastAngle;
    /**
     * Set in onMeasure and zero until the first measure pass.
     */
    private float centerX;
    private float centerY;
    private float radius;
    private float knobRadius;
    private float textSize;

    private int inactiveColor;
    private int startColor;
    private int endColor;
    /**
     * Drag flags set on ACTION_DOWN when a handle is hit and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean startDragging;
    private boolean endDragging;
    /**
     * When false, the arc and knobs are gray, the unclickable icons are used and touches are
     * ignored.
     */
    private boolean switchOn;
    /**
     * Chooses which time onDraw reports: true after the start knob was grabbed, otherwise the end
     * time, which is also the case before any grab.
     */
    private boolean adjustingStart;

    private Paint arcPaint;
    private Paint ringPaint;
    private Paint knobPaint;
    private Paint textPaint;
    private Paint labelPaint;

    /**
     * Reused across draws to rotate the sweep gradient so that its colour ramp starts at the start
     * knob.
     */
    private Matrix gradientMatrix = new Matrix();

    /**
     * arcRect holds the ring's circle, bounds holds the dial image area, and knobRect is rewritten
     * for each knob drawn.
     */
    private RectF arcRect = new RectF();
    private RectF bounds = new RectF();
    private RectF knobRect = new RectF();

    private Rect textBounds = new Rect();

    /**
     * Decoded in onAttachedToWindow, with the night and day icons decoded again by setSwitchOn;
     * onDraw draws all three, so it relies on onAttachedToWindow having run.
     */
    private Bitmap nightBitmap;
    private Bitmap dayBitmap;
    private Bitmap scaleBitmap;

    private OnTimeChangedListener listener;

    public CircleAlarmTimerView(Context context) {
        this(context, null);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Converts the dp constants into pixels for the current display and sets up the paints.
     * arcPaint is reset and set up again in onDraw, so the gray stroke set here is replaced on
     * every draw.
     */
    private void init() {
        AppLog.debug(LOG_TAG, "initialize");

        knobRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, KNOB_RADIUS_DP, getContext().getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_LARGE_DP, getContext().getResources().getDisplayMetrics());
        final float smallTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_SMALL_DP, getContext().getResources().getDisplayMetrics());

        inactiveColor = GRAY_COLOR;
        startColor = COLOR_PRIMARY;
        endColor = COLOR_SECONDARY;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        arcPaint.setColor(inactiveColor);
        arcPaint.setStrokeWidth(knobRadius * 2);
        arcPaint.setStyle(Paint.Style.STROKE);

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(inactiveColor);

        ringPaint.setColor(LIGHT_GRAY_COLOR);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(knobRadius * 2);

        textPaint.setColor(TEXT_COLOR_LARGE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setColor(TEXT_COLOR_SMALL);
        labelPaint.setTextSize(smallTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);

        // Renders this view through a software layer rather than a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Maps minutes to the two-turn scale: 1440 minutes is 4π, so 360 minutes (06:00) gives π and
     * 720 minutes (12:00) gives 2π, one full visible turn.
     */
    private float minuteToRadian(final int min) {
        return (float) (min / (24f * 60f) * Math.PI * 2.0 * 2.0);
    }

    /**
     * Zero-pads both parts, so 125 minutes gives "02:05". Hours are not wrapped, so 1440 gives
     * "24:00".
     */
    private String formatTime(final int min) {
        int hour = min / 60;
        int minute = min % 60;

        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    /**
     * Returns the touch angle clockwise from 12 o'clock within one turn, matching knob placement
     * with sin for x and -cos for y. atan only yields -π/2 to π/2, so points below the centre get
     * π added and upper-left points get 2π. A point 1 px right of and 1 px below the centre gives
     * atan(-1) + π = 3π/4 (135°). A point level with the centre on the right divides by zero, and
     * atan of +infinity gives π/2.
     */
    private float angleOf(final float x, final float y) {
        float angle = (float) Math.atan((x - centerX) / (centerY - y));

        if ((x > centerX && y > centerY) || (x < centerX && y > centerY)) {
            angle += Math.PI;
        } else if (x < centerX && y < centerY) {
            angle += 2.0 * Math.PI;
        }

        return angle;
    }

    // Converts an angle on the two-turn dial to minutes, rounded to the nearest 5
    private int snapToMinute(final float angle) {
        // Truncates to whole minutes first, then rounds on the remainder: 363 becomes 365 and 362
        // becomes 360. An angle of π gives 360.
        final int min = (int) (angle / (2.0 * 2.0 * Math.PI) * (24.0 * 60.0));
        final int rmdr = min % 5;

        if (rmdr >= 3) {
            return ((min / 5) + 1) * 5;
        }

        return (min / 5) * 5;
    }

    /**
     * Reads "HH:mm" into minutes of the day, so "07:30" gives 450. Null, empty or input without
     * exactly one colon gives 0, and non-numeric parts make Integer.parseInt throw
     * NumberFormatException.
     */
    private int parseTime(final String time) {
        if (TextUtils.isEmpty(time)) { return 0; }

        final String[] units = time.split(":");
        if (units.length != 2) { return 0; }

        return 60 * Integer.parseInt(units[0]) + Integer.parseInt(units[1]);
    }

    /**
     * The end knob's centre sits on the ring at endRadian. sin and cos repeat every 2π, so the
     * two-turn value needs no folding here. A touch counts when it lies within 1.5 knob radii of
     * that centre.
     */
    private boolean hitEndHandle(final float x, final float y) {
        final float r = radius;
        final float endHandleX = (float) (centerX + r * Math.sin(endRadian));
        final float endHandleY = (float) (centerY - r * Math.cos(endRadian));
        final float dx = x - endHandleX;
        final float dy = y - endHandleY;

        return Math.sqrt(dx * dx + dy * dy) < knobRadius * 1.5;
    }

    /**
     * Same test for the start knob. onTouchEvent checks this one first, so where both knobs
     * overlap the start knob is picked.
     */
    private boolean hitStartHandle(final float x, final float y) {
        final float r = radius;
        final float startHandleX = (float) (centerX + r * Math.sin(startRadian));
        final float startHandleY = (float) (centerY - r * Math.cos(startRadian));
        final float dx = x - startHandleX;
        final float dy = y - startHandleY;

        return Math.sqrt(dx * dx + dy * dy) < knobRadius * 1.5;
    }

    /**
     * "22:00" gives 1320 minutes, about 3.67π. The values are not rounded to 5 minutes here;
     * drawing rounds them when it computes the duration. postInvalidate lets this be called from a
     * thread other than the UI thread.
     */
    public void setRange(final String start, final String end) {
        startRadian = minuteToRadian(parseTime(start));
        endRadian = minuteToRadian(parseTime(end));

        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each image is decoded twice: first with inJustDecodeBounds to read only its height, then
        // for real with inSampleSize set to that height divided by the target size in pixels. An
        // image twice the target height therefore decodes at half size. Integer division gives 0
        // or 1 for smaller images, which BitmapFactory treats as no subsampling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 刻度
        BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.dimen.size_203);
        options.inJustDecodeBounds = false;
        scaleBitmap = BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale"), options);

        // 夜晚模式
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale_nighttime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.dimen.size_36);
        options.inJustDecodeBounds = false;
        // The sample size comes from the clickable night icon's bounds and is reused for the
        // unclickable variant picked when switchOn is false.
        nightBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(switchOn ? "ic_night_mode_scale_nighttime" : "ic_night_mode_scale_nighttime_unclickable"), options);

        // 日间模式
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale_daytime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.dimen.size_36);
        options.inJustDecodeBounds = false;
        dayBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(switchOn ? "ic_night_mode_scale_daytime" : "ic_night_mode_scale_daytime_unclickable"), options);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(final Canvas canvas) {
        canvas.save();

        // Folds the two-turn angles onto one turn for drawing; because the values stay within [0,
        // 4π], a single subtraction of 2π is enough. A start at 3.67π is drawn at 1.67π, which is
        // 300°, the 10 o'clock position.
        final float startRad = startRadian > 2 * Math.PI ? (float) (startRadian - (2f * Math.PI)) : startRadian;
        final float endRad = endRadian > 2 * Math.PI ? (float) (endRadian - (2 * Math.PI)) : endRadian;

        // 画刻度盘
        canvas.drawBitmap(scaleBitmap, null, bounds, null);

        // 画中间的大圆圈
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        // 画进度条
        canvas.save();
        // Canvas arc angles start at 3 o'clock while this view's angles start at 12 o'clock, so
        // the arc is drawn on a canvas turned back by 90°.
        canvas.rotate(-90, centerX, centerY);
        if (switchOn) {
            arcPaint.reset();
            arcPaint.setStrokeWidth(knobRadius * 2);
            arcPaint.setStyle(Paint.Style.STROKE);

            // 判断是否超过0点
            final double sweepAngle = endRad > startRad ? endRad - startRad : endRad + 2 * Math.PI - startRad;
            // The sweep runs clockwise from start to end, adding 2π when the arc crosses 12
            // o'clock, so a start of 5.5 and an end of 1.0 give about 1.78 rad. Rotating the
            // gradient by startRad puts startColor at the start knob. endColor is reached at the
            // stop sweepAngle / 360°, about 0.28 of a turn here, which is the end knob.
            gradientMatrix.setRotate((float) Math.toDegrees(startRad), centerX, centerY);

            final SweepGradient sweepGradient = new SweepGradient(
                    centerX,
                    centerY,
                    new int[] { startColor, endColor },
                    new float[] { 0, (float)(Math.toDegrees(sweepAngle) / 360.0)}
            );

            sweepGradient.setLocalMatrix(gradientMatrix);
            arcPaint.setShader(sweepGradient);

            textPaint.setTextSize(textSize);
            textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_2"));
        } else {
            arcPaint.reset();
            arcPaint.setStrokeWidth(knobRadius * 2);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setColor(inactiveColor);

            textPaint.setTextSize(textSize);
            textPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_5"));
        }

        // Compares the folded angles as minutes from 0 to 720. When start is at or past end, the
        // sweep wraps through 12 o'clock as 360° minus start plus end, so equal knobs draw a full
        // ring.
        if (snapToMinute(startRad) >= snapToMinute(endRad)) {
            canvas.drawArc(arcRect, (float) Math.toDegrees(startRad), (float) Math.toDegrees(2f * (float) Math.PI) - (float) Math.toDegrees(startRad) + (float) Math.toDegrees(endRad), false, arcPaint);
        } else {
            canvas.drawArc(arcRect, (float) Math.toDegrees(startRad), (float) Math.toDegrees(endRad) - (float) Math.toDegrees(startRad), false, arcPaint);
        }

        canvas.restore();

        // 画结束节点（日间模式图标）
        canvas.save();

        // The end knob's coloured disc is drawn at the top of the ring on a canvas rotated by
        // endRad; its icon is placed on top using sin and cos. drawArc from -90° over 180° with
        // useCenter fills the right half of knobRect, which sits on the ring when the view is
        // square.
        canvas.rotate((float) Math.toDegrees(endRad), centerX, centerY);

        knobPaint.setColor(switchOn ? endColor : inactiveColor);
        knobRect.set(centerX - knobRadius, 0, centerX + knobRadius, knobRadius * 2);
        canvas.drawArc(knobRect, -90, 180, true, knobPaint);

        canvas.restore();

        canvas.save();

        final float endKnobX = (float) (centerX + radius * Math.sin(endRad));
        final float endKnobY = (float) (centerY - radius * Math.cos(endRad));

        // The icon box is a square of twice the knob radius centred on the knob.
        knobRect.set(endKnobX - knobRadius, endKnobY - knobRadius, endKnobX + knobRadius, endKnobY + knobRadius);

        canvas.drawBitmap(dayBitmap, null, knobRect, null);

        // 画起始节点（夜晚模式图标）
        canvas.save();

        // The start knob is drawn as a full disc at the top of the ring and rotated into place,
        // with the night icon drawn over it.
        canvas.rotate((float) Math.toDegrees(startRad), centerX, centerY);

        knobPaint.setColor(switchOn ? startColor : inactiveColor);
        canvas.drawCircle(centerX, centerY - radius, knobRadius, knobPaint);

        canvas.restore();

        canvas.save();

        final float startKnobX = (float) (centerX + radius * Math.sin(startRad));
        final float startKnobY = (float) (centerY - radius * Math.cos(startRad));

        knobRect.set(startKnobX - knobRadius, startKnobY - knobRadius, startKnobX + knobRadius, startKnobY + knobRadius);

        canvas.drawBitmap(nightBitmap, null, knobRect, null);

        // 画文字(显示时长，文字内容需要根据起始位置和结束位置算出)
        canvas.save();

        // The duration text reads, left to right, hours, hour unit, minutes and minute unit. The
        // minutes and hour unit are spaced offset1 from the centre line, and the outer parts are
        // spaced offset2 from it.
        final int offset1 = getResources().getDimensionPixelOffset(R.dimen.size_4);
        final int offset2 = 2 * offset1;

        // Uses the unfolded two-turn values so the span can exceed 12 hours, adding 1440 minutes
        // when end is not after start. A start of 22:00 (1320) and an end of 06:00 (360) give 1800
        // - 1320 = 480, shown as 08 hours 00 minutes; equal times show 24 hours 00 minutes.
        final int endMin = snapToMinute(endRadian) > snapToMinute(startRadian) ? snapToMinute(endRadian) : snapToMinute(endRadian) + 24 * 60;
        final int startMin = snapToMinute(startRadian);

        final int sub = endMin - startMin;
        final int hours = sub / 60;
        final int minutes = sub % 60;

        // minutes
        String minutesStr = "";

        if (minutes < 10) {
            minutesStr = "0" + minutes;
        } else {
            minutesStr = String.valueOf(minutes);
        }

        float minutesWidth;
        float minutesHeight;

        // drawText places the baseline at y, so each part is centred vertically by adding half of
        // its measured height. The unit labels reuse the minutes' height so they share its
        // baseline.
        textPaint.getTextBounds(minutesStr, 0, minutesStr.length(), textBounds);
        minutesWidth = textBounds.width();
        minutesHeight = textBounds.height();

        canvas.drawText(minutesStr, centerX + offset1 + minutesWidth / 2, centerY + minutesHeight / 2, textPaint);

        // hour unit
        String hourUnitStr = getResources().getString(R.string.hour_unit);
        float hourUnitWidth;

        labelPaint.getTextBounds(hourUnitStr, 0, hourUnitStr.length(), textBounds);
        hourUnitWidth = textBounds.width();

        canvas.drawText(hourUnitStr, centerX - offset1 - hourUnitWidth / 2, centerY + minutesHeight / 2, labelPaint);

        // hours
        String hoursStr;
        float hoursWidth;
        float hoursHeight;

        if (hours < 10) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = String.valueOf(hours);
        }
        textPaint.getTextBounds(hoursStr, 0, hoursStr.length(), textBounds);
        hoursWidth = textBounds.width();
        hoursHeight = textBounds.height();
        
        canvas.drawText(hoursStr, centerX - offset2 - hourUnitWidth - hoursWidth / 2, centerY + hoursHeight / 2, textPaint);

        // minute unit
        String minuteUnitStr = getResources().getString(R.string.minute_unit);
        float minuteUnitWidth;

        labelPaint.getTextBounds(minuteUnitStr, 0, minuteUnitStr.length(), textBounds);
        minuteUnitWidth = textBounds.width();

        canvas.drawText(minuteUnitStr, centerX + offset2 + minutesWidth + minuteUnitWidth / 2, centerY + minutesHeight / 2, labelPaint);

        // Fires on every draw, not only on changes, so the listener also hears the current time
        // after setRange or setSwitchOn redraws the view.
        if (listener != null) {
            if (adjustingStart) {
                listener.onStartTimeChanged(formatTime(snapToMinute(startRadian)));
            } else {
                listener.onEndTimeChanged(formatTime(snapToMinute(endRadian)));
            }
        }

        canvas.restore();

        canvas.save();

        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        AppLog.debug(LOG_TAG, "onMeasure");

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The radius comes from the width only, so the ring's outer edge (radius plus half the
        // stroke) touches the left and right sides. The centre's y coordinate comes from the
        // height.
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final float r = (float) width / 2f;
        centerX = r;
        centerY = (float) height / 2f;
        radius = r - knobRadius;

        setMeasuredDimension(width, height);

        // The dial image is inset by two knob radii on every side.
        bounds.set(2 * knobRadius, 2 * knobRadius, width - 2 * knobRadius, height - 2 * knobRadius);

        // onDraw replaces knobRect before every use.
        knobRect.set(centerX - knobRadius, 0, centerX - knobRadius, knobRadius * 2);

        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // States that are not a Bundle go straight to the superclass. Only the two angles are
        // restored; switchOn and the listener are not part of the saved state.
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_INSTANCE_STATUS));

        startRadian = bundle.getFloat(KEY_START_RADIAN);
        endRadian = bundle.getFloat(KEY_END_RADIAN);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_INSTANCE_STATUS, super.onSaveInstanceState());
        bundle.putFloat(KEY_START_RADIAN, startRadian);
        bundle.putFloat(KEY_END_RADIAN, endRadian);

        return bundle;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false while switched off lets the event go to the parent. When switched on,
        // every event is consumed, even if no handle was touched.
        if (!switchOn) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the raw touch angle as the start of the drag; later moves measure from
                // the knob's snapped angle instead.
                if (hitStartHandle(event.getX(), event.getY()) && isEnabled()) {
                    startDragging = true;
                    adjustingStart = true;
                    lastAngle = angleOf(event.getX(), event.getY());
                } else if (hitEndHandle(event.getX(), event.getY()) && isEnabled()) {
                    endDragging = true;
                    adjustingStart = false;
                    lastAngle = angleOf(event.getX(), event.getY());
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The listener gets onTouchReleased once per knob drag; a gesture that started
                // outside both handles reports nothing.
                if (endDragging && isEnabled()) {
                    endDragging = false;

                    if (listener != null) {
                        listener.onTouchReleased();
                    }
                } else if (startDragging && isEnabled()) {
                    startDragging = false;

                    if (listener != null) {
                        listener.onTouchReleased();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (endDragging && isEnabled()) {
                    final float radian = angleOf(event.getX(), event.getY());

                    // A move across 12 o'clock would otherwise look like a jump of nearly a full
                    // turn, so the delta is corrected by 2π. A last angle of 350° and a new one of
                    // 10° give +20° rather than -340°, and the reverse gives -20°.
                    if (lastAngle > Math.toRadians(270) && radian < Math.toRadians(90)) {
                        endRadian += radian + 2 * Math.PI - lastAngle;
                    } else if (lastAngle < Math.toRadians(90) && radian > Math.toRadians(270)) {
                        endRadian += radian - 2 * Math.PI - lastAngle;
                    } else {
                        endRadian += radian - lastAngle;
                    }

                    // Keeps the value within [0, 4π], so dragging past 24 hours wraps to 00:00 and
                    // dragging backwards past 0 wraps to the end of the day.
                    if (endRadian > 2 * 2 * Math.PI) {
                        endRadian -= 2f * 2f * (float) Math.PI;
                    }

                    if (endRadian < 0) {
                        endRadian += 2f * 2f * (float) Math.PI;
                    }

                    // After snapping to a 5-minute step, lastAngle becomes the knob's folded angle
                    // rather than the finger's. The next delta is then measured from the knob, so
                    // small moves that round back still add up.
                    endRadian = minuteToRadian(snapToMinute(endRadian));

                    lastAngle = endRadian > 2 * Math.PI ? (float)(endRadian - 2 * Math.PI) : endRadian;

                    invalidate();
                } else if (startDragging && isEnabled()) {
                    // Same steps as for the end knob, applied to startRadian.
                    final float radian = angleOf(event.getX(), event.getY());

                    if (lastAngle > Math.toRadians(270) && radian < Math.toRadians(90)) {
                        startRadian += radian + 2 * Math.PI - lastAngle;
                    } else if (lastAngle < Math.toRadians(90) && radian > Math.toRadians(270)) {
                        startRadian += radian - 2 * Math.PI - lastAngle;
                    } else {
                        startRadian += radian - lastAngle;
                    }

                    if (startRadian > 2 * 2 * Math.PI) {
                        startRadian -= 2f * 2f * (float) Math.PI;
                    }

                    if (startRadian < 0) {
                        startRadian += 2f * 2f * (float) Math.PI;
                    }

                    startRadian = minuteToRadian(snapToMinute(startRadian));

                    lastAngle = startRadian > 2 * Math.PI ? (float)(startRadian - 2 * Math.PI) : startRadian;

                    invalidate();
                }
                break;
            default:
                AppLog.debug(LOG_TAG, "onTouchEvent: " + event.getAction());
                break;
        }
        return true;
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Reloads only the two knob icons in their clickable or unclickable form, using the same
     * two-pass decode as onAttachedToWindow; the dial image is left unchanged.
     */
    public void setSwitchOn(final boolean switchOn) {
        this.switchOn = switchOn;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // 夜晚模式
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale_nighttime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.dimen.size_36);
        options.inJustDecodeBounds = false;
        nightBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(switchOn ? "ic_night_mode_scale_nighttime" : "ic_night_mode_scale_nighttime_unclickable"), options);

        // 日间模式
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_night_mode_scale_daytime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.dimen.size_36);
        options.inJustDecodeBounds = false;
        dayBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId(switchOn ? "ic_night_mode_scale_daytime" : "ic_night_mode_scale_daytime_unclickable"), options);

        postInvalidate();
    }

    /**
     * Times arrive as formatTime strings such as "07:30". onTouchReleased follows ACTION_UP or
     * ACTION_CANCEL of a knob drag.
     */
    public interface OnTimeChangedListener {
        void onStartTimeChanged(String start);
        void onEndTimeChanged(String end);
        void onTouchReleased();
    }
}
