/*
 * Wraps a horizontal theme picker as one row of an outer RecyclerView: the constructor finds the
 * inner list, makes it horizontal, adds spacing with edge gaps on both ends and attaches an empty
 * WishScheduleThemeAdapter. Callers fill it through themeList's adapter, and skinning sets the row
 * background.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class WishScheduleThemeViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Layout that callers inflate for this holder.
     */
    public static final int LAYOUT_ID = R.layout.item_wish_schedule_theme_list;

    /**
     * Package-visible so callers can get the WishScheduleThemeAdapter from it.
     */
    RecyclerView themeList;

    public WishScheduleThemeViewHolder(View itemView) {
        super(itemView);
        themeList = itemView.findViewById(R.id.rv_themes);
        themeList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // Gap of size_10 between items and before the first and after the last, coloured
        // color_bg_1.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.Builder(itemView.getContext())
                .setAllSizesRes(R.dimen.size_10)
                .showFirst()
                .showLast()
                .setColorName("color_bg_1")
                .setOrientation(RecyclerView.HORIZONTAL)
                .build();
        themeList.addItemDecoration(decoration);
        // Each holder starts with its own empty adapter; theme data arrives later through
        // setThemes.
        themeList.setAdapter(new WishScheduleThemeAdapter());
    }

    @Override
    protected void applySkin(Context context) {
        SkinUtils.applyBackgroundColor(itemView, "color_cell_1");
    }
}
