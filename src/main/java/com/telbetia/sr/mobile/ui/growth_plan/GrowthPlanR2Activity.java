/*
 * Hosts GrowthPlanR2Fragment in the container view, under a toolbar titled with the growth plan
 * string. The toolbar's right icon opens GrowthPlanSettingsActivity.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityGrowthPlanR2Binding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.GrowthPlanR2Fragment;

/**
 * Growth plan screen opened from the device home: hosts GrowthPlanR2Fragment, which hides its own
 * toolbar inside this activity, above the simple player bar.
 */
public class GrowthPlanR2Activity extends BaseActivity {

    private ActivityGrowthPlanR2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthPlanR2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.growth_plan));
        setToolbarRightIcon(v -> startActivity(new Intent(v.getContext(), GrowthPlanSettingsActivity.class)),
                "ic_topbar_setting_heavy", R.dimen.size_24, R.dimen.size_24);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GrowthPlanR2Fragment.newInstance())
                    .commit();
        }
    }
}
