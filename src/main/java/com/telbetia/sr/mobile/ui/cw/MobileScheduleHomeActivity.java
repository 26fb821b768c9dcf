/*
 * Sets up a two-tab pager of schedule fragments and chooses the visible tab from the launching
 * intent. onCreate builds the tabs, then selects the tab, then applies the skin colours.
 * onNewIntent repeats only the selection, because a reused instance already has its tabs.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityMobileScheduleHomeBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.TabTextStyler;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Hosts two tabs: the user's own schedules (MineScheduleFragment) and the kinds that can be
 * added (MoreScheduleFragment). "INTENT_KEY_INDEX" picks the tab shown, also when the editor
 * brings this screen back to the top after a save.
 */
public class MobileScheduleHomeActivity extends BaseActivity {

    private ActivityMobileScheduleHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMobileScheduleHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupTabs();
        selectTab(getIntent());
        // Called last so that the tab views created by setupWithViewPager exist when they are
        // coloured.
        onSkinChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the new intent directly, because getIntent still returns the first intent unless
        // setIntent is called.
        selectTab(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.tabBuilder(binding.tabLayout)
                .setTabTextColors("text_color_3", "text_color_2")
                .setFillColor("color_2");
        TabTextStyler.refreshTabStyles(binding.tabLayout);
        ViewStyles.viewGroupBuilder(binding.viewPager).setFillColor("color_2");
    }

    private void setupTabs() {
        setToolbarTitleRes(R.string.schedule);

        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(this.getSupportFragmentManager());
        adapter.addTitledFragment(getString(R.string.schedule), MineScheduleFragment.newInstance());
        adapter.addTitledFragment(getString(R.string.add_smart_schedule), MoreScheduleFragment.newInstance());
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        TabTextStyler.applyStyle(binding.tabLayout, R.dimen.text_size_18, R.dimen.text_size_14);
    }

    private void selectTab(Intent intent) {
        // A missing extra gives tab 0, the user's own schedules.
        int index = intent.getIntExtra("INTENT_KEY_INDEX", 0);
        // Out-of-range values are ignored; with two tabs, an index of 2 or -1 leaves the pager on
        // its current tab.
        if (index >= 0 && index < binding.viewPager.getAdapter().getCount()) {
            binding.viewPager.setCurrentItem(index);
        }
    }
}
