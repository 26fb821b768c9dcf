/*
 * Builds a one-section after-sales help menu from app configuration and user state and shows it
 * through a grouped device-style adapter. initView creates the adapter and then calls loadItems,
 * which rebuilds the whole section each time it runs. onCreate registers a receiver for
 * customer-service unread, app-config and repair-order-list actions on the application-wide local
 * broadcast manager, then starts loading repair orders through a request task whose callback holds
 * this activity. Unregistering must use that same application-context manager.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceGroup;
import com.iflytek.hi_panda_parent.controller.device.DeviceItem2;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class AfterSalesActivity extends BaseActivity {

    private BroadcastReceiver receiver = new AfterSalesReceiver(this);
    DeviceFragmentGroupsAdapter adapter;

    /**
     * A new list is built on every call and passed to the adapter, so repeated calls replace
     * entries instead of appending duplicates.
     */
    final void loadItems() {
        ArrayList<DeviceGroup> groups = new ArrayList<>();
        DeviceGroup group;

        group = new DeviceGroup();
        // Passes the group's own title, subtitle and icon back unchanged and sets only the second
        // value, to 10.
        group.setInfo(group.getTitle(), 10, group.getSubtitle(), group.getIcon());
        group.setItems(new ArrayList<>());

        group.getItems().add(new DeviceItem2("app_local_key_detect", 1));
        // The in-app customer service entry takes priority; the phone entry appears only when that
        // feature is off and a phone number is set, and neither appears when both fail.
        if (AppContext.getInstance().getConfig().isFeatureEnabled("customer_service")) {
            group.getItems().add(new DeviceItem2("app_local_key_custom_service", 1));
        } else if (!TextUtils.isEmpty(AppContext.getInstance().getConfig().getServiceInfo().getPhone())) {
            group.getItems().add(new DeviceItem2("app_local_key_400_phone", 1));
        }

        // The repair entry appears if any one holds: the default device type supports repair
        // orders, an unread repair exists, or the user already has repair orders.
        if (AppContext.getInstance().getConfig()
                .hasRepairOrder(AppContext.getInstance().getConfig().getDefaultDeviceType())
                || AppContext.getInstance().getUserManager().hasUnreadRepair()
                || !AppContext.getInstance().getUserManager().getRepairOrders().isEmpty()
        ) {
            group.getItems().add(new DeviceItem2("app_local_key_repair_request", 1));
        }

        groups.add(group);

        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_USER_KEFU_UNREAD");
        filter.addAction("BROADCAST_ACTION_USER_APP_CONFIG");
        filter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        // Registered on the application context's manager, so unregisterActions must use the same
        // context to remove it.
        LocalBroadcastManager.getInstance(AppContext.getInstance().getAppContext()).
                registerReceiver(receiver, filter);
    }

    private void loadRepairOrders() {
        RequestTask task = new RequestTask();
        task.callbacks.add(new AfterSalesLoadCallback(this, task));
        AppContext.getInstance().getUserManager().loadRepairOrders(task);
    }

    private void unregisterActions() {
        LocalBroadcastManager.getInstance(AppContext.getInstance().getAppContext()).
                unregisterReceiver(receiver);
    }

    private void initView() {
        setToolbarTitleRes(R.StringRes2.after_sales_help);

        RecyclerView recyclerView = findViewById(R.IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadItems, which hands it the groups.
        adapter = new DeviceFragmentGroupsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());

        loadItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.LayoutRes2.activity_after_sales);
        initView();
        refreshStyle();
        registerActions();

        // Started after registration so the repair-order-list broadcast cannot be missed before
        // the receiver is in place.
        loadRepairOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActions();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.background(findViewById(R.IdRes.window_bg)).setColor("color_4");
        // Rebinds every row so list items take the new skin along with the window background.
        adapter.notifyDataSetChanged();
    }
}
