/*
 * Pages through the calendar one week per page, each page a WeekPageView filled with that week's
 * days and sized to one row. A page change selects the same weekday in the new week through
 * BaseCalendar.selectDate. A selection made anywhere else comes back through the date listener and
 * scrolls this pager to the week that holds it.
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

public class BlankWeekViewPager extends ViewPager {
    private BaseCalendar calendar;

    public BlankWeekViewPager(@NonNull Context context) {
        super(context);
    }

    public BlankWeekViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void onDateSelected(BaseCalendar calendar, CalendarDate date) {
        // Week index is the inclusive row count from startDate minus one, using the same
        // Sunday-based rows as getWeekDays.
        setCurrentItem(calendar.countWeeks(calendar.getStartDate(), date) - 1, true);
        invalidateChildren();
    }

    public void bindCalendar(BaseCalendar calendar) {
        this.calendar = calendar;
        setAdapter(new WeekPagerAdapter());

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the weekday the same while moving weeks; selectDate may clamp the result
                // to the range ends.
                calendar.selectDate(calendar.getWeekDate(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        calendar.addDateChangeListener(date -> onDateSelected(calendar, date));

        // Starts on the week that holds the current selection; like bindCalendar in the month
        // pager, this needs layout params to exist.
        int pos = calendar.countWeeks(calendar.getStartDate(), calendar.getSelectedDate()) - 1;
        setCurrentItem(pos);

        ViewGroup.LayoutParams params = getLayoutParams();
        // A week page is a single row, so its height is one item height.
        params.height = (int) calendar.getItemHeight();
        setLayoutParams(params);
    }

    class WeekPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reports no pages until a calendar is bound.
            return calendar == null ? 0 : calendar.getWeekCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalendarPageView pageView = new WeekPageView(getContext());
            pageView.setData(calendar, calendar.getWeekDays(position));
            container.addView(pageView);
            return pageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public void invalidateChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }
}
