/*
 * Pages through the calendar's months, one page per month from startDate to endDate, each page a
 * MonthPageView filled with that month's day list. Paging and selection drive each other. A page
 * change selects the same day in the new month and resizes the pager to that month's row count. A
 * selection made anywhere else scrolls the pager to the month that holds it.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BlankMonthViewPager extends ViewPager {
    private BaseCalendar calendar;

    public BlankMonthViewPager(@NonNull Context context) {
        super(context);
    }

    public BlankMonthViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void onDateSelected(BaseCalendar calendar, CalendarDate date) {
        // Page index is the inclusive month count minus one; e.g. a March start and a May date in
        // the same year give page 2. The redraw refreshes the highlight on pages already built.
        setCurrentItem(calendar.countMonths(calendar.getStartDate(), date) - 1, true);
        invalidateChildren();
    }

    /**
     * The pager must already have layout params, such as from being inflated into a parent, since
     * their height is changed below.
     */
    public void bindCalendar(BaseCalendar calendar) {
        this.calendar = calendar;
        setAdapter(new MonthPagerAdapter());
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // selectDate calls back into this pager's own listener, which scrolls to the page
                // already shown.
                calendar.selectDate(calendar.getMonthDate(position));
                final ViewGroup.LayoutParams param = getLayoutParams();
                // Integer division turns the day count into rows; 35 days give 5 rows, so the
                // height becomes 5 item heights.
                param.height = (int) (calendar.getMonthDays(position).size() / 7 * calendar.getItemHeight());
                setLayoutParams(param);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        calendar.addDateChangeListener(date -> onDateSelected(calendar, date));
        final int pos = calendar.countMonths(calendar.getStartDate(), calendar.getSelectedDate()) - 1;
        setCurrentItem(pos);
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (calendar.getMonthDays(pos).size() / 7 * calendar.getItemHeight());
        setLayoutParams(params);
    }

    class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return calendar.getMonthCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalendarPageView pageView = new MonthPageView(getContext());
            pageView.setData(calendar, calendar.getMonthDays(position));
            container.addView(pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager rebuild each page on notifyDataSetChanged instead of
            // keeping old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public void invalidateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
