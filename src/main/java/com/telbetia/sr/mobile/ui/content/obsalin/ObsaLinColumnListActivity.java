/*
 * Hosts a single column list page for the column id in the intent and finishes at once when that
 * id is empty. The show column and show mode extras default to 1. commitNow attaches the fragment
 * at once, before onSkinChanged runs.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.os.Bundle;
import android.text.TextUtils;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

public class ObsaLinColumnListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_column_list);

        String columnId = getIntent().getStringExtra("column_id");
        String columnTitle = getIntent().getStringExtra("column_title");
        int showColumn = getIntent().getIntExtra("column_show_column", 1);
        int showMode = getIntent().getIntExtra("column_show_mode", 1);

        if (TextUtils.isEmpty(columnId)) {
            finish();
            return;
        }

        setToolbarTitle2(columnTitle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ObsaLinColumnListFragment.newInstance(columnId, showColumn, showMode, false))
                .commitNow();
        onSkinChanged();
    }
}
