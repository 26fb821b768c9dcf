/*
 * Checks the month-grid and week-page arithmetic in CalendarUtils, and the lunar fill in
 * CurrentDateHolder, on fixed dates whose weekdays are known. Weeks start on Sunday. Months given
 * to CalendarUtils and CalendarDate run from 1 to 12, and the day helper converts them for
 * java.util.Calendar. The lunar test also sets CurrentDateHolder's static current date, which
 * fillLunar reads for isToday.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The date arithmetic behind the month and week pagers, and the lunar fill of the day cells.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {

    /**
     * clear zeroes the time fields, so two helper days compare exactly. month - 1 converts to
     * Calendar's 0-based months, so day(2024, 12, 25) is 25 December.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, dayOfMonth);
        return calendar;
    }

    @Test
    public void monthGridRowsFollowTheFirstWeekday() {
        // February 2015 starts on a Sunday and fills exactly four rows; August 2020 starts on a
        // Saturday and needs six.
        assertEquals(4, CalendarUtils.getWeekRowCount(2015, 2));
        // August 2020 has an offset of 6; adding its 31 days gives 37 cells, which need ceil(37 /
        // 7) = 6 rows.
        assertEquals(6, CalendarUtils.getWeekRowCount(2020, 8));
        assertEquals(6, CalendarUtils.getMonthStartOffset(new CalendarDate(2020, 8, 1)));
        assertEquals(1, CalendarUtils.getMonthViewRow(new CalendarDate(2020, 8, 1)));
        // August 2 is a Sunday, so it opens row 2. August 31 is cell 6 + 31 - 1 = 36 counting from
        // 0, which falls in row 36 / 7 + 1 = 6.
        assertEquals(2, CalendarUtils.getMonthViewRow(new CalendarDate(2020, 8, 2)));
        assertEquals(6, CalendarUtils.getMonthViewRow(new CalendarDate(2020, 8, 31)));
        assertEquals(29, CalendarUtils.getMonthDayCount(2024, 2));
        // The months at both ends count: November, December, January and February make 4.
        assertEquals(4, CalendarUtils.getMonthCount(day(2024, 11, 30), day(2025, 2, 1)));
    }

    @Test
    public void weekPagesCountFromTheStartWeekAcrossTheYearEnd() {
        // Wednesday 2024-12-25: its week starts on Sunday 2024-12-22.
        Calendar start = day(2024, 12, 25);
        assertEquals(new CalendarDate(2024, 12, 22), CalendarUtils.getFirstDayOfWeek(start, 1));
        assertEquals(new CalendarDate(2024, 12, 29), CalendarUtils.getFirstDayOfWeek(start, 2));
        // Saturday 28 December is the last day of week 1, and Sunday 5 January begins week 3.
        assertEquals(1, CalendarUtils.getWeekIndex(new CalendarDate(2024, 12, 28), start));
        assertEquals(2, CalendarUtils.getWeekIndex(new CalendarDate(2025, 1, 4), start));
        assertEquals(3, CalendarUtils.getWeekIndex(new CalendarDate(2025, 1, 5), start));
        assertEquals(2, CalendarUtils.getWeekCountBetween(start, day(2025, 1, 4)));
        // This round trip over 60 weeks crosses the year end: each week's first day must map back
        // to its own index.
        for (int week = 1; week <= 60; week++) {
            assertEquals(week, CalendarUtils.getWeekIndex(CalendarUtils.getFirstDayOfWeek(start, week), start));
        }
    }

    @Test
    public void fillLunarSetsLunarTextAndWeekday() {
        // 2024-02-10, a Saturday, is the first day of the first lunar month of 2024.
        CalendarDate newYear = new CalendarDate(2024, 2, 10);
        CurrentDateHolder.fillLunar(newYear);
        // Both sample dates are Saturdays, and both expect 6 from getLunarDay.
        assertEquals(6, newYear.getLunarDay());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(2024, newYear.getLunarYear());
        // On the first day of a lunar month the text is the month's name rather than a day number.
        assertEquals("正月", newYear.getLunarText());

        // 2023-03-22 begins the leap second month; 2024-02-24 is the fifteenth of the first month.
        CalendarDate leap = new CalendarDate(2023, 3, 22);
        CurrentDateHolder.fillLunar(leap);
        assertEquals("闰二月", leap.getLunarText());
        CalendarDate lantern = new CalendarDate(2024, 2, 24);
        CurrentDateHolder.fillLunar(lantern);
        assertEquals("十五", lantern.getLunarText());
        assertEquals(6, lantern.getLunarDay());

        // setCurrentDate changes static state that later fillLunar calls read, so the test fills
        // both dates again after setting it.
        CurrentDateHolder.setCurrentDate(new CalendarDate(2024, 2, 24));
        CurrentDateHolder.fillLunar(lantern);
        assertTrue(lantern.isToday());
        CurrentDateHolder.fillLunar(newYear);
        assertFalse(newYear.isToday());
    }
}
