/*
 * Gives the wheel its item count and each item's text from a List, and leaves building the row
 * views to the base adapter.
 */
package com.telbetia.sr.mobile.ui.view.WheelView.Adapters;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list; each item shows as its toString().
 */
public class ListWheelAdapter<T> extends ArrayWheelAdapter2 {

    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items, int textColor, int textSize) {
        super(context, textColor, textSize);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        T item = items.get(index);
        // A CharSequence item is returned unchanged, keeping any styling spans; any other item
        // goes through String.valueOf, so a null item shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
