package com.telbetia.sr.mobile.controller.device;

/**
 * A span of hours of the day, start to end.
 */
public class TimeRange {
    /**
     * Nothing here keeps the hours within a day or the start before the end.
     */
    private int startHour;
    private int endHour;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }
}
