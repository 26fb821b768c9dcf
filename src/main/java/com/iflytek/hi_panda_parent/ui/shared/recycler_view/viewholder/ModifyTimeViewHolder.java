/*
 * Time picker row with two cyclic wheels showing five items each: hours over a settable range, 0
 * to 23 by default, and minutes fixed at 0 to 59. The wheel adapters, with their text color and
 * size, are built inside applySkin, so a range from setRange only reaches the hour wheel the next
 * time applySkin runs through updateSkin.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelView;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelAdapter.NumericWheelAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class ModifyTimeViewHolder extends RecyclerViewSkinViewHolder
{
    public static final int ITEM_LAYOUT = R.layout.item_modify_time;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    private int minValue = 0;
    /**
     * minValue and maxValue are read only in applySkin, when the hour adapter is built.
     */
    private int maxValue = 23;
    //字体属性
    protected int textSize;
    protected int textColor;

    public ModifyTimeViewHolder(View root)
    {
        super(root);
        hourWheel = root.findViewById(R.id.wv_hour);
        minuteWheel = root.findViewById(R.id.wv_minute);
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(true);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
    }

    /**
     * Stores the bounds without touching the wheel; call it before the first updateSkin, or the
     * hour wheel keeps its earlier range until the skin changes. For example, setRange(1, 12)
     * followed by updateSkin builds the hour adapter over 1 to 12.
     */
    public void setRange(int min, int max)
    {
        minValue = min;
        maxValue = max;
    }

    public int getMinValue()
    {
        return minValue;
    }

    @Override
    protected void applySkin(Context context)
    {
        SkinUtils.setTextColor((TextView) itemView.findViewById(R.id.tv_hour), "text_color_2");
        SkinUtils.setTextColor((TextView) itemView.findViewById(R.id.tv_minute), "text_color_2");
        // textColor and textSize are recomputed on each skin change: ordinary items use
        // text_color_5 at text_size_16, and the selected item below uses text_color_2 at
        // text_size_18.
        textColor = AppContext.getInstance().getSkinManager().getColor("text_color_5");
        textSize = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        hourWheel.setViewAdapter(new NumericWheelAdapter(context, minValue, maxValue, textColor, textSize));
        minuteWheel.setViewAdapter(new NumericWheelAdapter(context, 0, 59, textColor, textSize));

        int selectorTextColor = AppContext.getInstance().getSkinManager().getColor("text_color_2");
        int selectorTextSize = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.text_size_18);
        hourWheel.setSelectionStyle(-1, selectorTextColor, selectorTextSize);
        minuteWheel.setSelectionStyle(-1, selectorTextColor, selectorTextSize);

        // Asks both wheels to redraw so the new adapters and selection style show at once.
        hourWheel.invalidate();
        minuteWheel.invalidate();
    }
}
