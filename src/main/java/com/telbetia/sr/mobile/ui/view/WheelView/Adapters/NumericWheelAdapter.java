package com.telbetia.sr.mobile.ui.view.WheelView.Adapters;

import android.content.Context;

/**
 * Wheel adapter for the whole numbers from min to max, both included.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter2 {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, int textColor, int textSize) {
        this(context, minValue, maxValue, textColor, textSize, null);
    }

    /**
     * @param format a String.format pattern for the number (e.g. "%02d"), or null for the plain
     *               number
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int textColor, int textSize, String format) {
        super(context, textColor, textSize);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 0 to 59 is 60 items. A max below min gives 0 or fewer items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With "%02d" and min 1, index 5 shows "06". String.format uses the default locale, so its
        // digits can differ from those of Integer.toString.
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
