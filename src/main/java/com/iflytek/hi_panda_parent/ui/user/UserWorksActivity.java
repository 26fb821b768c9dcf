/*
 * Shows a two-tab screen whose first page lists the user's recorded works and whose second lists
 * shared works. The pages come from a DefaultFragmentPagerAdapter, and one tab with a custom text
 * view is built per page in adapter order, so tab index and page index match. Swiping the pager
 * moves the tab selection through TabLayoutOnPageChangeListener. updateTabStyles enlarges and
 * bolds the selected tab's title and dims the others.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class UserWorksActivity extends BaseActivity {
    private TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_works);
        this.initView();
        this.refreshStyle();
    }

    private void initView() {
        this.setToolbarTitle2((String)null);
        this.tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter pagerAdapter = new DefaultFragmentPagerAdapter(this.getSupportFragmentManager());
        pagerAdapter.addPage(this.getString(R.string.my_record_work), UserWorksFragment.newInstance());
        pagerAdapter.addPage(this.getString(R.string.shared_work), DeviceWorksFragment.newInstance());
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

        // The loop bound comes from the adapter, so adding a page to the adapter also adds its
        // tab.
        for(int tab = 0; tab < pagerAdapter.getCount(); ++tab) {
            TabLayout.Tab t = this.tabLayout.newTab();
            // Passing false for attachToRoot leaves the view detached, so setCustomView can place
            // it inside the tab.
            View itemView = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, this.tabLayout, false);
            TextView titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            titleText.setText(pagerAdapter.getPageTitle(tab));
            t.setCustomView(itemView);
            this.tabLayout.addTab(t);
        }

        this.tabLayout.addOnTabSelectedListener(new WorksTabSelectedListener(this));
        // Type 1 opens the shared works page
        int tab1 = this.getIntent().getIntExtra("INTENT_KEY_TYPE", 0);
        // With the default of 0 the pager stays on the first page. The page-change listener is
        // registered above, so jumping to page 1 also selects the matching tab.
        if (tab1 == 1) {
            this.viewPager.setCurrentItem(1);
        }

    }

    final void updateTabStyles() {
        for(int i = 0; i < this.tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.tv_item_title);
                // Comparing against the selected position on every pass means a single call
                // restyles all tabs after any selection change.
                if (i == this.tabLayout.getSelectedTabPosition()) {
                    SkinUtils.skin(titleText).setTextColor("text_color_3");
                    // Unit 0 is pixels, which matches getDimensionPixelSize, so the dimension is
                    // not scaled a second time.
                    titleText.setTextSize(0, (float) this.getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    titleText.getPaint().setFakeBoldText(true);
                } else {
                    SkinUtils.skin(titleText).setTextColor("text_color_5");
                    titleText.setTextSize(0, (float) this.getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    titleText.getPaint().setFakeBoldText(false);
                }
            }
        }

    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.skin(this.tabLayout).setBackgroundColor("color_2");
        SkinUtils.skin(this.viewPager).setBackgroundColor("color_2");
        // Called from refreshStyle, so a skin change also recolours the tab titles, not only the
        // backgrounds.
        this.updateTabStyles();
    }
}
