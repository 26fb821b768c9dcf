/*
 * Shows the parent's device groups in a list under a toolbar that has a device-switch label and a
 * user icon, with a loading and fail panel and a tap-blocking overlay on top. Three show methods
 * set the state field (normal, loading or fail), rebuild the adapter's groups, toggle the panel
 * and re-skin the toolbar. The pull-to-refresh listener reads that state to decide which requests
 * to send. A local broadcast receiver is registered in onViewCreated and removed in onDestroyView.
 * From onResume until onStop, a Handler-posted runnable reloads device data every 30 seconds while
 * the screen is on.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.device.GroupInfo;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.user.UserInfoActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 我的页面
 */
public class MineFragment extends HomeFragment {

    /**
     * 正常
     */
    private static final int STATE_NORMAL = 0;

    /**
     * 加载中
     */
    private static final int STATE_LOADING = 1;

    /**
     * 加载失败
     */
    private static final int STATE_FAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface SourceOnlyAnnotation {

    }

    /**
     * 刷新器
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 列表
     */
    RecyclerView recyclerView;

    /**
     * 刷新时屏蔽点击的遮罩视图
     */
    View applySkin;

    /**
     * Toolbar label that opens SelectDeviceDialog anchored just below it; showNoGroups hides it,
     * and the other two show methods make it visible again.
     */
    private TextView refreshDeviceStatus;

    private ImageView refreshOnlineState;      //个人信息入口

    /**
     * Parent of both the getting panel and the fail panel; updateLoadingView shows it only when
     * called with true.
     */
    private ViewGroup noConfigLayout;   //未配置设备layout

    private ViewGroup gettingLayout;

    private ImageView loadingIcon;

    private TextView loadingText;

    private ViewGroup failLayout;

    private TextView failText;

    private TextView retryText;

    /**
     * Stays null until applyTextSkin first runs, so updateLoadingView must not be reached before
     * onSkinReloaded has been called with a view present.
     */
    private FrameAnimator loadingController;

    /**
     * One receiver per fragment instance; registerLocalReceiver registers it for twelve actions
     * and unregisterDeviceReceiver removes it.
     */
    private BroadcastReceiver deviceReceiver2 = new DeviceChangeReceiver(this);

    private boolean needRefresh = false;        //用于标记是否需要刷新设备信息、设备语音数据 true代表着需要

    /**
     * Written only through setState by the three show methods and read by the pull-to-refresh
     * listener through getState.
     */
    private int state = STATE_NORMAL;

    /**
     * Reposts itself on handler, so a single post in startAutoRefresh keeps the loop going until
     * removeCallbacks cancels it.
     */
    private PeriodicRefresher periodicRefresher = new PeriodicRefresher();

    /**
     * Bound to the looper of the thread that constructs the fragment; runnables posted here run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * 创建fragment
     *
     * @return fragment
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Used when the current device id is not valid: default groups, no loading panel and a hidden
     * device-switch label.
     */
    final void showNoGroups() {
        setState(STATE_NORMAL);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter groupsAdapter = (DeviceFragmentGroupsAdapter) adapter;
            groupsAdapter.setGroups(groupsAdapter.createDefaultGroups());
            groupsAdapter.notifyDataSetChanged();
        }
        updateLoadingView(false);
        refreshDeviceStatus.setVisibility(ViewGroup.GONE);
        applyToolbarSkin();
    }

    /**
     * Marks STATE_FAIL, so the next pull-to-refresh reloads groups without a callback and device
     * data with callbacks. The groups come from the device controller's group list, converted by
     * ScreenUtils.
     */
    final void showAllGroups() {
        setState(STATE_FAIL);
        DeviceFragmentItemsAdapter.areAllDevicesReady();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter groupsAdapter = (DeviceFragmentGroupsAdapter) adapter;
            ArrayList groups = ScreenUtils.toGroupList(
                    AppContext.getInstance().getDeviceController().getDeviceGroupList());
            // The converted list is raw, so it is copied into a typed ArrayList<GroupInfo> before
            // buildGroupList sees it.
            groupsAdapter.setGroups(groupsAdapter.buildGroupList(new ArrayList<GroupInfo>(groups)));
            groupsAdapter.notifyDataSetChanged();
        }
        updateLoadingView(false);
        refreshDeviceStatus.setVisibility(ViewGroup.VISIBLE);
        applyToolbarSkin();
    }

    /**
     * Marks STATE_LOADING, in which pull-to-refresh only stops its spinner. The panel is shown,
     * and updateLoadingView picks getting or fail from the controller's loading flag.
     */
    private void showActiveGroups() {
        setState(STATE_LOADING);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter groupsAdapter = (DeviceFragmentGroupsAdapter) adapter;
            groupsAdapter.setGroups(groupsAdapter.createGroups());
            groupsAdapter.notifyDataSetChanged();
        }
        updateLoadingView(true);
        refreshDeviceStatus.setVisibility(ViewGroup.VISIBLE);
        applyToolbarSkin();
    }

    private void startAutoRefresh() {
        // Cancelling first keeps only one loop alive. Without it, a second onResume before onStop,
        // or a device change, would leave two runnables each reposting every 30 s.
        stopAutoRefresh();
        handler.post(periodicRefresher);
    }

    private void stopAutoRefresh() {
        handler.removeCallbacks(periodicRefresher);
    }

    private void unregisterDeviceReceiver() {
        // A detached fragment has no context, so there is no manager to unregister from and the
        // call is skipped.
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deviceReceiver2);
    }

    final int getState() {
        return state;
    }

    /**
     * 应用加载与失败视图的皮肤
     */
    private void applyTextSkin() {
        // The previous controller is handed to the new FrameAnimator on every skin reload; the
        // loading icon always ends up with a fresh instance.
        loadingController = new FrameAnimator(loadingIcon, "wifi_connect_loading", null, loadingController);
        SkinUtils.setTextSkin(loadingText, "text_color_3");
        SkinUtils.setTextSkin(failText, "text_color_3");
        SkinUtils.setTextSkinSized(retryText, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }

    /**
     * 应用工具栏皮肤
     */
    private void applyToolbarSkin() {
        SkinUtils.skinOf(refreshDeviceStatus).
                textColor("text_color_10").
                drawableWithSize("ic_down_arrow_heavy",
                        R.dimen.size_15,
                        R.dimen.size_8,
                        R.dimen.size_8);
        SkinUtils.skinOf(refreshOnlineState).imageSrc("ic_title_personal");
    }

    /**
     * 注册广播
     */
    private void registerLocalReceiver() {
        // When the fragment is detached nothing is registered, and this path does not retry later.
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_USER_KEFU_UNREAD");
        filter.addAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
        filter.addAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        filter.addAction("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        filter.addAction("BROADCAST_ACTION_USER_APP_CONFIG");
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        filter.addAction("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
        filter.addAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        filter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(deviceReceiver2, filter);
    }

    private void refreshDevicesIfNeeded() {
        // Reloads the list only when the controller reports it stale; DeviceListCallback then
        // receives the result.
        if (AppContext.getInstance().getDeviceController().needsDeviceListRefresh()) {
            loadDeviceList();
        }
    }

    private void reloadDevices() {
        // Retry path: the task carries no callbacks, so the screen changes only through later
        // device notifications or broadcasts.
        RequestTask requestTask = new RequestTask();
        AppContext.getInstance().getDeviceController().queryDevices(requestTask);
        AppContext.getInstance().getDeviceController().refreshDeviceCache();
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // getView is null before onCreateView and after the view is destroyed; skinning then has
        // nothing to act on.
        if (getView() == null) {
            return;
        }
        applyToolbarSkin();
        applyTextSkin();
        SkinUtils.skinOf(swipeRefreshLayout);
        View mineFragmentView = getView().findViewById(R.id.fragment_mine);
        SkinUtils.backgroundSkin(mineFragmentView).backgroundColor("color_4");
    }

    @Override
    protected void registerSkinReceiver() {
        // Picks the group view from the current device: valid id with devices gives active groups,
        // valid id without devices gives all groups, and an invalid id gives no groups. In the
        // middle case a pending needRefresh, together with either feature, sends one voice request
        // without UI update, and the flag is then cleared so it fires only once.
        String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        if (DeviceUtil.isValidDeviceId(deviceId)) {
            if (AppContext.getInstance().getDeviceController().hasDevices()) {
                showActiveGroups();
            } else {
                showAllGroups();
                if (needRefresh && (AppContext.getInstance().getDeviceController().hasFeature("work_collection") ||
                        AppContext.getInstance().getDeviceController().hasFeature("voice_train"))) {
                    queryDeviceInfo(false);
                    needRefresh = false;
                }
            }
        } else {
            showNoGroups();
        }

    }

    @Override
    protected void unregisterSkinReceiver() {
        // Changes the view only when devices exist; otherwise whatever view was last shown stays.
        if (AppContext.getInstance().getDeviceController().hasDevices()) {
            showActiveGroups();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps getContext non-null, so the early return in
        // unregisterDeviceReceiver is not taken.
        unregisterDeviceReceiver();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the 30 s loop. Because onPause is not overridden, the loop keeps
        // running between onPause and onStop.
        startAutoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        // Order matters here: onSkinReloaded creates loadingController before anything can call
        // updateLoadingView, and getView is already set because onCreateView has returned.
        onSkinReloaded();
        registerLocalReceiver();
        requestSharedData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateToolbarState() {
        applyLightStatusBar(true);
    }

    /**
     * 加载刷新器和列表视图
     *
     * @param view 包含刷新器和列表视图的父视图
     */
    private void bindViews(@NonNull View view) {
        // Toolbar views are bound first; the list and overlay setup below does not depend on them.
        bindToolbarViews(view);
        swipeRefreshLayout = view.findViewById(R.id.srl_mine);
        recyclerView = view.findViewById(R.id.rv_mine);
        applySkin = view.findViewById(R.id.view_disable_click);
        // Setting a listener, even null, makes the overlay clickable, so while it is visible it
        // consumes taps meant for the list below.
        applySkin.setOnClickListener(null);
        // The minimum height of a full screen keeps the overlay covering the list however short
        // its content is.
        applySkin.setMinimumHeight(ScreenUtils.getScreenHeight());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration(R.dimen.size_75));
        recyclerView.setAdapter(new DeviceFragmentGroupsAdapter(this));
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // Example: a 72 px status bar and size_44 at 132 px put the spinner's start at 204 px; at
        // 3x density 64 dp adds 192 px, so its end is 396 px.
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        int contentOffset = view.getContext().getResources().getDimensionPixelSize(R.dimen.size_44);
        swipeRefreshLayout.setProgressViewOffset(false, statusBarHeight + contentOffset,
                statusBarHeight + contentOffset + ScreenUtils.dpToPx(view.getContext(), 64.0F));
        // Shared data and a stale device list are refreshed on every pull, and the rest depends on
        // the state. In normal state, groups load with a UI callback while the overlay blocks
        // taps. In loading state nothing more is sent and the spinner stops at once. In fail
        // state, groups load silently and device data loads with callbacks under the overlay.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            requestSharedData();
            refreshDevicesIfNeeded();
            switch (getState()) {
                case STATE_NORMAL:
                    applySkin.setVisibility(View.VISIBLE);
                    loadDeviceGroups(true);
                    break;
                case STATE_LOADING:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case STATE_FAIL:
                    loadDeviceGroups(false);
                    applySkin.setVisibility(View.VISIBLE);
                    loadDeviceData(true);
                    break;
            }
        });
        bindNoConfigViews(view);
    }

    /**
     * 加载未配置设备列表
     *
     * @param view 包含未配置设备列表的父视图
     */
    private void bindNoConfigViews(@NonNull View view) {
        noConfigLayout = view.findViewById(R.id.layout_no_config);
        gettingLayout = noConfigLayout.findViewById(R.id.layout_getting);
        loadingIcon = gettingLayout.findViewById(R.id.iv_loading);
        loadingText = gettingLayout.findViewById(R.id.tv_loading);
        failLayout = noConfigLayout.findViewById(R.id.layout_fail);
        failText = failLayout.findViewById(R.id.tv_fail);
        retryText = failLayout.findViewById(R.id.tv_retry);
        // Tapping retry on the fail panel re-queries devices without callbacks.
        retryText.setOnClickListener((timesClickView) -> {
            reloadDevices();
        });
    }

    /**
     * 加载工具栏
     *
     * @param view 包含工具栏的父视图
     */
    private void bindToolbarViews(@NonNull View view) {
        initToolbar(view);
        refreshDeviceStatus = view.findViewById(R.id.tv_toolbar_switch_device);
        refreshDeviceStatus.setOnClickListener(
                (updateDeviceStatus) -> {
                    ScreenUtils.reportEvent("click_select_device");
                    // showAnchored keeps the label as anchor so the dialog places its list
                    // directly beneath it.
                    new SelectDeviceDialog().showAnchored(getFragmentManager(), "MineFragment",
                            refreshDeviceStatus);
                }
        );
        refreshOnlineState = view.findViewById(R.id.iv_user);
        refreshOnlineState.setOnClickListener((refreshState) -> {
            ScreenUtils.reportEvent("user");
            Intent intent = new Intent(refreshState.getContext(), UserInfoActivity.class);
            refreshState.getContext().startActivity(intent);
        });
    }

    @Override
    protected void onDeviceIdChanged(@NonNull String deviceId) {
        // Restarts the 30 s loop so the new device is polled straight away; a fragment that is not
        // resumed leaves it to onResume, since only onStop cancels it.
        if (isResumed()) {
            startAutoRefresh();
        }
        // Unlike registerSkinReceiver, this path sets needRefresh when devices exist, deferring
        // the voice query to the next registerSkinReceiver. Without devices it clears the flag and
        // sends the query at once if either feature is present.
        if (DeviceUtil.isValidDeviceId(deviceId)) {
            if (AppContext.getInstance().getDeviceController().hasDevices()) {
                showActiveGroups();
                needRefresh = true;
            } else {
                showAllGroups();
                needRefresh = false;
                if (AppContext.getInstance().getDeviceController().hasFeature("work_collection") ||
                        AppContext.getInstance().getDeviceController().hasFeature("voice_train")) {
                    queryDeviceInfo(false);
                }
            }
        } else {
            showNoGroups();
        }
    }

    @Override
    protected void onDeviceChanged(@NonNull DeviceInfo deviceInfo) {
        // The DeviceInfo argument is not read; the adapter is notified with a fixed key whatever
        // device changed.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof DeviceFragmentGroupsAdapter) {
            DeviceFragmentGroupsAdapter groupsAdapter = (DeviceFragmentGroupsAdapter) adapter;
            groupsAdapter.notifyDeviceChanged("app_local_key_device");
        }
    }

    @Override
    protected void onDeviceInfoChanged() {
        // do nothing
    }

    /**
     * 加载设备列表
     */
    private void loadDeviceList() {
        RequestTask requestTask = new RequestTask();
        // The callback receives the task it is attached to, so the result can be matched to this
        // request.
        requestTask.callbacks.add(new DeviceListCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().loadDevices(requestTask);
    }

    private RequestTask createDeviceRequest(boolean updateUI) {
        // Each query needs its own task, so loadDeviceData calls this once per request instead of
        // sharing one task.
        RequestTask requestTask = new RequestTask();
        if (updateUI) {
            requestTask.callbacks.add(new DeviceRequestCallback(this, requestTask));
        }
        return requestTask;
    }

    private void queryDeviceInfo(boolean updateUI) {
        // When updateUI is false the voice request goes out with no callback; registerSkinReceiver
        // and onDeviceIdChanged use this form.
        VoiceRequest task = new VoiceRequest();
        if (updateUI) {
            task.callbacks.add(new VoiceRequestCallback(this, task));
        }
        AppContext.getInstance().getVoiceController().sendVoiceRequest(task);
    }

    /**
     * 加载分组列表
     *
     * @param updateUI 是否在请求回调中更新 UI
     */
    final void loadDeviceGroups(boolean updateUI) {
        RequestTask requestTask = new RequestTask();
        if (updateUI) {
            requestTask.callbacks.add(new GroupListCallback(this, requestTask));
        }
        AppContext.getInstance().getGroupController().loadGroups(requestTask);
    }

    /**
     * 刷新请求共享数据
     */
    private void requestSharedData() {
        // The shared data reload is sent only when isLoaded reports true; otherwise the call does
        // nothing.
        if (AppContext.getInstance().getSharedController().isLoaded()) {
            RequestTask sharedRequestTask = new RequestTask();
            sharedRequestTask.callbacks.add(new SharedDataCallback(this, sharedRequestTask));
            AppContext.getInstance().getSharedController().loadSharedData(sharedRequestTask);
        }
    }

    /**
     * 加载视图
     *
     * @param isLoading 是否加载视图
     */
    private void updateLoadingView(boolean isLoading) {
        // With true, the getting panel and animation are shown while the controller is still
        // loading devices, and the fail panel is shown otherwise. With false, the whole panel is
        // hidden and the animation stops.
        if (isLoading) {
            noConfigLayout.setVisibility(View.VISIBLE);
            boolean loadingDevices = AppContext.getInstance().getDeviceController().isLoadingDevices();
            if (loadingDevices) {
                failLayout.setVisibility(View.GONE);
                gettingLayout.setVisibility(View.VISIBLE);
                loadingController.start();
            } else {
                failLayout.setVisibility(View.VISIBLE);
                gettingLayout.setVisibility(View.GONE);
                loadingController.stop();
            }
        } else {
            noConfigLayout.setVisibility(View.GONE);
            loadingController.stop();
        }
    }

    /**
     * 加载设备数据
     *
     * @param updateUI 是否在回调中更新 UI
     */
    private void loadDeviceData(boolean updateUI) {
        // Three cases. When logged in with cached data for the current device id, the data center
        // reloads with the callback task. When logged in without a cache, nothing is requested and
        // the spinner and overlay are cleared directly. When not logged in, status, config and
        // state are queried, plus the extra queries each enabled feature adds.
        RequestTask requestTask = new RequestTask();
        if (updateUI) {
            requestTask.callbacks.add(new DeviceInfoCallback(this, requestTask));
        }
        if (AppContext.getInstance().getDeviceController().getSession().isLoggedIn() &&
                AppContext.getInstance().getDataCenter().hasCachedData(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
            AppContext.getInstance().getDataCenter().loadData(requestTask);
        } else if (AppContext.getInstance().getDeviceController().getSession().isLoggedIn()) {
            swipeRefreshLayout.setRefreshing(false);
            applySkin.setVisibility(View.GONE);
        } else {
            AppContext.getInstance().getDeviceController().queryDeviceStatus(requestTask);
            AppContext.getInstance().getDeviceController().queryDeviceConfig(createDeviceRequest(updateUI));
            String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
            if (DeviceUtil.isValidDeviceId(deviceId)) {
                // The info fetch is sent only for a valid id and always uses a bare task, so it
                // never drives the UI callbacks.
                AppContext.getInstance().getDeviceController().fetchDeviceInfo(new RequestTask(), deviceId
                );
            }
            AppContext.getInstance().getDeviceController().queryDeviceState(createDeviceRequest(updateUI));
            if (AppContext.getInstance().getDeviceController().hasFeature("air_clean")) {
                AppContext.getInstance().getDeviceController().queryAirCleanConfig(createDeviceRequest(updateUI      // 空气净化器
                ));
                AppContext.getInstance().getDeviceController().queryAirCleanStatus(createDeviceRequest(updateUI));
            }
            if (AppContext.getInstance().getDeviceController().hasFeature("short_agent")) {
                AppContext.getInstance().getDeviceController().queryShortAgent(createDeviceRequest(updateUI));
            }
            if (AppContext.getInstance().getDeviceController().hasFeature("recite_report")) {
                AppContext.getInstance().getDeviceController().queryReciteReport(createDeviceRequest(updateUI));  // 背诵
            }
        }
    }


    private void setState(int state) {
        this.state = state;
    }

    /**
     * 定时刷新
     */
    private class PeriodicRefresher implements Runnable {

        /**
         * Skips loading when the activity is gone or destroyed, when no valid device is current,
         * or when the screen is off, yet reposts itself in every case. Cancellation therefore
         * relies only on stopAutoRefresh.
         */
        @Override
        public void run() {
            // 判断设备是否已配置
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null && !activity.isActivityDestroyed()
                    && DeviceUtil.isValidDeviceId(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null && powerManager.isScreenOn()) {
                    loadDeviceData(false);
                }
            }
            handler.postDelayed(periodicRefresher, 30000L);
        }
    }

}
