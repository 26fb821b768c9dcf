/*
 * Pages through months counted from the shared start calendar, with one freshly built MonthView
 * per page and a page count taken from CalendarUtils.getMonthCount over the start and end
 * calendars. The pager's own height follows the row count of the month shown. updateHeights caches
 * the current, previous and next month heights, and onPageScrolled blends between them during a
 * swipe. On page selection it moves maxDate into the new month, syncs the week pager and the
 * CalendarLayout row, and reports through dateSelectListener. weekViewPager must be assigned
 * before setUp, because the listener that setUp installs uses it.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

public class MonthViewPager extends ViewPager {

    /**
     * 当前页的高度
     */
    private int currentPageHeight;

    /**
     * 上一页的高度
     */
    private int previousPageHeight;

    /**
     * 下一页的高度
     */
    private int nextPageHeight;

    /**
     * 页数
     */
    private int pageCount;

    private CalendarAttrs controller;

    /**
     * Assigned by CalendarView before setUp; onPageSelected uses it without a null check.
     */
    WeekViewPager weekViewPager;

    /**
     * Set when CalendarView sits under a CalendarLayout and may stay null; updateHeights and
     * onPageSelected both check for that.
     */
    CalendarLayout calendarLayout;

    public MonthViewPager(@NonNull Context context) {
        this(context, null);
    }

    public MonthViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps a page index to day 1 of a month counted from January of getMinYear; for example,
     * position 14 gives month 3 of minYear + 1.
     */
    private CalendarDate createMonthForPosition(int position) {
        CalendarDate date = new CalendarDate();
        date.setYear(controller.getMinYear() + position / 12);
        date.setMonth(position % 12 + 1);
        date.setDay(1);
        CurrentDateHolder.fillLunar(date);
        return date;
    }

    /**
     * The month is the start calendar plus position months. The day carries over maxDate's day,
     * clamped to the month's length and, on the first and last pages, into the start and end day
     * limits.
     */
    private CalendarDate createMonthWithOffset(int position) {
        CalendarDate date = new CalendarDate();
        // Cloned so the add below does not move the shared start calendar.
        Calendar startCal = (Calendar) controller.getStartCalendar().clone();
        startCal.add(Calendar.MONTH, position);
        date.setYear(startCal.get(Calendar.YEAR));
        date.setMonth(startCal.get(Calendar.MONTH) + 1);
        int dayCount = CalendarUtils.getMonthDayCount(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1);
        // For example, maxDate day 31 landing on a 30-day month gives day 30.
        if(dayCount < controller.getMaxDate().getDay()) {
            date.setDay(dayCount);
        } else {
            date.setDay(controller.getMaxDate().getDay());
        }
        // On page 0 a day before the start day is raised to it; for example, a start on the 10th
        // with maxDate day 5 gives the 10th.
        if(position == 0 && controller.getMaxDate().getDay() < controller.getStartCalendar().get(Calendar.DAY_OF_MONTH)) {
            date.setDay(controller.getStartCalendar().get(Calendar.DAY_OF_MONTH));
        }
        // On the last page a day past the end day is lowered to the end day.
        if(position == pageCount - 1 && controller.getMaxDate().getDay() > controller.getEndCalendar().get(Calendar.DAY_OF_MONTH)) {
            date.setDay(controller.getEndCalendar().get(Calendar.DAY_OF_MONTH));
        }
        CurrentDateHolder.fillLunar(date);
        return date;
    }

    private void initAdapter() {
        // Must be set before the adapter, since getCount returns it.
        pageCount = CalendarUtils.getMonthCount(controller.getStartCalendar(), controller.getEndCalendar());
        setAdapter(new MonthPagerAdapter());

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int height;
                // A position below the current item means dragging toward the previous page, and
                // the offset runs from 0 there to 1 at the current page. For example, 500 and 600
                // px at offset 0.5 give 550.
                if (position < getCurrentItem()) {
                    height = (int) ((previousPageHeight) * (1 - positionOffset) + currentPageHeight * positionOffset);
                } else {
                    // Otherwise position is the current page, and offset 1 reaches the next page.
                    height = (int) ((currentPageHeight) * (1 - positionOffset) + nextPageHeight * positionOffset);
                }
                ViewGroup.LayoutParams params = getLayoutParams();
                // Setting layout params on each scroll frame re-lays out the pager, so views below
                // it follow the drag.
                params.height = height;
                setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Despite the name, the day is the carried-over and clamped maxDate day, not day
                // 1.
                CalendarDate firstDay = createMonthWithOffset(position);
                controller.setMaxDate(firstDay);
                // While the week pager is showing, only maxDate and the heights follow the page.
                // Arrows, selection and callbacks are left alone.
                if(weekViewPager.getVisibility() == VISIBLE) {
                    updateHeights(firstDay.getYear(), firstDay.getMonth());
                    return;
                }

                updateArrowStates();
                // Landing back on the selected month restores the exact selected date instead of
                // the carried-over day.
                if (firstDay.getMonth() == controller.getSelectedDate().getMonth()
                        && firstDay.getYear() == controller.getSelectedDate().getYear()) {
                    controller.setMaxDate(controller.getSelectedDate());
                }

                // Pages are tagged with their position in instantiateItem, and the page may not
                // exist yet, hence the null check.
                MonthView monthView = findViewWithTag(position);
                if (monthView != null) {
                    // A negative row skips the layout update; otherwise the layout receives the
                    // row one-based.
                    int row = monthView.indexOf(controller.getMaxDate());
                    monthView.currentRow = row;
                    if (row >= 0 && calendarLayout != null) {
                        calendarLayout.setMonthPosition(row + 1);
                    }
                    monthView.invalidate();
                }
                weekViewPager.selectDate(controller.getMaxDate(), false);
                updateHeights(firstDay.getYear(), firstDay.getMonth());
                // Always reported with fromClick true, whether the page changed by swipe, by arrow
                // or in code.
                controller.dateSelectListener.onMonthDaySelected(controller.getMaxDate(), true);
            }
        });

    }

    /**
     * Heights are the week-row count times the cell height for the given month and its neighbours,
     * wrapping the year at January and December; for example, month 1 uses December of year - 1 as
     * its previous month. With a CalendarLayout present, a hidden pager is resized straight to the
     * month's height, and the layout's scroll range is recomputed before the cached heights
     * change.
     */
    private void updateHeights(int year, int month) {
        if (calendarLayout != null) {
            if(getVisibility() != VISIBLE) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = CalendarUtils.getWeekRowCount(year, month) * controller.getCellHeight();
                setLayoutParams(params);
            }
            calendarLayout.updateScrollRange();
        }

        int rowSize = CalendarUtils.getWeekRowCount(year, month);
        currentPageHeight = rowSize * controller.getCellHeight();

        if(month == 1) {
            rowSize = CalendarUtils.getWeekRowCount(year - 1, 12);
            previousPageHeight = rowSize * controller.getCellHeight();

            rowSize = CalendarUtils.getWeekRowCount(year, 2);
            nextPageHeight = rowSize * controller.getCellHeight();
        } else {
            rowSize = CalendarUtils.getWeekRowCount(year, month - 1);
            previousPageHeight = rowSize * controller.getCellHeight();

            if(month == 12) {
                rowSize = CalendarUtils.getWeekRowCount(year + 1, 1);
                nextPageHeight = rowSize * controller.getCellHeight();
            } else {
                rowSize = CalendarUtils.getWeekRowCount(year, month + 1);
                nextPageHeight = rowSize * controller.getCellHeight();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Each child is cast to MonthView and invalidated after every draw of the pager.
        for (int i = 0; i < getChildCount(); i++) {
            MonthView child = (MonthView) getChildAt(i);
            child.invalidate();
        }
    }

    /**
     * Acts only while this pager is visible. Previous is enabled above page 0 and next below the
     * last page; for example, with 12 pages, page 11 disables next.
     */
    public void updateArrowStates() {
        if(getVisibility() == VISIBLE) {
            controller.arrowStateListener.setPreviousArrowEnabled(getCurrentItem() > 0);
            controller.arrowStateListener.setNextArrowEnabled(getCurrentItem() < pageCount - 1);
        }
    }

    public void updateChildSelection() {
        for(int i = 0; i < getChildCount(); i++) {
            MonthView child = (MonthView) getChildAt(i);
            child.setSelectedCalendar(controller.getSelectedDate());
            child.invalidate();
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Jumps of more than one page are never animated; for example, going from page 2 to 5
        // moves straight there, while adjacent moves keep the caller's choice.
        if (Math.abs(getCurrentItem() - item) > 1) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setUp(CalendarAttrs controller) {
        this.controller = controller;
        // Heights for today's month are computed and applied before the adapter is set, so the
        // first page opens at its own row height.
        updateHeights(controller.getToday().getYear(), controller.getToday().getMonth());
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = currentPageHeight;
        setLayoutParams(lp);
        initAdapter();
    }

    private final class MonthPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Keeps PagerAdapter's default of POSITION_UNCHANGED, so notifyDataSetChanged leaves
            // existing pages in place.
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Calendar startCal = (Calendar) controller.getStartCalendar().clone();
            startCal.add(Calendar.MONTH, position);
            int year = startCal.get(Calendar.YEAR);
            int month = startCal.get(Calendar.MONTH) + 1;
            MonthView monthView = new MonthView(MonthViewPager.this.getContext());
            monthView.calendarLayout = calendarLayout;
            monthView.setMonthViewPager(MonthViewPager.this);
            // The Integer position tag is what onPageSelected looks up with findViewWithTag.
            monthView.setTag(position);
            monthView.setUp(MonthViewPager.this.controller);
            monthView.initMonth(year, month, controller.getToday());
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed and dropped rather than reused; instantiateItem always builds a
            // new MonthView.
            container.removeView((MonthView) object);
        }
    }
}
