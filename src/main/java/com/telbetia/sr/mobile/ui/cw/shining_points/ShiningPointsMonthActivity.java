/*
 * Shows the records of one month for one child, passed in as a year-month key under
 * "INTENT_KEY_STRING" and a child parcelable. readIntentExtras starts a requestBrightSpots load
 * for that key before setupList creates the adapter and sets the title from the key. The callback
 * puts the returned list into the adapter as-is, and failures show an error dialog.
 */
package com.telbetia.sr.mobile.ui.cw.shining_points;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.DialogFeedback;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.databinding.ActivityShiningPointsMonthBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ShiningPointsMonthActivity extends BaseActivity {

    ActivityShiningPointsMonthBinding binding;

    private UserProfile2 child;
    private String yearMonth;

    private ShiningPointsAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShiningPointsMonthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readIntentExtras();
        setupList();
        onSkinChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.unregisterPlayerReceiver();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.registerPlayerReceiver();
        }
    }

    private void readIntentExtras() {
        yearMonth = getIntent().getStringExtra("INTENT_KEY_STRING");
        child = getIntent().getParcelableExtra("INTENT_KEY_CW_SUB_USER_INFO");
        // finish() only schedules the activity to close and onCreate carries on, so loadRecords
        // checks child again itself.
        if (TextUtils.isEmpty(yearMonth) || child == null) {
            finish();
        }
        loadRecords();
    }

    private void setupList() {
        String title = getString(R.string.discover_shining_points);
        // A key like "<year>-7" splits into two numeric parts that fill the x_year_x_month title;
        // any other shape keeps the generic title.
        String[] parts = yearMonth.split("-");
        if (parts.length == 2) {
            title = getString(R.string.x_year_x_month, Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
        }
        setToolbarTitle2(title);
        binding.contentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShiningPointsAdapter(this);
        binding.contentList.setAdapter(adapter);
    }

    private void loadRecords() {
        if (child == null) return;

        AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.state == OurRequest.ResRequestState.Success) {
                        ArrayList<DialogFeedback> list = (ArrayList<DialogFeedback>) request.extras.get("RESP_MAP_KEY_LIST");
                        // The records are copied into an Object list for setItems; unlike the list
                        // screen, no placeholder item is added.
                        ArrayList<Object> displayItems = new ArrayList<>(list);
                        if (adapter != null) {
                            adapter.setItems(displayItems);
                        }
                    } else {
                        DialogUtil.showErrorDialog(ShiningPointsMonthActivity.this, request.retryCount, (String) request.extras.get("RESP_MAP_KEY_ERROR_MSG"));
                    }
                }
            }
        });

        AppManager.getInstance().getCwController().requestBrightSpots(request, child.getSubUserId(), yearMonth);
    }
}
