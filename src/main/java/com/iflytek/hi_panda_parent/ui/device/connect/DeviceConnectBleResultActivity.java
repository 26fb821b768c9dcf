/*
 * Drives the Bluetooth LE stage of connecting a device to Wi-Fi and shows its outcome. onCreate
 * builds the views, reads the device address and target Wi-Fi from the intent, styles the screen
 * and registers a receiver for GATT broadcasts. If Bluetooth LE is on, it then binds
 * BluetoothLeService and arms a 100-second timeout. ConnectProgressTask ticks every 100 ms on the
 * shared handler, creeping a percentage until a state change speeds it to 100 and swaps the
 * loading view for a success or failure view. connectState, written by the timeout and cancel
 * helpers, decides through applyConnectResult which ending the task gets, and disconnectBle clears
 * every pending handler callback and unbinds the service.
 */
package com.iflytek.hi_panda_parent.ui.device.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceConfigManager;
import com.iflytek.hi_panda_parent.controller.device.TargetWifi;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.device.BaseDeviceBindFinishActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class DeviceConnectBleResultActivity extends BaseDeviceBindFinishActivity {

    /**
     * Single-byte command values; COMMAND_START is the one that sendStartCommand writes to the
     * device.
     */
    private static final byte COMMAND_NONE = 0;
    private static final byte COMMAND_PREPARE = 1;
    private static final byte COMMAND_SEND_WIFI = 2;
    private static final byte COMMAND_START = 3;

    /**
     * Time between startConnect and connectTimeoutRunnable; after 1000 Loading ticks the progress
     * has crept to roughly 0.91, so the bar reads about 91% when it fires.
     */
    private static final long CONNECT_TIMEOUT_MS = 100_000;
    /**
     * Pause that applyConnectResult adds before marking success, so the bar keeps crawling for 5 s
     * after a successful result.
     */
    private static final long STEP_DELAY_MS = 5_000;

    /**
     * Phases of ConnectProgressTask: Loading creeps, Overtime, Success and Fail race to 100% at 3%
     * per tick before showing a result screen, and Ready only re-polls.
     */
    protected enum State {
        Ready,
        Loading,
        Overtime,
        Success,
        Fail,
    }

    private static final int CONN_CODE_0 = 0;
    private static final int CONN_CODE_1 = 1;
    private static final int CONN_CODE_2 = 2;
    private static final int CONN_CODE_3 = 3;
    private static final int RESULT_CODE_0 = 0;
    private static final int RESULT_CODE_1 = 1;
    private static final int RESULT_CODE_2 = 2;
    private static final int RESULT_CODE_3 = 3;
    private static final int RESULT_CODE_4 = 4;
    private static final int RESULT_CODE_5 = 5;
    private static final int RESULT_CODE_6 = 6;
    private static final int RESULT_CODE_7 = 7;
    private static final int RESULT_CODE_8 = 8;
    private static final int RESULT_CODE_9 = 9;
    private static final int RESULT_CODE_10 = 10;
    private static final int RESULT_CODE_11 = 11;
    private static final int RESULT_CODE_13 = 13;
    private static final int RESULT_CODE_14 = 14;
    private static final int RESULT_CODE_15 = 15;
    private static final int RESULT_CODE_16 = 16;
    private static final int RESULT_CODE_17 = 17;
    private static final int RESULT_CODE_18 = 18;
    private static final int RESULT_CODE_19 = 19;
    private static final int RESULT_CODE_20 = 20;
    private static final int RESULT_CODE_21 = 21;
    private static final int RESULT_CODE_22 = 22;
    private static final int RESULT_CODE_23 = 23;
    private static final int RESULT_CODE_24 = 24;
    private static final int ERROR_CODE_200 = 200;
    private static final int ERROR_CODE_201 = 201;
    private static final int ERROR_CODE_202 = 202;
    private static final int ERROR_CODE_203 = 203;
    private static final int ERROR_CODE_204 = 204;
    private static final int ERROR_CODE_100 = 100;
    private static final int ERROR_CODE_101 = 101;
    /**
     * Service and characteristic ids built from 16-bit ids; discoverCharacteristics matches the
     * device's GATT table against them.
     */
    private static final UUID BLE_SERVICE_UUID = shortUuid(0x2B00);
    static final UUID WRITE_CHAR_UUID = shortUuid(0x2B01);
    static final UUID CONFIG_CHAR_UUID = shortUuid(0x2B02);
    static final UUID COMMAND_CHAR_UUID = shortUuid(0x2B03);
    static final UUID NOTIFY_CHAR_UUID = shortUuid(0x2B04);
    static final UUID RESULT_CHAR_UUID = shortUuid(0x2B05);
    private static final byte COMMAND_QUERY = 1;
    private static final byte COMMAND_ACK = 2;
    private static final byte COMMAND_DONE = 3;
    /**
     * Delay that postStepDelayed waits before stepRunnable runs.
     */
    private static final long POST_DELAY_MS = 1000;
    /**
     * Writes and notification requests are skipped while this is null, and disconnectBle only
     * unbinds when it is set.
     */
    BluetoothLeService bleService;
    TargetWifi targetWifi;
    String deviceAddress;
    /**
     * True when Bluetooth was off at start or the connect timeout fired; it selects the
     * Bluetooth-lost variant of the failure screen and is forwarded to Wi-Fi selection on
     * reconnect.
     */
    boolean bleDisconnected;
    /**
     * Holds a CONN_CODE value: 0 while connecting (startConnect), 1 after cancelTimeoutSucceeded,
     * 2 after cancelTimeoutFailed, 3 after cancelStepDelayed; applyConnectResult turns 1 into a
     * delayed success and 2 or 3 into failure.
     */
    int connectState;
    private TextView titleView;
    private TextView helpView;
    private TextView actionButton;
    private ImageView connectingIcon;
    private FrameAnimator loadingAnimation;
    private ImageView deviceIcon;
    private ImageView resultIcon;
    private ConstraintLayout bleDisconnectLayout;
    private ConstraintLayout failReasonLayout;
    private ConstraintLayout resultLayout;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout tryOtherLayout;
    /**
     * Filled by discoverCharacteristics from the matched service; any left null makes writeBytes a
     * no-op for that characteristic.
     */
    BluetoothGattCharacteristic configCharacteristic;
    BluetoothGattCharacteristic commandCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic resultCharacteristic;
    private final ServiceConnection serviceConnection = new BleServiceConnection(this);
    /**
     * Runs only if neither cancelTimeout method removes it first. cancelStepDelayed sets
     * connectState to 3, so applyConnectResult always marks the progress task failed here; the
     * start command is sent afterwards and is dropped if the service or notify characteristic is
     * missing.
     */
    private Runnable connectTimeoutRunnable = () -> {
        bleDisconnected = true;
        cancelStepDelayed();
        applyConnectResult();
        sendStartCommand();
    };
    /**
     * Queued by postStepDelayed and removed by cancelStepDelayed or by disconnectBle.
     */
    private Runnable stepRunnable = new ConnectStepTask(this);
    private TextView progressView;
    /**
     * Uses the looper of the thread that creates the activity; every runnable here shares it, so
     * removeCallbacksAndMessages(null) in disconnectBle stops all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Registered in onCreate before the connection starts so no broadcast is missed, and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver gattReceiver = new GattEventReceiver(this);
    private ConnectProgressTask progressTask = new ConnectProgressTask();

    /**
     * Besides dropping a pending step, this overwrites connectState with 3 whatever it held, so a
     * following applyConnectResult reports failure.
     */
    private void cancelStepDelayed() {
        handler.removeCallbacks(stepRunnable);
        connectState = CONN_CODE_3;
    }

    @SuppressLint("DefaultLocale")
    private String getWifiErrorText(int error) {
        String text;
        switch (error) {
            case RESULT_CODE_2:
                text = getString(R.string.set_wifi_error_auth_expire);
                break;
            case RESULT_CODE_3:
                text = getString(R.string.set_wifi_error_password);
                break;
            case RESULT_CODE_5:
                text = getString(R.string.set_wifi_error_assoc_too_many);
                break;
            case RESULT_CODE_8:
                text = getString(R.string.set_wifi_error_password);
                break;
            case ERROR_CODE_201:
                text = getString(R.string.set_wifi_error_wifi_not_found);
                break;
            case ERROR_CODE_100:
                text = getString(R.string.set_wifi_error_connect_timeout);
                break;
            case ERROR_CODE_101:
                text = getString(R.string.set_wifi_error_get_ip_timeout);
                break;
            default:
                text = getString(R.string.set_wifi_error_common);
                break;
        }
        return String.format("%s(%d)", text, error);
    }

    private void initView() {
        setToolbarTitle2("");
        toolbarEndButton = (TextView) findViewById(R.id.tv_toolbar_end);
        toolbarBackIcon.setVisibility(View.GONE);
        deviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        resultIcon = (ImageView) findViewById(R.id.iv_result);
        connectingIcon = (ImageView) findViewById(R.id.iv_connecting);
        progressView = (TextView) findViewById(R.id.tv_connect_progress);
        bleDisconnectLayout = (ConstraintLayout) findViewById(R.id.cl_ble_disconnect);
        failReasonLayout = (ConstraintLayout) findViewById(R.id.cl_connect_fail_reason);
        resultLayout = (ConstraintLayout) findViewById(R.id.cl_result);
        loadingLayout = (ConstraintLayout) findViewById(R.id.cl_loading);
        tryOtherLayout = (ConstraintLayout) findViewById(R.id.cl_try_other_method);
        // Switches to the other connect method: relaunches Wi-Fi selection with method 1, carrying
        // over device type, family id, device id and the reconnect flag; CLEAR_TOP with SINGLE_TOP
        // returns to an existing selection screen in the back stack instead of stacking a new one.
        tryOtherLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
            intent.putExtra("device_type",
                getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID",
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_DEVICE_ID",
                getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", CONN_CODE_1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            startActivity(intent);
        });
        resultIcon = (ImageView) findViewById(R.id.iv_result);
        titleView = (TextView) findViewById(R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.btn_start);
        helpView = (TextView) findViewById(R.id.tv_help);
    }

    /**
     * Opens the connection help screen on top of this one.
     */
    public void onClickHelp(android.view.View v) {
        Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect_ble_result);

        // init ui
        initView();

        // read intent extras
        readIntentExtras();

        // refresh style
        refreshStyle();

        // bind ble service and connect
        registerGattReceiver();
        // startConnect uses the views from initView and the loadingAnimation that refreshStyle
        // creates, so it must stay after both.
        startConnect();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and disconnectBle remove the receiver, every pending handler callback and
        // the service binding, so no tick or timeout touches this activity's views after it is
        // gone.
        super.onDestroy();
        unregisterGattReceiver();
        disconnectBle();
    }

    /**
     * Back does nothing here; the screen is left through the result buttons or the quit button
     * that showConnectFail places in the toolbar.
     */
    @Override
    public void onBackPressed() {
        // back navigation is ignored on this screen
    }

    /**
     * Target of the quit toolbar button set in showConnectFail; it hands off to quitBind.
     */
    @Override
    protected void isSaving() {
        quitBind();
    }

    private void readIntentExtras() {
        // Read once and kept in fields for the BLE exchange; either may be null if the launching
        // screen left the extra out.
        deviceAddress = getIntent().getStringExtra("device_address");
        targetWifi =
            (TargetWifi) getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI");
    }

    private void registerGattReceiver() {
        // Covers disconnect, service discovery, MTU change or failure, incoming data and write
        // completion, all delivered to gattReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_MTU_CHANGED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_REQUEST_MTU_FAILED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.example.bluetooth.le.ACTION_CHARACTERISTIC_WRITE");
        registerReceiver(gattReceiver, filter);
    }

    private void unregisterGattReceiver() {
        unregisterReceiver(gattReceiver);
    }

    private void startConnect() {
        // With Bluetooth LE on, it binds the service (creating it if needed), arms the 100 s
        // timeout, resets progress to 0 in Loading, draws the loading screen and starts the 100 ms
        // tick; otherwise the failure screen shows at once in its Bluetooth-lost form.
        if (isBluetoothEnabled()) {
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
            handler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS);
            progressTask.startLoading();
            applyStepState();
            handler.post(progressTask);
            actionButton.setVisibility(View.GONE);
            connectState = CONN_CODE_0;
            loadingAnimation.start();
        } else {
            bleDisconnected = true;
            showConnectFail();
        }
    }

    private boolean isBluetoothEnabled() {
        // Returns false below API 18, where the BLE APIs are absent, or when the BLE hardware
        // feature, the BluetoothManager or the adapter is missing; otherwise it returns the
        // adapter's on/off state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ||
            !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    /**
     * State 1 waits STEP_DELAY_MS before switching the task to Success, so the bar keeps creeping
     * meanwhile; 2 and 3 fail immediately; 0 changes nothing and the Loading tick continues.
     */
    void applyConnectResult() {
        switch (connectState) {
            case CONN_CODE_1:
                handler.postDelayed(() -> {
                    progressTask.setSuccess();
                }, STEP_DELAY_MS);
                break;
            case CONN_CODE_2:
            case CONN_CODE_3:
                progressTask.setFailed();
                break;
        }
    }

    /**
     * Once this runs the timeout can no longer fire, and state 1 makes a later applyConnectResult
     * report success.
     */
    void cancelTimeoutSucceeded() {
        handler.removeCallbacks(connectTimeoutRunnable);
        connectState = CONN_CODE_1;
    }

    /**
     * Like cancelTimeoutSucceeded, but state 2 makes applyConnectResult mark the task failed.
     */
    void cancelTimeoutFailed() {
        handler.removeCallbacks(connectTimeoutRunnable);
        connectState = CONN_CODE_2;
    }

    void sendStartCommand() {
        // One-byte payload holding COMMAND_START, written to the notify characteristic; writeBytes
        // skips it when the service or that characteristic is null.
        byte[] buff = new byte[1];
        buff[0] = COMMAND_START;
        writeBytes(notifyCharacteristic, buff);
    }

    private void showConnectFail() {
        titleView.setText(R.string.device_connect_fail);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        SkinUtils.applySkinImage(this, resultIcon, "ble_connect_fail");

        // The Bluetooth-lost variant shows the disconnect block and the help link; the other
        // variant shows possible reasons and offers another connect method only for devices that
        // support AP mode.
        if (bleDisconnected) {
            bleDisconnectLayout.setVisibility(View.VISIBLE);
            failReasonLayout.setVisibility(View.GONE);
            helpView.setVisibility(View.VISIBLE);
            tryOtherLayout.setVisibility(View.GONE);
        } else {
            bleDisconnectLayout.setVisibility(View.GONE);
            failReasonLayout.setVisibility(View.VISIBLE);
            helpView.setVisibility(View.GONE);
            // Decided from the device type in the launching intent by scanning its configured
            // connect methods.
            boolean isAP =
                isApModeDevice(getIntent().getStringExtra("device_type"));
            tryOtherLayout.setVisibility(isAP ? View.VISIBLE : View.GONE);
        }

        // Reconnect goes back to Wi-Fi selection with method 0 and forwards bleDisconnected, so
        // that screen knows which kind of failure happened.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.reconnect_wifi);
        actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
            intent.putExtra("device_type",
                getIntent().getStringExtra("device_type"));
            intent.putExtra("INTENT_KEY_FAMILY_ID",
                getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
            intent.putExtra("INTENT_KEY_DEVICE_ID",
                getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
            intent.putExtra("INTENT_KEY_CONNECT_METHOD", CONN_CODE_0);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("INTENT_KEY_IS_BLE_DISCONNECTED", bleDisconnected);
            intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
            startActivity(intent);
        });

        // This quit button is the way out of the failure screen, since back is ignored; it calls
        // isSaving and so quitBind.
        setToolbarEndButton(v -> isSaving(), R.string.quit);
    }

    private boolean isApModeDevice(String typeCode) {
        // Returns true at the first connect method of this device type whose type is "ap"; null
        // entries are skipped and an empty list gives false.
        for (DeviceConfigManager.ConnectMethod m
            : AppContext.getInstance().getDeviceController().getConnectMethods(typeCode)) {
            if (m != null && "ap".equals(m.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides every failure element; the completion button only calls dismissAllDialogs, and unlike
     * the failure screen no quit toolbar button is set here.
     */
    private void showConnectSuccess() {
        titleView.setText(R.string.device_connect_success);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        SkinUtils.applySkinImage(this, resultIcon, "ble_connect_success");
        bleDisconnectLayout.setVisibility(View.GONE);
        failReasonLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.complete);
        actionButton.setOnClickListener(v -> {
            dismissAllDialogs();
        });
        helpView.setVisibility(View.GONE);
    }

    private void disconnectBle() {
        // A null token removes every callback and message on the handler, including the progress
        // tick, the timeout and the step runnable, so the tick loop ends here. bleService is
        // nulled after unbinding, so a second call, for instance from onDestroy after the progress
        // task already disconnected, does not unbind again.
        handler.removeCallbacksAndMessages(null);
        if (bleService != null) {
            unbindService(serviceConnection);
            bleService = null;
        }
    }

    /**
     * Schedules stepRunnable one second later; cancelStepDelayed or disconnectBle can still remove
     * it before it runs.
     */
    void postStepDelayed() {
        handler.postDelayed(stepRunnable, POST_DELAY_MS);
    }

    private void applyStepState() {
        // Shows the loading screen and prints the current progress capped at 100; when
        // startConnect calls it, progress was just reset, so it reads 0.
        titleView.setText(R.string.device_connecting);
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        helpView.setVisibility(View.GONE);
        int percent = Math.round(progressTask.getProgress() * 100);
        progressView.setText(
            getString(R.string.device_is_connecting_wifi_and_percent_is,
                percent > 100 ? 100 : percent));
    }

    /**
     * Self-rescheduling 100 ms tick that animates the percentage. startLoading, setSuccess or
     * setFailed must set state before the first run, because run switches on it. Ending states add
     * 0.03 per tick until progress reaches 1, then show the result and call disconnectBle, whose
     * handler clearing stops further ticks.
     */
    private class ConnectProgressTask implements Runnable {

        private State state;

        /**
         * Fraction from 0 toward 1, which may overshoot slightly; the display rounds it to a
         * percent and caps it at MAX_PERCENT.
         */
        private float progress;

        private static final int MAX_PERCENT = 100;

        private static final int TIMEOUT_MS = 100_000;

        public float getProgress() {
            return progress;
        }

        public void setFailed() {
            state = State.Fail;
        }

        public void setSuccess() {
            state = State.Success;
        }

        public void startLoading() {
            progress = 0f;
            state = State.Loading;
        }

        @Override
        public void run() {
            switch (state) {
                case Ready:
                    handler.postDelayed(progressTask, 100);
                    break;
                case Loading:
                    // From 0, 900 ticks (90 s) of 0.001 reach 0.9; after that 0.0001 per tick
                    // would need 500 more ticks (50 s) to reach 0.95, where it stops growing.
                    // Float sums make these thresholds approximate.
                    if (progress < 0.9f) {
                        progress += 0.001f;
                    } else if (progress < 0.95f) {
                        progress += 0.0001f;
                    }
                    handler.postDelayed(progressTask, 100);
                    break;
                // Races to 100% like Fail and ends on the failure screen.
                case Overtime:
                    if (progress < 1f) {
                        progress += 0.03f;
                        handler.postDelayed(progressTask, 100);
                    } else {
                        showConnectFail();
                        disconnectBle();
                    }
                    break;
                case Success:
                    // From 0.90 it takes four ticks, 0.93, 0.96, 0.99 and 1.02; the next tick, at
                    // or past 1, shows success, and 1.02 rounds to 102, which is displayed as 100.
                    if (progress < 1f) {
                        progress += 0.03f;
                        handler.postDelayed(progressTask, 100);
                    } else {
                        showConnectSuccess();
                        disconnectBle();
                    }
                    break;
                case Fail:
                    if (progress < 1f) {
                        progress += 0.03f;
                        handler.postDelayed(progressTask, 100);
                    } else {
                        showConnectFail();
                        disconnectBle();
                    }
                    break;
                default:
                    break;
            }
            // Runs on every tick, including the last one after the result screen has replaced the
            // loading view.
            int percent = Math.round(progress * 100);
            progressView.setText(
                getString(R.string.device_is_connecting_wifi_and_percent_is,
                    percent > MAX_PERCENT ? MAX_PERCENT : percent));
        }
    }

    /**
     * Applies skin colors, tints and images, loads the picture for the intent's device type with
     * Glide, and builds a new loadingAnimation from the previous instance; startConnect starts
     * whichever instance is current, so this must run before it.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        // apply skin color
        SkinUtils.applySkinTextColor(titleView, "text_color_3");
        SkinUtils.applySkinTextColor(helpView, "text_color_2");
        SkinUtils.applySkinTextColor(progressView, "text_color_3");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_ble_disconnect), "text_color_3");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_possible_reason_and_suggestion_0), "text_color_5");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_possible_reason_and_suggestion), "text_color_5");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_1_0), "color_2");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_1), "color_2");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_1_0), "text_color_3");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_1), "text_color_3");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_2_0), "color_2");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_2), "color_2");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_2_0), "text_color_3");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_2), "text_color_3");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_3), "color_2");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_3), "text_color_3");
        SkinUtils.applySkinTint(findViewById(R.id.iv_point_4), "color_2");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_line_4), "text_color_3");
        SkinUtils.applySkinTextColor((TextView) findViewById(R.id.tv_try_other_method), "text_color_2");
        SkinUtils.applySkinImage(this, ((ImageView) findViewById(R.id.iv_right_arrow)), "ic_right_arrow_color");

        SkinUtils.forTextView((TextView) findViewById(R.id.tv_check_help)).textColor("text_color_2").drawableEnd("ic_right_arrow_color", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);
        SkinUtils.applySkinBackground((findViewById(R.id.iv_line)), "color_2");

        SkinUtils.applyButtonSkin(actionButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);

        // apply device image
        Glide.with(this)
            .load(AppContext.getInstance().getDeviceController().getDeviceImage(getIntent().getStringExtra("device_type")))
            .into(deviceIcon);

        // apply icon image
        SkinUtils.applySkinImage(this, (ImageView) findViewById(R.id.iv_signal), "ic_connect_wifi_tower");

        // apply animation
        loadingAnimation = new FrameAnimator(connectingIcon, "ic_connect_wifi_loading",
            null,loadingAnimation);
    }

    // expands a 16-bit id into a UUID on the Bluetooth base UUID
    public static UUID shortUuid(int shortId) {
        // Example: 0x2B00 becomes 00002b00-0000-1000-8000-00805f9b34fb, since %08x pads to eight
        // hex digits; any exception yields null instead of propagating.
        try {
            return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks for the configuration service among the discovered services and keeps its
     * characteristics in fields for later writes.
     */
    private void discoverCharacteristics(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            // Only the first service matching BLE_SERVICE_UUID is used; the break after it skips
            // the rest.
            if (ScreenUtils.isSameUuid(BLE_SERVICE_UUID, service.getUuid())) {
                BluetoothGattCharacteristic writeCharacteristic = null;
                // Reset first so characteristics from an earlier discovery do not survive into
                // this one.
                configCharacteristic = null;
                commandCharacteristic = null;
                notifyCharacteristic = null;
                resultCharacteristic = null;

                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                // A later characteristic with the same UUID overwrites an earlier match.
                for (BluetoothGattCharacteristic ch : characteristics) {
                    if (ScreenUtils.isSameUuid(WRITE_CHAR_UUID, ch.getUuid())) {
                        writeCharacteristic = ch;
                    } else if (ScreenUtils.isSameUuid(CONFIG_CHAR_UUID, ch.getUuid())) {
                        configCharacteristic = ch;
                    } else if (ScreenUtils.isSameUuid(COMMAND_CHAR_UUID, ch.getUuid())) {
                        commandCharacteristic = ch;
                    } else if (ScreenUtils.isSameUuid(NOTIFY_CHAR_UUID, ch.getUuid())) {
                        notifyCharacteristic = ch;
                    } else if (ScreenUtils.isSameUuid(RESULT_CHAR_UUID, ch.getUuid())) {
                        resultCharacteristic = ch;
                    }
                }

                // Notification is enabled on the write characteristic only when all five were
                // found; otherwise the fields found so far stay set but no notification is
                // requested.
                if (writeCharacteristic != null && configCharacteristic != null
                    && commandCharacteristic != null && notifyCharacteristic != null
                    && resultCharacteristic != null) {
                    enableNotification(writeCharacteristic);
                }
                break;
            }
        }
    }

    /**
     * Does nothing if the service is unbound or the characteristic is null.
     */
    private void enableNotification(BluetoothGattCharacteristic characteristic) {
        if (bleService != null && characteristic != null) {
            bleService.enableNotification(characteristic);
        }
    }

    private void writeText(BluetoothGattCharacteristic characteristic, String value) {
        // Encodes as UTF-8, so a non-ASCII character can take more than one byte, e.g. "é" becomes
        // two bytes.
        writeBytes(characteristic, value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sets the value, then hands it to bleService.writeCharacteristic as a default write, which
     * asks the peripheral for a write response; nothing is sent when the service is unbound or the
     * characteristic was never found.
     */
    private void writeBytes(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (bleService != null && characteristic != null) {
            characteristic.setValue(value);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            bleService.writeCharacteristic(characteristic);
        }
    }

}
