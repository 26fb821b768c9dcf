package com.telbetia.sr.mobile.ui.view.WheelView.Adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> extends ArrayWheelAdapter2 {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items, int textColor, int textSize) {
        super(context, textColor, textSize);
        this.items = items;
    }

    /** Rows inflated from itemResource, the text going into the TextView itemTextResource. */
    public ArrayWheelAdapter(Context context, T[] items, int textColor, int textSize, int itemResource, int itemTextResource) {
        super(context, textColor, textSize, itemResource, itemTextResource);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // items must not be null. Its length is the fixed item count.
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null, as ArrayWheelAdapter2.getItemText requires.
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // CharSequence items are kept as they are, so styled text keeps its spans. String.valueOf
        // shows a null item as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
