/*
 * Shows an air cleaner's remaining filter life as a percent and lets the user reset the filter
 * with a button or reload the device state with a pull-to-refresh. onCreate builds the views,
 * applies the skin, registers a local broadcast receiver and draws the current percent. Both user
 * actions build a BaseApiRequest bound to this activity, whose PendingTask shows loading while the
 * state is Getting and, once finished, hides it, stops the swipe spinner and shows a hint dialog
 * for a nonzero retryCount. The request is then handed to the device controller. The percent is
 * re-read from the controller's device state on create and on each BROADCAST_ACTION_DEVICE_STATE
 * broadcast, and the receiver is removed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.device.air_cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class DeviceAirCleanRefreshFilterActivity extends BaseActivity {
    private ImageView backButton3;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DeviceAirCleanFilterRestView filterRestView;
    private TextView restLabel;
    private TextView descriptionText;
    private Button refreshButton;

    /**
     * Each BROADCAST_ACTION_DEVICE_STATE broadcast re-reads the filter percent, so the gauge
     * follows whatever device state the controller now holds.
     */
    private BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceAirCleanRefreshFilterActivity.this.updateFilterPercent();
        }
    };

    /**
     * Must pair with registerSkinReceiver; it runs in onDestroy so the receiver does not outlive
     * the activity.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.deviceStateReceiver);
    }

    private void initViews() {
        this.titleView = this.findViewById(R.id.tv_toolbar_title);
        this.titleView.setText(R.string.filter_state);

        this.backButton3 = this.findViewById(R.id.iv_toolbar_back);
        this.backButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAirCleanRefreshFilterActivity.this.onBackPressed();
            }
        });

        this.filterRestView = this.findViewById(R.id.arv_item_filter_rest);
        this.restLabel = this.findViewById(R.id.tv_filter_rest);
        this.restLabel.setText(R.string.filter_rest);

        this.descriptionText = this.findViewById(R.id.tv_description);
        this.descriptionText.setText(R.string.refresh_filter_description);

        this.refreshButton = this.findViewById(R.id.btn_refresh_filter);
        this.refreshButton.setText(R.string.refresh_filter);
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAirCleanRefreshFilterActivity.this.requestRefresh();
            }
        });

        this.swipeRefreshLayout = this.findViewById(R.id.srl_weather);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DeviceAirCleanRefreshFilterActivity.this.onSwipeRefresh();
            }
        });
    }

    /**
     * Reads the percent from the controller's current device state, not from a request result,
     * then reapplies the theme so the gauge is drawn with the current skin.
     */
    private void updateFilterPercent() {
        this.filterRestView.setPercent(AppManager.getInstance().getDeviceController().getDeviceState().getFilterInfo().getPercent());
        this.filterRestView.applyTheme();
    }

    /**
     * Asks the device controller to reset the filter. The callback only handles loading, the
     * spinner and errors; the shown percent changes only through updateFilterPercent.
     */
    private void requestRefresh() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is Getting the loading view is shown and nothing else happens;
                // the finished branch below runs only once isFinished() is true.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    DeviceAirCleanRefreshFilterActivity.this.showLoading();
                    return;
                }

                if (apiRequest.isFinished()) {
                    DeviceAirCleanRefreshFilterActivity.this.hideLoading();
                    DeviceAirCleanRefreshFilterActivity.this.swipeRefreshLayout.setRefreshing(false);

                    // A retryCount of zero means success and shows nothing; any other value is
                    // passed on to the hint dialog.
                    int retry = apiRequest.retryCount;
                    if (retry != 0) {
                        DialogUtil.showHintDialog(DeviceAirCleanRefreshFilterActivity.this, retry);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().resetFilter(apiRequest);
    }

    /**
     * Same callback as requestRefresh, but the request fetches the device state instead of
     * resetting the filter.
     */
    private void onSwipeRefresh() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    DeviceAirCleanRefreshFilterActivity.this.showLoading();
                    return;
                }

                if (apiRequest.isFinished()) {
                    DeviceAirCleanRefreshFilterActivity.this.hideLoading();
                    DeviceAirCleanRefreshFilterActivity.this.swipeRefreshLayout.setRefreshing(false);

                    int retry = apiRequest.retryCount;
                    if (retry != 0) {
                        DialogUtil.showHintDialog(DeviceAirCleanRefreshFilterActivity.this, retry);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    /**
     * Listens only through LocalBroadcastManager, so only broadcasts sent inside this app arrive.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.deviceStateReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_air_clean_refresh_filter);

        // initViews must run first, because onSkinChanged and updateFilterPercent use the views it
        // looks up.
        this.initViews();
        this.onSkinChanged();
        this.registerSkinReceiver();
        this.updateFilterPercent();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so the receiver cannot call updateFilterPercent
        // during teardown.
        this.unregisterSkinReceiver();

        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Rethemes the gauge, the toolbar, the background, both labels, the button and the swipe
        // colours.
        this.filterRestView.applyTheme();

        ViewStyles.setBackgroundByName(this, this.backButton3, "ic_back_light");
        ViewStyles.setTextColorAndSize(this.titleView, "text_size_title_1", "text_color_title_1");

        View windowBgView = this.findViewById(R.id.window_bg);
        ViewStyles.loadBackgroundImage(this, windowBgView, "bg_weather");

        ViewStyles.setTextColorAndSize(this.restLabel, "text_size_label_3", "text_color_label_7");
        ViewStyles.setTextColorAndSize(this.descriptionText, "text_size_label_6", "text_color_label_7");

        ViewStyles.setTextButtonStyle(this, this.refreshButton, "text_size_label_3", "text_color_label_7", "ic_btn_bg_corner1_6");

        ViewStyles.refreshSwipeColors(this.swipeRefreshLayout);
    }
}
