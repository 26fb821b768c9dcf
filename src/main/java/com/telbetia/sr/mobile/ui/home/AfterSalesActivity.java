/*
 * Shows the after-sales help screen: a policy link and one menu section of service entries
 * rendered by DeviceFragmentGroupsAdapter. onCreate builds the views and the entry list, applies
 * the skin, registers a local receiver and requests the user's repair orders. Which entries appear
 * depends on feature flags, server config, the current device and those repair orders. The
 * receiver rebuilds the list when the app config broadcast arrives and redraws it for the repair
 * order list broadcast, and it is removed in onDestroy.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class AfterSalesActivity extends BaseActivity {
    private TextView policyView;

    private void initViews() {
        setToolbarTitleRes(R.string.after_sales_help);
        policyView = findViewById(R.id.tv_after_sales_policy);
        policyView.setOnClickListener(v -> onPolicyClick(v));

        // The adapter must exist before loadServiceItems runs, because that method hands the
        // groups to it.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceFragmentGroupsAdapter(AfterSalesActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        loadServiceItems();
    }

    /**
     * Opens the help web page for the warranty terms, passing its address and the policy title as
     * extras.
     */
    private void onPolicyClick(View v) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("url",
                "https://www.service.example/app/devicehelp/WarrantyClause.html");
        intent.putExtra("title",
                getString(R.string.after_sales_policy));
        v.getContext().startActivity(intent);
    }

    DeviceFragmentGroupsAdapter adapter;

    /**
     * Builds one section with at most three entries. Device detection is always first. Next comes
     * customer service if its feature is enabled, or else a service phone entry when a phone
     * number is configured, or neither. A repair entry comes last.
     */
    private void loadServiceItems() {
        ArrayList<MenuSubItem> groups = new ArrayList<>();
        MenuSubItem section = new MenuSubItem();
        // Only the top padding changes, to 10; the other sides keep the section's own values.
        section.setPadding(section.getPaddingLeft(), 10, section.getPaddingRight(),
                section.getPaddingBottom());
        section.setItemArray(new ArrayList<>());
        section.getItemArray().add(new MenuItem2("app_local_key_detect", 1));
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("customer_service")) {
            section.getItemArray().add(new MenuItem2("app_local_key_custom_service",
                    1));
        } else if (!TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getServerConfig().getServicePhone())) {
            section.getItemArray().add(new MenuItem2("app_local_key_400_phone", 1));
        }

        // Offers a repair request when the current device is in the user's list, is in guest mode,
        // or any repair order exists; otherwise it offers a repair query.
        if (AppManager.getInstance().getDeviceController().containsDevice(
                AppManager.getInstance().getDeviceController().getCurrentDeviceId()) || AppManager.getInstance().getDeviceController().getCurrentDevice().isGuestMode() || !AppManager.getInstance().getUserController().getRepairOrders().isEmpty()) {
            section.getItemArray().add(new MenuItem2("app_local_key_repair_request",
                    1));
        } else {
            section.getItemArray().add(new MenuItem2("app_local_key_repair_query",
                    1));
        }
        groups.add(section);
        // Replaces the whole list, so the adapter is refreshed in full.
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales);
        // The views and adapter must exist before onSkinChanged, which styles policyView and
        // notifies the adapter.
        initViews();
        onSkinChanged();
        registerSkinReceiver();
        fetchWarrantyInfo();
    }

    /**
     * Requests the user's repair orders with a request bound to this activity. When the request is
     * finished with a non-zero retryCount, a hint dialog is shown with that count.
     */
    private void fetchWarrantyInfo() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(AfterSalesActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestRepairOrders(request);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while no user is logged in.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }

            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    // A config broadcast rebuilds the entries, since the customer service choice
                    // depends on config. The repair order action and any other action only redraw
                    // the existing entries.
                    case "BROADCAST_ACTION_USER_APP_CONFIG":
                        loadServiceItems();
                        break;
                    case "BROADCAST_ACTION_FX_REPAIR_ORDER_LIST":
                    default:
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };

    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_USER_APP_CONFIG");
        intentFilter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        // Registered with the local broadcast manager on the application context, so only in-app
        // broadcasts of these two actions arrive.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(receiver,
                intentFilter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching a destroyed activity and its adapter.
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies the window background and policy text colours by skin name, then redraws all
        // rows of the list.
        ViewStyles.viewBuilder(findViewById(R.id.window_bg)).setFillColor("color_4");
        ViewStyles.textBuilder(policyView).setTextColorByName("text_color_2");
        adapter.notifyDataSetChanged();
    }
}
