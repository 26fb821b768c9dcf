/*
 * Shows the smart reminder list as two tabs. Each tab is a SmartReminderCategoryFragment given one
 * group of schedule configs from the device controller: plan schedules on the first tab and health
 * schedules on the second. onCreate inflates the binding, builds the pager and tabs, and then
 * applies the skin once. onSkinChanged is also the hook for later skin changes, where it restyles
 * the tab colors and the pager background.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivitySmartReminderListBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.TabTextStyler;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class SmartReminderListActivity extends BaseActivity {

    private ActivitySmartReminderListBinding binding;

    /**
     * Callback type with a single onRefresh method; nothing in this class implements or calls it.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySmartReminderListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupTabs();
        // Runs after setupTabs so the tabs already exist when refreshTabStyles restyles them.
        onSkinChanged();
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

    /**
     * Setup ViewPager + TabLayout
     */
    private void setupTabs() {
        setToolbarTitleRes(R.string.new_smart_schedule);

        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(this.getSupportFragmentManager());
        adapter.addTitledFragment(getString(R.string.work_rest_schedule), SmartReminderCategoryFragment.newInstance(AppManager.getInstance().getDeviceController().getScheduleConfigs().getPlanSchedules()));
        adapter.addTitledFragment(getString(R.string.health_manager), SmartReminderCategoryFragment.newInstance(AppManager.getInstance().getDeviceController().getScheduleConfigs().getHealthSchedules()));
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Applied after setupWithViewPager, which is what creates the tabs being styled.
        TabTextStyler.applyStyle(binding.tabLayout, R.dimen.text_size_18, R.dimen.text_size_14);
    }
}
