/*
 * Draws and hit-tests a grid of calendar days that subclasses lay out from the dates list. setUp
 * must run first: it stores the shared CalendarAttrs, builds the paints from its colors and
 * derives cell size and text baseline. drawDay then renders one cell from those paints and the
 * date predicates, which read the attrs and their listeners. onTouchEvent records where a touch
 * went down or lifted and whether it stayed a tap, and touchedIndex turns that point into an index
 * into dates.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseDayView extends View implements View.OnClickListener {

    protected Paint mainTextPaint;
    protected Paint altTextPaint;
    protected Paint labelTextPaint;
    protected Paint linePaint;
    protected Paint markPaint;
    protected Paint solarTextPaint;
    protected Paint schemeDotPaint;
    protected Paint selectedPaint;
    protected Paint schemeTextPaint;
    protected Paint accentTextPaint;

    protected Paint holidayPaint;

    /**
     * Copied from calendarAttrs by updateMetrics; touchedIndex treats a size of zero or less as
     * having no grid to hit.
     */
    protected int cellWidth;
    protected int cellHeight;
    protected float textBaseline;

    protected CalendarAttrs calendarAttrs;
    /**
     * Cells in row order, seven per row, as touchedIndex computes; setSelectedCalendar and
     * touchedIndex both index into this list.
     */
    protected ArrayList<CalendarDate> dates;

    /**
     * Cleared once a move drifts more than 50 px vertically from the down point, and set again on
     * the next down.
     */
    boolean isTapCandidate = true;

    protected Bitmap clockInBitmap;
    protected Bitmap todayClockInBitmap;
    CalendarLayout calendarLayout;

    /**
     * -1 when the selected date is not among dates.
     */
    int selectedIndex = -1;

    /**
     * Point of the latest down or up event in view pixels, which touchedIndex maps to a cell.
     */
    float downX, downY;

    public BaseDayView(Context context) {
        this(context, null);
    }

    public BaseDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view handles its own clicks; onClick itself comes from the subclass.
        setOnClickListener(this);
    }

    /**
     * Colors are copied from calendarAttrs here, so a later color change in CalendarAttrs reaches
     * these paints only when setUp runs again.
     */
    private void initPaints() {
        mainTextPaint = new Paint();
        mainTextPaint.setAntiAlias(true);
        mainTextPaint.setTextAlign(Paint.Align.CENTER);
        mainTextPaint.setColor(calendarAttrs.getMonthTextColor());
        mainTextPaint.setFakeBoldText(true);
        mainTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16));

        accentTextPaint = new Paint();
        accentTextPaint.setAntiAlias(true);
        accentTextPaint.setTextAlign(Paint.Align.CENTER);
        accentTextPaint.setColor(calendarAttrs.getHintTextColor());
        accentTextPaint.setFakeBoldText(true);
        accentTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16));

        solarTextPaint = new Paint();
        solarTextPaint.setAntiAlias(true);
        solarTextPaint.setTextAlign(Paint.Align.CENTER);
        solarTextPaint.setColor(calendarAttrs.getWeekendColor());
        solarTextPaint.setFakeBoldText(true);
        // The smaller text paints take their size from the scheme gap, not from a dimension
        // resource.
        solarTextPaint.setTextSize(calendarAttrs.getSchemeGap());

        altTextPaint = new Paint();
        altTextPaint.setAntiAlias(true);
        altTextPaint.setTextAlign(Paint.Align.CENTER);
        altTextPaint.setColor(calendarAttrs.getFestivalTextColor());
        altTextPaint.setFakeBoldText(true);
        altTextPaint.setTextSize(calendarAttrs.getSchemeGap());

        labelTextPaint = new Paint();
        labelTextPaint.setAntiAlias(true);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setColor(calendarAttrs.getNormalTextColor());
        labelTextPaint.setFakeBoldText(true);
        labelTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16));

        schemeTextPaint = new Paint();
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setTextAlign(Paint.Align.CENTER);
        schemeTextPaint.setColor(calendarAttrs.getLunarTextColor());
        schemeTextPaint.setFakeBoldText(true);
        schemeTextPaint.setTextSize(calendarAttrs.getSchemeGap());

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(calendarAttrs.getSelectedColor());
        linePaint.setStrokeWidth(2);

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(Color.YELLOW);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setStrokeWidth(2);

        schemeDotPaint = new Paint();
        schemeDotPaint.setAntiAlias(true);
        schemeDotPaint.setColor(calendarAttrs.getDisabledTextColor());
        schemeDotPaint.setStyle(Paint.Style.FILL);
        schemeDotPaint.setStrokeWidth(2);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(calendarAttrs.getBgColor());
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setStrokeWidth(2);

        holidayPaint = new Paint();
        holidayPaint.setAntiAlias(true);
        holidayPaint.setColor(calendarAttrs.getCellBackground());
        holidayPaint.setStyle(Paint.Style.FILL);
        holidayPaint.setStrokeWidth(2);

        // Drawables are looked up by name through the data manager; drawDay skips the mark when
        // decoding gave null.
        clockInBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_calendar_clock_in"));
        todayClockInBitmap = BitmapFactory.decodeResource(getResources(), AppManager.getInstance().getDataManager().getDrawableId("ic_calendar_clock_in_today"));
    }

    /**
     * True only when the intercept listener is set and reports a schedule for the date; a null
     * date or null listener gives false.
     */
    boolean isEnabledDate(CalendarDate calendar) {
        return null != calendar && null != calendarAttrs.dateInterceptListener &&
                calendarAttrs.dateInterceptListener.hasSchedule(calendar);
    }

    boolean isToday(CalendarDate calendar) {
        if (null == calendar) { return false; }
        return calendar.equals(calendarAttrs.getToday());
    }

    /**
     * Returns the attrs' loaded flag, which setLoaded turns on and nothing shown turns off.
     */
    boolean isLocked() {
        return calendarAttrs.isLoaded();
    }

    /**
     * Uses date equality, so it is false while no max date has been set.
     */
    boolean isRangeEnd(CalendarDate calendar) {
        if (null == calendar) { return false; }
        return calendar.equals(calendarAttrs.getMaxDate());
    }

    final boolean isBeforeStart(CalendarDate calendar) {
        // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 months of CalendarDate;
        // calendar must not be null.
        CalendarDate start = new CalendarDate(
                calendarAttrs.getStartCalendar().get(Calendar.YEAR),
                calendarAttrs.getStartCalendar().get(Calendar.MONTH) + 1,
                calendarAttrs.getStartCalendar().get(Calendar.DAY_OF_MONTH));
        return calendar.isBefore(start);
    }

    public boolean isOutOfRange(CalendarDate calendar) {
        // Both bounds are rebuilt on each call from the current start and end Calendars, and both
        // are inclusive: a date equal to either end is in range.
        CalendarDate end = new CalendarDate(
                calendarAttrs.getEndCalendar().get(Calendar.YEAR),
                calendarAttrs.getEndCalendar().get(Calendar.MONTH) + 1,
                calendarAttrs.getEndCalendar().get(Calendar.DAY_OF_MONTH));

        CalendarDate start = new CalendarDate(
                calendarAttrs.getStartCalendar().get(Calendar.YEAR),
                calendarAttrs.getStartCalendar().get(Calendar.MONTH) + 1,
                calendarAttrs.getStartCalendar().get(Calendar.DAY_OF_MONTH));

        return calendar.isBefore(start)
                || calendar.isAfter(end);
    }

    /**
     * True only when the scheme listener is set and reports the date finished.
     */
    boolean hasScheme(CalendarDate calendar) {
        return null != calendar && null != calendarAttrs.schemeListener &&
                calendarAttrs.schemeListener.onScheduleFinished(calendar);
    }

    /**
     * 是否选择了日期
     */
    boolean isSelectedDate(CalendarDate calendar) {
        if (null == calendar) { return false; }
        return calendar.equals(calendarAttrs.getSelectedDate());
    }

    void updateMetrics() {
        cellWidth = calendarAttrs.getCellWidth();
        cellHeight = calendarAttrs.getCellHeight();
        Paint.FontMetrics metrics = mainTextPaint.getFontMetrics();
        // Centers the text vertically; with cellHeight 100, descent 5 and a font height (bottom
        // minus top) of 30 this gives 50 - 5 + 15 = 60. cellHeight / 2 is integer division, so an
        // odd 101 also gives 50.
        textBaseline = cellHeight / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int contCount = event.getPointerCount();

        // Multi-finger gestures are not consumed, so they never reach the click listener.
        if (contCount > 1) { return false; }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isTapCandidate = true;
                break;
            case MotionEvent.ACTION_UP:
                // The lift point replaces the down point, so touchedIndex resolves the cell where
                // the finger was released.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTapCandidate) {
                    float dy = event.getY() - downY;
                    // Only vertical drift counts; a sideways move of any length keeps the tap
                    // candidate.
                    if (Math.abs(dy) <= 50) {
                        isTapCandidate = true;
                    } else {
                        isTapCandidate = false;
                    }
                }
                break;
            default:
                break;
        }
        // The base View turns the down and up into a click, which calls onClick.
        return super.onTouchEvent(event);
    }

    final void setSelectedCalendar(CalendarDate calendar) {
        // indexOf uses CalendarDate.equals, which compares year, month and day only; an absent
        // date gives -1.
        selectedIndex = dates.indexOf(calendar);
    }

    /**
     * Draws one day cell whose top left corner is at (left, top): a filled circle for the
     * selected day (or today), the day number, then a clock-in mark for a finished schedule or a
     * dot for a day with schedules. Days outside the shown month or the range are drawn dimmed
     * and without marks.
     */
    protected void drawDay(Canvas canvas, CalendarDate date, float left, float top, boolean inMonth,
                           boolean selected) {
        float cx = left + cellWidth / 2F;
        float cy = top + cellHeight / 2F;
        // Half the smaller side less 2 px; a 50 by 40 cell gives a radius of 18.
        float radius = Math.min(cellWidth, cellHeight) / 2F - 2;
        boolean active = inMonth && !isOutOfRange(date);
        Paint textPaint = mainTextPaint;
        // Inactive cells take the accent paint and no circle; the selected state wins over today,
        // and today gets its circle only when not selected.
        if (!active) {
            textPaint = accentTextPaint;
        } else if (selected) {
            canvas.drawCircle(cx, cy, radius, linePaint);
            textPaint = labelTextPaint;
        } else if (isToday(date)) {
            canvas.drawCircle(cx, cy, radius, selectedPaint);
        }
        // The number is drawn after the circle so it sits on top of it.
        canvas.drawText(String.valueOf(date.getDay()), cx, top + textBaseline, textPaint);
        if (!active) {
            return;
        }
        if (hasScheme(date)) {
            // A finished schedule outranks the plain schedule dot, and today gets its own bitmap,
            // placed flush with the cell's top right corner.
            Bitmap mark = isToday(date) ? todayClockInBitmap : clockInBitmap;
            if (mark != null) {
                canvas.drawBitmap(mark, left + cellWidth - mark.getWidth(), top, null);
            }
        } else if (isEnabledDate(date)) {
            // A radius 3 dot 4 px above the cell's bottom edge.
            canvas.drawCircle(cx, top + cellHeight - 4, 3, schemeDotPaint);
        }
    }

    /**
     * Index into dates of the cell under the last touch, or -1 outside the grid.
     */
    int touchedIndex() {
        if (dates == null || cellWidth <= 0 || cellHeight <= 0) {
            return -1;
        }
        // Grid columns start after the left padding; a point in the padding gives -1.
        float x = downX - calendarAttrs.getHorizontalPadding();
        if (x < 0 || downY < 0) {
            return -1;
        }
        int column = (int) (x / cellWidth);
        // With padding 20, cell 50 by 100 and a touch at (145, 230): x is 125, column 2, row 2,
        // index 2 * 7 + 2 = 16.
        int index = (int) (downY / cellHeight) * 7 + column;
        // A column past the seventh or a row past the last date gives -1.
        return column > 6 || index >= dates.size() ? -1 : index;
    }

    void setUp(CalendarAttrs calendarAttrs) {
        this.calendarAttrs = calendarAttrs;
        // Order matters: initPaints reads calendarAttrs, and updateMetrics needs mainTextPaint's
        // font metrics.
        initPaints();
        updateMetrics();
    }
}
