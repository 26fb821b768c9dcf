/*
 * Hosts one DiscoveryFragment in its container and reapplies the fragment's status-bar style each
 * time the activity resumes.
 */
package com.telbetia.sr.mobile.ui.home;

import android.os.Bundle;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;

public class DiscoveryActivity extends TransparentStatusActivity {
    public DiscoveryFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
     // commitNow attaches the fragment synchronously, so the field is set before onResume uses it.
     getSupportFragmentManager().beginTransaction().replace(R.id
               .container, fragment = DiscoveryFragment.newInstance
            ()).commitNow();
        onSkinChanged();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (fragment == null) {
            return;
        }

        fragment.applyStatusBarStyle();
    }
}
