/*
 * Drives a home screen for one bound device, with a live monitor card, a patrol card, a charge
 * button, a map entrance and a video call entrance. Pull-to-refresh, resume, visibility changes,
 * device switches and local broadcasts each trigger server requests; their results update
 * controllers in AppManager, and the refresh methods then read those controllers to redraw the
 * cards. A monitor session starts with an online message to the device. The device's online
 * replies move the call through the SDK, and the CallScreenCallback methods step callState
 * forward. Ending a session always goes through hangUpMonitorCall and onCallTerminated into
 * resetCallState. One Handler task serves both as the 5 second overlay auto-hide and as the 30
 * second monitor loading timeout.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.MediaConfig;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.controller.childwatch.PictureInfo;
import com.telbetia.sr.mobile.controller.childwatch.SessionRecord;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.databinding.FragmentGuardHomeBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.call.CallFloatWindowService;
import com.telbetia.sr.mobile.ui.cw.message.PatrolHomeMessageActivity;
import com.telbetia.sr.mobile.ui.device.DeviceNightModeV2Activity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.home.HomeUIItemsAdapter;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.CallStatusHelper;
import com.telbetia.sr.mobile.utility.ClickDebouncer;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GuardHomeFragment extends HomeFragment implements CallController.CallScreenCallback{
    /**
     * The INFO_TYPE values are the "info_type" strings exchanged with the device as online
     * messages. The monitor request and force start types are sent by this fragment, and the other
     * types are matched in onOnlineInfo.
     */
    private static final String INFO_TYPE_DEVICE_CAN_MONITOR = "device_can_monitor";
    private static final String INFO_TYPE_MONITOR_REQUEST = "monitor_device_request";
    private static final String INFO_TYPE_FORCE_START_MONITOR = "force_start_monitor";
    private static final String INFO_TYPE_CAMERA_IS_USING = "camera_is_using";
    private static final String INFO_TYPE_MONITOR_BY_OTHER = "monitor_device_by_other";
    private static final String INFO_TYPE_TERM_FINISH = "term_finish";
    private static final String INFO_KEY_MONITOR_USER_NAME = "monitor_user_name";
    private static final String INFO_KEY_MONITOR_USER_ID = "monitor_user_id";
    private Animation loadingSpinAnimation;
    private Animation loadingSpinAnimation2;
    private FragmentGuardHomeBinding binding;
    private PictureInfo patrolRecord;
    /**
     * True while the monitor control overlay is shown over rendered video. AutoHideRunnable reads
     * this to decide whether it is hiding the overlay or timing out an idle or loading monitor.
     */
    private boolean overlayVisible = false;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so that cancelHideOverlay can remove whichever delay (5 s
     * overlay or 30 s loading) is pending.
     */
    private final AutoHideRunnable hideOverlayTask = new AutoHideRunnable();
    /**
     * Holds a CallState value. The callbacks compare it numerically, so the order of the CallState
     * constants is part of the logic.
     */
    private int callState = CallState.CALL_NULL;
    private JCCallItem currentCallItem;
    private JCMediaDeviceVideoCanvas videoCanvas;
    private SurfaceView videoSurface;
    private boolean hasVideoRendered = false;
    private ConfirmDialog activeDialog; // 存储当前显示的对话框
    private long callStartTime = 0; // 通话开始时间
    private long callEndTime = 0; // 通话结束时间
    private String deviceServerId; // 设备 CallId
    private String deviceUserId; // 设备userId
    private String deviceVideoId; // 设备视频Id
    private boolean monitorPending = false; // 是否监控挂起
    /**
     * Stops onCallTerminated from handling one termination twice. resetCallState clears it.
     */
    private boolean termHandled;
    private boolean deviceUnavailable = false; // 设备是否不可用

    /**
     * Handles every delayed hide or timeout. If the overlay is up, it only hides the overlay. If
     * no call is active, it drops the pending retry and the call callback. In both cases, if the
     * loading text is still visible when the task fires, the monitor is treated as unreachable.
     */
    private class AutoHideRunnable implements Runnable {
        @Override
        public void run() {
            if (overlayVisible) {
                overlayVisible = false;
                binding.clMonitorControl.setVisibility(View.GONE);
                binding.tvMonitorEnter.setVisibility(View.GONE);
            } else if (callState == CallState.CALL_NULL) {
                monitorPending = false;
                AppManager.getInstance().getCallController().setActiveCallback(null);
            }
            // The loading text is visible only between showMonitorLoading and resetMonitorLoading.
            // Finding it still visible here means the 30 second timeout expired with no video
            // rendered.
            boolean isMonitorLoading = binding.tvLoading.getVisibility() == View.VISIBLE;
            if (isMonitorLoading) {
                // The call is ended before the dialog is shown because ending runs resetCallState,
                // which clears deviceUnavailable. showDeviceUnavailableDialog then sets the flag
                // again, and the flag survives for the later term_finish message.
                markCallEndedByUser();
                showDeviceUnavailableDialog();
            }
        }
    }

    /**
     * Registered and unregistered with the local broadcast manager by registerSkinReceiver and
     * unregisterSkinReceiver. It only re-reads controller state that other code has already
     * updated, except for the new patrol message action, which refetches the patrol picture list.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD".equals(action)) {
                refreshPatrolCard();
            } else if ("BROADCAST_ACTION_DEVICE_STATE".equals(action)) {
                refreshDeviceOfflineBanner();
                refreshChargeButton();
                refreshPatrolStatus();
                refreshMapEntrance();
            } else if ("BROADCAST_ACTION_CW_ROBOT_NEW_PATROL_MESSAGE".equals(action)) {
                requestPatrolList(false);
            }
        }
    };

    /**
     * Cancels the pending hide task and drops the call callback before binding is cleared, because
     * both the task and the callbacks dereference binding.
     */
    @Override
    public void onDestroyView() {
        cancelHideOverlay();
        unregisterSkinReceiver();
        AppManager.getInstance().getCallController().setActiveCallback(null);
        binding = null;
        RoomMapUtil.clearCache();
        super.onDestroyView();
    }

    /**
     * Leaving the screen ends any call whose state is between CALL_INIT and CALL_TERMED, so a
     * monitor does not keep running in the background.
     */
    @Override
    public void onPause() {
        if (isCallInProgress()) {
            markCallEndedByUser();
        }
        super.onPause();
    }

    /**
     * Clears any pending retry before resetting, so resetCallState(false) does not schedule the 30
     * second timeout. The call callback is kept registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        monitorPending = false;
        resetCallState(false);
        requestDeviceState(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGuardHomeBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    /**
     * Reapplies every themed image, color and background. It runs once from onViewCreated before
     * the views are used, and again whenever the base fragment reports a skin change.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.imageBuilder(binding.ivTopBg).loadImage("ic_cw_home_protect_bg");
        Resources res = getResources();

        ViewStyles.swipeRefreshBuilder(binding.srlContent).applyColorScheme();

        ViewStyles.imageBuilder(binding.ivTitle).loadImage("ic_cw_home_protect_title");

        ViewStyles.viewBuilder(binding.viewCharge).setRoundedColor(res.getColor(R.color.white_alpha_80p),R.dimen.size_17_dot_5);
        refreshChargeButton();

        ViewStyles.textBuilder(binding.tvOffline)
                .setTextColorByName("text_color_8")
                .setRoundedColor(Color.parseColor("#FFF4F3"),R.dimen.size_16)
                .setLeftDrawable("ic_headline_warn",R.dimen.size_16,R.dimen.size_16,R.dimen.size_4);

        ViewStyles.viewGroupBuilder(binding.clVideoMonitor)
                .setBorderBackground(-1,R.dimen.size_16,true,true,true,true,R.dimen.size_1,-1);

        ViewStyles.imageBuilder(binding.ivMonitorBg).loadImage("ic_cw_home_protect_card_bg_yellow");
        ViewStyles.textBuilder(binding.tvMonitorTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvMonitorDesc).setTextColorByName("text_color_10");

        ViewStyles.textBuilder(binding.tvMonitorEnter).setTextColor(-1).setRightDrawable("ic_right_arrow_large_light",R.dimen.size_8,R.dimen.size_15,R.dimen.size_4).setRoundedColor(res.getColor(R.color.black_alpha_30p),R.dimen.size_17_dot_5);
        ViewStyles.imageBuilder(binding.ivMonitorStart).loadImage("icon_monitor_play");
        ViewStyles.imageBuilder(binding.ivMonitorStop).loadImage("ic_device_player_stop");
        ViewStyles.imageBuilder(binding.ivLoadingAnim).loadImage("icon_monitor_loading");
        ViewStyles.textBuilder(binding.tvLoading).setTextColorByName("text_color_4");

        // The gradient runs from fully transparent at the top to dark at the bottom, so the white
        // controls stay readable over the video.
        ViewStyles.viewGroupBuilder(binding.clMonitorControl).setOrientedGradientBackground(Color.parseColor("#00000000"), Color.parseColor("#B2000000"), GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_0);

        // ==================== 巡逻任务卡片 ====================
        ViewStyles.viewGroupBuilder(binding.clPatrolHome)
                .setBorderBackground(-1,R.dimen.size_16,true,true,true,true,R.dimen.size_1,-1);  // 根布局：白色背景、圆角、白色描边

        ViewStyles.imageBuilder(binding.ivPatrolBg).loadImage("ic_cw_home_protect_card_bg_green");   // 右下角绿色背景装饰图

        ViewStyles.textBuilder(binding.tvPatrolTitle).setTextColorByName("text_color_3");   // 主标题文字颜色
        ViewStyles.textBuilder(binding.tvPatrolDesc).setTextColorByName("text_color_10");              // 描述文字颜色

        ViewStyles.imageBuilder(binding.ivPatrolExceptionBg).loadImage("ic_cw_patrol_warn_bg");       // 异常提示背景条
        ViewStyles.imageBuilder(binding.ivPatrolExceptionLeftIcon).loadImage("ic_cw_patrol_warn");            // 左侧警告图标
        ViewStyles.imageBuilder(binding.ivPatrolExceptionRightIcon).loadImage("ic_right_arrow_color");         // 右侧箭头图标
        ViewStyles.textBuilder(binding.tvPatrolException).setTextColor(Color.parseColor("#B86833"));  // 异常提示文字颜色

        // 巡逻开关：选中态文字颜色与背景
        ViewStyles.textBuilder(binding.tvPatroSwitch)
                .setTextStateColors(AppManager.getInstance().getDataManager().getColor("text_color_5"), -1)
                .setSelectedStateImage("ic_cw_patrol_switch_off", "ic_cw_patrol_switch_on");
        ViewStyles.imageBuilder(binding.ivPatroLoading).loadImage("ic_cw_patrol_switch_loading");       // 加载中旋转图标
        ViewStyles.textBuilder(binding.tvPatrolFinishReason).setTextColorByName("text_color_5");       // 巡逻失败原因文字

        ViewStyles.textBuilder(binding.tvPatrolTask)
                .setTextColorByName("text_color_10")                                                         // 巡逻任务编辑按钮文字
                .setBorderBackground(0,R.dimen.size_12_dot_5,true,true,true,true,R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))           // 描边样式
                .apply();                                                                    // 应用

        ViewStyles.textBuilder(binding.tvPatrolHint).setTextColorByName("text_color_8").setLeftDrawable("ic_popupwindow_warn",R.dimen.size_15,R.dimen.size_15,R.dimen.size_4);

        // 动态渐变背景
        int[] colors = new int[]{Color.parseColor("#00000000"),Color.parseColor("#B2000000")};
        // A drawable built by hand because only the bottom corners are rounded. setCornerRadii
        // takes pairs in the order top-left, top-right, bottom-right, bottom-left, so the first
        // four zeros leave the top square.
        GradientDrawable drawable =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        float radius = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_16);
        drawable.setCornerRadii(new float[]{0,0, 0,0, radius,radius, radius,radius});
        binding.tvPatrolPictureDate.setBackground(drawable);

        ViewStyles.imageBuilder(binding.ivNoPatrolPicture).loadImage("ic_cw_patrol_default");   // 无任务时的默认插图

        ViewStyles.viewGroupBuilder(binding.clVideoCall)
                .setBorderBackground(-1,R.dimen.size_16,true,true,true,true,R.dimen.size_1,-1);
        ViewStyles.imageBuilder(binding.ivVideoCallBg).loadImage("ic_cw_home_protect_card_bg_blue");
        ViewStyles.textBuilder(binding.tvVideoCallTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvVideoCallDesc).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.tvVideoCall)
                .setTextColor(-1)
                .setLeftDrawable("ic_cw_video_call_entrance",R.dimen.size_17,R.dimen.size_17,R.dimen.size_6)
                .setOrientedGradientBackground(Color.parseColor("#57DAFF"), Color.parseColor("#1CC4EE"), GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_15);
        ViewStyles.imageBuilder(binding.ivVideoCall).loadImage("ic_cw_video_call_entrance_bg");

        ViewStyles.viewGroupBuilder(binding.clMap)
                .setBorderBackground(-1,R.dimen.size_16,true,true,true,true,R.dimen.size_1,-1);
        ViewStyles.imageBuilder(binding.ivMapBg).loadImage("ic_cw_home_protect_card_bg_orange");
        ViewStyles.textBuilder(binding.tvMapTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvMapDesc).setTextColorByName("text_color_10");

        ViewStyles.textBuilder(binding.tvMapManage)
                .setTextColor(-1)
                .setLeftDrawable("ic_cw_home_map_entrance",R.dimen.size_17,R.dimen.size_17,R.dimen.size_6)
                .setOrientedGradientBackground(Color.parseColor("#FFB137"), Color.parseColor("#FF8200"), GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_15);
        ViewStyles.imageBuilder(binding.ivMap).loadImage("ic_cw_home_map_entrance_bg");
    }


    /**
     * Switching to another device discards the cached patrol record and overlay state, refetches
     * everything without the refresh spinner, and releases the call callback of any monitor bound
     * to the previous device.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        patrolRecord = null;
        overlayVisible = false;
        requestDeviceState(false);
        requestPatrolList(false);
        requestPatrolInfo(false);

        monitorPending = false;
        resetCallState(true);
    }

    @Override
    protected void onDeviceInfoChanged(Device device) {
    }
    @Override
    protected void onConfigStateChanged() {
    }
    @Override
    protected void onDeviceConfigChanged() {
    }
    @Override
    protected void onOperationConfigChanged() {
    }
    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * Advances to CALL_RINGING only from an earlier state, and only while the SDK item reports
     * state 0 or 1. Repeated or late ringing callbacks are ignored.
     */
    @Override
    public void onCallRinging(int status) {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerAlerted");
        if(callState >= CallState.CALL_RINGING)
            return;
        if(currentCallItem != null && currentCallItem.getState() <= 1) {
            callState = CallState.CALL_RINGING;
        }
    }

    /**
     * Called once the remote video starts. The SDK's SurfaceView is inserted at index 0 so it sits
     * beneath the loading and control views in clMonitor. The loading UI is then cleared, and the
     * controls are shown for 5 seconds.
     */
    @Override
    public void onVideoRender(JCMediaDeviceVideoCanvas canvas) {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerRenderReceived enter");
        videoCanvas = canvas;
        videoSurface = videoCanvas.getVideoView();
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        binding.clMonitor.addView(videoSurface, 0, layoutParams);
        // Clipping to the background outline makes the video follow the rounded corners of the
        // container's background. The outline API only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.clMonitor.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            binding.clMonitor.setClipToOutline(true);
        }

        hasVideoRendered = true;
        resetMonitorLoading();
        overlayVisible = true;
        binding.clMonitorControl.setVisibility(View.VISIBLE);
        scheduleHideOverlay(5000);

        if (videoSurface != null && videoCanvas != null) {
            videoCanvas.rotate(0);
            videoCanvas.setRenderMirror(JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL);
        }
    }
    @Override
    public void onMessageReceived(String callId, String message) {
        if (TextUtils.equals(currentCallItem.getServerCallId(), callId)) {}
    }

    /**
     * Stops both remote and local video on the current item. When the item reports its own upload
     * stream as active, enableUploadVideoStream is called on it first.
     */
    public void stopCallMedia() {
        if(currentCallItem != null && currentCallItem.getUploadVideoStreamSelf()) {
            AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(currentCallItem);
        }
        if(currentCallItem != null) {
            currentCallItem.stopOtherVideo();
            currentCallItem.stopSelfVideo();
        }
    }
    @Override
    public void onVideoError2() {
    }
    /**
     * Messages from any caller other than the device picked in startMonitorCall are ignored.
     * deviceServerId stays null until a monitor has been started.
     */
    @Override
    public void onOnlineInfo(String callerId, String infoType, String extra) {
        if (!TextUtils.equals(callerId, deviceServerId)) return;
        switch (infoType) {
            // The device accepted the monitor request. If the 30 second timeout already marked the
            // device unavailable, the late reply is dropped so no call is placed.
            case INFO_TYPE_DEVICE_CAN_MONITOR:
                if (!deviceUnavailable) {
                    confirmMobileNetworkCall();
                }
                break;
            case INFO_TYPE_CAMERA_IS_USING:
                resetMonitorLoading();
                showCameraInUseDialog();
                break;
            // extra is expected to be a JSON object holding monitor_user_name. If parsing fails,
            // only a log line is written, and the loading UI is already cleared by then.
            case INFO_TYPE_MONITOR_BY_OTHER:
                resetMonitorLoading();
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(extra).getAsJsonObject();
                    String name = object.get(INFO_KEY_MONITOR_USER_NAME).getAsString();
                    String content = String.format(getString(R.string.hint_other_user_is_monitoring_plz_wait), name);
                    new ConfirmDialog.ConfirmDialogBuilder(binding.getRoot().getContext())
                            .setTitleRes(R.string.hint)
                            .setMessage(content)
                            .setPositiveButton(R.string.got_it, (v, p) -> {
                                v.dismiss();
                                resetCallState(true);
                            })
                            .show();
                } catch (Exception e) {
                    AppLog.debug("Myjustalk", "mtcCallControllerReceiveImInfo " + e.getMessage());
                }
                break;
            // The device reports that its side of the call ended. After a timeout, only the
            // callback and the flag are cleared. Otherwise, a retry queued by
            // startMonitorCall(true) is now placed as a new outgoing call.
            case INFO_TYPE_TERM_FINISH:
                if (deviceUnavailable) {
                    AppManager.getInstance().getCallController().setActiveCallback(null);
                    deviceUnavailable = false;
                } else {
                    cancelHideOverlay();
                    AppManager.getInstance().getCallController().setActiveCallback(null);
                    if (monitorPending) {
                        monitorPending = false;
                        CallController callController = AppManager.getInstance().getCallController();
                        CallController.startOutgoingCall(
                                callController.addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId()),
                                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId(), "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The SDK logged out, so media on any call that reached CALL_INIT or later is silenced and
     * stopped before the UI and the callback are reset.
     */
    @Override
    public void onLogoutComplete() {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerLogouted");
        if (callState >= CallState.CALL_INIT) {
            muteAndCleanupCall();
        }
        resetCallState(true);
    }

    @Override
    public void onOnlineMessageSent(int count) {
    }
    @Override
    public void onOnlineMessageSendFailed(int status) {
    }

    @Override
    public void onVideoReceiveStatusChanged(String callId, int status) {
    }

    /**
     * The first outgoing call callback takes the SDK's active item as currentCallItem. It moves to
     * CALL_DIALING only if that item's state is 0 or lower, and mutes the speaker.
     */
    @Override
    public void onCallStarted() {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerOutgoing");
        if(callState >= CallState.CALL_DIALING)
            return;
        currentCallItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if(currentCallItem != null && currentCallItem.getState() <= 0) {
            callState = CallState.CALL_DIALING;
            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(currentCallItem, true);
        }
    }

    @Override
    public void onAudioVideoSwitched(String callId, boolean isVideo) {
    }

    @Override
    public void onIncomingCall(JCCallItem item, String callId, boolean isVideo) {
    }

    @Override
    public void onVideoStreamRequested(String callId) {
    }

    /**
     * A phone call starting ends the monitor the same way a user hang-up does.
     */
    @Override
    public void onPhoneCallStarted() {
        markCallEndedByUser();
    }

    @Override
    public void onPhoneCallEnded() {
    }

    /**
     * onSkinChanged runs before super.onViewCreated, so views are styled and the receiver is
     * registered before the base class reacts to the created view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerSkinReceiver();
        requestPatrolList(true);
        requestPatrolInfo(true);
        super.onViewCreated(view, savedInstanceState);
    }
    public static GuardHomeFragment newInstance() {
        return new GuardHomeFragment();
    }
    /**
     * The pull-to-refresh listener. Each of the three requests toggles the shared
     * SwipeRefreshLayout spinner on its own, so the spinner stops when the first of them finishes.
     */
    private void refreshAll() {
        requestDeviceState(true);
        requestPatrolList(true);
        requestPatrolInfo(true);
    }

    public void cancelHideOverlay() { handler.removeCallbacks(hideOverlayTask); }

    /**
     * Any pending hide or timeout is removed first, so only the latest delay is ever live.
     */
    public void scheduleHideOverlay(long delayMs) {
        cancelHideOverlay();
        handler.postDelayed(hideOverlayTask, delayMs);
    }


    /**
     * 展示设备离线
     */
    private void refreshDeviceOfflineBanner() {
        // The banner is shown whenever the device state controller reports the device as offline.
        binding.tvOffline.setVisibility(
                AppManager.getInstance().getDeviceController().getDeviceState().isOnline()
                        ? View.GONE : View.VISIBLE
        );
    }


    /**
     * 刷新充电按钮状态
     */
    private void refreshChargeButton() {
        // getBattery() packs several fields. The thousands digit is read as a charge state, the
        // last three digits as a level, and some whole values are compared directly. For example,
        // 3050 gives (3050 / 1000) % 10 = 3, which selects the in-charge-station label.
        DeviceStateController sv = AppManager.getInstance().getDeviceController().getDeviceState();

        if(!sv.isOnline())
        {
            binding.tvCharge.setText(R.string.auto_charge);
            ViewStyles.textBuilder(binding.tvCharge)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_cw_home_protect_charge",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
            return;
        }

        boolean bCharging = sv.getCalibrationStatus() == 4;
        boolean bStopped = sv.getBattery() == 4;
        boolean bVacuum = ((sv.getBattery() / 1000) % 10 == 3);

        // Precedence: charge state 3 wins. Then a calibration status other than 4 shows auto
        // charge. Only when calibration status is 4 does a battery value of exactly 4 show the
        // stop label.
        if (bVacuum) {
            binding.tvCharge.setText(R.string.in_charge_station);
            ViewStyles.textBuilder(binding.tvCharge)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_cw_home_protect_charge_rest",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
        } else if (!bCharging) {
            binding.tvCharge.setText(R.string.auto_charge);
            ViewStyles.textBuilder(binding.tvCharge)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_cw_home_protect_charge",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
        } else if (bStopped) {
            binding.tvCharge.setText(R.string.stop_charge);
            ViewStyles.textBuilder(binding.tvCharge)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_cw_home_protect_charge_stop",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
        } else {
            binding.tvCharge.setText(R.string.auto_charge);
            ViewStyles.textBuilder(binding.tvCharge)
                    .setTextColorByName("text_color_3")
                    .setLeftDrawable("ic_cw_home_protect_charge",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
        }
    }
  



    /**
     * 刷新巡逻卡片状态
     */
    private void refreshPatrolCard() {
        // With no patrol record the default illustration replaces the picture and date, and the
        // exception strip is hidden even if unread messages exist.
        if (patrolRecord == null) {
            binding.ivNoPatrolPicture.setVisibility(View.VISIBLE);
            binding.ivPatrolExceptionBg.setVisibility(View.GONE);
            binding.ivPatrolExceptionLeftIcon.setVisibility(View.GONE);
            binding.ivPatrolExceptionRightIcon.setVisibility(View.GONE);
            binding.tvPatrolException.setVisibility(View.GONE);
            binding.eivPatrolPicture.setVisibility(View.GONE);
            binding.tvPatrolPictureDate.setVisibility(View.GONE);
        } else {
            binding.ivNoPatrolPicture.setVisibility(View.GONE);
            binding.eivPatrolPicture.setVisibility(View.VISIBLE);
            binding.tvPatrolPictureDate.setVisibility(View.VISIBLE);
            // The picture comes from the newest record kept by requestPatrolList, and the date is
            // its create time formatted as year.month.day.
            Glide.with(binding.eivPatrolPicture).load(patrolRecord.getPictureUrl()).into(binding.eivPatrolPicture);
            binding.tvPatrolPictureDate.setText(DateUtils.format(patrolRecord.getCreateTime(), "yyyy.MM.dd"));
            // The warning strip tracks unread type 3 robot messages for the current device. The
            // unread broadcast calls this method again, which keeps the strip in sync.
            if (AppManager.getInstance().getSharedDataController().hasUnreadType3RobotMessage(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                binding.ivPatrolExceptionBg.setVisibility(View.VISIBLE);
                binding.ivPatrolExceptionLeftIcon.setVisibility(View.VISIBLE);
                binding.ivPatrolExceptionRightIcon.setVisibility(View.VISIBLE);
                binding.tvPatrolException.setVisibility(View.VISIBLE);
            } else {
                binding.ivPatrolExceptionBg.setVisibility(View.GONE);
                binding.ivPatrolExceptionLeftIcon.setVisibility(View.GONE);
                binding.ivPatrolExceptionRightIcon.setVisibility(View.GONE);
                binding.tvPatrolException.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 刷新巡逻状态
     */
    private void refreshPatrolStatus() {
        // The patrol button reflects the session record only when calibration status is 4 and the
        // device is online. In every other case it shows the idle start label.
        DeviceStateController ds = AppManager.getInstance().getDeviceController().getDeviceState();

        boolean bCharging = ds.getCalibrationStatus() == 4;
        boolean bOnline = ds.isOnline();

        if (bCharging && bOnline) {
            SessionRecord record = ds.getSessionRecord();
            // Session state 0 shows the idle button, 1 shows the idle button plus the exit reason,
            // and 2 shows the selected button with the run count and a spinning loader. Other
            // states leave the views as they were.
            switch (record.getState()) {
                case 0:
                    binding.tvPatroSwitch.setSelected(false);
                    binding.tvPatroSwitch.setText(R.string.start_patrol_now);
                    binding.tvPatroSwitch.setPadding(getResources().getDimensionPixelSize(R.dimen.size_19), 0, 0, 0);
                    binding.ivPatroLoading.clearAnimation();
                    binding.ivPatroLoading.setVisibility(View.INVISIBLE);
                    binding.tvPatrolFinishReason.setVisibility(View.GONE);
                    break;
                case 1:
                    binding.tvPatroSwitch.setSelected(false);
                    binding.tvPatroSwitch.setText(R.string.start_patrol_now);
                    binding.tvPatroSwitch.setPadding(getResources().getDimensionPixelSize(R.dimen.size_19), 0, 0, 0);
                    binding.ivPatroLoading.clearAnimation();
                    binding.ivPatroLoading.setVisibility(View.INVISIBLE);
                    binding.tvPatrolFinishReason.setVisibility(View.VISIBLE);
                    binding.tvPatrolFinishReason.setText(record.getExitReason());
                    break;
                case 2:
                    binding.tvPatroSwitch.setSelected(true);
                    binding.tvPatroSwitch.setText(getString(R.string.xth_time, record.getTimes()));
                    binding.tvPatroSwitch.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.size_24), 0);
                    binding.ivPatroLoading.setVisibility(View.VISIBLE);
                    // The animation is only started if none is attached, so repeated state
                    // broadcasts don't restart the spin.
                    if (binding.ivPatroLoading.getAnimation() == null) {
                        binding.ivPatroLoading.startAnimation(loadingSpinAnimation);
                    }
                    binding.tvPatrolFinishReason.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        } else {
            binding.tvPatroSwitch.setSelected(false);
            binding.tvPatroSwitch.setText(R.string.start_patrol_now);
            binding.tvPatroSwitch.setPadding(getResources().getDimensionPixelSize(R.dimen.size_19), 0, 0, 0);
            binding.ivPatroLoading.clearAnimation();
            binding.ivPatroLoading.setVisibility(View.INVISIBLE);
            binding.tvPatrolFinishReason.setVisibility(View.GONE);
        }

        // The level is the last three digits of the battery value, so 1018 gives 18. The low
        // battery hint is only made visible by onPatrolSwitchClick; this method hides it once the
        // level rises above 20 or the device goes offline, and otherwise keeps the finish reason
        // hidden under it.
        int level = ds.getBattery() % 1000;
        if (level <= 20 && AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            if (binding.tvPatrolHint.getVisibility() == View.VISIBLE) {
                binding.tvPatrolFinishReason.setVisibility(View.GONE);
            }
        } else {
            binding.tvPatrolHint.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新首页地图入口状态
     */
    private void refreshMapEntrance(){
        // Map state 1 offers map creation, state 4 shows the saved map thumbnail, and any other
        // state opens the guide. All three listeners refetch state in requestMapStatusAndOpen
        // before choosing a page.
        if(AppManager.getInstance().getDeviceController().getMapInfo().getMapState() == 1){
            binding.tvMapManage.setText(R.string.start_create_map);
            binding.clMap.setOnClickListener(this::onCreateMapClick);
            binding.ivMap.setVisibility(View.VISIBLE);
            binding.eivMap.setVisibility(View.GONE);
        }else if(AppManager.getInstance().getDeviceController().getMapInfo().getMapState() == 4){
            binding.tvMapManage.setText(R.string.map_manage);
            binding.clMap.setOnClickListener(this::onMapManageClick);
            binding.ivMap.setVisibility(View.GONE);
            binding.eivMap.setVisibility(View.VISIBLE);
            loadMapThumbnail();
        }else {
            binding.tvMapManage.setText(R.string.map_manage);
            binding.clMap.setOnClickListener(this::onMapGuideClick);
            binding.ivMap.setVisibility(View.VISIBLE);
            binding.eivMap.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the map thumbnail from a local file named after the URL's last path segment,
     * downloading the file first when it is absent. An empty URL leaves the previous image in
     * place.
     */
    private void loadMapThumbnail() {
        final String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();

        if (TextUtils.isEmpty(mapUrl))return;
        // Everything after the last slash is the local file name, so "maps/home/m1.png" gives
        // "m1.png". A URL with no slash uses the whole string, since lastIndexOf returns -1 and
        // substring(0) is taken.
        String mapName = mapUrl.substring(mapUrl.lastIndexOf("/")+1);
        final String mapPicPath = RoomMapUtil.getMapPicPath(mapName);

        if (FileUtils.fileExists(mapPicPath)) {
            showMapThumbnail(mapPicPath);
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 marks success here and in every request below. The saved
                    // path is then read from the request extras.
                    if (apiRequest.retryCount == 0) {
                        String mapSavePath = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        showMapThumbnail(mapSavePath);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getPhotoController().requestDownloadMap(apiRequest, mapUrl, true);
    }

    private void showMapThumbnail(String path) {
        AppLog.debug("GuardHomeFragmentHomeFragment", "refreshMap: " + path);
        final Bitmap thumbnailBm = RoomMapUtil.getThumbnailBitmap(path);
        if (null != thumbnailBm) {
            binding.eivMap.setImageBitmap(thumbnailBm);
        } else {
            AppLog.debug("GuardHomeFragmentHomeFragment", "refreshMap thumbnailBm null");
        }
    }

    /**
     * Shows a blurred copy of the last monitor snapshot as the card cover. The picture path is
     * keyed by the current device id, and without a saved file only the placeholder is shown.
     */
    private void loadBlurredBackground() {
        String originalUrl = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        if (TextUtils.isEmpty(originalUrl)) return;

        String localPath = AppManager.getInstance().getPhotoController().getMonitorPicPath(originalUrl);
        boolean localExists = FileUtils.fileExists(localPath);
        if (localExists) {
            // Memory and disk caches are skipped because the snapshot file is overwritten in place
            // after each monitor. A cached copy would show an older frame.
            Glide.with(binding.eivMonitorCover)
                    .asBitmap()
                    .load(localPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.common_gaussian_blur_placeholder)
                    .transform(new CenterCrop(), new BlurTransformation(binding.getRoot().getContext()))
                    .into(binding.eivMonitorCover);
        } else {
            Glide.with(binding.eivMonitorCover)
                    .load(R.drawable.common_gaussian_blur_placeholder)
                    .into(binding.eivMonitorCover);
        }
    }

    /**
     * 拉取查房记录
     *
     * @param autoloading 是否显示下拉刷新状态
     */
    private void requestPatrolList(boolean autoloading) {
        // Fetches patrol pictures for the current device and keeps only the first entry of the
        // returned list as the card's record.
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        authRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(true);
                    }
                } else if (authRequest.isFinished()) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(false);
                    }
                    // On failure the record is cleared as well, so the card falls back to the
                    // empty illustration rather than showing stale data.
                    if (authRequest.retryCount == 0) {
                        ArrayList<PictureInfo> list = (ArrayList<PictureInfo>) authRequest.extras.get("RESP_MAP_KEY_LIST");
                        if (list == null || list.isEmpty()) {
                            patrolRecord = null;
                        } else {
                            patrolRecord = list.get(0);
                        }
                        refreshPatrolCard();
                    } else {
                        patrolRecord = null;
                        refreshPatrolCard();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestPatrolPictures(authRequest, -1l, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /**
     * 拉取巡逻信息
     *
     * @param autoloading 是否显示下拉刷新状态
     */
    private void requestPatrolInfo(boolean autoloading) {
        // Fetches device messages and redraws the patrol card either way. The card's exception
        // strip depends on the unread message state that this request refreshes.
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        authRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(true);
                    }
                } else if (authRequest.isFinished()) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(false);
                    }
                    if (authRequest.retryCount == 0) {
                        refreshPatrolCard();
                    } else {
                        refreshPatrolCard();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().fetchDeviceMessages(authRequest);
    }

    /**
     * 拉取设备状态
     *
     * @param autoloading 是否显示下拉刷新状态
     */
    private void requestDeviceState(boolean autoloading) {
        // Results only land in the device state controller. The UI redraws when a device state
        // broadcast reaches stateReceiver, so success needs no handling here.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(true);
                    }
                } else if (apiRequest.isFinished()) {
                    if (autoloading) {
                        binding.srlContent.setRefreshing(false);
                    }
                    if (apiRequest.retryCount == 0) {
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest);
    }

    /**
     * 拉取设备信息后打开对应的地图页面
     *
     */
    private void requestMapStatusAndOpen() {
        // Refetches device state before opening a map page, so the choice uses a fresh map state
        // rather than the one the card was drawn with.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        int mapStatus = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();

                        // A map URL that is not http(s) sends the user to the guide even when the
                        // state would open the map home or creation page. State 4 with a valid URL
                        // opens the map home.
                        if((mapStatus == 1)||(!RoomMapUtil.isHttpUrl(AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl())))
                        {
                            Intent intent = new Intent(getActivity(), RoomMapGuideActivity.class);
                            startActivity(intent);
                        }else if(mapStatus == 4){
                            Intent intent = new Intent(getActivity(), RoomMapHomeActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), RoomMapCreationActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        ArrayList<String> macs = new ArrayList<>();
        AppManager.getInstance().getDeviceController().requestDeviceState(apiRequest, macs);
    }
/**
 * Returns false when the level digits equal 999, or when the thousands digit is 1. For example,
 * 1050 gives digit 1 and level 50, so it returns false. 2050 returns true, and 2999 returns false.
 */
public static boolean isDeviceChargeable() {
    int mode = AppManager.getInstance().getDeviceController().getDeviceState().getBattery();
    if (((mode / 1000) % 10 == 1) && ((mode % 1000) != 999)) {
        return false;
    }
    return ((mode % 1000) != 999);
}

    /**
     * 请求巡逻开关
     *
     * @param byOpen true 开启巡逻，false 关闭巡逻
     */
    private void requestStartPatrol(boolean byOpen) {
        // Sends the patrol on or off command. Even after a successful request, an offline device
        // gets the Wi-Fi hint. The button itself waits for the next state broadcast to change.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if(!AppManager.getInstance().getDeviceController().getDeviceState().isOnline())
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), apiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));

                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestPatrolSwitch(apiRequest, byOpen);
    }

    /**
     * 请求回充控制
     *
     * @param cmd 2=开始回充，4=停止回充
     */
    private void requestChargeAction(int cmd) {
        // Sends a recharge command and updates the charge label right away, without waiting for
        // the next state broadcast. The label only changes when the device is still online after
        // the request.
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if(AppManager.getInstance().getDeviceController().getDeviceState().isOnline()){
                            if (cmd == 2) {
                                DialogUtil.showTimedDialog(getActivity(), getString(R.string.status_docking), 1000);
                                binding.tvCharge.setText(R.string.stop_charge);
                                ViewStyles.textBuilder(binding.tvCharge)
                                        .setTextColorByName("text_color_3")
                                        .setLeftDrawable("ic_cw_home_protect_charge_stop",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
                            } else {
                                binding.tvCharge.setText(R.string.auto_charge);
                                ViewStyles.textBuilder(binding.tvCharge)
                                        .setTextColorByName("text_color_3")
                                        .setLeftDrawable("ic_cw_home_protect_charge",R.dimen.size_21,R.dimen.size_21,R.dimen.size_4);
                            }
                        }
                        else{
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), apiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }

                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestChargeCommand(apiRequest, cmd);
    }

    private void initViews() {
        // The refresh spinner starts below the status bar plus the title bar height and can travel
        // a further 64 dp.
        binding.srlContent.setProgressViewOffset(false, CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44), CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44) + + CommonUtils.dp2px(binding.getRoot().getContext(), 64));
        // 下拉刷新
        binding.srlContent.setOnRefreshListener(this::refreshAll);
        // 设备离线提示与充电按钮
        refreshDeviceOfflineBanner();
        refreshChargeButton();
        // The charge view uses onStartMonitorClick, which sends recharge commands. The retry text,
        // play and stop icons and the video area drive the monitor.
        binding.viewCharge.setOnClickListener(this::onStartMonitorClick);
        binding.tvMonitorEnter.setOnClickListener(this::onRetryMonitorClick);
        binding.ivMonitorStart.setOnClickListener(this::onMonitorClick);
        binding.ivMonitorStop.setOnClickListener(this::onCancelMonitorClick);
        binding.clMonitor.setOnClickListener(this::onVideoAreaClick);

        binding.tvPatroSwitch.setOnClickListener(this::onPatrolSwitchClick);
        binding.tvPatrolTask.setOnClickListener(GuardHomeFragment::openScheduleCreate);
        binding.ivPatrolExceptionBg.setOnClickListener(this::openPatrolMessages);
        binding.eivPatrolPicture.setOnClickListener(this::openPatrolMessages);
        binding.ivNoPatrolPicture.setOnClickListener(this::openPatrolMessages);
        binding.clVideoCall.setOnClickListener(GuardHomeFragment::onVoiceCallClick);
        binding.tvVideoCall.setOnClickListener(this::onVideoCallClick);

        // Two separate Animation objects, one for the patrol spinner and one for the monitor
        // loader, so starting or clearing one view's spin leaves the other alone.
        loadingSpinAnimation = AnimationUtils.loadAnimation(binding.getRoot().getContext(), R.anim.image_rotate);
        loadingSpinAnimation.setInterpolator(new LinearInterpolator());
        loadingSpinAnimation2 = AnimationUtils.loadAnimation(binding.getRoot().getContext(), R.anim.image_rotate);
        loadingSpinAnimation2.setInterpolator(new LinearInterpolator());

        // 模糊背景
        loadBlurredBackground();
    }

    /**
     * Checks run in this order and each one can stop the tap: no usable map, a nonzero volume
     * value, charge state 1 or 3, and the special battery value 7. Apart from the map check, each
     * check applies only while the device is online.
     */
    private void onStartMonitorClick(View v) {
        DeviceStateController ds = AppManager.getInstance().getDeviceController().getDeviceState();
        if(showEmptyMapHintIfNeeded()) return;

        if(ds.getVolume() != 0 && ds.isOnline()){
            DialogUtil.showTimedDialog(v.getContext(), getString(R.string.radar_state_error_hint),3000);
            return;
        }

        int clickChargeState = ds.getBattery() / 1000 % 10;
        if(clickChargeState == 1 && ds.isOnline()) {
            DialogUtil.showTimedDialog(v.getContext(), getString(R.string.device_in_usb_charging_hint),1000);
            return;
        }else if(clickChargeState == 3 && ds.isOnline()) {
            DialogUtil.showTimedDialog(v.getContext(), getString(R.string.in_charge_station_hint),1000);
            return;
        }

        if(ds.getBattery() == 7 && ds.isOnline()) {
            new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.cw_robot_connecting_network_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.got_it, (dialog, pos) -> dismissChargeStationDialog(dialog, pos))
                    .show();
            return;
        }

        // A battery value of exactly 4 sends command 4 (stop), and any other value sends 2
        // (start). For example, 4 gives charge 1 and command 4.
        int chargeState = ds.getBattery();
        int charge = chargeState == 4 ? 1 : 0;
        requestChargeAction(charge == 0 ? 2 : 4);
    }

    /**
     * After the network, online, chargeable and battery value 7 checks pass, the tap is passed to
     * the listener registered under the video call item key. If no listener is registered, nothing
     * happens.
     */
    private void onVideoCallClick(View v) {
        if (!NetworkUtil.hasConnectedNetwork(v.getContext())) {
            DialogUtil.showTimedDialog(v.getContext(), v.getContext().getString(R.string.error_network), 1000);
            return;
        }
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            showDeviceOfflineDialog();
            return;
        }
        if (!isDeviceChargeable()) {
            DialogUtil.showTimedDialog(v.getContext(), v.getContext().getString(R.string.device_in_usb_charging_hint), 1000);
            return;
        }
        if (AppManager.getInstance().getDeviceController().getDeviceState().getBattery() == 7) {
            new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.cw_robot_connecting_network_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.got_it, (dialog, pos) -> dismissVideoCallDialog(dialog, pos))
                    .show();
            return;
        }
        View.OnClickListener jumpListener = HomeUIItemsAdapter.findClickListener("video_call_cyvabex");
        if (jumpListener != null) {
            jumpListener.onClick(v);
        }
    }

        /**
         * The play icon starts a fresh monitor request. The enter text instead retries, and it is
         * ignored while a retry is already queued.
         */
        private void onMonitorClick(View v) {
            startMonitorCall(false);
        }

        private void onRetryMonitorClick(View v) {
            if (!monitorPending) {
                startMonitorCall(true);
            }
        }

        /**
         * The stop icon hangs up with reason 0. onCallTerminated then shows the normal-end path.
         */
        private void onCancelMonitorClick(View v) {
            cancelHideOverlay();
            hangUpMonitorCall(0);
        }

    /**
     * Taps do nothing until the first frame has rendered. After that, each tap toggles the
     * overlay, and showing it again restarts the 5 second auto-hide.
     */
    private void onVideoAreaClick(View v) {
        if (!hasVideoRendered) return;
        if (overlayVisible) {
            overlayVisible = false;
            cancelHideOverlay();
            binding.tvMonitorEnter.setVisibility(View.GONE);
            binding.clMonitorControl.setVisibility(View.GONE);
        } else {
            overlayVisible = true;
            binding.tvMonitorEnter.setVisibility(View.VISIBLE);
            binding.clMonitorControl.setVisibility(View.VISIBLE);
            scheduleHideOverlay(5000);
        }
    }

    /**
     * Continuing on mobile data places the call the same way an unmetered network does in
     * confirmMobileNetworkCall.
     */
    private void onMobileNetworkContinue(DialogInterface dialog, int which) {
        onVideoStateChanged(deviceServerId, true);
        dialog.dismiss();
    }
    private void onMobileNetworkStop(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }
    /**
     * Confirming sends force_start_monitor, which restarts the loading UI and its 30 second
     * timeout.
     */
    private void onCameraInUseConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        forceStartMonitor();
    }
    private void onCameraInUseCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }
    private void onOtherUserMonitoringConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }
    /**
     * The three map handlers share one path, because the page is only chosen once fresh state is
     * back.
     */
    private void onCreateMapClick(View view) {
        requestMapStatusAndOpen();
    }
    private void onMapManageClick(View view) {
        requestMapStatusAndOpen();
    }
    private void onMapGuideClick(View view) {
        requestMapStatusAndOpen();
    }
    private void onCameraOffConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }

    /**
     * Guards run in this order: debounce, the one-time first-start hint, the empty map hint, and
     * USB charge state 1. The low battery hint is only shown and does not stop the tap. Then come
     * the battery value 7 dialog and night mode. Only after all of these does the command toggle
     * the current button selection.
     */
    private void onPatrolSwitchClick(View v) {
        if(ClickDebouncer.isDefaultViewRapidClick())
            return;

        if(showFirstStartPatrolHint())
            return;

        if(showEmptyMapHintIfNeeded()) return;

        DeviceStateController ds = AppManager.getInstance().getDeviceController().getDeviceState();
        // The same packed battery value as elsewhere: 1015 gives charge state 1 and level 15.
        int volumeMode = ds.getBattery();
        int clickChargeState = volumeMode/1000%10;
        int clickVolume = volumeMode%1000;

        if(clickChargeState == 1 && ds.isOnline()) {
            DialogUtil.showMessage(v.getContext(), getString(R.string.device_in_usb_charging_hint));
            return;
        }

        // The hint only appears when turning patrol on, and only at level 20 or below. The request
        // is still sent afterwards.
        if(!binding.tvPatroSwitch.isSelected() && clickVolume <= 20 && ds.isOnline()){
            binding.tvPatrolHint.setVisibility(View.VISIBLE);
            binding.tvPatrolFinishReason.setVisibility(View.GONE);
        }

        if(ds.getBattery() == 7) {
            new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.cw_robot_connecting_network_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.got_it, (dialog, pos) -> dismissChargingDialog(dialog, pos))
                    .show();
            return;
        }

        // Night mode is checked against server time, not the phone clock. The dialog can open the
        // night mode settings page.
        if(AppManager.getInstance().getDeviceController().isInNightMode(new Date(AppManager.getInstance().getSharedPrefsController().getServerTime()))){
            new ConfirmDialog.ConfirmDialogBuilder(v.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.cw_robot_during_night_mode_hint, AppManager.getInstance().getDeviceController().getFunctionTimeText("night_mode_v2")))
                    .setGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.cancel, (d,w)-> dismissNightModeDialog(d, w))
                    .setPositiveButton(R.string.go_switch_off_night_mode, (d,w)-> openNightModeSettings(v,d, w))
                    .show();
            return;
        }
        requestStartPatrol(binding.tvPatroSwitch.isSelected() ? false:true);
    }

    /**
     * Registers stateReceiver for device state, unread robot message and new patrol message
     * broadcasts. Without a context it does nothing, and unregisterSkinReceiver has the same
     * guard.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        filter.addAction("BROADCAST_ACTION_CW_ROBOT_NEW_PATROL_MESSAGE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, filter);
    }

    /**
     * Hides the play icon and cover, shows the spinning loader and starts the 30 second timeout in
     * AutoHideRunnable. The loader is cleared only by resetMonitorLoading.
     */
    private void showMonitorLoading() {
        binding.ivMonitorStart.setVisibility(View.INVISIBLE);
        binding.eivMonitorCover.setVisibility(View.INVISIBLE);
        binding.clMonitor.setVisibility(View.VISIBLE);
        binding.ivLoadingAnim.startAnimation(loadingSpinAnimation2);
        binding.tvLoading.setVisibility(View.VISIBLE);
        scheduleHideOverlay(30000);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * The flag is stored per parent id and defaults to true. It is written false as soon as the
     * dialog is shown, so each parent sees it once even if they cancel. Returning true makes the
     * caller stop, and the confirm button continues in onStartPatrolConfirmed.
     */
    private boolean showFirstStartPatrolHint() {
        boolean show = PreferenceUtils.getBoolean("APP_SP_KEY_FIRST_START_PATROL_TASK" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), true);
        if (show) {
            new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.first_start_patrol_task_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.i_known_and_start_patrol, (dialog, pos) -> onStartPatrolConfirmed(dialog, pos))
                    .setNegativeButton(R.string.cancel, GuardHomeFragment::dismissStartPatrolCancel)
                    .show();
            PreferenceUtils.putBoolean("APP_SP_KEY_FIRST_START_PATROL_TASK" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), false);
            return true;
        }
        return false;
    }

    // ==================== 点击事件 ====================

    private void onStartPatrolConfirmed(DialogInterface dialog, int which) {
        // Confirming from the first-start dialog repeats the map and chargeable checks, because
        // the click handler returned before reaching them. It then always requests patrol on.
        dialog.dismiss();
        if(showEmptyMapHintIfNeeded()) return;
        if (!isDeviceChargeable() && AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            DialogUtil.showMessage(getContext(), getString(R.string.device_in_usb_charging_hint));
            return;
        }
        requestStartPatrol(true);
    }

    private static void dismissStartPatrolCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void openNightModeSettings(View v,DialogInterface dialog, int which) {

        Intent intent = new Intent(v.getContext(), DeviceNightModeV2Activity.class);
        v.getContext().startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Only acts when the device's bind owner id equals the logged-in parent id. It then forwards
     * the tap to the listener registered under the voice call contact key.
     */
    private static void onVoiceCallClick(View v) {
        String unionName = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId();
        String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        if (CommonUtils.isEqualSafe(unionName, userId)) {
            View.OnClickListener jumpListener = HomeUIItemsAdapter.findClickListener("voice_call_contact");
            jumpListener.onClick(v);
        }
    }
    /**
     * Opens the schedule editor with a new item of schedule type 15, passed under the "parcelable"
     * key together with a true "boolean" extra.
     */
    private static void openScheduleCreate(View view) {
        Intent intent = new Intent(view.getContext(), CreateOrEditMobileScheduleActivity.class);
        ScheduleItem2 item = new ScheduleItem2();
        item.setScheduleType(15);
        intent.putExtra("parcelable", item);
        intent.putExtra("boolean", true);
        view.getContext().startActivity(intent);
    }

    private void openPatrolMessages(View v) {
        startActivity(new Intent(getActivity(), PatrolHomeMessageActivity.class));
    }

    /**
     * Each of these dialog callbacks only dismisses its dialog.
     */
    private static void dismissChargingDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissChargeStationDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissVideoCallDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    private static void dismissNightModeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    private static void dismissEmptyMapDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissHintDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Call phases in numeric order. Callbacks use >= checks to ignore events from phases already
     * passed. The two MONITOR values sit above CALL_TERMED, so they count as neither in progress
     * nor connected.
     */
    private class CallState{
        public static final int CALL_NULL = 0;
        public static final int CALL_INIT = 1;
        public static final int CALL_OFFERRED = 3;
        public static final int CALL_DIALING = 4;
        public static final int CALL_RINGING = 5;
        public static final int CALL_CONNECTING = 6;
        public static final int CALL_TALKING = 7;
        public static final int CALL_TERMED = 9;
        public static final int CALL_MONITOR_TERMING = 12;
        public static final int CALL_MONITOR_TO_AV = 13;
    }

    /**
     * Returns true and shows a dialog whenever the map state is not 4. The dialog's create button
     * opens the guide or the creation page, using the same URL rule as requestMapStatusAndOpen.
     */
    private boolean showEmptyMapHintIfNeeded(){
        int status = AppManager.getInstance().getDeviceController().getMapInfo().getMapState();
        if(status != 4) {
            new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.create_now, (dialog, pos) -> openMapCreateOrGuide(status, dialog, pos))
                    .setNegativeButton(R.string.cancel, (d, w)-> dismissEmptyMapDialog(d, w))
                    .show();
            return true;
        }
        return false;
    }

    private void openMapCreateOrGuide(int status, DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean showGuidePage = status == 1||
                !RoomMapUtil.isHttpUrl(AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl());
        Class<?> targetActivity = showGuidePage ? RoomMapGuideActivity.class : RoomMapCreationActivity.class;
        Intent intent = new Intent(getContext(), targetActivity);
        startActivity(intent);
    }
    /**
     * Becoming visible while resumed refetches data and fully resets the monitor, callback
     * included. Becoming hidden ends any call in progress, the same as onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleHint){
        super.setUserVisibleHint(isVisibleHint);
        if (isVisibleHint) {
            if (isResumed()) {
                requestDeviceState(false);
                requestPatrolList(false);
                requestPatrolInfo(false);
                monitorPending = false;
                resetCallState(true);
            }
        } else {
            if (isCallInProgress()) {
                markCallEndedByUser();
            }
        }
    }
    /**
     * Worked ranges: early covers 0 to 6, in progress covers 1 to 9, and connected covers 7 to 9.
     * After markCallEndedByUser sets 12, isCallInProgress returns false, so a second pause or hide
     * does not hang up again.
     */
    public boolean isCallStateEarly() {
        return callState >= CallState.CALL_NULL && callState <= CallState.CALL_CONNECTING;
    }

    public boolean isCallInProgress() {
        return callState > CallState.CALL_NULL && callState <= CallState.CALL_TERMED;
    }

    public boolean isCallConnected() {
        return callState > CallState.CALL_CONNECTING && callState <= CallState.CALL_TERMED;
    }

    /**
     * Kept in activeDialog so that onCallTerminated can dismiss it if the call ends while the
     * dialog is still open.
     */
    private void showCameraInUseDialog() {
        activeDialog = new ConfirmDialog.ConfirmDialogBuilder(binding.getRoot().getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_camera_is_using_hint)
                .setPositiveButton(R.string.confirm, (dialog, which)-> onCameraInUseConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCameraInUseCancelled(dialog, which))
                .create();
        activeDialog.show();
    }

    private void showDeviceOfflineDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(binding.getRoot().getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_offline_can_not_monitor)
                .setPositiveButton(R.string.got_it, (dialog, which) -> onDeviceOfflineConfirmed(dialog, which))
                .show();
    }

    private void onDeviceOfflineConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }
    /**
     * Sets deviceUnavailable before the dialog, so a late device_can_monitor message is ignored
     * and a later term_finish only clears the flag.
     */
    private void showDeviceUnavailableDialog() {
        deviceUnavailable = true;
        new ConfirmDialog.ConfirmDialogBuilder(binding.getRoot().getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_unavailable_can_not_monitor_hint)
                .setPositiveButton(R.string.got_it, (dialog, which) -> onDeviceUnavailableConfirmed(dialog, which))
                .show();
    }
    private void onDeviceUnavailableConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetCallState(true);
    }

    /**
     * Marking CALL_MONITOR_TERMING first makes onCallTerminated pick the monitor-ending message
     * for reason 0.
     */
    private void markCallEndedByUser() {
        callState = CallState.CALL_MONITOR_TERMING;
        hangUpMonitorCall(0);
    }

    /**
     * Returns early without a context. On mobile data it asks before placing the call. Without any
     * network it only shows the error toast and leaves the loading UI to time out.
     */
    private void confirmMobileNetworkCall(){
        if (getContext() == null) {
            return;
        }
        if (NetworkUtil.hasConnectedNetwork(getContext())) {
            if (NetworkUtil.isMobileNetwork(getContext())) {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.dialog_network_mobile_content)
                        .setPositiveButton(R.string.action_continue, (dialog, which)-> onMobileNetworkContinue(dialog, which))
                        .setNegativeButton(R.string.action_stop, (dialog, which)-> onMobileNetworkStop(dialog, which))
                        .show();
            } else {
                onVideoStateChanged(deviceServerId, true);
            }

        } else {
            DialogUtil.showTimedDialog(getActivity(), getString(R.string.error_network), 1000);
        }

    }

    /**
     * A true retrying argument comes from the enter text and reuses the queued path: an active
     * call is hung up, and term_finish then redials. Otherwise a fresh monitor request is sent and
     * the device's reply drives the call.
     */
    private void startMonitorCall(boolean retrying) {
        Context context = binding.getRoot().getContext();
        if (!NetworkUtil.hasConnectedNetwork(context)) {
            DialogUtil.showTimedDialog(context, context.getString(R.string.error_network), 1000);
        } else if(CallController.isInPhoneCall()){
            DialogUtil.showTimedDialog(context, context.getString(R.string.during_phone_call_hint), 1000);
        } else if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            showDeviceOfflineDialog();
        } else if(!isDeviceChargeable()){
            DialogUtil.showMessage(context, context.getString(R.string.device_in_usb_charging_hint));
        } else if (AppManager.getInstance().getDeviceController().getDeviceState().getBattery() == 7){
            new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.cw_robot_connecting_network_hint)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.got_it, (dialog, pos) -> dismissHintDialog(dialog, pos))
                    .show();
        } else {
            if (AppManager.getInstance().getCallController().isLoggedIn()) {
                // A monitor call is attempted only when no floating call window or its notification
                // is up. While that window is in a monitor, tapping stops it instead.
                if (!CallFloatWindowService.isShowing && !CallFloatWindowService.notificationVisible) {
                    // The device's call id is the current device id with the prefix added by the
                    // call controller. deviceVideoId strips that prefix again and is used for
                    // snapshots and call records.
                    deviceServerId = AppManager.getInstance().getCallController().addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                    deviceUserId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindParentOrChildId();
                    if (!TextUtils.isEmpty(deviceServerId)) {
                        deviceVideoId = AppManager.getInstance().getCallController().stripWidPrefix(deviceServerId);

                        // Only the first attempt registers this fragment as the active callback. A
                        // retry relies on the registration still being in place.
                        if (!retrying) {
                            AppManager.getInstance().getCallController().setActiveCallback(this);
                            sendMonitorRequest();
                        } else {
                            cancelHideOverlay();
                            // The previous flag decides whether to dial now. When a retry is
                            // already queued, nothing new is dialed, and term_finish will place
                            // the call.
                            boolean wasPending = monitorPending;
                            monitorPending = true;
                            if (isCallInProgress()) {
                                monitorPending = true;
                                markCallEndedByUser();
                            } else if (!wasPending) {
                                CallController.startOutgoingCall(deviceServerId, deviceUserId, "");
                            }
                        }
                    } else {
                        DialogUtil.showMessage(context, context.getString(R.string.unbind_call));
                    }
                } else if(CallFloatWindowService.isCallType()) {
                    DialogUtil.showTimedDialog(context, context.getString(R.string.during_call_hint), 1000);
                } else if(CallFloatWindowService.isMonitorType()) {
                    // A floating window that holds a monitor is stopped, so a second tap can start
                    // monitoring here.
                    CallFloatWindowService.stop(context);
                }
            } else {
                // Without an SDK login a login is requested and the network error toast is shown.
                // The user must tap again once login completes.
                AppManager.getInstance().getCallController().requestCyvabexLogin();
                DialogUtil.showTimedDialog(context, context.getString(R.string.error_network), 1000);
            }

        }
    }

    /**
     * Used for every local hang-up. The termination callback is called directly after term instead
     * of waiting for the SDK, and the media config is reset with 0 at the end.
     */
    private void hangUpMonitorCall(int reason) {
        // The snapshot is taken first, while videoCanvas is still set, because onCallTerminated
        // ends in resetCallState, which clears the canvas.
        takeVideoSnapshot();
        JCCall call = AppManager.getInstance().getCallController().getJCCall();

        if (this.currentCallItem == null) {
            this.currentCallItem = call.getActiveCallItem();
        }

        if (this.currentCallItem != null) {
            call.term(this.currentCallItem, reason, "");
            // With no call item the empty call id matches the null-item branch of
            // onCallTerminated, so the UI still resets.
            this.onCallTerminated(this.currentCallItem.getServerCallId(), reason, "");
        } else {
            this.onCallTerminated("", reason, "");
        }
        AppManager.getInstance().getCallController().applyMediaConfig(0);
    }

    /**
     * Does nothing before CALL_TALKING. A network type of -2 and an ongoing phone call each show a
     * toast; other statuses are only logged.
     */
    private void showAudioNetStatus(){
        if (callState < CallState.CALL_TALKING) return;
        int netType = AppManager.getInstance().getCallController().getNetworkType();
        if (netType == -2) {
            DialogUtil.showTimedDialog(binding.getRoot().getContext(), getString(R.string.call_net_state_disconnected),1000);
        } else if(CallController.isInPhoneCall()){
            DialogUtil.showTimedDialog(binding.getRoot().getContext(), getString(R.string.audio_device_in_use),1000);
        }else {
            AppLog.debug("Myjustalk", "GuardHomeFragment audioNetSta :" + currentCallItem.getAudioNetReceiveStatus());
        }
    }

    /**
     * Starts the loader and its timeout before sending, so a message that fails to send still ends
     * through the 30 second timeout. The device's reply arrives in onOnlineInfo.
     */
    private void sendMonitorRequest() {
        showMonitorLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("info_type", INFO_TYPE_MONITOR_REQUEST);
        jsonObject.addProperty("info_content", "123");
        boolean sent = AppManager.getInstance().getCallController().sendOnlineMessage(deviceServerId, jsonObject.toString());
        if (!sent) {
            AppLog.debug("Myjustalk", "GuardHomeFragment send monitor device request im fail");
        }

    }

    private void forceStartMonitor() {
        showMonitorLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("info_type", INFO_TYPE_FORCE_START_MONITOR);
        jsonObject.addProperty("info_content", "123");
        boolean sent = AppManager.getInstance().getCallController().sendOnlineMessage(deviceServerId, jsonObject.toString());
        if (!sent) {
            AppLog.debug("Myjustalk", "GuardHomeFragment send force start monitor im fail");
        }
    }
    /**
     * Stops the loader and cancels the pending delay, so the loading timeout cannot fire after a
     * reply or render.
     */
    private void resetMonitorLoading() {
        binding.ivLoadingAnim.clearAnimation();
        binding.tvLoading.setVisibility(View.INVISIBLE);
        cancelHideOverlay();
    }

    /**
     * Returns the monitor card to its idle look and detaches the video surface from its parent.
     * Passing true also drops the SDK callback. Passing false keeps it, and a queued retry then
     * gets a fresh 30 second timeout.
     */
    private void resetCallState(boolean releaseCallback) {
        currentCallItem = null;
        callState = CallState.CALL_NULL;
        if (videoSurface != null) {
            ViewGroup parent = (ViewGroup) videoSurface.getParent();
            if (parent != null) {
                parent.removeView(videoSurface);
            }
            videoSurface = null;
        }
        if (videoCanvas != null) {
            videoCanvas = null;
        }
        resetMonitorLoading();
        binding.eivMonitorCover.setVisibility(View.VISIBLE);
        // The cover is reloaded so that a snapshot just saved by hangUpMonitorCall shows up as the
        // new blurred background.
        loadBlurredBackground();
        binding.ivMonitorStart.setVisibility(View.VISIBLE);
        binding.tvMonitorEnter.setVisibility(View.VISIBLE);
        binding.clMonitorControl.setVisibility(View.INVISIBLE);
        binding.clMonitor.setVisibility(View.GONE);
        cancelHideOverlay();
        if (releaseCallback) {
            AppManager.getInstance().getCallController().setActiveCallback(null);
        } else if (monitorPending) {
            scheduleHideOverlay(30000);
        }
        termHandled = false;
        deviceUnavailable = false;
        callStartTime = 0;
    }

    /**
     * The speaker is muted only if the item reports it unmuted. Video streams are then stopped
     * through stopCallMedia.
     */
    private void muteAndCleanupCall() {
        if (currentCallItem != null && !currentCallItem.getSpeakerMute()) {
            JCCall call = AppManager.getInstance().getCallController().getJCCall();
            call.muteSpeaker(currentCallItem, true);
        }
        this.stopCallMedia();
    }

    @Override
    public void onCallTerminated(String callId, int reason, String extra) {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerTermed callId :" + callId);
        if (termHandled) return;
        // Matches either the current item's server call id, or the case of no item with an empty
        // id used by local failure paths. Terminations for other calls are ignored.
        if (currentCallItem != null && TextUtils.equals(currentCallItem.getServerCallId(), callId)
        || currentCallItem == null && TextUtils.isEmpty(callId)
        ) {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }

            muteAndCleanupCall();
            Context context = binding.getRoot().getContext();
            String message = "";
            // The state is captured before resetCallState runs, because the message depends on how
            // far the call got. For example, state 1 (CALL_INIT) gives an empty message.
            int state = callState;
            int netType = AppManager.getInstance().getCallController().getNetworkType();
            if (netType == -2) {
                message = getString(R.string.call_net_state_disconnected);
            } else if (state != 1) {
                if (reason != 0) {
                    switch (reason) {
                        case 8:
                            if (TextUtils.isEmpty(extra)) {
                                message = CallStatusHelper.getTerminationReason(context, reason);
                            } else {
                                try {
                                    JsonObject object = new JsonParser().parse(extra).getAsJsonObject();
                                    String name = object.get("monitor_user_name").getAsString();
                                    name = String.format(this.getString(R.string.hint_other_user_is_monitoring_plz_wait), name);
                                    (new ConfirmDialog.ConfirmDialogBuilder(context)).setTitleRes(R.string.hint).setMessage(name).setPositiveButton(R.string.got_it, (D1, D2) -> {
                                        onOtherUserMonitoringConfirmed(D1, D2);
                                    }).show();
                                } catch (Exception e) {
                                    message = CallStatusHelper.getTerminationReason(context, 8);
                                }
                            }
                            break;
                        default:
                            if (reason == 9) {
                                if (TextUtils.equals(extra, String.valueOf(-10001))) {
                                    (new ConfirmDialog.ConfirmDialogBuilder(context)).setTitleRes(R.string.hint).setMessageRes(R.string.call_term_status_error_camera_off).setPositiveButton(R.string.got_it, (D1, D2) -> {
                                        onCameraOffConfirmed(D1, D2);
                                    }).show();
                                } else if (state == CallState.CALL_MONITOR_TO_AV) {
                                    message = "";
                                } else {
                                    message = CallStatusHelper.getTerminationReason(context, reason);
                                }
                            } else {
                                message = CallStatusHelper.getTerminationReason(context, reason);
                            }
                    }
                } else {
                    if (state == CallState.CALL_MONITOR_TERMING) {
                        message = getString(R.string.monitor_terming);
                    } else {
                        message = CallStatusHelper.getTerminationReason(context, reason);
                    }
                }
            } else {
                message = "";
            }

            // End time is recorded even for calls that never reached CALL_TALKING.
            // uploadCallRecord skips those because callStartTime is still 0.
            callEndTime = System.currentTimeMillis();
            uploadCallRecord();
            // message only feeds this uploaded log, which is skipped for reasons 0 and 6.
            if (reason != 0 && reason != 6) {
                CallStatusHelper.uploadCallLog(context, "code: " + reason + " " + message);
            }

            AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerTermed");
            // resetCallState(false) keeps the SDK callback, so a queued retry still receives
            // term_finish and can redial.
            termHandled = true;
            resetCallState(false);
        }

    }

    private void uploadCallRecord() {
        AppLog.debug("Myjustalk", "GuardHomeFragment requestUploadCallRecord");
        // Uploads only when both times are positive and the end comes after the start, which means
        // the call reached CALL_TALKING in onCallPaused.
        if (callStartTime <= 0 || callEndTime <= 0 || callStartTime >= callEndTime) {
            AppLog.debug("Myjustalk", "GuardHomeFragment uploadRecord time error return");
            return;
        }

        // Whole seconds, truncated: a start of 1000 ms and an end of 66500 ms give 65. Times are
        // sent as local-time strings in the yyyy-MM-dd HH:mm:ss format.
        long durationInSeconds = (callEndTime - callStartTime) / 1000;
        BaseApiRequest apiRequest = new BaseApiRequest();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String startTimeStr = formatter.format(new Date(callStartTime));
        String endTimeStr = formatter.format(new Date(callEndTime));

        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    return;
                } else if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        AppLog.debug("Myjustalk", "GuardHomeFragment requestUploadCallRecord SUCCESS");
                    } else {
                        AppLog.debug("Myjustalk", "GuardHomeFragment uploadRecordFail " + apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCallController().uploadCallRecord(apiRequest, 2, deviceVideoId,
                startTimeStr, endTimeStr, durationInSeconds);
    }

    /**
     * Saves the current frame as the device's monitor picture, which loadBlurredBackground later
     * blurs for the cover. It does nothing without a canvas.
     */
    private void takeVideoSnapshot() {
        if (videoCanvas == null) {
            return;
        }

        final String tempPath = AppManager.getInstance().getPhotoController().getMonitorPicPath(deviceVideoId + "_blur");
        final String finalPath = AppManager.getInstance().getPhotoController().getMonitorPicPath(deviceVideoId);

        // The frame is written to a temporary path first and then flipped into the final file. The
        // temporary file is removed only when the flip succeeds.
        boolean result = videoCanvas.snapshot(-1, -1, tempPath);

        if (result) {
            try {
                // Blocks the calling thread for 200 ms before reading the snapshot file.
                Thread.sleep(200);

                boolean success = BitmapUtils.flipAndSaveImage(tempPath, finalPath, Bitmap.CompressFormat.JPEG);
                if (success) {
                    FileUtils.deleteFile(tempPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets the camera property to 1280x720 at 60, then starts remote video only if the active item
     * is video or has state 2 or higher, and the other side is uploading video.
     */
    private void createVideoViews(){

        AppManager.getInstance().getCallController().getJCMediaDevice().setCameraProperty(1280, 720 ,60);
        currentCallItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();

        if(currentCallItem != null && (currentCallItem.getVideo() || currentCallItem.getState() >= 2)) {
            AppLog.debug("Myjustlak", "createVideoViews "  + currentCallItem.getUploadVideoStreamOther());
            if(currentCallItem.getUploadVideoStreamOther()) {
                videoCanvas = currentCallItem.startOtherVideo(1);
            }
        }
    }

    /**
     * Only reports network status once a call item with a server id exists.
     */
    @Override
    public void onNetStatusChanged(String callId, int status) {
        if(currentCallItem != null && !TextUtils.isEmpty(currentCallItem.getServerCallId())) {
            showAudioNetStatus();
        }
    }

    /**
     * Sets CALL_OFFERRED before dialing, because placeMonitorCall places a call only in that
     * state.
     */
    @Override
    public void onVideoStateChanged(String targetId, boolean videoCall) {
        callState = CallState.CALL_OFFERRED;
        placeMonitorCall(targetId, videoCall);
    }

    /**
     * Accepts the connection only when the callback's item has the same server call id as the
     * SDK's active item. It then mutes the speaker, creates the video views, and enables the
     * upload stream when the item reports its own upload active.
     */
    @Override
    public void onCallConnected(JCCallItem item) {
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerConnecting");
        if(callState >= CallState.CALL_CONNECTING)
            return;

        JCCallItem activeCallItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if(item != null && activeCallItem != null && TextUtils.equals(activeCallItem.getServerCallId(), item.getServerCallId())) {
            currentCallItem = activeCallItem;
            callState = CallState.CALL_CONNECTING;
            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(currentCallItem, true);
            createVideoViews();
            if(currentCallItem.getUploadVideoStreamSelf()) {
                AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(currentCallItem);
            }
        }
    }

    /**
     * Moves CALL_CONNECTING to CALL_TALKING, records callStartTime for the call record, and mutes
     * both microphone and speaker. From any other state it does nothing.
     */
    @Override
    public void onCallPaused(String callId) {
        if(callState >= CallState.CALL_TALKING)
            return;
        AppLog.debug("Myjustalk", "GuardHomeFragment mtcCallControllerTalking enter");
        if(currentCallItem != null && !TextUtils.isEmpty(currentCallItem.getServerCallId()) && callState == CallState.CALL_CONNECTING) {
            callState = CallState.CALL_TALKING;
            callStartTime = System.currentTimeMillis();
            if(!currentCallItem.getMicrophoneMute()) {
                AppManager.getInstance().getCallController().getJCCall().muteMicrophone(currentCallItem, true);
            }
            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(currentCallItem, true);
        }
    }

    /**
     * Applies a receive-oriented media config from mode 3, with the receive resolution and frame
     * rate bounds overridden. It places the call only when no item exists and the state is
     * CALL_OFFERRED, so repeated accepts don't dial twice.
     */
    private void placeMonitorCall(String targetId, boolean videoCall) {
        MediaConfig mediaConfig = MediaConfig.generateByMode(3);
        mediaConfig.videoKeyPeriod = 10;
        mediaConfig.videoResolutionRecvWidth = 860;
        mediaConfig.videoResolutionRecvHeight = 600;
        mediaConfig.videoArsFramerateMin = 360;
        mediaConfig.videoArsFramerateMax = 360;
        AppManager.getInstance().getCallController().getJCCall().updateMediaConfig(mediaConfig);
        if (currentCallItem == null && callState == CallState.CALL_OFFERRED) {
            AppLog.debug("Myjustalk", "call " + targetId);
            JsonObject object = new JsonObject();
            // The call parameter carries the parent's avatar URL and an isMonitorDevice flag as
            // JSON, so the device can tell a monitor call apart from a regular call.
            object.addProperty("headImage", AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
            object.addProperty("isMonitorDevice", true);
            JCCall call = AppManager.getInstance().getCallController().getJCCall();
            JCCall.CallParam callParam = new JCCall.CallParam(object.toString(), "ticket");
            boolean success = call.call(targetId, videoCall, callParam);
            if (!success) {
                AppLog.debug("Myjustalk", "call fail");
                // A failed dial goes through the empty-id path of onCallTerminated, so the loader
                // and card reset as on any other end.
                this.onCallTerminated("", 0, "");
            } else {
                AppLog.debug("Myjustalk", "call success");
            }
        }
    }
}
