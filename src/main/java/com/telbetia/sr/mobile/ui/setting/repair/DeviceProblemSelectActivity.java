/*
 * Lets the user pick a repair problem from two tabbed lists and returns the choice as a big-range
 * and small-range pair. initSelection reads the previous pair from the intent, works out which tab
 * and which row to preselect, and builds the pager. The list fragments call onStringSelected,
 * which reads the selected tab to decide the big range and finishes with RESULT_OK. The result
 * uses the same extra keys the intent was read from, so a caller can pass a result straight back
 * in.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.modify.StringListFragment;
import com.telbetia.sr.mobile.utility.ViewStyles;

import app.constants2.AppConstants2;

public class DeviceProblemSelectActivity extends BaseActivity implements StringListFragment.StringSelectListener {
    /**
     * These indexes must match the order in which fragments are added to the pager, because both
     * setCurrentItem and getSelectedTabPosition depend on that order.
     */
    private static final int INDEX_HARDWARE = 0;
    private static final int INDEX_SOFTWARE = 1;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_problem_select);
        initSelection();
        onSkinChanged();
    }

    private void initSelection() {
        String bigProblemType = getIntent().getStringExtra("problem_type_big_range");
        String smallProblemType = getIntent().getStringExtra("problem_type_small_range");

        int defSelected;
        int defIndex = -1;
        // Only the exact software big-range string picks the software tab; any other value, null
        // included, falls back to hardware. defIndex stays -1 when the small range is null or is
        // not in the chosen label array. For example, the software string with
        // softwareFaultLabels[2] gives tab 1, row 2.
        if ("\u8f6f\u4ef6\u95ee\u9898".equals(bigProblemType)) {
            defSelected = INDEX_SOFTWARE;
            for (int i = 0; i < AppConstants2.softwareFaultLabels.length; i++) {
                if (AppConstants2.softwareFaultLabels[i].equals(smallProblemType)) {
                    defIndex = i;
                    break;
                }
            }
        } else {
            defSelected = INDEX_HARDWARE;
            for (int i = 0; i < AppConstants2.hardwareFaultLabels.length; i++) {
                if (AppConstants2.hardwareFaultLabels[i].equals(smallProblemType)) {
                    defIndex = i;
                    break;
                }
            }
        }

        setToolbarTitleRes(R.string.problem_type);
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        DefaultFragmentPagerAdapter pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        // Only the fragment on the preselected tab receives defIndex. The other gets -1, so no row
        // in it is shown as chosen.
        pagerAdapter.addTitledFragment(getString(R.string.hardware_problem), StringListFragment.newInstance(AppConstants2.hardwareFaultLabels, defSelected == INDEX_HARDWARE ? defIndex : -1));
        pagerAdapter.addTitledFragment(getString(R.string.software_problem), StringListFragment.newInstance(AppConstants2.softwareFaultLabels, defSelected == INDEX_SOFTWARE ? defIndex : -1));
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(defSelected);
    }

    @Override
    public void onStringSelected(String label) {
        String bigProblemType;
        // The big range follows the tab that is selected now, not the fragment that raised the
        // callback.
        if (tabLayout.getSelectedTabPosition() == INDEX_HARDWARE) {
            bigProblemType = "\u786c\u4ef6\u95ee\u9898";
        } else {
            bigProblemType = "\u8f6f\u4ef6\u95ee\u9898";
        }

        Intent intent = new Intent();
        intent.putExtra("problem_type_big_range", bigProblemType);
        intent.putExtra("problem_type_small_range", label);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.tabBuilder(tabLayout)
                .setFillColor("color_cell_1")
                .setTabTextColors("text_color_section_2", "text_color_section_1")
                .setIndicatorColor("color_line_3");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
    }
}
