/*
 * Lets the user pick a time of day on two cyclic wheels, hours and minutes, in a row the caller
 * inflates from item_modify_time. The constructor sets the wheels' visible count and cycling once.
 * Each skin change rebuilds the number adapters and text styles from skin colors and dimension
 * resources. The hour range comes from minHour and maxHour, which setHourRange updates between
 * skin changes.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class ModifyTimeViewHolder extends RecyclerViewSkinViewHolder {
    public static final int layoutItemModifyTime = R.layout.item_modify_time;

    /**
     * Hour wheel bounds, 0 to 23 by default. They are read only when onSkinChanged builds the hour
     * adapter.
     */
    private int minHour = 0;
    private int maxHour = 23;

    public WheelView hourWheel;
    public WheelView minuteWheel;
    protected int textColor;
    protected int textSize;

    public ModifyTimeViewHolder(View itemView) {
        super(itemView);

        hourWheel = itemView.findViewById(R.id.wv_hour);
        minuteWheel = itemView.findViewById(R.id.wv_minute);

        // Five rows show at once and scrolling wraps, so with the default range the hour wheel
        // goes on from 23 to 0.
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(true);

        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
    }

    @Override
    protected void onSkinChanged(Context context) {

        ViewStyles.setTextColorStyle((TextView) itemView.findViewById(R.id.tv_hour), "text_color_2");
        ViewStyles.setTextColorStyle((TextView) itemView.findViewById(R.id.tv_minute), "text_color_2");

        // Color and size are read before the adapters are built because both adapters take them as
        // constructor arguments; the size comes from AppManager's context, not the passed one.
        textColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        textSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);

        // The adapters are recreated rather than restyled, which is how a range from setHourRange
        // takes effect. For example, setHourRange(8, 20) gives an hour wheel from 8 through 20,
        // thirteen values.
        hourWheel.setViewAdapter(new NumericWheelAdapter(context, minHour, maxHour, textColor, textSize));
        minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, textColor, textSize));

        int selectorTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int selectorTextSize = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);

        // The selector style differs from the adapter style: text_color_2 at text_size_18 instead
        // of text_color_5 at text_size_16.
        hourWheel.setItemTextStyle(-1, selectorTextColor, selectorTextSize);
        minuteWheel.setItemTextStyle(-1, selectorTextColor, selectorTextSize);

        // Redraws both wheels so the new adapters and styles show at once.
        hourWheel.invalidate();
        minuteWheel.invalidate();
    }

    public int getMinHour() {
        return minHour;
    }

    /**
     * Only stores the bounds. The wheel picks them up at the next onSkinChanged, and updateSkin
     * skips that call while the skin name is unchanged.
     */
    public void setHourRange(int minHour, int maxHour) {
        this.minHour = minHour;
        this.maxHour = maxHour;
    }
}
