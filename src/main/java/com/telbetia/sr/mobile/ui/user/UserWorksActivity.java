/*
 * Shows two tabbed pages, the user's recorded works and shared works, in a ViewPager linked to a
 * TabLayout. An INTENT_KEY_TYPE extra of 1 opens the second page; any other value, or no extra,
 * stays on the first. onSkinChanged recolours the tab bar and pager and then reapplies the tab
 * text styles.
 */
package com.telbetia.sr.mobile.ui.user;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.TabTextStyler;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 用户 - 我的作品
 */
public class UserWorksActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private void setupTabs() {
        setToolbarTitle2(null);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        // The order of adding sets the page indices: 0 for recorded works, 1 for shared works. The
        // type check below relies on this order.
        adapter.addTitledFragment(getString(R.string.my_record_work), UserWorksFragment.newInstance());
        adapter.addTitledFragment(getString(R.string.shared_work), DeviceWorksFragment.newInstance());
        viewPager.setAdapter(adapter);

        // Tabs are created from the adapter's titles here, so the text styling runs afterwards.
        tabLayout.setupWithViewPager(viewPager);
        TabTextStyler.applyDefaultStyle(tabLayout);

        int type = getIntent().getIntExtra("INTENT_KEY_TYPE", 0);
        if (type == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_works);
        setupTabs();
        // Called once after setupTabs, because it needs tabLayout and viewPager to be assigned.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.tabBuilder(tabLayout).setFillColor("color_2");
        ViewStyles.viewGroupBuilder(viewPager).setFillColor("color_2");
        TabTextStyler.refreshTabStyles(tabLayout);
    }

}
