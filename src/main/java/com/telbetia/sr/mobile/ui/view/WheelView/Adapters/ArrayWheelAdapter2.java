package com.telbetia.sr.mobile.ui.view.WheelView.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: gives the text of each item and builds the row view that shows it,
 * either a plain centred TextView or a row inflated from an item layout.
 */
public abstract class ArrayWheelAdapter2 {

    protected final Context context;
    protected final int textColor;
    /** Text size in pixels. */
    protected final int textSize;
    private final int itemResource;
    private final int itemTextResource;

    protected ArrayWheelAdapter2(Context context, int textColor, int textSize) {
        this(context, textColor, textSize, 0, 0);
    }

    /**
     * @param itemResource     layout of a row, or 0 for a plain TextView
     * @param itemTextResource id of the TextView inside that layout, or 0 when the row itself is
     *                         the TextView
     */
    protected ArrayWheelAdapter2(Context context, int textColor, int textSize, int itemResource, int itemTextResource) {
        this.context = context;
        this.textColor = textColor;
        this.textSize = textSize;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    /** The text of the item, or null when the index is outside the items. */
    public abstract CharSequence getItemText(int index);

    /** Returns the row view for the item, reusing convertView when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A row outside the items is null, and the caller must expect that.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused convertView must come from this adapter, or getTextView may not find the text
        // and the row keeps its old content.
        View view = convertView != null ? convertView : createItemView(parent);
        TextView textView = getTextView(view);
        // Null when the layout lacks itemTextResource, or when a plain row is not a TextView. The
        // view is then returned untouched.
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextColor(textColor);
            // PX because textSize is already in pixels; the default unit, sp, would scale it a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return view;
    }

    /** The TextView of a row built by this adapter. */
    public TextView getTextView(View itemView) {
        if (itemTextResource != 0) {
            return itemView.findViewById(itemTextResource);
        }
        // With no text id, the row itself must be the TextView.
        return itemView instanceof TextView ? (TextView) itemView : null;
    }

    private View createItemView(ViewGroup parent) {
        if (itemResource != 0) {
            // attachToRoot false: parent only supplies the LayoutParams, and whoever takes the row
            // adds it.
            return LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = new TextView(context);
        // A row that is not attached still needs LayoutParams: setText on a laid-out TextView reads them.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // Not setSingleLine: it lays the text out on a very wide line, centred far off the row.
        textView.setMaxLines(1);
        // 8 dp, rounded down: density 2.75 gives 22 pixels above and below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
