/*
 * Restyles a TabLayout so that the selected tab's title uses one colour name and text size and
 * every other tab's title uses a second pair. setupTabs first swaps each existing tab for a new
 * one whose custom view is an inflated title layout. It then registers a selection listener and
 * saves the colour names and size resources as a tag on the TabLayout. refreshTabStyles reads that
 * tag back and restyles all tabs in one pass. Because TabScaleParams is private, only setupTabs
 * can create the tag, so refreshTabStyles does nothing on a TabLayout that setupTabs has not
 * prepared.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class TabTextStyler {
    /**
     * Uses text_color_3 at text_size_18 for the selected title and text_color_5 at text_size_14
     * for the rest.
     */
    public static void applyDefaultStyle(@NonNull TabLayout tabLayout) {
        setupTabs(tabLayout,
                "text_color_3", R.dimen.text_size_18,
                "text_color_5", R.dimen.text_size_14);
    }

    /**
     * Keeps the default colour names and changes only the two text sizes.
     */
    public static void applyStyle(@NonNull TabLayout tabLayout,
                                  @DimenRes int selectedTextSizeDimen,
                                  @DimenRes int unselectedTextSizeDimen) {
        setupTabs(tabLayout,
                "text_color_3", selectedTextSizeDimen,
                "text_color_5", unselectedTextSizeDimen);
    }

    /**
     * Expects the tabs and their texts to exist already, since only tabs present at this call are
     * converted. Each call adds one more selection listener. This method applies no colours or
     * sizes itself, so the first styling happens on the next selection or on an explicit
     * refreshTabStyles call.
     */
    public static void setupTabs(@NonNull TabLayout tabLayout,
                                 String selectTextColorKey,
                                 @DimenRes int selectTextSizeDimen,
                                 String unselectTextColorKey,
                                 @DimenRes int unselectTextSizeDimen) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            // Inflates a fresh title view for each tab. Passing the TabLayout with attachToRoot
            // false supplies layout params, while the Tab keeps ownership of attaching the view.
            View tabItem = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.tab_item_simple_text, tabLayout, false);
            TextView titleTv = tabItem.findViewById(R.id.tv_item_title);
            TabLayout.Tab oldTab = tabLayout.getTabAt(i);
            // If getTabAt returns null, that index is skipped and the view inflated for it is
            // discarded.
            if (oldTab != null) {
                titleTv.setText(oldTab.getText());
                newTab.setCustomView(tabItem);

                // Reinserting at the same index keeps the tab order, and the tab count stays the
                // same, so i stays valid. Only the text is carried over from the old tab.
                tabLayout.removeTabAt(i);
                tabLayout.addTab(newTab, i);
            }
        }

        // Only selection triggers a restyle. The pass compares every tab with
        // getSelectedTabPosition, so the previously selected tab is reset in the same pass, and
        // the unselected and reselected callbacks can stay empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshTabStyles(tabLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TabScaleParams tabScaleParams = new TabScaleParams(selectTextColorKey,
                selectTextSizeDimen,
                unselectTextColorKey,
                unselectTextSizeDimen);
        // Storing the parameters on the view lets the static refreshTabStyles find the settings
        // for each TabLayout without any static fields.
        tabLayout.setTag(R.id.tab_layout_scale_params, tabScaleParams);
    }

    public static void refreshTabStyles(@NonNull TabLayout tabLayout) {
        // A missing tag gives null, which fails instanceof, so a TabLayout that setupTabs has not
        // prepared is left unchanged.
        Object t = tabLayout.getTag(R.id.tab_layout_scale_params);
        if (t instanceof TabScaleParams) {
            updateTabTextStyles(tabLayout, (TabScaleParams) t);
        }
    }

    private static void updateTabTextStyles(@NonNull TabLayout tabLayout, TabScaleParams t) {
        Resources resources = tabLayout.getContext().getResources();
        // Sizes are resolved to whole pixels once per refresh. getDimensionPixelSize rounds, so a
        // 14.5px dimension becomes 15.
        int selectTextSizePixel = resources.getDimensionPixelSize(t.selectedTextSize);
        int unselectTextSizePixel = resources.getDimensionPixelSize(t.unselectedTextSize);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Tabs without a custom view, or without tv_item_title in it, are skipped, for example
            // tabs added after setupTabs.
            if (tab != null && tab.getCustomView() != null) {
                View customView = tab.getCustomView();
                TextView titleTv = customView.findViewById(R.id.tv_item_title);
                if (titleTv != null) {
                    if (i == tabLayout.getSelectedTabPosition()) {
                        ViewStyles.textBuilder(titleTv).setTextColorByName(t.selectedColor);
                        // The size is already in pixels, so COMPLEX_UNIT_PX stops TextView from
                        // scaling it again by density.
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSizePixel);
                        // Fake bold goes on the Paint without changing the typeface. The else
                        // branch must clear it because the same views are restyled on every
                        // selection.
                        titleTv.getPaint().setFakeBoldText(true);
                    } else {
                        ViewStyles.textBuilder(titleTv).setTextColorByName(t.unselectedColor);
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectTextSizePixel);
                        titleTv.getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }

    private static final class TabScaleParams {
        private String selectedColor;
        @DimenRes
        private int selectedTextSize;
        private String unselectedColor;
        @DimenRes
        private int unselectedTextSize;

        public TabScaleParams(String selectedColor,
                              int selectedTextSize,
                              String unselectedColor,
                              int unselectedTextSize) {
            this.selectedColor = selectedColor;
            this.selectedTextSize = selectedTextSize;
            this.unselectedColor = unselectedColor;
            this.unselectedTextSize = unselectedTextSize;
        }
    }
}
