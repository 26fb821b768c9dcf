/*
 * Runs a live remote monitoring session with a peer device over the call SDK. It exchanges online
 * handshake messages with the peer, places a video call and renders the peer's camera. Inside the
 * call it sends joystick, head, move-to-point and charging commands as JSON messages. The integer
 * monitorState drives the flow: onVideoStateChanged and the call callbacks raise it up to 7 once
 * talking starts, and 10 and 12 mark sessions ended here. A weakly held Handler runs every timer
 * and background tick on the main thread, and a one-second ProgressThread feeds recording progress
 * and periodic status polling. Teardown goes through termCall, onCallTerminated, cleanupMonitor
 * and, after a delay, mtcCallControllerUiDidClearCall.
 */
package com.telbetia.sr.mobile.ui.cw;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.call.RecordFile;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.databinding.ActivityCwMonitorBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.call.HeadSetPlugReceiver;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialog;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialogHelper;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.CallStatusHelper;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CwMonitorActivity extends BaseActivity implements CallController.CallScreenCallback, HeadSetPlugReceiver.StateListener {
    /**
     * info_type sent to the peer as an online message when the user hangs up here to switch to a
     * call. sendTermMonitorRequest sends it, and the peer's TERM_FINISH reply lets onOnlineInfo
     * open the call screen.
     */
    private static final String TERM_MONITOR_BEFORE_CALL_TYPE = "term_monitor_before_call";

    /**
     * Chronometer base for the current recording, taken from SystemClock.elapsedRealtime. It is
     * static like isRecording, so a recreated instance can resume the counter in initViews and the
     * static handler can compute elapsed seconds.
     */
    private static long recordBaseTime;

    /**
     * info_type values carried in device_json messages inside the active call. The
     * DEVICE_HEAD_STATE, DEVICE_MOVE_TO_POINT_STATE and MOVE_STATE types are the ones the peer
     * sends back, and onMessageReceived dispatches on them.
     */
    private static final String DEVICE_ACTION_CONTROL_TYPE = "device_action_control";
    private static final String DEVICE_SPEED_CONTROL_TYPE = "device_speed_control"; // 直线速度线速度和角速度
    private static final String DEVICE_MOVE_TO_POINT_TYPE = "device_move_to_point"; // 移动指定点的坐标
    private static final String DEVICE_HEAD_CONTROL_TYPE = "device_head_control";
    public static final String DEVICE_HEAD_STATE_TYPE = "device_head_state";
    public static final String DEVICE_MOVE_TO_POINT_STATE_TYPE = "device_move_to_point_state";
    private static final String DEVICE_CAN_MONITOR_TYPE = "device_can_monitor"; // 设备进入可监控状态

    /**
     * info_type values exchanged as online messages outside the call. onOnlineInfo accepts them
     * only when the sender equals peerNumber.
     */
    private static final String MONITOR_DEVICE_REQUEST_TYPE = "monitor_device_request";
    private static final String MONITOR_BY_OTHER_TYPE = "monitor_device_by_other";

    private static final String TERM_FINISH_TYPE = "term_finish";
    private static final String CAMERA_IS_USING_TYPE = "camera_is_using";
    private static final String FORCE_START_MONITOR_TYPE = "force_start_monitor";
    public static final String MOVE_STATE_TYPE = "device_move_state";
    private static final String DEVICE_MOVE_TO_POINT_CONTROL_TYPE = "device_move_to_point_control";

    /**
     * what codes for MonitorHandler. Timers are posted with a delay and later cancelled by code,
     * so each code must stay distinct from the others.
     */
    private static final int MSG_START_CALL = 0;
    private static final int MSG_TERM_CALL = 1;
    private static final int MSG_CALL_TERMED = 4;
    private static final int MSG_DISPLAY_CHECK = 5;
    private static final int MSG_MOVE_STATE_CHECK = 6;
    private static final int MSG_CALL_END_DELAY = 7;

    /**
     * Values of monitorState. Beyond these, 7 (talking, set in onCallPaused), 10 (ended by the
     * network timer) and 12 (ended from this side) are used as bare numbers. isMonitorActive
     * covers 1 to 9 and isMonitorRunning covers 7 to 9.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DIALING = 1;
    private static final int STATE_RINGING = 2;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_CONNECTED = 4;
    private static final int STATE_MONITORING = 5;
    private static final int STATE_CALL_CONNECTED = 6;

    private static final int MSG_SET_CAMERA_CONFIG = 8;
    private static final int MSG_CHANGE_ENCODER = 9;
    private static final int MSG_RELEASE_ENDED_CALL_RES = 11;
    private static final int MSG_CALL_PROGREE_START = 12;
    private static final int MSG_CONTINUOUS_SEND = 13;
    private static final int MSG_GOTO_CALL_TIMEOUT = 14;
    private static final int MSG_HANDSHAKE_TIMEOUT = 15;
    private static final int MSG_TOAST_DIALOG_DISMISS = 16;

    // 每隔多少次进度刷新请求一次设备状态
    private static final int STATUS_REFRESH_INTERVAL = 15;

    /**
     * Effect names passed to renderEffect by showOverlayText: blur while an overlay message is
     * shown, none once it clears.
     */
    public static final String EFFECT_NONE = "None";
    public static final String EFFECT_BLUR = "Blur";

    private static final String MONITOR_USER_ID_KEY = "monitor_user_id";
    private static final String MONITOR_USER_NAME_KEY = "monitor_user_name"; // 当前监控用户名称
    /**
     * How long showToast keeps its dialog up. Each new toast restarts this countdown instead of
     * adding a second one.
     */
    private static final long TOAST_DURATION_MS = 3000;

    private static final int REQUEST_RECORD_AUDIO_CODE = 201;  // 录音
    private static final int REQUEST_WRITE_STORAGE_CODE = 202; // 存储
    /**
     * Recording limit in seconds (180). The one-second progress tick calls toggleRecording once
     * the elapsed seconds reach it, and the progress bar shows the same elapsed count.
     */
    private static final int MAX_RECORD_SECONDS = 60 * 3;

    /**
     * info_content values of the peer's device_move_to_point_state messages. onMoveToPointState
     * translates them into the MOVE_STATE_* numbering held in moveTargetState; for example, an
     * arrived report of 3 becomes 5.
     */
    private static final int MOVE_TO_POINT_STATE_MOVING = 1;
    private static final int MOVE_TO_POINT_STATE_OBSTRUCTED = 2;
    private static final int MOVE_TO_POINT_STATE_ARRIVED = 3;
    private static final int MOVE_TO_POINT_STATE_PAUSED = 4;

    /**
     * JSON keys of the payloads built in sendMoveToPoint and sendSpeedControl.
     */
    private static final String X_KEY = "x";
    private static final String Y_KEY = "y";
    private static final String LINE_SPEED_KEY = "line_speed";
    private static final String ANGLE_SPEED_KEY = "angle_speed";

    /**
     * info_content values for device_action_control. They are sent repeatedly while a direction
     * button is held.
     */
    private static final int ACTION_FORWARD = 1;
    private static final int ACTION_TURN_LEFT = 2;
    private static final int ACTION_TURN_RIGHT = 3;
    private static final int ACTION_TURN_BACK = 4;
    private static final int ACTION_TURN_AROUND = 5;

    /**
     * info_content values for device_head_control. The hold buttons and sendHeadReset each pick
     * one of these.
     */
    private static final int HEAD_CONTROL_UP = 1;
    private static final int HEAD_CONTROL_DOWN = 2;
    private static final int HEAD_CONTROL_CENTER = 3;

    /**
     * Values sent in device_move_to_point_control. sendMoveToPointControl derives them from its
     * MOVE_STATE_* argument rather than taking them directly.
     */
    private static final int MOVE_CONTROL_PAUSE = 1;
    private static final int MOVE_CONTROL_CONTINUE = 2;
    private static final int MOVE_CONTROL_CLEAR = 3;

    /**
     * Values of moveTargetState, which also select the layout in refreshMoveToPointUi. 0 means no
     * target move is running. The cancelled value 6 is held only while the remote-control layout
     * is restored.
     */
    private static final int MOVE_STATE_MOVING = 1;
    private static final int MOVE_STATE_PAUSED = 2;
    private static final int MOVE_STATE_RESUMED = 3;
    private static final int MOVE_STATE_OBSTRUCTED = 4;
    private static final int MOVE_STATE_ARRIVED = 5;
    private static final int MOVE_STATE_CANCELLED = 6;

    private ActivityCwMonitorBinding binding;
    private SurfaceView surfaceView;
    private String peerNumber;
    private String peerId;
    private String peerName;
    private String peerHeadImage;
    private JCCallItem activeCall;
    private JCMediaDeviceVideoCanvas videoCanvas;
    /**
     * Session phase read by almost every guard in the class. See the STATE_* constants and the
     * bare numbers 7, 10, 12 and 13 used in the methods.
     */
    private int monitorState = 0;
    /**
     * Loop flag for ProgressThread, which reads it after each one-second tick, so clearing it
     * stops the thread within about a second. onCallPaused also reads it so the thread is started
     * only once.
     */
    private boolean progressRunning = false;
    private ProgressThread progressThread;
    /**
     * Starts true so the speaker button first shows its muted state. toggleSpeaker flips it and
     * passes it to muteSpeaker.
     */
    private boolean speakerMuted = true;
    /**
     * Set once peer video is attached. toggleRecording refuses to start a recording until it is
     * true.
     */
    private boolean videoShown = false;
    /**
     * Wall-clock start of the talking phase. onCallPaused sets it, or the float-window intent
     * restores it. Together with callEndTime it gives the duration that uploadCallRecord sends.
     */
    private long callBaseTime = 0;
    private long callEndTime = 0;
    /**
     * Period in ms of the hold-to-repeat executor. The handler also uses it as the minimum gap
     * between two sent button commands.
     */
    private long joystickIntervalMs = 100;
    private long lastJoystickSendTime = 0;
    /**
     * System time at which the leaving-charge-station dialog appeared. The progress tick dismisses
     * that dialog 30 s later. dismissLoadingDialog resets this to -1, and the tick checks only
     * positive values.
     */
    private long loadingStartTime = 0;

    private boolean pendingStateFlag = false;
    /**
     * Created with the activity and holds it only weakly. onDestroy removes all its messages so no
     * delayed timer fires after the screen is gone.
     */
    private MonitorHandler handler = new MonitorHandler(this);

    /**
     * Set at the end of the first handled onCallTerminated. Later calls return at once, so
     * termCall can run onCallTerminated itself and a second notification for the same call does
     * nothing.
     */
    private boolean callTermed;
    /**
     * Move-to-point phase in MOVE_STATE_* numbering; 0 while no target move is running.
     */
    private int moveTargetState = 0;
    /**
     * Restored from the float-window intent and set when the microphone is unmuted. It drives the
     * microphone button selection in initViews.
     */
    private boolean micOpened = false;
    /**
     * Marks a hang-up from the call button. After teardown the screen waits for the peer's
     * TERM_FINISH to open a call, instead of finishing at once.
     */
    private boolean isTermedByMyself = false;
    /**
     * Set when the user chooses to create a map. Teardown then opens RoomMapGuideActivity and does
     * not show the termination text.
     */
    private boolean isGotoRoomMap = false;
    /**
     * Set by MSG_HANDSHAKE_TIMEOUT when the peer did not answer within 30 s. Afterwards a late
     * device_can_monitor is ignored and teardown shows the unavailable dialog.
     */
    private boolean handshakeTimedOut = false;

    /**
     * Map point chosen on the room map view. Later taps update it in place, and cancelling or
     * returning to control sets it back to null.
     */
    private DeviceCalibration.Point2f targetPoint;

    /**
     * Progress ticks since the last status refresh. A device-state update or a successful charge
     * command resets it, so periodic polling runs only after 15 ticks without fresh state.
     */
    private int satausCount = 0;

    /**
     * Cycles the eleven charge icons on the battery image at 500 ms per frame. It is built in
     * onSkinChanged, which runs after the first updatePowerState call in initViews, hence the null
     * checks there.
     */
    private FrameAnimator batteryAnimator;
    private ArrayList<Integer> chargeIconIds;
    /**
     * Charge update time last applied from the device state. updatePowerState rewrites the
     * return-to-charge button only when the device reports a newer time.
     */
    private long lastRecvChargeStatusTime = 0;
    /**
     * Charging mode behind the return button: requestChargeCommand sets 4 after a successful
     * action 2 and 0 after other actions, and updatePowerState copies the device's value. It is -1
     * until then, and a value of 4 makes the next click send action 4.
     */
    private int localStatus = -1;

    private AudioManager audioManager;
    private HeadSetPlugReceiver audioHelper;

    /**
     * Display width in px, with videoHeight set to 0.75 of it. Both values are also written into
     * the media store entry of a saved recording.
     */
    private int screenWidth;
    private int videoHeight;

    private RecordFile recordInfo;
    private static boolean isRecording;

    private PermissionNoticeDialog permissionDialog;
    private boolean permissionSettingsPending;

    private ConfirmDialog callDialog;
    private ToastDialog toastDialog;
    private LoadingDialog loadingDialog2;

    private Animation loadingAnim;

    private boolean audioModeStarted;

    /**
     * Recording resolution: the display-derived size, capped at 640 by 480 when the display is
     * wider than 640 px.
     */
    private int videoWidth;
    private int videoHeight2;

    /**
     * Single-thread scheduler behind hold-to-repeat. It is created on press if absent, then shut
     * down and set to null on release, so each press starts from a new executor.
     */
    private ScheduledExecutorService mRepeatExecutor;

    /**
     * One listener shared by the direction and head buttons. startJoystickRepeat tells the buttons
     * apart by view id.
     */
    private View.OnTouchListener onTouchListener = (v, event) -> onJoystickTouch(v, event);

    /**
     * Listens on the local broadcast manager for device-state updates while the screen is resumed.
     * onResume registers it and onPause unregisters it.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts after logout and broadcasts without an action.
            if (AppManager.getInstance().getUserController().isLoggedIn() && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        // Reloads the room map without bringing the map panel forward. It then
                        // reports a nonzero radar state and refreshes the battery and charge
                        // controls.
                        loadMapImage(false);
                        if (AppManager.getInstance().getDeviceController().getDeviceState().getRadarState() != 0) {
                            showToast(getString(R.string.radar_state_error_hint));
                        }
                        updatePowerState();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    static {
        // Runs once when the class loads. It initialises the call SDK if the controller has not
        // done so yet and clears the static recording flag.
        if (!AppManager.getInstance().getCallController().isInitialized()) {
            AppManager.getInstance().getCallController().initCyvabexSdk();
        }
        isRecording = false;
    }

    /**
     * Redraws the battery and return-to-charge controls from the device's packed battery value.
     * The thousands digit is the charge state and the last three digits are the level: 1085 gives
     * state 1 and level 85, and 3100 gives state 3 and level 100.
     */
    private void updatePowerState() {
        // A fresh device state counts as a status refresh, so the periodic poll counter restarts.
        satausCount = 0;
        int power = AppManager.getInstance().getDeviceController().getDeviceState().getBattery();
        int chargeState = (power / 1000) % 10;
        int powerValue = power % 1000;

        // State 1 with a level other than 999 ends the session at once with a toast. A level of
        // 999 skips this exit and, in the charging branch below, hides every battery view.
        if (chargeState == 1 && powerValue != 999) {
            showToast(getString(R.string.device_in_usb_charging_hint));
            termCall(0);
            return;
        }

        // Not charging: the thresholds test power itself, which equals the level whenever power is
        // below 1000. For example, 45 falls in the 40 to 50 bucket and loads the sixth icon, and 0
        // or less loads the first.
        if (chargeState == 0) {
            binding.ivDeviceBatteryState.setVisibility(VISIBLE);
            binding.ivDeviceBatteryCharge.setVisibility(GONE);
            if (batteryAnimator != null) {
                batteryAnimator.stop();
            }
            if (power <= 0) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power01");
            } else if (power <= 10) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power02");
            } else if (power <= 20) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power03");
            } else if (power <= 30) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power04");
            } else if (power <= 40) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power05");
            } else if (power <= 50) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power06");
            } else if (power <= 60) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power07");
            } else if (power <= 70) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power08");
            } else if (power <= 80) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power09");
            } else if (power <= 90) {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power10");
            } else {
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power11");
            }
            binding.tvBattery.setText(String.format("%d%%", powerValue));
            binding.tvBattery.setVisibility(VISIBLE);
        } else {
            // Charging: a level of 100 shows the static full-charge icon, other levels run the
            // charge animation, and 999 hides the icon, flash and percentage.
            if (powerValue == 100) {
                binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
                binding.ivDeviceBatteryCharge.setVisibility(View.VISIBLE);
                if (batteryAnimator != null) {
                    batteryAnimator.stop();
                }
                ViewStyles.imageBuilder(binding.ivDeviceBatteryState).loadImage("ic_monitor_power_charge11");
                binding.tvBattery.setText(String.format("%d%%", powerValue));
                binding.tvBattery.setVisibility(VISIBLE);
            } else if (powerValue != 999) {
                binding.ivDeviceBatteryState.setVisibility(View.VISIBLE);
                binding.ivDeviceBatteryCharge.setVisibility(View.VISIBLE);
                if (batteryAnimator != null) {
                    batteryAnimator.start();
                }
                binding.tvBattery.setText(String.format("%d%%", powerValue));
                binding.tvBattery.setVisibility(VISIBLE);
            } else {
                binding.ivDeviceBatteryState.setVisibility(View.GONE);
                binding.ivDeviceBatteryCharge.setVisibility(View.GONE);
                if (batteryAnimator != null) {
                    batteryAnimator.stop();
                }
                binding.tvBattery.setVisibility(View.GONE);
            }
        }

        // Charge state 3 fixes the button at the in-station label. Otherwise the label follows the
        // device's charging state, but only once its update time passes the one already applied,
        // so a value just set by requestChargeCommand stays until newer device data arrives.
        if (chargeState == 3) {
            ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold_rest");
            binding.tvReturnCharge.setText(R.string.in_charge_station);
        } else {
            long updatetime = AppManager.getInstance().getDeviceController().getDeviceState().getChargeUpdateTime();
            if (lastRecvChargeStatusTime < updatetime) {
                lastRecvChargeStatusTime = updatetime;
                this.localStatus = AppManager.getInstance().getDeviceController().getDeviceState().getChargingState();
                // 4 shows the stop option. Any other value shows auto-charge and closes any toast
                // still on screen.
                if (localStatus == 4) {
                    binding.tvReturnCharge.setText(R.string.stop_charge);
                    ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold_stop");
                } else {
                    binding.tvReturnCharge.setText(R.string.auto_charge);
                    ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold");
                    dismissToast();
                }
            }
        }
    }

    /**
     * Parses the cached map file and hands the result to the map view. Only an explicit load
     * brings the map panel forward and hides the back button.
     */
    private void showMonitorImage(String stirngres, boolean isloading) {
        binding.clMapError.setVisibility(GONE);
        RoomMapUtil.RoomMapInfo mapData = RoomMapUtil.getRoomMap(stirngres, true);

        binding.rmmttpvMap.setMapData(mapData, 7);
        if (isloading) {
            binding.clMap.setVisibility(VISIBLE);
            binding.ivBack.setVisibility(GONE);
            binding.clMap.bringToFront();
        }
    }

    /**
     * Saves the current video frame to the album. The canvas writes a timestamped JPEG to the
     * cache directory, which is copied to the album folder, removed from the cache and handed to
     * the media scanner. A failure at any step shows the failure toast.
     */
    private void takeSnapshot() {
        if (videoCanvas == null) {
            showToast(getString(R.string.snapchat_fail));
            return;
        }

        String timeFormat = "yyyy-MM-dd-HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        String timestamp = sdf.format(new Date());
        String photoName = "snapshot_" + timestamp + ".jpeg";

        String cacheFilePath = getCacheDir() + "/" + photoName;

        boolean res = videoCanvas.snapshot(-1, -1, cacheFilePath);
        if (res) {
            // Creates the album folder on first use. The final path is built by plain
            // concatenation, so the album directory string needs a trailing separator.
            File folder = new File(AppManager.getInstance().getPhotoController().getAlbumDirectory());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String photoPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + photoName;

            try {
                // 休眠200ms, 等待截图生成
                // the thread sleeps 200ms to wait for the image generated
                Thread.sleep(200);
                boolean copyRes = FileUtils.copyFile(cacheFilePath, photoPath);
                if (copyRes) {
                    FileUtils.deleteFile(cacheFilePath);
                    scanMediaFile(photoPath);

                    showToast(getString(R.string.snapchat_success));

                } else {
                    showToast(getString(R.string.snapchat_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.snapchat_fail));
            }

        } else {
            showToast(getString(R.string.snapchat_fail));
        }
    }

    private static void onMediaScanned(String path, Uri uri) {
    }

    /**
     * Detaches the video view from its parent and drops both the view and its canvas, so the next
     * render or preview builds new ones.
     */
    private void releaseSurfaceView() {
        if (surfaceView != null) {
            ViewGroup viewGroup = (ViewGroup) surfaceView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(surfaceView);
            }
            surfaceView = null;
            videoCanvas = null;
        }
    }

    /**
     * Makes a saved file visible to media apps. From Android 10 it uses MediaScannerConnection
     * with the three listed MIME types; earlier versions get a scan-file broadcast. The 100 ms
     * sleep blocks the calling thread before either.
     */
    private void scanMediaFile(String path) {
        try {
            Thread.sleep(100);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String[] paths = new String[]{path};
                String[] mimeTypes = new String[]{"video/mp4", "image/jpeg", "image/png"};

                // 使用MediaScannerConnection扫描文件
                MediaScannerConnection.scanFile(CwMonitorActivity.this, paths, mimeTypes, (path1, uri) -> onMediaScanned(path1, uri));
            } else {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                scanIntent.setData(uri);
                sendBroadcast(scanIntent);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the session from a launch intent. A reopen from the floating window or a
     * notification restores peer, state, base time and audio toggles from extras, and restarts the
     * progress thread when the restored state is running. A normal launch reads the peer and sends
     * the monitor handshake. Both paths call initViews once the peer is known.
     */
    private void handleIntent(Intent intent) {
        boolean floatWindow = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false);
        boolean notification = intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false);
        if (floatWindow || notification) {
            String sesioonId = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_SESSION_ID");
            activeCall = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
            // The restored session must still be the SDK's active call with the same server call
            // id; otherwise the screen finishes.
            if (activeCall == null || TextUtils.isEmpty(sesioonId) || !TextUtils.equals(sesioonId, activeCall.getServerCallId())) {
                finish();
            }

            monitorState = intent.getIntExtra("INTENT_KEY_CALL_FLOAT_STATE", 0);

            peerNumber = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NUMBER");
            // Peer id is the number with its prefix stripped. It names snapshots and recordings
            // and selects the skin.
            peerId = AppManager.getInstance().getCallController().stripWidPrefix(peerNumber);
            peerName = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NAME");
            callBaseTime = intent.getLongExtra("INTENT_KEY_CALL_FLOAT_BASE_TIME", 0);

            initViews();
            // The progress thread is restarted only if the restored state is running.
            // progressThread is created here when onResume has not run yet.
            if (isMonitorRunning()) {
                if (progressThread == null) {
                    progressThread = new ProgressThread();
                }
                progressRunning = true;
                progressThread.start();
            }

            // The two extras are read under these keys into speakerMuted and micOpened
            // respectively, and the two button selections follow them.
            speakerMuted = intent.getBooleanExtra("CALL_FLOAT_WINDOW_BUTTON_MUTE", false);
            binding.ivSpeaker.setSelected(speakerMuted);
            micOpened = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_SPEAKER_ON", false);
            binding.ivMute.setSelected(micOpened);

        } else {
            peerNumber = intent.getStringExtra("INTENT_KEY_NUMBER");
            peerId = AppManager.getInstance().getCallController().stripWidPrefix(peerNumber);
            peerName = intent.getStringExtra("INTENT_KEY_USER_NAME");

            initViews();

            peerHeadImage = intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE");

            // A launch without a peer number finishes before any handshake is sent.
            if (TextUtils.isEmpty(peerNumber)) {
                finish();
                return;
            }

            // Starts the handshake. The peer answers with an online message handled in
            // onOnlineInfo.
            sendMonitorRequest();

        }
    }

    /**
     * Applies the layout for moveTargetState. 0 and 1 hide the remote-control panel and show the
     * return-to-control button, and 1 also shows the moving text and a pause button. 2 to 5 only
     * retitle that text and button, so they rely on 1 having made them visible. 6 restores the
     * remote-control layout.
     */
    private void refreshMoveToPointUi() {
        switch (moveTargetState) {
            case 0:
                binding.clMap.setVisibility(GONE);
                binding.ivBack.setVisibility(VISIBLE);
                binding.ivBack.bringToFront();

                binding.clRemoteControl.setVisibility(GONE);
                binding.jvSpeed.setVisibility(GONE);
                binding.ivGoToPoint.setVisibility(GONE);
                binding.clReturnCharge.setVisibility(GONE);
                binding.clBottomPanel.setVisibility(GONE);
                binding.clReturnToControl.setVisibility(VISIBLE);
                binding.tvMoveState.setVisibility(GONE);
                binding.tvMovePause.setVisibility(GONE);
                break;
            case 1:
                binding.clMap.setVisibility(GONE);
                binding.ivBack.setVisibility(VISIBLE);
                binding.ivBack.bringToFront();

                binding.clRemoteControl.setVisibility(GONE);
                binding.jvSpeed.setVisibility(GONE);
                binding.ivGoToPoint.setVisibility(GONE);
                binding.clReturnCharge.setVisibility(GONE);
                binding.clBottomPanel.setVisibility(GONE);
                binding.clReturnToControl.setVisibility(VISIBLE);
                binding.tvMoveState.setText(R.string.moving_to_target_point);
                binding.tvMoveState.setVisibility(VISIBLE);
                binding.tvMovePause.setVisibility(VISIBLE);
                ViewStyles.textBuilder(binding.tvMovePause).setTextColorByName("text_color_10")
                        .setLeftDrawable("ic_monitor_move_point_pause", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                        .setBorderBackground(-1, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                        .apply();
                binding.tvMovePause.setText(R.string.pause_moving);
                break;
            case 2:
                binding.tvMoveState.setText(R.string.pause_moving_now);
                ViewStyles.textBuilder(binding.tvMovePause).setTextColorByName("text_color_10")
                        .setLeftDrawable("ic_monitor_move_point_continue", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                        .setBorderBackground(-1, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                        .apply();
                binding.tvMovePause.setText(R.string.continue_moving);
                break;
            case 3:
                binding.tvMoveState.setText(R.string.moving_to_target_point);
                ViewStyles.textBuilder(binding.tvMovePause).setTextColorByName("text_color_10")
                        .setLeftDrawable("ic_monitor_move_point_pause", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                        .setBorderBackground(-1, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                        .apply();
                binding.tvMovePause.setText(R.string.pause_moving);
                break;
            case 4:
                binding.tvMoveState.setText(R.string.target_point_obstruction);
                break;
            case 5:
                binding.tvMoveState.setText(R.string.target_point_arrived);
                binding.tvMovePause.setVisibility(GONE);
                break;
            case 6:
                binding.clRemoteControl.setVisibility(VISIBLE);
                binding.jvSpeed.setVisibility(VISIBLE);
                binding.ivGoToPoint.setVisibility(VISIBLE);
                binding.clTurn.setVisibility(VISIBLE);
                binding.clReturnCharge.setVisibility(VISIBLE);
                binding.clBottomPanel.setVisibility(VISIBLE);
                binding.clReturnToControl.setVisibility(GONE);
                binding.tvMoveState.setVisibility(GONE);
                binding.tvMovePause.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the eleven charge frame drawables by name for batteryAnimator; for example, i = 3
     * yields ic_monitor_power_charge03. It must run before onSkinChanged builds the animator.
     */
    private void loadChargeIcons() {
        chargeIconIds = new ArrayList<>();
        for (int i = 1; i < 12; i++) {
            chargeIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_monitor_power_charge" + String.format("%02d", i)));
        }
    }

    /**
     * Builds view state and listeners. It runs from onCreate and again from handleIntent, so each
     * step sets rather than adds: listeners are replaced and an existing video view is moved back
     * into the container.
     */
    private void initViews() {
        setFullScreenFlags();
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        loadingAnim.setInterpolator(new LinearInterpolator());

        // 获取摄像头显示区域的宽度
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080 px display gives videoHeight 810 and, being wider than 640, a 640 by 480
        // recording size. A 600 px display records at 600 by 450.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        videoHeight = (int) (screenWidth * 0.75f);

        videoWidth = screenWidth;
        videoHeight2 = videoHeight;
        if (screenWidth > 640) {
            videoWidth = 640;
            videoHeight2 = 480;
        }

        // A video view that survives from an earlier session is moved here at index 0, so the
        // controls stay drawn above it.
        if (surfaceView != null) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup attachedParent = (ViewGroup) surfaceView.getParent();
            if (attachedParent != null) {
                attachedParent.removeView(surfaceView);
            }
            binding.clMonitorVideo.addView(surfaceView, 0, lp);
            binding.clMonitorControl.setVisibility(VISIBLE);
            binding.clMonitorControl.bringToFront();
            binding.ivBack.setVisibility(VISIBLE);
            binding.ivBack.bringToFront();
        }

        // isRecording is static, so a recording started by an earlier instance resumes its
        // chronometer from the stored base time.
        if (isRecording) {
            binding.ivRecord.setSelected(true);
            binding.chronometerRecord.setBase(recordBaseTime);
            binding.chronometerRecord.start();
            binding.chronometerRecord.setVisibility(VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        // While a session is active, a tap on the video toggles the controls and back button. The
        // tap does nothing while the loading text is up.
        binding.clMonitorVideo.setOnClickListener(v -> {
            if (isMonitorActive()) {
                if (binding.tvLoading.getVisibility() == VISIBLE) return;
                if (binding.clMonitorControl.isShown()) {
                    binding.clMonitorControl.setVisibility(INVISIBLE);
                    binding.ivBack.setVisibility(INVISIBLE);
                } else {
                    binding.clMonitorControl.setVisibility(VISIBLE);
                    binding.clMonitorControl.bringToFront();
                    binding.ivBack.setVisibility(VISIBLE);
                    binding.ivBack.bringToFront();
                }
            }
        });
        binding.ivBack.setOnClickListener(v -> onBackClicked(v));

        binding.ivBack.bringToFront();

        // Go-to-point is offered only when the map state equals 4. loadMapImage applies the same
        // check on each device update.
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            binding.ivGoToPoint.setVisibility(INVISIBLE);
        } else {
            binding.ivGoToPoint.setVisibility(VISIBLE);
        }
        binding.ivGoToPoint.setOnClickListener(v -> onRefreshClicked(v));
        binding.ivMapClose.setOnClickListener(v -> onCancelTargetClicked(v));
        binding.tvMoveToPoint.setOnClickListener(v -> onMoveToPointConfirmed(v));
        // A valid tap on the map stores the point and styles the start button. Taps outside the
        // map or inside a restricted zone arrive as error 1 or 2 and only show a toast.
        binding.rmmttpvMap.setOnMoveToTargetPointListener(new RoomMapUtil.PositionListener() {
            @Override
            public void onPosition(float x, float y) {
                binding.tvTargetPointTips.setText(R.string.had_set_target_point);
                ViewStyles.textBuilder(binding.tvMoveToPoint).setTextColorByName("text_color_7")
                        .setLeftDrawable("ic_monitor_move_point_start", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                        .setGradientByName("color_6", "color_7", R.dimen.size_20);

                if (targetPoint == null) {
                    targetPoint = new DeviceCalibration.Point2f(x, y);
                } else {
                    targetPoint.setX(x);
                    targetPoint.setY(y);
                }
            }

            @Override
            public void onError(int err) {
                if (err == 1) {
                    showToast(getString(R.string.cannot_set_outside_target_point));
                } else if (err == 2) {
                    showToast(getString(R.string.cannot_set_restricted_zone_target_point));
                }
            }
        });
        binding.clReturnToControl.setOnClickListener(v -> onSetTargetClicked(v));
        binding.tvMovePause.setOnClickListener(v -> onPauseResumeClicked(v));

        binding.ivMapRefresh.setOnClickListener(v -> onReloadMapClicked(v));

        binding.ivSpeaker.setSelected(speakerMuted);
        binding.ivSpeaker.setOnClickListener(v -> onSpeakerClicked(v));
        binding.ivMute.setSelected(micOpened);
        binding.ivMute.setOnClickListener(v -> onMicrophoneClicked(v));
        binding.ivSnap.setOnClickListener(v -> onScreenshotClicked(v));
        binding.ivRecord.setOnClickListener(v -> onRecordClicked(v));
        binding.ivGoToCall.setOnClickListener(v -> onHangupClicked(v));

        binding.clReturnCharge.setOnClickListener(v -> onChargeClicked(v));
        loadChargeIcons();

        updatePowerState();

        binding.clForward.setOnTouchListener(onTouchListener);
        binding.clTurnLeft.setOnTouchListener(onTouchListener);
        binding.clTurnRight.setOnTouchListener(onTouchListener);
        binding.clTurnBack.setOnTouchListener(onTouchListener);
        binding.clTurnAround.setOnTouchListener(onTouchListener);

        // The joystick reports (y, x), which is forwarded as linear speed and angular speed.
        binding.jvSpeed.setJoystickListener((y, x) -> onJoystickChanged(y, x));
        binding.ivHeadUp.setOnTouchListener(onTouchListener);

        binding.ivHeadReset.setOnClickListener(v -> onHeadResetClicked(v));

        binding.ivHeadDown.setOnTouchListener(onTouchListener);

        // States 1 to 5 are still setting up, so the loading indicator shows. 0 and 6 or above
        // hide it.
        if (monitorState > 0 && monitorState < 6) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Asks the device for a fixed list of operation codes behind a blocking loader. When
     * retryCount is 0 it loads the map and shows the map panel; otherwise it shows a hint dialog
     * with the retry count.
     */
    private void requestMonitorStatus() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showBlockingLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // 请求成功
                        loadMapImage(true);
                    } else {
                        DialogUtil.showHintDialog(CwMonitorActivity.this, request.retryCount);
                    }
                }
            }
        });

        ArrayList<String> objects = new ArrayList<>();
        objects.add("8000");
        objects.add("8001");
        objects.add("8002");
        objects.add("8003");
        objects.add("8004");
        objects.add("8005");
        objects.add("8006");
        objects.add("8009");
        objects.add("8011");
        objects.add("8012");
        objects.add("8019");
        AppManager.getInstance().getDeviceController().sendOperationList(request, objects);
    }

    /**
     * Same query as requestMonitorStatus plus one more code, sent every 15 progress ticks without
     * any loader or dialog for its outcome.
     */
    private void requestPeriodicStatus() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {

                } else if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // 请求成功
                    } else {
                        // 请求失败
                    }
                }
            }
        });

        ArrayList<String> objects = new ArrayList<>();
        objects.add("8000");
        objects.add("8001");
        objects.add("8002");
        objects.add("8003");
        objects.add("8004");
        objects.add("8005");
        objects.add("8006");
        objects.add("8009");
        objects.add("8011");
        objects.add("8012");
        objects.add("8019");
        objects.add("601");
        AppManager.getInstance().getDeviceController().sendOperationList(request, objects);
    }

    /**
     * Shows the room map if the device has one. Without one (map state other than 4) it hides
     * go-to-point and closes an open map panel. With a map it takes the name after the last slash
     * of the map URL (a/b/room1 gives room1, a URL with no slash is used whole) and uses the
     * cached file or downloads it first.
     */
    private void loadMapImage(boolean isloading) {
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() != 4) {
            binding.ivGoToPoint.setVisibility(INVISIBLE);
            if (binding.clMap.getVisibility() == VISIBLE) {
                // performClick runs onCancelTargetClicked, which also clears any chosen target.
                binding.ivMapClose.performClick();
            }
            return;
        } else {
            // Go-to-point stays hidden while a target move is in progress.
            if (moveTargetState == 0) {
                binding.ivGoToPoint.setVisibility(VISIBLE);
            }
        }

        String mapUrl = AppManager.getInstance().getDeviceController().getMapInfo().getMapUrl();
        int index = mapUrl.lastIndexOf("/");
        String tempstr = mapUrl.substring(index + 1);
        String stringres = RoomMapUtil.getMapPicPath(tempstr);
        if (FileUtils.fileExists(stringres)) {

            showMonitorImage(stringres, isloading);

        } else {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showBlockingLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0) {
                            // 请求成功
                            String stringres = (String) request.extras.get("RESP_MAP_KEY_STRING");
                            showMonitorImage(stringres, isloading);

                        } else {
                            // 请求失败
                            binding.clMapError.setVisibility(VISIBLE);
                            DialogUtil.showHintDialog(CwMonitorActivity.this, request.retryCount);

                        }

                    }
                }
            });

            AppManager.getInstance().getPhotoController().requestDownloadMap(request, mapUrl, true);
        }
    }

    /**
     * Returns true only when the headset profile state equals STATE_CONNECTED. Connecting or
     * disconnecting states, and a device with no adapter, give false.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                == BluetoothHeadset.STATE_DISCONNECTED) {
            return false;
        } else return BluetoothProfile.STATE_CONNECTED ==
                mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
    }

    /**
     * Shows the notice for the microphone or storage permission, reusing one dialog and retitling
     * it, then fires the system request. The answer arrives in onRequestPermissionsResult. Other
     * request codes do nothing.
     */
    private void requestRuntimePermission(int requestCode) {
        if (requestCode == REQUEST_RECORD_AUDIO_CODE) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(CwMonitorActivity.this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic)))
                        .setMessageRes(R.string.permission_microphone_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.mic)));
                permissionDialog.setMessageText(getString(R.string.permission_microphone_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_CODE);
        } else if (requestCode == REQUEST_WRITE_STORAGE_CODE) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(CwMonitorActivity.this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.storage)));
                permissionDialog.setMessageText(getString(R.string.permission_storage_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_CODE);
        }
    }

    /**
     * Sends charge action 2 or 4 to the device. On success, 2 switches the button to its stop form
     * and sets localStatus to 4; any other action restores auto-charge with localStatus 0. The
     * local value then holds until a newer charge update time arrives in updatePowerState.
     */
    private void requestChargeCommand(int action) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showBlockingLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // 成功
                        satausCount = 0;
                        if (action == 2) {
                            showToast(getString(R.string.status_docking));
                            binding.tvReturnCharge.setText(R.string.stop_charge);
                            ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold_stop");
                            localStatus = 4;
                        } else {
                            // 停止自动充电
                            binding.tvReturnCharge.setText(R.string.auto_charge);
                            ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold");
                            localStatus = 0;
                        }
                    } else {
                        // 失败
                        DialogUtil.showHintDialog(CwMonitorActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().requestChargeCommand(request, action);
    }

    /**
     * Uploads start, end and duration of the finished monitor session. Both times must be set and
     * in order, so a session that never reached the talking phase is skipped. For example, 125,400
     * ms between them uploads a duration of 125 s.
     */
    private void uploadCallRecord() {
        AppLog.debug("Myjustalk", "requestUploadCallRecord");
        if (callBaseTime <= 0 || callEndTime <= 0 || callBaseTime >= callEndTime) {
            AppLog.debug("Myjustalk", "uploadRecord time error return");
            return;
        }

        // 通话时长， 单位s
        long duration = (callEndTime - callBaseTime) / 1000;

        BaseApiRequest request = new BaseApiRequest();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String startTime = fmt.format(new Date(callBaseTime));
        String endTime = fmt.format(new Date(callEndTime));

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    return;
                }
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        AppLog.debug("Myjustalk", "requestUploadCallRecord SUCCESS");
                    } else {
                        AppLog.debug("Myjustalk", "uploadRecordFail " + request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getCallController().uploadCallRecord(request, 2, peerId, startTime, endTime, duration);
    }

    /**
     * Final UI step of teardown, run from MSG_TERM_CALL after the delay chosen in
     * onCallTerminated. It resets call state, then decides whether the screen closes. A handshake
     * timeout shows the unavailable dialog and a map request opens the map guide. A hang-up from
     * here waits up to 30 s for TERM_FINISH when online, a pending settings prompt keeps the
     * screen, and anything else finishes.
     */
    public void mtcCallControllerUiDidClearCall() {
        handler.removeMessages(MSG_CALL_PROGREE_START);
        activeCall = null;
        monitorState = STATE_IDLE;

        if (surfaceView != null) {
            surfaceView.setVisibility(GONE);
        }

        hideLoading();
        binding.clMonitorControl.setVisibility(GONE);
        binding.tvNetState.setText("");

        binding.ivSpeaker.setSelected(speakerMuted);
        binding.ivMute.setSelected(false);

        if (handshakeTimedOut) {
            showDeviceUnavailableDialog();
        } else {
            if (isGotoRoomMap) {
                startActivity(new Intent(CwMonitorActivity.this, RoomMapGuideActivity.class));
                CwMonitorActivity.this.finish();
            }

            // With only permissionSettingsPending set, the screen stays so the settings dialog
            // remains usable.
            if (isTermedByMyself || permissionSettingsPending) {
                if (isTermedByMyself) {
                    if (!NetworkUtil.hasConnectedNetwork(CwMonitorActivity.this)) {
                        CwMonitorActivity.this.finish();
                    } else {
                        // If no TERM_FINISH arrives within 30 s, MSG_GOTO_CALL_TIMEOUT closes the
                        // screen. Only one such timer is queued.
                        if (!handler.hasMessages(MSG_GOTO_CALL_TIMEOUT)) {
                            handler.sendEmptyMessageDelayed(MSG_GOTO_CALL_TIMEOUT, 30 * 1000);
                            AppLog.debug("Myjustalk", "send MSG_GOTO_CALL_TIMEOUT");
                        }
                    }
                }
            } else {
                CwMonitorActivity.this.finish();
            }
        }
    }

    /**
     * Tells the peer, through an online message, that this side is ending the monitor to place a
     * call. A send failure is only logged.
     */
    private void sendTermMonitorRequest() {
        showLoading();

        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("info_type", TERM_MONITOR_BEFORE_CALL_TYPE);
        contentObj.addProperty("info_content", "123");

        // 发送请求
        boolean mbs = AppManager.getInstance().getCallController().sendOnlineMessage(peerNumber, contentObj.toString());
        if (mbs == false) {
            AppLog.debug("Myjustalk", "send monitor device request im fail");
        }
    }

    /**
     * Mobile-data warning accepted: proceeds with the call in the same way as the non-mobile path.
     */
    private void onContinueOnMobileClicked(DialogInterface dialog, int which) {
        onVideoStateChanged(peerNumber, true);
        dialog.dismiss();
    }

    /**
     * Retry after the peer reported its camera busy. It asks the peer to start monitoring anyway,
     * under the same 30 s handshake timer as sendMonitorRequest.
     */
    private void sendForceStartMonitor() {
        showLoading();

        if (!handler.hasMessages(MSG_HANDSHAKE_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_HANDSHAKE_TIMEOUT, 30 * 1000);
            AppLog.debug("Myjustalk", "MSG_HANDSHAKE_TIMEOUT start ");
        }

        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("info_type", FORCE_START_MONITOR_TYPE);
        contentObj.addProperty("info_content", "123");

        // 发送请求
        boolean mbs = AppManager.getInstance().getCallController().sendOnlineMessage(peerNumber, contentObj.toString());
        if (mbs == false) {
            AppLog.debug("Myjustalk", "send force start monitor im fail");
        }
    }

    private void onStopOnMobileClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        hideLoading();
        CwMonitorActivity.this.finish();
    }

    /**
     * Opens the handshake: shows loading, arms the 30 s MSG_HANDSHAKE_TIMEOUT unless one is
     * pending, and sends the request as an online message. hideLoading cancels that timer, so any
     * reply path that hides the loader stops it.
     */
    private void sendMonitorRequest() {
        showLoading();

        if (!handler.hasMessages(MSG_HANDSHAKE_TIMEOUT)) {
            handler.sendEmptyMessageDelayed(MSG_HANDSHAKE_TIMEOUT, 30 * 1000);
            AppLog.debug("Myjustalk", "MSG_HANDSHAKE_TIMEOUT start ");
        }

        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("info_type", MONITOR_DEVICE_REQUEST_TYPE);
        contentObj.addProperty("info_content", "123");

        // 发送请求
        boolean mbs = AppManager.getInstance().getCallController().sendOnlineMessage(peerNumber, contentObj.toString());
        if (mbs == false) {
            AppLog.debug("Myjustalk", "send monitor device request im fail");
        }
    }

    /**
     * Reroutes audio after a headset change, preferring a wired headset, then a Bluetooth headset,
     * then the speaker.
     */
    private void updateAudioRoute() {
        if (audioManager == null)
            return;

        if (audioManager.isWiredHeadsetOn()) {
            routeAudioToHeadset();
        } else if (isBluetoothHeadsetConnected()) {
            routeAudioToBluetooth();
        } else {
            routeAudioToSpeaker();
        }
    }

    /**
     * onBackPressed here only stops a recording and ends an active call; finish is what closes the
     * screen.
     */
    private void onBackClicked(View v) {
        onBackPressed();
        finish();
    }

    /**
     * Puts the device into call audio once per session: communication mode, voice-call focus, the
     * best route, and then headset-plug listening. audioModeStarted blocks re-entry until
     * releaseAudioSession clears it, which also keeps the plug receiver from being registered
     * twice.
     */
    private void startAudioSession() {
        if (!audioModeStarted) {
            audioModeStarted = true;
            AppLog.debug("audio", "MtcMdm.Mtc_MdmGetAndroidAudioMode :" + AudioManager.MODE_IN_COMMUNICATION);
            if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }

            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);

            if (audioManager.isWiredHeadsetOn()) {
                routeAudioToHeadset();
            } else if (isBluetoothHeadsetConnected()) {
                routeAudioToBluetooth();
            } else {
                audioManager.setSpeakerphoneOn(true);
            }

            audioHelper.register(getApplicationContext());
        }
    }

    private void onScreenshotClicked(View v) {
        takeSnapshot();
    }

    /**
     * Reflects call quality on the video once talking. Network type -2 shows the disconnected
     * toast, and an audio receive status of -3 or lower stays silent. Both arm a 30 s
     * MSG_CALL_END_DELAY that ends the call unless onNetStatusChanged or onCallPaused cancels it
     * first. While CallController reports a phone call, the in-use overlay is shown instead.
     */
    private void updateNetworkState() {
        // Below 7 the call is not talking yet, so any overlay is only cleared.
        if (monitorState < 7) {
            showOverlayText("");
            return;
        }

        if (AppManager.getInstance().getCallController().getNetworkType() == -2) {
            showToast(getString(R.string.call_net_state_disconnected));

            //启动定时器，关闭页面
            if (!handler.hasMessages(MSG_CALL_END_DELAY)) {
                handler.sendEmptyMessageDelayed(MSG_CALL_END_DELAY, 30 * 1000);
                AppLog.debug("Myjustalk", "sendDisconnectedgetNet == -2");

            }
            return;
        }

        if (CallController.isInPhoneCall()) {
            showOverlayText(getString(R.string.audio_device_in_use));
        } else {
            int netSta = activeCall.getAudioNetReceiveStatus();
            AppLog.debug("Myjustalk", "audioNetSta :" + netSta);
            //启动定时器，关闭页面
            if (netSta <= -3) {
                if (!handler.hasMessages(MSG_CALL_END_DELAY)) {
                    handler.sendEmptyMessageDelayed(MSG_CALL_END_DELAY, 30 * 1000);
                    AppLog.debug("Myjustalk", "sendDisconnectedaudioNetSta <= -3");
                }
            }
            showOverlayText("");
        }

    }

    private void onRecordClicked(View v) {
        toggleRecording();
    }

    /**
     * Shows text over the video and freezes and blurs it, or with empty text clears all three. It
     * returns false without touching anything when the same text is already shown, so repeated
     * network updates do not re-apply effects.
     */
    private boolean showOverlayText(String text) {
        if (TextUtils.equals(text, binding.tvNetState.getText())) {
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            binding.tvNetState.setVisibility(VISIBLE);
            binding.tvNetState.setText(text);
            if (videoCanvas != null) {
                videoCanvas.renderFreeze(true);
                videoCanvas.renderEffect(EFFECT_BLUR, null, null);
            }
        } else {
            binding.tvNetState.setVisibility(GONE);
            binding.tvNetState.setText("");
            if (videoCanvas != null) {
                videoCanvas.renderFreeze(false);
                videoCanvas.renderEffect(EFFECT_NONE, null, null);
            }
        }

        return true;
    }

    /**
     * The call button ends monitoring from this side: it flags the hang-up, tells the peer and
     * terminates. The peer's TERM_FINISH then opens the call screen.
     */
    private void onHangupClicked(View v) {
        isTermedByMyself = true;
        sendTermMonitorRequest();
        terminateCall();
    }

    /**
     * Used when a permission was denied with the system no longer asking.
     * permissionSettingsPending keeps teardown from closing the screen while this dialog is up.
     * Only the two handled permissions get a name in the message.
     */
    private void showPermissionSettingsDialog(String permission) {
        permissionSettingsPending = true;
        String tip = "";

        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                tip = getString(R.string.mic);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                tip = getString(R.string.external_storage);
                break;
        }

        new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), tip))
                .setPositiveButton(R.string.go_setting,
                        (d, w) -> onGoSettingsClicked(d, w))
                .setNegativeButton(R.string.cancel,
                        (d, w) -> onCancelPermissionClicked(d, w))
                .show();

    }

    /**
     * Toggles return-to-charge. A nonzero radar state only shows a toast, and so does a device
     * already in the station (charge digit 3; e.g. battery 3080 gives 3). A missing map shows the
     * create-map dialog. Otherwise action 2 is sent, or 4 when localStatus is already 4.
     */
    private void onChargeClicked(View v) {
        if (AppManager.getInstance().getDeviceController().getDeviceState().getRadarState() != 0) {
            showToast(getString(R.string.radar_state_error_hint));
            return;
        }

        if ((AppManager.getInstance().getDeviceController().getDeviceState().getBattery() / 1000) % 10 == 3) {
            showToast(getString(R.string.in_charge_station_hint));
        } else if (!showEmptyMapDialogIfNeeded()) {
            requestChargeCommand(localStatus != 4 ? 2 : 4);
        }
    }

    /**
     * Explains a denied permission and offers to ask again with the same request code.
     */
    private void showPermissionRationale(int requestCode) {
        new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(R.string.common_permission_hint)
                .setPositiveButton(R.string.confirm,
                        (d, w) -> {
                            onRetryPermissionClicked(requestCode, d, w);
                        })
                .setNegativeButton(R.string.cancel,
                        (d, w) -> onCancelPermissionDialog(d, w))
                .show();
    }

    private void onJoystickChanged(int linearSpeed, int angleSpeed) {
        sendSpeedControl(linearSpeed, angleSpeed);
    }

    /**
     * Returns false when a map exists. Otherwise it shows the dialog offering to create one and
     * returns true so the caller stops.
     */
    private boolean showEmptyMapDialogIfNeeded() {
        if (AppManager.getInstance().getDeviceController().getMapInfo().getMapState() == 4) {
            return false;
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.empty_map_hint)
                    .setPositiveButton(R.string.create_now,
                            (d, w) -> onCreateMapClicked(d, w))
                    .setNegativeButton(R.string.cancel,
                            (d, w) -> onCancelEmptyMap(d, w))
                    .show();
            return true;
        }
    }

    private void onHeadResetClicked(View v) {
        sendHeadReset();
    }

    /**
     * Shows text in one reused toast dialog and restarts a 3 s auto-dismiss. For example, a second
     * toast 2 s after the first replaces the text and stays until 3 s after the second.
     */
    public void showToast(String text) {
        if (toastDialog == null) {
            toastDialog = new ToastDialog.ToastDialogBuilder(this)
                    .setMessage(text)
                    .setOnDismissListener(dialog -> onToastDismissed(dialog))
                    .create();
        } else {
            toastDialog.setMessage(text);
        }

        toastDialog.show();
        if (handler.hasMessages(MSG_TOAST_DIALOG_DISMISS)) {
            handler.removeMessages(MSG_TOAST_DIALOG_DISMISS);
        }
        handler.sendEmptyMessageDelayed(MSG_TOAST_DIALOG_DISMISS, TOAST_DURATION_MS);
    }

    /**
     * Opens target selection. It requires a running monitor, then queries the device status, whose
     * success loads the map panel.
     */
    private void onRefreshClicked(View v) {
        if (!checkMonitorStarted()) {
            return;
        }
        requestMonitorStatus();
    }

    /**
     * Shown when the peer reports its camera busy. Confirm forces a start and cancel leaves the
     * screen.
     */
    private void showCameraInUseDialog() {
        callDialog = new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_camera_is_using_hint)
                .setPositiveButton(R.string.confirm,
                        (d, w) -> onRetryMonitorClicked(d, w))
                .setNegativeButton(R.string.cancel,
                        (d, w) -> onExitConfirmed(d, w))
                .create();

        callDialog.show();
    }

    /**
     * Closes the map panel, forgets the chosen point and any move state, and restores the start
     * button's idle style.
     */
    private void onCancelTargetClicked(View v) {
        binding.rmmttpvMap.removeTargetPointMarker();
        binding.clMap.setVisibility(INVISIBLE);
        binding.ivBack.setVisibility(VISIBLE);
        binding.ivBack.bringToFront();
        binding.tvTargetPointTips.setText(R.string.plz_set_target_point);
        ViewStyles.textBuilder(binding.tvMoveToPoint).setTextColorByName("text_color_7")
                .setLeftDrawable("ic_monitor_move_point_start", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                .setRoundedFillColor("color_20", R.dimen.size_20);
        moveTargetState = 0;
        targetPoint = null;
    }

    /**
     * Final dialog after a handshake timeout; dismissing it closes the screen.
     */
    private void showDeviceUnavailableDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(binding.getRoot().getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.device_unavailable_can_not_monitor_hint)
                .setPositiveButton(R.string.got_it,
                        (d, w) -> onTermDialogOk(d, w))
                .show();
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * Starts moving to the chosen point. While a call-end timer is pending, the network toast
     * shows and nothing is sent. If the device's charging state is 4, a charge action 4 is sent
     * first. The UI enters state 1 before the move command goes out.
     */
    private void onMoveToPointConfirmed(View v) {
        if (targetPoint != null) {
            if (handler.hasMessages(MSG_CALL_END_DELAY)) {
                showToast(getString(R.string.error_network));
                return;
            }

            if (AppManager.getInstance().getDeviceController().getDeviceState().getChargingState() == 4) {
                requestChargeCommand(4);
            }

            moveTargetState = 1;
            refreshMoveToPointUi();
            sendMoveToPoint();
        }
    }

    public void showLoading() {
        binding.ivLoadingAnim.startAnimation(loadingAnim);
        binding.tvLoading.setVisibility(VISIBLE);
    }

    /**
     * Return-to-control button: clears the marker and briefly sets state 6 so the layout returns
     * to the remote-control view. It then sends the cancel command and settles on 0 with no
     * target.
     */
    private void onSetTargetClicked(View v) {
        binding.rmmttpvMap.removeTargetPointMarker();
        binding.tvTargetPointTips.setText(R.string.plz_set_target_point);
        ViewStyles.textBuilder(binding.tvMoveToPoint).setTextColorByName("text_color_7")
                .setLeftDrawable("ic_monitor_move_point_start", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                .setRoundedFillColor("color_20", R.dimen.size_20);
        moveTargetState = 6;
        refreshMoveToPointUi();
        sendMoveToPointControl(MOVE_STATE_CANCELLED);
        moveTargetState = 0;
        targetPoint = null;
    }

    /**
     * Stops hold-to-repeat by shutting the executor down at once, which cancels its scheduled
     * task.
     */
    private void stopJoystickRepeat(View touchView) {
        if (touchView == null) return;
        if (mRepeatExecutor != null) {
            mRepeatExecutor.shutdownNow();
            mRepeatExecutor = null;
        }
    }

    /**
     * Begins hold-to-repeat for the pressed view. A fixed-delay task posts MSG_CONTINUOUS_SEND
     * every joystickIntervalMs, the first at once, with the command type in obj and the value in
     * arg1. Sending and throttling happen on the main thread in the handler. Views with no mapping
     * post nothing.
     */
    private void startJoystickRepeat(View touchView) {
        if (touchView == null) return;
        int viewId = touchView.getId();
        if (mRepeatExecutor == null) {
            mRepeatExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        mRepeatExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message msg = null;
                switch (viewId) {
                    case R.id.iv_head_up:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, HEAD_CONTROL_UP, 0, DEVICE_HEAD_CONTROL_TYPE);
                        break;
                    case R.id.iv_head_down:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, HEAD_CONTROL_CENTER, 0, DEVICE_HEAD_CONTROL_TYPE);
                        break;
                    case R.id.cl_turn_around:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, ACTION_TURN_AROUND, 0, DEVICE_ACTION_CONTROL_TYPE);
                        break;
                    case R.id.cl_turn_right:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, ACTION_TURN_RIGHT, 0, DEVICE_ACTION_CONTROL_TYPE);
                        break;
                    case R.id.cl_turn_left:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, ACTION_TURN_LEFT, 0, DEVICE_ACTION_CONTROL_TYPE);
                        break;
                    case R.id.cl_turn_back:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, ACTION_TURN_BACK, 0, DEVICE_ACTION_CONTROL_TYPE);
                        break;
                    case R.id.cl_forward:
                        msg = handler.obtainMessage(MSG_CONTINUOUS_SEND, ACTION_FORWARD, 0, DEVICE_ACTION_CONTROL_TYPE);
                        break;
                }
                if (msg != null) {
                    handler.sendMessage(msg);
                }
            }
        }, 0, joystickIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Pause/continue button. From paused (2) it sends resume and becomes 3; from moving (1 or 3)
     * it sends pause and becomes 2. Other states send nothing but still refresh the layout. A
     * pending call-end timer blocks the whole action.
     */
    private void onPauseResumeClicked(View v) {
        if (handler.hasMessages(MSG_CALL_END_DELAY)) {
            showToast(getString(R.string.error_network));
            return;
        }

        // 如果当前是暂停状态，则要求设备继续移动
        if (moveTargetState == 2) {
            sendMoveToPointControl(MOVE_STATE_RESUMED);
            moveTargetState = 3;
        }
        // 如果当前是移动中状态，则要求设备暂停移动
        else if (moveTargetState == 3 || moveTargetState == MOVE_STATE_MOVING) {
            sendMoveToPointControl(MOVE_STATE_PAUSED);
            moveTargetState = 2;
        }

        refreshMoveToPointUi();
    }

    /**
     * Besides hiding the loader, this cancels the handshake timeout, so any reply path that calls
     * it stops the 30 s timer.
     */
    public void hideLoading() {
        binding.ivLoadingAnim.clearAnimation();
        binding.tvLoading.setVisibility(INVISIBLE);

        if (handler.hasMessages(MSG_HANDSHAKE_TIMEOUT)) {
            handler.removeMessages(MSG_HANDSHAKE_TIMEOUT);
        }
    }

    private void onReloadMapClicked(View v) {
        binding.clMapError.setVisibility(GONE);
        requestMonitorStatus();
    }

    /**
     * Ends the session from this side. State 12 marks the hang-up as local, which onCallTerminated
     * turns into a 200 ms delay and the terminating message. A chosen or running target move is
     * cancelled on the device before the call ends.
     */
    private void terminateCall() {
        monitorState = 12;

        if (targetPoint != null || moveTargetState != 0) {
            moveTargetState = MOVE_STATE_CANCELLED;
            sendMoveToPointControl(MOVE_STATE_CANCELLED);
            moveTargetState = 0;
            targetPoint = null;
        }

        termCall(0);
    }

    private void onSpeakerClicked(View v) {
        toggleSpeaker();
    }

    /**
     * Saves the last frame, then ends the SDK's active call with the status code. It runs
     * onCallTerminated directly with the call's id, or with an empty id when no call exists so a
     * call that was never set up still tears down.
     */
    private void termCall(int statusCode) {
        saveBlurredSnapshot();

        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (activeCall == null) {
            activeCall = jcCall.getActiveCallItem();
        }

        if (activeCall != null) {
            jcCall.term(activeCall, statusCode, "");
            // onCallTerminated's callTermed guard makes any later notification for this call
            // return at once.
            onCallTerminated(activeCall.getServerCallId(), statusCode, "");
        } else {
            onCallTerminated("", statusCode, "");
        }
    }

    private void onMicrophoneClicked(View v) {
        toggleMicrophone();
    }

    /**
     * Releases session resources in order: stops and saves a recording while the call still
     * exists, stops the progress loop and pending ticks, releases audio and video, and drops a
     * pending call-end timer.
     */
    private void cleanupMonitor() {
        if (isRecording) {
            toggleRecording();
        }

        progressRunning = false;
        handler.removeMessages(MSG_CALL_PROGREE_START);
        releaseAudioSession();
        releaseVideoStreams();

        if (handler.hasMessages(MSG_CALL_END_DELAY)) {
            handler.removeMessages(MSG_CALL_END_DELAY);
        }
    }

    private void onGotItFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        CwMonitorActivity.this.finish();
    }

    private void onCameraOffDialogDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        hideLoading();
        finish();
    }

    private void onOtherUserMonitoringDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        hideLoading();
        CwMonitorActivity.this.finish();
    }

    /**
     * Returns true in every case so the view keeps receiving the gesture. Without a running
     * monitor, a touch only triggers checkMonitorStarted's hint.
     */
    private boolean onJoystickTouch(View v, MotionEvent event) {
        if (!checkMonitorStarted()) {
            return true;
        }

        // Only DOWN, UP and CANCEL are handled. UP and CANCEL both stop the repeat.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            startJoystickRepeat(v);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            stopJoystickRepeat(v);
        }

        return true;
    }

    /**
     * Fired by MSG_CALL_END_DELAY after 30 s of bad network. It marks state 10 and ends the call
     * with status 4.
     */
    private void onMoveTimeout() {
        monitorState = 10;
        termCall(4);
    }

    /**
     * Bluetooth route: starts SCO and turns the speaker off.
     */
    private void routeAudioToBluetooth() {
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Opens this app's system settings page, then ends the session through onBackPressed and
     * closes. If settings cannot be started, the exception is caught and the screen stays.
     */
    private void onGoSettingsClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        permissionSettingsPending = false;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            onBackPressed();
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Wired-headset route: communication mode with both SCO and speaker off.
     */
    private void routeAudioToHeadset() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    private void onCancelPermissionClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        permissionSettingsPending = false;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        CwMonitorActivity.this.finish();
    }

    private void routeAudioToSpeaker() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    private void onRetryPermissionClicked(int requestCode, DialogInterface d, int w) {
        d.dismiss();
        requestRuntimePermission(requestCode);
    }

    /**
     * Undoes startAudioSession: clears the guard, stops headset listening, mutes microphone and
     * speaker on the call, gives up focus and returns to normal mode. With no audio manager it
     * only clears the guard.
     */
    private void releaseAudioSession() {
        audioModeStarted = false;

        if (audioManager == null)
            return;

        audioHelper.unregister(getApplicationContext());

        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (activeCall != null && !activeCall.getMicrophoneMute()) {
            jcCall.muteMicrophone(activeCall, true);
        }
        if (activeCall != null && !activeCall.getSpeakerMute()) {
            jcCall.muteSpeaker(activeCall, true);
        }

        audioManager.abandonAudioFocus(null);
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void onCancelPermissionDialog(DialogInterface d, int w) {
        d.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Resets the recording UI and the static flag. It does not stop the SDK recording, so
     * toggleRecording and onBackPressed call it only after their stop call succeeds.
     */
    private void stopRecordingUi() {
        binding.ivRecord.setSelected(false);
        isRecording = false;
        binding.chronometerRecord.stop();
        binding.chronometerRecord.setVisibility(GONE);
        recordInfo = null;
        binding.progressBar.setVisibility(View.GONE);
        binding.progressBar.setProgress(0);
    }

    /**
     * Ends monitoring so that teardown can open the map guide.
     */
    private void onCreateMapClicked(DialogInterface d, int w) {
        d.dismiss();
        isGotoRoomMap = true;
        termCall(0);
    }

    /**
     * Reattaches or starts peer video, after setting the camera property. A view already in the
     * container is resumed as it is. Otherwise, if the active call has video or a state of 2 or
     * above and the peer uploads its stream, peer video is started and inserted at index 0 below
     * the controls.
     */
    private void startVideoPreview() {
        AppManager.getInstance().getCallController().getJCMediaDevice().setCameraProperty(1280, 720, 60);

        if (surfaceView != null && surfaceView.getParent() == binding.clMonitorVideo) {
            videoCanvas.resume();
            videoCanvas.rotate(0);
            videoCanvas.setRenderMirror(JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL);
            surfaceView.setVisibility(VISIBLE);
            return;
        }

        activeCall = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (activeCall != null && (activeCall.getVideo() || activeCall.getState() >= 2)) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

            if (activeCall.getUploadVideoStreamOther()) {
                videoCanvas = activeCall.startOtherVideo(1);
                surfaceView = videoCanvas.getVideoView();
                ViewGroup oldParent = (ViewGroup) surfaceView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(surfaceView);
                }
                binding.clMonitorVideo.addView(surfaceView, 0, lp);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 0;
                binding.clMonitorVideo.setLayoutParams(layoutParams);

                videoShown = true;
                binding.clMonitorVideo.setVisibility(VISIBLE);
                binding.ivSpeaker.setVisibility(VISIBLE);
                hideLoading();
            }

            if (surfaceView != null && videoCanvas != null) {
                videoCanvas.rotate(0);
                videoCanvas.setRenderMirror(JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL);
            }
        }
    }

    private static void onCancelEmptyMap(DialogInterface d, int w) {
        d.dismiss();
    }

    /**
     * Wraps a type and an integer value as an info_type/info_content JSON object and sends it
     * inside the active call under the device_json tag. For example, device_action_control and 1
     * produce {"info_type":"device_action_control","info_content":1}.
     */
    private void sendDeviceControl(String type, int action) {
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("info_type", type);
        contentObj.addProperty("info_content", action);
        AppManager.getInstance().getCallController().getJCCall().sendMessage(activeCall, "device_json", contentObj.toString());
        AppLog.debug("Myjustalk", "sendMessage: " + contentObj.toString());

    }

    /**
     * The toast was closed some other way, so the pending auto-dismiss is dropped.
     */
    private void onToastDismissed(DialogInterface dialog) {
        AppLog.debug("Myjustalk", "MSG_TOAST_DIALOG_DISMISS remove ");
        if (handler.hasMessages(MSG_TOAST_DIALOG_DISMISS)) {
            handler.removeMessages(MSG_TOAST_DIALOG_DISMISS);
        }
    }

    private void dismissToast() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    private void onRetryMonitorClicked(DialogInterface d, int w) {
        d.dismiss();
        sendForceStartMonitor();
    }

    /**
     * Closes the leaving-charge-station dialog and sets loadingStartTime to -1, which turns off
     * the 30 s check in the progress tick.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            LoadingDialogHelper.dismissLoading(loadingDialog2);
            loadingDialog2 = null;
        }
        loadingStartTime = -1;
    }

    private void onExitConfirmed(DialogInterface d, int w) {
        d.dismiss();
        onBackPressed();
        finish();
    }

    /**
     * Stores the last video frame as this peer's monitor picture. The canvas writes a temporary
     * file with a _blur suffix, which after 200 ms is flipped and saved as JPEG to the peer's
     * path. The temporary file is removed only when that save succeeds. Without a canvas nothing
     * is saved.
     */
    private void saveBlurredSnapshot() {
        if (videoCanvas == null) {
            return;
        }
        String tmpFilePath = AppManager.getInstance().getPhotoController().getMonitorPicPath(peerId + "_blur");
        String filePath = AppManager.getInstance().getPhotoController().getMonitorPicPath(peerId);

        if (videoCanvas.snapshot(-1, -1, tmpFilePath)) {
            try {
                Thread.sleep(200);
                boolean copyFile = BitmapUtils.flipAndSaveImage(tmpFilePath, filePath, Bitmap.CompressFormat.JPEG);
                if (copyFile) {
                    FileUtils.deleteFile(tmpFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onTermDialogOk(DialogInterface d, int w) {
        d.dismiss();
        hideLoading();
        finish();
    }

    /**
     * Returns true only for states 7 to 9. Otherwise it explains why: 0 or less asks to start
     * first, and 3 to 6 asks to wait. States 1, 2 and 10 or above return false without a toast.
     */
    public boolean checkMonitorStarted() {
        if (isMonitorRunning()) {
            return true;
        } else {
            if (monitorState <= 0) {
                showToast(getString(R.string.please_start_monitor_first));
            } else if (monitorState >= 3 && monitorState < 7) {
                showToast(getString(R.string.monitor_starting_please_wait));
            }
        }

        return false;
    }

    /**
     * Unmutes when the call's microphone is muted and shows the intercom-on toast. In every other
     * case, including no active call, it sends a mute and shows intercom off.
     */
    private void toggleMicrophone() {
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (activeCall != null && activeCall.getMicrophoneMute()) {
            jcCall.muteMicrophone(activeCall, false);
            binding.ivMute.setSelected(true);
            micOpened = true;
            showToast(getString(R.string.intercom_turned_on));
        } else {
            jcCall.muteMicrophone(activeCall, true);
            binding.ivMute.setSelected(false);
            showToast(getString(R.string.intercom_turned_off));
        }
    }

    /**
     * Places the call only when the handshake has moved the state to 3 and no call exists, so a
     * repeated MSG_START_CALL returns early. The call parameter carries this user's avatar URL and
     * a monitor flag as JSON. A refused call runs onCallTerminated with an empty id, which
     * teardown handles like any failed start.
     */
    private void startCall(String peerNumber, boolean isVideo) {
        if (activeCall != null || monitorState != STATE_CONNECTING) {
            return;
        }

        AppLog.debug("Myjustalk", "call " + peerNumber);
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("headImage", AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
        contentObj.addProperty("isMonitorDevice", true);
        boolean mbsCall = AppManager.getInstance().getCallController().getJCCall()
                .call(peerNumber, isVideo, new JCCall.CallParam(contentObj.toString(), "ticket"));

        if (!mbsCall) {
            AppLog.debug("Myjustalk", "call fail");
            onCallTerminated("", 0, "");
        } else {
            AppLog.debug("Myjustalk", "call success");
        }
    }

    /**
     * Sends the joystick values as nested JSON. For example, 30 and -10 give info_content
     * {"line_speed":30,"angle_speed":-10}. Unlike the button commands, every joystick callback is
     * sent without throttling.
     */
    private void sendSpeedControl(int linearSpeed, int angleSpeed) {
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty(LINE_SPEED_KEY, linearSpeed);
        contentObj.addProperty(ANGLE_SPEED_KEY, angleSpeed);

        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("info_type", DEVICE_SPEED_CONTROL_TYPE);
        reqObj.add("info_content", contentObj);
        AppManager.getInstance().getCallController().getJCCall().sendMessage(activeCall, "device_json", reqObj.toString());
        AppLog.debug("Myjustalk", "sendMessage: " + reqObj.toString());
    }

    /**
     * Last step before calling. After a handshake timeout it does nothing, and without a network
     * it shows a toast. On mobile data it asks first; otherwise it calls onVideoStateChanged with
     * the peer number to queue the call.
     */
    private void checkNetworkAndStart() {
        if (handshakeTimedOut) {
            return;
        }

        if (NetworkUtil.hasConnectedNetwork(this)) {
            // 移动网络下提示流量消耗
            if (NetworkUtil.isMobileNetwork()) {
                new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.dialog_network_mobile_content)
                        .setPositiveButton(R.string.action_continue,
                                (d, w) -> onContinueOnMobileClicked(d, w))
                        .setNegativeButton(R.string.action_stop,
                                (d, w) -> onStopOnMobileClicked(d, w))
                        .show();
            } else {
                onVideoStateChanged(peerNumber, true);
            }
        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * Posts MSG_CALL_PROGREE_START to the handler once a second until progressRunning is cleared.
     * The flag is read after each post, so one more tick can arrive after clearing. A Thread can
     * be started only once, so onResume builds a new instance each time.
     */
    public class ProgressThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);

                    Message message = new Message();
                    message.what = MSG_CALL_PROGREE_START;
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!progressRunning) {
                    return;
                }
            }
        }
    }

    /**
     * Registers with the app context's local broadcast manager, the same one
     * unregisterStateReceiver uses.
     */
    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Sends the chosen target as x and y floats inside the call. Nothing is sent while no target
     * is chosen.
     */
    private void sendMoveToPoint() {
        if (targetPoint == null) {
            return;
        }

        // 发送请求
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty(X_KEY, targetPoint.getX());
        contentObj.addProperty(Y_KEY, targetPoint.getY());

        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("info_type", DEVICE_MOVE_TO_POINT_TYPE);
        reqObj.add("info_content", contentObj);
        AppManager.getInstance().getCallController().getJCCall().sendMessage(activeCall, "device_json", reqObj.toString());
        AppLog.debug("Myjustalk", "sendMessage: " + reqObj.toString());
    }

    /**
     * Handles device_move_state reports. 2 and 3 switch the target-move layout to obstructed or
     * moving, only while a target is set and the state differs. 4 to 6 drive the
     * leaving-charge-station dialog: 5 shows it and starts its 30 s clock, and 4 and 6 close it
     * with a result toast.
     */
    private void onMoveStateChanged(int state) {
        switch (state) {
            case 2:
                if (targetPoint != null && moveTargetState != MOVE_STATE_OBSTRUCTED) {
                    moveTargetState = MOVE_STATE_OBSTRUCTED;
                    refreshMoveToPointUi();
                }
                break;
            case 3:
                if (targetPoint != null && moveTargetState != MOVE_STATE_MOVING) {
                    moveTargetState = MOVE_STATE_MOVING;
                    refreshMoveToPointUi();
                }
                break;
            // 离开充电桩失败
            case 4:
                dismissLoadingDialog();
                showToast(getString(R.string.leave_charge_station_error_hint));
                break;
            // 正在自动离开充电桩
            case 5:
                if (loadingDialog2 == null) {
                    loadingDialog2 = LoadingDialogHelper.showLoadingWithMessage(CwMonitorActivity.this, loadingDialog2, getString(R.string.leaving_charge_station_automatically));
                } else {
                    loadingDialog2.show();
                }
                loadingStartTime = System.currentTimeMillis();
                break;
            // 离开充电桩成功
            case 6:
                dismissLoadingDialog();
                showToast(getString(R.string.leave_charge_station_success_can_operation));
                break;
            default:
                break;
        }
    }

    /**
     * Translates a MOVE_STATE_* request into a control value: resumed (3) sends 2, paused (2)
     * sends 1, cancelled (6) sends 3, and any other positive value sends 0. A value of 0 or less
     * sends nothing. Every sent command except cancel shows the sent toast.
     */
    private void sendMoveToPointControl(int action) {
        if (action <= 0) {
            return;
        }

        // 发送请求
        JsonObject reqObj = new JsonObject();
        reqObj.addProperty("info_type", DEVICE_MOVE_TO_POINT_CONTROL_TYPE);
        if (action == MOVE_STATE_RESUMED) {
            reqObj.addProperty("info_content", MOVE_CONTROL_CONTINUE);
        } else if (action == MOVE_STATE_PAUSED) {
            reqObj.addProperty("info_content", MOVE_CONTROL_PAUSE);
        } else if (action == MOVE_STATE_CANCELLED) {
            reqObj.addProperty("info_content", MOVE_CONTROL_CLEAR);
        }
        // 无效数据
        else {
            reqObj.addProperty("info_content", 0);
        }

        AppManager.getInstance().getCallController().getJCCall().sendMessage(activeCall, "device_json", reqObj.toString());
        AppLog.debug("Myjustalk", "sendMessage: " + reqObj.toString());

        if (action != MOVE_STATE_CANCELLED) {
            showToast(getString(R.string.command_has_sent_hint));
        }
    }

    /**
     * Shows the pitch-limit toast for a head-state report from the device.
     */
    private void onOverPitchLimit(int content) {
        showToast(getString(R.string.over_pitch_limit));
    }

    /**
     * Maps the device's move-to-point report into moveTargetState and refreshes the layout only on
     * a change: 1 to moving (1), 2 to obstructed (4), 3 to arrived (5), 4 to paused (2). Other
     * values are ignored.
     */
    private void onMoveToPointState(int state) {
        switch (state) {
            case MOVE_TO_POINT_STATE_MOVING:
                if (moveTargetState != MOVE_STATE_MOVING) {
                    moveTargetState = MOVE_STATE_MOVING;
                    refreshMoveToPointUi();
                }
                break;
            case MOVE_TO_POINT_STATE_OBSTRUCTED:
                if (moveTargetState != MOVE_STATE_OBSTRUCTED) {
                    moveTargetState = MOVE_STATE_OBSTRUCTED;
                    refreshMoveToPointUi();
                }
                break;
            case MOVE_TO_POINT_STATE_ARRIVED:
                if (moveTargetState != MOVE_STATE_ARRIVED) {
                    moveTargetState = MOVE_STATE_ARRIVED;
                    refreshMoveToPointUi();
                }
                break;
            case MOVE_TO_POINT_STATE_PAUSED:
                if (moveTargetState != MOVE_STATE_PAUSED) {
                    moveTargetState = MOVE_STATE_PAUSED;
                    refreshMoveToPointUi();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts or stops recording of the call video. Starting needs a call with a server id, visible
     * video and storage permission, and it records to internal storage under a timestamp name.
     * Stopping ends the SDK recording and measures the file with MediaPlayer. A file longer than
     * one second is copied into the album, the internal copy is deleted, and the album copy is
     * registered with the media store.
     */
    public void toggleRecording() {
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (jcCall == null || activeCall == null) {
            showToast(getString(R.string.please_start_monitor_first));
            return;
        }
        if (TextUtils.isEmpty(activeCall.getServerCallId())) {
            return;
        }

        if (!isRecording) {
            if (!videoShown) {
                showToast(getString(R.string.monitor_not_start));
                return;
            }
            // 安卓6.0 需要动态申请权限
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                String timeFormat = "yyyy.MM.dd.HH.mm.ss";
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
                String timestamp = sdf.format(new Date());

                /*
                 * 文件保存在相册里面
                 */
                File folder = new File(AppManager.getInstance().getPhotoController().getAlbumDirectory());
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                /*
                 * 文件保存在内部存储
                 */
                String fileFolder = AppManager.getInstance().getContext().getFilesDir().getPath() + "/";

                // Skips names already used by saved records by appending counters cumulatively:
                // for a name T the candidates are T, T-1, T-1-2, T-1-2-3 and so on.
                String fileName = timestamp;
                String tmpFilePath = fileFolder + fileName + ".mp4";
                int count = 1;
                while (AppManager.getInstance().getSharedDataController().hasVideoRecord(tmpFilePath)) {
                    fileName = fileName + "-" + count;
                    tmpFilePath = fileFolder + fileName + ".mp4";
                    count++;
                }
                // Records at the capped size computed in initViews into the internal path chosen
                // above.
                boolean res = jcCall.videoRecord(activeCall, true, true, videoWidth, videoHeight2, tmpFilePath, false, 2);
                if (res) {
                    recordInfo = new RecordFile();
                    recordInfo.setUserId(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
                    recordInfo.setFilePath(tmpFilePath);
                    recordInfo.setDeviceId(peerId);
                    recordInfo.setCreateTime(System.currentTimeMillis());
                    recordInfo.setName(fileName);

                    binding.ivRecord.setSelected(true);

                    isRecording = true;
                    // The base time is kept statically so the handler tick and a recreated screen
                    // can compute elapsed seconds.
                    recordBaseTime = SystemClock.elapsedRealtime();
                    binding.chronometerRecord.setBase(recordBaseTime);
                    binding.chronometerRecord.start();
                    binding.chronometerRecord.setVisibility(VISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                } else {
                    showToast(getString(R.string.record_start_fail));
                }
            } else {
                requestRuntimePermission(REQUEST_WRITE_STORAGE_CODE);
            }
        } else {
            // Stop path: the UI resets only when the SDK stop succeeds; otherwise isRecording
            // stays set.
            boolean succes = jcCall.videoRecord(activeCall, false, true, 0, 0, "", false, 2);
            if (succes) {
                // Without saved record info or a login token the recording is reported as failed,
                // though the UI still resets below.
                if (recordInfo == null || TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken())) {
                    showToast(getString(R.string.record_finish_fail));
                } else {
                    if (!TextUtils.isEmpty(recordInfo.getFilePath())) {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        FileInputStream fis = null;
                        File file = new File(recordInfo.getFilePath());
                        try {
                            fis = new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            showToast(getString(R.string.record_start_fail));
                            AppLog.debug("Myjustalk", "record video fail 1");
                        }
                        if (fis != null) {
                            try {
                                mediaPlayer.setDataSource(fis.getFD());
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.record_start_fail));
                                AppLog.debug("Myjustalk", "record video fail 2");
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(getString(R.string.record_start_fail));
                                AppLog.debug("Myjustalk", "record video fail 3");
                            }
                            // Duration in whole seconds by integer division; for example, 65,432
                            // ms gives 65. Recordings of 1000 ms or less only show the too-short
                            // toast, and their file stays in internal storage.
                            int vid = mediaPlayer.getDuration();
                            double durationSecond = vid / 1000;
                            if (vid > 1000) {
                                recordInfo.setDuration((long) durationSecond);
                                String photoPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + recordInfo.getName() + ".mp4";
                                FileUtils.copyFile(recordInfo.getFilePath(), photoPath);
                                FileUtils.deleteFile(recordInfo.getFilePath());
                                recordInfo.setFilePath(photoPath);
                                insertVideoToMediaStore(this, recordInfo);
                                showToast(getString(R.string.record_finish));
                            } else {
                                showToast(getString(R.string.record_video_too_short));
                            }
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(getString(R.string.record_video_fail));
                            AppLog.debug("Myjustalk", "record video fail 4");
                        }
                        mediaPlayer.release();
                    }
                }
                stopRecordingUi();
            } else
                showToast(getString(R.string.record_finish_fail));
        }
    }

    /**
     * Describes the saved video to the media store with name, size, times, duration and MIME type.
     * Width and height come from screenWidth and videoHeight when positive. The explicit insert
     * runs only below Android 10, while the scan runs on every version.
     */
    public void insertVideoToMediaStore(Context context, RecordFile videoInfo) {
        File videoFile = new File(videoInfo.getFilePath());
        ContentValues values = buildVideoContentValues(videoFile);
        values.put(MediaStore.Video.Media.DATE_TAKEN, videoInfo.getCreateTime());
        values.put(MediaStore.Video.Media.DURATION, videoInfo.getDuration());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (screenWidth > 0) {
                values.put(MediaStore.Video.Media.WIDTH, screenWidth);
            }
            if (videoHeight > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, videoHeight);
            }
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        scanMediaFile(videoInfo.getFilePath());
    }

    /**
     * Media-store columns taken from the file itself. Both date columns use the current time in
     * ms.
     */
    private static ContentValues buildVideoContentValues(File file) {
        ContentValues values = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();

        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * True for states 1 to 9: from the handshake up to talking, leaving out idle and the ended
     * states 10 and 12.
     */
    public boolean isMonitorActive() {
        return monitorState > STATE_IDLE && monitorState <= 9;
    }

    public boolean isCallInitiating() {
        // Covers idle through STATE_CALL_CONNECTED (0–6), meaning the call has not yet reached the
        // talking state 7.
        return monitorState >= STATE_IDLE && monitorState <= STATE_CALL_CONNECTED;
    }

    /**
     * True for states 7 to 9, that is, once onCallPaused has marked talking.
     */
    public boolean isMonitorRunning() {
        return monitorState > STATE_CALL_CONNECTED && monitorState <= 9;
    }

    /**
     * Head reset button: sends the HEAD_CONTROL_DOWN value once, without repeat.
     */
    public void sendHeadReset() {
        JsonObject contentObj = new JsonObject();
        contentObj.addProperty("info_type", DEVICE_HEAD_CONTROL_TYPE);
        contentObj.addProperty("info_content", HEAD_CONTROL_DOWN);
        AppManager.getInstance().getCallController().getJCCall().sendMessage(activeCall, "device_json", contentObj.toString());
    }

    /**
     * Handles the peer's handshake replies outside the call and drops messages from any other
     * sender. Camera-busy and monitored-by-other replies end in dialogs. device_can_monitor
     * continues to the permission and network checks. term_finish either finishes the screen or,
     * after a local hang-up, opens the call screen for the current device.
     */
    @Override
    public void onOnlineInfo(String senderNumber, String infoType, String content) {
        if (!TextUtils.equals(senderNumber, peerNumber)) {
            return;
        }

        switch (infoType) {
            case CAMERA_IS_USING_TYPE:
                hideLoading();
                showCameraInUseDialog();
                break;
            case MONITOR_BY_OTHER_TYPE:
                hideLoading();
                try {
                    // A payload without the expected name field throws, and the dialog is skipped.
                    String monitorUser = new JsonParser().parse(content).getAsJsonObject().get(MONITOR_USER_NAME_KEY)
                            .getAsString();
                    String hint = String.format(getString(R.string.hint_other_user_is_monitoring_plz_wait),
                            monitorUser);
                    new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                            .setTitleRes(R.string.hint)
                            .setMessage(hint)
                            .setPositiveButton(R.string.got_it,
                                    (d, w) -> onGotItFinish(d, w))
                            .show();
                } catch (Exception e) {
                }
                break;
            case DEVICE_CAN_MONITOR_TYPE:
                if (handshakeTimedOut) {
                    break;
                }
                // From API 23 the microphone permission is checked first. When it is missing, the
                // request's result re-enters checkNetworkAndStart through
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        checkNetworkAndStart();
                        break;
                    }
                    requestRuntimePermission(REQUEST_RECORD_AUDIO_CODE);
                    break;
                }
                checkNetworkAndStart();
                break;
            case TERM_FINISH_TYPE:
                // After a handshake timeout this reply arrives too late, so only the timer is
                // cleared.
                if (handshakeTimedOut) {
                    if (handler.hasMessages(MSG_HANDSHAKE_TIMEOUT)) {
                        handler.removeMessages(MSG_HANDSHAKE_TIMEOUT);
                    }
                    break;
                }
                if (isGotoRoomMap) {
                    startActivity(new Intent(CwMonitorActivity.this, RoomMapGuideActivity.class));
                    finish();
                }
                // After a local hang-up the callback is detached and the 30 s wait cancelled
                // before the call screen opens for the current device.
                if (isTermedByMyself) {
                    AppManager.getInstance().getCallController().setActiveCallback(null);
                    if (handler.hasMessages(MSG_GOTO_CALL_TIMEOUT)) {
                        handler.removeMessages(MSG_GOTO_CALL_TIMEOUT);
                    }
                    CallController.startCallActivity(
                            AppManager.getInstance().getCallController().addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId()),
                            AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname(),
                            AppManager.getInstance().getDeviceController().getCurrentDevice().getAvatarUrl(),
                            true, true);
                    finish();
                    break;
                }
                // Otherwise the screen closes only if teardown has already run and no settings
                // prompt is pending.
                if (callTermed && !permissionSettingsPending) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attaches a newly rendered peer video. Any old view is detached, the canvas's view goes in at
     * index 0 so controls stay on top, and the container is stretched to its parent. Controls and
     * speaker then become visible.
     */
    @Override
    public void onVideoRender(JCMediaDeviceVideoCanvas videoCanvas) {
        AppLog.debug("Myjustalk", "mtcCallControllerRenderReceived enter");

        if (surfaceView != null) {
            ViewGroup oldParent = (ViewGroup) surfaceView.getParent();
            if (oldParent != null) {
                oldParent.removeView(surfaceView);
            }
        }

        this.videoCanvas = videoCanvas;
        surfaceView = videoCanvas.getVideoView();

        ViewGroup oldParent = (ViewGroup) surfaceView.getParent();
        if (oldParent != null) {
            oldParent.removeView(surfaceView);
        }

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        binding.clMonitorVideo.addView(surfaceView, 0, lp);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        binding.clMonitorVideo.setLayoutParams(layoutParams);
        videoShown = true;
        binding.clMonitorVideo.setVisibility(VISIBLE);
        binding.clMonitorControl.setVisibility(VISIBLE);
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.ivSpeaker.setVisibility(VISIBLE);
        hideLoading();

        if (surfaceView != null && videoCanvas != null) {
            videoCanvas.rotate(0);
            videoCanvas.setRenderMirror(JCMediaDevice.RenderMirrorType.MIRROR_HORIZONTAL);
        }
    }

    /**
     * Does not call super, so the back key alone never closes the screen. While a session is
     * active it stops and saves a recording without toasts and terminates the call. onPause calls
     * this too, so leaving the foreground ends an active session.
     */
    @Override
    public void onBackPressed() {
        if (isMonitorActive()) {
            if (isRecording) {
                boolean success = AppManager.getInstance().getCallController().getJCCall().videoRecord(activeCall, false, true, 0, 0, "", false, 2);
                if (success) {
                    /*
                     * 录制成功， 重命名并添加到媒体库
                     */
                    if (recordInfo != null && !TextUtils.isEmpty(AppManager.getInstance().getUserController().getUserInfoCopy().getToken()) && !TextUtils.isEmpty(recordInfo.getFilePath())) {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        FileInputStream fis = null;
                        File file = new File(recordInfo.getFilePath());
                        try {
                            fis = new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            AppLog.debug("Myjustalk", "record video fail 1");
                        }
                        if (fis != null) {
                            try {
                                mediaPlayer.setDataSource(fis.getFD());
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppLog.debug("Myjustalk", "record video fail 2");
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLog.debug("Myjustalk", "record video fail 3");
                            }
                            int vid = mediaPlayer.getDuration();
                            double durationSecond = vid / 1000;
                            if (vid > 1000) {
                                recordInfo.setDuration((long) durationSecond);
                                String photoPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + recordInfo.getName() + ".mp4";
                                FileUtils.copyFile(recordInfo.getFilePath(), photoPath);
                                FileUtils.deleteFile(recordInfo.getFilePath());
                                recordInfo.setFilePath(photoPath);
                                insertVideoToMediaStore(this, recordInfo);
                            }
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppLog.debug("Myjustalk", "record video fail 4");
                        }
                        mediaPlayer.release();
                    }
                    stopRecordingUi();
                }
            }
            terminateCall();
        }
    }

    /**
     * Order matters here. The window shows over the lock screen and stays on, and the audio
     * objects exist before any call callback. initViews runs before onSkinChanged because the
     * animator needs the charge icons. This activity becomes the call callback before handleIntent
     * starts the handshake.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        audioManager = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);
        audioHelper = new HeadSetPlugReceiver();
        audioHelper.setListener(this);

        binding = ActivityCwMonitorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();

        AppManager.getInstance().getCallController().setActiveCallback(this);

        AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(90);
        handleIntent(getIntent());
    }

    /**
     * Restores the skin for the current device and resets the recording UI. When the peer is no
     * longer a valid device, it ends the call and cleans up here. It then detaches callbacks,
     * resets the media config, stops the progress loop, releases the video view and clears every
     * handler message so no timer reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        AppLog.debug("Myjustalk", "onDestory CwMonitorActivity");
        super.onDestroy();
        String deviceType = DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDataManager().setSkin(AppManager.getInstance().getDeviceController().getSkinName(deviceType));

        stopRecordingUi();

        if (!DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().findDeviceByTag(peerId))) {
            AppManager.getInstance().getCallController().getJCCall().term(activeCall, 0, "");
            cleanupMonitor();
        }

        if (audioHelper != null) {
            audioHelper.setListener(null);
        }

        AppManager.getInstance().getCallController().setActiveCallback(null);
        AppManager.getInstance().getCallController().applyMediaConfig(0);

        progressRunning = false;
        progressThread = null;
        releaseSurfaceView();
        activeCall = null;
        videoCanvas = null;
        handler.removeCallbacksAndMessages(null);
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }

        dismissLoadingDialog();
        dismissToast();
    }

    /**
     * A term intent ends the session through onCallTerminated. A reopen from a notification or the
     * floating window only restores the video angle, because this instance already holds the
     * session. Any other intent starts a new session through handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppManager.getInstance().getCallController().setActiveCallback(this);

        boolean termCall = intent.getBooleanExtra("INTENT_KEY_TERM_CALL", false);
        if (termCall) {
            String callId = intent.getStringExtra("INTENT_KEY_CALL_ID");
            int stateCode = intent.getIntExtra("INTENT_KEY_TERM_STATUS_CODE", 0);
            onCallTerminated(callId, stateCode, intent.getStringExtra("INTENT_KEY_TERM_REASON"));
            AppLog.debug("Myjustalk", "new intent term " + callId + " statuscode: " + stateCode);
            return;
        }

        boolean fromNotification = intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false);
        boolean fromFloatWindow = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false);
        if (fromNotification || fromFloatWindow) {
            AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(90);
            return;
        }

        handleIntent(intent);
    }

    /**
     * Mutes the microphone, stops the battery animation and stops listening for device state. The
     * final onBackPressed ends an active session. batteryAnimator is used without a null check
     * because onSkinChanged builds it during onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug("Myjustalk", "onPause CwMonitorActivity");

        //监控切换到后台，默认关闭麦克风
        if (activeCall != null && !activeCall.getMicrophoneMute()) {
            AppManager.getInstance().getCallController().getJCCall().muteMicrophone(activeCall, true);
        }

        binding.ivMute.setPressed(false);

        if (batteryAnimator.isBusy()) {
            batteryAnimator.stop();
        }

        unregisterStateReceiver();

        onBackPressed();
    }

    /**
     * A granted microphone continues to checkNetworkAndStart, and granted storage retries
     * toggleRecording. On a denial, the user gets a retry when the system allows a rationale and a
     * pointer to settings otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 录音
        if (requestCode == REQUEST_RECORD_AUDIO_CODE) {
            if (permissions.length > 0 && grantResults.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkNetworkAndStart();
                    // 允许
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                } else {
                    String tip = getString(R.string.audio_record);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // 第一次请求拒绝但未点击不再提示的时候,执行此代码
                        showPermissionRationale(REQUEST_RECORD_AUDIO_CODE);
                    } else {
                        // 添加被永久拒绝的提示消息
                        showPermissionSettingsDialog(permissions[0]);
                    }
                }
            }
        } else if (requestCode == REQUEST_WRITE_STORAGE_CODE) // 写存储
        {
            if (permissions.length > 0 && grantResults.length > 0
                    && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    // 再次执行录像调用
                    toggleRecording();
                } else {
                    String tip = getString(R.string.external_storage);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // 第一次请求拒绝但未点击不再提示的时候,执行此代码
                        showPermissionRationale(REQUEST_WRITE_STORAGE_CODE);
                    } else {
                        // 添加被永久拒绝的提示消息
                        showPermissionSettingsDialog(permissions[0]);
                    }
                }
            }
        }
    }

    /**
     * Back in the foreground with an active session, full screen is reapplied and video
     * reattached. Otherwise any leftover video view is released.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        AppLog.debug("Myjustalk", "onRestart CwMonitorActivity");

        // 切入前台后，如果还在监控中，重新挂载摄像头显示区域
        if (isMonitorActive()) {
            setFullScreenFlags();
            startVideoPreview();
        } else {
            releaseSurfaceView();
        }
    }

    /**
     * A new ProgressThread is needed because a started thread cannot start again. The receiver
     * registered here is removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressThread = new ProgressThread();

        registerStateReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLog.debug("Myjustalk", "onStop CwMonitorActivity");
        super.onStop();
    }

    /**
     * Cleans up any session past idle and queues the teardown UI step after 1 s.
     */
    @Override
    public void onLogoutComplete() {
        AppLog.debug("Myjustalk", "mtcCallControllerLogouted");
        if (monitorState >= STATE_DIALING) {
            cleanupMonitor();
        }
        Message message = handler.obtainMessage(MSG_TERM_CALL);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * During an established session, an incoming call from another user is rejected with status 8,
     * while one from the same user ends the current call with status 0.
     */
    @Override
    public void onIncomingCall(JCCallItem callItem, String phoneNumber, boolean isVideo) {
        if (callItem == null || TextUtils.isEmpty(callItem.getServerCallId())) {
            return;
        }

        if (activeCall != null && !TextUtils.isEmpty(activeCall.getServerCallId())) {
            // 是其他号码的电话呼叫, 和当前已经通话区分开
            if (!TextUtils.equals(callItem.getUserId(), activeCall.getUserId())) {
                AppManager.getInstance().getCallController().getJCCall().term(callItem, 8, "");
            } else {
                AppManager.getInstance().getCallController().getJCCall().term(activeCall, 0, "");
            }
        }
    }

    /**
     * Recomputes the overlay on each change, and cancels a pending call-end timer once the status
     * is above -2.
     */
    @Override
    public void onNetStatusChanged(String callID, int netStatus) {
        if (activeCall != null && !TextUtils.isEmpty(activeCall.getServerCallId())) {
            updateNetworkState();
            // 网络变好，则取消定时器，不到30s，挂断页面
            if (netStatus > -2 && handler.hasMessages(MSG_CALL_END_DELAY)) {
                handler.removeMessages(MSG_CALL_END_DELAY);
                AppLog.debug("Myjustalk", "removeDisconnected +  netstachange");
            }
        }
    }

    @Override
    public void onCallConnected(JCCallItem event) {
        // This sets monitorState to STATE_CALL_CONNECTED (6) on connection. The guard makes the
        // handler run once per call, because later states are all 6 or higher.
        if (monitorState >= STATE_CALL_CONNECTED) {
            return;
        }

        // Acts only when the event matches the SDK's active call by server id.
        JCCallItem currentCall = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (event != null && currentCall != null && TextUtils.equals(currentCall.getServerCallId(), event.getServerCallId())) {
            activeCall = currentCall;
            monitorState = STATE_CALL_CONNECTED;
            // 设置音频默认使用听筒或扬声器
            startAudioSession();

            // 根据配置显示摄像头数据
            startVideoPreview();

            // 获取对端摄像头数据
            if (activeCall.getUploadVideoStreamOther()) {
                videoShown = true;
                binding.clMonitorVideo.setVisibility(VISIBLE);
                binding.ivSpeaker.setVisibility(VISIBLE);
                hideLoading();

                binding.clMonitorControl.setVisibility(VISIBLE);
                binding.clMonitorControl.bringToFront();
                binding.ivBack.setVisibility(VISIBLE);
                binding.ivBack.bringToFront();
            }

            if (activeCall.getUploadVideoStreamSelf()) {
                AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(activeCall);
            }

            // Both directions start muted; the user opts in with the microphone and speaker
            // buttons.
            if (!activeCall.getMicrophoneMute()) {
                AppManager.getInstance().getCallController().getJCCall().muteMicrophone(activeCall, true);
            }

            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(activeCall, true);
        }
    }

    /**
     * Runs the talking transition, only before state 7 and with an established call. It cancels a
     * pending call-end timer, then moves state 6 to 7 and records the start time. It keeps
     * microphone and speaker muted and starts the progress thread once.
     */
    @Override
    public void onCallPaused(String callID) {
        if (monitorState >= 7) {
            return;
        }

        AppLog.debug("Myjustalk", "mtcCallControllerTalking enter");
        if (activeCall == null || TextUtils.isEmpty(activeCall.getServerCallId())) {
            return;
        }

        if (handler.hasMessages(MSG_CALL_END_DELAY)) {
            handler.removeMessages(MSG_CALL_END_DELAY);
        }

        // 更新通话状态, 此时才为通话真正开始
        if (monitorState == STATE_CALL_CONNECTED) {
            monitorState = 7;
            callBaseTime = System.currentTimeMillis();

            if (!activeCall.getMicrophoneMute()) {
                AppManager.getInstance().getCallController().getJCCall().muteMicrophone(activeCall, true);
            }
            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(activeCall, true);
        }

        // progressRunning keeps the same thread from being started twice.
        if (!progressRunning) {
            progressRunning = true;
            progressThread.start();
        }
    }

    /**
     * Moves to state 4 and shows loading when the active call's state is 0 or below. It is ignored
     * once state 4 is reached.
     */
    @Override
    public void onCallStarted() {
        if (monitorState >= STATE_CONNECTED) {
            return;
        }

        activeCall = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (activeCall != null && activeCall.getState() <= 0) {
            monitorState = STATE_CONNECTED;

            showLoading();

            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(activeCall, true);
        }
    }

    /**
     * Tears down once, for the active call or for a call that never got an id. The delay before
     * mtcCallControllerUiDidClearCall depends on the cause: 3000 ms when the network is gone, 0
     * (finish at once) while dialing, 200 ms for a local hang-up, and 2000 ms with a reason text
     * for most other codes. It is 1000 ms without a message when a dialog is shown instead or
     * status 9 meets state 13. The session is then uploaded.
     */
    @Override
    public void onCallTerminated(String callID, int statusCode, String reason) {
        AppLog.debug("Myjustalk", "mtcCallControllerTermed callId :" + callID);

        if (callTermed) {
            return;
        }

        // 只处理活动呼叫的结束，或尚未建立的呼叫
        boolean matchesActiveCall = activeCall != null && TextUtils.equals(activeCall.getServerCallId(), callID);
        boolean isInitiatingError = activeCall == null && TextUtils.isEmpty(callID);
        if (matchesActiveCall || isInitiatingError) {
            if (callDialog != null && callDialog.isShowing()) {
                callDialog.dismiss();
            }

            cleanupMonitor();

            // 判断挂断的时机
            int currentState = monitorState;
            int delayMs = 1000;

            boolean isDisconnected = AppManager.getInstance().getCallController().getNetworkType() == -2;
            String message = "";
            if (isDisconnected) {
                message = getString(R.string.call_net_state_disconnected);
                delayMs = 3000;
            } else if (currentState == STATE_DIALING) {
                delayMs = 0;
            } else if (statusCode == 0) {
                if (currentState == 12) {
                    // 主动挂断
                    delayMs = 200;
                    message = getString(R.string.monitor_terming);
                } else {
                    message = CallStatusHelper.getTerminationReason(this, statusCode);
                    delayMs = 2000;
                }
            } else if (statusCode == 8) {
                if (TextUtils.isEmpty(reason)) {
                    message = CallStatusHelper.getTerminationReason(this, statusCode);
                    delayMs = 2000;
                } else {
                    try {
                        JsonObject contentObj = new JsonParser().parse(reason).getAsJsonObject();
                        String monitorUser = contentObj.get(MONITOR_USER_NAME_KEY).getAsString();
                        String hint = String.format(getString(R.string.hint_other_user_is_monitoring),
                                monitorUser, peerName);
                        new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                                .setTitleRes(R.string.hint)
                                .setMessage(hint)
                                .setPositiveButton(R.string.got_it,
                                        (d, w) -> onOtherUserMonitoringDismissed(d, w))
                                .show();
                    } catch (Exception e) {
                        message = CallStatusHelper.getTerminationReason(this, statusCode);
                        delayMs = 2000;
                    }
                }
            } else if (statusCode == 9) {
                // A reason equal to this code shows the camera-off dialog, whose button closes the
                // screen. State 13 gets no message.
                if (TextUtils.equals(reason, String.valueOf(-10001))) {
                    new ConfirmDialog.ConfirmDialogBuilder(CwMonitorActivity.this)
                            .setTitleRes(R.string.hint)
                            .setMessageRes(R.string.call_term_status_error_camera_off)
                            .setPositiveButton(R.string.got_it,
                                    (d, w) -> onCameraOffDialogDismissed(d, w))
                            .show();
                } else if (currentState != 13) {
                    message = CallStatusHelper.getTerminationReason(this, statusCode);
                    delayMs = 2000;
                }
            } else {
                message = CallStatusHelper.getTerminationReason(this, statusCode);
                delayMs = 2000;
            }

            // A zero delay finishes straight away. Otherwise the reason is shown over the video,
            // unless heading to the map guide, and the UI step is queued.
            if (delayMs == 0) {
                finish();
            } else {
                // 去空间地图页面进行创建地图校验界面，不显示结束错误
                if (!isGotoRoomMap) {
                    showOverlayText(message);
                }
                Message callMsg = handler.obtainMessage(MSG_TERM_CALL);
                handler.sendMessageDelayed(callMsg, delayMs);
            }

            callEndTime = System.currentTimeMillis();
            uploadCallRecord();
            // Codes 0 and 6 are not sent to the remote call log.
            if (statusCode != 0 && statusCode != 6) {
                CallStatusHelper.uploadCallLog(this, "code: " + statusCode + " " + message);
            }

            AppLog.debug("Myjustalk", "mtcCallControllerTermed isTermed = true");
            callTermed = true;
        }

        // Stops the progress loop even when the notification was for another call.
        progressRunning = false;
    }

    /**
     * Called from checkNetworkAndStart with the peer number. It sets state 3, cancels a pending
     * teardown step and posts MSG_START_CALL with the number in obj and the video flag in arg2.
     */
    @Override
    public void onVideoStateChanged(String callID, boolean video) {
        monitorState = STATE_CONNECTING;
        if (handler.hasMessages(MSG_TERM_CALL)) {
            handler.removeMessages(MSG_TERM_CALL);
        }
        Message msg = handler.obtainMessage(MSG_START_CALL, 0, video ? 1 : 0, callID);
        handler.sendMessage(msg);
    }

    /**
     * A phone call before talking abandons the screen. During talking it stops recording and ends
     * the call as a local hang-up.
     */
    @Override
    public void onPhoneCallStarted() {
        if (monitorState < 7) {
            onBackPressed();
            finish();
        } else {
            // 关闭录像、监听、挂断电话并且退出
            if (isRecording) {
                toggleRecording();
            }

            monitorState = 12;
            termCall(0);
        }
    }


    /**
     * Calls enableUploadVideoStream when the call reports uploading its own stream, then stops
     * peer and own video.
     */
    public void releaseVideoStreams() {
        if (activeCall != null && activeCall.getUploadVideoStreamSelf()) {
            AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(activeCall);
        }

        if (activeCall != null) {
            activeCall.stopOtherVideo();
            activeCall.stopSelfVideo();
        }
    }

    /**
     * Flips speakerMuted and applies it to the call; the button shows selected while muted.
     * Without a call nothing changes.
     */
    public void toggleSpeaker() {
        if (activeCall != null) {
            binding.ivSpeaker.setSelected(!speakerMuted);
            speakerMuted = !speakerMuted;

            AppManager.getInstance().getCallController().getJCCall().muteSpeaker(activeCall, speakerMuted);
        }
    }

    /**
     * Switches to the skin for the peer's device type before the base class applies it. It then
     * styles every view by resource name and rebuilds batteryAnimator, which needs the
     * chargeIconIds filled by loadChargeIcons.
     */
    @Override
    protected void onSkinChanged() {
        if (DeviceController.isValidDeviceId(peerId)) {
            String deviceType = DeviceController.extractDeviceType(peerId);
            AppManager.getInstance().getDataManager().setSkin(AppManager.getInstance().getDeviceController().getSkinName(deviceType));
        }
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, binding.clMain, "bg_main");

        final int color2 = getResources().getColor(R.color.black_alpha_30p);
        ViewStyles.viewGroupBuilder(binding.clBottomPanel)
                .setBorderBackground(color2, R.dimen.size_25, false, false, true, true, R.dimen.size_1, color2);

        ViewStyles.imageBuilder(binding.ivReturnCharge).loadImage("icon_return_fold");
        ViewStyles.imageBuilder(binding.ivForward).loadImage("ic_monitor_action_go_straight");
        ViewStyles.imageBuilder(binding.ivTurnLeft).loadImage("ic_monitor_action_turn_left");
        ViewStyles.imageBuilder(binding.ivTurnRight).loadImage("ic_monitor_action_turn_right");
        ViewStyles.imageBuilder(binding.ivTurnBack).loadImage("ic_monitor_action_turn_round");
        ViewStyles.imageBuilder(binding.ivTurnAround).loadImage("ic_monitor_action_turn_around");
        ViewStyles.imageBuilder(binding.ivGoToCall).loadImage("icon_video_call");
        ViewStyles.imageBuilder(binding.ivGoToPoint).loadImage("ic_monitor_move_point");
        ViewStyles.imageBuilder(binding.ivHeadControl).loadImage("ic_monitor_head_control");
        ViewStyles.imageBuilder(binding.ivSnap).setSelectedStateImage("icon_screen_shot", "icon_screen_shot_on");
        ViewStyles.imageBuilder(binding.ivDeviceBatteryCharge).loadImage("ic_monitor_power_charge_flash");
        ViewStyles.textBuilder(binding.tvForward).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvTurnRight).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvTurnBack).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvTurnLeft).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvTurnAround).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvReturnCharge).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvBattery).setTextColorByName("text_color_5");
        ViewStyles.setTextColorStyle(binding.tvLoading, "text_color_4");
        ViewStyles.textBuilder(binding.tvNetState).setTextSizeByName("text_size_label_4").setTextColorByName("text_color_label_4");
        ViewStyles.textBuilder(binding.chronometerRecord).setTextSizeByName("text_size_label_6").setTextColorByName("text_color_label_9");
        ViewStyles.applyRoundedBackground(binding.tvNetState, "color_bg_6", "radius_pop_view_2");

        ViewStyles.imageBuilder(binding.ivRecord).setSelectedStateImage("icon_record_full_screen", "icon_record_on_full_screen");
        ViewStyles.imageBuilder(binding.ivMute).setSelectedStateImage("microphone_off", "microphone_on");
        ViewStyles.imageBuilder(binding.ivSpeaker).setSelectedStateImage("icon_speaker_on", "icon_speaker_off");
        ViewStyles.setImageFromResource(this, binding.ivBack, "icon_back_press_full_screen");
        ViewStyles.setImageFromResource(this, binding.ivLoadingAnim, "icon_monitor_loading");
        ViewStyles.styleProgressBar(binding.progressBar, "color_line_3", "color_line_2");

        ViewStyles.imageBuilder(binding.ivMapClose).loadImage("ic_frame_fork");
        ViewStyles.textBuilder(binding.tvTargetPointTips).setTextColor(-1);
        ViewStyles.textBuilder(binding.tvMoveToPoint).setTextColorByName("text_color_7")
                .setLeftDrawable("ic_monitor_move_point_start", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                .setRoundedFillColor("color_20", R.dimen.size_20);

        ViewStyles.textBuilder(binding.tvMovePause).setTextColorByName("text_color_10")
                .setLeftDrawable("ic_monitor_move_point_pause", R.dimen.size_13, R.dimen.size_15, R.dimen.size_8)
                .setBorderBackground(-1, R.dimen.size_22_dot_5, true, true, true, true, R.dimen.size_1, AppManager.getInstance().getDataManager().getColor("color_19"))
                .apply();

        ViewStyles.textBuilder(binding.tvMoveState).setTextColor(-1)
                .setRoundedColor(getResources().getColor(R.color.black_alpha_30p), R.dimen.size_20);
        ViewStyles.imageBuilder(binding.ivReturnToControl).loadImage("ic_monitor_return_remote_control");
        binding.jvSpeed.reloadBitmaps();

        batteryAnimator = new FrameAnimator(binding.ivDeviceBatteryState, chargeIconIds, 500, null);

        ViewStyles.imageBuilder(binding.ivMapRefresh).loadImage("ic_monitor_move_point_refresh");
    }

    @Override
    public void onVideoError2() {
    }

    /**
     * Moves to state 5 while the active call's state is 1 or below. It is ignored from state 5 on.
     */
    @Override
    public void onCallRinging(int status) {
        if (monitorState >= STATE_MONITORING) {
            return;
        }

        if (activeCall != null && activeCall.getState() <= 1) {
            monitorState = STATE_MONITORING;
        }
    }

    @Override
    public void onPhoneCallEnded() {
    }

    @Override
    public void onOnlineMessageSendFailed(int callID) {
    }

    @Override
    public void onOnlineMessageSent(int callID) {
    }

    @Override
    public void onVideoReceiveStatusChanged(String callID, int status) {
    }

    @Override
    public void onVideoStreamRequested(String callID) {
    }

    @Override
    public void onAudioVideoSwitched(String callID, boolean isVideoCall) {
    }

    /**
     * Handles device_json replies inside the call from the active call's id: head state,
     * move-to-point state and move state, each with integer content. Malformed JSON or a missing
     * field throws inside the try, and the message is dropped.
     */
    @Override
    public void onMessageReceived(String senderId, String message) {
        if (!TextUtils.equals(activeCall.getServerCallId(), senderId)) {
            return;
        }

        try {
            // 解析JSON字符串
            JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
            String infoType = jsonObject.get("info_type").getAsString();
            String infoContent = jsonObject.get("info_content").getAsString();

            switch (infoType) {
                case DEVICE_HEAD_STATE_TYPE:
                    onOverPitchLimit(jsonObject.get("info_content").getAsInt());
                    break;
                case DEVICE_MOVE_TO_POINT_STATE_TYPE:
                    onMoveToPointState(jsonObject.get("info_content").getAsInt());
                    break;
                case MOVE_STATE_TYPE:
                    onMoveStateChanged(jsonObject.get("info_content").getAsInt());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reapplies the audio route on every plug change.
     */
    @Override
    public void onHeadsetStateChanged(boolean isMicroset) {
        AppLog.debug("mtcHeadsetStateChanged", "activity:" + isMicroset);
        if (audioManager != null) {
            updateAudioRoute();
        }
    }

    /**
     * Runs all timers and ticks on the main thread while holding the activity weakly. Call-flow
     * messages prefer the callback activity the controller reports as visible, and fall back to
     * this one while it is not finishing.
     */
    private static class MonitorHandler extends Handler {
        private WeakReference<CwMonitorActivity> activityRef;

        public MonitorHandler(CwMonitorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CwMonitorActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_START_CALL:
                    AppLog.debug("Myjustalk", "handler call msg start call");
                    // The controller's visible callback is cast to this class. If there is none,
                    // this activity registers itself before calling.
                    CwMonitorActivity callActivity = (CwMonitorActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (callActivity == null && activity != null && !activity.isFinishing()) {
                        callActivity = activity;
                        AppManager.getInstance().getCallController().setActiveCallback(callActivity);
                    }

                    if (callActivity != null) {
                        String callID = (String) msg.obj;
                        callActivity.startCall(callID, msg.arg2 == 1);
                    }

                    break;

                case MSG_TERM_CALL:
                    // Delayed teardown UI step, queued by onCallTerminated and onLogoutComplete.
                    CwMonitorActivity termCallActiviy = (CwMonitorActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (termCallActiviy == null && activity != null && !activity.isFinishing()) {
                        termCallActiviy = activity;
                    }
                    if (termCallActiviy != null) {
                        termCallActiviy.mtcCallControllerUiDidClearCall();
                    }
                    break;

                case MSG_GOTO_CALL_TIMEOUT:
                    // The peer did not confirm the switch to a call within 30 s, so the screen
                    // closes.
                    if (activity != null && !activity.isActivityAlive()) {
                        activity.finish();
                    }
                    break;

                // One-second tick. It updates recording progress and stops the recording at 180 s,
                // closes the charge-station dialog after 30 s, and polls device status every 15th
                // tick. For example, a recordBaseTime 10,000 ms in the past puts 10 on the
                // progress bar.
                case MSG_CALL_PROGREE_START:
                    if (activity != null && !activity.isActivityAlive()) {
                        // 更新录像时间
                        if (isRecording) {
                            int startTime = (int) (SystemClock.elapsedRealtime() - recordBaseTime) / 1000;
                            activity.binding.progressBar.setProgress(startTime);
                            AppLog.debug("progress", startTime + "");
                            if (startTime >= MAX_RECORD_SECONDS) {
                                // 录制时间结束，自动结束录像
                                activity.toggleRecording();
                            }
                        }
                        if (activity.loadingStartTime > 0 && System.currentTimeMillis() > activity.loadingStartTime + 30 * 1000) {
                            activity.dismissLoadingDialog();
                        }

                        activity.satausCount++;

                        if (activity.satausCount % STATUS_REFRESH_INTERVAL == 0) {
                            activity.requestPeriodicStatus();
                        }
                        break;
                    }
                    return;

                case MSG_CALL_END_DELAY:
                    // The network stayed bad for 30 s, so the call ends through onMoveTimeout.
                    CwMonitorActivity speedActivity = (CwMonitorActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (speedActivity == null && activity != null && !activity.isFinishing()) {
                        speedActivity = activity;
                    }
                    if (speedActivity != null) {
                        speedActivity.onMoveTimeout();
                    }

                    break;

                // Throttles button commands to one per joystickIntervalMs; with 100 ms, a tick
                // arriving 99 ms after the last send is dropped. Other types are sent unthrottled.
                case MSG_CONTINUOUS_SEND:
                    if (activity == null || activity.isActivityAlive()) return;

                    String type = (String) msg.obj;
                    int paramValue = msg.arg1;
                    if (TextUtils.equals(type, DEVICE_ACTION_CONTROL_TYPE) || TextUtils.equals(type, DEVICE_HEAD_CONTROL_TYPE)) {
                        if (System.currentTimeMillis() > activity.lastJoystickSendTime + activity.joystickIntervalMs) {
                            activity.lastJoystickSendTime = System.currentTimeMillis();
                            activity.sendDeviceControl(type, paramValue);
                        }
                    } else {
                        activity.sendDeviceControl(type, paramValue);
                    }
                    break;

                // Auto-dismiss posted by showToast 3 s after the latest toast.
                case MSG_TOAST_DIALOG_DISMISS:
                    if (activity != null && !activity.isActivityAlive()) {
                        activity.dismissToast();
                    }
                    break;

                // No reply within 30 s: flags the timeout so late replies are ignored, then ends
                // the session. Teardown then shows the unavailable dialog.
                case MSG_HANDSHAKE_TIMEOUT:
                    if (activity != null && !activity.isActivityAlive()) {
                        activity.handshakeTimedOut = true;
                        activity.terminateCall();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
