/*
 * Hosts the schedule guide screen: sets the toolbar title, places MoreScheduleFragment in the
 * container, then applies the skin.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityMobileScheduleGuideBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

public class MobileScheduleGuideActivity extends BaseActivity {

    private void addGuideFragment() {
        setToolbarTitle2(getString(R.string.add_smart_schedule));
        // commitNow attaches the fragment synchronously, so it is in place before onSkinChanged
        // runs in onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MoreScheduleFragment.newInstance())
                .commitNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMobileScheduleGuideBinding binding = ActivityMobileScheduleGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        addGuideFragment();

        onSkinChanged();
    }
}
