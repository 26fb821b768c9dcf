/*
 * Provides the shared base for the home-screen tabs: it routes device broadcasts to abstract
 * callbacks and decides when a tab may set the status bar style. onViewCreated first calls
 * onDeviceIdChanged with the current id so a subclass starts in sync, then registers a local
 * broadcast receiver; onDestroyView unregisters it. The receiver ignores broadcasts while no user
 * is logged in and maps each of five actions to one callback. setLightStatusBar only reaches
 * MainActivity when this fragment's class matches the current home tab, so background tabs cannot
 * override the visible tab's style.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;

/**
 * 主页顶级Fragment.
 */
public abstract class HomeFragment extends BaseFragment {
    /**
     * Assigned only by initToolbar and cleared in onDestroyView; subclasses that do not call
     * initToolbar leave it null.
     */
    protected ViewGroup toolbarLayout;

    /**
     * Registers with the app-wide context's LocalBroadcastManager, so only in-process broadcasts
     * with these five actions are received.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_INFO_CHANGED_EXCLUDE_DEVICE_ID");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        filter.addAction("BROADCAST_ACTION_SELECT_OPERATION_CONFIG");
        filter.addAction("BROADCAST_ACTION_REQUEST_GET_SELECT_DEVICE_CONFIG_STATE_CHANGE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(actionReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(actionReceiver);
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While no user is logged in, every action is dropped before any callback runs.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED":
                    // Each callback reads the current state from the device controller rather than
                    // from the intent's extras.
                    onDeviceIdChanged(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                    break;
                case "BROADCAST_ACTION_SELECT_DEVICE_INFO_CHANGED_EXCLUDE_DEVICE_ID":
                    onDeviceInfoChanged(AppManager.getInstance().getDeviceController().getCurrentDevice());
                    break;
                case "BROADCAST_ACTION_SELECT_DEVICE_CONFIG":
                    onDeviceConfigChanged();
                    break;
                case "BROADCAST_ACTION_SELECT_OPERATION_CONFIG":
                    onOperationConfigChanged();
                    break;
                case "BROADCAST_ACTION_REQUEST_GET_SELECT_DEVICE_CONFIG_STATE_CHANGE":
                    onConfigStateChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Every skin change also reapplies the status bar style of the concrete tab.
        applyStatusBarStyle();
    }

    protected void applyStatusBarStyle() {
        // Default is a dark status bar; subclasses override this with their own rule.
        setLightStatusBar(false);
    }

    protected void setLightStatusBar(boolean light) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            HomeFragment fragment = mainActivity.getCurrentHomeFragment();
            // Compares classes rather than instances, so any fragment of the visible tab's class
            // may set MainActivity's status bar.
            if (fragment != null && fragment.getClass() == this.getClass()) {
                mainActivity.setLightStatusBar(light);
            }
        }
        // Inside DiscoveryActivity, the style is applied with no current-tab check.
        if (getActivity() instanceof DiscoveryActivity) {
            ((DiscoveryActivity) getActivity()).setLightStatusBar(light);
        }
    }

    /**
     * 初始化顶栏.
     *
     * @param view View
     */
    protected void initToolbar(@NonNull View view) {
        this.toolbarLayout = view.findViewById(R.id.layout_toolbar);
        int statusBarHeight = CommonUtils.getStatusBarHeight();
        this.toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = this.toolbarLayout.getLayoutParams();
        // Height is size_44 plus the status bar, which the top padding then fills; for example, a
        // 132 px size_44 and a 63 px status bar give 195 px.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_44) + statusBarHeight;
        this.toolbarLayout.setLayoutParams(layoutParams);
    }

    protected abstract void onDeviceConfigChanged();

    protected abstract void onConfigStateChanged();

    protected abstract void onDeviceIdChanged(String deviceId);

    protected abstract void onDeviceInfoChanged(Device currentDevice);

    protected abstract void onOperationConfigChanged();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so no callback runs against released subclass
        // views.
        unregisterSkinReceiver();
        this.toolbarLayout = null;
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before the receiver is registered, so subclasses get their starting device state
        // even without a broadcast.
        onDeviceIdChanged(AppManager.getInstance().getDeviceController().getCurrentDeviceId());

        registerSkinReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a tab becoming visible reapplies its status bar style; hiding leaves it to the
        // newly visible tab.
        if (isVisibleToUser) {
            applyStatusBarStyle();
        }
    }
}
