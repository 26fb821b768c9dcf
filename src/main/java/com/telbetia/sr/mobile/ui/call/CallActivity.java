/*
 * Runs one audio or video call screen for outgoing and incoming calls, turning call-engine
 * callbacks into call-state changes, layouts, tones, audio routing and camera capture. An outgoing
 * call starts in handleIntent and goes through onVideoStateChanged and the permission check to a
 * 200 ms handler message that runs placeOutgoingCall. The engine then reports onCallStarted,
 * onCallRinging, onCallConnected and onCallPaused, which move callState through 4, 5, 6 and 7. An
 * incoming call enters at state 1 through handleIntent or onIncomingCall and is answered, refused
 * or answered as audio from the buttons. Local hang-ups and engine terminations end in
 * onCallTerminated, which shows an ending text and closes the screen through handler message 1.
 * Call state is copied into CallFloatWindowService's static setters, so the call can be handed to
 * a float window or notification and later rebuilt from intent extras.
 */
package com.telbetia.sr.mobile.ui.call;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.utility.CallStatusHelper;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ToastUtils;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * As the controller's CallScreenCallback it gets engine events only between
 * setActiveCallback(this) in onCreate or onNewIntent and the reset in onDestroy. As the headset
 * StateListener it hears plug changes while the receiver is registered.
 */
public class CallActivity extends BaseActivity implements CallController.CallScreenCallback, HeadSetPlugReceiver.StateListener
{
    private static final int STATE_IDLE = 0;
    private static final int STATE_DIALING = 1;
    private static final int STATE_RINGING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int AUDIO_MODE_NORMAL = 0;
    private static final int AUDIO_MODE_IN_CALL = 1;
    /**
     * Request codes: 101 covers camera and microphone together, 102 external storage for
     * snapshots, and 1 the system camera activity.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 101;
    private static final int REQUEST_STORAGE_PERMISSION = 102;
    private static final int REQUEST_SYSTEM_CAMERA = 1;
    /**
     * Keys and orientation values of the JSON that sendDeviceControl sends to the peer device.
     */
    private static final String DEVICE_CONTROL_KEY = "device_control";
    private static final String ORIENTATION_KEY = "orientation";
    private static final String DEGREE_KEY = "degree";
    private static final String ORIENTATION_VERTICAL = "vertical";
    private static final String ORIENTATION_HORIZONTAL = "horizontal";
    private static final int FLOAT_STATE_CONNECTED = 2;
    /**
     * Degrees sent by the down and right pad buttons; the up and left buttons pass 2 and 6 inline.
     */
    private static final int DEGREE_DOWN = -2;
    private static final int clearDialFlags = 6;
    private static final int DEGREE_RIGHT = -6;
    /**
     * info_type value and content key of the audio/video switch request built in
     * onClickSwitchToAudio.
     */
    private static final String SWITCH_AUDIO_VIDEO_TYPE = "audio_video_switch";
    private static final String IS_VIDEO_KEY = "is_video";
    private static final int CAMERA_FRONT = 0;
    private static final int CAMERA_BACK = 1;
    private static final int STATE_CALLING_OUT = 4;
    private static final int STATE_ALERTING = 5;
    private static final int STATE_CONNECTING = 6;
    private static final int STATE_IN_CALL = 7;
    private static final int STATE_ENDING_BY_CALLER = 8;
    private static final int STATE_ENDING_BY_LOCAL = 9;
    private static final int STATE_REFUSED = 11;
    private static final int VIDEO_MODE_FRONT = 0;
    private static final int VIDEO_MODE_BACK = 1;
    private static final int VIDEO_MODE_NONE = 2;
    private static final int VIDEO_MODE_AUDIO = 3;
    private static final int NO_CAMERA = -1;
    /**
     * Drawable names picked by updateNetworkIcon with a grade of 0 to 3; the mobile set is used
     * when NetworkUtil reports a mobile network, the wifi set otherwise.
     */
    private static final String[] WIFI_NET_STATE_ICONS = {"net_state_wifi_1", "net_state_wifi_2", "net_state_wifi_3", "net_state_wifi_4"};
    private static final String[] MOBILE_NET_STATE_ICONS = {"net_state_mobile_1", "net_state_mobile_2", "net_state_mobile_3", "net_state_mobile_4"};
    private TextView callNameDuringCall;
    private TextView dialStatusDuringCall;
    private TextView switchAudioVideoText;
    private TextView switchToAudioText;
    private LinearLayout switchToAudioLayout;
    private LinearLayout answerWithAudioLayout;
    private ImageView headImageView2;
    private TextView endingStatusText;
    private MessageDialog cameraCallbackDialog;
    /**
     * True from startCallAudio until releaseAudio, so answering and connecting cannot set the
     * mode, take focus or register the headset receiver twice.
     */
    private boolean audioRouteActive;
    /**
     * 0 makes startCameraCapture want camera type 1 and any other value type 2.
     * onVideoStateChanged and switchCallType store 3 for an audio call, the float-window path
     * defaults to 3, and the switch button only moves between 0 and 1.
     */
    int cameraMode;
    String peerNumber;
    String peerName;
    private String peerHeadImage;
    boolean isVideoCall;
    /**
     * 1 for a call placed from this screen and 0 for an incoming one, both set in handleIntent. It
     * picks the tone, the hang-up path after a permission denial, and whether a call record is
     * uploaded.
     */
    private int callDirection;
    private String serverUserData;
    private AudioManager audioManager;
    private Vibrator vibrator;
    MediaPlayer mediaPlayer;
    private HeadSetPlugReceiver headsetReceiver;
    private SurfaceView localVideoView;
    private SurfaceView remoteVideoView;
    private LinearLayout dialLayout;
    private RelativeLayout duringCallLayout;
    private RelativeLayout dialControlLayout;
    private LinearLayout incomingControlLayout;
    private TextView callNameText;
    private ImageView callHeadImage;
    private TextView dialStatusText;
    RelativeLayout duringCallControlLayout;
    private TextView errorText;
    private LinearLayout userInfoLayout;
    private RelativeLayout dialStatusLayout;
    private ImageView netStateImage;
    private Chronometer callChronometer;
    private LinearLayout userInfoDuringCallLayout;
    private ImageView headImageDuringCall;
    /**
     * Engine item of the call on screen. Events for other calls are filtered by comparing its
     * server call id, and getSessionId gives an empty id while it is null.
     */
    JCCallItem callItem;
    private JCMediaDeviceVideoCanvas selfVideoCanvas;
    private JCMediaDeviceVideoCanvas otherVideoCanvas;
    /**
     * Values set in this class: 1 incoming ringing, 3 outgoing waiting to dial, 4 dialled, 5
     * alerting, 6 connecting, 7 talking, 10 ended by the disconnect timeout, 12 ended locally, 13
     * refused locally. isCallActive covers 1 to 9, isPreConnectState 3 to 5 and isConnectedState 6
     * to 9.
     */
    int callState = 0;
    /**
     * Set once capture has been started for this screen, so onConfigurationChanged and
     * onCallConnected do not start it a second time.
     */
    private boolean cameraAttached = false;
    /**
     * The local camera-off toggle. While true the own preview is hidden and video upload is
     * detached; it is passed to the float window and read back from its intent.
     */
    boolean cameraOff = false;
    private boolean isCallingDevice = false;
    /**
     * Set by the peer's call_interrupt message and cleared by call_resume; updateCallStatusText
     * turns it into an error line.
     */
    private boolean peerInPhoneCall = false;
    private boolean callConnected = false;
    /**
     * Whether the peer video view is hidden, so the peer-camera dialog appears only when the state
     * really changes.
     */
    private boolean peerCameraOff = false;
    /**
     * Set just before showFloatWindow finishes the screen, so onDestroy leaves the call running
     * for the float window.
     */
    private boolean floatWindowShown = false;
    /**
     * Wall-clock times in ms for the uploaded call record. The start is set when the state reaches
     * 7 or comes from the float-window intent; the end is set in onCallTerminated.
     */
    private long callStartTime = 0L;
    private long callEndTime = 0L;
    /**
     * SystemClock.elapsedRealtime base of the chronometer, shared with the float window so a
     * restored screen counts from the same moment.
     */
    private long chronometerBase = 0L;
    private boolean isLandscape = false;
    /**
     * Whether the loudspeaker is in use. It is set by the routing paths and the speaker button,
     * and it is handed to the float window.
     */
    boolean speakerOn = true;
    /**
     * Last peer-video event. The start value is the one handleIntent stores, and
     * onVideoReceiveStatusChanged compares against, for the peer camera being on.
     */
    int peerCameraState = 1852992876;
    /**
     * A blank Device until updatePeerInfo looks up the peer, so layout code reading its getters
     * has an object before any call is set up.
     */
    private Device peer = new Device();
    /**
     * Runs the delayed work described on CallHandler; messages 1, 6 and 7 are also checked and
     * removed by several callbacks.
     */
    Handler callHandler = new CallHandler(this);
    /**
     * Counts overlay-permission polls; RetryRunnable stops rescheduling once it reaches 10.
     */
    int retryCount = 0;
    Runnable retryRunnable = new RetryRunnable(this);

    /**
     * Sets the stream to its maximum with no UI flags, and only when getVoiceStreamType reports
     * type 3; the maximum is read for stream 3.
     */
    private void restoreVoiceVolume() {
        int streamType = getVoiceStreamType();
        if (streamType == 3) {
            AudioManager audioManager = this.audioManager;
            audioManager.setStreamVolume(streamType, audioManager.getStreamMaxVolume(3), 0);
        }
    }

    /**
     * Does nothing unless isCallActive, meaning callState 1 to 9.
     */
    private void refreshCallStatus() {
        // The engine starts the call audio; this runs once routing is set.
        if (isCallActive()) {
            AppManager.getInstance().getCallController().getJCMediaDevice().startAudio();
        }
    }

    /**
     * Run by handler message 7 after 30 s of lost network or weak audio. State 10 is set before
     * onCallTerminated, so reason 4 takes the generic branch: CallStatusHelper's text for 4, a
     * 2000 ms close unless the network is gone, and an error log for code 4.
     */
    final void hangUpCall() {
        AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 4, "");
        this.callState = 10;
        onCallTerminated(getSessionId(), 4, "");
    }

    /**
     * Empty when there is no item, which lets onCallTerminated match a failed dial that reports an
     * empty id.
     */
    private String getSessionId() {
        return this.callItem != null ? this.callItem.getServerCallId() : "";
    }

    /**
     * Coming from the back camera (mode 1) or from mode 2, the open camera is switched to the
     * front. Audio-only (3) and other modes are left unchanged.
     */
    private void switchToFrontCamera() {
        // Modes 0, 1 and 2 go on to the switch. Example: from mode 1, cameraMode becomes 0, and
        // startCameraCapture switches the device when the open camera is not type 1.
        int mode = this.cameraMode;
        if (mode != 0 && mode != 1 && mode != 2) {
            return;
        }
        this.cameraMode = 0;
        startCameraCapture();
    }

    /**
     * This mirrors switchToFrontCamera for the back camera.
     */
    private void switchToBackCamera() {
        // From mode 0, cameraMode becomes 1 and startCameraCapture switches when the open camera
        // is not type 2.
        int mode = this.cameraMode;
        if (mode != 0 && mode != 1 && mode != 2) {
            return;
        }
        this.cameraMode = 1;
        startCameraCapture();
    }

    /**
     * Starts SCO and turns the loudspeaker off. Unlike routeAudioToHeadset, it leaves the audio
     * mode as the caller set it.
     */
    private void routeAudioToBluetooth() {
        this.audioManager.startBluetoothSco();
        this.audioManager.setBluetoothScoOn(true);
        this.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Mode 3 with SCO and the loudspeaker off, so the wired headset carries the audio.
     */
    private void routeAudioToHeadset() {
        this.audioManager.setMode(3);
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Drops SCO and turns the loudspeaker on; the audio mode is not changed here.
     */
    private void routeAudioToSpeaker() {
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Collects readable names of missing camera and microphone permissions; both are asked for
     * even for audio calls. Any gap shows the dialog whose button requests both, and the outcome
     * continues in onRequestPermissionsResult. With both granted the outgoing call is queued at
     * once; for an incoming call sendDelayedCallMessage does nothing.
     */
    private void checkCallPermissions() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!checkPermissionGranted("android.permission.CAMERA")) {
            arrayList.add(getString(R.string.camera));
        }
        if (!checkPermissionGranted("android.permission.RECORD_AUDIO")) {
            arrayList.add(getString(R.string.audio_record));
        }
        if (!arrayList.isEmpty()) {
            showPermissionDialog(arrayList);
        } else {
            sendDelayedCallMessage();
        }
    }

    /**
     * Reposts the same runnable after 100 ms. With the first try at 250 ms from onActivityResult
     * and ten retries, polling stops at about 250 + 10 × 100 = 1250 ms.
     */
    final void scheduleRetry() {
        this.retryCount++;
        this.callHandler.postDelayed(this.retryRunnable, 100L);
    }

    /**
     * Clears audioRouteActive first, so a later startCallAudio can route again, then returns early
     * when there is no AudioManager.
     */
    private void releaseAudio() {
        this.audioRouteActive = false;
        if (this.audioManager == null) {
            return;
        }
        this.headsetReceiver.unregister(getApplicationContext());
        // Microphone and speaker of the call item are muted before the device goes back to
        // MODE_NORMAL.
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (this.callItem != null && !this.callItem.getMicrophoneMute()) {
            jcCall.muteMicrophone(this.callItem, true);
        }
        if (this.callItem != null && !this.callItem.getSpeakerMute()) {
            jcCall.muteSpeaker(this.callItem, true);
        }
        // Leaves the loudspeaker on and gives up the focus taken in startCallAudio; the null
        // listener matches the one passed there.
        this.audioManager.setSpeakerphoneOn(true);
        this.audioManager.abandonAudioFocus(null);
        // setMode is skipped when the mode is already 0.
        if (this.audioManager.getMode() != 0) {
            this.audioManager.setMode(0);
        }
    }

    /**
     * Builds the two video views at most once: it returns while localVideoView exists or no call
     * item is set, and releaseVideoViews clears the views so they can be built again.
     */
    private void setupVideoViews() {
        if (this.localVideoView != null || this.callItem == null) {
            return;
        }
        // The peer's video fills localVideoView; the own capture is drawn in the small
        // remoteVideoView.
        this.otherVideoCanvas = this.callItem.startOtherVideo(0);
        this.localVideoView = this.otherVideoCanvas.getVideoView();
        // -2 is WRAP_CONTENT for both sides. Index 0 keeps the peer view beneath every other child
        // of duringCallLayout.
        this.localVideoView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        this.duringCallLayout.addView(this.localVideoView, 0);
        boolean callingDevice = this.isCallingDevice;
        this.selfVideoCanvas = this.callItem.startSelfVideo(0);
        this.remoteVideoView = this.selfVideoCanvas.getVideoView();
        // The own preview is a second SurfaceView, so it is put in the media overlay layer to be
        // drawn above the peer surface.
        this.remoteVideoView.setZOrderMediaOverlay(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_158), (int) getResources().getDimension(R.dimen.size_90));
        // Rules 9 and 12 pin the preview to the parent's left and bottom, inset by size_20 on both
        // sides. Index 1 places it just above the peer view.
        layoutParams.addRule(9);
        layoutParams.addRule(12);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.size_20);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.size_20);
        this.duringCallLayout.addView(this.remoteVideoView, 1, layoutParams);
    }

    /**
     * Writes a JPEG of the peer video into the cache directory, named snapshot_ plus a timestamp
     * to the second, then uploads it with saveScreenshot. With no peer canvas, or when the
     * snapshot fails, only the failure toast appears. onClickIbSnap and onRequestPermissionsResult
     * check the storage permission before calling this.
     */
    private void takeSnapshot() {
        String fileName = "snapshot_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".jpeg";
        String path = getCacheDir() + "/" + fileName;
        boolean result = this.otherVideoCanvas != null && this.otherVideoCanvas.snapshot(0, 0, path);
        if (result) {
            boolean callingDevice = this.isCallingDevice;
            ToastUtils.showToast(this, getString(R.string.snapchat_success));
            saveScreenshot(path);
        } else {
            ToastUtils.showToast(this, getString(R.string.snapchat_fail));
        }
    }

    /**
     * Returns AudioManager.STREAM_VOICE_CALL in every case.
     */
    private int getVoiceStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Profile 1 is BluetoothProfile.HEADSET. The result is true only for state 2, STATE_CONNECTED,
     * so connecting and disconnecting count as no headset; a device without an adapter has no
     * headset.
     */
    private boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        if (defaultAdapter.getProfileConnectionState(1) == 0) {
            return false;
        }
        return 2 == defaultAdapter.getProfileConnectionState(1);
    }

    /**
     * Ends the call after a permission denial: an outgoing call is cancelled and an incoming one
     * refused. Any other direction value does nothing.
     */
    final void hangUpByDirection() {
        if (callDirection == 1) {
            onClickFabDialCancel(null);
        } else if (callDirection == 0) {
            onClickFabRefuseCall(null);
        }
    }

    /**
     * Only outgoing calls are dialled here. The message carries the number in obj and the video
     * flag in arg2 (1 video, 0 audio). CallHandler runs placeOutgoingCall 200 ms later, and its
     * state check drops the request if the call was cancelled in between.
     */
    private void sendDelayedCallMessage() {
        if (callDirection == 1) {
            AppLog.debug("Myjustalk", "PERMISSION_ALL_GRANT obtain callmessage");
            callHandler.sendMessageDelayed(callHandler.obtainMessage(0, 0, isVideoCall ? 1 : 0, peerNumber), 200L);
        }
    }

    /**
     * Started from the camera-exception dialog; REQUEST_SYSTEM_CAMERA makes onActivityResult
     * restart capture when the camera app returns.
     */
    final void openSystemCamera() {
        startActivityForResult(new Intent("android.media.action.STILL_IMAGE_CAMERA"), REQUEST_SYSTEM_CAMERA);
    }

    /**
     * Stops both engine video streams, then removes and forgets each view with its canvas. Every
     * part checks for null, so a second call does nothing, and setupVideoViews can rebuild
     * afterwards.
     */
    private void releaseVideoViews() {
        if (this.callItem != null) {
            this.callItem.stopSelfVideo();
            this.callItem.stopOtherVideo();
        }
        if (this.remoteVideoView != null) {
            this.duringCallLayout.removeView(this.remoteVideoView);
            this.remoteVideoView = null;
            this.selfVideoCanvas = null;
        }
        if (this.localVideoView != null) {
            this.duringCallLayout.removeView(this.localVideoView);
            this.localVideoView = null;
            this.otherVideoCanvas = null;
        }
    }

    /**
     * Asks for camera and microphone together under REQUEST_CAMERA_PERMISSION;
     * onRequestPermissionsResult handles the answer.
     */
    final void requestCallPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Uploads a record only for outgoing calls whose start and end are both set with the start
     * first. Example: start 10,000 ms and end 75,500 ms give (75,500 − 10,000) / 1000 = 65 s, the
     * integer division dropping the half second; both times are sent as local yyyy-MM-dd HH:mm:ss
     * text. A call that never reached state 7 has no start time and is skipped, unless one came
     * from the float-window intent.
     */
    private void uploadCallRecordIfNeeded() {
        AppLog.debug("Myjustalk", "requestUploadCallRecord");
        if (this.callDirection == 0) {
            AppLog.debug("Myjustalk", "uploadRecord incoming return");
            return;
        }
        long startTime = this.callStartTime;
        if (startTime > 0L) {
            long endTime = this.callEndTime;
            if (endTime > 0L && startTime < endTime) {
                long durationSeconds = (endTime - startTime) / 1000L;
                RequestTask requestTask = new RequestTask();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String startTimeText = simpleDateFormat.format(new Date(this.callStartTime));
                String endTimeText = simpleDateFormat.format(new Date(this.callEndTime));
                requestTask.bindToActivity(this, new UploadRecordCallback(this, requestTask));
                AppManager.getInstance().getCallController().uploadCallRecord(requestTask, 1, this.peer.getDeviceId(), startTimeText, endTimeText, durationSeconds);
                return;
            }
        }
        AppLog.debug("Myjustalk", "uploadRecord time error return");
    }

    /**
     * Same order as startCallAudio: wired headset, then Bluetooth headset, then loudspeaker. It is
     * used for video calls when a headset changes.
     */
    private void updateAudioRoute() {
        AudioManager audioManager = this.audioManager;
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
     * Prepares the device for talking once per call; audioRouteActive stops a second run from
     * answering and connecting. Order matters: mode 3 and focus come first, then the route, then
     * the engine audio start, volume and headset receiver, so headset events only arrive once a
     * route exists.
     */
    private void startCallAudio() {
        if (!this.audioRouteActive) {
            this.audioRouteActive = true;
            AppLog.debug("audio", "MtcMdm.Mtc_MdmGetAndroidAudioMode :" + 3);
            if (3 != this.audioManager.getMode()) {
                this.audioManager.setMode(3);
            }
            AppLog.debug("audioManager", "setCallMode1:" + this.audioManager.getMode());
            this.audioManager.requestAudioFocus(null, 0, 1);
            if (this.audioManager.isWiredHeadsetOn()) {
                routeAudioToHeadset();
            } else if (isBluetoothHeadsetConnected()) {
                routeAudioToBluetooth();
            } else if (this.isVideoCall) {
                this.audioManager.setSpeakerphoneOn(true);
                this.speakerOn = true;
            } else {
                this.audioManager.setSpeakerphoneOn(false);
                this.speakerOn = false;
            }
            refreshCallStatus();
            restoreVoiceVolume();
            this.headsetReceiver.register(getApplicationContext());
            AppLog.debug("audioManager", "setCallMode2:" + this.audioManager.getMode());
        }
    }

    /**
     * Picks one error line by priority: none before state 7, then a lost network (type -2), the
     * peer in a phone call, this device in a phone call, and otherwise none. A lost network or an
     * audio receive status of -3 or below arms message 7, which hangs up after 30 s unless
     * onNetStatusChanged, onCallPaused or releaseCall removes it. The hasMessages check keeps the
     * timeout counting from the first bad report.
     */
    private void updateCallStatusText() {
        if (this.callState < 7) {
            updateErrorText(null);
        } else if (AppManager.getInstance().getCallController().getNetworkType() == -2) {
            updateErrorText(getString(R.string.call_net_state_disconnected));
            if (!this.callHandler.hasMessages(7)) {
                this.callHandler.sendEmptyMessageDelayed(7, 30000L);
                AppLog.debug("Myjustalk", "sendDisconnectedgetNet == -2");
            }
        } else if (this.peerInPhoneCall) {
            updateErrorText(getString(R.string.opposite_in_phone_call));
        } else if (CallController.isInPhoneCall()) {
            updateErrorText(getString(R.string.audio_device_in_use));
        } else {
            // Needs a non-null callItem; both callers, onNetStatusChanged and onMessageReceived,
            // check it before calling.
            int audioNetState = this.callItem.getAudioNetReceiveStatus();
            AppLog.debug("Myjustalk", "audioNetSta :" + audioNetState);
            if (audioNetState <= -3 && !this.callHandler.hasMessages(7)) {
                this.callHandler.sendEmptyMessageDelayed(7, 30000L);
                AppLog.debug("Myjustalk", "sendDisconnectedaudioNetSta <= -3");
            }
            updateErrorText(null);
        }
    }

    /**
     * Shown on onVideoError2. Open camera starts the system camera, and capture restarts when it
     * returns; Cancel only closes. The dialog cannot be cancelled, so one of the two buttons must
     * be pressed.
     */
    private void showCameraExceptionDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.system_camera_exception).setMessageRes(R.string.open_system_camera_to_resume).setPositiveButton(R.string.open_camera, new CameraDialogOpenListener(this)).setNegativeButton(R.string.cancel, new CameraDialogCancelListener(this)).setCancelable(false).show();
    }

    /**
     * Outgoing layout for states 3 to 5. When peerName equals the default name for the peer's
     * product code, the device id is appended: a default name Camera with id 123 shows Camera123.
     * An empty name shows the id alone. Both head images load the peer avatar circle-cropped.
     */
    private void showDialLayout() {
        this.dialLayout.setVisibility(0);
        this.duringCallLayout.setVisibility(8);
        this.dialControlLayout.setVisibility(0);
        this.incomingControlLayout.setVisibility(8);
        if (!TextUtils.isEmpty(this.peerName)) {
            if (TextUtils.equals(this.peerName, AppManager.getInstance().getDeviceController().getDefaultDeviceName(this.peer.getProductCode()))) {
                this.callNameText.setText(this.peerName + this.peer.getDeviceId());
                this.callNameDuringCall.setText(this.peerName + this.peer.getDeviceId());
            } else {
                this.callNameText.setText(this.peerName);
                this.callNameDuringCall.setText(this.peerName);
            }
        } else {
            this.callNameText.setText(this.peer.getDeviceId());
            this.callNameDuringCall.setText(this.peer.getDeviceId());
        }
        Glide.with(this).load(this.peer.getAvatarUrl()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(this.callHeadImage);
        Glide.with(this).load(this.peer.getAvatarUrl()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(this.headImageDuringCall);
        // Visibility 4 keeps the button's space. The switch-to-audio button shows only for a video
        // call to a peer with the audio-call feature.
        if (!this.isVideoCall || !AppManager.getInstance().getDeviceController().isFeatureEnabled("audio_call_cyvabex", this.peer.getDeviceId())) {
            findViewById(R.id.ll_switch_to_audio_dialing).setVisibility(4);
        } else {
            findViewById(R.id.ll_switch_to_audio_dialing).setVisibility(0);
        }
    }

    /**
     * Requests landscape (orientation 0); on API 25 and above, onConfigurationChanged's landscape
     * branch is where capture first starts. Video shows the camera, mute and snapshot buttons and
     * hides speaker; audio shows mute and speaker with the peer card. The direction pad needs the
     * direction_control feature, and its up and down arrows need direction_control_vertical, each
     * with a matching background.
     */
    private void showDuringCallLayout() {
        this.dialLayout.setVisibility(8);
        this.duringCallLayout.setVisibility(0);
        setRequestedOrientation(0);
        if (this.isVideoCall) {
            findViewById(R.id.ib_stop_camera).setVisibility(0);
            findViewById(R.id.ib_switch_camera).setVisibility(0);
            findViewById(R.id.ib_mute).setVisibility(0);
            findViewById(R.id.ib_snap).setVisibility(0);
            findViewById(R.id.ib_speaker).setVisibility(8);
            this.userInfoDuringCallLayout.setVisibility(8);
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control", this.peer.getDeviceId())) {
                findViewById(R.id.cl_device_control).setVisibility(0);
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("direction_control_vertical", this.peer.getDeviceId())) {
                    findViewById(R.id.iv_device_control_up).setVisibility(0);
                    findViewById(R.id.iv_device_control_down).setVisibility(0);
                    ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_device_control), "bg_device_control_four_direction");
                } else {
                    findViewById(R.id.iv_device_control_up).setVisibility(8);
                    findViewById(R.id.iv_device_control_down).setVisibility(8);
                    ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_device_control), "bg_device_control_two_direction");
                }
            } else {
                findViewById(R.id.cl_device_control).setVisibility(8);
            }
            if (AppManager.getInstance().getDeviceController().isFeatureEnabled("audio_call_cyvabex", this.peer.getDeviceId())) {
                this.switchToAudioLayout.setVisibility(0);
            } else {
                this.switchToAudioLayout.setVisibility(8);
            }
            this.dialStatusDuringCall.setText("");
        } else {
            findViewById(R.id.ib_stop_camera).setVisibility(8);
            findViewById(R.id.ib_switch_camera).setVisibility(8);
            findViewById(R.id.ib_mute).setVisibility(0);
            findViewById(R.id.ib_snap).setVisibility(8);
            findViewById(R.id.ib_speaker).setVisibility(0);
            this.userInfoDuringCallLayout.setVisibility(0);
            findViewById(R.id.cl_device_control).setVisibility(8);
            this.switchToAudioLayout.setVisibility(8);
            this.dialStatusDuringCall.setText(R.string.hint_during_audio_call);
        }
        // Only a device peer gets the default-name rule from showDialLayout; otherwise peerName is
        // shown as it is.
        if (this.isCallingDevice) {
            if (!TextUtils.isEmpty(this.peerName)) {
                if (TextUtils.equals(this.peerName, AppManager.getInstance().getDeviceController().getDefaultDeviceName(this.peer.getProductCode()))) {
                    this.callNameText.setText(this.peerName + this.peer.getDeviceId());
                    this.callNameDuringCall.setText(this.peerName + this.peer.getDeviceId());
                } else {
                    this.callNameText.setText(this.peerName);
                    this.callNameDuringCall.setText(this.peerName);
                }
            } else {
                this.callNameText.setText(this.peer.getDeviceId());
                this.callNameDuringCall.setText(this.peer.getDeviceId());
            }
        } else {
            this.callNameText.setText(this.peerName);
            this.callNameDuringCall.setText(this.peerName);
        }
        // Grade 3 is the best icon until onNetStatusChanged reports a measured grade.
        updateNetworkIcon(3);
        Glide.with(this).load(this.peer.getAvatarUrl()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(this.headImageDuringCall);
    }

    /**
     * Copies everything the window needs into CallFloatWindowService before show, including the
     * mute button's selected state. Portrait is requested first. floatWindowShown must be true
     * before finish so onDestroy does not end the call, and finish also restores the current
     * device's skin.
     */
    final void showFloatWindow() {
        AppLog.debug("FloatWindow", "showFloatWindow");
        setRequestedOrientation(1);
        CallFloatWindowService.setState(this.callState, this.isVideoCall);
        CallFloatWindowService.setPeerCameraState(this.peerCameraState);
        CallFloatWindowService.setCallInfo(this.peerNumber, this.peerName, this.cameraMode);
        CallFloatWindowService.setCameraOff(this.cameraOff);
        CallFloatWindowService.setMuted(findViewById(R.id.ib_mute).isSelected());
        CallFloatWindowService.setSpeakerOn(this.speakerOn);
        CallFloatWindowService.show(this);
        this.floatWindowShown = true;
        finish();
    }

    /**
     * Plays the calling tone for an outgoing call in state 5 or the ring tone for an incoming call
     * in state 1, and vibrates only when callDirection is 0. A player is built only when none
     * exists, so repeated ringing events reuse it. In any other state the descriptor stays null;
     * the exception this raises is caught and the player discarded, so nothing plays.
     */
    private void startRingtone() {
        HeadSetPlugReceiver headsetMonitor = this.headsetReceiver;
        if (headsetMonitor != null) {
            headsetMonitor.register(getApplicationContext());
        }
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = null;
            // Outgoing video ringback goes to the loudspeaker in mode 0, audio ringback to the
            // earpiece in mode 3, both on stream 0, the voice-call stream.
            if (this.callState == 5 && this.callDirection == 1) {
                if (this.isVideoCall) {
                    this.audioManager.setSpeakerphoneOn(true);
                    this.audioManager.setMode(0);
                } else {
                    this.audioManager.setSpeakerphoneOn(false);
                    this.audioManager.setMode(3);
                }
                this.mediaPlayer.setAudioStreamType(0);
                assetFileDescriptor = getResources().openRawResourceFd(R.raw.calling);
            } else if (this.callState == 1 && this.callDirection == 0) {
                // Stream 2 is the ring stream, so the incoming tone follows the ringer volume.
                this.mediaPlayer.setAudioStreamType(2);
                assetFileDescriptor = getResources().openRawResourceFd(R.raw.ring);
            }
            this.mediaPlayer.setOnCompletionListener(new RingtoneCompletionListener(this));
            try {
                this.mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
                // Half volume on both channels, set before prepare.
                this.mediaPlayer.setVolume(0.5f, 0.5f);
                this.mediaPlayer.prepare();
            } catch (IOException e) {
                this.mediaPlayer = null;
            } catch (Exception e) {
                this.mediaPlayer = null;
            }
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // The prepared listener starts the player through the activity's field, so a player
            // that stopRingtone has already cleared is not started.
            mediaPlayer.setOnPreparedListener(new RingtonePreparedListener(this));
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null && this.callDirection == 0) {
            // Waits 1000 ms, vibrates 2000 ms, and repeats from index 0 until stopRingtone cancels
            // it.
            vibrator.vibrate(new long[]{1000L, 2000L}, 0);
        }
    }

    /**
     * Must run after setContentView and before handleIntent, which writes into these views.
     */
    private void initView() {
        this.dialLayout = (LinearLayout) findViewById(R.id.ll_dial);
        this.duringCallLayout = (RelativeLayout) findViewById(R.id.rl_during_call);
        this.dialControlLayout = (RelativeLayout) findViewById(R.id.rl_dial_control);
        this.incomingControlLayout = (LinearLayout) findViewById(R.id.ll_in_coming_control);
        this.callNameText = (TextView) findViewById(R.id.tv_call_name);
        this.callHeadImage = (ImageView) findViewById(R.id.riv_call_head_image);
        this.dialStatusText = (TextView) findViewById(R.id.tv_dial_status);
        this.duringCallControlLayout = (RelativeLayout) findViewById(R.id.rl_during_call_control);
        this.errorText = (TextView) findViewById(R.id.tv_error_text);
        this.userInfoLayout = (LinearLayout) findViewById(R.id.rl_user_info);
        this.dialStatusLayout = (RelativeLayout) findViewById(R.id.rl_dial_status);
        this.netStateImage = (ImageView) findViewById(R.id.iv_net_state);
        this.callChronometer = (Chronometer) findViewById(R.id.chronometer);
        // A tap anywhere on the during-call area shows or hides its controls.
        this.duringCallLayout.setOnClickListener(new DuringCallTapListener(this));
        this.userInfoDuringCallLayout = (LinearLayout) findViewById(R.id.ll_user_info_during_call);
        this.headImageDuringCall = (ImageView) findViewById(R.id.riv_call_head_image_during_call);
        this.callNameDuringCall = (TextView) findViewById(R.id.tv_call_name_during_call);
        this.dialStatusDuringCall = (TextView) findViewById(R.id.tv_dial_status_during_call);
        this.switchAudioVideoText = (TextView) findViewById(R.id.tv_switch_audio_video);
        this.switchToAudioLayout = (LinearLayout) findViewById(R.id.ll_switch_to_audio_during_call);
        this.switchToAudioText = (TextView) findViewById(R.id.tv_switch_to_audio_during_call);
        this.answerWithAudioLayout = (LinearLayout) findViewById(R.id.ll_answer_with_audio);
        this.endingStatusText = (TextView) findViewById(R.id.tv_ending_status);
    }

    /**
     * Stops both alerts and clears their fields; each part checks for null, so a second call does
     * nothing.
     */
    private void stopRingtone() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null && vibrator.hasVibrator()) {
            this.vibrator.cancel();
            this.vibrator = null;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Starts the engine camera, makes it match cameraMode, fixes capture at 1280×720 and 30 fps,
     * then builds the views. Example: cameraMode 1 with an open camera of type 1 does not match
     * the wanted type 2, so switchCamera runs once.
     */
    private void startCameraCapture() {
        JCMediaDevice mediaDevice = AppManager.getInstance().getCallController().getJCMediaDevice();
        mediaDevice.startCamera();
        // Camera type 1 is the front camera and 2 the back one.
        int cameraType = mediaDevice.getCamera().cameraType;
        if (this.cameraMode == 0 ? cameraType != 1 : cameraType != 2) {
            mediaDevice.switchCamera();
        }
        mediaDevice.setCameraProperty(1280, 720, 30);
        // The local capture is drawn in remoteVideoView, which is the small overlay view. The peer
        // stream goes into localVideoView, which is full size.
        setupVideoViews();
    }

    /**
     * Every close goes through here, including handler message 1 and showFloatWindow. It restores
     * the skin of the device selected in DeviceController, replacing the peer skin set by
     * updatePeerInfo.
     */
    @Override
    public void finish() {
        String deviceType = DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        AppManager.getInstance().getDataManager().setSkin(AppManager.getInstance().getDeviceController().getSkinName(deviceType));
        super.finish();
    }

    /**
     * The engine's video failure report; the user is offered the system camera, and capture
     * restarts after it.
     */
    @Override
    public void onVideoError2() {
        AppLog.debug("Myjustalk", "VideoErrorOccurred");
        showCameraExceptionDialog();
    }

    /**
     * Two results are handled. 10013 returns from the overlay settings that
     * FloatWindowPermissionListener opened: if granted the float window opens, otherwise
     * RetryRunnable polls starting at 250 ms. REQUEST_SYSTEM_CAMERA restarts capture for a live
     * call in mode 0 or 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_CAMERA) {
            if (requestCode == 10013) {
                if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getApplicationContext())) {
                    showFloatWindow();
                    AppLog.debug("FloatWindow", "onActivityResultSettings.canDrawOverlays");
                } else if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getApplicationContext())) {
                    this.callHandler.postDelayed(this.retryRunnable, 250L);
                    AppLog.debug("FloatWindow", "onActivityResult!Settings.canDrawOverlays");
                }
            }
        } else if (isCallActive()) {
            int mode = this.cameraMode;
            if (mode == 0 || mode == 1) {
                startCameraCapture();
            }
        }
    }

    /**
     * Back never closes the screen directly. The dialog ends the call through BackConfirmListener
     * or only closes.
     */
    @Override
    public void onBackPressed() {
        new ConfirmDialog.ConfirmDialogBuilder(this).setTitleRes(R.string.term_call).setMessageRes(R.string.confirm_term_call).setPositiveButton(R.string.confirm, new BackConfirmListener(this)).setNegativeButton(R.string.cancel, new BackCancelListener(this)).setCancelable(false).show();
    }

    /**
     * Pad buttons send fixed degrees: down −2 and up 2 with vertical, left 6 and right −6 with
     * horizontal.
     */
    public void onClickFabActionDown(View view) {
        sendDeviceControl(ORIENTATION_VERTICAL, DEGREE_DOWN);
    }

    public void onClickFabActionLeft(View view) {
        sendDeviceControl(ORIENTATION_HORIZONTAL, 6);
    }

    public void onClickFabActionRight(View view) {
        sendDeviceControl(ORIENTATION_HORIZONTAL, DEGREE_RIGHT);
    }

    public void onClickFabActionUp(View view) {
        sendDeviceControl(ORIENTATION_VERTICAL, 2);
    }

    /**
     * Answering is refused while a phone call is active. Audio starts before the engine answer.
     * Below API 25 the during-call layout and capture start here; on newer versions capture waits
     * for the landscape change. The float window state moves to 2.
     */
    public void onClickFabAnswerCall(View view) {
        AppManager.getInstance().getCallController();
        if (CallController.isInPhoneCall()) {
            ToastUtils.showToast(this, getString(R.string.toast_in_phone_call));
            return;
        }
        stopRingtone();
        startCallAudio();
        if (this.isVideoCall && !this.cameraAttached && Build.VERSION.SDK_INT < 25) {
            showDuringCallLayout();
            this.cameraAttached = true;
            startCameraCapture();
        }
        CallFloatWindowService.setState(2, this.isVideoCall);
        if (CallFloatWindowService.notificationVisible) {
            CallFloatWindowService.showNotification();
        }
        // If answering fails, the call is terminated with reason 0, and onCallTerminated runs
        // through the engine callback.
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        if (!jcCall.answer(this.callItem, this.isVideoCall)) {
            jcCall.term(this.callItem, 0, "");
        }
    }

    /**
     * State 12 marks a local end, so onCallTerminated shows the short ending text for 1000 ms. It
     * is called directly instead of waiting for the engine callback.
     */
    public void onClickFabDialCancel(View view) {
        this.callState = 12;
        AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 0, "");
        onCallTerminated(getSessionId(), 0, "");
    }

    /**
     * State 13 with reason 9 makes onCallTerminated show the short ending text for 1000 ms; in any
     * other state, reason 9 gets CallStatusHelper's text.
     */
    public void onClickFabRefuseCall(View view) {
        this.callState = 13;
        AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 9, "");
        onCallTerminated(getSessionId(), 9, "");
    }

    /**
     * The button's selected state holds the mute setting, and showFloatWindow reads it back. With
     * no call item, only the button and the float window change.
     */
    public void onClickIbMute(View view) {
        boolean muted = !view.isSelected();
        view.setSelected(muted);
        if (this.callItem != null) {
            AppManager.getInstance().getCallController().getJCCall().muteMicrophone(this.callItem, view.isSelected());
        }
        CallFloatWindowService.setMuted(muted);
    }

    /**
     * Snapshots need the external storage permission. When it is missing,
     * onRequestPermissionsResult takes the snapshot once it is granted.
     */
    public void onClickIbSnap(View view) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            takeSnapshot();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * While a wired headset is plugged the toggle is refused with a hint. Otherwise speakerOn
     * flips and the speakerphone, the button, a toast and the float window follow it.
     */
    public void onClickIbSpeaker(View view) {
        boolean headsetPlugged = this.headsetReceiver.headsetConnected;
        if (headsetPlugged) {
            ToastUtils.showToast(this, getString(R.string.hint_headset_is_pluged));
            return;
        }
        this.speakerOn = !this.speakerOn;
        if (!headsetPlugged) {
            this.audioManager.setSpeakerphoneOn(this.speakerOn);
        }
        view.setSelected(this.speakerOn);
        if (this.speakerOn) {
            ToastUtils.showToast(this, getString(R.string.hint_speaker_on));
        } else {
            ToastUtils.showToast(this, getString(R.string.hint_speaker_off));
        }
        CallFloatWindowService.setSpeakerOn(this.speakerOn);
    }

    /**
     * The own preview is remoteVideoView. Hiding it and detaching upload stop the peer receiving
     * video while the call goes on. The views from setupVideoViews must exist.
     */
    public void onClickIbStopCamera(View view) {
        if (this.callItem != null) {
            if (!this.cameraOff) {
                this.remoteVideoView.setVisibility(4);
                detachCamera();
                view.setSelected(true);
                this.cameraOff = true;
                ToastUtils.showToast(this, getString(R.string.camera_off_hint));
            } else {
                this.remoteVideoView.setVisibility(0);
                attachCamera();
                view.setSelected(false);
                this.cameraOff = false;
                ToastUtils.showToast(this, getString(R.string.camera_on_hint));
            }
        }
        CallFloatWindowService.setCameraOff(this.cameraOff);
    }

    /**
     * Moves only between front (0) and back (1); audio mode 3 is left alone.
     */
    public void onClickIbSwitchCamera(View view) {
        if (this.cameraMode == 0) {
            switchToBackCamera();
        } else if (this.cameraMode == 1) {
            switchToFrontCamera();
        }
    }

    /**
     * Same ending as onClickFabDialCancel: state 12 and reason 0.
     */
    public void onClickIbTermCall(View view) {
        this.callState = 12;
        AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 0, "");
        onCallTerminated(getSessionId(), 0, "");
    }

    /**
     * Only logs; the centre of the pad sends no control.
     */
    public void onClickIvDeviceControlCentre(View view) {
        AppLog.debug("call_device_control", "centre");
    }

    /**
     * For a ringing incoming call, isVideoCall is set false before answering, so the engine
     * answers audio-only and no camera starts. Otherwise the switch is sent to the peer as an
     * online message, and the local type flips only when the send succeeds; it flips from audio to
     * video as well.
     */
    public void onClickSwitchToAudio(View view) {
        if (!isCallActive()) {
            return;
        }
        if (isIncomingCall()) {
            this.isVideoCall = false;
            onClickFabAnswerCall(null);
            showSwitchAudioHint(true);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The receiver reads is_video as a number, 1 meaning video.
        jsonObject.addProperty(IS_VIDEO_KEY, !this.isVideoCall ? 1 : 0);
        JsonObject message = new JsonObject();
        // The outer message uses the controller's info keys with the switch type and the inner
        // JSON as text.
        message.addProperty(CallController.INFO_TYPE_KEY, SWITCH_AUDIO_VIDEO_TYPE);
        message.addProperty(CallController.INFO_CONTENT_KEY, jsonObject.toString());
        if (!AppManager.getInstance().getCallController().sendOnlineMessage(this.peerNumber, message.toString())) {
            ToastUtils.showToast(this, getString(R.string.device_control_send_msg_fail));
        } else {
            switchCallType(!this.isVideoCall);
        }
        showSwitchAudioHint(true);
    }

    /**
     * Portrait and landscape each set their own window flags and system UI. The landscape branch
     * also sets the video angle to 90 and starts capture the first time a connected video call
     * reaches landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Outside states 2, 3, 5, 6 and 10, a lost network shows the network-unavailable hint.
        if (this.callState != 2 && this.callState != 3 && this.callState != 5 && this.callState != 6 && this.callState != 10 && AppManager.getInstance().getCallController().getNetworkType() == -2) {
            this.errorText.setVisibility(0);
            this.errorText.setText(R.string.call_network_unavailabel_hint);
        }
        if (newConfig.orientation == 2) {
            AppLog.debug("test", "当前屏幕为横屏");
            this.isLandscape = true;
            getWindow().getDecorView().setSystemUiVisibility(2);
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(4870);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(2);
            }
            getWindow().addFlags(1024);
            getWindow().addFlags(512);
            AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(90);
            // Capture starts here on API 25 and above, because the other start points run only
            // below 25; cameraAttached stops a second start on later rotations. Camera-off is
            // applied again right away.
            if (this.isVideoCall && !this.cameraAttached && isConnectedState()) {
                this.cameraAttached = true;
                startCameraCapture();
                if (this.cameraOff) {
                    this.remoteVideoView.setVisibility(4);
                    detachCamera();
                }
                // A peer camera reported off by the float-window intent is applied once the peer
                // view exists.
                if (getIntent() != null && !getIntent().getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_PEER_CAMERA_ON", true)) {
                    this.peerCameraOff = true;
                    this.localVideoView.setVisibility(4);
                    this.userInfoDuringCallLayout.setVisibility(0);
                }
            }
        } else {
            AppLog.debug("test", "当前屏幕为竖屏");
            this.isLandscape = false;
            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().clearFlags(1024);
            getWindow().clearFlags(512);
            // Portrait: the flag added for API 19 is cleared again on 21 and above, where the
            // status bar is drawn by the window with color 0.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(67108864);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(67108864);
                window.getDecorView().setSystemUiVisibility(1280);
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(0);
            }
        }
    }

    /**
     * Order: services and the headset receiver, then the layout and initView, then registering
     * this screen as the controller's active callback so engine events arrive, video angle 0 for
     * portrait, and last handleIntent, which needs all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(6815872);
        Intent intent = getIntent();
        this.audioManager = (AudioManager) getApplication().getSystemService("audio");
        this.vibrator = (Vibrator) getApplication().getSystemService("vibrator");
        this.headsetReceiver = new HeadSetPlugReceiver();
        this.headsetReceiver.setListener((HeadSetPlugReceiver.StateListener) this);
        setContentView(R.layout.activity_call);
        initView();
        AppManager.getInstance().getCallController().setActiveCallback(this);
        AppManager.getInstance().getCallController().getJCMediaDevice().setVideoAngle(0);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Termination on destroy happens only when the peer is a known device and the float window
        // has not taken over the call. Otherwise the call is left to whatever still holds it.
        if (!this.floatWindowShown && DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().getDevice(this.peer.getDeviceId()))) {
            AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 0, "");
            releaseCall();
        }
        // Views, tones and the callback are released in every case. Clearing the active callback
        // stops engine events reaching a destroyed screen.
        releaseVideoViews();
        stopRingtone();
        HeadSetPlugReceiver headsetMonitor = this.headsetReceiver;
        if (headsetMonitor != null) {
            headsetMonitor.setListener((HeadSetPlugReceiver.StateListener) null);
        }
        AppManager.getInstance().getCallController().setActiveCallback(null);
    }

    /**
     * Registers this screen as the active callback again first. A termination intent ends the
     * matching call. A return from the notification or float window only sets up the headset
     * receiver again and keeps the current state. Anything else is handled like a fresh start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppManager.getInstance().getCallController().setActiveCallback(this);
        if (intent.getBooleanExtra("INTENT_KEY_TERM_CALL", false)) {
            String termCallId = intent.getStringExtra("INTENT_KEY_CALL_ID");
            int statusCode = intent.getIntExtra("INTENT_KEY_TERM_STATUS_CODE", 0);
            onCallTerminated(termCallId, statusCode, intent.getStringExtra("INTENT_KEY_TERM_REASON"));
            AppLog.debug("Myjustalk", "new intent term " + termCallId + " statuscode: " + statusCode);
        } else if (intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false) || intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false)) {
            if (this.headsetReceiver == null) {
                this.headsetReceiver = new HeadSetPlugReceiver();
            }
            this.headsetReceiver.setListener((HeadSetPlugReceiver.StateListener) this);
            this.headsetReceiver.register(getApplicationContext());
        } else {
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For the camera request, the first permission still missing picks the dialog: if the system
     * wants a rationale, the explanation dialog offers to ask again; if not, the settings dialog
     * opens the app settings and hangs up. With everything granted the outgoing call is queued.
     * Result arrays of different lengths do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            if (requestCode == REQUEST_STORAGE_PERMISSION) {
                // 0 is PERMISSION_GRANTED; an empty result counts as denied.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    takeSnapshot();
                } else {
                    ToastUtils.showToast(this, getString(R.string.no_permission_sdcard));
                }
            }
        } else if (permissions.length == grantResults.length) {
            while (i < permissions.length) {
                if (!checkPermissionGranted(permissions[i])) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showPermissionExplanation(permissions[i]);
                    } else {
                        showPermissionRationale(permissions[i]);
                    }
                    return;
                }
                i++;
            }
            sendDelayedCallMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On API 23 and above the overlay permission is required; without it a dialog leads to the
     * settings screen and onActivityResult 10013. Older versions shrink at once.
     */
    public void onShrink(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                AppLog.debug("FloatWindow", "Settings.canDrawOverlays  111");
                showFloatWindow();
            } else {
                new ConfirmDialog2.Builder(this).setTitleRes(R.string.call_float_window_no_permission_title).setMessageRes(R.string.call_float_window_no_permission_hint).setPositiveButtonRes(R.string.call_float_window_set_permission, new FloatWindowPermissionListener(this)).setCancelable(false).show();
            }
        } else {
            AppLog.debug("FloatWindow", "onShrink 555");
            showFloatWindow();
        }
    }

    /**
     * Coming back within 500 ms of onStop cancels the pending hand-over, and any float window is
     * dismissed because this screen is visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this.callHandler.hasMessages(6)) {
            this.callHandler.removeMessages(6);
        }
        CallFloatWindowService.dismiss(this);
    }

    /**
     * A live call left in the background is handed to the float window 500 ms later by message 6.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isCallActive()) {
            this.callHandler.sendEmptyMessageDelayed(6, 500L);
        }
    }

    /**
     * A ringing incoming call not yet answered: state 1 with direction 0.
     */
    public boolean isIncomingCall() {
        return this.callState == 1 && this.callDirection == 0;
    }

    /**
     * States 1 to 9; the ending states 10, 12 and 13 and idle 0 are not active.
     */
    public boolean isCallActive() {
        int state = this.callState;
        return state > 0 && state <= 9;
    }

    /**
     * States 3 to 5: waiting to dial, dialled, or alerting.
     */
    public boolean isPreConnectState() {
        int state = this.callState;
        return state >= 3 && state <= 5;
    }

    /**
     * States 6 to 9, from connecting to talking.
     */
    public boolean isConnectedState() {
        int state = this.callState;
        return state >= 6 && state <= 9;
    }

    /**
     * Rewrites the JPEG at path rotated by angle degrees. If rotation runs out of memory the
     * original bitmap is saved unchanged. createBitmap can return its source, so the original is
     * recycled only when a new bitmap was made.
     */
    private void loadRotatedSnapshot(String path, int angle) {
        Bitmap bitmap = loadBitmapFile(path);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotated = null;
            try {
                rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
            }
            if (rotated == null) {
                rotated = bitmap;
            }
            if (bitmap != rotated) {
                bitmap.recycle();
            }
            saveBitmap(rotated, path);
        }
    }

    /** Places the outgoing CyvaBex call once the request is still current. */
    final void placeOutgoingCall(String number, boolean isVideo) {
        // Stale requests are dropped. With no item the state must still be 3, as set by
        // onVideoStateChanged; with an item the call must be pre-connect and to the same number.
        // Example: a cancel within the 200 ms delay sets state 12, so the queued message does
        // nothing.
        if (this.callItem == null) {
            if (this.callState != 3) {
                return;
            }
        } else {
            if (!isPreConnectState()) {
                return;
            }
            if (!number.equals(this.peerNumber)) {
                return;
            }
        }
        AppLog.debug("Myjustalk", "call " + number + " isVideo:" + isVideo);
        JsonObject userData = new JsonObject();
        userData.addProperty("headImage", AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl());
        userData.addProperty("isCallingDevice", Boolean.valueOf(this.isCallingDevice));
        // The extra data carries the head image and isCallingDevice that the receiving side reads.
        JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
        // serverUserData comes unchanged from the outgoing intent and is the second CallParam
        // value.
        boolean started = jcCall.call(number, isVideo, new JCCall.CallParam(userData.toString(), this.serverUserData));
        if (started) {
            this.callItem = jcCall.getActiveCallItem();
        }
        CallFloatWindowService.setSessionId(getSessionId());
        CallFloatWindowService.setType(CallFloatWindowService.FloatWindowType.CALL);
        // When the call cannot be placed there is no item, so onCallTerminated runs its normal
        // ending path with reason 0 and an empty id.
        if (!started) {
            AppLog.debug("Myjustalk", "call fail");
            onCallTerminated("", 0, "");
        } else {
            AppLog.debug("Myjustalk", "call success");
            // The call is marked as not yet connected and the requested type is kept;
            // onCallConnected compares it with the item's real type.
            this.callConnected = false;
            this.isVideoCall = isVideo;
        }
    }

    /**
     * Returns null for a missing file or data BitmapFactory cannot decode. An IOException while
     * closing still returns the decoded bitmap.
     */
    private Bitmap loadBitmapFile(String path) {
        Bitmap bitmap = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private boolean checkPermissionGranted(String permission) {
        return PermissionUtil.hasPermission(this, permission);
    }

    /**
     * Does nothing when the type is unchanged, or in states other than pre-connect and connected.
     * Before connect only the flag, cameraMode (0 or 3) and the dial layout change. When
     * connected, video is started or stopped before the flag is set, so showDuringCallLayout draws
     * the new type. Audio then uses mode 3 on the earpiece and video mode 0 on the loudspeaker.
     */
    private void switchCallType(boolean isVideo) {
        if (isVideo == this.isVideoCall) {
            return;
        }
        boolean preConnect = isPreConnectState();
        int audioOnlyMode = 3;
        if (preConnect) {
            this.isVideoCall = isVideo;
            this.cameraMode = isVideo ? 0 : audioOnlyMode;
            showDialLayout();
        } else if (isConnectedState()) {
            if (isVideo) {
                startCameraCapture();
                attachCamera();
            } else {
                detachCamera();
                releaseVideoViews();
            }
            this.isVideoCall = isVideo;
            showDuringCallLayout();
            if (!this.isVideoCall) {
                this.audioManager.setMode(3);
                this.audioManager.setSpeakerphoneOn(false);
                this.speakerOn = false;
                AppLog.debug("audioManager", "doSwitchCallType1:" + this.audioManager.getMode());
            } else {
                this.audioManager.setMode(0);
                this.audioManager.setSpeakerphoneOn(true);
                this.speakerOn = true;
                AppLog.debug("audioManager", "doSwitchCallType2:" + this.audioManager.getMode());
            }
            findViewById(R.id.ib_speaker).setSelected(this.speakerOn);
        }
    }

    /**
     * Looks up the peer by its id with the prefix removed by stripWidPrefix, then applies its skin
     * through onSkinChanged.
     */
    private void updatePeerInfo(String peerId) {
        this.peer = AppManager.getInstance().getDeviceController().getDevice(peerId);
        onSkinChanged();
    }

    /**
     * Compares the hash first and confirms with equals. Only CAMERA and RECORD_AUDIO get a display
     * name; any other permission puts an empty name into the message. Go to settings opens the app
     * page and ends the call; Cancel ends it too.
     */
    private void showPermissionRationale(String permission) {
        int hashCode = permission.hashCode();
        int index;
        if (hashCode != 463403621) {
            if (hashCode == 1831139720 && permission.equals("android.permission.RECORD_AUDIO")) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (permission.equals("android.permission.CAMERA")) {
            index = 0;
        } else {
            index = -1;
        }
        String permissionName = index != 0 ? index != 1 ? "" : getString(R.string.audio_record) : getString(R.string.camera);
        new ConfirmDialog2.Builder(this).setTitleRes(R.string.request_permission).setMessage(String.format(getString(R.string.guide_setting_permission), permissionName)).setPositiveButtonRes(R.string.go_setting, new PermissionSettingsListener(this)).setNegativeButtonRes(R.string.cancel, new PermissionCancelListener(this)).show();
    }

    /**
     * Shared teardown for an ending call: ringtone, audio mode and route, own video upload, the
     * call notification and the pending disconnect timeout. Views are not removed here; onDestroy
     * does that.
     */
    private void releaseCall() {
        stopRingtone();
        releaseAudio();
        detachCamera();
        if (CallFloatWindowService.notificationVisible) {
            CallFloatWindowService.hideNotification();
        }
        if (this.callHandler.hasMessages(7)) {
            this.callHandler.removeMessages(7);
        }
    }

    /**
     * Shows the ending text over the layout that suits the orientation. Landscape keeps the
     * during-call area with invisible controls and a 780 px text width; portrait goes back to the
     * dial area with both control rows gone and 580 px. The two status lines are hidden so only
     * this text remains.
     */
    private void showEndingStatus(String info) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.endingStatusText.getLayoutParams();
        this.endingStatusText.setText(info);
        if (this.isLandscape) {
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.size_40);
            this.endingStatusText.setMaxWidth(780);
            if (!this.isVideoCall) {
                this.userInfoDuringCallLayout.setVisibility(0);
            }
            this.dialLayout.setVisibility(8);
            this.duringCallLayout.setVisibility(0);
            this.duringCallControlLayout.setVisibility(4);
        } else {
            this.endingStatusText.setMaxWidth(580);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.size_91);
            this.dialLayout.setVisibility(0);
            this.duringCallLayout.setVisibility(8);
            this.dialControlLayout.setVisibility(8);
            this.incomingControlLayout.setVisibility(8);
        }
        this.dialStatusText.setVisibility(4);
        this.dialStatusDuringCall.setVisibility(4);
        this.endingStatusText.setLayoutParams(layoutParams);
        this.endingStatusText.setVisibility(0);
    }

    /**
     * Incoming layout for state 1. The name is set only when peerDisplayName is non-empty, and a
     * device peer then gets the default-name rule with its id. Answer-with-audio shows only for a
     * video call to a peer with the audio-call feature. onAudioVideoSwitched calls this again to
     * redraw when the peer changes type.
     */
    private void showIncomingCall(String peerDisplayName) {
        prepareIncomingLayout();
        this.userInfoLayout.setVisibility(0);
        this.dialStatusLayout.setVisibility(0);
        this.duringCallLayout.setVisibility(8);
        this.dialControlLayout.setVisibility(8);
        this.incomingControlLayout.setVisibility(0);
        if (!TextUtils.isEmpty(peerDisplayName)) {
            if (this.isCallingDevice) {
                if (!TextUtils.isEmpty(this.peerName)) {
                    if (TextUtils.equals(this.peerName, AppManager.getInstance().getDeviceController().getDefaultDeviceName(this.peer.getProductCode()))) {
                        this.callNameText.setText(this.peerName + this.peer.getDeviceId());
                        this.callNameDuringCall.setText(this.peerName + this.peer.getDeviceId());
                    } else {
                        this.callNameText.setText(this.peerName);
                        this.callNameDuringCall.setText(this.peerName);
                    }
                } else {
                    this.callNameText.setText(this.peer.getDeviceId());
                    this.callNameDuringCall.setText(this.peer.getDeviceId());
                }
            } else {
                this.callNameText.setText(peerDisplayName);
                this.callNameDuringCall.setText(peerDisplayName);
            }
        }
        Glide.with(this).load(this.peer.getAvatarUrl()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(this.callHeadImage);
        Glide.with(this).load(this.peer.getAvatarUrl()).transform(new CircleCrop()).priority(Priority.IMMEDIATE).into(this.headImageDuringCall);
        this.dialStatusText.setVisibility(0);
        this.dialStatusText.setText(R.string.call_incoming);
        if (!this.isVideoCall || !AppManager.getInstance().getDeviceController().isFeatureEnabled("audio_call_cyvabex", this.peer.getDeviceId())) {
            this.answerWithAudioLayout.setVisibility(8);
        } else {
            this.answerWithAudioLayout.setVisibility(0);
        }
    }

    /**
     * Stops sending the own video; enableUploadVideoStream turns sending off while it is on.
     */
    public void detachCamera() {
        if (this.callItem != null && this.callItem.getUploadVideoStreamSelf()) {
            AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(this.callItem);
        }
    }

    /**
     * Counterpart of detachCamera: enableUploadVideoStream is called only while upload is off, so
     * repeated calls change nothing.
     */
    private void attachCamera() {
        if (this.callItem != null && !this.callItem.getUploadVideoStreamSelf()) {
            AppManager.getInstance().getCallController().getJCCall().enableUploadVideoStream(this.callItem);
        }
    }

    /**
     * Sets the peer's product skin before the base class applies it, unless the screen is
     * finishing or has no peer, then restyles the views by resource name. The window background
     * follows isLandscape.
     */
    @Override
    protected void onSkinChanged() {
        if (!(this.peer == null || isFinishing())) {
            String deviceType = this.peer.getProductCode();
            AppManager.getInstance().getDataManager().setSkin(AppManager.getInstance().getDeviceController().getSkinName(deviceType));
        }
        super.onSkinChanged();
        if (this.isLandscape) {
            ViewStyles.setBackgroundByName(this, getWindow().getDecorView(), "video_call_bg_landscape");
        } else {
            ViewStyles.setBackgroundByName(this, getWindow().getDecorView(), "video_call_bg");
        }
        ViewStyles.setTextColorAndSize(this.callNameText, "text_size_label_2", "text_color_label_5");
        ViewStyles.setTextColorAndSize(this.dialStatusText, "text_size_label_3", "text_color_label_5");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_dial_cancel), "icon_term_call");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_answer_call), "icon_answer_call");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_refuse_call), "icon_term_call");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_dial_cancel), "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_refuse_call), "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_answer_call), "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextColorAndSize(this.callNameDuringCall, "text_size_label_2", "text_color_label_5");
        ViewStyles.setTextColorAndSize(this.dialStatusDuringCall, "text_size_label_3", "text_color_label_5");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_switch_audio_video), "change_to_audio");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_switch_to_audio_during_call), "change_to_audio");
        ViewStyles.setTextColorAndSize(this.switchAudioVideoText, "text_size_label_3", "text_color_label_5");
        ViewStyles.setTextColorAndSize(this.switchToAudioText, "text_size_label_6", "text_color_label_9");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_answer_with_audio), "change_to_audio");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_answer_with_audio), "text_size_label_3", "text_color_label_5");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_switch_to_audio_during_call), "change_to_audio");
        ViewStyles.setTextColorAndSize(this.endingStatusText, "text_size_label_3", "text_color_label_5");
        ViewStyles.applyRoundedBackground(this.endingStatusText, "color_pop_view_3", "radius_pop_view_1");
        ViewStyles.setTextColorAndSize(this.callChronometer, "text_size_label_3", "text_color_label_3");
        ViewStyles.setSelectedBackground(this, findViewById(R.id.ib_stop_camera), "icon_camera_on", "icon_camera_off");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.ib_switch_camera), "icon_switch_camera");
        ViewStyles.setSelectedBackground(this, findViewById(R.id.ib_mute), "microphone_on", "microphone_off");
        ViewStyles.setSelectedBackground(this, findViewById(R.id.ib_snap), "icon_screen_shot", "icon_screen_shot_on");
        ViewStyles.setSelectedBackground(this, findViewById(R.id.ib_speaker), "icon_speaker_off", "icon_speaker_on");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.ib_shrink), "icon_shrink");
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.ib_term_call), "icon_term_call");
        ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_up), "icon_device_control_up", "icon_device_control_up_pressed");
        ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_down), "icon_device_control_down", "icon_device_control_down_pressed");
        ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_left), "icon_device_control_left", "icon_device_control_left_pressed");
        ViewStyles.setPressedBackground(this, findViewById(R.id.iv_device_control_right), "icon_device_control_right", "icon_device_control_right_pressed");
        // Resets the direction pad to the four-direction background; showDuringCallLayout picks it
        // again from the features.
        ViewStyles.setBackgroundByName((Context) this, findViewById(R.id.cl_device_control), "bg_device_control_four_direction");
    }

    /**
     * After logout a started call is released, and message 1 is sent with no delay, so finish runs
     * on a later handler turn rather than inside the callback.
     */
    @Override
    public void onLogoutComplete() {
        AppLog.debug("Myjustalk", "mtcCallControllerLogouted");
        if (this.callState >= 1) {
            releaseCall();
        }
        Message message = this.callHandler.obtainMessage(1);
        this.callHandler.sendMessage(message);
    }

    /**
     * Example for the down button: info_content is {"orientation":"vertical","degree":-2}, wrapped
     * with info_type device_control and sent on callItem with type device_json.
     */
    private void sendDeviceControl(String orientation, int degree) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ORIENTATION_KEY, orientation);
        jsonObject.addProperty(DEGREE_KEY, Integer.valueOf(degree));
        // The control message goes in-call as a call message.
        JsonObject message = new JsonObject();
        message.addProperty("info_type", DEVICE_CONTROL_KEY);
        message.addProperty("info_content", jsonObject.toString());
        AppManager.getInstance().getCallController().getJCCall().sendMessage(this.callItem, "device_json", message.toString());
    }

    /**
     * true for a switch made on this side, false for one made by the peer.
     */
    private void showSwitchAudioHint(boolean isLocal) {
        if (isLocal) {
            ToastUtils.showToast(this, getString(R.string.switch_to_audio_hint_local));
        } else {
            ToastUtils.showToast(this, getString(R.string.switch_to_audio_hint_opposite));
        }
    }

    /**
     * Returns false and changes nothing when the text is already shown. Non-empty text shows the
     * line and freezes the peer video with render effect "1"; empty or null hides it, unfreezes
     * and applies "0". The peer canvas is touched only when it exists, since audio calls have
     * none.
     */
    private boolean updateErrorText(String errorText) {
        if (TextUtils.equals(errorText, this.errorText.getText())) {
            return false;
        }
        if (!TextUtils.isEmpty(errorText)) {
            this.errorText.setVisibility(0);
            this.errorText.setText(errorText);
            if (this.otherVideoCanvas != null) {
                this.otherVideoCanvas.renderEffect("1", null, null);
                this.otherVideoCanvas.renderFreeze(true);
            }
        } else {
            this.errorText.setVisibility(8);
            this.errorText.setText(null);
            if (this.otherVideoCanvas != null) {
                this.otherVideoCanvas.renderFreeze(false);
                this.otherVideoCanvas.renderEffect("0", null, null);
            }
        }
        return true;
    }

    /**
     * A cellular call ends this one. Before state 7 the direction chooses refuse or cancel, so an
     * incoming call still connecting is refused with reason 9. From 7 on, the call ends like the
     * term button.
     */
    @Override
    public void onPhoneCallStarted() {
        if (this.callState < 7) {
            if (this.callDirection == 0) {
                onClickFabRefuseCall(null);
            } else {
                onClickFabDialCancel(null);
            }
        } else {
            this.callState = 12;
            AppManager.getInstance().getCallController().getJCCall().term(this.callItem, 0, "");
            onCallTerminated(getSessionId(), 0, "");
        }
    }

    /**
     * Starts the outgoing flow at state 3. It cancels a pending close from an earlier call,
     * publishes the state to the float window, draws the dial layout and checks permissions; their
     * success queues placeOutgoingCall. handleIntent calls it with the peer number.
     */
    @Override
    public void onVideoStateChanged(String callHdl, boolean isVideo) {
        this.callState = 3;
        this.cameraMode = isVideo ? 0 : 3;
        this.isVideoCall = isVideo;
        if (this.callHandler.hasMessages(1)) {
            this.callHandler.removeMessages(1);
        }
        CallFloatWindowService.setState(3, isVideo);
        CallFloatWindowService.setNumber(this.peerNumber);
        CallFloatWindowService.setName(this.peerName);
        if (CallFloatWindowService.notificationVisible) {
            CallFloatWindowService.showNotification();
        }
        showDialLayout();
        checkCallPermissions();
    }

    /**
     * Shown when a rationale is due: Confirm asks for the permissions again, Cancel ends the call.
     */
    private void showPermissionExplanation(String permission) {
        new ConfirmDialog2.Builder(this).setTitleRes(R.string.request_permission).setMessageRes(R.string.call_permission_hint).setPositiveButtonRes(R.string.confirm, new PermissionConfirmListener(this)).setNegativeButtonRes(R.string.cancel, new PermissionDenyListener(this)).show();
    }

    /**
     * Grades above 3 are clamped to 3, and negative grades leave the icon as it is. Example:
     * onNetStatusChanged passes netState + 3, so −3 shows grade 0, 0 shows grade 3, 2 is clamped
     * to 3, and −4 gives −1 and keeps the old icon.
     */
    private void updateNetworkIcon(int netGrade) {
        if (netGrade > 3) {
            netGrade = 3;
        }
        if (netGrade >= 0 && netGrade <= 3) {
            if (NetworkUtil.isMobileNetwork()) {
                ViewStyles.setImageFromResource(this, this.netStateImage, MOBILE_NET_STATE_ICONS[netGrade]);
            } else {
                ViewStyles.setImageFromResource(this, this.netStateImage, WIFI_NET_STATE_ICONS[netGrade]);
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to savePath, replacing the file there; IO errors
     * are only printed.
     */
    public void saveBitmap(Bitmap bitmap, String savePath) {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            File file2 = new File(savePath);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallStarted() {
        // Only the engine's active item moves the screen on. The engine can report it before
        // placeOutgoingCall has stored it, so an empty callItem takes it.
        JCCallItem item = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
        if (item != null && (this.callItem == null || item == this.callItem)) {
            this.callItem = item;
            this.callState = 4;
            this.dialStatusText.setText(getString(R.string.call_out_going));
        }
    }

    /**
     * Three kinds of intent. A termination intent ends the matching call. A call id means an
     * incoming call, looked up among the engine's items. No id means an outgoing call, and the
     * screen closes when there is no number. The float-window or notification branch rebuilds a
     * running call from extras.
     */
    private void handleIntent(Intent intent) {
        if (!intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_WINDOW", false) && !intent.getBooleanExtra("INTENT_KEY_CALL_NOTIFICATION", false)) {
            if (intent.getBooleanExtra("INTENT_KEY_TERM_CALL", false)) {
                String termCallId = intent.getStringExtra("INTENT_KEY_CALL_ID");
                int statusCode = intent.getIntExtra("INTENT_KEY_TERM_STATUS_CODE", 0);
                onCallTerminated(termCallId, statusCode, intent.getStringExtra("INTENT_KEY_TERM_REASON"));
                AppLog.debug("Myjustalk", "new intent term " + termCallId + " statuscode: " + statusCode);
            } else {
                String incomingCallId = intent.getStringExtra("INTENT_KEY_CALL_ID");
                if (!TextUtils.isEmpty(incomingCallId)) {
                    this.callDirection = 0;
                    // The incoming item is found by its server call id; without a match the screen
                    // stays open without a call.
                    JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
                    for (JCCallItem item : jcCall.getCallItems()) {
                        if (TextUtils.equals(item.getServerCallId(), incomingCallId)) {
                            onIncomingCall(item, intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE"), intent.getBooleanExtra("INTENT_KEY_IS_CALLING_FROM_DEVICE", true));
                            break;
                        }
                    }
                } else {
                    AppLog.debug("Myjustalk", "handle intent calling out");
                    this.callDirection = 1;
                    // Every outgoing extra is read before onVideoStateChanged, which draws them.
                    this.isVideoCall = intent.getBooleanExtra("INTENT_KEY_IS_VIDEO", false);
                    this.peerNumber = intent.getStringExtra("INTENT_KEY_NUMBER");
                    updatePeerInfo(AppManager.getInstance().getCallController().stripWidPrefix(this.peerNumber));
                    this.peerName = intent.getStringExtra("INTENT_KEY_USER_NAME");
                    this.peerHeadImage = intent.getStringExtra("INTENT_KEY_USER_HEAD_IMAGE");
                    this.isCallingDevice = intent.getBooleanExtra("INTENT_KEY_IS_CALLING_DEVICE", false);
                    this.serverUserData = intent.getStringExtra("MtcCallInfoServerUserDataKey");
                    if (TextUtils.isEmpty(this.peerNumber)) {
                        finish();
                        return;
                    }
                    onVideoStateChanged(this.peerNumber, this.isVideoCall);
                }
            }
        } else {
            // Returning from the float window or the notification: restore the running call.
            AppLog.debug("FloatWindowOnTouch", "backToCallActivity handleIntent" + System.currentTimeMillis());
            this.callItem = AppManager.getInstance().getCallController().getJCCall().getActiveCallItem();
            // The restored state picks the layout below; a state that matches none of the three
            // checks leaves the layout as it was.
            this.callState = intent.getIntExtra("INTENT_KEY_CALL_FLOAT_STATE", 0);
            this.cameraMode = intent.getIntExtra("INTENT_KEY_CALL_FLOAT_VIDEO_MODE", 3);
            this.peerNumber = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NUMBER");
            updatePeerInfo(AppManager.getInstance().getCallController().stripWidPrefix(this.peerNumber));
            this.peerName = intent.getStringExtra("INTENT_KEY_CALL_FLOAT_NAME");
            this.callStartTime = intent.getLongExtra("INTENT_KEY_CALL_FLOAT_BASE_TIME", 0L);
            this.chronometerBase = intent.getLongExtra("INTENT_KEY_CALL_FLOAT_CHRONOMETER_BASE_TIME", 0L);
            // The base is an elapsedRealtime value, so the timer continues from the call's start
            // rather than from zero.
            this.callChronometer.setBase(this.chronometerBase);
            this.callChronometer.start();
            this.isVideoCall = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_VIDEO", false);
            if (isPreConnectState()) {
                showDialLayout();
            } else if (isConnectedState()) {
                showDuringCallLayout();
            } else if (isIncomingCall()) {
                showIncomingCall(this.peerName);
            }
            this.cameraOff = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_CAMERA_OFF", false);
            findViewById(R.id.ib_stop_camera).setSelected(this.cameraOff);
            findViewById(R.id.ib_mute).setSelected(intent.getBooleanExtra("CALL_FLOAT_WINDOW_BUTTON_MUTE", false));
            this.speakerOn = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_SPEAKER_ON", false);
            findViewById(R.id.ib_speaker).setSelected(this.speakerOn);
            if (this.isVideoCall) {
                // The peer camera state is stored as one of the two event values that
                // onVideoReceiveStatusChanged compares.
                boolean peerCameraOn = intent.getBooleanExtra("INTENT_KEY_CALL_FLOAT_IS_PEER_CAMERA_ON", true);
                if (peerCameraOn) {
                    this.peerCameraState = 1852992876;
                } else {
                    this.peerCameraState = 1668245094;
                }
                // Below API 25 capture restarts now; on newer versions it waits for the landscape
                // branch of onConfigurationChanged.
                if (Build.VERSION.SDK_INT < 25) {
                    startCameraCapture();
                    if (this.cameraOff) {
                        this.remoteVideoView.setVisibility(4);
                        detachCamera();
                    }
                    this.cameraAttached = true;
                    if (!peerCameraOn) {
                        this.peerCameraOff = true;
                        this.localVideoView.setVisibility(4);
                        this.userInfoDuringCallLayout.setVisibility(0);
                    }
                }
            }
            // The receiver and its listener are set up again so headset changes reach this
            // instance.
            if (this.headsetReceiver == null) {
                this.headsetReceiver = new HeadSetPlugReceiver();
            }
            this.headsetReceiver.setListener((HeadSetPlugReceiver.StateListener) this);
            this.headsetReceiver.register(getApplicationContext());
        }
    }

    @Override
    public void onCallRinging(int code) {
        // The ringback and the notification state are updated only for the current outgoing call.
        if (this.callItem != null && this.callDirection == 1 && this.callItem.getState() <= 1) {
            this.callState = 5;
            this.dialStatusText.setText(getString(R.string.call_alerting));
            // startRingtone plays the calling tone because the state is now 5 and the direction 1.
            startRingtone();
            CallFloatWindowService.setState(5, this.isVideoCall);
            if (CallFloatWindowService.notificationVisible) {
                CallFloatWindowService.showNotification();
            }
        }
    }

    /**
     * Uploads the snapshot to the peer device's album with the screen_shot title and type jpeg;
     * ScreenshotUploadCallback reports a failure code.
     */
    private void saveScreenshot(String path) {
        String title = getString(R.string.screen_shot);
        RequestTask requestTask = new RequestTask();
        requestTask.bindToActivity(this, new ScreenshotUploadCallback(this, requestTask));
        AppManager.getInstance().getPhotoController().requestAlbumUpload(requestTask, this.peer.getDeviceId(), title, "jpeg", path);
    }

    /**
     * Matches the event to callItem by server call id, then moves to state 6, stops the tone and
     * starts call audio.
     */
    @Override
    public void onCallConnected(JCCallItem jcCallItem) {
        if (this.callItem != null && TextUtils.equals(this.callItem.getServerCallId(), jcCallItem.getServerCallId())) {
            this.callState = 6;
            this.dialStatusText.setText(R.string.call_connecting);
            stopRingtone();
            this.dialStatusText.setVisibility(0);
            startCallAudio();
            // If an outgoing video call was connected as audio, this side follows: a hint, then a
            // switch to audio that also removes the video views.
            if (this.isVideoCall != this.callItem.getVideo() && this.isVideoCall && this.callDirection == 1) {
                showSwitchAudioHint(false);
                switchCallType(this.callItem.getVideo());
            }
            CallFloatWindowService.setState(6, this.isVideoCall);
            if (CallFloatWindowService.notificationVisible) {
                CallFloatWindowService.showNotification();
            }
            // Video capture starts here only below API 25 and only once; an audio call makes sure
            // upload and video views are gone.
            if (this.isVideoCall) {
                if (!this.cameraAttached && Build.VERSION.SDK_INT < 25) {
                    this.cameraAttached = true;
                    startCameraCapture();
                }
            } else {
                detachCamera();
                releaseVideoViews();
            }
            showDuringCallLayout();
        }
    }

    /**
     * Failure of any online message, such as the audio/video switch request.
     */
    @Override
    public void onOnlineMessageSendFailed(int msgId) {
        ToastUtils.showToast(this, getString(R.string.device_control_send_msg_fail));
    }

    /**
     * Lists the missing permission names; Got it asks for both.
     */
    private void showPermissionDialog(ArrayList<String> permissions) {
        PermissionDialogNew.StringAdapter adapter = new PermissionDialogNew.StringAdapter(permissions);
        new PermissionDialogNew.Builder(this).setTitle(R.string.permission).setMessage(R.string.call_permission_hint).setAdapter(adapter).setPositiveButton(R.string.got_it, new PermissionGotItListener(this)).setCancelable(false).show();
    }

    /**
     * Repeats for the item already on screen are ignored.
     */
    @Override
    public void onIncomingCall(JCCallItem jcCallItem, String peerAlias, boolean isCallingDevice) {
        if (this.callItem != jcCallItem) {
            JCCall jcCall = AppManager.getInstance().getCallController().getJCCall();
            String peerName = jcCallItem.getUserId();
            if (TextUtils.isEmpty(peerName)) {
                AppLog.debug("Myjustalk", "peername is empty");
                finish();
            }
            JCCallItem currentCallItem = this.callItem;
            if (currentCallItem != null) {
                String currentPeerName = currentCallItem.getUserId();
                AppLog.debug("Myjustalk", "peername :" + peerName + "currentPeerName:" + currentPeerName);
                // While in a call, a new call from a different peer is rejected with reason 8 and
                // the current call is kept. A new call from the same peer replaces the current
                // one, which is terminated with reason 0.
                if (!TextUtils.equals(peerName, currentPeerName)) {
                    jcCall.term(jcCallItem, 8, "");
                    AppLog.debug("Myjustalk", "peername != currentPeerName return");
                    return;
                }
                jcCall.term(this.callItem, 0, "");
            }
            // A pending close (1) or delayed dial (0) left by an earlier call is removed so it
            // cannot act on this one.
            if (this.callHandler.hasMessages(1)) {
                this.callHandler.removeMessages(1);
            }
            if (this.callHandler.hasMessages(0)) {
                this.callHandler.removeMessages(0);
            }
            this.callItem = jcCallItem;
            this.callState = 1;
            this.peerNumber = this.callItem.getUserId();
            updatePeerInfo(AppManager.getInstance().getCallController().stripWidPrefix(this.peerNumber));
            // The name shown is the peer device's bound nickname, not the peerAlias argument.
            this.peerName = this.peer.getBindNickname();
            this.isVideoCall = this.callItem.getVideo();
            this.isCallingDevice = isCallingDevice;
            this.callConnected = false;
            CallFloatWindowService.setSessionId(getSessionId());
            CallFloatWindowService.setType(CallFloatWindowService.FloatWindowType.CALL);
            CallFloatWindowService.setNumber(this.peerNumber);
            CallFloatWindowService.setName(this.peerName);
            CallFloatWindowService.setState(this.callState, this.isVideoCall);
            if (CallFloatWindowService.notificationVisible) {
                CallFloatWindowService.showNotification();
            }
            showIncomingCall(this.peerName);
            // Order: layout first, then the tone, which is the ring tone with vibration when
            // callDirection is 0, then permissions, which for an incoming call only warn and queue
            // nothing.
            startRingtone();
            checkCallPermissions();
            AppLog.debug("Myjustalk", "mtcCallControllerIncoming :" + getSessionId() + " peername: " + this.peerNumber);
        }
    }

    /**
     * Handled as the start of talking for the current call: any disconnect timeout is dropped, and
     * only the first move from 6 to 7 sets the record start time, the chronometer and the
     * float-window times. Later events leave the timer running.
     */
    @Override
    public void onCallPaused(String callHdl) {
        if (this.callItem != null && TextUtils.equals(this.callItem.getServerCallId(), callHdl)) {
            if (this.callHandler.hasMessages(7)) {
                this.callHandler.removeMessages(7);
            }
            this.callConnected = true;
            if (this.callState == 6) {
                this.callState = 7;
                this.callStartTime = System.currentTimeMillis();
                this.chronometerBase = SystemClock.elapsedRealtime();
                this.callChronometer.setBase(this.chronometerBase);
                this.callChronometer.start();
                CallFloatWindowService.setCallInfo(this.peerNumber, this.peerName, this.cameraMode);
                CallFloatWindowService.setTimes(this.callStartTime, this.chronometerBase);
                CallFloatWindowService.setState(7, this.isVideoCall);
                if (CallFloatWindowService.notificationVisible) {
                    CallFloatWindowService.showNotification();
                }
            }
        }
    }

    @Override
    public void onCallTerminated(String callHdl, int code, String text) {
        AppLog.debug("Myjustalk", "mtcCallControllerTermedthis.sessionId " + getSessionId() + " callId :" + callHdl);
        // Events for any other call are ignored, so a late termination of a replaced call cannot
        // close the current one. An empty id with no item still goes through, so a failed dial
        // ends the screen.
        if (TextUtils.equals(getSessionId(), callHdl == null ? "" : callHdl)) {
            AppLog.debug("Myjustalk", "mtcCallControllerTermedsessionId" + callHdl);
            releaseCall();
            this.callChronometer.stop();
            // Text and delay: a lost network gives the disconnected text for 3000 ms; a call still
            // ringing in (state 1) closes at once with no text; a local cancel (state 12, reason
            // 0) or refuse (state 13, reason 9) shows the ending text for 1000 ms; anything else
            // shows CallStatusHelper's reason for 2000 ms. Example: hangUpCall gives state 10 and
            // reason 4, so 2000 ms with reason 4's text.
            int state = this.callState;
            int networkType = AppManager.getInstance().getCallController().getNetworkType();
            // Delay before the activity closes after the ending status is shown.
            int finishDelay = 2000;
            String message;
            if (networkType == -2) {
                stopRingtone();
                message = getString(R.string.call_net_state_disconnected);
                finishDelay = 3000;
            } else if (state == 1) {
                finishDelay = 0;
                message = "";
            } else if (code != 0) {
                if (code != 9) {
                    message = CallStatusHelper.getTerminationReason(this, code);
                } else if (state != 13) {
                    message = CallStatusHelper.getTerminationReason(this, code);
                } else {
                    message = getString(R.string.call_terming);
                    finishDelay = 1000;
                }
            } else if (state != 12) {
                message = CallStatusHelper.getTerminationReason(this, code);
            } else {
                message = getString(R.string.call_terming);
                finishDelay = 1000;
            }
            // The float window and its service are stopped in every matched ending.
            CallFloatWindowService.dismiss(this);
            CallFloatWindowService.stop(this);
            if (finishDelay == 0) {
                finish();
            } else {
                showEndingStatus(message);
                Message finishMessage = this.callHandler.obtainMessage(1);
                // Message 1 is the delayed close of the screen. onVideoStateChanged and
                // onIncomingCall remove it, so a new call that starts during the ending delay
                // keeps the activity open.
                this.callHandler.sendMessageDelayed(finishMessage, finishDelay);
            }
            // uploadCallRecordIfNeeded reads the end time, so it is set before that call.
            this.callEndTime = System.currentTimeMillis();
            uploadCallRecordIfNeeded();
            // Reason 0 is the normal local termination and is not logged as an error.
            if (code != 0) {
                CallStatusHelper.uploadCallLog(this, "code: " + code + " " + message);
            }
            AppLog.debug("Myjustalk", "mtcCallControllerTermed");
        }
    }

    /**
     * updateCallStatusText runs first, so a timeout it arms from the audio receive status is
     * removed again when netState is above −3. The icon grade is netState + 3.
     */
    @Override
    public void onNetStatusChanged(String callHdl, int netState) {
        if (this.callItem != null && TextUtils.equals(this.callItem.getServerCallId(), callHdl)) {
            updateCallStatusText();
            if (netState > -3 && this.callHandler.hasMessages(7)) {
                this.callHandler.removeMessages(7);
                AppLog.debug("Myjustalk", "removeDisconnected +  netstachange");
            }
            updateNetworkIcon(netState + 3);
        }
    }

    /**
     * Only a switch by the current peer counts. A ringing incoming call just redraws with the new
     * type. A connected call switches unless it is already that type, with a hint only for a
     * switch to audio. Pre-connect states ignore it.
     */
    @Override
    public void onAudioVideoSwitched(String peerPeerName, boolean isVideoCall) {
        if (peerPeerName.equals(this.peerNumber)) {
            if (isIncomingCall()) {
                this.isVideoCall = isVideoCall;
                showIncomingCall(this.peerName);
                showSwitchAudioHint(false);
            } else if (isConnectedState()) {
                if (isVideoCall == this.isVideoCall) {
                    return;
                }
                switchCallType(isVideoCall);
                if (!isVideoCall) {
                    showSwitchAudioHint(false);
                }
            }
        }
    }

    /**
     * Compares the hash first and confirms with equals; only call_interrupt and call_resume change
     * anything, and both refresh the error line.
     */
    @Override
    public void onMessageReceived(String callHdl, String peerInfo) {
        if (this.callItem != null && TextUtils.equals(this.callItem.getServerCallId(), callHdl)) {
            int index = -1;
            int hashCode = peerInfo.hashCode();
            if (hashCode != -1928084030) {
                if (hashCode == -304052946 && peerInfo.equals("call_resume")) {
                    index = 1;
                }
            } else if (peerInfo.equals("call_interrupt")) {
                index = 0;
            }
            if (index == 0) {
                this.peerInPhoneCall = true;
                updateCallStatusText();
            } else if (index == 1) {
                this.peerInPhoneCall = false;
                updateCallStatusText();
            }
        }
    }

    /**
     * The dialog is created once and reused. The peer view is hidden, and the peer card shown,
     * only on a change from on to off, and shown again only on the reverse change, so repeated
     * events do not show the dialog again. Other event values are stored and forwarded but change
     * nothing here.
     */
    @Override
    public void onVideoReceiveStatusChanged(String callHdl, int event) {
        if (this.callItem != null && TextUtils.equals(this.callItem.getServerCallId(), callHdl)) {
            if (this.cameraCallbackDialog == null) {
                this.cameraCallbackDialog = new MessageDialog(this);
            }
            this.peerCameraState = event;
            if (event != 1668245094) {
                if (event == 1852992876 && this.peerCameraOff) {
                    this.cameraCallbackDialog.show();
                    this.cameraCallbackDialog.setMessage(getString(R.string.opposite_camera_on_hint));
                    this.peerCameraOff = false;
                    this.localVideoView.setVisibility(0);
                    this.userInfoDuringCallLayout.setVisibility(8);
                }
            } else if (!this.peerCameraOff) {
                this.cameraCallbackDialog.show();
                this.cameraCallbackDialog.setMessage(getString(R.string.opposite_camera_off_hint));
                this.peerCameraOff = true;
                this.localVideoView.setVisibility(4);
                this.userInfoDuringCallLayout.setVisibility(0);
            }
            CallFloatWindowService.setPeerCameraState(event);
        }
    }

    /**
     * Video calls work out the whole route again. Audio calls keep the mode: plugging in turns the
     * loudspeaker off, and unplugging restores the user's speakerOn choice.
     */
    @Override
    public void onHeadsetStateChanged(boolean plugged) {
        AppLog.debug("mtcHeadsetStateChanged", "activity:" + plugged);
        AudioManager audioManager2 = this.audioManager;
        if (audioManager2 != null) {
            if (this.isVideoCall) {
                updateAudioRoute();
            } else if (plugged) {
                audioManager2.setSpeakerphoneOn(false);
            } else {
                AppLog.debug("mode", "" + this.audioManager.getMode());
                this.audioManager.setSpeakerphoneOn(this.speakerOn);
            }
        }
    }

    /**
     * Called by showIncomingCall; it does no work.
     */
    private void prepareIncomingLayout() {
    }

    private void resetCallViews() {
    }

    /**
     * No work on this event; a call ended by onPhoneCallStarted is not resumed.
     */
    @Override
    public void onPhoneCallEnded() {
    }

    @Override
    public void onVideoRender(JCMediaDeviceVideoCanvas videoCanvas) {
    }

    @Override
    public void onVideoStreamRequested(String callHdl) {
    }

    @Override
    public void onOnlineInfo(String from, String infoType, String infoContent) {
    }

    @Override
    public void onOnlineMessageSent(int msgId) {
    }

    /**
     * Message 0 places the delayed outgoing call (number in obj, video flag in arg2), 1 closes the
     * screen, 6 hands a call left in the background to the float window (or its notification when
     * the window cannot be drawn) and 7 is the 30 s disconnect timeout. The weak reference keeps
     * queued messages from holding a destroyed screen.
     */
    private static class CallHandler extends Handler {
        private final WeakReference<CallActivity> activityRef;

        CallHandler(CallActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * A collected activity drops the message. Case 0 reads the video flag from arg2, as
         * sendDelayedCallMessage sets it.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            CallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.placeOutgoingCall((String) msg.obj, msg.arg2 == 1);
                    break;
                case 1:
                    activity.finish();
                    break;
                case 6:
                    // Without the overlay permission on API 23 and above only the notification is
                    // shown, and the screen stays open.
                    if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity.getApplicationContext())) {
                        activity.showFloatWindow();
                    } else {
                        CallFloatWindowService.showNotification();
                    }
                    break;
                case 7:
                    activity.hangUpCall();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Polls for the overlay permission after the settings screen returns, since it can be granted
     * a moment later; gives up after ten tries.
     */
    private static class RetryRunnable implements Runnable {
        private final WeakReference<CallActivity> activityRef;

        RetryRunnable(CallActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * A finishing screen stops the polling. Settings.canDrawOverlays needs API 23, and this
         * runnable is only posted from the API 23 branch of onActivityResult or by itself.
         */
        @Override
        public void run() {
            CallActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (Settings.canDrawOverlays(activity.getApplicationContext())) {
                activity.showFloatWindow();
            } else if (activity.retryCount < 10) {
                activity.scheduleRetry();
            }
        }
    }

    /**
     * Only logs the upload result and keeps no activity reference. It returns while the request is
     * still Getting; once finished, retryCount 0 is logged as success and any other value is
     * logged with the failure tag.
     */
    private static class UploadRecordCallback extends PendingTask {
        private final BaseApiRequest request;

        UploadRecordCallback(CallActivity activity, BaseApiRequest request) {
            this.request = request;
        }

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
    }

    /**
     * Holds the screen weakly so a pending upload does not keep it. A finished request with a
     * non-zero retryCount is shown through ToastUtils.showErrorCode.
     */
    private static class ScreenshotUploadCallback extends PendingTask {
        private final WeakReference<CallActivity> activityRef;
        private final BaseApiRequest request;

        ScreenshotUploadCallback(CallActivity activity, BaseApiRequest request) {
            this.activityRef = new WeakReference<>(activity);
            this.request = request;
        }

        @Override
        public void doWork() {
            CallActivity activity = activityRef.get();
            if (activity == null || request.state == OurRequest.ResRequestState.Getting) {
                return;
            }
            if (request.isFinished() && request.retryCount != 0) {
                ToastUtils.showErrorCode(activity, request.retryCount);
            }
        }
    }

    /**
     * Closes the dialog and opens the system camera; onActivityResult restarts capture when the
     * camera app returns.
     */
    private static class CameraDialogOpenListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        CameraDialogOpenListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.openSystemCamera();
        }
    }

    /**
     * Cancel only closes the dialog.
     */
    private static class CameraDialogCancelListener implements DialogInterface.OnClickListener {
        CameraDialogCancelListener(CallActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Loops the tone by seeking to 0 and starting again on each completion, until stopRingtone
     * releases the player; a failure is only logged.
     */
    private static class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
        RingtoneCompletionListener(CallActivity activity) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                mp.seekTo(0);
                mp.start();
            } catch (Exception e) {
                AppLog.debug("Myjustalk", "ringtone restart error");
            }
        }
    }

    /**
     * Starts the player held by the activity rather than mp, so nothing plays once stopRingtone
     * has cleared the field.
     */
    private static class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
        private final CallActivity activity;

        RingtonePreparedListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.start();
            }
        }
    }

    /** A tap on the video shows or hides the call controls. */
    private static class DuringCallTapListener implements View.OnClickListener {
        private final CallActivity activity;

        DuringCallTapListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            RelativeLayout controls = activity.duringCallControlLayout;
            // Moves between VISIBLE and INVISIBLE, so the controls keep their layout space.
            controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** Confirming back ends the call: a ringing incoming call is refused, any other is ended. */
    private static class BackConfirmListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        BackConfirmListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (activity.isIncomingCall()) {
                activity.onClickFabRefuseCall(null);
            } else {
                activity.onClickIbTermCall(null);
            }
        }
    }

    /**
     * Cancel only closes the dialog, and the call goes on.
     */
    private static class BackCancelListener implements DialogInterface.OnClickListener {
        BackCancelListener(CallActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Opens the overlay permission settings; onActivityResult (10013) continues. */
    private static class FloatWindowPermissionListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        FloatWindowPermissionListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 10013);
        }
    }

    /** Opens the app's settings for the missing permission; the call is given up. */
    private static class PermissionSettingsListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        PermissionSettingsListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception e) {
                AppLog.debug("start activity", "Go to application settings error");
            }
            activity.hangUpByDirection();
        }
    }

    /**
     * Declining to open settings ends the call according to its direction.
     */
    private static class PermissionCancelListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        PermissionCancelListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.hangUpByDirection();
        }
    }

    /** After the rationale, the permissions are asked for again. */
    private static class PermissionConfirmListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        PermissionConfirmListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.requestCallPermissions();
        }
    }

    /**
     * Declining after the rationale ends the call according to its direction.
     */
    private static class PermissionDenyListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        PermissionDenyListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.hangUpByDirection();
        }
    }

    /**
     * Got it asks for camera and microphone; onRequestPermissionsResult continues.
     */
    private static class PermissionGotItListener implements DialogInterface.OnClickListener {
        private final CallActivity activity;

        PermissionGotItListener(CallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.requestCallPermissions();
        }
    }
}
