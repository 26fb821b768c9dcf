/*
 * Runs the Bluetooth LE step of Wi-Fi provisioning for a device and shows its progress and result.
 * onCreate binds BluetoothLeService and registers gattReceiver. The service's broadcasts then
 * drive a chain: discovered characteristics lead to a read of the data characteristic, an MTU
 * result starts the SSID write, and each write completion triggers the next (password, then a
 * start byte to the status characteristic), after which the command characteristic is polled until
 * it answers. connectState is shared by the receiver, the timeout task and updateProgressState,
 * and decides whether ProgressRunnable ends in success or failure. ProgressRunnable ticks every
 * 100 ms on the shared handler, and at 100 percent it swaps in the result screen and releases the
 * service.
 */
package com.telbetia.sr.mobile.ui.device.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceInfo2;
import com.telbetia.sr.mobile.controller.device.WifiInfo2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Extends the bind-finish base class: deviceId is filled here from the data characteristic, and
 * the complete and quit actions reach startBindFlow and exitBindFlow.
 */
public class DeviceConnectBleResultActivity extends BaseDeviceBindFinishActivity {
    /**
     * Codes in the 2xx range; of these, getWifiErrorText gives its own message only to
     * ERR_CODE_201, and the others fall through to the common text.
     */
    private static final int ERR_CODE_200 = 200;
    private static final int ERR_CODE_201 = 201;
    private static final int ERR_CODE_202 = 202;
    private static final int ERR_CODE_203 = 203;
    private static final int ERR_CODE_204 = 204;
    // 超时错误
    private static final int ERR_CONNECT_TIMEOUT = 100;
    private static final int ERR_GET_IP_TIMEOUT = 101;

    // 控制指令
    private static final byte COMMAND_START = 0x01;
    /**
     * ACK and FINISH are compared with the first byte read back from the command characteristic,
     * and FINISH is also the byte sendFinishCommand writes to it; COMMAND_START instead goes to
     * the status characteristic after the password write.
     */
    private static final byte COMMAND_ACK = 0x02;
    private static final byte COMMAND_FINISH = 0x03;

    // 配网结果
    private static final byte RESULT_NONE = 0x00;
    /**
     * Compared with the first byte of the status characteristic after the start write: OK begins
     * command polling, FAILED calls updateProgressState, and any other value leads to no action.
     */
    private static final byte RESULT_OK = 0x01;
    private static final byte RESULT_RETRY = 0x02;
    private static final byte RESULT_FAILED = 0x03;

    /**
     * Delay before each re-read of the command characteristic; an answer that is neither ACK nor
     * FINISH repeats the read once per second.
     */
    private static final long RETRY_DELAY_MS = 1000;
    /**
     * 100 s; onConnectTimeout fires unless markConnected or markDisconnected removed the task
     * first.
     */
    private static final long CONNECT_TIMEOUT_MS = 100000; // 连接超时

    /**
     * Values of connectState. STARTING is set by startConnect; CONNECTED and DISCONNECTED come
     * from the command answer, an early GATT disconnect or a failed service start; COMPLETE comes
     * from the timeout. updateProgressState turns them into success or failure of the progress
     * runner.
     */
    private static final int STATE_STARTING = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_DISCONNECTED = 2;
    private static final int STATE_COMPLETE = 3;

    /**
     * Wait between updateProgressState seeing STATE_CONNECTED and marking the progress runner
     * successful.
     */
    private static final long FINISH_DELAY_MS = 5000;
    /**
     * Wi-Fi failure codes. getWifiErrorText gives codes 2, 3, 5 and 8 their own messages, with 3
     * and 8 sharing the wrong-password text; other codes get the common message.
     */
    private static final int WIFI_CODE_0 = 0;
    private static final int WIFI_CODE_1 = 1;
    private static final int WIFI_CODE_2 = 2;
    private static final int WIFI_CODE_3 = 3;
    private static final int WIFI_CODE_4 = 4;
    private static final int WIFI_CODE_5 = 5;
    private static final int WIFI_CODE_6 = 6;
    private static final int WIFI_CODE_7 = 7;
    private static final int WIFI_CODE_8 = 8;
    private static final int WIFI_CODE_9 = 9;
    private static final int WIFI_CODE_10 = 10;
    private static final int WIFI_CODE_11 = 11;
    private static final int WIFI_CODE_13 = 13;
    private static final int WIFI_CODE_14 = 14;
    private static final int WIFI_CODE_15 = 15;
    private static final int WIFI_CODE_16 = 16;
    private static final int WIFI_CODE_17 = 17;
    private static final int WIFI_CODE_18 = 18;
    private static final int WIFI_CODE_19 = 19;
    private static final int WIFI_CODE_20 = 20;
    private static final int WIFI_CODE_21 = 21;
    private static final int WIFI_CODE_22 = 22;
    private static final int WIFI_CODE_23 = 23;
    private static final int WIFI_CODE_24 = 24;

    // 蓝牙配网相关uuid
    private static final UUID WIFI_SERVICE_UUID = uuidFromShort(0x2B00);
    /**
     * These and WIFI_SERVICE_UUID are 16-bit values expanded onto the Bluetooth base UUID by
     * uuidFromShort; 0x2B00 is the service and the rest are characteristics looked up inside it.
     */
    private static final UUID DATA_NOTIFY_UUID = uuidFromShort(0x2B01);
    private static final UUID SSID_CHARACTERISTIC_UUID = uuidFromShort(0x2B02);
    private static final UUID PASSWORD_CHARACTERISTIC_UUID = uuidFromShort(0x2B03);
    private static final UUID STATUS_CHARACTERISTIC_UUID = uuidFromShort(0x2B04);
    private static final UUID COMMAND_CHARACTERISTIC_UUID = uuidFromShort(0x2B05);


    private TextView titleText;

    private TextView helpText;
    private TextView actionButton;
    private TextView progressText;
    private TextView tryOtherText;
    private ImageView connectingIcon;
    private ImageView resultIcon;
    private ImageView deviceIcon;
    /**
     * Rebuilt by onSkinChanged with the previous instance passed in; startConnect calls start() on
     * it, so onSkinChanged must run before startConnect.
     */
    private FrameAnimator loadingAnimator;

    private ConstraintLayout resultLayout;
    private ConstraintLayout failReasonLayout;
    private ConstraintLayout disconnectLayout;
    private ConstraintLayout loadingLayout;
    private ConstraintLayout tryOtherLayout;

    /**
     * Set when BLE is unavailable, when the link drops while still STATE_STARTING, or on timeout.
     * It selects the disconnect panel in showConnectFail and is passed on by the reconnect action.
     */
    private boolean bleDisconnected;

    /**
     * Read by readIntentExtras and used by onServiceConnected, so the extras must be read before
     * the service is bound.
     */
    private String deviceAddress;
    private WifiInfo2 targetWifi;
    /**
     * Read by the disconnect broadcast and by updateProgressState; setting it alone changes
     * nothing on screen until updateProgressState runs.
     */
    private int connectState;
    private BluetoothLeService bluetoothService;
    /**
     * Filled by findCharacteristics. Any of these may stay null, and then writeBytes and
     * requestRead silently skip it.
     */
    private BluetoothGattCharacteristic ssidCharacteristic;
    private BluetoothGattCharacteristic passwordCharacteristic;
    private BluetoothGattCharacteristic statusCharacteristic;
    private BluetoothGattCharacteristic commandCharacteristic;

    /**
     * Once the service binds, this initialises it and asks it to connect to deviceAddress; the
     * GATT broadcasts that follow arrive in gattReceiver.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName unused, IBinder iBinder)
        {
            bluetoothService = ((BluetoothLeService.LocalBinder)iBinder).getService();
            if (bluetoothService == null || !bluetoothService.initialize())
            {
                // A missing service or a failed initialize marks the attempt disconnected, which
                // updateProgressState turns into a failed progress run.
                markDisconnected();
                updateProgressState();
            }
            bluetoothService.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName unused){
            // Clearing the reference stops writeBytes and requestRead from reaching the service
            // and lets releaseService skip the unbind.
            bluetoothService = null;
        }
    };

    /**
     * Posted with CONNECT_TIMEOUT_MS by startConnect and removed by markConnected,
     * markDisconnected or releaseService, so it runs only when none of these came first.
     */
    private final Runnable timeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            onConnectTimeout();
        }
    };

    /**
     * Re-reads the command characteristic; the value returns as an ACTION_DATA_AVAILABLE broadcast
     * and is handled in gattReceiver.
     */
    private final Runnable retryTask = new Runnable()
    {
        @Override
        public void run()
        {
            requestRead(commandCharacteristic);
        }
    };

    /**
     * Created on the thread that builds the activity, so the timeout, retry and progress ticks all
     * run on that thread's looper, one after another.
     */
    private Handler handler = new Handler();

    /**
     * Drives the provisioning steps in response to the service's broadcasts: services discovered,
     * data read, SSID, password, start byte, then polling the command characteristic.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null)
            {
                switch (action)
                {
                    case "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED":
                        // A drop before any command answer counts as a Bluetooth failure. After an
                        // answer, the drop is where updateProgressState reports the stored
                        // outcome; for example, STATE_CONNECTED leads to success five seconds
                        // later.
                        if (connectState == STATE_STARTING)
                        {
                            bleDisconnected = true;
                            markDisconnected();
                        }
                        updateProgressState();
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED":
                        // The service may already be unbound by this point, and then the lookup is
                        // skipped.
                        if (bluetoothService != null)
                        {
                            findCharacteristics(bluetoothService.getSupportedGattServices());
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_REQUEST_MTU_FAILED":
                    // Both success and failure of the MTU request start the write chain with the
                    // SSID.
                    case "com.example.bluetooth.le.ACTION_GATT_MTU_CHANGED":
                        writeString(ssidCharacteristic, targetWifi.getSsid());
                        break;
                    case "com.example.bluetooth.le.ACTION_CHARACTERISTIC_WRITE":
                        {
                            // Each write completion starts the next write: SSID leads to password,
                            // password leads to the start byte on the status characteristic, and
                            // status leads to a check of its value.
                            UUID uuid = (UUID)intent.getSerializableExtra(
                                "com.example.bluetooth.le.CHARACTERISTIC_UUID");
                            if (CommonUtils.isEqualSafe(uuid, SSID_CHARACTERISTIC_UUID))
                            {
                                writeString(passwordCharacteristic, targetWifi.getPassword());
                            }
                            else if (CommonUtils.isEqualSafe(uuid, PASSWORD_CHARACTERISTIC_UUID))
                            {
                                writeBytes(statusCharacteristic, new byte[] { COMMAND_START });
                            }
                            else if (CommonUtils.isEqualSafe(uuid, STATUS_CHARACTERISTIC_UUID))
                            {
                                // The value comes from the local characteristic object. If it
                                // still holds the start byte written above, 0x01 matches RESULT_OK
                                // and command polling begins.
                                byte[] data = statusCharacteristic.getValue();
                                if (data != null && data.length > 0)
                                {
                                    if (data[0] == RESULT_OK)
                                    {
                                        scheduleRetry();
                                    }
                                    else if (data[0] == RESULT_FAILED)
                                    {
                                        // updateProgressState acts only on connectState, so while
                                        // the state is still STATE_STARTING this call changes
                                        // nothing and the timeout ends the attempt.
                                        updateProgressState();
                                    }
                                }
                            }
                            break;
                        }
                    case "com.example.bluetooth.le.ACTION_DATA_AVAILABLE":
                        {
                            UUID uuid = (UUID)intent.getSerializableExtra(
                                "com.example.bluetooth.le.CHARACTERISTIC_UUID");
                            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                            if (CommonUtils.isEqualSafe(uuid, DATA_NOTIFY_UUID))
                            {
                                StringBuilder rawData = new StringBuilder();
                                // Renders each byte as two uppercase hex digits; for example, the
                                // bytes 0x0A and 0xFF give "0AFF".
                                for (byte aData : data)
                                {
                                    rawData.append(String.format("%02X", aData));
                                }
                                deviceId = rawData.toString();

                                // 只保留最后16位十六进制字符
                                if (deviceId.length() < 16){
                                    deviceId = "";
                                }else {
                                    deviceId = deviceId.substring(deviceId.length() - 16);
                                    deviceId = deviceId.toUpperCase();
                                }

                            }
                            else if (CommonUtils.isEqualSafe(uuid, COMMAND_CHARACTERISTIC_UUID))
                            {
                                // ACK and FINISH both remove the timeout and write FINISH back.
                                // Neither calls updateProgressState, so the stored state is shown
                                // at the next call, such as the one from the disconnect broadcast.
                                if (data != null && data.length > 0)
                                {
                                    byte command = data[0];
                                    switch (command)
                                    {
                                        case COMMAND_ACK:
                                            markConnected();
                                            sendFinishCommand();
                                            break;
                                        case COMMAND_FINISH:
                                            markDisconnected();
                                            sendFinishCommand();
                                            break;
                                        default: //重试
                                            scheduleRetry();
                                            break;
                                    }
                                }
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(titleText, "text_color_3");
        ViewStyles.setTextColorStyle(helpText, "text_color_2");
        ViewStyles.setTextColorStyle(progressText, "text_color_3");

        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_ble_disconnect), "text_color_3");

        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_possible_reason_and_suggestion_0), "text_color_5");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_possible_reason_and_suggestion), "text_color_5");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_1_0), "color_2");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_1), "color_2");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_1_0), "text_color_3");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_1), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_2_0), "color_2");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_2), "color_2");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_2_0), "text_color_3");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_2), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_3), "color_2");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_3), "text_color_3");
        ViewStyles.setSolidTintBackground(findViewById(R.id.iv_point_4), "color_2");
        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_line_4), "text_color_3");

        ViewStyles.setTextColorStyle((TextView)findViewById(R.id.tv_try_other_method), "text_color_2");
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_right_arrow), "ic_right_arrow_color");

        ViewStyles.textBuilder((TextView)findViewById(R.id.tv_check_help))
            .setTextColorByName("text_color_2").setRightDrawable("ic_right_arrow_color", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);
        ViewStyles.setSolidBackground(findViewById(R.id.iv_line), "color_2");
        ViewStyles.setTextGradientStyle(actionButton, "text_color_7", "color_6", "color_7",
            R.dimen.size_20);

        String deviceType = getIntent().getStringExtra("device_type");
        Glide.with(this).load(AppManager.getInstance().getDeviceController().getDeviceIcon(deviceType))
            .into(deviceIcon);
        ViewStyles.setImageFromResource(this, (ImageView)findViewById(R.id.iv_signal),
            "ic_connect_wifi_tower");

        // Rebuilt on every skin change with the old instance passed in; startConnect starts
        // whichever instance exists at that time.
        loadingAnimator = new FrameAnimator(connectingIcon, "ic_connect_wifi_loading", null,
            loadingAnimator);
    }

    /**
     * Does nothing when the service is unbound or the characteristic was not found; any result
     * arrives as ACTION_DATA_AVAILABLE.
     */
    private void requestRead(BluetoothGattCharacteristic bluetoothGattCharacteristic)
    {
        if (bluetoothService != null && bluetoothGattCharacteristic != null)
        {
            bluetoothService.readCharacteristic(bluetoothGattCharacteristic);
        }
    }

    /**
     * Builds the full 128-bit UUID from a 16-bit short form on the Bluetooth base UUID; for
     * example, 0x2B01 becomes 00002b01-0000-1000-8000-00805f9b34fb. Returns null if parsing
     * throws.
     */
    public static UUID uuidFromShort(int shortUuid)
    {
        try
        {
            UUID fromString = UUID.fromString(String.format(
                "%08x-0000-1000-8000-00805f9b34fb", Integer.valueOf(shortUuid)));
            return fromString;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Goes back to Wi-Fi selection with the same device_type, family and device extras, connect
     * method 0, the Bluetooth-failure flag and the reconnect flag.
     */
    private void onReconnectClick(final View view) {
        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_DEVICE_ID", getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 0);
        intent.addFlags(603979776);
        intent.putExtra("INTENT_KEY_IS_BLE_DISCONNECTED", bleDisconnected);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    public void onClickHelp(View view) {
        final Intent intent = new Intent(this, DeviceConnectHelpActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        startActivity(intent);
    }

    /**
     * Posts another delayed read; each call adds its own pending read rather than replacing an
     * earlier one.
     */
    private void scheduleRetry() {
        handler.postDelayed(retryTask, RETRY_DELAY_MS);
    }

    /**
     * Treats the timeout as a Bluetooth failure: markComplete stops polling, updateProgressState
     * marks the runner failed, and FINISH is still written if the characteristic is known.
     */
    private void onConnectTimeout() {
        bleDisconnected = true;
        markComplete();
        updateProgressState();
        sendFinishCommand();
    }

    /**
     * Carries the same extras as the reconnect action, but with connect method 2 and no
     * Bluetooth-failure flag.
     */
    private void onQrCodeConnectClick(View view) {
        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_DEVICE_ID", getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 2);
        intent.addFlags(603979776);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    /**
     * Carries the same extras as the QR action, but with connect method 1.
     */
    private void onApConnectClick(View view) {
        final Intent intent = new Intent(this, DeviceConnectSelectWifiActivity.class);
        intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
        intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
        intent.putExtra("INTENT_KEY_DEVICE_ID", getIntent().getStringExtra("INTENT_KEY_DEVICE_ID"));
        intent.putExtra("INTENT_KEY_CONNECT_METHOD", 1);
        intent.addFlags(603979776);
        intent.putExtra("INTENT_KEY_RECONNECT_DEVICE",
                getIntent().getBooleanExtra("INTENT_KEY_RECONNECT_DEVICE", false));
        startActivity(intent);
    }

    /**
     * Quitting goes through onBindReady, which here leaves the bind flow.
     */
    private void onQuitClick(View view) {
        onBindReady();
    }

    /**
     * Finds the views and wires the other-method entry. A qr_code_v2 device type gets the QR label
     * and the QR flow; any other type keeps the layout text and opens the AP flow.
     */
    private void initViews() {
        setToolbarTitle2("");
        endTextView = findViewById(R.id.tv_toolbar_end);
        backButton.setVisibility(View.GONE);

        deviceIcon = findViewById(R.id.iv_device_icon);
        resultIcon = findViewById(R.id.iv_result);
        connectingIcon = findViewById(R.id.iv_connecting);
        progressText = findViewById(R.id.tv_connect_progress);
        disconnectLayout = findViewById(R.id.cl_ble_disconnect);
        failReasonLayout = findViewById(R.id.cl_connect_fail_reason);
        resultLayout = findViewById(R.id.cl_result);
        loadingLayout = findViewById(R.id.cl_loading);
        tryOtherLayout = findViewById(R.id.cl_try_other_method);
        tryOtherText = findViewById(R.id.tv_try_other_method);
        String qrCodeType = AppManager.getInstance().getDeviceController().getQrCodeType(
                getIntent().getStringExtra("device_type"));
        if ("qr_code_v2".equals(qrCodeType)) {
            tryOtherText.setText(R.string.device_scan_qr_code_connect);
            tryOtherLayout.setOnClickListener(this::onQrCodeConnectClick);
        }else {
            tryOtherLayout.setOnClickListener(this::onApConnectClick);
        }
        resultIcon = findViewById(R.id.iv_result);
        titleText = findViewById(R.id.tv_title);
        actionButton = findViewById(R.id.btn_start);
        helpText = findViewById(R.id.tv_help);
        String deviceType = getIntent().getStringExtra("device_type");
        // When shouldHideSecondStep is true for the device type, the second hint line and its
        // bullet are hidden.
        boolean isNeed = AppManager.getInstance().getDeviceController().shouldHideSecondStep(deviceType);
        ((TextView)findViewById(R.id.tv_line_2)).setVisibility(isNeed ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_point_2).setVisibility(isNeed ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true only on API 18 or newer, with the BLE system feature, a Bluetooth manager and
     * an enabled adapter.
     */
    private boolean isBleAvailable() {
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }
        if (!this.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            return false;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService("bluetooth");
        if (bluetoothManager == null) {
            return false;
        }
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }


    /**
     * Binds the service, arms the timeout and starts the progress ticks. startLoading must come
     * before posting progressRunner, because run() switches on state, which is null until then.
     */
    private void startConnect() {
        if (isBleAvailable())
        {
            Intent intent = new Intent(this, BluetoothLeService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);

            progressRunner.startLoading();
            showConnecting();
            handler.post(progressRunner);

            actionButton.setVisibility(View.GONE);
            connectState = STATE_STARTING;
            loadingAnimator.start();
        }
        else
        {
            // 只要判断为不支持蓝牙，就一律显示蓝牙链接错误界面
            bleDisconnected = true;
            showConnectFail();
        }
    }

    /**
     * Stops command polling. Unlike markConnected and markDisconnected, it leaves timeoutTask
     * alone, since its caller is that task.
     */
    private void markComplete() {
        handler.removeCallbacks(retryTask);
        connectState = STATE_COMPLETE;
    }

    /**
     * Progress is 0 right after startLoading, so the text starts at 0 percent; the cap matches the
     * one in the runner.
     */
    private void showConnecting() {
        titleText.setText(R.string.device_connecting);
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        int percent = Math.round(progressRunner.getProgress() * 100);
        if (percent > 100) {
            percent = 100;
        }
        progressText.setText(getString(R.string.device_is_connecting_wifi_and_percent_is, percent));
    }

    /**
     * Removes the pending timeout so onConnectTimeout cannot later overwrite this state with
     * STATE_COMPLETE.
     */
    private void markDisconnected() {
        handler.removeCallbacks(timeoutTask);
        connectState = STATE_DISCONNECTED;
    }

    @SuppressLint({ "DefaultLocale" })
    private String getWifiErrorText(final int errorCode) {
        String errorText;
        switch (errorCode) {
            case WIFI_CODE_3:
                errorText = getString(R.string.set_wifi_error_password);
                break;
            case WIFI_CODE_2:
                errorText = getString(R.string.set_wifi_error_auth_expire);
                break;
            case WIFI_CODE_5:
                errorText = getString(R.string.set_wifi_error_assoc_too_many);
                break;
            case WIFI_CODE_8:
                errorText = getString(R.string.set_wifi_error_password);
                break;
            case ERR_CODE_201:
                errorText = getString(R.string.set_wifi_error_wifi_not_found);
                break;
            case ERR_CONNECT_TIMEOUT:
                errorText = getString(R.string.set_wifi_error_connect_timeout);
                break;
            case ERR_GET_IP_TIMEOUT:
                errorText = getString(R.string.set_wifi_error_get_ip_timeout);
                break;
            default:
                errorText = getString(R.string.set_wifi_error_common);
                break;
        }
        return String.format("%s(%d)", errorText, errorCode);
    }

    /**
     * Chooses between two failure layouts. A Bluetooth problem shows the disconnect panel and help
     * link. Otherwise the failure reasons appear, with the other-method entry shown only if the
     * device type lists an "ap" connect method. Both layouts offer reconnect and a toolbar quit
     * action.
     */
    private void showConnectFail() {
        titleText.setText(R.string.device_connect_fail);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        ViewStyles.setImageFromResource(this, resultIcon, "ble_connect_fail");
        if (bleDisconnected) {
            disconnectLayout.setVisibility(View.VISIBLE);
            failReasonLayout.setVisibility(View.GONE);
            helpText.setVisibility(View.VISIBLE);
            tryOtherLayout.setVisibility(View.GONE);
        }
        else {
            disconnectLayout.setVisibility(View.GONE);
            failReasonLayout.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.GONE);
            String deviceType = getIntent().getStringExtra("device_type");
            tryOtherLayout.setVisibility(supportsApConnect(deviceType) ? View.VISIBLE : View.GONE);

        }
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.reconnect_wifi);
        actionButton.setOnClickListener(this::onReconnectClick);
        setToolbarEndAction(this::onQuitClick, R.string.quit);
    }

    /**
     * Removes the pending timeout so the confirmed connection cannot be turned into a timeout
     * failure.
     */
    private void markConnected() {
        handler.removeCallbacks(timeoutTask);
        connectState = STATE_CONNECTED;
    }

    /**
     * Turns connectState into the progress runner's end state. For STATE_CONNECTED, success is
     * applied after FINISH_DELAY_MS, and the bar keeps loading until then.
     */
    private void updateProgressState() {
        switch (connectState) {
            case STATE_DISCONNECTED:
            case STATE_COMPLETE:
                progressRunner.markFail();
                break;
            case STATE_CONNECTED:
                handler.postDelayed(this::markConnectSuccess, FINISH_DELAY_MS);
                break;
            case STATE_STARTING:
                // Wait for connect timeout
            default:
                break;
        }
    }

    /**
     * The complete action starts the base class's bind flow.
     */
    private void showConnectSuccess() {
        titleText.setText(R.string.device_connect_success);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        ViewStyles.setImageFromResource(this, resultIcon, "ble_connect_success");
        disconnectLayout.setVisibility(View.GONE);
        failReasonLayout.setVisibility(View.GONE);
        tryOtherLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.complete);
        actionButton.setOnClickListener(this::onCompleteClick);
        helpText.setVisibility(View.GONE);
    }

    /**
     * Stops at the first service matching WIFI_SERVICE_UUID, and clears the fields first so a
     * repeated discovery leaves no stale characteristics. Only when all five are present is the
     * data characteristic read; otherwise nothing is sent and the timeout ends the attempt.
     */
    private void findCharacteristics(List<BluetoothGattService> bluetoothGattServiceList) {
        for (BluetoothGattService bluetoothGattService : bluetoothGattServiceList)
        {
            if (CommonUtils.isEqualSafe(WIFI_SERVICE_UUID, bluetoothGattService.getUuid()))
            {
                List<BluetoothGattCharacteristic> bluetoothGattCharacteristicList
                    = bluetoothGattService.getCharacteristics();
                BluetoothGattCharacteristic dataSource = null;
                ssidCharacteristic = null;
                passwordCharacteristic = null;
                statusCharacteristic = null;
                commandCharacteristic = null;
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristicList)
                {
                    if (CommonUtils.isEqualSafe(DATA_NOTIFY_UUID, bluetoothGattCharacteristic.getUuid()))
                    {
                        dataSource = bluetoothGattCharacteristic;
                    }
                    else if (CommonUtils.isEqualSafe(SSID_CHARACTERISTIC_UUID, bluetoothGattCharacteristic.getUuid()))
                    {
                        ssidCharacteristic = bluetoothGattCharacteristic;
                    }
                    else if (CommonUtils.isEqualSafe(PASSWORD_CHARACTERISTIC_UUID, bluetoothGattCharacteristic.getUuid()))
                    {
                        passwordCharacteristic = bluetoothGattCharacteristic;
                    }
                    else if (CommonUtils.isEqualSafe(STATUS_CHARACTERISTIC_UUID, bluetoothGattCharacteristic.getUuid()))
                    {
                        statusCharacteristic = bluetoothGattCharacteristic;
                    }
                    else if (CommonUtils.isEqualSafe(COMMAND_CHARACTERISTIC_UUID, bluetoothGattCharacteristic.getUuid()))
                    {
                        commandCharacteristic = bluetoothGattCharacteristic;
                    }
                }
                if (dataSource != null && ssidCharacteristic != null
                    && passwordCharacteristic != null && statusCharacteristic != null
                    && commandCharacteristic != null)
                {
                    requestRead(dataSource);
                }
                break;
            }
        }
    }

    /**
     * Registered before startConnect so that no broadcast from the newly bound service is missed;
     * on API 33 and newer it is registered as not exported.
     */
    private void registerGattReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_MTU_CHANGED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_REQUEST_MTU_FAILED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_CHARACTERISTIC_WRITE");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(gattReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gattReceiver, intentFilter);
        }
    }

    /**
     * Runs FINISH_DELAY_MS after STATE_CONNECTED is seen; the runner then climbs to 100 percent
     * and shows success.
     */
    private void markConnectSuccess() {
        progressRunner.markSuccess();
    }

    /**
     * Writes the single FINISH byte, or nothing if the command characteristic was not found.
     */
    private void sendFinishCommand()
    {
        writeBytes(commandCharacteristic, new byte[] { COMMAND_FINISH });
    }

    private void unregisterGattReceiver() {
        unregisterReceiver(gattReceiver);
    }

    /**
     * Removes every pending timeout, retry and progress tick so none runs afterwards, and unbinds
     * only when a service reference is held.
     */
    private void releaseService() {
        handler.removeCallbacksAndMessages(null);
        if (bluetoothService != null) {
            unbindService(serviceConnection);
            bluetoothService = null;
        }
    }

    /**
     * Encodes as UTF-8, so non-ASCII text can take more bytes than characters; for example, "é"
     * takes two.
     */
    private void writeString(BluetoothGattCharacteristic bluetoothGattCharacteristic, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeBytes(bluetoothGattCharacteristic, bytes);
    }

    /**
     * Stores the bytes in the characteristic, sets its write type and asks the service to write;
     * gattReceiver continues the chain from ACTION_CHARACTERISTIC_WRITE.
     */
    private void writeBytes(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] array) {
        if (bluetoothService != null && bluetoothGattCharacteristic != null) {
            bluetoothGattCharacteristic.setValue(array);
            bluetoothGattCharacteristic.setWriteType(2);
            bluetoothService.writeCharacteristic(bluetoothGattCharacteristic);
        }
    }

    private void onCompleteClick(View view) {
        this.startBindFlow();
    }

    private void readIntentExtras() {
        this.deviceAddress = this.getIntent().getStringExtra("device_address");
        this.targetWifi = (WifiInfo2)this.getIntent().getSerializableExtra("INTENT_KEY_TARGET_WIFI");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_device_connect_ble_result);
        this.initViews();
        this.readIntentExtras();
        this.onSkinChanged();
        this.registerGattReceiver();
        this.startConnect();
    }

    /**
     * Back is swallowed; the screen is left through reconnect, quit, complete or the other-method
     * entry.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterGattReceiver();
        this.releaseService();
    }

    @Override
    protected void onBindReady() {
        exitBindFlow();
    }

    private final ProgressRunnable progressRunner = new ProgressRunnable();

    protected enum State
    {
        Ready, Loading, Overtime, Success, Fail
    }

    /**
     * Runs every 100 ms on the shared handler, advancing progress according to state and
     * refreshing the percentage text; it stops reposting only when a finishing state reaches 1.
     */
    private class ProgressRunnable implements Runnable
    {
        private static final int PERCENT_MAX = 100;
        /**
         * With 100 ms ticks, 100f / MAX_WAIT_MS adds 0.001 per tick, so loading reaches 90 percent
         * after 90 s.
         */
        private static final int MAX_WAIT_MS = 100000;

        private float progress;
        private State state;

        public float getProgress() {
            return progress;
        }

        public void markFail() {
            state = State.Fail;
        }

        public void markSuccess() {
            state = State.Success;
        }

        public void startLoading() {
            progress = 0;
            state = State.Loading;

        }

        @Override
        public void run()
        {
            switch (state)
            {
                case Ready:
                    handler.postDelayed(progressRunner, 100);
                    break;
                case Loading:
                    // Loading slows near the end: 0.001 per tick up to 0.9, then 0.0001 per tick
                    // up to 0.95, where it holds. At the 100 s timeout it stands at about 0.91.
                    if (progress < 0.9f)
                    {
                        progress += 100f / MAX_WAIT_MS;
                    }
                    else if (progress < 0.95f)
                    {
                        progress += 10f / MAX_WAIT_MS;
                    }
                    handler.postDelayed(progressRunner, 100);
                    break;
                case Overtime:
                    if (progress < 1)
                    {
                        // The finishing states add 0.03 per tick; from 0.91 that is three or four
                        // ticks to 1, after which the result screen replaces the progress.
                        progress += 0.03f;
                        handler.postDelayed(progressRunner, 100);
                    }
                    else
                    {
                        showConnectFail();
                        // releaseService also removes this runnable's pending posts, so ticking
                        // stops here.
                        releaseService();
                    }
                    break;
                case Success:
                    if (progress < 1)
                    {
                        progress += 0.03f;
                        handler.postDelayed(progressRunner, 100);
                    }
                    else
                    {
                        showConnectSuccess();
                        releaseService();
                    }
                    break;
                case Fail:
                    if (progress < 1)
                    {
                        progress += 0.03f;
                        handler.postDelayed(progressRunner, 100);
                    }
                    else
                    {
                        showConnectFail();
                        releaseService();
                    }
                    break;
            }

            // Progress can pass 1; for example, 0.99 + 0.03 = 1.02 gives 102, so the percent is
            // capped at 100.
            int percent = Math.round(progress * PERCENT_MAX);
            if (percent > PERCENT_MAX)
            {
                percent = PERCENT_MAX;
            }
            progressText.setText(getString(R.string.device_is_connecting_wifi_and_percent_is,
                percent));
        }
    }

    /**
     * Returns true as soon as one listed method has type "ap", skipping null entries; an empty
     * list gives false.
     */
    private boolean supportsApConnect(String deviceType) {
        List<DeviceInfo2.WifiConnectMethod> list = AppManager.getInstance().getDeviceController().getWifiConnectMethods(deviceType);
        for (DeviceInfo2.WifiConnectMethod wifiConnectMethod : list) {
            if (wifiConnectMethod != null && "ap".equals(wifiConnectMethod.getType2())) {
                return true;
            }
        }
        return false;
    }
}
