/*
 * Builds a calendar widget from an inflated layout holding a title row with previous and next
 * arrows, a week bar, a week pager and a month pager, all set up with one shared CalendarAttrs
 * that holds the selected date, the maxDate cursor, the range and the styling. The pagers report
 * back through the CalendarSelectionListener installed here. It writes the date into the shared
 * state, brings the other pager in line, and updates the title and the outside
 * OnDaySelectedListener. When attached directly under a CalendarLayout, it links that layout with
 * both pagers and the week bar. The styling setters forward to the shared attributes, while
 * setMinDate and the today button rebuild everything through refreshCalendar.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;

import java.util.Calendar;

public class CalendarView  extends ConstraintLayout {

    private MonthViewPager monthViewPager;

    private WeekViewPager weekViewPager;

    private ImageView previousButton;

    private ImageView nextButton;

    private TextView titleText;

    private TextView backToTodayText;

    private WeekBar weekBar;

    /**
     * Set only in onAttachedToWindow, and only when the direct parent is a CalendarLayout;
     * otherwise it stays null.
     */
    CalendarLayout calendarLayout;

    private final CalendarAttrs controller;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must come before initViews, which hands this instance to the week bar and both pagers
        // and hangs its listeners on it.
        controller = new CalendarAttrs(context, attrs);
        initViews(context);
    }

    /**
     * refreshCalendar also resets both dates to today and then re-runs setUp on the week bar and
     * both pagers, so this amounts to a full rebuild.
     */
    private void resetToToday() {
        controller.setSelectedDate(controller.getToday());
        controller.setMaxDate(controller.getToday());
        refreshCalendar();
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_view, this, true);

        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
        titleText = findViewById(R.id.tv_title);

        previousButton.setOnClickListener(this::onPreviousClick);
        nextButton.setOnClickListener(this::onNextClick);

        backToTodayText = findViewById(R.id.tv_back_to_today);
        backToTodayText.setOnClickListener(this::onBackToTodayClick);

        weekBar = findViewById(R.id.week_bar);
        weekViewPager = findViewById(R.id.vp_week);
        monthViewPager = findViewById(R.id.vp_month);

        // Every path writes the date as both maxDate and selectedDate and then syncs the other
        // pager. Only when the matching pager is the one on screen is the date reported outward
        // and the title updated.
        controller.dateSelectListener = new CalendarSelectionListener() {
            @Override
            public void onWeekDaySelected(CalendarDate date, boolean fromClick) {
                AppLog.debug("TestTestTest", "onWeekDaySelected" + date.getYear() + "." + date.getMonth() + "." + date.getDay());
                // maxDate is set first because the month page index below is computed from it.
                controller.setMaxDate(date);
                controller.setSelectedDate(date);
                // Page index counted from the start month: each later year adds 12, minus the start
                // month; e.g. start month index 3, selected month 2 of next year gives 12 - 3 + 2
                // = 11, then minus one for the zero-based Calendar month, giving 10.
                int pos = controller.getMaxDate().getYear() - controller.getStartCalendar().get(Calendar.YEAR) > 0 ?
                        12 * (controller.getMaxDate().getYear() - controller.getStartCalendar().get(Calendar.YEAR)) - controller.getStartCalendar().get(Calendar.MONTH) + controller.getMaxDate().getMonth() :
                        controller.getMaxDate().getMonth() - controller.getStartCalendar().get(Calendar.MONTH);
                pos--;
                // Week pages are refreshed, then the month pager moves to the computed page
                // without smooth scrolling.
                weekViewPager.refreshPages();
                monthViewPager.setCurrentItem(pos, false);
                // Pushes the new selectedDate into every live MonthView and redraws it.
                monthViewPager.updateChildSelection();
                // Outward notification and the title update happen only while the week pager is
                // VISIBLE.
                if(weekViewPager.getVisibility() == VISIBLE) {
                    if (controller.monthChangeListener != null) {
                        controller.monthChangeListener.onDaySelected(controller.getSelectedDate());
                    }

                    updateTitle(controller.getSelectedDate().getYear(), controller.getSelectedDate().getMonth());
                }
            }

            @Override
            public void onMonthDaySelected(CalendarDate date, boolean fromClick) {
                AppLog.debug("TestTestTest", "onMonthDaySelected" + date.getYear() + "." + date.getMonth() + "." + date.getDay());
                controller.setMaxDate(date);
                controller.setSelectedDate(date);
                // Hands the same date to the week pager's selectDate with false, where
                // refreshCalendar passes true.
                weekViewPager.selectDate(date, false);
                monthViewPager.updateChildSelection();
                if(monthViewPager.getVisibility() == VISIBLE) {
                    if (controller.monthChangeListener != null) {
                        controller.monthChangeListener.onDaySelected(controller.getSelectedDate());
                    }
                    updateTitle(controller.getSelectedDate().getYear(), controller.getSelectedDate().getMonth());
                }
            }

            @Override
            public void onYearMonthChanged(int year, int month) {
                updateTitle(year, month);
            }
        };

        // Swaps each arrow between a normal and an unclickable drawable by resource name. The
        // click listeners stay attached either way, and ViewPager clamps setCurrentItem to its
        // page range.
        controller.arrowStateListener = new ArrowStateListener() {
            @Override
            public void setPreviousArrowEnabled(boolean enabled) {
                ViewStyles.setImageFromResource(getContext(), previousButton, enabled ? "ic_left_arrow_large_light" : "ic_left_arrow_large_light_unclickable");
            }

            @Override
            public void setNextArrowEnabled(boolean enabled) {
                ViewStyles.setImageFromResource(getContext(), nextButton, enabled ? "ic_right_arrow_large_light" : "ic_right_arrow_large_light_unclickable");
            }
        };

        // Runs once the views and both listeners exist, so the first build already has the
        // callbacks it needs.
        refreshCalendar();
    }

    private void onPreviousClick(View view) {
        // The week pager is checked first, so the month pager moves whenever the week pager is not
        // VISIBLE. A step of one page keeps MonthViewPager's smooth scroll.
        if(weekViewPager.getVisibility() == VISIBLE) {
            weekViewPager.setCurrentItem(weekViewPager.getCurrentItem() - 1);
        } else {
            monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() - 1);
        }
    }

    private void onNextClick(View view) {
        if(weekViewPager.getVisibility() == VISIBLE) {
            weekViewPager.setCurrentItem(weekViewPager.getCurrentItem() + 1);
        } else {
            monthViewPager.setCurrentItem(monthViewPager.getCurrentItem() + 1);
        }
    }

    private void onBackToTodayClick(View view) {
        resetToToday();
    }

    /**
     * Does nothing if the listener has been cleared since setOnDaySelectedListener posted this
     * call.
     */
    private void notifySelectedDay() {
        if (controller.monthChangeListener != null) {
            controller.monthChangeListener.onDaySelected(controller.getSelectedDate());
        }
    }

    /**
     * Resets selection and maxDate to today and re-runs setUp on the week bar and both pagers. It
     * then jumps the month pager to page getWeekCount, which setMinDate sets to the number of
     * months from the start month to the current one.
     */
    private void refreshCalendar() {
        controller.setSelectedDate(controller.getToday());
        controller.setMaxDate(controller.getToday());
        weekBar.setUp(controller);

        weekViewPager.setUp(controller);
        weekViewPager.selectDate(controller.getSelectedDate(), true);

        // Must precede monthViewPager.setUp, because the page-change listener installed there
        // reads weekViewPager as soon as setCurrentItem below selects a page.
        monthViewPager.weekViewPager = weekViewPager;
        monthViewPager.setUp(controller);
        monthViewPager.setCurrentItem(controller.getWeekCount());

        // The listener hears about today even though nothing was clicked.
        if (controller.monthChangeListener != null) {
            controller.monthChangeListener.onDaySelected(controller.getSelectedDate());
        }
        updateTitle(controller.getSelectedDate().getYear(), controller.getSelectedDate().getMonth());
    }

    private void updateTitle(int year, int month) {
        // The month is zero-padded to two digits; for example, month 3 prints as 03 after the year
        // and a dot.
        titleText.setText("" + year + "." + String.format("%02d", month));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        monthViewPager.invalidate();
        weekViewPager.invalidate();
    }

    public CalendarDate getSelectDay() {
        return controller.getSelectedDate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Only an immediate CalendarLayout parent is wired. Both pagers and the layout get their
        // references, the layout is set up with the shared attributes, and postExpandRunnable is
        // called last, after all links exist.
        if(parent != null && parent instanceof  CalendarLayout) {
            calendarLayout = (CalendarLayout) getParent();
            monthViewPager.calendarLayout = calendarLayout;
            weekViewPager.calendarLayout = calendarLayout;
            calendarLayout.weekBar = weekBar;
            calendarLayout.setup(controller);
            calendarLayout.postExpandRunnable();
        }
    }

    /**
     * Refreshes the shared attributes' theme colors first, then restyles the week bar, the title
     * row, the title text and the rounded back-to-today label by style name.
     */
    public void applyTheme() {
        if(controller != null) {
            controller.applyThemeColors();
            ViewStyles.setSimpleBackground(weekBar, "color_1");
            ViewStyles.setSimpleBackground(findViewById(R.id.rl_title), "color_1");
            ViewStyles.setTextColorStyle(titleText, "text_color_6");
            ViewStyles.textBuilder(backToTodayText).setRoundedFillColor("color_5", R.dimen.size_9).setTextColorByName("text_color_1");
        }
    }

    public void reload() {
        controller.reload();
    }

    /**
     * Like the styling setters below, this only stores the value in the shared attributes and does
     * no redraw of its own.
     */
    public void setCalendarPadding(int calendarPadding) {
        if (controller != null) {
            controller.setHorizontalPadding(calendarPadding);
        }
    }

    public void setCurrentDayLunarTextColor(int currentDayLunarTextColor) {
        if(controller != null) {
            controller.setLunarTextColor(currentDayLunarTextColor);
        }
    }

    public void setCurrentDayScheduleColor(int currentDayScheduleColor) {
        if(controller != null) {
            controller.setCellBackground(currentDayScheduleColor);
        }
    }

    public void setCurrentDayTextColor(int currentDayTextColor) {
        if(controller != null) {
            controller.setNormalTextColor(currentDayTextColor);
        }
    }

    public void setCurrentDayThemeColor(int currentDayThemeColor) {
        if(controller != null) {
            controller.setDisabledTextColor(currentDayThemeColor);
        }
    }

    public void setCurrentMonthLunarTextColor(int currentMonthLunarTextColor) {
        if(controller != null) {
            controller.setWeekendColor(currentMonthLunarTextColor);
        }
    }

    public void setCurrentMonthTextColor(int currentMonthTextColor) {
        if(controller != null) {
            controller.setMonthTextColor(currentMonthTextColor);
        }
    }

    public void setDayScheduleColor(int dayScheduleColor) {
        if(controller != null) {
            controller.setBgColor(dayScheduleColor);
        }
    }

    public void setDayTextSize(int dayTextSize) {
        if(controller != null) {
            controller.setSchemeRadius(dayTextSize);
        }
    }

    public void setLunarTextSize(int lunarTextSize) {
        if(controller != null) {
            controller.setSchemeGap(lunarTextSize);
        }
    }

    /**
     * Takes cal as the range start, counts whole months from it to the current month and stores
     * that count for refreshCalendar to use as the month pager's opening page.
     */
    public void setMinDate(Calendar cal) {
        controller.setStartCalendar(cal);
        Calendar lastDate = Calendar.getInstance();
        // Calendar.MONTH is zero-based on both sides; for example, a start in November of the
        // previous year and a current March give 12 + (2 - 10) = 4.
        int monthCount = (lastDate.get(Calendar.YEAR) - cal.get(Calendar.YEAR)) * 12 + (lastDate.get(Calendar.MONTH) - cal.get(Calendar.MONTH));
        // A start after the current month would give a negative count, so it is clamped to page 0.
        monthCount = Math.max(monthCount, 0);
        controller.setWeekCount(monthCount);
        refreshCalendar();
    }


    public void setOnCheckHasScheduleInterface(OnCheckHasScheduleInterface onCheckHasScheduleInterface) {
        controller.dateInterceptListener = onCheckHasScheduleInterface;
    }


    /**
     * Passing null only clears the listener. Otherwise the current selection is delivered later
     * through post, so a listener set during setup still receives the initial day.
     */
    public void setOnDaySelectedListener(OnDaySelectedListener l) {
        controller.monthChangeListener = l;
        if(l == null) {
            return;
        }
        post(this::notifySelectedDay);
    }

    public void setOnScheduleFinishedInterface(OnScheduleFinishedInterface onScheduleFinishedInterface) {
        controller.schemeListener = onScheduleFinishedInterface;
    }

    public void setOnViewChangeListener(OnViewChangeListener l) {
        controller.yearChangeListener = l;
    }

    public void setOtherMonthLunarTextColor(int otherMonthLunarTextColor) {
        if (controller != null) {
            controller.setFestivalTextColor(otherMonthLunarTextColor);
        }
    }

    public void setOtherMonthTextColor(int otherMonthTextColor) {
        if (controller != null) {
            controller.setHintTextColor(otherMonthTextColor);
        }
    }

    public void setSelectedLunarTextColor(int selectedLunarTextColor) {
        if(controller != null) {
            controller.setHolidayColor(selectedLunarTextColor);
        }
    }

    public void setSelectedTextColor(int selectedTextColor) {
        if(controller != null) {
            controller.setTodayColor(selectedTextColor);
        }
    }

    public void setSelectedThemeColor(int selectedThemeColor) {
        if(controller != null) {
            controller.setSelectedColor(selectedThemeColor);
        }
    }

    /**
     * Applied straight to the title TextView, unlike the setters that go through the shared
     * attributes.
     */
    public void setTitleTextColor(int titleTextColor) {
        titleText.setTextColor(titleTextColor);
    }

    public void setTitleTextSize(int titleTextSize) {
        // The size is taken in raw pixels, not scaled sp.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
    }

    public void setWeekBarHeight(int weekBarHeight) {
        if(controller != null) {
            controller.setItemHeight(weekBarHeight);
        }
    }

    public void setWeekTextColor(int weekTextColor) {
        if(controller != null) {
            controller.setTextColor(weekTextColor);
        }
    }

    public void setWeekTextSize(int weekTextSize) {
        if(controller != null) {
            controller.setTextSize(weekTextSize);
        }
    }

    /**
     * Fired with the selected date from refreshCalendar, from setOnDaySelectedListener's posted
     * call, and from the visible pager's selection path.
     */
    public interface OnDaySelectedListener {
        void onDaySelected(CalendarDate date);
    }
    public interface OnViewChangeListener {
        void onViewChanged(boolean isMonthView);
    }
    public interface OnCheckHasScheduleInterface {
        boolean hasSchedule(CalendarDate date);
    }
    public interface OnScheduleFinishedInterface {
        boolean onScheduleFinished(CalendarDate date);
    }

    /**
     * Package-private channel from the pagers back to this view; the only implementation is the
     * one installed in initViews.
     */
    interface CalendarSelectionListener {
        void onWeekDaySelected(CalendarDate date, boolean fromClick);
        void onMonthDaySelected(CalendarDate date, boolean fromClick);
        void onYearMonthChanged(int year, int month);
    }

    /**
     * Lets MonthViewPager.updateArrowStates change the arrow images without holding the
     * ImageViews.
     */
    interface ArrowStateListener {
        void setPreviousArrowEnabled(boolean enabled);
        void setNextArrowEnabled(boolean enabled);
    }
}
