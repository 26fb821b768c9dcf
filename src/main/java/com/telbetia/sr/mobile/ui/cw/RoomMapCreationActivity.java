/*
 * Follows the device while it builds its room map, using the state held by the device controller.
 * On create, and whenever Continue is tapped, it requests the device state; a successful reply
 * calls refreshByDeviceState. The device-state broadcast also calls refreshByDeviceState while the
 * screen is resumed. That method leaves for the map home once the map state is 4. Otherwise it
 * toggles the interrupt bar, and when a new http map URL appears it downloads the picture and
 * draws it. shownMapUrl, shared between these paths, stops the same picture from being fetched
 * twice.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ActivityRoomMapCreationBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Shown while the device builds its map: the loading view until a map picture exists, then the
 * map as it grows; map state 4 (map ready) hands over to the map home. When the device goes
 * offline or its radar fails, the interrupt bar offers to continue or to rebuild from the guide.
 */
public class RoomMapCreationActivity extends BaseActivity {
    private ActivityRoomMapCreationBinding binding;
    /**
     * The URL of the map picture now drawn. It stays null until the first download succeeds, so
     * the first http URL seen is always fetched.
     */
    private String shownMapUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRoomMapCreationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        onSkinChanged();
        queryMapState();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.home_map);
        binding.clMapLoading.setVisibility(View.VISIBLE);
        binding.clInterruptBottom.setVisibility(View.GONE);
        // Continue changes nothing on the device. It only asks for the state again, and the reply
        // decides what is shown.
        binding.cvfContinue.setOnClickListener(v -> queryMapState());
        binding.cvfRebuild.setOnClickListener(this::onRebuildClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        // Registered here and unregistered in onPause, so state broadcasts refresh the screen only
        // while it is in the foreground.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(stateReceiver);
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no user is logged in.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                refreshByDeviceState();
            }
        }
    };

    private void onRebuildClick(View v) {
        // The guide opened from here stays on the guide instead of returning to creation.
        Intent intent = new Intent(this, RoomMapGuideActivity.class);
        intent.putExtra("boolean", true);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack below the guide.
        finish();
    }

    private void queryMapState() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // A retryCount of 0 is treated as success. Any other value is passed to the hint
                // dialog and nothing on screen is refreshed.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        refreshByDeviceState();
                    } else {
                        DialogUtil.showHintDialog(RoomMapCreationActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The same configuration keys as the guide reads before deciding on the map page.
        ArrayList<String> config = new ArrayList<>();
        config.add("8000");
        config.add("8012");
        config.add("601");
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, config);
    }

    private void refreshByDeviceState() {
        // This check runs first, so a finished map leaves the screen without touching the bar or
        // the picture.
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() == 4) {
            startActivity(new Intent(this, RoomMapHomeActivity.class));
            finish();
            return;
        }
        // The bar shows when the device is offline or its radar state is not 0. For example,
        // online with radar state 2 shows the bar, while online with radar state 0 hides it.
        boolean interrupted = !AppManager.getInstance().getDeviceController().getDeviceState().isOnline()
                || AppManager.getInstance().getDeviceController().getDeviceState().getRadarState() != 0;
        binding.clInterruptBottom.setVisibility(interrupted ? View.VISIBLE : View.GONE);

        String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        // A download starts only for an http URL that differs from the one already drawn. A
        // refresh that reports the same URL changes nothing.
        if (RoomMapUtil.isHttpUrl(mapUrl) && !mapUrl.equals(shownMapUrl)) {
            fetchMap(mapUrl);
        }
    }

    private void fetchMap(String mapUrl) {
        BaseApiRequest task = new BaseApiRequest();
        task.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (task.isFinished() && task.retryCount == 0) {
                    // The downloaded picture's local path is read from the request extras.
                    // shownMapUrl is set only on success, so after a failed download the same URL
                    // is fetched again on the next refresh.
                    String localMapPath = (String) task.extras.get("RESP_MAP_KEY_STRING");
                    shownMapUrl = mapUrl;
                    // The loading view stays up until the first picture arrives, and later
                    // pictures simply replace the map.
                    binding.clMapLoading.setVisibility(View.GONE);
                    binding.rmivMap.setMapData(RoomMapUtil.getRoomMap(localMapPath, false), 0);
                }
            }
        });
        // The map is still growing, so it is fetched as a non-final picture.
        AppManager.getInstance().getPhotoController().requestDownloadMap(task, mapUrl, false);
    }
}
