/*
 * Receives Bluetooth events from the JL_BluetoothManager, logs them, and passes each one to a set
 * of registered BluetoothEventCallbackImpl listeners. The constructor registers this object with
 * the manager, and release() unregisters it and drops all listeners, so the two calls belong
 * together. Device commands go to listeners in raw form first and are then decoded. System-info
 * updates become per-attribute events (battery, volume, EQ, FM, music, AUX), and a short custom
 * payload becomes a charge-state event. On a successful connection it makes sure BluetoothClient
 * holds the device's target info, fetching it asynchronously when DeviceStatusManager has none
 * cached, and it raises a mandatory-upgrade event when that info sets the flag.
 */
package com.jieli.aimate.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jieli.aimate.bluetooth.bean.BatteryInfo;
import com.jieli.aimate.bluetooth.bean.Channel;
import com.jieli.aimate.bluetooth.bean.EqInfo;
import com.jieli.aimate.bluetooth.bean.FileFormatInfo;
import com.jieli.aimate.bluetooth.bean.FmStatusInfo;
import com.jieli.aimate.bluetooth.bean.MusicNameInfo;
import com.jieli.aimate.bluetooth.bean.MusicStatusInfo;
import com.jieli.aimate.bluetooth.bean.PlayModeInfo;
import com.jieli.aimate.bluetooth.bean.VolumeInfo;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.JL_Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The constructor and the add/remove methods are package-private, so only code in this package
 * creates instances and manages listeners.
 */
public class CallbackManager implements IBluetoothEventListener {
    private static final String TAG = "jieliblekit";

    /**
     * The set is copy-on-write, so dispatch walks a snapshot: a listener that adds or removes
     * listeners during a callback does not disturb the loop in progress. Because it is a set, a
     * listener added twice is held once.
     */
    private final Set<BluetoothEventCallbackImpl> callbacks;
    /**
     * Used to reach the BluetoothClient and JL_BluetoothManager singletons for the whole life of
     * the object.
     */
    private Context context;

    CallbackManager(@NonNull Context context) {
        this.context = context;
        callbacks = new CopyOnWriteArraySet<>();
        // Registration makes events possible as soon as construction ends, before any listener is
        // added; such events are only logged.
        JL_BluetoothManager.getInstance(context).addEventListener(this);
    }

    /**
     * Adding a listener that is already present has no effect.
     */
    void addCallback(BluetoothEventCallbackImpl callback) {
        callbacks.add(callback);
    }

    void removeCallback(BluetoothEventCallbackImpl callback) {
        callbacks.remove(callback);
    }

    private interface Action {
        void action(BluetoothEventCallbackImpl callback);
    }

    /**
     * Listeners are called one after another on the caller's thread; an exception from one
     * propagates and skips the rest.
     */
    private void notifyCallbacks(Action action) {
        for (BluetoothEventCallbackImpl callback : callbacks) {
            action.action(callback);
        }
    }

    /**
     * 设备属性更改处理
     */
    public void handleAttrChange(byte function, List<AttrBean> attrBeanList) {
        // Device info must be present first, because the volume case reads its max volume. Until
        // BluetoothClient has it (it is set in onConnection), every attribute update is dropped.
        if (BluetoothClient.getInstance(context).getDeviceInfo() == null || attrBeanList == null)
            return;
        // Function values other than -1, 4, 1 and 3, and attribute types not listed in a switch,
        // fall through with no event.
        if (function == -1) { //通用模式
            for (AttrBean attr : attrBeanList) {
                switch (attr.getType()) {
                    case 0 -> //电量
                            handleBatteryChange(new BatteryInfo(attr.getAttrData()[0]));
                    case 1 -> //音量
                            handleVolumeChange(new VolumeInfo(BluetoothClient.getInstance(context).getDeviceInfo().getMaxVolume(), attr.getAttrData()[0]));
                    case 5 -> //文件格式
                            handleFileFormatChange(new FileFormatInfo(new String(attr.getAttrData())));
                    case 4 -> {
                        //均衡器设置
                        EqInfo eqInfo = new EqInfo();
                        eqInfo.setMode(attr.getAttrData()[0]); //模式
                        // Byte 0 is the mode and bytes 1 to 10 are the ten band values, so the
                        // copy needs at least 11 bytes of data.
                        byte[] values = new byte[10];
                        System.arraycopy(attr.getAttrData(), 1, values, 0, values.length);
                        eqInfo.setValue(values);
                        handleEqChange(eqInfo);
                    }
                    case 6 -> //工作模式
                            handleModeChange(attr.getAttrData()[0]);
                }
            }
        } else if (function == 4) { //电台模式
            for (AttrBean attr : attrBeanList) {
                switch (attr.getType()) {
                    case 0 -> {
                        //电台详细属性
                        FmStatusInfo fmStatusInfo = new FmStatusInfo();
                        // Layout: byte 0 is the play flag (only 1 means playing), byte 1 the
                        // channel, bytes 2-3 the frequency in tenths, and byte 4 the mode. A raw
                        // frequency of 1011 gives 101.1.
                        fmStatusInfo.setPlay(attr.getAttrData()[0] == 1);
                        fmStatusInfo.setChannel(attr.getAttrData()[1]);
                        fmStatusInfo.setFreq(CHexConver.bytesToInt(attr.getAttrData()[2], attr.getAttrData()[3])
                                / 10.0f);
                        fmStatusInfo.setMode(attr.getAttrData()[4]);
                        Log.e(TAG, "handelFmStatusChange-->" + fmStatusInfo.toString());
                        handleFmStatusChange(fmStatusInfo);
                    }
                    case 1 -> {
                        //电台频道表
                        List<Channel> channelList = new ArrayList<>();
                        Log.e(TAG, "channels-->" + CHexConver.byte2HexStr(attr.getAttrData(), attr.getAttrData().length));

                        // Byte 0 is skipped and each entry takes 3 bytes: an index, then two
                        // frequency bytes. With 7 bytes of data, entries start at 1 and 4 and the
                        // loop stops at 7.
                        for (int i = 1; i < attr.getAttrData().length; ) {
                            Channel channel = new Channel();
                            channel.setIndex(attr.getAttrData()[i]);
                            channel.setFreq(CHexConver.bytesToInt(attr.getAttrData()[i + 1], attr.getAttrData()[i + 2])
                                    / 10.0f);
                            channelList.add(channel);
                            i += 3;
                        }
                        handleFmChannelListChange(channelList);
                        Log.e(TAG, "handelFmChannelListChange-->" + channelList);
                    }
                }
            }
        } else if (function == 1) { //音乐模式
            for (AttrBean attr : attrBeanList) {
                switch (attr.getType()) {
                    case 0 -> {
                        //音乐播放状态
                        boolean isPlaying = (attr.getAttrData()[0] & 0x01) == 0x01;
                        // One 4-byte buffer is reused: bytes 1-4 give the play time, then bytes
                        // 5-8 give the total. Each is multiplied by 1000, so 3 becomes 3000.
                        byte[] msByte = new byte[4];
                        System.arraycopy(attr.getAttrData(), 1, msByte, 0, msByte.length);
                        int playTime = CHexConver.bytesToInt(msByte) * 1000;
                        System.arraycopy(attr.getAttrData(), 5, msByte, 0, msByte.length);
                        int totalTime = CHexConver.bytesToInt(msByte) * 1000;
                        // The play mode is always the last byte, whatever the data length.
                        byte playMode = attr.getAttrData()[attr.getAttrData().length - 1];
                        handleMusicStatusChange(new MusicStatusInfo(isPlaying, playTime, totalTime, playMode));
                    }
                    case 1 -> {
                        //歌曲名称
                        try {
                            // A flag value of 1 selects "utf-16le" and anything else selects
                            // "gbk".
                            boolean supportUtf16le = (attr.getAttrData()[4] & 0xff) == 1;
                            // Bytes 0-3 are the play index and byte 4 is the flag, so the name is
                            // everything from byte 5 on. For example, 11 bytes of data give a
                            // 6-byte name, which is three characters in UTF-16LE.
                            int nameLen = attr.getAttrData().length - 4 - 1;
                            String name = new String(attr.getAttrData(), 5, nameLen, (supportUtf16le ? "utf-16le" : "gbk"));
                            byte[] musicByte = new byte[4];
                            System.arraycopy(attr.getAttrData(), 0, musicByte, 0, musicByte.length);
                            int playIndex = CHexConver.bytesToInt(musicByte);
                            handleMusicNameChange(new MusicNameInfo(playIndex, name));
                        } catch (UnsupportedEncodingException e) {
                            //编码不支持时忽略该属性
                        }
                    }
                    case 2 -> //播放模式
                            handlePlayModeChange(new PlayModeInfo(attr.getAttrData()[0]));
                }
            }
        } else if (function == 3) { //AUX模式
            for (AttrBean attr : attrBeanList) {
                if (attr.getType() == 0) { //状态处理
                    // The byte is signed, so 0x80 to 0xFF count as not playing, along with 0.
                    handleAuxStatusChange(attr.getAttrData()[0] > 0);
                }
            }
        }
    }

    /**
     * These handlers are public, so other code can raise an event directly; listeners cannot tell
     * it from one decoded here.
     */
    public void handleAuxStatusChange(final boolean isPlay) {
        Log.d(TAG, "-----------handleAuxStatusChange-----------, isPlay=" + isPlay);
        notifyCallbacks(callback -> callback.onAuxStatusChange(isPlay));
    }

    public void handleBatteryChange(final BatteryInfo batteryInfo) {
        Log.d(TAG, "-----------handleBatteryChange-----------, batteryInfo=" + batteryInfo.toString());
        notifyCallbacks(callback -> callback.onBatteryChange(batteryInfo));
    }

    public void handleBatteryChargeStateChange(final int batteryChargeState) {
        Log.d(TAG, "-----------handleBatteryChargeStateChange-----------, batteryChargeState=" + batteryChargeState);
        notifyCallbacks(callback -> callback.onBatteryChargeStateChange(batteryChargeState));
    }

    /**
     * Wraps the raw advertising data in a BleScanMessage and raises both discovery overloads, so
     * listeners of either form see the device. Each overload drops a null device.
     */
    public void handleDiscoveryConnectedDevice(BluetoothDevice device, byte[] broadcastData) {
        BleScanMessage message = new BleScanMessage();
        message.setScanRecord(broadcastData);
        onDiscovery(device);
        onDiscovery(device, message);
    }

    public void handleFileFormatChange(final FileFormatInfo fileFormatInfo) {
        Log.d(TAG, "-----------handleFileFormatChange-----------, fileFormatInfo=" + fileFormatInfo.toString());
        notifyCallbacks(callback -> callback.onFileFormatChange(fileFormatInfo));
    }
    public void handleFmChannelListChange(@NonNull final List<Channel> channelList) {
        Log.d(TAG, "-----------handleFmChannelListChange-----------");
        notifyCallbacks(callback -> callback.onFmChannelsChange(channelList));
    }

    public void handleFmStatusChange(final FmStatusInfo fmStatusInfo) {
        Log.d(TAG, "-----------handleFmStatusChange-----------, fmStatusInfo=" + fmStatusInfo.toString());
        notifyCallbacks(callback -> callback.onFmStatusChange(fmStatusInfo));
    }

    public void handleMandatoryUpgrade() {
        Log.d(TAG, "-----------handleMandatoryUpgrade-----------");
        // This event carries no payload, so the method reference forwards it directly.
        notifyCallbacks(BluetoothEventCallbackImpl::onMandatoryUpgrade);
    }

    public void handleModeChange(final byte mode) {
        Log.d(TAG, "-----------handleModeChange-----------, mode=" + mode);
        notifyCallbacks(callback -> callback.onDeviceFunChange(mode));
    }

    public void handleMusicNameChange(final MusicNameInfo musicNameInfo) {
        Log.d(TAG, "-----------handleMusicNameChange-----------, musicNameInfo=" + musicNameInfo.toString());
        notifyCallbacks(callback -> callback.onMusicNameChange(musicNameInfo));
    }

    public void handleMusicStatusChange(final MusicStatusInfo musicStatusInfo) {
        Log.d(TAG, "-----------handleMusicStatusChange-----------, musicStatusInfo=" + musicStatusInfo.toString());
        notifyCallbacks(callback -> callback.onMusicStatusChange(musicStatusInfo));
    }

    public void handlePlayModeChange(final PlayModeInfo playModeInfo) {
        Log.d(TAG, "-----------handlePlayModeChange-----------, playModeInfo=" + playModeInfo.toString());
        notifyCallbacks(callback -> callback.onPlayModeChange(playModeInfo));
    }

    public void handleVolumeChange(final VolumeInfo volumeInfo) {
        Log.d(TAG, "-----------handleVolumeChange-----------, volumeInfo=" + volumeInfo.toString());
        notifyCallbacks(callback -> callback.onVolumeChange(volumeInfo));
    }

    /**
     * Private, so it is reached only through the EQ attribute in handleAttrChange.
     */
    private void handleEqChange(final EqInfo eqInfo) {
        Log.d(TAG, "-----------handleEqChange-----------, eqInfo=" + eqInfo.toString());
        notifyCallbacks(callback -> callback.onEqChange(eqInfo));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        // As with the other per-device events here, a null device is logged and not forwarded.
        if (device == null) {
            Log.d(TAG, "-----------onA2dpStatus-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onA2dpStatus-----------, device=" + device.getName() + "\tstatus=" + status);
        notifyCallbacks(callback -> callback.onA2dpStatus(device, status));
    }

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
        Log.d(TAG, "-----------onAdapterStatus-----------, bEnabled=" + bEnabled + "\tbHasBle=" + bHasBle);
        notifyCallbacks(callback -> callback.onAdapterStatus(bEnabled, bHasBle));
    }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) {
        if (device == null) {
            Log.d(TAG, "-----------onBondStatus-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onBondStatus-----------, device=" + device.getName() + "\tstatus=" + status);
        notifyCallbacks(callback -> callback.onBondStatus(device, status));
    }

    @Override
    public void onConnection(final BluetoothDevice device, int status) {
        if (device == null) {
            Log.d(TAG, "-----------onConnection-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onConnection-----------, device=" + device.getName() + "\tstatus=" + status + "\ttype=" + device.getType());

        // Status 1 is the case logged as a successful connection. Other statuses skip the info
        // lookup and only reach the listeners.
        if (status == 1) {
            TargetInfoResponse commonParam = DeviceStatusManager.getInstance().getDeviceInfo(device);
            JL_Log.e("CallbackManager", "-onConnection- connect success, device : " + BluetoothUtil.printBtDeviceInfo(device) + "\nDeviceInfo : " + commonParam);
            if (commonParam == null) {
                // No cached target info, so the device is asked for it (parameter -1, timeout
                // argument 2000) and setup finishes in the reply.
                GetTargetInfoCmd deviceInfoCmd = new GetTargetInfoCmd(new GetTargetInfoParam(-1));
                BluetoothClient.getInstance(context).sendCommandAsync(deviceInfoCmd, 2000, new CommandCallback() {
                    @Override
                    public void onCommandResponse(CommandBase commandBase) {
                        JL_Log.d("CallbackManager", "onCommandResponse : " + commandBase);
                        // Only status 0 is handled. Other statuses, and onErrCode, leave
                        // BluetoothClient without device info, so attribute updates keep being
                        // dropped.
                        if (commandBase.getStatus() == 0) {
                            // Assumes the reply is the same command type that was sent.
                            GetTargetInfoCmd cmd = (GetTargetInfoCmd) commandBase;
                            TargetInfoResponse response = cmd.getResponse();
                            if (response != null) {
                                // Caches the reply so the next connection to this device takes the
                                // cached branch. It then gives the reply to BluetoothClient before
                                // asking for the charge state with no callback.
                                DeviceStatusManager.getInstance().updateDeviceTargetInfo(device, response);
                                BluetoothClient.getInstance(context).setDeviceInfo(response);
                                BluetoothClient.getInstance(context).getBatteryChargeState(null);
                                // Only a flag value of 1 triggers the upgrade event.
                                boolean mandatoryUpgrade = response.getMandatoryUpgradeFlag() == 1;
                                if (mandatoryUpgrade) {
                                    handleMandatoryUpgrade();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrCode(BaseError error) {
                        JL_Log.w("CallbackManager", "onErrCode : " + error);
                    }
                });
            } else {
                // On the cached path the upgrade event fires before setDeviceInfo, so a listener
                // reacting to it runs before BluetoothClient is given this info.
                boolean mandatoryUpgrade = commonParam.getMandatoryUpgradeFlag() == 1;
                if (mandatoryUpgrade) {
                    handleMandatoryUpgrade();
                }
                BluetoothClient.getInstance(context).setDeviceInfo(commonParam);
            }
        }
        // Runs at once for any non-null device. On the fetch path the reply comes later, so
        // listeners can get onConnection before device info is set.
        notifyCallbacks(callback -> callback.onConnection(device, status));
    }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
        if (device == null) {
            Log.d(TAG, "-----------onDeviceCommand-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDeviceCommand-----------, device=" + device.getName() + "\tcommand=" + command.toString());
        // Listeners get the raw command before the decoded attribute or charge-state events below.
        notifyCallbacks(callback -> callback.onDeviceCommand(device, command));

        if (command.getId() == 9) { //系统信息状态更新处理
            // A command with id 9 is cast to UpdateSysInfoCmd, so any other command type with that
            // id would fail the cast.
            UpdateSysInfoCmd updateSysInfoCmd = (UpdateSysInfoCmd) command;
            UpdateSysInfoParam param = updateSysInfoCmd.getParam();
            List<AttrBean> attrBeanList = param.getAttrBeanList();
            handleAttrChange(param.getFunction(), attrBeanList);
        } else if (command instanceof CustomCmd custom) {
            CustomParam param = custom.getParam();
            if (param != null) {
                byte[] data = param.getData();
                // Only a two-byte payload that starts with 8 and whose second byte is 0 to
                // BATTERY_CHARGING_AND_FULL (2) is forwarded. {8, 1} gives charge state 1, while
                // {8, 3} or a three-byte payload is ignored.
                if (data != null && data.length > 0 && data[0] == 8 && data.length == 2) {
                    if (data[1] >= 0 && data[1] <= DeviceInfo.BATTERY_CHARGING_AND_FULL)
                        handleBatteryChargeStateChange(data[1]);
                }
            }
        }
    }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) {
        if (device == null) {
            Log.d(TAG, "-----------onDeviceData-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDeviceData-----------, device=" + device.getName() + "\tdata=" + CHexConver.byte2HexStr(data, data.length));
        notifyCallbacks(callback -> callback.onDeviceData(device, data));
    }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) {
        if (device == null) {
            Log.d(TAG, "-----------onDeviceVadEnd-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDeviceVadEnd-----------, device=" + device.getName());
        notifyCallbacks(callback -> callback.onDeviceVadEnd(device));
    }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {
        if (device == null) {
            Log.d(TAG, "-----------onDeviceVoiceData-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDeviceVoiceData-----------, device=" + device.getName() + "\tdata=" + CHexConver.byte2HexStr(data, data.length));
        notifyCallbacks(callback -> callback.onDeviceVoiceData(device, data));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDiscovery(BluetoothDevice device) {
        if (device == null) {
            Log.d(TAG, "-----------onDiscovery-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDiscovery-----------, device=" + device.getName());
        notifyCallbacks(callback -> callback.onDiscovery(device));
    }

    @Override
    public void onDiscoveryStatus(boolean bBle, boolean bStart) {
        Log.d(TAG, "-----------onDiscoveryStatus-----------, bBle=" + bBle + "\tbStart=" + bStart);
        notifyCallbacks(callback -> callback.onDiscoveryStatus(bBle, bStart));
    }

    @Override
    public void onError(BaseError error) {
        Log.d(TAG, "-----------onError-----------, error=" + error.toString());
        notifyCallbacks(callback -> callback.onError(error));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        if (device == null) {
            Log.d(TAG, "-----------onHfpStatus-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onHfpStatus-----------, device=" + device.getName() + "\tstatus=" + status);
        notifyCallbacks(callback -> callback.onHfpStatus(device, status));
    }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
        if (device == null) {
            Log.d(TAG, "-----------onShowDialog-----------, device=" + "null");
            return;
        }
        // The scan message may be null; it is passed to listeners as it is.
        Log.d(TAG, "-----------onShowDialog-----------, device=" + device.getName() + "\tscanMessage=" + ((bleScanMessage == null) ? "null" : bleScanMessage.toString()));
        notifyCallbacks(callback -> callback.onShowDialog(device, bleScanMessage));
    }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) {
        if (device == null) {
            Log.d(TAG, "-----------onSppStatus-----------, device=" + "null");
            return;
        }
        Log.d(TAG, "-----------onSppStatus-----------, device=" + device.getName() + "\tstatus=" + status);
        notifyCallbacks(callback -> callback.onSppStatus(device, status));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
        if (device == null) {
            Log.d(TAG, "-----------onDiscovery-----------, device=" + "null" + "\tscanMessage=" + "null");
            return;
        }
        Log.d(TAG, "-----------onDiscovery-----------, device=" + device.getName() + "\tscanMessage=" + ((bleScanMessage == null) ? "null" : bleScanMessage.toString()));
        notifyCallbacks(callback -> callback.onDiscovery(device, bleScanMessage));
    }

    /**
     * Unregisters from the manager before clearing, so no later event reaches the emptied set.
     * Nothing here registers the instance again, so it is not reusable afterwards.
     */
    public void release() {
        JL_BluetoothManager.getInstance(context).removeEventListener(this);
        callbacks.clear();
    }
}
