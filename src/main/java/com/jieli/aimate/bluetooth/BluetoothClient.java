/*
 * Wraps the shared JL_BluetoothManager as a lazily created process-wide client. It applies fixed
 * connection options once, forwards scan, connect and command calls, and keeps one DeviceInfo
 * snapshot of the connected device. Commands go through sendCommandAsync with a 2000 ms default
 * timeout. Some replies are wrapped so that a successful result also reaches the CallbackManager.
 * A listener registered in the constructor updates DeviceInfo from device events, syncs the clock
 * after a connection when the RTC bit is set, and replies to certain device-initiated commands.
 */
package com.jieli.aimate.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jieli.aimate.bluetooth.bean.BatteryInfo;
import com.jieli.aimate.bluetooth.bean.MusicNameInfo;
import com.jieli.aimate.bluetooth.bean.MusicStatusInfo;
import com.jieli.aimate.bluetooth.bean.VolumeInfo;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.JL_Log;

import java.util.List;

public class BluetoothClient {
    private static final String TAG = "jieliblekit";
    /**
     * This field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed client to other threads.
     */
    private static volatile BluetoothClient instance;
    /**
     * The application context is kept rather than the caller's context, so the long-lived
     * singleton does not hold onto a short-lived component.
     */
    private Context appContext;
    /**
     * The DeviceInfo is created once in the constructor and then changed in place by setDeviceInfo
     * and the event listener. The reference itself is never reassigned in this class.
     */
    private DeviceInfo deviceInfo;
    private CallbackManager callbackManager;

    private static final int SCAN_TIMEOUT_MS = 20000;

    /**
     * Order matters here: callbackManager must exist before registerEventListener adds
     * eventCallback to it. eventCallback is a field initializer, so it is already set when the
     * constructor body runs.
     */
    private BluetoothClient(Context context) {
        appContext = context.getApplicationContext();
        callbackManager = new CallbackManager(context);
        deviceInfo = new DeviceInfo();
        configureOptions();
        registerEventListener(eventCallback);
    }

    /**
     * The outer check avoids locking once the client exists, and the inner check stops two threads
     * that both saw null from building two clients. Only the first caller's context is used;
     * contexts passed in later calls are ignored.
     */
    public static BluetoothClient getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (BluetoothClient.class) {
                if (instance == null) {
                    instance = new BluetoothClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * This runs only from the constructor, so the options reach the library manager once per
     * process, before the event listener is registered.
     */
    private void configureOptions() {
        BluetoothOption option = new BluetoothOption();
        option.setPriority(0);
        option.setReconnect(true);
        option.setBleIntervalMs(500);
        option.setTimeoutMs(3000);
        option.setMtu(512);
        option.setBleScanStrategy(0);
        JL_BluetoothManager.getInstance(appContext).configure(option);
    }

    //获取系统信息
    public void getSysInfoCmd(CommandCallback callback) {
        // The caller's callback is wrapped, so the caller sees the raw reply first. After that,
        // the function and attributes of a successful reply go to
        // callbackManager.handleAttrChange.
        sendCommandAsync(CommandBuilder.buildGetPublicSysInfoCmd(), new GetSysCommandCallback(callback));
    }

    public void getBatteryChargeState(CommandCallback callback) {
        Log.d(TAG, "send get battery charge state command.");
        // The payload is the single byte 7. GetBatteryChargeStateCommandCallback accepts only a
        // two-byte reply whose first byte is 8.
        sendCommandAsync(CommandBuilder.buildCustomCmd(new byte[]{7}), new GetBatteryChargeStateCommandCallback(callback));
    }

    ///////////////////////////  设置音量  //////////////////////////////////
    public void adjustVolume(int value, CommandCallback callback) {
        // When no device is connected the method returns without sending, and callback is never
        // invoked, so callers must not wait on it.
        if (!isConnected()) return;
        sendCommandAsync(CommandBuilder.buildSetVolumeCmd(value), new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase command) {
                // On status 0, listeners receive a VolumeInfo built from the cached max volume and
                // the requested value, before the caller is told. On any other status only the
                // caller hears back. callback is used without a null check, so it must be
                // non-null.
                if (command.getStatus() == 0)
                    callbackManager.handleVolumeChange(new VolumeInfo(getDeviceInfo().getMaxVolume(), value));
                callback.onCommandResponse(command);
            }

            @Override
            public void onErrCode(BaseError baseError) {
                callback.onErrCode(baseError);
            }
        });
    }

    public boolean isConnected() {
        // deviceInfo is assigned in the constructor and never reassigned, so in practice this only
        // checks whether the library reports a connected device.
        return JL_BluetoothManager.getInstance(appContext).getConnectedDevice() != null && deviceInfo != null;
    }

    public boolean isRtcEnable() {
        // This tests bit value 4 of the cached function mask: a mask of 5 (binary 101) passes and
        // 3 (binary 011) fails. The mask stays at its initial value until setDeviceInfo stores a
        // reply.
        return isConnected() && ((getDeviceInfo().getFunctionMask() & 4) == 4);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Fields are copied into the existing DeviceInfo in place, so anyone holding getDeviceInfo()
     * sees the new values. msg must be non-null because its toString is called first.
     */
    public void setDeviceInfo(TargetInfoResponse msg) {
        Log.e("sen", "---------------setTargetInfoResponse--->27" + msg.toString());
        deviceInfo.setVolume(msg.getVolume());
        deviceInfo.setMaxVolume(msg.getMaxVol());
        deviceInfo.setBattery(msg.getQuantity());
        deviceInfo.setVersion(msg.getVersionName());
        deviceInfo.setProtocolVersion(msg.getProtocolVersion());
        deviceInfo.setType(msg.getPlatform());
        deviceInfo.setLicense(msg.getLicense());
        deviceInfo.setFunctionMask(msg.getFunctionMask());
        deviceInfo.setDeviceFun(msg.getCurFunction());
    }

    public void handleDiscoveryConnectedDevice(BluetoothDevice device, byte[] scanData) {
        callbackManager.handleDiscoveryConnectedDevice(device, scanData);
    }

    /**
     * Returns null when nothing is connected, or when a classic device has no mapped BLE address.
     */
    public BluetoothDevice getConnectedDeviceAndCovertEdrDeviceToBleDevice() {
        return convertEdrDeviceToBleDevice(getConnectedDevice());
    }

    public BluetoothDevice getConnectedDevice() {
        return JL_BluetoothManager.getInstance(appContext).getConnectedDevice();
    }

    public void sendCommandAsync(CommandBase command, CommandCallback callback) {
        // Uses a default timeout of 2000 ms.
        sendCommandAsync(command, 2000, callback);
    }

    public void sendCommandAsync(CommandBase command, int timeoutMs, CommandCallback callback) {
        JL_BluetoothManager.getInstance(appContext).sendCommandAsync(command, timeoutMs, callback);
    }

    public void registerEventListener(BluetoothEventCallbackImpl callback) {
        callbackManager.addCallback(callback);
    }

    public void unregisterEventListener(BluetoothEventCallbackImpl callback) {
        callbackManager.removeCallback(callback);
    }

    public void startScan() {
        JL_BluetoothManager.getInstance(appContext).scan(SCAN_TIMEOUT_MS);
    }

    public void stopScan() {
        JL_BluetoothManager.getInstance(appContext).stopScan();
    }

    public void fastConnect() {
        JL_BluetoothManager.getInstance(appContext).fastConnect();
    }

    public void connectToDevice(BluetoothDevice device) {
        JL_BluetoothManager.getInstance(appContext).connect(device);
    }

    public void disconnectDevice() {
        if (isConnected())
            JL_BluetoothManager.getInstance(appContext).disconnect();
    }

    /**
     * Works like disconnectDevice but also removes the cached address from DeviceAddrManager. Both
     * steps are skipped when no device is connected.
     */
    public void disconnectDeviceClean() {
        if (isConnected()) {
            JL_BluetoothManager.getInstance(appContext).disconnect();
            DeviceAddrManager.getInstance().removeCacheBluetoothDeviceAddr();
        }
    }

    public void sendCustomData(byte[] data, CommandCallback callback) {
        // Every reply and error is passed straight through. Unlike the wrapper classes below,
        // callback is dereferenced without a null check, so it must be non-null.
        sendCommandAsync(CommandBuilder.buildCustomCmd(data), new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase command) {
                callback.onCommandResponse(command);
            }

            @Override
            public void onErrCode(BaseError baseError) {
                callback.onErrCode(baseError);
            }
        });
    }

    /**
     * Any device that is not classic-only, such as BLE or dual-mode, is returned unchanged. A
     * classic device is swapped for the remote device at its mapped BLE address, or null when the
     * library returns an empty mapping.
     */
    public BluetoothDevice convertEdrDeviceToBleDevice(BluetoothDevice btDevice) {
        if (btDevice == null) return null;
        if (btDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            return btDevice;
        }
        String edrMac = btDevice.getAddress();
        String bleMac = JL_BluetoothManager.getInstance(appContext).getMappedDeviceAddress(edrMac);
        if (TextUtils.isEmpty(bleMac)) return null;
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleMac);
    }

    public void syncTime() {
        // The success reply is ignored and failures are only logged, so callers get no result from
        // this call.
        sendCommandAsync(CommandBuilder.buildSyncTimeCmd(), 2000, new CommandCallback() {
            @Override
            public void onErrCode(BaseError baseError) {
                Log.e(TAG, "-getSysInfoCmd- error : " + baseError.toString());
            }

            @Override
            public void onCommandResponse(CommandBase command) {
            }
        });
    }

    /**
     * A reply is sent only while a device is connected; otherwise the command is dropped without
     * notice.
     */
    public void tryToResponse(CommandBase command) {
        BluetoothDevice connectedDevice = getConnectedDevice();
        if (connectedDevice != null) {
            JL_BluetoothManager.getInstance(appContext).sendCommandResponse(command);
        }
    }

    /**
     * This internal listener keeps deviceInfo in step with device events. Its super calls reach
     * the empty base methods, so they have no effect.
     */
    private BluetoothEventCallbackImpl eventCallback = new BluetoothEventCallbackImpl() {

        @Override
        public void onConnection(BluetoothDevice device, int status) {
            // Only status 1 triggers the clock sync, and only when isRtcEnable passes. That check
            // reads the cached function mask, so it can pass only if setDeviceInfo has already
            // stored a target-info reply.
            if (status == 1) {
                if (isRtcEnable()) {
                    syncTime();//设置时间
                }
            }
        }

        @Override
        public void onError(BaseError error) {

        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
            if (null == command) return;
            // Only commands with id 255 and a type above 1 get a status-0 reply through
            // tryToResponse. All other device commands are ignored here.
            if (command.getId() == 255) {
                if (command.getType() > 1) {
                    //设置Status，然后response
                    command.setStatus(0);
                    tryToResponse(command);
                }
            }
        }

        @Override
        public void onDeviceFunChange(byte dev) {
            super.onDeviceFunChange(dev);
            if (null != getDeviceInfo()) {
                getDeviceInfo().setDeviceFun(dev);
            }
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {

        }

        @Override
        public void onDiscovery(BluetoothDevice device) {

        }

        @Override
        public void onDiscoveryStatus(boolean bleEnable, boolean edrEnable) {

        }

        @Override
        public void onA2dpStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onSppStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasConnectedDevice) {

        }

        @Override
        public void onBondStatus(BluetoothDevice device, int status) {

        }

        @Override
        public void onVolumeChange(VolumeInfo volumeInfo) {
            super.onVolumeChange(volumeInfo);
            if (null != getDeviceInfo()) {
                // Only the volume from the report is stored; the cached max volume is left
                // unchanged.
                getDeviceInfo().setVolume(volumeInfo.getVolume());
            }
        }

        @Override
        public void onMusicStatusChange(MusicStatusInfo musicStatusInfo) {
            super.onMusicStatusChange(musicStatusInfo);
            JL_Log.i(TAG, musicStatusInfo.toString());
            // musicStatusInfo must be non-null, since its toString is logged first. Only the
            // current device index is kept from it.
            deviceInfo.setCurrentDevIndex(musicStatusInfo.getCurrentDev());
        }

        @Override
        public void onBatteryChange(BatteryInfo batteryInfo) {
            super.onBatteryChange(batteryInfo);
            // Overwrites the battery value that setDeviceInfo took from the target-info reply.
            deviceInfo.setBattery(batteryInfo.getBattery());
        }

        @Override
        public void onBatteryChargeStateChange(int i) {
            super.onBatteryChargeStateChange(i);
            // Charge states reach this method through callbackManager, which receives them from
            // GetBatteryChargeStateCommandCallback.
            deviceInfo.setBatteryChargeState(i);
        }

        @Override
        public void onAuxStatusChange(boolean isConnection) {
            super.onAuxStatusChange(isConnection);
        }

        @Override
        public void onMusicNameChange(MusicNameInfo musicNameInfo) {
            super.onMusicNameChange(musicNameInfo);
            JL_Log.i(TAG, musicNameInfo.toString());
            // musicNameInfo must be non-null, because it is logged before its cluster is stored.
            getDeviceInfo().setCluster(musicNameInfo.getCluster());
        }
    };

    /**
     * Forwards to the optional caller callback first, then checks a successful reply. For example,
     * data {8, 1} reports charge state 1 to callbackManager, while {8, 3}, {7, 1} or a one-byte
     * payload is only logged.
     */
    private class GetBatteryChargeStateCommandCallback implements CommandCallback {
        private CommandCallback callback;

        private GetBatteryChargeStateCommandCallback(CommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrCode(BaseError baseError) {
            if (null != callback) callback.onErrCode(baseError);
        }

        @Override
        public void onCommandResponse(CommandBase command) {
            if (null != callback) callback.onCommandResponse(command);
            // A non-zero status ends here without logging. The cast below assumes the reply is the
            // CustomCmd built in getBatteryChargeState.
            if (command.getStatus() != 0) return;
            CustomCmd cmd = (CustomCmd) command;
            if (cmd.getStatus() == 0
                    && null != cmd.getResponse() && null != cmd.getResponse().getData()
                    && cmd.getResponse().getData().length == 2 &&
                    cmd.getResponse().getData()[0] == 8 &&
                    cmd.getResponse().getData()[1] >= 0 &&
                    cmd.getResponse().getData()[1] <= 2) {
                byte chargeState = cmd.getResponse().getData()[1];
                callbackManager.handleBatteryChargeStateChange(chargeState);
            } else {
                Log.e(TAG, command.toString());
            }

        }
    }

    /**
     * Follows the same pattern as the charge-state wrapper: the optional caller callback runs
     * first, then a status-0 GetSysInfoCmd reply has its function and attribute list passed to
     * callbackManager.handleAttrChange.
     */
    private class GetSysCommandCallback implements CommandCallback {
        private CommandCallback callback;

        private GetSysCommandCallback(CommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrCode(BaseError baseError) {
            if (null != callback) {
                callback.onErrCode(baseError);
            }
        }

        @Override
        public void onCommandResponse(CommandBase command) {
            if (null != callback) {
                callback.onCommandResponse(command);
            }
            if (command.getStatus() != 0) return;
            // The cast assumes the reply is the command built by buildGetPublicSysInfoCmd in
            // getSysInfoCmd.
            GetSysInfoCmd cmd = (GetSysInfoCmd) command;
            if (cmd.getStatus() == 0) {
                SysInfoResponse response = cmd.getResponse();
                List<AttrBean> attrList = response.getAttrs();
                callbackManager.handleAttrChange(response.getFunction(), attrList);
            } else {
                Log.e(TAG, command.toString());
            }
        }
    }
}
