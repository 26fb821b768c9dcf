/*
 * Shows two tabbed lists of problem labels, hardware first and software second, and returns the
 * user's pick to the caller. initView reads the previous big range and small range from the
 * launching intent, works out which tab and row to preselect, and builds the pager.
 * onSmallRangeSelected is called back by a StringListFragment; it rebuilds the big-range string
 * from the current tab and finishes with RESULT_OK, putting both values under the same extra keys
 * the screen was started with. onCreate must set the layout before initView runs, and refreshStyle
 * runs after initView because it styles tabLayout.
 */
package com.iflytek.hi_panda_parent.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.errors.AppConstants;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.modify.StringListFragment;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class DeviceProblemSelectActivity extends BaseActivity implements StringListFragment.OnSelectListener {
    private TabLayout tabLayout;

    private void initView() {
        String bigRange = getIntent().getStringExtra("problem_type_big_range");
        String smallRange = getIntent().getStringExtra("problem_type_small_range");
        // -1 when the given small range is not in the list
        int bigRangeIndex = -1;
        // Selects both the pager page to open and the list that bigRangeIndex refers to: 0 for
        // hardware, 1 for software. Any big range other than the software literal, including null,
        // falls to 0.
        int bigRangeSec = 0;
        // The literal comes first, so a null extra gives false instead of throwing.
        boolean isSoftwareProblem = "\u8f6f\u4ef6\u95ee\u9898".equals(bigRange);
        if (isSoftwareProblem) {
            bigRangeSec = 1;
            for (int i = 0; i < AppConstants.softwareProblems.length; i++) {
                // equals is called on the array element, so a null smallRange never matches and
                // leaves the index at -1.
                if (AppConstants.softwareProblems[i].equals(smallRange)) {
                    bigRangeIndex = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < AppConstants.hardwareProblems.length; i++) {
                if (AppConstants.hardwareProblems[i].equals(smallRange)) {
                    bigRangeIndex = i;
                    break;
                }
            }
        }

        setToolbarTitleRes(R.string.problem_type);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        // Only the list for the matching tab gets bigRangeIndex and the other gets -1. For
        // example, a software big range whose small range sits at index 3 gives hardware -1 and
        // software 3.
        adapter.addPage(getString(R.string.hardware_problem),
                StringListFragment.newInstance(AppConstants.hardwareProblems,
                        bigRangeSec == 0 ? bigRangeIndex : -1));
        adapter.addPage(getString(R.string.software_problem),
                StringListFragment.newInstance(AppConstants.softwareProblems,
                        bigRangeSec == 1 ? bigRangeIndex : -1));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so the tab strip follows the pager to the preselected
        // page.
        viewPager.setCurrentItem(bigRangeSec);
    }

    @Override
    public void onSmallRangeSelected(String string) {
        // The selected tab decides the big range, not the fragment that fired. Position 0 maps to
        // the hardware literal and anything else to the same literal initView tests for software,
        // so a result passed back in reopens the same tab.
        String bigRange = tabLayout.getSelectedTabPosition() == 0 ?
                "\u786c\u4ef6\u95ee\u9898" : "\u8f6f\u4ef6\u95ee\u9898";
        String smallRange = string;
        Intent intent = new Intent();
        intent.putExtra("problem_type_big_range", bigRange);
        intent.putExtra("problem_type_small_range", smallRange);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_problem_select);

        initView();
        // Must follow initView because refreshStyle uses tabLayout, which initView assigns.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setTabLayoutStyle(tabLayout,
                "color_cell_1",
                "text_size_section_1",
                "text_color_section_2",
                "text_color_section_1",
                "color_line_3");

        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider),
                "color_line_1");
    }
}
