/*
 * Guides the user into creating a home map and moves to the next screen based on device state.
 * While the screen is resumed it listens for local device state broadcasts. A map state of 4 opens
 * the map home screen, and a changed map id opens the creation screen unless this screen was
 * opened from creation. Tapping confirm first refreshes device state, then checks online status,
 * radar state and charging state before showing the guidance dialog. That dialog's confirm starts
 * map creation and moves to the creation screen on success.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapGuideBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.room_map_view.CreateMapGuidenceDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class RoomMapGuideActivity extends BaseActivity {
    /**
     * Duration passed to every timed hint dialog shown here.
     */
    private static final long DELAY_MS = 3000;
    private ActivityRoomMapGuideBinding binding;
    private CreateMapGuidenceDialog guideDialog;
    /**
     * Map id captured when the screen opened; later id checks compare against it, and a different
     * id means the device now has another map.
     */
    private long mapId;
    private boolean fromCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRoomMapGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntentExtras();

        initViews();
        onSkinChanged();
    }

    private void readIntentExtras() {
        // Set by the caller under the "boolean" key; when true, the map id check never redirects
        // to the creation screen.
        fromCreation = getIntent().getBooleanExtra("boolean", false);
        mapId = AppManager.getInstance().getDeviceController().getMapInfo().getMapId();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.home_map);
        binding.tvConfirm.setOnClickListener(this::onGuideClick);
        // Built once and reused; its confirm button runs startMapCreation.
        guideDialog = new CreateMapGuidenceDialog.Builder()
                .setConfirmListener(this::onCreateMapConfirm)
                .build();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The guide animation is loaded as a GIF with all disk caching enabled, so repeated skin
        // changes reuse the cached data.
        Glide.with(this).asGif().load(R.drawable.skin1_ic_house_map_guide).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.ivHomeMapGuide);
        ViewStyles.textBuilder(binding.tvHomeMapGuide).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.tvBackToCharge).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvConfirm).setTextColorByName("text_color_7").setStateBackground("color_6", "color_7", R.dimen.size_22_dot_5).apply();
    }

    private void onGuideClick(View v) {
        queryMapState();
    }

    private void onCreateMapConfirm() {
        startMapCreation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause means device state broadcasts are only
        // acted on while this screen is in front.
        registerSkinReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSkinReceiver();
    }

    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(stateReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(stateReceiver);
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no user is logged in.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        handleDeviceStateChange();
                }
            }
        }
    };

    private void handleDeviceStateChange() {
        int newStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        if (newStatus == 4) {
            Intent intent = new Intent(RoomMapGuideActivity.this, RoomMapHomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // A map state of 1, or opening from creation, suppresses the redirect; otherwise a new map
        // id sends the user to the creation screen.
        if (newStatus != 1 && !fromCreation && mapId != AppManager.getInstance().getDeviceController().getMapInfo().getMapId()) {
            Intent intent = new Intent(RoomMapGuideActivity.this, RoomMapCreationActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        int radarError = AppManager.getInstance().getDeviceController().getDeviceState().getRadarState();
        // A nonzero radar state only shows a hint, and the screen stays where it is.
        if (radarError != 0) {
            DialogUtil.showTimedDialog(this, getString(R.string.radar_state_error_hint), DELAY_MS);
            return;
        }
    }

    private void queryMapState() {
        // Fetches fresh device state before deciding, so the checks in navigateByDeviceState use
        // current values rather than those from the last broadcast.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        navigateByDeviceState();
                    } else {
                        DialogUtil.showHintDialog(RoomMapGuideActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Three config keys are passed to requestDeviceState.
        ArrayList<String> config = new ArrayList<>();
        config.add("8000");
        config.add("8012");
        config.add("601");
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, config);
    }

    private void navigateByDeviceState() {
        int mapStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        if (mapStatus == 4) {
            Intent intent = new Intent(RoomMapGuideActivity.this, RoomMapHomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (mapStatus != 1 && !fromCreation && mapId != AppManager.getInstance().getDeviceController().getMapInfo().getMapId()) {
                Intent intent = new Intent(RoomMapGuideActivity.this, RoomMapCreationActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // The checks run in order: online, then radar, then charging; the first failure shows
            // its hint and stops.
            boolean connect = AppManager.getInstance().getDeviceController().getDeviceState().isOnline();
            if (!connect) {
                DialogUtil.showTimedDialog(this, getString(R.string.device_offline_can_not_monitor), DELAY_MS);
                return;
            }
            int radarError = AppManager.getInstance().getDeviceController().getDeviceState().getRadarState();
            if (radarError != 0) {
                DialogUtil.showTimedDialog(this, getString(R.string.radar_state_error_hint), DELAY_MS);
                return;
            }
            int charge = AppManager.getInstance().getDeviceController().getDeviceState().getChargingState();
            // The charging value holds a type in the thousands digit and a level in the last three
            // digits, e.g. 3085 gives type 3 and level 85.
            int chargeType = charge / 1000 % 10;
            int power = charge % 1000;
            // Type 1 gets the USB charging hint, type 3 allows map creation, and any other type is
            // told the device is not on the charging station.
            if (chargeType == 1) {
                DialogUtil.showTimedDialog(this, getString(R.string.device_in_usb_charging_hint), DELAY_MS);
            } else if (chargeType == 3) {
                // With type 3, the level must be at least 40 and not 999 to show the guidance
                // dialog; e.g. 3035 gives 35 and shows the battery hint instead.
                if (power != 999 && power >= 40) {
                    guideDialog.show(getSupportFragmentManager());
                } else {
                    DialogUtil.showTimedDialog(this, getString(R.string.not_create_map_cause_battery_hint), DELAY_MS);
                }
            } else {
                DialogUtil.showTimedDialog(this, getString(R.string.is_not_in_charge_station_cannot_start), DELAY_MS);
            }
        }
    }

    private void startMapCreation() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        Intent intent = new Intent(RoomMapGuideActivity.this, RoomMapCreationActivity.class);
                        // The creation screen receives the current time under INTENT_KEY_TIME.
                        intent.putExtra("INTENT_KEY_TIME", System.currentTimeMillis());
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(RoomMapGuideActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // Asks the device to start map creation with the value 1; the screen only switches once
        // the request finishes with a retryCount of zero.
        AppManager.getInstance().getDeviceController().requestStartMapCreation(apiRequest, 1);
    }

    @Override
    protected void onDestroy() {
        // Drops the dialog reference when the activity is destroyed.
        guideDialog = null;
        super.onDestroy();
    }
}
