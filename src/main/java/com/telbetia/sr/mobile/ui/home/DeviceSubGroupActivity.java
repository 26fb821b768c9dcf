/*
 * Shows one subgroup of the home menu tree in a refreshable list and keeps it current. onCreate
 * picks the groups from an intent extra and hands them to the adapter: either a built-in
 * child-mode entry or the result of a depth-first search of the controller's home groups. Between
 * onResume and onPause, a local broadcast receiver redraws the list on device, unread-count and
 * collection-dot broadcasts. In the same span, a self-reposting RefreshTask on the RecyclerView
 * requests device data, and pulling to refresh restarts that chain.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceSubGroupActivity extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private DeviceFragmentGroupsAdapter adapter;

    /**
     * A single shared instance, so removeCallbacks in cancelRefresh can find and drop any pending
     * post of it.
     */
    private RefreshTask refreshRunnable = new RefreshTask();

    /**
     * All three actions only redraw the adapter from data it already holds; nothing is requested
     * here.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_DEVICE_STATE":
                case "BROADCAST_ACTION_GROUP_UNREAD_COUNT":
                case "BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT":
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Depth-first search for the item whose key equals targetName, returning that item's
     * subgroups. Only items with non-empty subgroups are compared, so a leaf item with a matching
     * key is never returned. Example: sections [A{subGroups=[B{subGroups=X}]}] searched with B's
     * key: A does not match, the recursion into A's subgroups matches B, and X comes back. Null
     * groups, an empty name or no match give null.
     */
    private ArrayList<MenuSubItem> findGroupByName(ArrayList<MenuSubItem> groups, String targetName) {
        if (groups == null || TextUtils.isEmpty(targetName)) {
            return null;
        } else {
            for (MenuSubItem listSection : groups) {
                if (listSection == null || listSection.getItemArray() == null) {
                    continue;
                }
                for (MenuItem2 menuItem2 : listSection.getItemArray()) {
                    if (menuItem2 == null) {
                        continue;
                    }
                    ArrayList<MenuSubItem> subGroups = menuItem2.getSubGroups();
                    if (subGroups != null && !subGroups.isEmpty()) {
                        if (CommonUtils.isEqualSafe(menuItem2.getItemKey(), targetName)) {
                            return subGroups;
                        }
                        ArrayList<MenuSubItem> result = findGroupByName(subGroups, targetName);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void initViews() {
        setToolbarTitle2(getIntent().getStringExtra("title"));

        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        this.recyclerView = findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.adapter = new DeviceFragmentGroupsAdapter(this);
        // A missing key makes findGroupByName return null, which is passed to setGroups unchanged.
        String targetName = getIntent().getStringExtra("INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY");
        ArrayList<MenuSubItem> targetGroups;
        // The child-mode key is not looked up: one section holding one item, with key
        // child_mode_new_v2 and display type 1, is built in place.
        if ("child_mode_group".equals(targetName)) {
            targetGroups = new ArrayList<>();
            MenuSubItem listSection = new MenuSubItem();
            MenuItem2 menuItem2 = new MenuItem2();
            menuItem2.setItemKey("child_mode_new_v2");
            menuItem2.setDisplayType(1);
            ArrayList<MenuItem2> menuItem2s = new ArrayList<>();
            menuItem2s.add(menuItem2);
            listSection.setItemArray(menuItem2s);
            targetGroups.add(listSection);
        } else {
            ArrayList<MenuSubItem> groups = AppManager.getInstance().getDeviceController().getHomeGroups();
            targetGroups = findGroupByName(groups, targetName);
        }
        // Only the first section gets a top padding of 10; a null or empty result skips this step.
        if (targetGroups != null && targetGroups.size() > 0) {
            targetGroups.get(0).setPaddingTop(10);
        }
        this.adapter.setGroups(targetGroups);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new NoBlinkItemAnimator());
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removing before posting keeps a single refresh chain; without it, each pull or resume would
     * add another runnable that reposts itself every cycle.
     */
    private void onRefresh() {
        cancelRefresh();
        recyclerView.post(refreshRunnable);
    }

    private void cancelRefresh() {
        recyclerView.removeCallbacks(refreshRunnable);
    }

    /**
     * Subscribes to the same three actions the receiver's switch handles.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(deviceReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(deviceReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sub_group);
        // initViews must run first, because onSkinChanged styles swipeRefreshLayout, which stays
        // null until initViews assigns it.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh chain and the receiver while paused. onResume restarts both and
        // redraws the list first, since broadcasts sent while paused were not received.
        cancelRefresh();
        unregisterSkinReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapter();
        registerSkinReceiver();
        onRefresh();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Also called from onCreate, so the color_4 window fill and the swipe colour scheme are
        // applied at start as well as on each skin change.
        ViewStyles.viewBuilder(findViewById(R.id.layout_window)).setFillColor("color_4");
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
    }

    // Periodically refreshes the device data while the screen is on; reschedules itself every 30 seconds.
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            if (!isActivityAlive()) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                // Requests are skipped while the screen is not interactive, but the pass still
                // reposts itself below.
                if (powerManager != null && powerManager.isInteractive()) {
                    // Only this request carries a callback, bound to the activity, and it ends the
                    // pull-to-refresh spinner once finished; the other requests below are sent
                    // without callbacks.
                    BaseApiRequest refreshRequest = new BaseApiRequest();
                    refreshRequest.bindToActivity(DeviceSubGroupActivity.this, new PendingTask() {
                        @Override
                        public void doWork() {
                            if (refreshRequest.isFinished()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                    AppManager.getInstance().getDeviceController().requestDeviceState(refreshRequest);
                    AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
                    AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
                    // Feature keys add extra requests: air_clean and either child-mode key each
                    // add one state and one config request, and short_agent asks for the short
                    // agent of the current device id.
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("air_clean")) {
                        AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
                        AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
                    }
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("short_agent")) {
                        AppManager.getInstance().getDeviceController().requestShortAgent(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                    }
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("child_mode_new_v2") ||
                            AppManager.getInstance().getDeviceController().isFeatureEnabled("child_mode_group")) {
                        AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
                        AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
                    }

                    String targetName = getIntent().getStringExtra("INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY");
                    // Only state_and_operation_record_v2 adds requests here, operation records
                    // with argument 0 plus another device state; the other two listed keys add
                    // nothing.
                    switch (targetName) {
                        case "device_state_entrance_v2": {
                            break;
                        }
                        case "state_and_operation_record_v2": {
                            AppManager.getInstance().getDeviceController().requestOperationRecords(new BaseApiRequest(), 0);
                            AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
                            break;
                        }
                        case "other_v2": {
                            break;
                        }
                    }
                }
            }

            // The repost sits outside both checks, so the chain continues until cancelRefresh
            // removes it.
            recyclerView.postDelayed(refreshRunnable, 30000);
        }
    }
}
