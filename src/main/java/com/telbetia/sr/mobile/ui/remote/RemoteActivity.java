/*
 * Runs a remote-control screen for a device on the local Wi-Fi: it finds devices through
 * DeviceFinder, connects through VoiceRemote, then turns button touches into key codes and a held
 * voice button into a recording. Control runs from onCreate to startConnectDevice to searchDevice,
 * and a five-second timed message picks the found device whose IP matches HttpClient.deviceHost
 * and asks the user to connect. VoiceRemote's listener callbacks then move connectState to 4. Two
 * Handlers share the activity's fields: uiHandler runs timeouts, the talk dialog's animation and
 * state updates, and keyHandler repeats held keys every 200 ms. Touch-driven key sends happen only
 * when connectState is 4, and the Wi-Fi receiver is registered in onResume and removed in onPause.
 */
package com.telbetia.sr.mobile.ui.remote;

import com.obsalin.android.common.utils.PreferenceUtils;
import android.app.Dialog;
import android.app.Service;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.remote.RemoteDeviceInfo;
import com.obsalin.android.common.request.HttpClient;
import com.telbetia.sr.mobile.controller.remote.DeviceFinder;
import com.telbetia.sr.mobile.controller.remote.VoiceRemote;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.dialog.MessageDialog;
import com.telbetia.sr.mobile.utility.WifiChangeReceiver;
import com.telbetia.sr.mobile.utility.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音遥控器主界面
 */
public class RemoteActivity extends BaseActivity {
    private String logTag = RemoteActivity.class.getSimpleName();
    private Button homeButton;
    private Button backButton;
    private ImageView stateImage;
    private Button voiceButton;

    /** 方向键 */
    private Button upButton;
    private Button downButton;
    private Button leftButton;
    private Button rightButton;
    private Button okButton;
    private RelativeLayout dpadLayout;

    /** 音量键 */
    private Button volumeUpButton;
    private Button volumeDownButton;
    private LinearLayout volumeLayout;

    /** 翻页键 */
    private Button pageUpButton;
    private Button pageDownButton;
    private LinearLayout pageLayout;

    /** 语音对话框 */
    private Dialog speakDialog;
    private ImageView speakIcon;
    private TextView speakText;
    /**
     * Obtained in initData and set to null in onDestroy; vibrate() uses it only when
     * vibrateEnabled is true.
     */
    private Vibrator vibrator;
    /**
     * Read once in initData from preferences, with true as the default, so a change to the setting
     * is seen only when the activity is created again.
     */
    private boolean vibrateEnabled;
    /**
     * Frames for the recognizing animation, indexed by frameIndex, which message 1021 cycles
     * through 0 to 5.
     */
    private int[] speakIcons = {2130837811, 2130837812, 2130837813, 2130837814, 2130837815, 2130837815};

    /** 当前设备及搜索到的设备列表 */
    private RemoteDeviceInfo currentDevice;
    /**
     * Starts empty and is replaced as a whole by the list DeviceFinder passes to onChange; message
     * 1009 and onStop read it to choose between the connect prompt and the search-failed dialog.
     */
    private List<RemoteDeviceInfo> devices = new ArrayList<RemoteDeviceInfo>();
    /** 设备标题 */
    private String deviceTitle;

    /** 网络状态接收 */
    private IntentFilter wifiFilter;
    private WifiChangeReceiver wifiReceiver = new WifiChangeReceiver();
    /** 提示对话框 */
    private MessageDialog connectDialog;
    private MessageDialog searchDialog;
    private MessageDialog disconnectDialog;

    /**
     * Set on voice-button ACTION_DOWN; ACTION_UP compares against it to tell a tap from a hold.
     * For example, a release 300 ms later is not over 500, so the recording is cancelled.
     */
    private long lastPressTime = 0;
    /**
     * Shared by message 1021, which advances it before use, and onRecognizing, which resets it to
     * 0; so the first frame drawn after a reset is speakIcons[1].
     */
    private int frameIndex = 0;
    /** 连接状态：0 未连接，1 搜索中，2 搜索结束，3 连接中，4 已连接 */
    private int connectState = 0;

    /**
     * Built with the no-argument constructor during activity construction, so it runs on that
     * thread's looper and every case may touch views. Each message code is posted from elsewhere
     * in this class, mostly with a delay that serves as a timeout.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Search timeout, posted by searchDevice five seconds after starting the finder.
                case 1009:
                    connectState = 2;
                    DeviceFinder.stop();
                    hideLoading();

                    // Only a device whose IP equals HttpClient.deviceHost(...) is offered. Other
                    // found devices are ignored, and when none matches the failure dialog appears
                    // just as for an empty list.
                    if (devices.size() > 0) {
                        boolean find = false;
                        for (RemoteDeviceInfo deviceInfo : devices) {
                            if (deviceInfo.getIp().equals(HttpClient.deviceHost("192.168.11.150"))) {
                                // currentDevice is set before the dialog opens so that the
                                // dialog's confirm button can connect to it.
                                currentDevice = deviceInfo;
                                showConnectDialog();
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            showSearchFailedDialog();
                        }
                    } else {
                        showSearchFailedDialog();
                    }
                    break;
                // Posted 600 ms after the voice button goes down. A release within 500 ms removes
                // it first, so the talk dialog appears only for a longer hold and only while
                // connected.
                case 1011:
                    if (connectState == 4) {
                        showSpeakDialog();
                    }
                    break;
                // Disconnect notice, posted by disconnect() and by onError with code 5. It always
                // resets the title and state icon, but moves connectState back to 0 only from 4,
                // leaving a search or pending-connect state as it was.
                case 1018:
                    currentDevice = null;
                    stateImage.setSelected(false);
                    getSupportActionBar().setTitle(2131296656);
                    if (connectState == 4) {
                        connectState = 0;
                        if (NetworkUtil.isWifiConnected(RemoteActivity.this)) {
                        }
                    }

                    break;
                // Posted after onConnected or when startConnectDevice adopts an existing
                // connection. The null check keeps the title unchanged if message 1018 cleared the
                // device first.
                case 1030:
                    Log.d(logTag, "MSG_CONN_CHANGE_STATE");

                    if (currentDevice != null) {
                        getSupportActionBar().setTitle(deviceTitle);
                        stateImage.setSelected(true);
                    }
                    break;
                // Connect timeout, armed five seconds after VoiceRemote.connect. onConnected
                // removes it, so it acts only when the state never reached 4: it resets to 0 and
                // drops the pending connection.
                case 1024:
                    if (connectState != 4) {
                        showToast("连接超时");
                        connectState = 0;
                        VoiceRemote.disconnect();
                    }
                    break;
                // Self-repeating animation tick. Each run advances frameIndex, wraps 6 back to 0
                // and reposts itself 100 ms later. Removing first keeps exactly one tick queued.
                // It continues until a removeMessages or removeCallbacksAndMessages call clears
                // it.
                case 1021:
                    frameIndex++;
                    if (frameIndex > 5) {
                        frameIndex = 0;
                    }
                    speakIcon.setBackgroundResource(speakIcons[frameIndex]);
                    removeMessages(1021);
                    sendEmptyMessageDelayed(1021, 100);
                    break;
                // Recognition watchdog, posted five seconds after onRecognizing. If the dialog is
                // still up, it closes it, abandons the recording, sends BACK to the device and
                // clears every pending uiHandler message, which also stops the animation. If onEnd
                // already dismissed the dialog, it does nothing.
                case 1032:
                    if (speakDialog != null && speakDialog.isShowing()) {
                        speakDialog.dismiss();
                        VoiceRemote.cancelRecording();
                        VoiceRemote.sendKey(KeyEvent.KEYCODE_BACK);
                        uiHandler.removeCallbacksAndMessages(null);
                        Log.d(logTag, "mSpeakWindow.dismiss()");
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(2130968631);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(2130837591);
        toolbar.setTitle(2131296656);
        setSupportActionBar(toolbar);
        // The toolbar's navigation arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViews();
        initData();

        // Connecting starts here once per creation. Later retries come from the state icon, the
        // search-failed dialog or the Wi-Fi listener.
        startConnectDevice(true);
    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        // This only shows a toast; the receiver is still registered below, so a later Wi-Fi change
        // can start connecting.
        if (!NetworkUtil.isWifiConnected(this)) {
            showConnectFailed();
        }
        // Registered on each resume and unregistered in onPause, so the listener fires only while
        // this screen is in front.
        registerWifiReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the finder on pause keeps a search from running in the background; an already
        // queued 1009 timeout stays pending.
        DeviceFinder.stop();
        // Detached as well as unregistered; registerWifiReceiver sets the listener again on
        // resume.
        wifiReceiver.setListener(null);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
        // registered; that case is logged and ignored.
        try {
            unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "unregisterReceiver " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vibrator = null;
        // Both handlers hold delayed, often self-reposting messages: key repeats every 200 ms,
        // animation every 100 ms, and 5 s timeouts. Removing them stops callbacks from touching a
        // destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        keyHandler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        homeButton = (Button) findViewById(R.id.btn_home);
        backButton = (Button) findViewById(R.id.btn_back);
        upButton = (Button) findViewById(R.id.btn_up);
        downButton = (Button) findViewById(R.id.btn_down);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        okButton = (Button) findViewById(R.id.btn_ok);
        volumeUpButton = (Button) findViewById(R.id.btn_volume_plus);
        volumeDownButton = (Button) findViewById(R.id.btn_volume_minus);
        pageUpButton = (Button) findViewById(R.id.btn_page_up);
        pageDownButton = (Button) findViewById(R.id.btn_page_down);
        dpadLayout = (RelativeLayout) findViewById(R.id.layout_dpad);
        volumeLayout = (LinearLayout) findViewById(R.id.layout_volume);
        pageLayout = (LinearLayout) findViewById(R.id.layout_page);

        stateImage = (ImageView) findViewById(R.id.state_image);
        voiceButton = (Button) findViewById(R.id.voice_button);

        // All twelve buttons share one touch listener, which tells them apart by view id.
        homeButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        upButton.setOnTouchListener(touchListener);
        downButton.setOnTouchListener(touchListener);
        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);
        okButton.setOnTouchListener(touchListener);
        volumeUpButton.setOnTouchListener(touchListener);
        volumeDownButton.setOnTouchListener(touchListener);
        pageUpButton.setOnTouchListener(touchListener);
        pageDownButton.setOnTouchListener(touchListener);
        voiceButton.setOnTouchListener(touchListener);
    }

    private void initData() {
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);

        // The title is the group's nickname, or a fixed default prefix when the nickname is null
        // or empty, followed by the group id. For example, nickname "Den" and id 7 give "Den7".
        if (TextUtils.isEmpty(AppManager.getInstance().getGroupController().getCurrentGroup().getNickName())) {

            deviceTitle = "我的大蛋" + AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId();
        } else {
            deviceTitle = AppManager.getInstance().getGroupController().getCurrentGroup().getNickName() + AppManager.getInstance().getGroupController().getCurrentGroup().getGroupId();
        }

        vibrateEnabled = PreferenceUtils.getBoolean("APP_SP_KEY_REMOTE_VIBRATE_STATE", true);

        // Listens for general connectivity changes plus the Wi-Fi enabled-state and Wi-Fi
        // network-state broadcasts; the filter is used later in registerWifiReceiver.
        wifiFilter = new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
    }

    public void onClickIvStateConnect(View view) {
        // Tapping the state icon toggles. When connected, it asks to disconnect; otherwise it
        // restarts the connect flow, which adopts an existing VoiceRemote connection or searches
        // anew.
        if (connectState == 4) {
            showDisconnectDialog();
        } else {
            startConnectDevice(false);
        }
    }

    private void vibrate() {
        if (vibrateEnabled) {
            // Pattern {0, 70} means start at once and vibrate for 70 ms; repeat index -1 plays it
            // a single time.
            vibrator.vibrate(new long[]{0, 70}, -1);
        }
    }

    /**
     * 单击事件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.btn_home:
                    // Home, back and OK act on release. ACTION_DOWN only highlights and vibrates,
                    // and ACTION_UP sends a single key if connected.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        homeButton.setSelected(true);
                        vibrate();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        homeButton.setSelected(false);
                        if (connectState == 4) {
                            VoiceRemote.sendKey(KeyEvent.KEYCODE_HOME);
                        } else {
                           showNotConnected();
                            Log.d(logTag, "onClick home not conn");
                        }
                    }
                    break;
                case R.id.btn_back:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        backButton.setSelected(true);
                        vibrate();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        backButton.setSelected(false);
                        if (connectState == 4) {
                            VoiceRemote.sendKey(KeyEvent.KEYCODE_BACK);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick back not conn");
                        }
                    }
                    break;
                case R.id.btn_up:
                    // Direction, volume and page keys act on press. ACTION_DOWN starts
                    // keyHandler's repeat at once, and ACTION_UP removes the pending repeat and
                    // restores the idle background. A 450 ms hold sends keys at about 0, 200 and
                    // 400 ms.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dpadLayout.setBackgroundResource(2130837831);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2002);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick up not conn");
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Removing only this key's code leaves any other held key repeating.
                        keyHandler.removeMessages(2002);
                        dpadLayout.setBackgroundResource(2130837829);
                    }
                    break;
                case R.id.btn_down:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dpadLayout.setBackgroundResource(2130837827);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2001);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick down not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2001);
                        dpadLayout.setBackgroundResource(2130837829);
                    }
                    break;
                case R.id.btn_left:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dpadLayout.setBackgroundResource(2130837828);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2003);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick left not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2003);
                        dpadLayout.setBackgroundResource(2130837829);
                    }
                    break;
                case R.id.btn_right:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dpadLayout.setBackgroundResource(2130837830);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2004);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick right not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2004);
                        dpadLayout.setBackgroundResource(2130837829);
                    }
                    break;
                case R.id.btn_ok:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        okButton.setSelected(true);
                        vibrate();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        okButton.setSelected(false);
                        if (connectState == 4) {
                            VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_CENTER);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick ok not conn");
                        }
                    }
                    break;
                case R.id.btn_volume_plus:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        volumeLayout.setBackgroundResource(2130837843);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2005);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick vol up not conn");
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2005);
                        volumeLayout.setBackgroundResource(2130837842);
                    }
                    break;
                case R.id.btn_volume_minus:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        volumeLayout.setBackgroundResource(2130837841);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2006);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick vol down not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2006);
                        volumeLayout.setBackgroundResource(2130837842);
                    }
                    break;
                case R.id.btn_page_up:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pageLayout.setBackgroundResource(2130837836);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2007);
                        } else {
                            showNotConnected();
                            Log.d(logTag, "onClick page up not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2007);
                        pageLayout.setBackgroundResource(2130837835);
                    }
                    break;
                case R.id.btn_page_down:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pageLayout.setBackgroundResource(2130837834);
                        vibrate();
                        if (connectState == 4) {
                            keyHandler.sendEmptyMessage(2008);
                        } else {
                            Log.d(logTag, "onClick page down not conn");
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        keyHandler.removeMessages(2008);
                        pageLayout.setBackgroundResource(2130837835);
                    }
                    break;
                case R.id.voice_button:
                    // Recording starts on every press, whatever connectState is. The talk dialog
                    // is delayed 600 ms, and leftover 1032 watchdogs and 1021 ticks from the
                    // previous utterance are cleared first.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        voiceButton.setSelected(true);
                        lastPressTime = System.currentTimeMillis();
                        uiHandler.sendEmptyMessageDelayed(1011, 600);
                        uiHandler.removeMessages(1032);
                        uiHandler.removeMessages(1021);
                        VoiceRemote.startRecording();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        voiceButton.setSelected(false);
                        // 按住超过 500ms 视为说完，否则取消录音
                        if (System.currentTimeMillis() - lastPressTime > 500) {
                            // A release between 500 and 600 ms still submits the recording, and
                            // the queued 1011 then opens the dialog if connected.
                            VoiceRemote.stopRecording();
                        } else {
                            // For a short tap, the pending dialog message is withdrawn before
                            // cancelling, so the dialog never opens.
                            uiHandler.removeMessages(1011);
                            VoiceRemote.cancelRecording();
                            showToast(getString(2131296669));
                        }

                    }
                    break;
            }
            // Returns false for every view, so the touch is not consumed and each button still
            // runs its own press handling.
            return false;
        }
    };
    /**
     * 按住按键时重复发送键值
     */
    private Handler keyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each case sends one key and then reschedules itself 200 ms later; the loop ends only
            // when ACTION_UP or onDestroy removes the message. Codes 2001 to 2008 map to down, up,
            // left, right, volume up, volume down, page up and page down.
            switch (msg.what) {
                case 2002:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_UP);
                    keyHandler.sendEmptyMessageDelayed(2002, 200);
                    break;
                case 2001:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
                    keyHandler.sendEmptyMessageDelayed(2001, 200);
                    break;
                case 2003:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
                    keyHandler.sendEmptyMessageDelayed(2003, 200);
                    break;
                case 2004:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                    keyHandler.sendEmptyMessageDelayed(2004, 200);
                    break;
                case 2005:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_VOLUME_UP);
                    keyHandler.sendEmptyMessageDelayed(2005, 200);
                    break;
                case 2006:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                    keyHandler.sendEmptyMessageDelayed(2006, 200);
                    break;
                case 2007:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_PAGE_UP);
                    keyHandler.sendEmptyMessageDelayed(2007, 200);
                    break;
                case 2008:
                    VoiceRemote.sendKey(KeyEvent.KEYCODE_PAGE_DOWN);
                    keyHandler.sendEmptyMessageDelayed(2008, 200);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /** 网络监听 */
    private WifiChangeReceiver.WifiStateListener wifiListener = new WifiChangeReceiver.WifiStateListener() {

        @Override
        public void onWifiEnabledChanged(boolean isConnected) {
            Log.d(logTag, "onWifiChange isConnected: " + isConnected);
            // Called through WifiChangeReceiver while it is registered. On loss, disconnect()
            // drops the connection and queues the state reset before the failure toast.
            if (isConnected) {
                // Skipped when already connected, so repeated connectivity broadcasts do not start
                // a new search; searchDevice also ignores calls while a search runs.
                if (connectState != 4) {
                    startConnectDevice(false);
                    Log.d(logTag, "onWifiChange startConnectDevice");
                }
            } else {
                disconnect();
                showConnectFailed();
            }
        }
    };

    /** 设备搜索监听 */
    private DeviceFinder.DeviceFinderListener finderListener = new DeviceFinder.DeviceFinderListener() {

        @Override
        public void onChange(List<RemoteDeviceInfo> deviceInfo) {
            Log.d("RemoteActivity", "finderListener onChange");
            // A null list is ignored and keeps the previous one; a non-null list replaces it, so
            // devices holds the finder's latest report.
            if (null != deviceInfo) {
                devices = deviceInfo;
                if (devices.size() > 0) {
                    for (RemoteDeviceInfo device : devices) {
                        Log.d("RemoteActivity", device.toString());
                    }
                }
            }
        }

        @Override
        public void onStop() {
            Log.d("RemoteActivity", "finderListener onStop");
            // Reports failure only for an empty result; a non-empty result waits for the 1009
            // timeout to pick a device and prompt.
            if (null == devices || devices.size() == 0) {
                showSearchFailedDialog();
            }
        }
    };
    /** 录音监听 */
    private VoiceRemote.VoiceRemoteListener voiceListener = new VoiceRemote.VoiceRemoteListener() {

        @Override
        public void onRec() {
            Log.d(logTag, "IVAFRecListener onRec");
        }

        @Override
        public void onVolume(int volume) {
            Log.d(logTag, "IVAFRecListener onVolume: " + volume);
            // Maps volume to an icon in steps of five. For example, volume 12 gives 12/5+1 = 3 and
            // the third icon in this switch; 0 to 4 give the first. Any value from 35 up gives 8
            // or more, matches no case and leaves the icon as it was.
            int speakingIconIndex = volume / 5 + 1;
            // The dialog is checked rather than speakIcon because showSpeakDialog creates both
            // together.
            if (speakDialog != null) {
                switch (speakingIconIndex) {
                    case 0:
                    case 1:
                        speakIcon.setBackgroundResource(2130837811);
                        break;
                    case 2:
                        speakIcon.setBackgroundResource(2130837812);
                        break;
                    case 3:
                        speakIcon.setBackgroundResource(2130837813);
                        break;
                    case 4:
                        speakIcon.setBackgroundResource(2130837814);
                        break;
                    case 5:
                        speakIcon.setBackgroundResource(2130837815);
                        break;
                    case 6:
                    case 7:
                        speakIcon.setBackgroundResource(2130837816);
                        break;
                }
            }
        }

        @Override
        public void onRecognizing() {
            Log.d(logTag, "IVAFRecListener onRecognizing");
            // Arms the five-second 1032 watchdog even when no dialog exists; the animation
            // restarts from frameIndex 0 only once the dialog has been built.
            uiHandler.sendEmptyMessageDelayed(1032, 5 * 1000);
            if (speakDialog != null) {
                speakText.setText(2131296550);
                frameIndex = 0;
                uiHandler.removeMessages(1021);
                uiHandler.sendEmptyMessage(1021);
            }
        }

        @Override
        public void onError(int code, String message) {
            Log.d(logTag, "IVAFRecListener onError" + code + message);
            showToast(code + message);
            // Code 5 is handled like a lost connection: 1018 resets the title, icon and state, and
            // any search is stopped. Every error also stops the animation.
            if (code == 5) {
                uiHandler.sendEmptyMessage(1018);
                DeviceFinder.stop();
            }
            uiHandler.removeMessages(1021);
        }

        @Override
        public void onConnected() {
            Log.d(logTag, "IVAFRecListener onConnected");
            // The state is set directly here, while the title update goes through the handler;
            // removing 1024 cancels the connect timeout.
            connectState = 4;
            uiHandler.sendEmptyMessage(1030);
            uiHandler.removeMessages(1024);
        }

        @Override
        public void onEnd() {
            Log.d(logTag, "IVAFRecListener onEnd");
            // Guarded because onEnd can arrive when the dialog was never built or was already
            // dismissed by message 1032.
            if (speakDialog != null && speakDialog.isShowing()) {
                speakDialog.dismiss();
            }
            uiHandler.removeMessages(1021);
        }
    };

    /** 连接设备，已连接过则直接沿用 */
    private void startConnectDevice(boolean checkConnected) {
        Log.d(logTag, "startConnectDevice :" + checkConnected);
        // Without Wi-Fi it only shows a toast and returns, leaving connectState as it was.
        if (!NetworkUtil.isWifiConnected(this)) {
            showConnectFailed();
            Log.d(logTag, "wifiNotConnected");
            return;
        }
        // A connection VoiceRemote still holds is adopted: the state jumps to 4 and this
        // activity's voiceListener is installed, so no search or confirmation dialog is shown.
        RemoteDeviceInfo deviceInfo = VoiceRemote.getConnectedDevice();
        if (deviceInfo != null) {
            Log.d(logTag, "已经连接过了");
            connectState = 4;
            currentDevice = deviceInfo;
            VoiceRemote.setListener(voiceListener);
            uiHandler.sendEmptyMessage(1030);
        } else {
            searchDevice();
        }
    }

    /** 搜索局域网内的设备 */
    private void searchDevice() {
        if (!NetworkUtil.isWifiConnected(this)) {
            showConnectFailed();
            return;
        }
        // A second call during a running search only logs, so the first search's 1009 timeout
        // still decides the outcome.
        if (DeviceFinder.isSearching()) {
            Log.d(logTag, "正在搜索中 无效操作");
        } else {
            showLoading(2131296450);

            DeviceFinder.stop();
            DeviceFinder.start(finderListener);
            connectState = 1;
            // Removing 1009 before reposting keeps a single five-second timeout pending per
            // search.
            uiHandler.removeMessages(1009);
            uiHandler.sendEmptyMessageDelayed(1009, 5 * 1000);
        }
    }

    /** 断开连接 */
    private void disconnect() {
        // The connection is closed first, then 1018 is queued to reset the UI and state on a later
        // pass, and the search is stopped. connectState falls to 0 only when 1018 runs.
        VoiceRemote.disconnect();
        uiHandler.sendEmptyMessage(1018);
        DeviceFinder.stop();
    }

    /** 注册监听wifi状态 */
    private void registerWifiReceiver() {
        // The listener is set before registering because onPause clears it.
        wifiReceiver.setListener(wifiListener);
        registerReceiver(wifiReceiver, wifiFilter);
    }

    /** 提示连接失败 */
    private void showConnectFailed() {
        // Shown for missing Wi-Fi from onResume, startConnectDevice, searchDevice and the Wi-Fi
        // listener.
        showToast("连接失败");
    }

    private void showNotConnected()
    {
        showToast(getString(2131296540));
    }
    private void showSearchFailedDialog() {
        // Built once and reused. Retry restarts the whole connect flow rather than only searching,
        // so an existing VoiceRemote connection is adopted.
        if (searchDialog == null) {
            searchDialog = new MessageDialog(this);
            searchDialog.setTitleText(2131296647);
            searchDialog.setMessage(2131296526);
            searchDialog.setPositiveButton(2131296327, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchDialog.dismiss();
                    Log.d(logTag, "search device again");
                    startConnectDevice(false);
                }
            });
            searchDialog.setNegativeButton(2131296313, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchDialog.dismiss();
                }
            });
        }
        searchDialog.show();
    }

    private void showConnectDialog() {
        // The message is formatted on every call, so a dialog built earlier still shows the
        // current deviceTitle.
        String msg = String.format(getString(2131296392), deviceTitle);
        if (connectDialog == null) {
            connectDialog = new MessageDialog(this);
            connectDialog.setTitleText(2131296647);
            connectDialog.setPositiveButton(2131296316, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectDialog.dismiss();
                    // currentDevice is checked again at click time because message 1018 may have
                    // cleared it while the dialog was open. State 3 plus the 1024 timeout covers
                    // the wait for onConnected.
                    if (currentDevice != null) {
                        connectState = 3;
                        VoiceRemote.connect(RemoteActivity.this, currentDevice, voiceListener);
                        uiHandler.removeMessages(1024);
                        uiHandler.sendEmptyMessageDelayed(1024, 5 * 1000);
                    } else {
                        Log.d(logTag, "confirm conn currentDeviceInfo == null");
                    }

                }
            });
            connectDialog.setNegativeButton(2131296313, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectDialog.dismiss();
                    Log.d(logTag, "confirm conn cancel");
                }
            });
        }
        connectDialog.setMessage(msg);
        connectDialog.show();
    }

    /** 断开连接确认对话框 */
    private void showDisconnectDialog() {
        String msg = String.format(getString(2131296393), deviceTitle);
        if (disconnectDialog == null) {
            disconnectDialog = new MessageDialog(this);
            disconnectDialog.setTitleText(2131296647);
            disconnectDialog.setPositiveButton(2131296316, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // disconnect() runs before dismiss; the 1018 it queues resets the title and
                    // icon.
                    disconnect();
                    disconnectDialog.dismiss();
                }
            });
            disconnectDialog.setNegativeButton(2131296313, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disconnectDialog.dismiss();
                    Log.d(logTag, "confirm conn cancel");
                }
            });

        }
        disconnectDialog.setMessage(msg);
        disconnectDialog.show();
    }

    /** 弹出语音对话框 */
    private void showSpeakDialog() {
        // Built once on first use. speakIcon and speakText exist only after this, which is why the
        // callbacks check speakDialog for null.
        if (speakDialog == null) {
            speakDialog = new Dialog(this, 2131427724);
            speakDialog.setContentView(2130968712);
            Window dialogWindow = speakDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Moves the window down from the top edge by a dimension resource, truncated to whole
            // pixels.
            float y = getResources().getDimension(2131362026);
            lp.y = (int) y;
            dialogWindow.setAttributes(lp);
            speakIcon = (ImageView) speakDialog.findViewById(R.id.speak_icon);
            speakText = (TextView) speakDialog.findViewById(R.id.speak_text);
        }
        // The prompt text is reset on every show because onRecognizing changes it.
        speakText.setText(2131296541);
        speakDialog.show();
    }
}
