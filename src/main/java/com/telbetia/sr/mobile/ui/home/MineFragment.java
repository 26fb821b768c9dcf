/*
 * Shows the "mine" home page as a RecyclerView of groups in one of three modes: local when no
 * current device id is set, online when a device is set but its config is missing (with a loading
 * or fail overlay), and device when the config is present. Mode changes come from the base class's
 * device callbacks, from local broadcasts and from device-controller LiveData, and each one swaps
 * the adapter's groups. While the fragment is resumed, a Handler-driven task polls device data
 * every 30 seconds, and pull-to-refresh sends per-mode requests whose callbacks end the spinner.
 * onCreateView wires the views, onViewCreated themes them and subscribes, and onDestroyView
 * unsubscribes and drops the view references in that order.
 */
package com.telbetia.sr.mobile.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.ui.jieli.JieliBluetoothConnectActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.AnchorListDialog;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BannerDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends HomeFragment {
    /**
     * View modes, changed only through showLocalMode, showOnlineMode and showDeviceMode; onRefresh
     * and the broadcast receiver branch on the stored value.
     */
    private static final int MODE_LOCAL = 0;
    private static final int MODE_ONLINE = 1;
    private static final int MODE_DEVICE = 2;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Overlay shown during a pull-to-refresh. setOnClickListener(null) still makes an Android view
     * clickable, so it swallows taps on the list below until a request callback sets it back to
     * GONE.
     */
    private View disableClickView;
    private TextView switchDeviceView;
    private TextView addDeviceView;
    /**
     * Rebuilt by applyTheme on every skin change; updateConfigLayout calls start or stop on it, so
     * it must exist before any mode switch.
     */
    private FrameAnimator loadingView;
    /**
     * Created once in initMenuItems and shared by every add-device dialog; onAddDeviceClick only
     * changes their order.
     */
    private AnchorListDialog.StringAdapter.TextItem qrCodeItem;
    private AnchorListDialog.StringAdapter.TextItem deviceConnectItem;
    private AnchorListDialog.StringAdapter.TextItem bindDeviceItem;
    private AnchorListDialog.StringAdapter.TextItem bluetoothDeviceItem;
    private ScrollProgressHelper scrollHelper;
    /**
     * Routes local broadcasts to list updates: some actions rebind every row, the app-config
     * action re-applies the current mode, and the rest refresh one keyed row or section. Each case
     * here has a matching action in registerSkinReceiver's filter, so a new case needs a new
     * filter entry to ever fire.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while logged out, so the list is not refreshed from user data
            // then.
            if (!AppManager.getInstance().getUserController().isLoggedIn()) return;
            // A switch on a null String throws NullPointerException, hence the null action check;
            // the adapter check covers broadcasts that arrive before an adapter is set.
            if (intent.getAction() == null || recyclerView.getAdapter() == null) return;
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_USER_ROLE_CHANGED":
                case "BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT":
                case "BROADCAST_ACTION_APPLY_AND_INVITE_MSG_COUNT_CHANGE":
                case "BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED":
                case "BROADCAST_ACTION_DEVICE_STATE":
                case "BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT":
                    // Full rebind, because these actions can affect any visible row.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                case "BROADCAST_ACTION_USER_APP_CONFIG":
                    // Rebuilds the groups for local or device mode; online mode is left as it is,
                    // so its no-config overlay stays up.
                    if (getViewMode() == MODE_LOCAL) {
                        showLocalMode();
                    } else if (getViewMode() == MODE_DEVICE) {
                        showDeviceMode();
                    }
                    break;
                case "BROADCAST_ACTION_PUSHED_MSG_UNREAD":
                case "BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD":
                case "BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD":
                    ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).refreshDevice("message_center");
                    break;
                case "BROADCAST_ACTION_GROUP_UNREAD_COUNT":
                    ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).showGroupMenus();
                    break;
                case "BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED":
                    ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).showWorkCollection();
                    break;
                case "BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE":
                    ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).refreshDevice("about");
                    break;
                case "BROADCAST_ACTION_FX_REPAIR_ORDER_LIST":
                    ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).refreshDevice("after_sales");
                    break;
            }
        }
    };
    private ImageView loadingIcon;
    private ViewGroup noConfigLayout;
    private ViewGroup loadingLayout;
    private ViewGroup failLayout;
    private TextView loadingText;
    private TextView failText;
    private TextView retryText;
    /**
     * Set when the device changes to one whose config is missing, so the voice-token request is
     * deferred; onDeviceConfigChanged sends it and clears the flag once a config with a matching
     * feature arrives.
     */
    private boolean needsVoiceTrainSync = false;

    /**
     * Starts in local mode until a device callback selects another.
     */
    private int viewMode = MODE_LOCAL;

    @Retention(RetentionPolicy.SOURCE)
    private @interface PrivateSourceMarker {
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private int getViewMode() {
        return viewMode;
    }

    /**
     * The loading and fail panes are looked up inside the no-config layout, and their texts inside
     * each pane, so these ids only need to be unique within their parent. Retry sends the config
     * request again; which pane shows next is decided by isConfigLoading the next time
     * updateConfigLayout runs.
     */
    private void bindLoadingViews(View view) {
        noConfigLayout = view.findViewById(R.id.layout_no_config);
        loadingLayout = noConfigLayout.findViewById(R.id.layout_getting);
        loadingIcon = loadingLayout.findViewById(R.id.iv_loading);
        loadingText = loadingLayout.findViewById(R.id.tv_loading);
        failLayout = noConfigLayout.findViewById(R.id.layout_fail);
        failText = failLayout.findViewById(R.id.tv_fail);
        retryText = failLayout.findViewById(R.id.tv_retry);
        retryText.setOnClickListener(this::onRetryClick);
    }

    /**
     * All three observers are bound to the view lifecycle, so they stop with the view and cannot
     * reach the fields that releaseViews nulls; each one ignores its list and calls
     * refreshDeviceGroup.
     */
    private void observeLiveData() {
        AppManager.getInstance().getDeviceController().getDevicesLiveData().observe(getViewLifecycleOwner(), this::onDeviceListChanged);
        AppManager.getInstance().getDeviceController().getSharedDevices().observe(getViewLifecycleOwner(), this::onSharedListChanged);
        AppManager.getInstance().getDeviceController().getSystemMessages().observe(getViewLifecycleOwner(), this::onMessageListChanged);
    }

    /**
     * Must run after recyclerView is assigned, because the scroll helper binds to it here. Its
     * progress callback drives the toolbar styling in updateToolbarAlpha.
     */
    private void initMenuItems(View view) {
        initToolbar(view);
        switchDeviceView = view.findViewById(R.id.tv_toolbar_switch_device);
        // The handlers that only need the clicked view's context are static method references; the
        // QR item uses an instance reference because it needs getActivity.
        switchDeviceView.setOnClickListener(MineFragment::onSwitchDeviceClick);
        addDeviceView = view.findViewById(R.id.tv_add_device);
        qrCodeItem = new AnchorListDialog.StringAdapter.TextItem(getString(R.string.qr_code), this::onQrCodeClick);
        deviceConnectItem = new AnchorListDialog.StringAdapter.TextItem(getString(R.string.device_connect), MineFragment::onDeviceConnectClick);
        bindDeviceItem = new AnchorListDialog.StringAdapter.TextItem(getString(R.string.bind_device), MineFragment::onBindDeviceClick);
        bluetoothDeviceItem = new AnchorListDialog.StringAdapter.TextItem(getString(R.string.bluetooth_device), MineFragment::onBluetoothDeviceClick);
        addDeviceView.setOnClickListener(this::onAddDeviceClick);
        scrollHelper = new ScrollProgressHelper();
        scrollHelper.bindRecyclerView(recyclerView, 0, getResources().getDimensionPixelSize(R.dimen.size_15), this::updateToolbarAlpha);
    }

    /**
     * The adapter and item decorations are attached before initMenuItems so the scroll helper
     * binds to a configured list; the loading views are bound last.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_mine);
        recyclerView = view.findViewById(R.id.rv_mine);
        disableClickView = view.findViewById(R.id.view_disable_click);
        disableClickView.setOnClickListener(null);
        // A minimum height of one screen lets the overlay cover the whole page even when its
        // layout would be shorter.
        disableClickView.setMinimumHeight(CommonUtils.getScreenHeight());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new BannerDecoration(getContext(), R.drawable.common_ic_mine_bg, 264));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration(R.dimen.size_75));
        recyclerView.setAdapter(new DeviceFragmentGroupsAdapter(this));
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        initMenuItems(view);

        // The refresh spinner starts just below the status bar plus the size_44 toolbar and
        // travels 64dp further; for example, with a 72px status bar, size_44 at 132px and 3x
        // density, it moves from 204px to 204 + 192 = 396px.
        int realContentHeight = CommonUtils.getStatusBarHeight() + view.getContext().getResources().getDimensionPixelSize(R.dimen.size_44);
        refreshLayout.setProgressViewOffset(false, realContentHeight, realContentHeight + CommonUtils.dp2px(view.getContext(), 64f));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        bindLoadingViews(view);
    }

    /**
     * Retry only asks the controller for the config again; the mode change that follows comes
     * through the config callbacks.
     */
    private void onRetryClick(View view) {
        requestDeviceInfo();
    }

    /**
     * With no context there is nothing to unregister from, so the call is skipped.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null) return;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * The list argument is ignored; refreshDeviceGroup reads its state from the device controller.
     */
    private void onDeviceListChanged(List l) {
        refreshDeviceGroup();
    }

    private void onSharedListChanged(List l) {
        refreshDeviceGroup();
    }

    private void onMessageListChanged(List l) {
        refreshDeviceGroup();
    }

    /**
     * Styles the toolbar from scroll progress. While the no-config overlay is visible, progress is
     * forced to 0 so the toolbar keeps its transparent look. Below 0.3 the buttons use the light
     * style, otherwise the dark one. Clamping comes after the style choice but cannot change it,
     * since a negative value is still below 0.3 and a value above 1 is still at least 0.3. Alpha
     * is rounded: 0.5 gives 128 and 1.2 clamps to 1, which gives 255.
     */
    private void updateToolbarAlpha(float percent) {
        if (noConfigLayout != null && noConfigLayout.getVisibility() == View.VISIBLE) {
            percent = 0;
        }
        if (percent < 0.3) {
            // Turn to pure color
            ViewStyles.textBuilder(switchDeviceView).setTextColor(Color.WHITE)
                    .setRightDrawable("ic_right_arrow_large_light", R.dimen.size_8, R.dimen.size_15, R.dimen.size_6);
            ViewStyles.textBuilder(addDeviceView).setTextColorByName("text_color_2")
                    .setLeftDrawable("ic_plus", R.dimen.size_10, R.dimen.size_10, R.dimen.size_3)
                    .setRoundedColor(Color.WHITE, R.dimen.size_16);
        } else {
            ViewStyles.textBuilder(switchDeviceView).setTextColorByName("text_color_10")
                    .setRightDrawable("ic_right_arrow_large_heavy", R.dimen.size_8, R.dimen.size_15, R.dimen.size_6);
            ViewStyles.textBuilder(addDeviceView).setTextColorByName("text_color_7")
                    .setLeftDrawable("ic_plus_light", R.dimen.size_10, R.dimen.size_10, R.dimen.size_3)
                    .setGradientByName("color_6", "color_7", R.dimen.size_16);
        }

        percent = Math.min(1f, Math.max(0f, percent));
        int alpha = (int) (255 * percent + 0.5);

        // Fade in the toolbar background
        int color = Color.WHITE;
        // toolbarLayout comes from the base class; only its alpha changes and the color stays
        // white.
        toolbarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha));
    }

    /**
     * Logs the click before opening the device picker with the button's own context.
     */
    private static void onSwitchDeviceClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_select_device");
        Intent intent = new Intent(view.getContext(), SelectDeviceActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The dialog is dismissed first in every case. Call types None and Monitor open the QR
     * scanner, Call shows an in-call hint instead, and any other call type does nothing.
     */
    private void onQrCodeClick(Dialog dialog, View view) {
        dialog.dismiss();
        switch (AppManager.getInstance().getCallController().getCallType()) {
            case None:
            case Monitor:
                Intent intent = new Intent(getActivity(), DeviceBindScanQrCodeActivity.class);
                view.getContext().startActivity(intent);
                break;
            case Call:
                DialogUtil.showMessage(getActivity(), view.getContext().getString(R.string.current_in_call_hint));
                break;
        }
    }

    /**
     * Opens the same connect screen as the bind item, but with type 1 and a title extra; the bind
     * item sends type 2 and no title.
     */
    private static void onDeviceConnectClick(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectTypeActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 1);
        intent.putExtra("title", view.getContext().getString(R.string.device_connect));
        view.getContext().startActivity(intent);
    }

    private static void onBindDeviceClick(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), DeviceConnectSelectTypeActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 2);
        view.getContext().startActivity(intent);
    }

    /**
     * Opens the Bluetooth connect screen directly, with no call-state check.
     */
    private static void onBluetoothDeviceClick(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(view.getContext(), JieliBluetoothConnectActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The same four items are shown every time. With a bound device, connect and bind come first
     * and QR third; without one, QR scanning leads. The dialog is anchored to the button with the
     * size_25 and size_7 offsets.
     */
    private void onAddDeviceClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_add_device_top_right");
        ArrayList<AnchorListDialog.StringAdapter.TextItem> items = new ArrayList<>();
        if (AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            items.add(deviceConnectItem);
            items.add(bindDeviceItem);
            items.add(qrCodeItem);
            items.add(bluetoothDeviceItem);
        } else {
            items.add(qrCodeItem);
            items.add(deviceConnectItem);
            items.add(bindDeviceItem);
            items.add(bluetoothDeviceItem);
        }
        new AnchorListDialog.Builder(view.getContext())
                .setTextItems(items).setAnchorView(view)
                .setAnchorOffsetRes(R.dimen.size_25, R.dimen.size_7).show();
    }

    /**
     * Every pull first requests the config (when a device is selected) and the device state (when
     * a refresh is pending), then acts on the current mode. In local mode the spinner ends in
     * requestUserInfo's callback. In online mode it stops at once. In device mode it ends in
     * requestDeviceList's callback, while user info is fetched without a callback.
     */
    private void onRefresh() {
        requestSpecialConfig();
        refreshIfNeeded();
        switch (getViewMode()) {
            case MODE_LOCAL:
                disableClickView.setVisibility(View.VISIBLE);
                requestUserInfo(true);
                break;
            case MODE_ONLINE:
                refreshLayout.setRefreshing(false);
                break;
            case MODE_DEVICE:
                requestUserInfo(false);
                disableClickView.setVisibility(View.VISIBLE);
                requestDeviceList(true);
                break;
        }
    }

    /**
     * Re-themes the page after a skin change; it returns when there is no view, because each step
     * touches views. onViewCreated also calls it, which creates loadingView for the first time.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) return;
        refreshScrollState();
        applyTheme();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.viewBuilder(getView().findViewById(R.id.fragment_mine)).setFillColor("color_4");
    }

    /**
     * The switch-device button follows whether any bound device exists, even in local mode; the
     * instanceof check guards the cast when the adapter is not DeviceFragmentGroupsAdapter.
     */
    private void refreshDeviceGroup() {
        if (AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            switchDeviceView.setVisibility(View.VISIBLE);
        } else {
            switchDeviceView.setVisibility(View.GONE);
        }
        if (recyclerView.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).refreshDevice("app_local_key_device");
        }
    }

    /**
     * The animator is rebuilt with the new skin's frames and receives the previous instance, which
     * is null on the first call.
     */
    private void applyTheme() {
        loadingView = new FrameAnimator(loadingIcon, "wifi_connect_loading", null, loadingView);
        ViewStyles.setTextColorStyle(loadingText, "text_color_3");
        ViewStyles.setTextColorStyle(failText, "text_color_3");
        ViewStyles.setTextGradientStyle(retryText, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }

    private void refreshScrollState() {
        scrollHelper.refreshProgress();
    }

    /**
     * Each run requests the device list without hints, but only when the activity is alive, a
     * current device id is set and the screen is on. It reposts itself in every case, so the loop
     * runs until stopPolling removes it; with the screen off it keeps rescheduling without sending
     * anything.
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null && !activity.isFinishingOrDestroyed()
                    && DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && powerManager.isScreenOn()) {
                    requestDeviceList(false);
                }
            }
            // Poll again in 30 seconds
            handler.postDelayed(refreshTask, 30000L);
        }
    }

    /**
     * Fetches the device state. A finished request with retryCount 0 is treated as success and
     * chains to requestUserInfo(true), which ends the refresh. Any other count ends the refresh
     * here and shows a hint built from that count.
     */
    private void requestDeviceState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        requestUserInfo(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        disableClickView.setVisibility(View.GONE);
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(request);
    }

    /**
     * The state request is sent only when the controller marks a refresh as pending.
     */
    private void refreshIfNeeded() {
        if (AppManager.getInstance().getDeviceController().getDeviceState().isRefreshPending()) {
            requestDeviceState();
        }
    }

    /**
     * With showErrorHint false, no callback is bound, so the token fetch is fire-and-forget. Every
     * call in this file passes false.
     */
    private void requestVoiceTrain(boolean showErrorHint) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        if (showErrorHint) {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getVoiceController().fetchLsToken(request);
    }

    /**
     * Sends the controller's requestDeviceList. With showError, the callback ends the spinner and
     * removes the click overlay once the request finishes. The null check covers a callback that
     * runs after releaseViews has cleared both fields.
     */
    private void requestUserInfo(boolean showError) {
        BaseApiRequest request = new BaseApiRequest();
        if (showError) {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished() && refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                        disableClickView.setVisibility(View.GONE);
                    }
                }
            });
        }
        AppManager.getInstance().getDeviceController().requestDeviceList(request);
    }

    /**
     * The config request carries no callback; notifyConfigRequested is sent right after so the
     * controller knows a fetch is in flight.
     */
    private void requestDeviceInfo() {
        AppManager.getInstance().getDeviceController().requestDeviceConfig(new BaseApiRequest());
        AppManager.getInstance().getDeviceController().notifyConfigRequested();
    }

    /**
     * Fans out the device-data requests for the current device. With showErrorHint, each request
     * built here or by buildRequest shows its own hint on failure, but only the first one also
     * ends the spinner. From the poller, nothing is bound and failures stay silent.
     */
    private void requestDeviceList(boolean showErrorHint) {
        BaseApiRequest request = new BaseApiRequest();
        if (showErrorHint) {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                            disableClickView.setVisibility(View.GONE);
                        }
                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            });
        }
        // For a pen device that the controller no longer holds, no request is sent, so no callback
        // would end the refresh; the spinner and overlay are cleared directly instead.
        if (AppManager.getInstance().getDeviceController().isPenDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            if (!AppManager.getInstance().getDeviceController().containsDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                refreshLayout.setRefreshing(false);
                disableClickView.setVisibility(View.GONE);
                return;
            }
            AppManager.getInstance().getDeviceController().requestDeviceState(request);
            return;
        }

        // This request carries the callback that ends the pull-to-refresh; the buildRequest ones
        // below only report errors.
        AppManager.getInstance().getDeviceController().requestDeviceState(request);

        AppManager.getInstance().getDeviceController().requestDeviceState(buildRequest(showErrorHint));

        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The detail request needs a non-blank device id and carries no callback.
        if (DeviceController.hasText(deviceId)) {
            AppManager.getInstance().getDeviceController().requestDeviceDetail(new BaseApiRequest(), deviceId);
        }

        AppManager.getInstance().getDeviceController().requestDeviceState(buildRequest(showErrorHint));

        // Each feature flag adds its own requests, so the number of calls depends on the current
        // device's config.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("air_clean")) {
            AppManager.getInstance().getDeviceController().requestDeviceState(buildRequest(showErrorHint));
            AppManager.getInstance().getDeviceController().requestDeviceState(buildRequest(showErrorHint));
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("short_agent")) {
            AppManager.getInstance().getDeviceController().requestShortAgent(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("recite_report")) {
            AppManager.getInstance().getDeviceController().requestDeviceState(buildRequest(showErrorHint), new ArrayList<>(List.of("recite_report")));
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_real_time_state_v2")) {
            // The real-time-state request is never bound, so its outcome is not watched even on a
            // user pull.
            AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest(), new ArrayList<>(List.of("real_time_state")));
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("cw_family_info")) {
            AppManager.getInstance().getCwController().loadMessageRecords(new BaseApiRequest());
        }

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("sim_card")) {
            AppManager.getInstance().getJ20Controller().requestIotCardInfo(buildRequest(showErrorHint));
        }
    }

    /**
     * Returns a request that, when bound, shows a hint on a non-zero retryCount; unlike
     * requestDeviceList's own callback, it never touches the spinner.
     */
    private BaseApiRequest buildRequest(boolean showErrorHint) {
        BaseApiRequest request = new BaseApiRequest();
        if (showErrorHint) {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            });
        }
        return request;
    }

    /**
     * Does nothing without a selected device. On success, the list is rebound only if the page is
     * still in device mode; the null checks cover a callback that runs after the view is gone.
     */
    private void requestSpecialConfig() {
        if (!AppManager.getInstance().getDeviceController().isDeviceSelected()) {
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    if (getViewMode() == MODE_DEVICE) {
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceConfig(request);
    }

    private void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Shows the local group ahead of the home groups. The controller's list is copied into a new
     * ArrayList before prependLocalGroup receives it. refreshScrollState runs after
     * updateConfigLayout, because updateToolbarAlpha reads the overlay's visibility.
     */
    private void showDeviceMode() {
        setViewMode(MODE_DEVICE);
        DeviceFragmentItemsAdapter.applyHeadImageStyle();
        if (recyclerView.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter adapter = (DeviceFragmentGroupsAdapter) this.recyclerView.getAdapter();
            ArrayList localAndMineGroups = CommonUtils.nonNullList(AppManager.getInstance().getDeviceController().getHomeGroups());
            adapter.setGroups(adapter.prependLocalGroup(new ArrayList<>(localAndMineGroups)));
            adapter.notifyDataSetChanged();
        }
        updateConfigLayout(false);
        switchDeviceView.setVisibility(View.VISIBLE);
        refreshScrollState();
    }

    /**
     * Shows only the adapter's mine groups and raises the no-config overlay, whose loading or fail
     * pane follows the controller's loading flag.
     */
    private void showOnlineMode() {
        setViewMode(MODE_ONLINE);
        if (recyclerView.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter adapter = (DeviceFragmentGroupsAdapter) this.recyclerView.getAdapter();
            adapter.setGroups(adapter.getMineGroups());
            adapter.notifyDataSetChanged();
        }
        updateConfigLayout(true);
        switchDeviceView.setVisibility(View.VISIBLE);
        refreshScrollState();
    }

    /**
     * When shown, the loading pane and animation appear while the config is loading; otherwise the
     * fail pane with retry appears and the animation stops. Hiding also stops the animation, so it
     * never runs behind a gone layout.
     */
    private void updateConfigLayout(boolean show) {
        if (show) {
            noConfigLayout.setVisibility(View.VISIBLE);
            if (AppManager.getInstance().getDeviceController().isConfigLoading()) {
                failLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingView.start();
            } else {
                failLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadingView.stop();
            }
        } else {
            noConfigLayout.setVisibility(View.GONE);
            loadingView.stop();
        }
    }

    /**
     * Local mode keeps the local and mine groups and hides the switch-device button, which a later
     * refreshDeviceGroup can show again.
     */
    private void showLocalMode() {
        setViewMode(MODE_LOCAL);
        if (recyclerView.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter adapter = (DeviceFragmentGroupsAdapter) this.recyclerView.getAdapter();
            adapter.setGroups(adapter.getLocalAndMineGroups());
            adapter.notifyDataSetChanged();
        }
        updateConfigLayout(false);
        switchDeviceView.setVisibility(View.GONE);
        refreshScrollState();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, where
     * RefreshTask then runs.
     */
    private final Handler handler = new Handler();
    private final RefreshTask refreshTask = new RefreshTask();

    /**
     * Registers the receiver for exactly the actions its switch handles; without a context,
     * registration is skipped.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        intentFilter.addAction("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        intentFilter.addAction("BROADCAST_ACTION_USER_APP_CONFIG");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        intentFilter.addAction("BROADCAST_ACTION_APPLY_AND_INVITE_MSG_COUNT_CHANGE");
        intentFilter.addAction("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        intentFilter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        intentFilter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        intentFilter.addAction("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Drops every view reference so a retained fragment does not hold the old view tree; async
     * callbacks check refreshLayout for null because of this. The scroll helper is released before
     * its reference is cleared.
     */
    private void releaseViews() {
        refreshLayout = null;
        recyclerView = null;
        disableClickView = null;
        switchDeviceView = null;
        addDeviceView = null;
        loadingIcon = null;
        noConfigLayout = null;
        loadingLayout = null;
        failLayout = null;
        loadingText = null;
        failText = null;
        retryText = null;
        qrCodeItem = null;
        deviceConnectItem = null;
        bindDeviceItem = null;
        bluetoothDeviceItem = null;
        scrollHelper.release();
        scrollHelper = null;
    }

    /**
     * Removing any queued run first keeps onResume and onDeviceIdChanged from stacking two loops.
     * post runs the first poll right away, and RefreshTask repeats it every 30 seconds.
     */
    private void startPolling() {
        stopPolling();
        handler.post(refreshTask);
    }

    /**
     * Called from onStop, so polling continues through onPause until the page is fully stopped.
     */
    private void stopPolling() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Picks the mode from the current device id and config. The deferred voice-token request is
     * sent only here, and only when the flag is set and a matching feature is on; otherwise the
     * flag stays set for a later config.
     */
    @Override
    protected void onDeviceConfigChanged() {
        if (!DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            showLocalMode();
            return;
        }
        if (AppManager.getInstance().getDeviceController().isConfigMissing()) {
            showOnlineMode();
        } else {
            showDeviceMode();
            if (needsVoiceTrainSync &&
                    (AppManager.getInstance().getDeviceController().isFeatureEnabled("work_collection") ||
                    AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train"))) {
                requestVoiceTrain(false);
                needsVoiceTrainSync = false;
            }
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_real_time_state_v2")) {
                AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest(), new ArrayList<>(List.of("real_time_state")));
            }
        }
    }

    /**
     * Only the missing-config case switches modes here; a present config is handled by
     * onDeviceConfigChanged.
     */
    @Override
    protected void onConfigStateChanged() {
        if (AppManager.getInstance().getDeviceController().isConfigMissing()) {
            showOnlineMode();
        }
    }

    /**
     * A new device restarts polling at once, so the first poll runs immediately; a page that is not
     * resumed leaves it to onResume, since only onStop stops it. If the new device has no config
     * yet, the voice sync waits for onDeviceConfigChanged.
     */
    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        if (isResumed()) {
            startPolling();
        }
        AppManager.getInstance().getCwController().requestCwInfo(new AuthenticatedRequest());
        if (!DeviceController.hasText(newDeviceId)) {
            showLocalMode();
        } else {
            if (AppManager.getInstance().getDeviceController().isConfigMissing()) {
                showOnlineMode();
                needsVoiceTrainSync = true;
            } else {
                showDeviceMode();
                needsVoiceTrainSync = false;
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("work_collection") || AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    requestVoiceTrain(false);
                }
            }
        }
    }

    /**
     * Only the device row is refreshed; the Device argument is not read.
     */
    @Override
    protected void onDeviceInfoChanged(Device device) {
        if (recyclerView.getAdapter() instanceof DeviceFragmentGroupsAdapter) {
            ((DeviceFragmentGroupsAdapter) recyclerView.getAdapter()).refreshDevice("app_local_key_device");
        }
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * Inflates without attaching, as the fragment API requires, and wires every view before the
     * root is returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(root);
        return root;
    }

    /**
     * The receiver is unregistered before the views are released, so a late broadcast cannot reach
     * a nulled recyclerView; super runs last.
     */
    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    /**
     * Polling restarts on every resume, with an immediate first run.
     */
    @Override
    public void onResume() {
        super.onResume();
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    /**
     * onSkinChanged runs first so loadingView exists and the toolbar is styled before the receiver
     * and observers can trigger mode switches. requestSpecialConfig then fetches the config, and
     * super runs last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerSkinReceiver();
        observeLiveData();
        requestSpecialConfig();
        super.onViewCreated(view, savedInstanceState);
    }
}
