/*
 * Base for home tabs that keeps a local broadcast receiver for selected-device events registered
 * while the fragment's view exists. onViewCreated first hands the current selected device id to
 * onDeviceIdChanged and then registers, and onDestroyView unregisters, so each view lifetime
 * registers once. It also sizes a toolbar to sit below the status bar and passes the light
 * status-bar choice to MainActivity. Subclasses must call initToolbar before anything uses
 * toolbarLayout.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

public abstract class HomeFragment extends BaseFragment {
    /**
     * Created once per fragment instance and reused, so a view that is destroyed and rebuilt
     * registers the same receiver again.
     */
    private BroadcastReceiver deviceReceiver = new HomeFragmentReceiver(this);

    private void unregisterDeviceReceiver() {
        // The application context is used on both sides so registering and unregistering reach the
        // same LocalBroadcastManager.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getInstance().getAppContext());
        localBroadcastManager.unregisterReceiver(deviceReceiver);
    }

    private void registerDeviceReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter = new IntentFilter();
        // The receiver gets five selected-device actions; which hook each one calls is decided by
        // HomeFragmentReceiver.
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_INFO_CHANGED_EXCLUDE_DEVICE_ID");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_OPERATION_CONFIG");
        intentFilter.addAction("BROADCAST_ACTION_REQUEST_GET_SELECT_DEVICE_CONFIG_STATE_CHANGE");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getInstance().getAppContext());
        localBroadcastManager.registerReceiver(deviceReceiver, intentFilter);
    }


    /**
     * The four hooks below are abstract, so every home tab must supply them, even if they are
     * empty.
     */
    protected abstract void registerSkinReceiver();

    protected abstract void unregisterSkinReceiver();

    protected abstract void onDeviceChanged(DeviceInfo selectDevice);

    protected abstract void onDeviceIdChanged(String assignedDeviceId);

    protected abstract void onDeviceInfoChanged();

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // Every skin reload also refreshes the toolbar, through the subclass override where there
        // is one.
        updateToolbarState();
    }

    /**
     * Null until initToolbar runs.
     */
    protected ViewGroup toolbarLayout;

    protected void initToolbar(@NonNull View view) {
        toolbarLayout = view.findViewById(R.IdRes.layout_toolbar);

        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        // Top padding keeps toolbar content out of the status bar, whose height is added to the
        // layout height as well.
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
        // Height is size_44 plus the status bar; for example 132 px plus 72 px gives 204 px, with
        // the bottom 132 px holding content.
        layoutParams.height = getResources().getDimensionPixelSize(R.DimenRes2.size_44) + statusBarHeight;
        toolbarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so no broadcast reaches this fragment while its view is being
        // torn down.
        unregisterDeviceReceiver();
        super.onDestroyView();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the current id before registering, so the subclass sets its first state before
        // any broadcast-driven update arrives.
        onDeviceIdChanged(AppContext.getInstance().getDeviceManager().getSelectedDeviceId());
        registerDeviceReceiver();
    }

    protected void updateToolbarState() {
        // The default asks for a dark-content-free status bar by passing false; subclasses
        // override this to choose from their own colors.
        applyLightStatusBar(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible tab reapplies that tab's toolbar state, since tabs may want
        // different status-bar modes.
        if (isVisibleToUser) {
            updateToolbarState();
        }
    }

    protected void applyLightStatusBar(boolean enable) {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            HomeFragment fragment = activity.isSaving();
            // Only the fragment whose class matches the one MainActivity returns from isSaving can
            // change the flag, so hidden tabs of other classes cannot override it.
            if (fragment != null && fragment.getClass() == getClass()) {
                activity.setSavingFlag(enable);
            }
        }
    }
}
