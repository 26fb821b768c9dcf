/*
 * Draws a circular 24-hour range picker in which two laps of the ring cover one day, so each full
 * turn is 12 hours and each minute is half a degree. Start and end are held as radians from 12
 * o'clock. They are set by setTimeRange or by dragging a handle in onTouchEvent, which snaps them
 * to five-minute steps. onDraw maps each value to its point on the ring and paints the gradient
 * arc between them, the two handle icons and the duration in hours and minutes. When a listener is
 * set, each draw also reports the last dragged handle's time as "HH:mm", and setSwitchOn switches
 * colors, icon variants and whether touches are taken.
 */
package com.iflytek.hi_panda_parent.ui.view;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.obsalin.android.common.logging.Logger;

public class CircleAlarmTimerView extends View {

    private static final int grayColor = 0xffcccccc;
    private static final float labelSizeDp = 30;
    private static final float unitSizeDp = 13;
    /**
     * Theme colors are read once when the class is initialized, so a later theme change does not
     * reach these constants.
     */
    private static final int startGradientColor = AppContext.getInstance().getThemeManager().getColor("color_7");
    private static final int endGradientColor = AppContext.getInstance().getThemeManager().getColor("color_15");
    /**
     * When false, touches are not consumed, the arc and dots are gray and the handle icons use
     * their "unclickable" variants.
     */
    private boolean switchOn;
    private static final String TAG = "CircleTimerView";
    private Bitmap scaleBitmap;
    private Bitmap nighttimeIcon;
    /**
     * Set in onMeasure to half the width minus strokeWidthPx. The arc stroke is twice
     * strokeWidthPx wide, so the ring's outer edge reaches the view's left and right edges.
     */
    private float radius;
    private float centerX;
    private float centerY;
    private static final float ringStrokeDp = 18;
    /**
     * Radians clockwise from 12 o'clock, where 4π is 24 hours; drags keep it in 0 to 4π. Values
     * past 2π are the second 12 hours and are drawn at the angle minus 2π: 22:30 is 1350 minutes,
     * which is 3.75π, drawn at 315°.
     */
    private float startRadian;
    private float endRadian;
    private int trackColor;
    private int startColor;
    private int endColor;
    private Paint arcPaint;
    private Paint borderPaint;
    private Paint dotPaint;
    private Paint timeTextPaint;
    private Paint unitTextPaint;
    /**
     * Half the ring's painted thickness. It is also the radius of the start dot and of the handle
     * icons, and a handle reacts to touches within 1.5 times this distance.
     */
    private float strokeWidthPx;
    private float timeTextSizePx;
    private boolean draggingStart;
    private boolean draggingEnd;
    private Matrix rotationMatrix = new Matrix();
    private static final int borderColor = 0xffF6F6F6;
    private RectF arcBounds = new RectF();
    private TimeChangedListener listener;
    private RectF scaleBounds = new RectF();
    private RectF iconBounds = new RectF();
    private Rect textBounds = new Rect();
    private static final int timeTextColor = AppContext.getInstance().getThemeManager().getTextColor("text_color_5");
    private static final int unitTextColor = AppContext.getInstance().getThemeManager().getTextColor("text_color_3");
    private static final String KEY_INSTANCE_STATUS = "instance_status";
    private static final String KEY_START_RADIAN = "start_radian";
    private static final String KEY_END_RADIAN = "end_radian";
    private Bitmap daytimeIcon;
    /**
     * Angle in 0 to 2π of the dragged handle after the last event. It is compared with the new
     * finger angle to get the step and to spot a crossing of 12 o'clock.
     */
    private float touchAngle;
    /**
     * Picks which time onDraw reports: true after a touch lands on the start handle, false after
     * one lands on the end handle. It is not reset when the finger lifts.
     */
    private boolean startTouched;

    /**
     * 构造函数
     */
    public CircleAlarmTimerView(Context context) {
        this(context, null);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * 初始化UI
     */
    private void initialize() {
        Logger.log(TAG, "initialize");
        strokeWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ringStrokeDp, getContext().getResources().getDisplayMetrics());
        timeTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelSizeDp, getContext().getResources().getDisplayMetrics());
        float unitTxtSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unitSizeDp, getContext().getResources().getDisplayMetrics());
        trackColor = grayColor;
        startColor = startGradientColor;
        endColor = endGradientColor;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        arcPaint.setColor(trackColor);
        // Twice strokeWidthPx, so the stroke, centered on radius, covers from radius minus
        // strokeWidthPx to radius plus strokeWidthPx.
        arcPaint.setStrokeWidth(strokeWidthPx * 2);
        arcPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(trackColor);

        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidthPx * 2);

        timeTextPaint.setColor(timeTextColor);
        timeTextPaint.setTextSize(timeTextSizePx);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);

        unitTextPaint.setColor(unitTextColor);
        unitTextPaint.setTextSize(unitTxtSizePx);
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
        unitTextPaint.setFakeBoldText(true);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Builds "HH:mm" from a minute count, zero-padding both parts. 1350 gives "22:30", and 1440 (a
     * snapped 4π) gives "24:00" because the hour is not wrapped.
     */
    private String formatTime(int minutes) {
        int hour = minutes / 60;
        int min = minutes % 60;
        String hourStr = hour < 10 ? ("" + 0 + hour) : "" + hour;
        String minuteStr = min < 10 ? ("" + 0 + min) : "" + min;
        return hourStr + ":" + minuteStr;
    }

    /**
     * 是否触碰到起点
     */
    private boolean isOnStartHandle(float x, float y) {
        // Adding sin for x and subtracting cos for y puts angle 0 at 12 o'clock and grows
        // clockwise. A value above 2π lands on the same point as its value minus 2π, so no folding
        // is needed.
        float startX = (float) (centerX + radius * Math.sin(startRadian));
        float startY = (float) (centerY - radius * Math.cos(startRadian));
        float dx = x - startX;
        float dy = y - startY;
        return Math.sqrt(dx * dx + dy * dy) < strokeWidthPx * 1.5;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only reads the image size. The sample size is the integer ratio of
        // that height to the target dimension: 600 px for a 203 px target gives 2, and a source
        // smaller than the target gives 0, which the decoder treats as 1.
        scaleBitmap = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.DimenRes2.size_203);
        options.inJustDecodeBounds = false;
        scaleBitmap = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale"), options);
        options.inJustDecodeBounds = true;
        nighttimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale_nighttime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.DimenRes2.size_36);
        options.inJustDecodeBounds = false;
        // The sample size comes from the clickable icon's height and is reused for whichever
        // variant switchOn selects.
        nighttimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId(switchOn ?"ic_night_mode_scale_nighttime" : "ic_night_mode_scale_nighttime_unclickable") ,options);
        options.inJustDecodeBounds = true;
        daytimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale_daytime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.DimenRes2.size_36);
        options.inJustDecodeBounds = false;
        daytimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId(switchOn ? "ic_night_mode_scale_daytime" : "ic_night_mode_scale_daytime_unclickable"),options);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // Folds the second 12 hours onto the first turn for drawing; a value of exactly 2π is left
        // as is.
        float mappedStart = startRadian > 2 * Math.PI ? (float) (startRadian - 2 * Math.PI) : startRadian;
        float mappedEnd = endRadian > 2 * Math.PI ? (float) (endRadian - 2 * Math.PI) : endRadian;
        canvas.drawBitmap(scaleBitmap, null, scaleBounds, null);
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        canvas.save();
        // drawArc puts 0° at 3 o'clock, so this turn moves 0° to 12 o'clock to match the radian
        // convention.
        canvas.rotate(-90, centerX, centerY);

        if(switchOn){
            arcPaint.reset();
            arcPaint.setStrokeWidth(strokeWidthPx * 2);
            arcPaint.setStyle(Paint.Style.STROKE);
            rotationMatrix.setRotate((float) Math.toDegrees(mappedStart), centerX, centerY);
            // The second stop is the arc's share of the circle, and the local rotation starts the
            // sweep at the arc's start, so color runs from startColor at the start handle to
            // endColor at the end handle. For start 315° and end 210°, the stop is (210 + 360 −
            // 315) / 360 ≈ 0.71.
            SweepGradient gradient = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, (float) ((mappedEnd > mappedStart ? mappedEnd - mappedStart : mappedEnd + 2 * Math.PI - mappedStart) / (2 * Math.PI))});
            gradient.setLocalMatrix(rotationMatrix);
            arcPaint.setShader(gradient);
            timeTextPaint.setTextSize(timeTextSizePx);
            timeTextPaint.setColor(AppContext.getInstance().getThemeManager().getTextColor("text_color_2"));
        }else{
            arcPaint.reset();
            arcPaint.setStrokeWidth(strokeWidthPx * 2);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setColor(trackColor);
            timeTextPaint.setTextSize(timeTextSizePx);
            timeTextPaint.setColor(AppContext.getInstance().getThemeManager().getTextColor("text_color_5"));
        }

        // Snapped minutes of the folded angles (0 to 720) decide whether the arc crosses 12
        // o'clock. Start 315° and end 210° sweep 360 − 315 + 210 = 255°, that is 22:30 to 07:00 as
        // 8.5 hours; equal values draw a full circle.
        if (snapToMinutes(mappedStart) >= snapToMinutes(mappedEnd)) {
            canvas.drawArc(arcBounds, (float) Math.toDegrees(mappedStart), (float) Math.toDegrees(2 * (float) Math.PI) - (float) Math.toDegrees(mappedStart) + (float) Math.toDegrees(mappedEnd), false, arcPaint);
        } else {
            canvas.drawArc(arcBounds, (float) Math.toDegrees(mappedStart), (float) Math.toDegrees(mappedEnd) - (float) Math.toDegrees(mappedStart), false, arcPaint);
        }

        canvas.restore();



        canvas.save();
        // After rotating by the end angle, the top of the view lines up with the end point. The
        // cap's bounds span 0 to 2·strokeWidthPx vertically, which matches the ring when the view
        // is square.
        canvas.rotate((float) Math.toDegrees(mappedEnd), centerX, centerY);
        dotPaint.setColor(switchOn ? endColor : trackColor);
        iconBounds.set(centerX - strokeWidthPx, 0, centerX + strokeWidthPx, strokeWidthPx * 2);
        // Sweeping 180° from −90° with useCenter fills the right half of the small circle, a
        // rounded cap on the side of the end point away from the arc.
        canvas.drawArc(iconBounds, -90, 180, true, dotPaint);
        canvas.restore();

        canvas.save();

        float endX = (float) (centerX + radius * Math.sin(mappedEnd));
        float endY = (float) (centerY - radius * Math.cos(mappedEnd));
        iconBounds.set(endX - strokeWidthPx, endY - strokeWidthPx, endX + strokeWidthPx, endY + strokeWidthPx);
        // The daytime icon is drawn after the cap, so it sits on top of it at the end point.
        canvas.drawBitmap(daytimeIcon, null, iconBounds, null);

        canvas.save();
        /**
         * 起点圆点
         */
        canvas.rotate((float) Math.toDegrees(mappedStart), centerX, centerY);
        dotPaint.setColor(switchOn ? startColor : trackColor);
        canvas.drawCircle(centerX, centerY - radius, strokeWidthPx, dotPaint);

        canvas.restore();

        canvas.save();
        /**
         * 月亮
         */

        float startX = (float) (centerX + radius * Math.sin(mappedStart));
        // The nighttime icon is drawn after the start dot, so it covers the dot.
        float startY = (float) (centerY - radius * Math.cos(mappedStart));
        iconBounds.set(startX - strokeWidthPx, startY - strokeWidthPx, startX + strokeWidthPx, startY + strokeWidthPx);
        canvas.drawBitmap(nighttimeIcon, null, iconBounds, null);


        canvas.save();

        /**
         * 文字
         */

        int offsetPx = getResources().getDimensionPixelOffset(R.DimenRes2.size_4);
        // Duration uses the unfolded snapped minutes (0 to 1440), and a day is added when the end
        // is not later. 22:00 to 07:00 gives 420 + 1440 − 1320 = 540 minutes, shown as 09 and 00;
        // equal times give 24 and 00.
        int totalMinutes = (int) (snapToMinutes(endRadian) > snapToMinutes(startRadian) ? (snapToMinutes(endRadian))
                : (snapToMinutes(endRadian) + 24 * 60))
                - (int) snapToMinutes(startRadian);
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        String durationMinStr;
        if (minute < 10) {
            durationMinStr = "0" + minute;
        } else {
            durationMinStr = String.valueOf(minute);
        }
        timeTextPaint.getTextBounds(durationMinStr, 0, durationMinStr.length(), textBounds);
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();
        // Minute digits are centered offsetPx plus half their width right of center. Their
        // baseline is half the digit height below centerY, so the text reads as vertically
        // centered.
        canvas.drawText(durationMinStr, centerX + offsetPx + textWidth / 2, centerY + textHeight / 2, timeTextPaint);

        // The hour_unit string is placed just left of center, and the hour digits drawn next go
        // further left of it.
        String minuteUnitStr = getResources().getString(R.StringRes2.hour_unit);
        unitTextPaint.getTextBounds(minuteUnitStr, 0, minuteUnitStr.length(), textBounds);
        float unitTextWidth = textBounds.width();
        canvas.drawText(minuteUnitStr, centerX - offsetPx - unitTextWidth / 2, centerY + textHeight / 2, unitTextPaint);

        String durationHourStr;
        if (hour < 10) {
            durationHourStr = "0" + hour;
        } else {
            durationHourStr = String.valueOf(hour);
        }
        timeTextPaint.getTextBounds(durationHourStr, 0, durationHourStr.length(), textBounds);
        // Hours are centered two offsets plus the unit width plus half their own width left of
        // center.
        canvas.drawText(durationHourStr, centerX - offsetPx * 2 - unitTextWidth - textBounds.width() / 2f, centerY + textBounds.height() / 2f, timeTextPaint);

        String hourUnitStr = getResources().getString(R.StringRes2.minute_unit);
        unitTextPaint.getTextBounds(hourUnitStr, 0, hourUnitStr.length(), textBounds);
        // The minute_unit string follows the minute digits on the right.
        canvas.drawText(hourUnitStr, centerX + offsetPx * 2 + textWidth + textBounds.width() / 2f, centerY + textHeight / 2, unitTextPaint);


        // Runs on every draw, not just during a drag, so the listener also hears the current time
        // after setTimeRange, setSwitchOn or any other redraw. Before any touch, startTouched is
        // false and the end time is sent.
        if (listener != null) {
            if (startTouched) {
                listener.onStartChanged(formatTime((int) snapToMinutes(startRadian)));
            } else {
                listener.end(formatTime((int) snapToMinutes(endRadian)));
            }
        }
        canvas.restore();
        canvas.save();

        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.log(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used as given, whatever the mode. Because radius comes from the width
        // alone, the ring stays inside the view only when the height is at least the width.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        centerX = widthSize / 2f;
        centerY = heightSize / 2f;
        radius = widthSize / 2f - strokeWidthPx;
        setMeasuredDimension(widthSize, heightSize);
        // Insetting by 2·strokeWidthPx matches the ring's inner edge when the view is square.
        scaleBounds.set(strokeWidthPx * 2, strokeWidthPx * 2, widthSize - strokeWidthPx * 2, heightSize - strokeWidthPx * 2);
        iconBounds.set(centerX - strokeWidthPx, 0, centerX - strokeWidthPx, strokeWidthPx * 2);
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

    }

    /**
     * 恢复
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only Bundles built by onSaveInstanceState carry the radians; any other state goes to
        // View unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superData = bundle.getParcelable(KEY_INSTANCE_STATUS);
            super.onRestoreInstanceState(superData);
            startRadian = bundle.getFloat(KEY_START_RADIAN);
            endRadian = bundle.getFloat(KEY_END_RADIAN);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * 保存
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superData = super.onSaveInstanceState();
        bundle.putParcelable(KEY_INSTANCE_STATUS, superData);
        bundle.putFloat(KEY_START_RADIAN, startRadian);
        bundle.putFloat(KEY_END_RADIAN, endRadian);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while switched off passes the touch on to parents, and the rest of that
        // gesture does not come here.
        if(!switchOn){
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The start handle is tested first, so where both handles overlap, a touch grabs
                // the start.
                if (isOnStartHandle(event.getX(), event.getY()) && isEnabled()) {
                    draggingStart = true;
                    startTouched = true;
                    touchAngle = angleAt(event.getX(), event.getY());
                } else if (isOnEndHandle(event.getX(), event.getY()) && isEnabled()) {
                    draggingEnd = true;
                    startTouched = false;
                    touchAngle = angleAt(event.getX(), event.getY());
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (draggingEnd && isEnabled()) {
                    float angle = angleAt(event.getX(), event.getY());
                    // Going from above 270° to below 90° means the finger crossed 12 o'clock
                    // clockwise, so 2π is added: 350° to 10° is a step of +20°, not −340°. Because
                    // touchAngle is the handle's own folded angle, the handle lands under the
                    // finger on its current lap, and a crossing moves it to the other lap.
                    if (touchAngle > Math.toRadians(270) && angle < Math.toRadians(90)) {
                        endRadian += angle + 2 * Math.PI - touchAngle;
                    } else if (touchAngle < Math.toRadians(90) && angle > Math.toRadians(270)) {
                        endRadian += angle - 2 * Math.PI - touchAngle;
                    } else {
                        endRadian += angle - touchAngle;
                    }
                    // Wraps back into 0 to 4π, so dragging past 24:00 continues from the start of
                    // the day and dragging below 0 continues from its end.
                    if (endRadian > 4 * Math.PI) {
                        endRadian -= 4 * (float) Math.PI;
                    }
                    if (endRadian < 0) {
                        endRadian += 4 * (float) Math.PI;
                    }
                    // Snapping here keeps a dragged value on the five-minute grid. touchAngle then
                    // takes the snapped angle rather than the raw finger angle.
                    endRadian = minutesToRadian((int) snapToMinutes(endRadian));

                    touchAngle = endRadian > 2 * Math.PI ? (float) (endRadian - 2 * Math.PI) : endRadian;
                    invalidate();

                } else if (draggingStart && isEnabled()) {
                    float angle = angleAt(event.getX(), event.getY());
                    // Same crossing and lap logic as for the end handle above.
                    if (touchAngle > Math.toRadians(270) && angle < Math.toRadians(90)) {
                        startRadian += angle + 2 * Math.PI - touchAngle;
                    } else if (touchAngle < Math.toRadians(90) && angle > Math.toRadians(270)) {
                        startRadian += angle - 2 * Math.PI - touchAngle;
                    } else {
                        startRadian += angle - touchAngle;
                    }
                    if (startRadian > 4 * Math.PI) {
                        startRadian -= 4 * (float) Math.PI;
                    }
                    if (startRadian < 0) {
                        startRadian += 4 * (float) Math.PI;
                    }
                    startRadian = minutesToRadian((int) snapToMinutes(startRadian));

                    touchAngle = startRadian > 2 * Math.PI ? (float) (startRadian - 2 * Math.PI) : startRadian;
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lifting or cancelling ends the drag and fires onDragStop. startTouched is kept,
                // so later draws still report this handle.
                if (draggingEnd && isEnabled()) {
                    draggingEnd = false;
                    if (listener != null) {
                        listener.onDragStop();
                    }
                } else if (draggingStart && isEnabled()) {
                    draggingStart = false;
                    if (listener != null) {
                        listener.onDragStop();
                    }
                }
                break;
            }
            default: {
                Logger.log(TAG, "onTouchEvent: " + event.getAction());
                break;
            }
        }
        return true;
    }

    /**
     * A null listener is ignored, so once set, a listener cannot be removed through this method.
     */
    public void setOnTimeChangedListener(TimeChangedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Redecodes both handle icons as the clickable or unclickable variant. postInvalidate queues
     * the redraw instead of drawing at once.
     */
    public void setSwitchOn(boolean switchOn){
        this.switchOn = switchOn;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        nighttimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale_nighttime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.DimenRes2.size_36);
        options.inJustDecodeBounds = false;
        nighttimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId(switchOn ?"ic_night_mode_scale_nighttime" : "ic_night_mode_scale_nighttime_unclickable") ,options);
        options.inJustDecodeBounds = true;
        daytimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId("ic_night_mode_scale_daytime"), options);
        options.inSampleSize = options.outHeight / getResources().getDimensionPixelSize(R.DimenRes2.size_36);
        options.inJustDecodeBounds = false;
        daytimeIcon = BitmapFactory.decodeResource(getResources(), AppContext.getInstance().getThemeManager().getDrawableResId(switchOn ? "ic_night_mode_scale_daytime" : "ic_night_mode_scale_daytime_unclickable"),options);
        postInvalidate();
    }

    /**
     * Uses the same distance test as isOnStartHandle, but for the end point.
     */
    private boolean isOnEndHandle(float x, float y) {
        float endX = (float) (centerX + radius * Math.sin(endRadian));
        float endY = (float) (centerY - radius * Math.cos(endRadian));
        float dx = x - endX;
        float dy = y - endY;
        return Math.sqrt(dx * dx + dy * dy) < strokeWidthPx * 1.5;
    }

    /**
     * "22:30" becomes 1350 minutes, which is 3.75π, drawn at 315°.
     */
    public void setTimeRange(String startTime, String endTime) {
        startRadian = minutesToRadian(parseTime(startTime));
        endRadian = minutesToRadian(parseTime(endTime));
        postInvalidate();
    }

    /**
     * Null, empty, or anything that ":" does not split into exactly two parts yields 0.
     * Non-numeric parts make Integer.parseInt throw NumberFormatException.
     */
    private int parseTime(String amString) {
        if (TextUtils.isEmpty(amString)) {
            return 0;
        }
        String[] s = amString.split(":");
        if (s.length != 2) {
            return 0;
        }
        return Integer.parseInt(s[0]) * 60 + Integer.parseInt(s[1]);
    }

    /**
     * Converts at 1440 minutes per 4π, truncating, then rounds to a multiple of five: remainders
     * 0–2 go down and 3–4 go up. So 7 becomes 5, 8 becomes 10, and π gives 360.
     */
    private int snapToMinutes(float radian) {
        int totalMinutes = (int) ((radian / (Math.PI * 4)) * (24 * 60));
        int startMin = totalMinutes % 5;
        if (startMin < 3) {
            totalMinutes /= 5;
        } else {
            totalMinutes = totalMinutes / 5 + 1;
        }
        totalMinutes *= 5;
        return totalMinutes;
    }

    /**
     * Returns the clockwise angle from 12 o'clock. atan of dx/dy alone covers only −90° to 90°, so
     * points below center add π and the upper-left quadrant adds 2π. For example, lower right with
     * dx = 1, dy = −1 gives −45° + 180° = 135°, and upper left with dx = −1, dy = 1 gives 315°.
     */
    private float angleAt(float x, float y) {
        float centerToX = x - centerX;
        float centerToY = centerY - y;
        float angle = (float) Math.atan(centerToX / centerToY);
        if ((x > centerX && y > centerY) || (x < centerX && y > centerY)) {
            angle += Math.PI;
        } else if (x < centerX && y < centerY) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /**
     * Reverses snapToMinutes without rounding: 1440 minutes is 4π, so 360 minutes is π.
     */
    private float minutesToRadian(int minutes) {
        return (float) (minutes / (24 * 60f) * Math.PI * 4);
    }

    /**
     * onDragStop fires when a drag is lifted or cancelled. onStartChanged or end receives "HH:mm"
     * on each redraw, depending on which handle was touched last.
     */
    public interface TimeChangedListener {

        void onDragStop();

        void onStartChanged(String cs);

        void end(String minuteCharSequence);
    }
}
