/*
 * Hosts a horizontal, scrolling row of wish schedule themes inside another list. The constructor
 * sets up the row with its own WishScheduleThemeAdapter and a decoration that puts a 10dp gap
 * before the first item, between items and after the last. On a skin change only the cell
 * background is restyled.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class WishScheduleThemeViewHolder extends RecyclerViewSkinViewHolder {
    /**
     * Layout that the creator of this holder inflates; it must contain the rv_themes RecyclerView
     * that the constructor looks up.
     */
    public static final int LAYOUT_ID = R.layout.item_wish_schedule_theme_list;

    RecyclerView themeList;

    public WishScheduleThemeViewHolder(View itemView) {
        super(itemView);

        themeList = itemView.findViewById(R.id.rv_themes);
        themeList.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
            LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewListDecoration decoration =
            new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext())
            .setAllSizesRes(R.dimen.size_10)
            .drawBeforeFirst()
            .drawAfterLast()
            .setColorKey("color_bg_1")
            .setInsetRes(R.dimen.size_0)
            .build();
        themeList.addItemDecoration(decoration);
        // Each holder gets a fresh, empty adapter; themes are supplied later through themeList's
        // adapter.
        themeList.setAdapter(new WishScheduleThemeAdapter());
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setSimpleBackground(itemView, "color_cell_1");
    }

}
