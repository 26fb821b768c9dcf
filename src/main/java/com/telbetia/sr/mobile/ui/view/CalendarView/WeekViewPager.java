/*
 * Pages through the weeks between the start and end Calendars of the shared CalendarAttrs, one
 * WeekView per page. setUp must run first: it counts the weeks, installs an adapter that builds
 * each WeekView lazily with its page position as tag, and registers the page listener. selectDate
 * jumps to a date's week and records in pageChanged whether the page moves; onPageSelected reads
 * and clears that flag when it updates the new week's selection, then sets the arrow states. The
 * pager's height is always one cell height.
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

import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;

public class WeekViewPager extends ViewPager {

    private CalendarAttrs calendarAttrs;
    /**
     * True between a selectDate that moves to another page and the onPageSelected that follows it.
     */
    private boolean pageChanged;
    private int pageCount;
    CalendarLayout calendarLayout;

    public WeekViewPager(@NonNull Context context) {
        this(context, null);
    }

    public WeekViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.pageChanged = false;
    }

    private void initPages() {
        // Week numbers counted by CalendarUtils start at 1, while pages start at 0.
        this.pageCount = CalendarUtils.getWeekCountBetween(calendarAttrs.getStartCalendar(),
                calendarAttrs.getEndCalendar());
        setAdapter(new WeekPagerAdapter());
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                AppLog.debug("TestTestTest", "position: " + page);
                // The tag is the boxed page position set in instantiateItem; null when that page
                // has no view yet.
                WeekView week = findViewWithTag(page);
                if (null != week) {
                    ArrayList<CalendarDate> weekDates = week.dates;
                    CalendarDate calendar = weekDates.get(weekDates.size() - 1);
                    // The selection flag is the inverse of pageChanged, which selectDate sets just
                    // before scrolling; it is cleared here so a later swipe reports its selection.
                    week.selectCalendar(calendarAttrs.getMaxDate(), !pageChanged);
                }
                pageChanged = false;
                updateArrows();
            }

            @Override
            public void onPageScrolled(int page, float v, int i2) { }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            ((WeekView) getChildAt(i)).invalidate();
        }
    }

    /**
     * Enables the previous / next arrows depending on the current page.
     */
    public void updateArrows() {
        if (getVisibility() == VISIBLE) {
            // With 27 pages, page 0 disables the previous arrow and page 26 disables the next one.
            calendarAttrs.arrowStateListener.setPreviousArrowEnabled(getCurrentItem() > 0);
            calendarAttrs.arrowStateListener.setNextArrowEnabled(getCurrentItem() < pageCount - 1);
        }
    }

    void refreshPages() {
        for (int i = 0; i < getChildCount(); i++) {
            WeekView weekView = (WeekView) getChildAt(i);
            weekView.refresh();
        }
    }

    void selectDate(CalendarDate date, boolean updateWeek) {
        AppLog.debug("TestTestTest", "updateSelected" + date.getYear() + "." + date.getMonth() + "." + date.getDay());
        // The 1-based week number becomes a 0-based page index.
        int index = CalendarUtils.getWeekIndex(date, calendarAttrs.getStartCalendar()) - 1;
        // Computed before moving, since ViewPager reports onPageSelected only when the page
        // actually changes.
        pageChanged = getCurrentItem() != index;
        setCurrentItem(index, updateWeek);
        WeekView weekView = findViewWithTag(index);
        if (null != weekView) {
            weekView.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is forced to exactly one cell height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calendarAttrs.getCellHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void setCurrentItem(int currentItem) {
        setCurrentItem(currentItem, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Jumps of more than one page skip the scroll animation
        if (Math.abs(getCurrentItem() - item) > 1) {
            // From page 3 to page 10 the jump is instant, while page 3 to 4 follows the
            // smoothScroll argument.
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public void setUp(CalendarAttrs attrs) {
        this.calendarAttrs = attrs;
        // calendarAttrs must be set before initPages, which reads its range to size the adapter.
        initPages();
    }

    private class WeekPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalendarDate
                    date = CalendarUtils.getFirstDayOfWeek(calendarAttrs.getStartCalendar(), position + 1);
            WeekView week = new WeekView(getContext());
            week.calendarLayout = calendarLayout;
            week.setUp(calendarAttrs);
            week.initWeek(date);
            week.setWeekViewPager(WeekViewPager.this);
            // The tag lets selectDate and onPageSelected find this page by position.
            week.setTag(position);
            // Applies the shared selected date, so a page rebuilt after leaving the offscreen
            // window shows the current selection.
            week.setSelectedCalendar(calendarAttrs.getSelectedDate());
            container.addView(week);
            return week;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            WeekView view = (WeekView) object;
            if (null == view) { return; }
            container.removeView(view);
        }
    }
}
