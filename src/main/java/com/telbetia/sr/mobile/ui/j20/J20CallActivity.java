/*
 * Runs the full-screen screen for one audio or video call with a device, both placed and received.
 * It reads the launch intent, asks for camera and microphone permission, gets a call session id
 * from the server, then dials or answers through the call SDK and reacts to its callbacks.
 * Progress is kept in the integer sessionState: callbacks move it forward (3 to 5 dialing, 6
 * connecting, 7 talking), and the timeout, hang-up and reject paths set it to 10, 12 or 13 before
 * calling terminateCall. CallHandler carries the delayed dial, a 60-second setup timeout, a
 * 30-second loss timeout and the delayed finish. onCallTerminated is the common end point: it
 * releases audio, ringing and video, shows a hint, schedules finish and tells the server the call
 * ended.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonObject;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.call.CallInfo;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.ActivityJ20CallBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.call.HeadSetPlugReceiver;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.utility.CallStatusHelper;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.constants2.ErrorMessages;

/**
 * Receives call-SDK events through CallController.CallScreenCallback once onCreate registers it
 * with setActiveCallback, and wired-headset plug events through HeadSetPlugReceiver.StateListener.
 * Several callbacks compare the event's server call id with callItem, or check sessionState,
 * before acting, so repeated events and events for an older call are dropped.
 */
public class J20CallActivity extends BaseActivity implements CallController.CallScreenCallback, HeadSetPlugReceiver.StateListener {

    /**
     * Values on the sessionState scale: STATE_INCOMING (1) is a ringing incoming call and
     * STATE_OUTGOING (3) is the first dialing step, set by onVideoStateChanged.
     */
    private static final int STATE_INCOMING = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_OUTGOING = 3;
    private static final int DIRECTION_INCOMING = 1;
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult; checkCallPermissions also uses them to choose which permission
     * is asked for first.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 101;
    private static final int STATE_IDLE = 0;
    private static final int ROUTE_SPEAKER = 3;
    private static final String LOG_TAG = "J20CallActivity";

    private static final int END_REASON_NONE = 0;
    private static final int END_REASON_LOCAL = 1;
    private static final int END_REASON_REMOTE = 2;
    private static final int END_REASON_TIMEOUT = 4;
    private static final int END_REASON_ERROR = 5;
    private static final int END_REASON_BUSY = 6;
    private static final int END_REASON_REJECTED = 7;
    private static final int END_REASON_CANCELLED = 8;
    private static final int END_REASON_DISCONNECTED = 9;
    private static final int END_REASON_OTHER = 11;

    // ===== FIELDS =====
    private ActivityJ20CallBinding binding;

    // Audio
    private AudioManager audioManager;
    /**
     * stopRinging sets this to null when the device has a vibrator, so a later startRinging plays
     * sound but does not vibrate again.
     */
    private Vibrator vibrator;
    /**
     * Plays the outgoing calling tone or the incoming ring. startRinging creates it only when it
     * is null, and stopRinging releases it and sets it back to null; it is also left null when the
     * tone fails to load.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Reports wired headset plug events to onHeadsetStateChanged. applyCallAudioMode and
     * startRinging register it, resetAudioMode unregisters it, and its headsetConnected flag
     * decides whether the speaker button may toggle the loudspeaker.
     */
    private HeadSetPlugReceiver audioHelper;
    /**
     * Lets applyCallAudioMode set the communication mode, audio focus and route only once per
     * call; resetAudioMode clears it again.
     */
    private boolean audioModeApplied;

    // Camera
    private int cameraFacing;

    // Call message handling
    private CallHandler handler;
    /**
     * Handler message that runs dial. The other codes CallHandler handles are plain literals: 1
     * finishes the screen, 2 is the 60-second setup timeout and 7 is the 30-second disconnect
     * timeout.
     */
    private static final int MSG_DIAL = 0;

    // ===== CALL STATE =====
    private String callNumber;
    /**
     * userName is first read from the intent, but handleIntent and onIncomingCall replace it with
     * the bound nickname of the loaded device. The views fall back to the device id when it is
     * empty.
     */
    private String userName;
    private String userHeadImage;

    /**
     * True for a video call. It decides whether the camera permission is requested, the default
     * speaker route, which talking layout is shown and the skin colours of the talking panel.
     */
    private boolean isVideo;
    // 1 for outgoing calls, 0 for incoming calls
    private int callDirection;
    // Cloud video call session ID
    private String videoId;
    private boolean isCallingDevice;
    /**
     * Canvases returned by the call item for the local and remote streams. removeVideoViews sets
     * them to null, so the next show call asks the SDK for a new canvas.
     */
    private JCMediaDeviceVideoCanvas selfVideoCanvas;
    private JCMediaDeviceVideoCanvas otherVideoCanvas;
    // Current active call item
    private JCCallItem callItem;
    // Session state
// 0 = idle
// 1 = incoming call
// 3 = dialing
// 4, 5 = alerting
// 6 = connecting
// 7 = talking
// 10 = timed out
// 12 = hung up locally
// 13 = rejected
    private int sessionState = 0;
    private PermissionNoticeDialog permissionDialog;
    // Whether the peer is currently in a phone call
    private boolean isInterrupted = false;
    private boolean mainVideoShown = false;
    /**
     * Loudspeaker state shown on the speaker button. It starts true and is recomputed by
     * applyCallAudioMode: on for video and off for audio, unless a headset takes the audio.
     * onSpeakerClick toggles it, and onHeadsetStateChanged restores it when a wired headset is
     * unplugged during an audio call.
     */
    private boolean speakerOn = true;
    /**
     * Set once onCallTerminated has run its end handling. After that, every later onCallTerminated
     * returns at once, onAnswerCallClick ignores taps and the state receiver stops ending the
     * call.
     */
    private boolean callTermed = false;
    private SurfaceView selfSurfaceView;
    private SurfaceView otherSurfaceView;
    // Timers and call duration
    private long connectTime = 0;
    private long termTime = 0;
    private long talkingBase = 0;
    // Device
    private Device device;

    /**
     * Runs before onCreate, so the SDK is initialised here when the controller reports that it is
     * not initialised yet. device starts as an empty Device, so code that reads it before
     * loadDevice has an object. The handler made here is set to null in onDestroy, after its
     * pending messages are removed.
     */
    public J20CallActivity() {
        if (!AppManager.getInstance().getCallController().isInitialized()) {
            AppManager.getInstance().getCallController().initCyvabexSdk();
        }
        device = new Device();
        handler = new CallHandler(this);
    }

    //*************************************************************************//

    private void handleDisconnectTimeout() {
        // Fired by message 7, which updateNetworkHint arms for 30 seconds when the network or the
        // audio receive status looks lost. State 10 is set first, so isCallInProgress and
        // isDialing already report false. Reason 4 falls to the default case in onCallTerminated,
        // which takes its text from CallStatusHelper and finishes after 2 seconds.
        sessionState = 10;
        terminateCall(4);
    }

    /**
     * Starts the camera and brings it to the facing stored in cameraFacing. For 0 the camera type
     * must be 1, and for 1 it must be 2; if not, switchCamera is called once. cameraFacing 3,
     * which audio calls set, matches neither branch, so the camera is left as it started. Then the
     * capture property is set and the video surfaces are attached.
     */
    private void startLocalCamera() {
        JCMediaDevice mediaDevice = AppManager.getInstance().getCallController().getJCMediaDevice();
        mediaDevice.startCamera();
        int cameraType = mediaDevice.getCamera().cameraType;
        if (cameraFacing == 0 && cameraType != 1) {
            mediaDevice.switchCamera();
        } else if (cameraFacing == 1 && cameraType != 2) {
            mediaDevice.switchCamera();
        }
        mediaDevice.setCameraProperty(176, 144, 10);
        setupVideoViews();
    }

    /**
     * Starts the Bluetooth SCO link, marks it on and turns the loudspeaker off, so call audio goes
     * over the headset link.
     */
    private void routeAudioToBluetooth() {
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Used when a wired headset is plugged in. It sets communication mode, tears down any
     * Bluetooth SCO link and turns the loudspeaker off, so audio goes out through the wired
     * headset.
     */
    private void routeAudioToHeadset() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Falls back to the loudspeaker after stopping SCO. Unlike routeAudioToHeadset, it leaves the
     * audio mode unchanged.
     */
    private void routeAudioToSpeaker() {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Builds the list of missing permission names for the dialog and picks the request code to
     * start with. The camera is needed only for video and is asked first. Example: a video call
     * missing both gives [camera, audio record] with code 100, and once the camera is granted
     * onRequestPermissionsResult asks for audio next. An audio call missing the microphone gives
     * code 101. With nothing missing it goes straight to onPermissionsGranted.
     */
    private void checkCallPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        int requestCode;
        if (isVideo && !hasPermission("android.permission.CAMERA")) {
            permissions.add(getString(R.string.permission_camera));
            requestCode = REQUEST_CAMERA_PERMISSION;
        } else {
            requestCode = -1;
        }
        if (!hasPermission("android.permission.RECORD_AUDIO")) {
            permissions.add(getString(R.string.audio_record));
            if (requestCode < 0) {
                requestCode = REQUEST_RECORD_AUDIO_PERMISSION;
            }
        }
        if (!permissions.isEmpty()) {
            showPermissionListDialog(permissions, requestCode);
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Undoes applyCallAudioMode. The flag is cleared first, even when audioManager is null and the
     * method returns early. Next the headset receiver is unregistered, and the SDK microphone and
     * speaker are muted on the call item unless they already are. Then the loudspeaker is switched
     * back on, audio focus is given up and the mode returns to normal if it is not normal already.
     */
    private void resetAudioMode() {
        audioModeApplied = false;
        if (audioManager == null) {
            return;
        }
        audioHelper.unregister(this.getApplicationContext());
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (callItem != null && !callItem.getMicrophoneMute()) {
            jcCall.muteMicrophone(callItem, true);
        }
        if (callItem != null && !callItem.getSpeakerMute()) {
            jcCall.muteSpeaker(callItem, true);
        }
        audioManager.setSpeakerphoneOn(true);
        audioManager.abandonAudioFocus(null);
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    private void handleCallTimeout() {
        // Run by message 2, which onCreate posts 60 seconds ahead and onCallConnected cancels, so
        // a call that does not connect within a minute ends. With reason 3, onCallTerminated shows
        // the no-answer hint for 2 seconds.
        sessionState = 10;
        terminateCall(3);
    }

    /**
     * Reuses an existing canvas and asks the call item for a new one only when none is held; if
     * the SDK returns null, nothing is shown. The surface is first removed from any earlier
     * parent, because Android refuses to add a view that already has a parent.
     * setZOrderMediaOverlay(true) draws this surface above the remote video surface, so the local
     * preview stays visible.
     */
    private void showSelfVideo() {
        if (selfVideoCanvas == null) {
            selfVideoCanvas = callItem.startSelfVideo(0);
        }
        if (selfVideoCanvas == null) {
            return;
        }

        selfSurfaceView = selfVideoCanvas.getVideoView();
        ViewGroup viewGroup = (ViewGroup) selfSurfaceView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(selfSurfaceView);
        }
        selfSurfaceView.setZOrderMediaOverlay(true);
        selfSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        binding.flSelfVideo.addView(selfSurfaceView, 0);
    }

    /**
     * Unlike showSelfVideo, it always asks the call item for a new remote canvas. The surface
     * fills flOtherVideo and is inserted at index 0, behind the frame's other children.
     * mainVideoShown records that the remote view has been attached.
     */
    private void showOtherVideo() {
        otherVideoCanvas = callItem.startOtherVideo(0);
        otherSurfaceView = otherVideoCanvas.getVideoView();
        ViewGroup viewGroup = (ViewGroup) otherSurfaceView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(otherSurfaceView);
        }
        otherSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        binding.flOtherVideo.addView(otherSurfaceView, 0);
        mainVideoShown = true;
        AppLog.debug("Myjustalk", "sfvMainVideoView finish Create");
    }

    /**
     * Refreshes callItem from the SDK's active call. It attaches the remote video and then the
     * local video when the call is video or its state is 2 or higher.
     */
    private void setupVideoViews() {
        callItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (callItem != null && (callItem.getVideo() || callItem.getState() >= 2)) {
            showOtherVideo();
            showSelfVideo();
        }
    }

    /**
     * Reads the launch extras and picks the call direction. The number must be non-empty, and
     * still non-empty after stripWidPrefix, or the screen closes. The bound nickname of the loaded
     * device replaces the user name from the intent. Type 1 starts an outgoing call through
     * onVideoStateChanged. Type 0 needs a video id and looks for the SDK call item with the
     * intent's server call id. Any other type closes the screen.
     */
    private void handleIntent(@NonNull Intent intent) {
        int type = intent.getIntExtra("INTENT_KEY_TYPE", -1);
        isVideo = intent.getBooleanExtra("INTENT_KEY_IS_VIDEO", false);
        videoId = intent.getStringExtra("INTENT_KEY_VIDEO_ID");
        callNumber = intent.getStringExtra("INTENT_KEY_NUMBER");
        AppLog.debug(LOG_TAG, " callNumber " + callNumber);
        // The stripped value is the id that loadDevice looks up and that the empty check below
        // tests.
        String sn = AppManager.getInstance().getCallController().stripWidPrefix(callNumber);
        userName = intent.getStringExtra("INTENT_KEY_USER_NAME");
        AppLog.debug(LOG_TAG, " deviceId " + sn);
        userHeadImage = intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE");
        isCallingDevice = intent.getBooleanExtra("INTENT_KEY_IS_CALLING_DEVICE", false);
        if (TextUtils.isEmpty(callNumber)) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(sn)) {
            finish();
            return;
        }
        loadDevice(sn);
        userName = device.getBindNickname();
        if (type == 1) {
            callDirection = 1;
            onVideoStateChanged(callNumber, isVideo);
        } else if (type == 0) {
            if (TextUtils.isEmpty(videoId)) {
                AppLog.debug(LOG_TAG, " call mode11 " + videoId);
                finish();
                return;
            }
            callDirection = 0;
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            String serverCallId = intent.getStringExtra("INTENT_KEY_CALL_ID");
            String avatar = intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE");
            boolean isCallingDevice = intent.getBooleanExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", false);
            // Only the first item whose server call id matches is used. It is made active only if
            // it is not active yet and this screen holds no call. When no item matches, nothing
            // more happens here.
            for (JCCallItem item : jcCall.getCallItems()) {
                if (TextUtils.equals(item.getServerCallId(), serverCallId)) {
                    if (!item.getActive() && callItem == null) {
                        jcCall.becomeActive(item);
                    }
                    onIncomingCall(item, avatar, isCallingDevice);
                    break;
                }
            }
        } else {
            AppLog.debug(LOG_TAG, " call mode " + type);
            finish();
        }
    }

    private boolean hasPermission(@NonNull String tag) {
        return PermissionUtil.hasPermission(this, tag);
    }

    private void initClickListeners() {
        binding.ivTermCall.setOnClickListener(this::onTermCallClick);
        binding.ivRejectCall.setOnClickListener(this::onRejectCallClick);
        binding.ivAnswerCall.setOnClickListener(this::onAnswerCallClick);
        binding.ivBack.setOnClickListener(this::onBackButtonClick);
        binding.ivVideoTermCall.setOnClickListener(this::onVideoTermCallClick);
        binding.ivSwitchCamera.setOnClickListener(J20CallActivity::onSwitchCameraClick);
        binding.layoutSpeaker.setOnClickListener(this::onSpeakerClick);
    }

    /**
     * Checks the Bluetooth headset profile, constant 1 (BluetoothProfile.HEADSET). State 0 means
     * disconnected, and only state 2, connected, returns true, so connecting and disconnecting
     * count as not connected. A device with no Bluetooth adapter returns false.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.getProfileConnectionState(1) == 0) {
            return false;
        } else {
            return 2 == adapter.getProfileConnectionState(1);
        }
    }

    /**
     * True only while an incoming call is ringing: state 1 with direction 0.
     */
    public boolean isIncomingRinging() {
        return sessionState == STATE_INCOMING && callDirection == 0;
    }

    /**
     * States 1 through 8 count as in progress. 9 and above, including the end states 10, 12 and
     * 13, do not.
     */
    public boolean isCallInProgress() {
        return sessionState > STATE_IDLE && sessionState < 9;
    }

    /**
     * States 3 to 5: an outgoing call before the peer connects.
     */
    public boolean isDialing() {
        return sessionState >= STATE_OUTGOING && sessionState <= 5;
    }

    /**
     * States 6 to 9: connecting or talking.
     */
    public boolean isConnected() {
        return sessionState >= 6 && sessionState <= 9;
    }

    /**
     * State 12 marks a local hang-up. With reason 0, onCallTerminated then shows call_terming for
     * 1 second instead of the helper's status text.
     */
    private void onTermCallClick(View v) {
        sessionState = 12;
        terminateCall(0);
    }

    /**
     * State 13 marks a local rejection. With reason 9, onCallTerminated shows call_terming and
     * keeps the default 1-second delay before finishing.
     */
    private void onRejectCallClick(View v) {
        sessionState = 13;
        terminateCall(9);
    }

    /**
     * Ignored once the call has ended. The server accept request is sent before anything else,
     * even when the answer is then refused because the phone is in a regular phone call. Otherwise
     * ringing stops and the call audio is set up before jcCall.answer runs. If answering fails,
     * the SDK call is ended with reason 0.
     */
    private void onAnswerCallClick(View v) {
        AppLog.debug(LOG_TAG, "ivAnswerCall requestAnswerCall");
        if (callTermed) {
            return;
        }
        requestAnswerCall();
        if (AppManager.getInstance().getCallController().isInPhoneCall()) {
            DialogUtil.showMessage(this, getString(R.string.toast_in_phone_call));
        } else {
            stopRinging();
            applyCallAudioMode();
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            if (!jcCall.answer(callItem, isVideo)) {
                AppLog.debug(LOG_TAG, "answer fail ");
                jcCall.term(callItem, 0, "");
            } else {
                AppLog.debug(LOG_TAG, "answer success ");
            }
        }
    }

    /**
     * The back arrow on the video layout ends the call the same way as the hang-up button: state
     * 12, reason 0.
     */
    private void onBackButtonClick(View v) {
        sessionState = 12;
        terminateCall(0);
    }

    /**
     * Same local hang-up as the audio hang-up button.
     */
    private void onVideoTermCallClick(View v) {
        sessionState = 12;
        terminateCall(0);
    }

    /**
     * Only toggles the SDK camera; cameraFacing is not updated.
     */
    private static void onSwitchCameraClick(View v) {
        AppManager.getInstance().getCallController().getJCMediaDevice().switchCamera();
    }

    /**
     * The loudspeaker can be toggled only when neither a wired nor a Bluetooth headset is
     * connected; otherwise a hint is shown. Example: with speakerOn true and no headset, a tap
     * sets it to false, turns the speakerphone off, deselects the button and shows the off text.
     */
    private void onSpeakerClick(View v) {
        if (!audioHelper.headsetConnected && !isBluetoothHeadsetConnected()) {
            speakerOn = !speakerOn;
            if (!audioHelper.headsetConnected) {
                audioManager.setSpeakerphoneOn(speakerOn);
            }
            binding.ivSpeaker.setSelected(speakerOn);
            binding.tvSpeakerState.setText(String.format(getString(speakerOn ? R.string.x_is_on_hint : R.string.x_is_off_hint), getString(R.string.speaker)));
        } else {
            DialogUtil.showMessage(this, getString(R.string.hint_headset_is_pluged));
        }
    }

    /**
     * Paired with registerStateReceiver: onResume registers and onStop unregisters, both through
     * the application context's LocalBroadcastManager.
     */
    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * Called from the button of the permission list dialog; it starts the system request for the
     * first missing permission that checkCallPermissions chose.
     */
    private void onPermissionDialogConfirm(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        requestPermission(requestCode);
    }

    /**
     * Stops local and remote rendering on the call item. If the item reports that its own upload
     * is on, enableUploadVideoStream is called on it first. Without a call item, nothing happens.
     */
    public void stopVideo() {
        if (callItem != null && callItem.getUploadVideoStreamSelf()) {
            AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(callItem);
        }
        if (callItem != null) {
            callItem.stopSelfVideo();
            callItem.stopOtherVideo();
        }
    }

    /**
     * Ends the call through the click handler the user would press: hang-up for outgoing calls and
     * reject for incoming calls, so state 12 or 13 is set as usual.
     */
    private void abortCall() {
        if (callDirection == 1) {
            binding.ivTermCall.performClick();
        } else if (callDirection == 0) {
            binding.ivRejectCall.performClick();
        }
    }

    /**
     * Only an outgoing call moves on from here. It asks the server for a session with type 1 for
     * audio and 0 for video; an incoming call waits for the answer button.
     */
    private void onPermissionsGranted() {
        if (callDirection == 1) {
            AppLog.debug(LOG_TAG, "PERMISSION_ALL_GRANT obtain request call out");
            requestCallOut(!isVideo ? 1 : 0);
        }
    }

    /**
     * Detaches both surfaces and drops their canvases, so the next show calls ask the SDK for new
     * ones.
     */
    private void removeVideoViews() {
        if (selfSurfaceView != null) {
            binding.flSelfVideo.removeView(selfSurfaceView);
            selfSurfaceView = null;
            selfVideoCanvas = null;
        }
        if (otherSurfaceView != null) {
            binding.flOtherVideo.removeView(otherSurfaceView);
            otherSurfaceView = null;
            otherVideoCanvas = null;
        }
    }

    /**
     * Tells the server that the call identified by videoId is accepted; nothing is sent without a
     * video id. The bound task shows loading while the request is in flight. When it finishes, a
     * non-zero retryCount is treated as a failure and its text from ErrorMessages.getErrorText is
     * shown as a network hint.
     */
    private void requestAnswerCall() {
        AppLog.debug(LOG_TAG, "requestAnswerCall videoId = " + videoId);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount != 0) {
                        showNetworkHint(ErrorMessages.getErrorText(J20CallActivity.this, apiRequest.retryCount).toString());
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestAcceptCall(apiRequest, videoId);
    }

    /**
     * Asks the server to start a call and reads the CallInfo it returns in the channel_call_info
     * extra. On success the returned video id is kept and the dial is scheduled, so the SDK dial
     * runs only after the server has issued the videoId that dial sends with the call. An empty id
     * shows a service hint, and any failure ends the call with reason 6.
     */
    private void requestCallOut(int type) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        CallInfo callInfo = (CallInfo) apiRequest.extras.get("channel_call_info");
                        callInfo.setCallType(type);
                        videoId = callInfo.getVideoId();
                        AppLog.debug(LOG_TAG, "PERMISSION_ALL_GRANT obtain request call out = " + videoId);
                        if (TextUtils.isEmpty(videoId)) {
                            DialogUtil.showHintDialog(J20CallActivity.this, ErrorMessages.CODE_SERVICE_HINT_9);
                            terminateCall(6);
                        } else {
                            scheduleDial();
                        }
                    } else {
                        showNetworkHint(ErrorMessages.getErrorText(J20CallActivity.this, apiRequest.retryCount).toString());
                        terminateCall(6);
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestInitiateCall(apiRequest, type);
    }

    /**
     * Sent from onCallTerminated for outgoing calls, and skipped when the server never issued a
     * video id. A failed request passes its error text to showNetworkHint; otherwise nothing is
     * shown.
     */
    private void requestHangupCall() {
        AppLog.debug(LOG_TAG, "requestHangupCall videoId = " + videoId);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state != OurRequest.ResRequestState.Getting && apiRequest.isFinished()) {
                    if (apiRequest.retryCount != 0) {
                        showNetworkHint(ErrorMessages.getErrorText(J20CallActivity.this, apiRequest.retryCount).toString());
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestHangup(apiRequest, videoId);
    }

    /**
     * Shows the non-cancelable notice that explains the permission, then starts the system
     * request. One dialog is reused for both camera and microphone: the first request builds it,
     * and later ones only change its title and message and show it again.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissionDialog == null) {
                permissionDialog = (new PermissionNoticeDialog.Builder(this)).setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera))).setMessageRes(R.string.permission_camera_notice).setCancelable(false).show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)));
                permissionDialog.setMessageText(getString(R.string.permission_camera_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, requestCode);
        } else if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            if (permissionDialog == null) {
                permissionDialog = (new PermissionNoticeDialog.Builder(this)).setTitle(String.format(getString(R.string.permission_notice), getString(R.string.mic))).setMessageRes(R.string.permission_microphone_notice).setCancelable(false).show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.mic)));
                permissionDialog.setMessageText(getString(R.string.permission_microphone_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, requestCode);
        }
    }

    /**
     * Used by onCallTerminated for every call whose direction is not outgoing. Without a video id,
     * nothing is sent.
     */
    private void requestRejectCall() {
        AppLog.debug(LOG_TAG, "requestRejectCall videoId = " + videoId);
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state != OurRequest.ResRequestState.Getting && apiRequest.isFinished()) {
                    if (apiRequest.retryCount != 0) {
                        showNetworkHint(ErrorMessages.getErrorText(J20CallActivity.this, apiRequest.retryCount).toString());
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestRejectCall(apiRequest, videoId);
    }

    /**
     * Posts the dial 500 ms later with the number as obj and the video flag in arg2 (1 for video).
     * CallHandler reads the flag back as msg.arg2 == 1.
     */
    private void scheduleDial() {
        Message msg = handler.obtainMessage(MSG_DIAL, 0, isVideo ? 1 : 0, callNumber);
        handler.sendMessageDelayed(msg, 500L);
    }

    /**
     * Chooses the route in priority order: wired headset, then Bluetooth headset, then
     * loudspeaker. onHeadsetStateChanged uses it for video calls.
     */
    private void updateAudioRoute() {
        if (audioManager == null) {
            return;
        }
        if (audioManager.isWiredHeadsetOn()) {
            routeAudioToHeadset();
        } else if (isBluetoothHeadsetConnected()) {
            routeAudioToBluetooth();
        } else {
            routeAudioToSpeaker();
        }
    }

    /**
     * Replaces device with the controller's entry for this id and applies the skin again.
     */
    private void loadDevice(String number) {
        device = AppManager.getInstance().getDeviceController().getDevice(number);
        onSkinChanged();
    }

    /**
     * Sets up call audio once per call: communication mode, voice-call audio focus, then a route.
     * A wired headset comes first, then Bluetooth. With neither, video calls use the loudspeaker
     * and audio calls the earpiece, and speakerOn and the speaker button follow that choice. The
     * headset receiver is registered last, so later plug events reach onHeadsetStateChanged.
     */
    private void applyCallAudioMode() {
        if (!audioModeApplied) {
            int mode = AudioManager.MODE_IN_COMMUNICATION;
            audioModeApplied = true;
            AppLog.debug(LOG_TAG, "MtcMdm.Mtc_MdmGetAndroidAudioMode :" + mode);
            if (AudioManager.MODE_IN_COMMUNICATION != audioManager.getMode()) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            AppLog.debug(LOG_TAG, "setCallMode1:" + audioManager.getMode());
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
            if (audioManager.isWiredHeadsetOn()) {
                routeAudioToHeadset();
            } else if (isBluetoothHeadsetConnected()) {
                routeAudioToBluetooth();
            } else if (isVideo) {
                audioManager.setSpeakerphoneOn(true);
                speakerOn = true;
            } else {
                audioManager.setSpeakerphoneOn(false);
                speakerOn = false;
            }
            binding.ivSpeaker.setSelected(speakerOn);
            binding.tvSpeakerState.setText(String.format(getString(speakerOn ? R.string.x_is_on_hint : R.string.x_is_off_hint), getString(R.string.speaker)));
            audioHelper.register(this.getApplicationContext());
        }
    }

    /**
     * Picks one network hint by priority. Before talking (state below 7) the hint is cleared. A
     * network type of -2 shows the disconnected text. That case, and an audio receive status of -3
     * or lower, arm message 7 for 30 seconds unless one is already pending, so the call ends if
     * the loss lasts. Otherwise the peer-interrupted or device-in-use text is shown, or the hint
     * is cleared.
     */
    private void updateNetworkHint() {
        if (sessionState < 7) {
            showNetworkHint(null);
        } else if (AppManager.getInstance().getCallController().getNetworkType() == -2) {
            showNetworkHint(getString(R.string.call_net_state_disconnected));
            if (!handler.hasMessages(7)) {
                handler.sendEmptyMessageDelayed(7, 30000L);
                AppLog.debug("Myjustalk", "sendDisconnectedgetNet == -2");
            }
        } else if (isInterrupted) {
            showNetworkHint(getString(R.string.opposite_in_phone_call));
        } else if (CallController.isInPhoneCall()) {
            showNetworkHint(getString(R.string.audio_device_in_use));
        } else {
            int ret = callItem.getAudioNetReceiveStatus();
            AppLog.debug("Myjustalk", "audioNetSta :" + ret);
            if (ret <= -3 && !handler.hasMessages(7)) {
                handler.sendEmptyMessageDelayed(7, 30000L);
                AppLog.debug("Myjustalk", "sendDisconnectedaudioNetSta <= -3");
            }
            showNetworkHint(null);
        }
    }

    /**
     * The termination hint comes first: while it is visible, the network hint is hidden and the
     * method returns false. It also returns false when the text would not change, and returns true
     * only when the view changed; null or empty content hides the view. Example: with
     * call_net_state_disconnected already showing, passing the same text again returns false and
     * leaves the view untouched.
     */
    private boolean showNetworkHint(String content) {
        if (binding.tvTermHint.getVisibility() == View.VISIBLE) {
            binding.tvNetworkHint.setVisibility(View.GONE);
            binding.tvNetworkHint.setText(null);
            return false;
        }
        if (TextUtils.equals(content, binding.tvNetworkHint.getText())) {
            return false;
        }
        if (!TextUtils.isEmpty(content)) {
            binding.tvNetworkHint.setVisibility(View.VISIBLE);
            binding.tvNetworkHint.setText(content);
        } else {
            binding.tvNetworkHint.setVisibility(View.GONE);
            binding.tvNetworkHint.setText(null);
        }
        return true;
    }

    /**
     * Shown when a permission was denied and the system will not ask again. Both buttons end the
     * call through abortCall and dismiss the notice. The positive button first opens this app's
     * details page in the system settings; if that fails, the failure is only logged.
     */
    private void showGoSettingDialog(@NonNull String tag) {
        String text = "";
        switch (tag) {
            case "android.permission.CAMERA": {
                text = this.getString(R.string.permission_camera);
                break;
            }
            case "android.permission.RECORD_AUDIO": {
                text = this.getString(R.string.audio_record);
                break;
            }
        }
        (new ConfirmDialog.ConfirmDialogBuilder(this)).setTitleRes(R.string.request_permission).setMessage(String.format(this.getString(R.string.guide_setting_permission), text)).setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", J20CallActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    J20CallActivity.this.startActivity(intent);
                } catch (Exception e) {
                    AppLog.debug("start activity", "Go to application settings error");
                }
                if (J20CallActivity.this.permissionDialog != null && J20CallActivity.this.permissionDialog.isShowing()) {
                    J20CallActivity.this.permissionDialog.dismiss();
                }
                J20CallActivity.this.abortCall();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                J20CallActivity.this.abortCall();
                if (J20CallActivity.this.permissionDialog != null && J20CallActivity.this.permissionDialog.isShowing()) {
                    J20CallActivity.this.permissionDialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Shown when a denied permission can still be requested. Confirming repeats the request with
     * the same code, and cancelling ends the call.
     */
    private void showPermissionRationaleDialog(int requestCode) {
        (new ConfirmDialog.ConfirmDialogBuilder(this)).setTitleRes(R.string.request_permission).setMessageRes(R.string.call_permission_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                J20CallActivity.this.requestPermission(requestCode);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                J20CallActivity.this.abortCall();
                if (J20CallActivity.this.permissionDialog != null && J20CallActivity.this.permissionDialog.isShowing()) {
                    J20CallActivity.this.permissionDialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Outgoing layout: the calling panel with the hang-up action and the alerting status text. The
     * avatar is loaded from device.getDisplayName() with Glide and cropped to a circle.
     */
    private void showOutgoingView() {
        binding.tvCallType.setText(isVideo ? R.string.video_call : R.string.audio_call);
        binding.layoutCalling.setVisibility(View.VISIBLE);
        binding.layoutTalking.setVisibility(View.GONE);
        binding.layoutOutgoingActions.setVisibility(View.VISIBLE);
        binding.layoutIncomingActions.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(userName)) {
            binding.tvCallingName.setText(userName);
        } else {
            binding.tvCallingName.setText(device.getDeviceId());
        }
        Glide.with(this).load(device.getDisplayName()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(binding.ivCallingAvatar);
        binding.tvCallStatus.setVisibility(View.VISIBLE);
        binding.tvCallStatus.setText(R.string.call_alerting);
    }

    /**
     * Called when the call reaches the talking state. The skin is applied again first, because the
     * talking panel's background and tip colour depend on isVideo. For a video call,
     * startLocalCamera also attaches the video surfaces.
     */
    private void showTalkingView() {
        onSkinChanged();
        binding.layoutCalling.setVisibility(View.GONE);
        binding.layoutTalking.setVisibility(View.VISIBLE);
        if (isVideo) {
            startLocalCamera();
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.layoutVideoActions.setVisibility(View.VISIBLE);
            binding.layoutAudioActions.setVisibility(View.GONE);
        } else {
            binding.ivBack.setVisibility(View.GONE);
            binding.layoutVideoActions.setVisibility(View.GONE);
            binding.layoutAudioActions.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(userName)) {
            binding.tvCallingName.setText(userName);
            binding.tvTalkingName.setText(userName);
        } else {
            binding.tvCallingName.setText(device.getDeviceId());
            binding.tvTalkingName.setText(device.getDeviceId());
        }
        Glide.with(this).load(device.getDisplayName()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(binding.ivTalkingAvatar);
    }

    /**
     * Does nothing while a network hint is visible; together with the check in showNetworkHint,
     * this keeps the two hints from showing at the same time.
     */
    private void showTermHint(@NonNull String content) {
        if (binding.tvNetworkHint.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.tvTermHint.setVisibility(View.VISIBLE);
        binding.tvTermHint.setText(content);
    }

    /**
     * Incoming layout: the incoming panel with the answer and reject actions and the incoming
     * status text.
     */
    private void showIncomingView() {
        binding.tvCallType.setText(isVideo ? R.string.video_call : R.string.audio_call);
        binding.layoutIncoming.setVisibility(View.VISIBLE);
        binding.layoutTalking.setVisibility(View.GONE);
        binding.layoutOutgoingActions.setVisibility(View.GONE);
        binding.layoutIncomingActions.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userName)) {
            binding.tvCallingName.setText(userName);
        } else {
            binding.tvCallingName.setText(device.getDeviceId());
        }
        Glide.with(this).load(device.getDisplayName()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(binding.ivCallingAvatar);
        binding.tvCallStatus.setVisibility(View.VISIBLE);
        binding.tvCallStatus.setText(R.string.call_incoming);
    }

    /**
     * Lists the missing permission names in a non-cancelable dialog, whose only button passes
     * requestCode on to onPermissionDialogConfirm. The message text differs between video and
     * audio calls.
     */
    private void showPermissionListDialog(@NonNull ArrayList<String> data, int requestCode) {
        PermissionDialogNew.StringAdapter adapter = new PermissionDialogNew.StringAdapter(data);
        (new PermissionDialogNew.Builder(this))
                .setTitle(R.string.permission)
                .setMessage(isVideo ? R.string.call_permission_hint : R.string.audio_call_permission_hint)
                .setAdapter(adapter)
                .setPositiveButton(R.string.got_it, (dialog, which) -> onPermissionDialogConfirm(requestCode, dialog, which))
                .setCancelable(false)
                .show();
    }

    //*************************************************************************//

    private void startRinging() {
        // Plays a looping tone and, for incoming calls, vibrates. The player is built only when
        // none exists. An outgoing call at state 5 gets the calling tone on the voice-call stream,
        // with the loudspeaker and normal mode for video or the earpiece and communication mode
        // for audio. An incoming call at state 1 gets the ring tone on the ring stream.
        if (audioHelper != null) {
            audioHelper.register(this.getApplicationContext());
        }
        AssetFileDescriptor assetFileDescriptor = null;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (sessionState == 5 && callDirection == 1) {
                if (isVideo) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                assetFileDescriptor = this.getResources().openRawResourceFd(R.raw.calling);
            } else if (sessionState == STATE_INCOMING && callDirection == 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                assetFileDescriptor = getResources().openRawResourceFd(R.raw.ring);
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // The completion listener loops the tone by seeking back to the start and
                        // playing again.
                        mp.seekTo(0);
                        mp.start();
                    } catch (Exception e) {
                        AppLog.error(LOG_TAG, "seed error", e);
                    }
                }
            });
            try {
                // If neither state case matched, assetFileDescriptor is still null and this line
                // throws. The catch then leaves mediaPlayer null and nothing plays; a failure to
                // load or prepare the tone ends the same way.
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                mediaPlayer.setVolume(0.5F, 0.5F);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            } catch (Exception e) {
                mediaPlayer = null;
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLog.debug(LOG_TAG, "startMedia success");
                    mediaPlayer.start();
                }
            });
        }
        if (vibrator != null && callDirection == 0) {
            // Pattern of 1000 ms off and then 2000 ms on, repeated from index 0 until stopRinging
            // cancels it.
            vibrator.vibrate(new long[]{1000L, 2000L}, 0);
        }
    }

    /**
     * Ends the call when something changes on the device side, but only while a user is logged in
     * and the call has not ended yet. For a device-state broadcast about the selected device, if
     * that device is now offline, the SDK call is ended and onCallTerminated runs with status
     * -10002, reason device_offline and this call's videoId. Its first branch turns that into the
     * offline hint.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.getInstance().getUserController().isLoggedIn()) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "BROADCAST_ACTION_DEVICE_STATE": {
                            String selectDevice = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                            if (CommonUtils.isEqualSafe(selectDevice, device.getDeviceId())) {
                                if (!callTermed && !AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                    if (callItem != null) {
                                        AppManager.getInstance().getCallController().getJCCall().term(callItem, 0, "");
                                        onCallTerminated(videoId, -10002, "device_offline");
                                    } else {
                                        onCallTerminated(videoId, -10002, "device_offline");
                                    }
                                }
                            } else {
                                Device newDevice = AppManager.getInstance().getDeviceController().getDevice(device.getDeviceId());
                                // When another device is selected, the call ends with reason 0 if
                                // this device's id no longer resolves to a device with the same
                                // id. Inside this block, the local boolean named binding hides the
                                // view binding field.
                                boolean binding = TextUtils.isEmpty(newDevice.getDeviceId()) || !TextUtils.equals(device.getDeviceId(), newDevice.getDeviceId());
                                if (!callTermed && binding) {
                                    terminateCall(0);
                                }
                            }
                            break;
                        }
                        case "BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED":
                        // Changes to the selected device id and to the group list run the same
                        // lookup check.
                        case "BROADCAST_ACTION_GROUP_INFO_LIST": {
                            Device newDevice = AppManager.getInstance().getDeviceController().getDevice(device.getDeviceId());
                            boolean binding = TextUtils.isEmpty(newDevice.getDeviceId()) || !TextUtils.equals(device.getDeviceId(), newDevice.getDeviceId());
                            if (!callTermed && binding) {
                                terminateCall(0);
                            }
                            break;
                        }
                    }
                }

            }
        }
    };

    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_GROUP_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Cancels vibration and releases the player. It can run more than once, because both fields
     * are checked and then set to null.
     */
    private void stopRinging() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
            vibrator = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shared teardown at termination: ringing, audio mode, video rendering and any pending
     * disconnect timeout (message 7), so that timeout cannot fire for a call that has already
     * ended.
     */
    private void releaseCall() {
        stopRinging();
        resetAudioMode();
        stopVideo();
        if (handler.hasMessages(7)) {
            handler.removeMessages(7);
        }
    }

    /**
     * Runs from the delayed MSG_DIAL and first checks that the call is still being dialed. Without
     * a call item, sessionState must still be 3. With an item, the state must be 3 to 5 and the
     * number must be the same. So a hang-up during the 500 ms delay, which sets state 12, stops
     * the dial.
     */
    private void dial(String number, boolean isVideo) {
        if (callItem == null) {
            if (sessionState != STATE_OUTGOING) {
                return;
            }
        } else {
            if (!isDialing()) {
                return;
            } else if (!number.equals(callNumber)) {
                return;
            }
        }
        AppLog.debug("Myjustalk", "call " + number + " isVideo:" + isVideo);
        // The JSON extra sent with the call carries the parent avatar URL, fixed device flags and
        // the server-issued videoId. applyMediaConfig(2) is applied before the SDK call, and
        // onCallTerminated applies 0 at the end.
        JsonObject data = new JsonObject();
        data.addProperty("headImage", AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
        data.addProperty("isCallingDevice", true);
        data.addProperty("isMonitorDevice", false);
        data.addProperty("videoId", videoId);
        AppManager.getInstance().getCallController().applyMediaConfig(2);

        boolean started = AppManager.getInstance().getCallController().getJCCall().call(number, isVideo, new JCCall.CallParam(data.toString(), videoId));

        // A refused call goes straight to onCallTerminated with an empty id. That passes its
        // filter only when callItem is null.
        if (!started) {
            AppLog.debug("Myjustalk", "call fail");
            onCallTerminated("", 0, "");
        } else {
            AppLog.debug("Myjustalk", "call success  number = " + number + " extraInfo.toString() " + data.toString());
            this.isVideo = isVideo;
        }
    }

    /**
     * Ends whichever call is known: the held call item, or else the SDK's active one. It asks the
     * SDK to end the call with the given reason and calls onCallTerminated with the same reason at
     * once, without waiting for an SDK callback. callTermed then makes any later termination
     * callback return early. Callers set sessionState first, because onCallTerminated picks the
     * message from it.
     */
    private void terminateCall(int reason) {
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (callItem == null) {
            callItem = jcCall.getActiveCallItem();
        }
        if (callItem != null) {
            jcCall.term(callItem, reason, "");
            onCallTerminated(callItem.getServerCallId(), reason, "");
        } else {
            onCallTerminated("", reason, "");
        }
    }

    //*************************************************************************//
    @Override
    public void onHeadsetStateChanged(boolean connected) {
        // For video calls, the full route choice runs again. For audio calls, plugging a headset
        // turns the loudspeaker off, and unplugging restores the loudspeaker setting last kept in
        // speakerOn.
        AppLog.debug(LOG_TAG, "mtcHeadsetStateChanged:" + connected);
        if (audioManager != null) {
            if (isVideo) {
                updateAudioRoute();
            } else if (connected) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                AppLog.debug("mode", "" + audioManager.getMode());
                audioManager.setSpeakerphoneOn(speakerOn);
            }
        }
    }

    /**
     * Moves a dialing call to state 5 and starts the calling tone. This happens only while the
     * state is below 5 and the SDK item state is 1 or lower, so repeated ringing events after
     * state 5 do nothing.
     */
    @Override
    public void onCallRinging(int status) {
        if (sessionState >= 5) {
            return;
        }

        if (callItem != null && callItem.getState() <= 1) {
            sessionState = 5;
            binding.tvCallStatus.setVisibility(View.VISIBLE);
            binding.tvCallStatus.setText(getString(R.string.call_alerting));
            startRinging();
        }
    }

    @Override
    public void onMessageReceived(String serverCallId, String messageContent) {
        if (callItem != null && TextUtils.equals(callItem.getServerCallId(), serverCallId)) {
            switch (messageContent) {
                case "call_interrupt": {
                    // Peer is in a phone call → treat as interrupted
                    isInterrupted = true;
                    updateNetworkHint();
                    break;
                }
                case "call_resume": {
                    // Peer resumed from phone call → remove interrupted state
                    isInterrupted = false;
                    updateNetworkHint();
                    break;
                }
            }
        }
    }

    /**
     * Runs once the SDK has placed the outgoing call, and only below state 4. It takes the SDK's
     * active item and, if that item's state is 0 or lower, passes through 4 straight to 5, the
     * state at which startRinging picks the calling tone. For video, the local preview canvas is
     * started here, and showSelfVideo later reuses it.
     */
    @Override
    public void onCallStarted() {
        if (sessionState >= 4) {
            return;
        }

        callItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (callItem != null) {
            if (callItem.getState() <= 0) {
                sessionState = 4;
                binding.tvCallStatus.setVisibility(View.VISIBLE);
                binding.tvCallStatus.setText(getString(R.string.call_alerting));
                sessionState = 5;
                startRinging();
                if (isVideo)
                    selfVideoCanvas = callItem.startSelfVideo(0);
            }
        }
    }

    /**
     * Accepts an incoming call item that has a server id. With no current call it is simply taken.
     * A call from a different user is ended with reason 8 and ignored. A call from the same user
     * replaces the current one, whose video is removed. Pending finish and dial messages are
     * cleared so they cannot close the screen or dial over the new call. The state, caller device
     * and call type are then taken from the item, the incoming view shows, ringing starts and
     * permissions are checked.
     */
    @Override
    public void onIncomingCall(JCCallItem jcCallItem, String userHeadImage, boolean isCallingDevice) {
        AppLog.debug(LOG_TAG, "mtcCallControllerIncoming: ");
        if (jcCallItem == null) {
            return;
        }
        if (TextUtils.isEmpty(jcCallItem.getServerCallId())) {
            return;
        }

        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (callItem == null || TextUtils.isEmpty(callItem.getServerCallId())) {
            // No current call; take the incoming one
        } else if (!TextUtils.equals(callItem.getUserId(), jcCallItem.getUserId())) {
            jcCall.term(jcCallItem, 8, "");
            AppLog.debug("Myjustalk", "mtcCallControllerIncoming conflict");
            return;
        } else {
            // Same user, hang up local call and continue with incoming
            jcCall.term(callItem, 0, "");
            removeVideoViews();
        }

        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(MSG_DIAL)) {
            handler.removeMessages(MSG_DIAL);
        }

        callItem = jcCallItem;
        sessionState = STATE_INCOMING;
        callNumber = jcCallItem.getUserId();
        loadDevice(AppManager.getInstance().getCallController().stripWidPrefix(callNumber));
        userName = device.getBindNickname();
        isVideo = callItem.getVideo();
        this.isCallingDevice = isCallingDevice;
        showIncomingView();
        startRinging();
        checkCallPermissions();
    }

    @Override
    public void onVideoError2() {
    }

    /**
     * After SDK logout, a call that got past idle is torn down and message 1 finishes the screen
     * at once, with no hint and no server request.
     */
    @Override
    public void onLogoutComplete() {
        AppLog.debug("Myjustalk", "mtcCallControllerLogouted");
        if (sessionState >= STATE_INCOMING) {
            releaseCall();
        }
        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

    /**
     * For a call with a server id, refreshes the network hint and cancels a pending disconnect
     * timeout when the new status is above -2.
     */
    @Override
    public void onNetStatusChanged(String callId, int status) {
        if (callItem != null && !TextUtils.isEmpty(callItem.getServerCallId())) {
            updateNetworkHint();
            if (status > -2 && handler.hasMessages(7)) {
                handler.removeMessages(7);
                AppLog.debug("Myjustalk", "removeDisconnected +  netstachange");
            }
        }
    }

    /**
     * Moves to state 6 only once, and only for the SDK's active call with the same server id. It
     * cancels the 60-second setup timeout, stops the tone and sets up call audio. For an audio
     * call it also stops and removes any video that onCallStarted began. The talking state, 7,
     * follows in onCallPaused.
     */
    @Override
    public void onCallConnected(JCCallItem jcCallItem) {
        AppLog.debug(LOG_TAG, "mtcCallControllerConnecting callId = " + jcCallItem.getServerCallId() + " sessionState = " + sessionState);
        if (this.sessionState >= 6) {
            return;
        }
        JCCallItem item = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (item == null || !TextUtils.equals(item.getServerCallId(), jcCallItem.getServerCallId())) {
            return;
        }

        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        this.callItem = item;
        this.sessionState = 6;
        this.binding.tvCallStatus.setText(R.string.call_connecting);
        this.stopRinging();
        this.binding.tvCallStatus.setVisibility(View.VISIBLE);
        this.applyCallAudioMode();
        if (!this.isVideo) {
            this.stopVideo();
            this.removeVideoViews();
        }
        if (otherSurfaceView != null) {
            if (otherVideoCanvas != null) {
                otherVideoCanvas.rotate(0);
            }
        }
    }

    /**
     * A regular phone call ends this call. Before talking, it acts like the user's reject button
     * (incoming) or hang-up button (outgoing); once talking, it hangs up locally with state 12.
     */
    @Override
    public void onPhoneCallStarted() {
        if (sessionState < 7) {
            if (callDirection == 0) {
                binding.ivRejectCall.performClick();
            } else {
                binding.ivTermCall.performClick();
            }
        } else {
            sessionState = 12;
            terminateCall(0);
        }
    }

    @Override
    public void onPhoneCallEnded() {
    }

    @Override
    public void onVideoReceiveStatusChanged(String callId, int status) {
    }

    @Override
    public void onVideoStreamRequested(String callId) {
    }

    /**
     * Starts the outgoing flow from handleIntent: state 3, camera facing 0 for video and 3 for
     * audio, the outgoing view, and then the permission check that leads to requestCallOut. A
     * pending finish message is cancelled first.
     */
    @Override
    public void onVideoStateChanged(String callId, boolean isVideo) {
        sessionState = STATE_OUTGOING;
        cameraFacing = isVideo ? 0 : 3;
        this.isVideo = isVideo;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        showOutgoingView();
        checkCallPermissions();
    }

    @Override
    public void onVideoRender(@NonNull JCMediaDeviceVideoCanvas videoCanvas) {
    }

    @Override
    public void onOnlineMessageSendFailed(int status) {
    }

    @Override
    public void onOnlineInfo(String callId, String infoType, String infoContent) {
    }

    @Override
    public void onOnlineMessageSent(int status) {
    }

    @Override
    public void onAudioVideoSwitched(String callId, boolean audioVideoMode) {
    }

    /**
     * Applies the themed backgrounds, icons, text sizes and colours again. It runs from onCreate,
     * loadDevice and showTalkingView. Only the talking panel and its tip text depend on isVideo:
     * the panel gets a flat colour for video and the call background image for audio.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, binding.layoutCalling, "video_call_bg");
        if (isVideo) {
            ViewStyles.viewGroupBuilder(binding.layoutTalking)
                    .setRoundedColor(Color.parseColor("#23272e"), R.dimen.size_0);
            ViewStyles.textBuilder(binding.tvTalkingTip)
                    .setTextColorByName("text_color_label_5");
        } else {
            ViewStyles.loadBackgroundImage(this, binding.layoutTalking, "video_call_bg");
            ViewStyles.textBuilder(binding.tvTalkingTip)
                    .setTextColorByName("text_color_label_2");
        }
        ViewStyles.imageBuilder(binding.ivTermCall).loadImage("icon_term_call");
        ViewStyles.imageBuilder(binding.ivRejectCall).loadImage("icon_term_call");
        ViewStyles.imageBuilder(binding.ivAnswerCall).loadImage("icon_answer_call");

        ViewStyles.imageBuilder(binding.ivBack).loadImage("ic_back_white");
        ViewStyles.imageBuilder(binding.ivVideoTermCall).loadImage("icon_term_call");
        ViewStyles.imageBuilder(binding.ivSwitchCamera).loadImage("icon_video_call_switch_camera");

        ViewStyles.textBuilder(binding.tvCallType).setTextColorByName("text_color_label_5");
        ViewStyles.textBuilder(binding.tvCallingName).setTextColorByName("text_color_label_5");
        ViewStyles.textBuilder(binding.tvCallStatus).setTextColorByName("text_color_label_5");
        ViewStyles.textBuilder(binding.tvRejectLabel).setTextColorByName("text_color_label_2");
        ViewStyles.textBuilder(binding.tvHangUpLabel).setTextColorByName("text_color_label_2");
        ViewStyles.textBuilder(binding.tvAnswerLabel).setTextColorByName("text_color_label_2");
        ViewStyles.textBuilder(binding.tvTalkingName).setTextColorByName("text_color_label_5");
        ViewStyles.textBuilder(binding.tvSwitchCameraLabel).setTextColorByName("text_color_label_5");
        ViewStyles.textBuilder(binding.tvSpeakerState).setTextColorByName("text_color_label_5");

        ViewStyles.setSelectedBackground(this, binding.ivSpeaker, "icon_video_call_speaker_off", "icon_video_call_speaker_on");

        ViewStyles.textBuilder(binding.chronometer).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_5");

        ViewStyles.textBuilder(binding.tvTermHint).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_5");
        ViewStyles.setBackgroundWithStroke(binding.tvTermHint, "color_pop_view_3", "radius_pop_view_1");

        ViewStyles.textBuilder(binding.tvNetworkHint).setTextSizeByName("text_size_label_3").setTextColorByName("text_color_label_5");
        ViewStyles.setBackgroundWithStroke(binding.tvNetworkHint, "color_pop_view_3", "radius_pop_view_1");
    }

    /**
     * During a call (states 1 to 8), back asks for confirmation instead of leaving. Confirming
     * rejects a ringing incoming call (state 13, reason 9) and otherwise hangs up (state 12,
     * reason 0).
     */
    @Override
    public void onBackPressed() {
        if (isCallInProgress()) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.term_call)
                    .setMessageRes(R.string.confirm_term_call)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (sessionState != STATE_INCOMING) {
                                sessionState = 12;
                                terminateCall(0);
                            } else {
                                sessionState = 13;
                                terminateCall(9);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep screen on, show when locked, turn screen on, dismiss keyguard
        getWindow().addFlags(6815872);
        Intent intent = getIntent();
        // Audio and vibrator services and the headset receiver are set up before handleIntent,
        // which can start ringing and route audio.
        audioManager = (AudioManager) getApplication().getSystemService("audio");
        vibrator = (Vibrator) getApplication().getSystemService("vibrator");
        audioHelper = new HeadSetPlugReceiver();
        audioHelper.setListener(this);
        binding = ActivityJ20CallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initClickListeners();
        // The activity becomes the controller's callback before handleIntent starts a call, so SDK
        // events for that call reach it. The binding was inflated just above because handleIntent
        // already updates views.
        AppManager.getInstance().getCallController().setActiveCallback(this);
        AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(0);
        handleIntent(intent);
        onSkinChanged();
        // Posted only when none is pending: the 60-second limit for the call to connect, cancelled
        // by onCallConnected.
        if (!handler.hasMessages(2)) {
            Message msg = handler.obtainMessage(2);
            handler.sendMessageDelayed(msg, 60000L);
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.debug(LOG_TAG, "onDestroy");
        super.onDestroy();
        // Dismisses the permission notice, then drops every pending handler message before the
        // handler is set to null, and detaches the tone, the headset listener and the call
        // callback.
        Dialog dialog = permissionDialog;
        if (dialog != null && dialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        stopRinging();
        if (audioHelper != null) {
            audioHelper.setListener(null);
        }
        AppManager.getInstance().getCallController().setActiveCallback(null);
        // The background handling that onStop skipped during the call runs now, and the call
        // state is cleared.
        AppManager.getInstance().getJ20Controller().onAppStopped();
    }

    /**
     * A second launch while this screen holds a call with a different video id rejects the new
     * call at the server. The current call goes on, and the new intent is not otherwise used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug(LOG_TAG, "onNewIntent");
        String newVideoId = intent.getStringExtra("INTENT_KEY_VIDEO_ID");
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(newVideoId) && !CommonUtils.isEqualSafe(videoId, newVideoId)) {
            AppManager.getInstance().getJ20Controller().requestRejectCall(new BaseApiRequest(), newVideoId);
        }
    }

    @Override
    protected void onPause() {
        AppLog.debug(LOG_TAG, "onPause");
        super.onPause();
        // Leaving the screen while dialing (states 3 to 5) cancels the outgoing call, unless the
        // pause comes from the system permission request shown with the permission notice.
        if (isDialing() && (permissionDialog == null || !permissionDialog.isShowing())) {
            terminateCall(0);
        }
    }

    /**
     * Only the first result is checked, and only when the two arrays have the same length; 0 is
     * PackageManager.PERMISSION_GRANTED. A granted camera chains to the microphone request, and a
     * granted microphone starts SDK audio and continues the call. A denial shows the rationale
     * dialog if the system will ask again, or the settings dialog if not. Example: on a video
     * call, camera granted and microphone denied with never-ask-again opens the settings dialog,
     * and both of its buttons end the call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(REQUEST_CAMERA_PERMISSION);
                } else {
                    showGoSettingDialog(permissions[0]);
                }
            } else {
                Dialog dialog = permissionDialog;
                if (dialog != null && dialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                requestPermission(REQUEST_RECORD_AUDIO_PERMISSION);
            }
        } else if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(REQUEST_RECORD_AUDIO_PERMISSION);
                } else {
                    showGoSettingDialog(permissions[0]);
                }
            } else {
                Dialog dialog = permissionDialog;
                if (dialog != null && dialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                AppManager.getInstance().getCallController().getJCMediaDevice().startAudio();
                onPermissionsGranted();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStateReceiver();
    }

    /**
     * Leaving the screen before the call connects (states 1 to 5) ends the call, while a connected
     * call keeps running in the background. The state receiver is unregistered in both cases.
     */
    @Override
    protected void onStop() {
        AppLog.debug(LOG_TAG, "onStop");
        super.onStop();
        if (isCallInProgress() && !isConnected()) {
            terminateCall(0);
        }
        unregisterStateReceiver();
    }

    /**
     * Common end point for SDK terminations, local hang-ups and the offline broadcast, and it runs
     * only once because callTermed is set at the end of both branches. A branch that goes ahead
     * releases the call, stops the chronometer and picks a hint and a delay. It then either
     * finishes at once (delay 0) or shows the hint and posts message 1 to finish after the delay.
     * Finally the server is told the call ended and the media config is reset.
     */
    @Override
    public void onCallTerminated(String callId, int status, String errMsg) {
        AppLog.debug(LOG_TAG, "mtcCallControllerTermed sessionState = " + sessionState + " videoId = " + videoId + " statusCode = " + status + " termReason = " + errMsg);
        if (callTermed) {
            return;
        }

        int duration = 1000;
        String content = "";
        // Device-offline branch, entered from the state receiver with status -10002 and this
        // call's videoId. The SDK call is ended with reason 6 and the hint is chosen from errMsg.
        // Unless the network is down, a ringing incoming call closes at once with no hint.
        if (status == -10002 && TextUtils.equals(callId, videoId)) {
            if (callItem != null) {
                AppManager.getInstance().getCallController().getJCCall().term(callItem, 6, "");
            }

            releaseCall();
            binding.chronometer.stop();

            int state = sessionState;
            int networkType = AppManager.getInstance().getCallController().getNetworkType();
            if (networkType == -2) {
                content = getString(R.string.call_net_state_disconnected);
            } else {
                if (state == STATE_INCOMING) {
                    duration = 0;
                } else if (CommonUtils.isEqualSafe("completed", errMsg) || CommonUtils.isEqualSafe("caller_cancel", errMsg)) {
                    content = getString(R.string.call_term_status_normal_1000);
                } else if (CommonUtils.isEqualSafe("rejected", errMsg) || CommonUtils.isEqualSafe("timeout_no_answer", errMsg) || CommonUtils.isEqualSafe("timeout_no_ring", errMsg)) {
                    content = getString(R.string.error_device_no_answer_hint);
                } else if (CommonUtils.isEqualSafe("device_offline", errMsg)) {
                    content = getString(R.string.error_device_offline_plz_call_later_hint);
                } else if (CommonUtils.isEqualSafe("max_duration", errMsg)) {
                    content = getString(R.string.take_a_break);
                } else if (CommonUtils.isEqualSafe("error", errMsg)) {
                    content = getString(R.string.call_term_status_error_ended_abnormally);
                } else {
                    content = getString(R.string.call_terming);
                }
            }

            if (duration == 0) {
                finish();
            } else {
                showTermHint(content);
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, duration);
            }

            termTime = System.currentTimeMillis();
            callTermed = true;
        } else {
            // Ignores terminations that belong to another call. It goes on when callId matches the
            // held item, or when there is no item and callId is empty, as after a failed dial.
            // Example: with callItem null and callId "abc", it returns here.
            if (callItem == null || !TextUtils.equals(callId, callItem.getServerCallId())) {
                if (callItem != null || !TextUtils.isEmpty(callId)) {
                    return;
                }
            }

            releaseCall();
            binding.chronometer.stop();

            int state = sessionState;
            int networkType = AppManager.getInstance().getCallController().getNetworkType();
            // Network loss comes first: the disconnected text is shown for 3 seconds. Otherwise a
            // ringing incoming call closes at once with no hint.
            if (networkType == -2) {
                stopRinging();
                content = this.getString(R.string.call_net_state_disconnected);
                duration = 3000;
            } else if (state == STATE_INCOMING) {
                duration = 0;
            } else {
                // Other cases are chosen by status. Reasons 0 and 6 after a local hang-up (state
                // 12) show call_terming for 1 second, and otherwise the helper's text for 2
                // seconds. Reason 3 is the setup timeout's no-answer hint, 9 after a local reject
                // (state 13) keeps the 1-second call_terming, and 100 shows the abnormal-end text.
                // Example: tapping hang-up while talking gives state 12 and reason 0, so the
                // screen closes 1 second after showing call_terming.
                switch (status) {
                    case 0:
                    case 6:
                        if (state == 12) {
                            content = getString(R.string.call_terming);
                            duration = 1000;
                        } else {
                            content = CallStatusHelper.getTerminationReason(this, status);
                            duration = 2000;
                        }
                        break;
                    case 3:
                        content = getString(R.string.error_device_no_answer_hint);
                        duration = 2000;
                        break;
                    case 9:
                        if (state == 13) {
                            content = getString(R.string.call_terming);
                        } else {
                            content = CallStatusHelper.getTerminationReason(this, status);
                            duration = 2000;
                        }
                        break;
                    case 100:
                        content = getString(R.string.call_term_status_error_ended_abnormally);
                        duration = 2000;
                        break;
                    default:
                        content = CallStatusHelper.getTerminationReason(this, status);
                        duration = 2000;
                        break;
                }
            }

            if (duration == 0) {
                finish();
            } else {
                showTermHint(content);
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, duration);
            }

            termTime = System.currentTimeMillis();
            callTermed = true;
        }
        // The server is notified after the local end: outgoing calls send a hang-up and all others
        // a reject, and both are skipped when no videoId was issued.
        if (callTermed) {
            if (callDirection == 1) {
                requestHangupCall();
            } else {
                requestRejectCall();
            }
            AppManager.getInstance().getCallController().applyMediaConfig(0);
        }
    }

    /**
     * Moves a connecting call (state 6) to talking (state 7) for the held call's server id. Any
     * disconnect timeout is dropped, the connect times are recorded, the chronometer starts from
     * elapsedRealtime and the talking view appears. Events at state 7 or later, or for another
     * call, are ignored.
     */
    @Override
    public void onCallPaused(String callId) {
        AppLog.debug(LOG_TAG, "mtcCallControllerTalking callId = " + callId);
        if (sessionState >= 7) {
            return;
        }
        if (callItem == null || TextUtils.isEmpty(callItem.getServerCallId()) || !TextUtils.equals(callItem.getServerCallId(), callId)) {
            return;
        }

        if (handler.hasMessages(7)) {
            handler.removeMessages(7);
        }
        if (sessionState == 6) {
            sessionState = 7;
            connectTime = System.currentTimeMillis();
            talkingBase = SystemClock.elapsedRealtime();
            binding.chronometer.setBase(talkingBase);
            binding.chronometer.start();
            showTalkingView();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued delayed messages do not keep it
     * reachable. For each message it prefers the activity that the call controller reports as
     * visible, and falls back to the referenced one when that one is not finishing.
     */
    private static class CallHandler extends Handler {
        private final WeakReference<J20CallActivity> activityRef;

        public CallHandler(J20CallActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            J20CallActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_DIAL: {
                    // Get fresh reference from controller
                    J20CallActivity act = (J20CallActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    String number = (String) msg.obj;
                    // Only use weak reference if controller has none
                    if (act == null && activity != null && !activity.isFinishing()) {
                        act = activity;
                        // Re-set this activity as callback to stay in sync
                        AppManager.getInstance().getCallController().setActiveCallback(act);
                    }
                    // arg2 carries the video flag that scheduleDial set.
                    if (act != null && !act.isFinishing()) {
                        act.dial(number, msg.arg2 == 1);
                    }
                    break;
                }
                case 2:
                    // Call setup timeout
                    J20CallActivity joinedActivity = (J20CallActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (joinedActivity == null && activity != null && !activity.isFinishing()) {
                        joinedActivity = activity;
                    }
                    if (joinedActivity != null && !joinedActivity.isFinishing()) {
                        joinedActivity.handleCallTimeout();
                    }
                    break;
                // The delayed finish posted by onCallTerminated and onLogoutComplete.
                case 1:
                    J20CallActivity exitActivity = (J20CallActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (exitActivity == null && activity != null && !activity.isFinishing()) {
                        exitActivity = activity;
                    }
                    if (exitActivity != null && !exitActivity.isFinishing()) {
                        exitActivity.finish();
                    }
                    break;
                case 7:
                    // Disconnected timeout
                    J20CallActivity missedActivity = (J20CallActivity) AppManager.getInstance().getCallController().getCallbackIfVisible();
                    if (missedActivity == null && activity != null && !activity.isFinishing()) {
                        missedActivity = activity;
                    }
                    if (missedActivity != null) {
                        missedActivity.handleDisconnectTimeout();
                    }
                    break;
            }
        }

    }
}
