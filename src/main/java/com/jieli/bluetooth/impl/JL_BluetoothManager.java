/*
 * Serves as one process-wide entry point to a Bluetooth accessory. It wraps a
 * BluetoothOperationImpl for adapter control, scanning, connecting and raw writes, and it parses
 * incoming bytes into packets and commands. It answers requests that the device sends and passes
 * events to registered listeners on the main thread. Outgoing commands get a sequence number, are
 * registered with CommandHelper and are queued on DataHandler. Sending command id 227 to a
 * single-backup device that does not require mandatory upgrade starts an update handshake: a
 * 30-second OTA timeout, a WaitDeviceReConnect thread, a target-info check, a link switch and a
 * reconnect, after which the held command is resent. The handshake state lives in
 * DeviceReConnectManager flags that the failure and release paths reset.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.DataInfo;
import com.jieli.bluetooth.bean.DeviceStatus;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmdBase;
import com.jieli.bluetooth.bean.command.CustomDataCmd;
import com.jieli.bluetooth.bean.command.DeviceBluetoothNotifyCmd;
import com.jieli.bluetooth.bean.command.DevicePrivateDataCmd;
import com.jieli.bluetooth.bean.command.GetADVInfoCmd;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.command.InquireUpdateCmd;
import com.jieli.bluetooth.bean.command.NotifyCancelPairCmd;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.command.NotifySppStatusCmd;
import com.jieli.bluetooth.bean.command.SettingsMtuCmd;
import com.jieli.bluetooth.bean.command.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.StopLrcGetCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.parameter.CustomDataParam;
import com.jieli.bluetooth.bean.parameter.DevicePrivateDataParam;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.InquireUpdateResponse;
import com.jieli.bluetooth.bean.response.SettingsMtuResponse;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.jieli.bluetooth.constant.Command;
import com.jieli.bluetooth.constant.PrivateCommand;
import com.jieli.bluetooth.interfaces.IActionCallback;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothManager;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation;
import com.jieli.bluetooth.tool.CommandHelper;
import com.jieli.bluetooth.tool.DataHandler;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.tool.DeviceReConnectManager;
import com.jieli.bluetooth.tool.DeviceStatusManager;
import com.jieli.bluetooth.tool.FileBrowseOperatorImpl;
import com.jieli.bluetooth.tool.LrcReadOperatorImpl;
import com.jieli.bluetooth.tool.ParseHelper;
import com.jieli.bluetooth.tool.VoiceManager;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.bluetooth.utils.ParseDataUtil;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.SDCardBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙设备管理实现类
 */
public class JL_BluetoothManager implements IBluetoothManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance cannot hand another
     * thread a partly built manager.
     */
    private static volatile JL_BluetoothManager instance;
    private final static String TAG = JL_BluetoothManager.class.getSimpleName();

    /**
     * Created in init and used by almost every method, so init must have run first; the private
     * constructor makes sure of that.
     */
    private IBluetoothOperation bluetoothOperation;
    /**
     * Stays null until configure runs. receiveDataFromDevice, the upgrade helpers and the
     * connection callback read it without a null check, so configure is a precondition for them.
     */
    private BluetoothOption bluetoothOption;
    /**
     * Created on the first addEventListener. Every notify method checks it for null and iterates
     * over a copy, so a listener may add or remove listeners from inside its own callback.
     */
    private HashSet<IBluetoothEventListener> eventListeners;
    /**
     * Guards init so that repeated calls do not build a second operation or register the callback
     * twice.
     */
    private volatile boolean initialized = false;
    private DeviceReConnectManager reConnectManager;
    private DeviceAddrManager deviceAddrManager;
    private DeviceStatusManager deviceStatusManager;
    private int scanType = 0;//扫描设备的类型：0-ble设备，1-edr设备
    /**
     * Counts reconnectRunnable runs during the first reconnect phase. It is reset to 0 when an
     * upgrade wait starts, when the awaited device reconnects, and on the fourth run.
     */
    private int retryCount;
    /**
     * Counts failed BR/EDR profile reconnect attempts in checkNeedResponse. It is capped at 3 and
     * reset to 0 whenever a profile connects or a new attempt is started from
     * checkBreProfilesStatus.
     */
    private int retryConnectEdrCount;
    /**
     * Captured in handlerTargetInfoForUpgrade just before the communication-way command is sent,
     * and read when its response arrives. startUpgradeReConnect clears it, so a second success
     * response finds it null and fails the update.
     */
    private BluetoothDevice updateDevice;
    /**
     * The pending OTA timeout. A non-null value means the timeout window is still open, and
     * WaitDeviceReConnect resends the held command only in that case.
     */
    private OTAReConnectTimeout otaReConnectTimeout;

    /**
     * Installs the file-browse and lyric operators into FileBrowseManager before init. Any
     * FileBrowseManager calls that follow therefore already have their implementations.
     */
    private JL_BluetoothManager(@NonNull Context context) {
        FileBrowseManager.getInstance().setFileBrowseOperator(new FileBrowseOperatorImpl());
        FileBrowseManager.getInstance().setLrcReadOperator(new LrcReadOperatorImpl());
        init(context);
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance and ignore the
     * context they pass.
     */
    public static JL_BluetoothManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (JL_BluetoothManager.class) {
                if (instance == null) {
                    instance = new JL_BluetoothManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * @param context Context 上下文对象
     */
    public void init(@NonNull Context context) {
        // Order matters: the operation must exist before the callback is registered with it and
        // before DeviceReConnectManager is obtained with it as an argument.
        if (!initialized) {
            bluetoothOperation = new BluetoothOperationImpl(context, this);
            bluetoothOperation.registerBluetoothCallback(bluetoothCallback);
            reConnectManager = DeviceReConnectManager.getInstance(bluetoothOperation);
            deviceAddrManager = DeviceAddrManager.getInstance();
            deviceStatusManager = DeviceStatusManager.getInstance();
            initialized = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        initialized = false;
        super.finalize();
    }

    @Override
    public boolean isBluetoothEnabled() {
        return bluetoothOperation.isBluetoothEnabled();
    }

    @Override
    public boolean openOrCloseBluetooth(boolean enable) {
        return enable ? bluetoothOperation.enableBluetooth() : bluetoothOperation.disableBluetooth();
    }

    @Override
    public void configure(BluetoothOption bluetoothOption) {
        JL_Log.i(TAG, "---configure--- option : " + bluetoothOption);
        if (bluetoothOption == null) {
            bluetoothOption = new BluetoothOption();
            bluetoothOption.setPriority(1);
            bluetoothOption.setReconnect(true);
            bluetoothOption.setBleIntervalMs(500);
            bluetoothOption.setTimeoutMs(3000);
            bluetoothOption.setMtu(512);
            byte[] bytes = "JLAISDK".getBytes();
            bluetoothOption.setScanFilterData(new String(bytes));
            notifyError(new BaseError(1, 4097, "BluetoothOption is null, set default value."));
        }
        // Stored before being handed down, so that callbacks set off by checkBleIsConnected can
        // already read the option.
        this.bluetoothOption = bluetoothOption;
        bluetoothOperation.setBluetoothOption(bluetoothOption);
        bluetoothOperation.checkBleIsConnected();
    }

    public IBluetoothOperation getBluetoothOperation() {
        return bluetoothOperation;
    }

    public BluetoothOption getBluetoothOption() {
        return bluetoothOption;
    }

    @Override
    public boolean addEventListener(IBluetoothEventListener listener) {
        boolean result = false;
        if (listener != null) {
            if (eventListeners == null) {
                eventListeners = new HashSet<>();
            }
            result = eventListeners.add(listener);
        }
        return result;
    }

    @Override
    public boolean removeEventListener(IBluetoothEventListener listener) {
        if (listener != null && eventListeners != null) {
            return eventListeners.remove(listener);
        }
        return false;
    }

    @Override
    public int scan(int milliseconds_timeout) {
        JL_Log.i(TAG, "---scan--- timeout : " + milliseconds_timeout);
        if (reConnectManager.isEnterUpdateMode()) {
            JL_Log.i(TAG, "---scan--- enter update mode.");
            return 8194;
        }
        if (reConnectManager.isNeedReconnect()) {
            reConnectManager.stopReconnectTask();
        }
        scanType = 0;
        return bluetoothOperation.startBLEScan(milliseconds_timeout);
    }

    @Override
    public int scan(int scanType, int milliseconds_timeout) {
        if (reConnectManager.isEnterUpdateMode()) {
            JL_Log.i(TAG, "---scan--- enter update mode.");
            return 8194;
        }
        this.scanType = scanType;
        JL_Log.i(TAG, "---scan--- type : " + scanType + ",timeout : " + milliseconds_timeout);
        if (reConnectManager.isNeedReconnect()) {
            reConnectManager.stopReconnectTask();
        }
        if (scanType == 1) {//扫描SPP
            return bluetoothOperation.startDeviceScan(milliseconds_timeout);
        } else {//默认扫描BLE
            return bluetoothOperation.startBLEScan(milliseconds_timeout);
        }
    }

    @Override
    public int stopScan() {
        JL_Log.i(TAG, "---stopScan--- mScanType : " + scanType);
        int ret;
        if (scanType == 0) {
            JL_Log.w(TAG, "-stopScan- >>>>>>stopBLEScan ");
            ret = bluetoothOperation.stopBLEScan();
        } else {
            ret = bluetoothOperation.stopDeviceScan();
        }
        return ret;
    }

    @Override
    public List<HistoryBluetoothDevice> getHistoryBluetoothDeviceList() {
        JL_Log.i(TAG, "---getHistoryBleDeviceList--- ");
        return deviceAddrManager.getCacheBleDeviceList();
    }

    @Override
    public ArrayList<BluetoothDevice> getFoundedBluetoothDevices() {
        JL_Log.i(TAG, "---getFoundedBluetoothDevices--- ");
        return bluetoothOperation.getDiscoveredBluetoothDevices();
    }

    @Override
    public void clearHistoryDeviceRecord() {
        JL_Log.i(TAG, "---clearHistoryDeviceRecord--- ");
        deviceAddrManager.clearHistoryDeviceList();
    }

    @Override
    public void removeHistoryDevice(HistoryBluetoothDevice bleDevice, IActionCallback<HistoryBluetoothDevice> callback) {
        JL_Log.i(TAG, "---removeHistoryDevice--- ");
        bluetoothOperation.removeHistoryDevice(bleDevice, callback);
    }

    @Override
    public void connect(BluetoothDevice device) {
        JL_Log.i(TAG, "---connect--- device : " + (device == null ? "null" : device.getName()));
        bluetoothOperation.connectBtDevice(device);
    }

    @Override
    public void startConnectByBreProfiles(BluetoothDevice device) {
        JL_Log.i(TAG, "---startConnectByBreProfiles--- device : " + (device == null ? "null" : device.getName()));
        bluetoothOperation.startConnectByBreProfiles(device);
    }

    @Override
    public boolean disconnectByProfiles(BluetoothDevice btDevice) {
        JL_Log.i(TAG, "---disconnectByProfiles--- device : " + (btDevice == null ? "null" : btDevice.getName()));
        return bluetoothOperation.disconnectByProfiles(btDevice);
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        JL_Log.i(TAG, "---disconnect--- device : " + (device == null ? "null" : device.getName()));
        bluetoothOperation.disconnectBtDevice(device);
    }

    @Override
    public void disconnect() {
        JL_Log.i(TAG, "---disconnect--- ");
        disconnect(bluetoothOperation.getConnectedDevice());
    }

    @Override
    public int unPair(BluetoothDevice device) {
        JL_Log.i(TAG, "---unPair--- device ： " + (device == null ? "null" : device.getName()));
        return bluetoothOperation.unPair(device);
    }

    @Override
    public boolean isConnectedByProfile(BluetoothDevice device) {
        JL_Log.i(TAG, "---isConnectedByProfile--- device : " + (device == null ? "null" : device.getName()));
        // Returns true only when the operation layer reports profile status 2. Every other status,
        // including intermediate ones, maps to false.
        return bluetoothOperation.isConnectedByProfile(device) == 2;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return bluetoothOperation.getConnectedDevice();
    }

    @Override
    public void synchronizationBtDeviceStatus() {
        JL_Log.i(TAG, "---synchronizationBtDeviceStatus---");
        bluetoothOperation.synchronizationBtDeviceStatus();
    }

    @Override
    public boolean fastConnect() {
        JL_Log.i(TAG, "---fastConnect--- ");
        return bluetoothOperation.fastConnect();
    }

    @Override
    public String getMappedDeviceAddress(String address) {
        JL_Log.i(TAG, "---getMappedDeviceAddress--- deviceAddress : " + address);
        return deviceAddrManager.getDeviceAddr(address);
    }

    @Override
    public void receiveDataFromDevice(BluetoothDevice device, byte[] receivedData) {
        // One byte chunk may hold several packets. Each packet is converted on its own, and a
        // packet that fails conversion raises an error event without stopping the rest of the
        // loop.
        ArrayList<BasePacket> packetList = ParseHelper.findPacketData(receivedData);
        if (null != packetList && packetList.size() > 0) {
            for (BasePacket basePacket : packetList) {
                CommandBase command = ParseHelper.convert2Command(basePacket);
                if (null == command) {
                    errorEventCallback(new BaseError(3, 12293, "parse data error"));
                } else {
                    // The checks run in this order: opcode 1 carries data routed by its
                    // sub-opcode, opcode 240 carries private commands, type 1 packets are requests
                    // from the device, and everything else goes through the switch below.
                    int cmdId = basePacket.getOpCode();
                    if (cmdId == 1) {
                        JL_Log.i(TAG, "-receiveDataFromDevice- packet.getXmOpCode() : " + basePacket.getXmOpCode());
                        // Sub-opcode 4 goes to VoiceManager. Sub-opcode 12 goes to file browse and
                        // 15 goes to the lyric callback, but only when those callbacks are
                        // configured. For example, sub-opcode 12 with no file-browse callback
                        // falls through to notifyDeviceData, so listeners receive the raw bytes.
                        if (basePacket.getXmOpCode() == 4) {
                            JL_Log.i(TAG, "--------handler speex-----data ");
                            VoiceManager.getInstance().onSpeexDataReceive(basePacket.getParamData());
                        } else if (bluetoothOption.getFileBrowse() != null && basePacket.getXmOpCode() == 12) {
                            byte[] fileData = basePacket.getParamData();
                            // The payload is read before posting, so the main-thread runnable
                            // delivers exactly this packet's bytes.
                            CommonUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    bluetoothOption.getFileBrowse().onFileDataReceive(fileData);
                                }
                            });
                        } else if (bluetoothOption.getOnLrcCallback() != null && basePacket.getXmOpCode() == 15) {
                            byte[] data = basePacket.getParamData();
                            CommonUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    bluetoothOption.getOnLrcCallback().onLrcDataReceive(data);
                                }
                            });
                        } else {
                            notifyDeviceData(device, basePacket.getParamData());
                        }
                    } else if (cmdId == 240) {
                        handleCustomCmdData(basePacket);
                    } else if (basePacket.getType() == 1) {
                        if (Command.getValidCommandList().contains(cmdId)) {
                            if (cmdId == 229) {
                                clearUpdateFlags();
                            }
                            handleInternalCommand(command);
                            notifyDeviceCommand(device, command);
                        } else {
                            // An unknown request gets a reply only if the device asked for one.
                            // The reply echoes the packet's sequence number so that the device can
                            // match it, and it carries status 2.
                            if (1 == basePacket.getHasResponse()) {
                                CommandBase errorResponse = new CommandBase(cmdId, "unknownCommand");
                                errorResponse.setOpCodeSn(basePacket.getOpCodeSn());
                                errorResponse.setStatus(2);
                                sendCommandResponse(errorResponse);
                            }
                        }
                    } else {
                        // Packets of the remaining types are handled here only for the listed ids;
                        // any other id gets no further handling in this method.
                        switch (cmdId) {
                            case 4:
                            case 5:
                            case 210:
                                VoiceManager.getInstance().parseVoiceCmd(basePacket);
                                break;
                            case 193:
                                // Advertising info is stored only when the command status is 0, so
                                // a failed query leaves the cached info as it was.
                                if (0 == command.getStatus()) {
                                    GetADVInfoCmd getADVInfoCmd = (GetADVInfoCmd) command;
                                    ADVInfoResponse advInfoResponse = getADVInfoCmd.getResponse();
                                    DeviceStatusManager.getInstance().updateDeviceAdvInfo(device, advInfoResponse);
                                }
                                break;
                            case 231:
                                // On status 0 the priority is restored first and the current
                                // device is disconnected after. The restore only takes effect when
                                // a cached priority exists and no update is in progress.
                                if (0 == basePacket.getStatus()) {
                                    recoveryBluetoothPriority();
                                    bluetoothOperation.disconnectBtDevice(bluetoothOperation.getConnectedDevice());
                                }
                                break;
                            case 209:
                                // The MTU the device reports becomes ParseHelper's maximum. A
                                // success without a response object leaves the maximum unchanged.
                                SettingsMtuCmd settingsMtuCmd = (SettingsMtuCmd) command;
                                if (0 == settingsMtuCmd.getStatus()) {
                                    SettingsMtuResponse mtuResponse = settingsMtuCmd.getResponse();
                                    if (null != mtuResponse) {
                                        ParseHelper.setMaxCommunicationMtu(mtuResponse.getRealMtu());
                                    }
                                }
                                break;
                            case 226://查询是否可以进入升级模式
                                InquireUpdateCmd inquireUpdateCmd = (InquireUpdateCmd) command;
                                if (0 == inquireUpdateCmd.getStatus()) {
                                    InquireUpdateResponse inquireUpdateResponse = inquireUpdateCmd.getResponse();
                                    if (null != inquireUpdateResponse) {
                                        // A flag of 0 releases the upgrade wait. Because the
                                        // release cancels the OTA timeout first, the waiting
                                        // thread wakes up and does not resend the held command.
                                        if (0 == inquireUpdateResponse.getCanUpdateFlag()) {
                                            JL_Log.i(TAG, "-releaseWaitingForUpdateLock- >>>> ");
                                            releaseWaitingForUpdateLock();
                                        }
                                    }
                                }
                                break;
                            case 227:
                                // Sets the same fixed maximum of 520 that
                                // handlerTargetInfoForUpgrade uses before a direct upgrade.
                                ParseHelper.setMaxCommunicationMtu(520);
                                break;
                            case 229:
                                clearUpdateFlags();
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void errorEventCallback(BaseError baseError) {
        JL_Log.w(TAG, "receiveDataFromDevice -errorEventCallback- " + baseError);
        notifyError(baseError);
    }

    @Override
    public void sendData(CommandBase command, byte[] data) {
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        if (command == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            BaseError baseError = new BaseError(3, 12290, "send command failed.");
            if (null != command) {
                baseError.setOpCode(command.getId());
            }
            notifyError(baseError);
            return;
        }
        // Wraps the caller's bytes into a data command. A null result means the inputs could not
        // be combined and is reported as error 4097.
        CommandBase returnCmd = BluetoothUtil.createDataCmd(command, data);
        if (returnCmd != null) {
            // The sequence number is assigned and the command is registered in CommandHelper
            // before queuing, so a reply can be matched as soon as it arrives.
            returnCmd.setOpCodeSn(BluetoothUtil.autoIncSN());
            CommandHelper.getInstance().putCommandBase(returnCmd);
            BasePacket basePack = ParseHelper.convert2BasePacket(returnCmd, 1);
            if (null == basePack) {
                JL_Log.i(TAG, "basePacket is null 22222 ...");
                BaseError baseError = new BaseError(3, 12293, "command format is error..");
                baseError.setOpCode(command.getId());
                notifyError(baseError);
            } else {
                DataInfo sendData = new DataInfo();
                sendData.setType(0);
                sendData.setBasePacket(basePack);
                // Queued with type 0 and no callback or timeout, so the outcome of a data send
                // reaches the caller only through error events.
                DataHandler.getInstance(this).addSendData(sendData);
            }
        } else {
            JL_Log.i(TAG, "dataCmd is null 33333 ...");
            BaseError baseError = new BaseError(3, 4097, "parameter error..");
            baseError.setOpCode(command.getId());
            notifyError(baseError);
        }
    }

    @Override
    public void sendCommandAsync(CommandBase command, int timeoutMs, CommandCallback callback) {
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        if (command == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            JL_Log.e("BluetoothOperationImpl", "-sendCommandAsync- send command failed, mConnectedDevice : " + device + ", checkDeviceIsCertify : " + bluetoothOperation.checkDeviceIsCertify(device));
            if (null != callback) {
                BaseError baseError = new BaseError(3, 12290, "send command failed.");
                if (null != command) {
                    baseError.setOpCode(command.getId());
                }
                callback.onErrCode(baseError);
            }
            return;
        }
        // Command 227 is held back only for devices that are neither double-backup nor
        // mandatory-upgrade. For those, the update flags are set, the retry counter is cleared,
        // and target info (cached or freshly requested) decides the next step. When the handling
        // returns true, this call ends here and the wait thread resends the command later. A
        // double-backup device skips the whole block and the command is sent at once.
        if (command.getId() == 227) {
            boolean isDoubleBackUp = deviceStatusManager.isDoubleBackupUpgrade(device);
            JL_Log.i(TAG, "-sendCommandAsync- isDoubleBackUp : " + isDoubleBackUp);
            if (!isDoubleBackUp) {
                //查询是否强制升级
                DeviceStatus deviceStatus = deviceStatusManager.getDeviceStatus(device);
                boolean isMandatoryUpgrade = deviceStatusManager.isMandatoryUpgrade(device);
                JL_Log.i(TAG, "-sendCommandAsync- isMandatoryUpgrade : " + isMandatoryUpgrade);
                if (!isMandatoryUpgrade) {
                    reConnectManager.setEnterUpdateMode(true);
                    reConnectManager.setWaitingForUpdate(true);
                    retryCount = 0;
                    // A second 227 sent while a wait thread exists starts neither another thread
                    // nor a new timeout, but it still runs the target-info step below.
                    if (waitDeviceReConnect == null) {
                        startOtaTimeout(callback, 30000L);
                        waitDeviceReConnect = new WaitDeviceReConnect(command, timeoutMs, callback);
                        waitDeviceReConnect.start();
                    }
                    boolean disposing;
                    if (deviceStatus != null && deviceStatus.getTargetInfo() != null) {
                        disposing = handlerTargetInfoForUpgrade(deviceStatus.getTargetInfo());
                    } else {
                        // With no cached target info, the info is requested first. Its response
                        // reaches commandCallback case 3, which runs handlerTargetInfoForUpgrade,
                        // so this path always counts as held.
                        CommandBase getTargetInfoCmd = new GetTargetInfoCmd(new GetTargetInfoParam(-1));
                        sendCommandAsync(getTargetInfoCmd, 2000, commandCallback);
                        disposing = true;
                    }
                    if (disposing) {
                        return;
                    }
                }
            }
        }
        // The sequence number is taken only here, after the upgrade gate, so a command resent by
        // the wait thread gets a fresh number.
        command.setOpCodeSn(BluetoothUtil.autoIncSN());
        CommandHelper.getInstance().putCommandBase(command);
        // Outgoing commands are converted with flag 1, while sendCommandResponse uses 0.
        BasePacket basePack = ParseHelper.convert2BasePacket(command, 1);
        if (null == basePack) {
            JL_Log.e(TAG, "-sendCommandAsync- basePacket is null...");
            BaseError baseError = new BaseError(3, 4097, "parameter error..");
            baseError.setOpCode(command.getId());
            // A conversion failure goes to listeners through notifyError, and the callback is not
            // invoked on this path.
            notifyError(baseError);
        } else {
            DataInfo sendData = new DataInfo();
            sendData.setType(0);
            sendData.setBasePacket(basePack);
            // The timeout and callback travel with the DataInfo so that DataHandler can complete
            // or time out this command.
            sendData.setTimeoutMs(timeoutMs);
            sendData.setCallback(callback);
            DataHandler.getInstance(this).addSendData(sendData);
        }
    }

    @Override
    public void sendCommandResponse(CommandBase command) {
        BluetoothDevice device = bluetoothOperation.getConnectedDevice();
        if (command == null || device == null || !bluetoothOperation.checkDeviceIsCertify(device)) {
            BaseError baseError = new BaseError(3, 12290, "send command failed.");
            if (null != command) {
                baseError.setOpCode(command.getId());
            }
            notifyError(baseError);
            return;
        }
        BasePacket basePack = ParseHelper.convert2BasePacket(command, 0);
        if (null == basePack) {
            JL_Log.i(TAG, "-sendCommandResponse- basePacket is null");
            BaseError baseError = new BaseError(3, 12293, "command format is error..");
            baseError.setOpCode(command.getId());
            notifyError(baseError);
        } else {
            JL_Log.i(TAG, "=====sendCommandResponse====== response cmd : " + basePack.toString());
            // Outgoing responses also pass through VoiceManager so that it can track replies to
            // voice-related requests.
            VoiceManager.getInstance().parseVoiceCmd(basePack);
            DataInfo sendData = new DataInfo();
            sendData.setBasePacket(basePack);
            DataHandler.getInstance(this).addSendData(sendData);
        }
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        boolean ret = false;
        JL_Log.d(TAG, "--sendDataToDevice-- device : " + BluetoothUtil.printBtDeviceInfo(device) + ", send data : " + (data == null ? "null" : CHexConver.byte2HexStr(data, data.length)));
        if (null != device && null != data) {
            // A device counts as BLE if its type says so or if a GATT is open for it. A dual-mode
            // device with an open GATT is therefore written over BLE to the fixed service and
            // write UUIDs, where a return value of 0 means success. Otherwise the bytes go over
            // SPP.
            if (BluetoothUtil.isBleDevice(device) || bluetoothOperation.getDeviceGatt(device) != null) {
                ret = bluetoothOperation.writeDataToBLEDevice(device, BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, data) == 0;
            } else {
                ret = bluetoothOperation.writeDataToSppDevice(device, data);
            }
        }
        JL_Log.d(TAG, "sendDataToDevice :: " + ret);
        return ret;
    }

    /**
     * 启动设备重连升级
     *
     * @param dev 蓝牙设备
     */
    private void startUpgradeReConnect(BluetoothDevice dev) {
        // Runs after the device accepts the update-mode switch: it marks the upgrade wait, records
        // which address to reconnect to, and then tears the link down or schedules a reconnect.
        if (null == dev) return;
        String reConnectAddr = dev.getAddress();
        BluetoothDevice edrDev = bluetoothOperation.getCacheEdrDevice(dev);
        // The cached EDR counterpart's address is the reconnect target unless the adapter switches
        // to BLE for upgrade, in which case the BLE address is kept.
        if (edrDev != null && !deviceAddrManager.isChangeBleForUpgrade()) {
            reConnectAddr = edrDev.getAddress();
        }
        reConnectManager.setWaitingForUpdate(true);
        reConnectManager.setReconnectAddress(reConnectAddr);
        int priority = bluetoothOption.getPriority();
        // Prefers the priority that was cached before the upgrade changed it, falling back to the
        // current one; -1 marks an empty cache. The value is only logged.
        int srcPriority = deviceAddrManager.getCacheBluetoothPriority() != -1 ? deviceAddrManager.getCacheBluetoothPriority() : priority;
        JL_Log.w(TAG, "-startUpgradeReConnect- mEdrDevice : " + (edrDev == null ? "null" : edrDev.getName()) + ", cacheBleAddr : " + BluetoothUtil.printBtDeviceInfo(dev) + ", srcPriority : " + srcPriority + ", reConnectAddr : " + reConnectAddr);
        // No GATT means the link is SPP. If the EDR profiles are connected they are dropped, and
        // if the drop fails the SPP link is closed instead. If the profiles are already down, the
        // reconnect check runs directly.
        if (bluetoothOperation.getDeviceGatt(dev) == null) {
            if (edrDev != null) {
                boolean isEdrConnect =(bluetoothOperation.isConnectedByProfile(edrDev) == 2);
                JL_Log.i(TAG, "-startUpgradeReConnect- isConnectEdr : " + isEdrConnect);
                if (isEdrConnect) {
                    boolean disconnectEdrRet = bluetoothOperation.disconnectByProfiles(edrDev);
                    JL_Log.i(TAG, "-startUpgradeReConnect- disconnectEdrRet : " + disconnectEdrRet);
                    if (!disconnectEdrRet) {//断开失败，当作未连接处理
                        JL_Log.i(TAG, "-startUpgradeReConnect- edr is disconnected. disconnectSPPDevice.");
                        bluetoothOperation.disconnectSPPDevice(dev);
                    }
                } else {
                    if (bluetoothOperation.isConnectedByA2dp(edrDev) == 0
                            || bluetoothOperation.isConnectedByHfp(edrDev) == 0) {
                        checkNeedReConnect(edrDev, 0);
                    }
                }
            } else {
                JL_Log.i(TAG, "-startUpgradeReConnect- edr device is null, disconnectSPPDevice.");
                bluetoothOperation.disconnectSPPDevice(dev);
            }
        } else {
            // On a GATT link, a reconnect is scheduled after 5 seconds. Removing any pending copy
            // first keeps only one reconnectRunnable queued.
            CommonUtil.getMainHandler().removeCallbacks(reconnectRunnable);
            CommonUtil.getMainHandler().postDelayed(reconnectRunnable, 5 * 1000L);
        }
        // Cleared so that a stale device is not reused by a later communication-way response.
        this.updateDevice = null;
    }

    /**
     * 如果处于回连状态，根据连接状态尝试重连
     *
     * @param device 蓝牙设备
     * @param status 连接状态
     */
    private void checkNeedReConnect(BluetoothDevice device, int status) {
        // Acts only during an upgrade wait. In BLE-first mode, a reconnect is scheduled 500 ms
        // later if nothing is connected. In BR/EDR-first mode, it acts only for status 0 and only
        // when both A2DP and HFP report 0.
        if (reConnectManager.isWaitingForUpdate()) {
            BluetoothDevice connectedDevice = bluetoothOperation.getConnectedDevice();
            JL_Log.i(TAG, "-checkNeedReConnect- priority : " + bluetoothOption.getPriority() + " , status : " + status + " , mConnectedDevice : " + BluetoothUtil.printBtDeviceInfo(connectedDevice));
            if (isBlePriority()) {
                if (connectedDevice == null) {
                    CommonUtil.getMainHandler().removeCallbacks(reconnectRunnable);
                    CommonUtil.getMainHandler().postDelayed(reconnectRunnable, 500);
                }
            } else {//BR/EDR 优先
                if (status == 0) {
                    int deviceA2dpStatus = bluetoothOperation.isConnectedByA2dp(device);
                    int deviceHfpStatus = bluetoothOperation.isConnectedByHfp(device);
                    JL_Log.w(TAG, "-checkNeedReConnect- spp priority, deviceA2dpStatus : " + deviceA2dpStatus + ",deviceHfpStatus : " + deviceHfpStatus);
                    if (deviceA2dpStatus == 0
                            && deviceHfpStatus == 0) {
                        if (connectedDevice == null) {
                            CommonUtil.getMainHandler().removeCallbacks(reconnectRunnable);
                            CommonUtil.getMainHandler().postDelayed(reconnectRunnable, 500);
                        } else if (BluetoothUtil.deviceEquals(connectedDevice, device)) {
                            bluetoothOperation.disconnectSPPDevice(connectedDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复蓝牙优先级设置
     */
    private void recoveryBluetoothPriority() {
        // Restores the priority only when a cached value exists and no update is in progress. The
        // cache is then reset to -1, so the restore happens at most once per cached value.
        JL_Log.e(TAG, "-recoveryBluetoothPriority- CacheBluetoothPriority : " + deviceAddrManager.getCacheBluetoothPriority() + ", isEnterUpdateMode : " + reConnectManager.isEnterUpdateMode() + ",isWaitingForUpdate : " + reConnectManager.isWaitingForUpdate());
        if (deviceAddrManager.getCacheBluetoothPriority() != -1 && !reConnectManager.isEnterUpdateMode() && !reConnectManager.isWaitingForUpdate()) {
            bluetoothOption.setPriority(deviceAddrManager.getCacheBluetoothPriority());
            deviceAddrManager.setCacheBluetoothPriority(-1);
        }
    }

    /**
     * Priority 0 is treated as BLE-first; handlerTargetInfoForUpgrade switches to 1 for
     * BR/EDR-first reconnection.
     */
    private boolean isBlePriority() {
        return bluetoothOption.getPriority() == 0;
    }

    /**
     * 清除升级标志
     */
    private void clearUpdateFlags() {
        // Clears only the two flags. Unlike failedToUpdate, it neither stops the reconnect task,
        // cancels the timeout, nor wakes a waiting thread.
        if (reConnectManager.isWaitingForUpdate()) {
            reConnectManager.setWaitingForUpdate(false);
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    /**
     * 解除等待连接状态
     */
    private void releaseWaitingForUpdateLock() {
        // The OTA timeout is cancelled before the waiter is notified. The woken
        // WaitDeviceReConnect therefore finds otaReConnectTimeout null and does not resend the
        // held command.
        JL_Log.i(TAG, "-releaseWaitingForUpdateLock-");
        if (reConnectManager.isWaitingForUpdate()) {
            cancelOtaTimeout();
            reConnectManager.stopReconnectTask();
            reConnectManager.setWaitingForUpdate(false);
            if (waitDeviceReConnect != null) {
                waitDeviceReConnect.notifyWaiter();
            }
        }
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }

    /**
     * 检测是否需要响应
     *
     * @param btDevice               蓝牙设备
     * @param bluetoothProfileStatus 蓝牙协议连接状态
     */
    private void checkNeedResponse(BluetoothDevice btDevice, int bluetoothProfileStatus) {
        // Handles a profile status change only for the device DeviceReConnectManager is
        // reconnecting or for the EDR address stored for the connected device.
        if (btDevice == null) return;
        String reconnectEdrAddr = deviceStatusManager.getReconnectEdrAddress(bluetoothOperation.getConnectedDevice());
        JL_Log.i(TAG, "-checkNeedResponse- status : " + bluetoothProfileStatus + ", reconnectEdrAddr : " + reconnectEdrAddr + ", retryConnectEdrCount : " + retryConnectEdrCount);
        // An empty or missing stored address never matches, so in that case only the reconnect
        // manager's check can let the device through.
        boolean finalIsReconnectEdrAddr = (!TextUtils.isEmpty(reconnectEdrAddr) && reconnectEdrAddr.equals(btDevice.getAddress()));
        if (reConnectManager.checkIsReconnectDevice(btDevice) || finalIsReconnectEdrAddr) {
            // Status 2 ends any EDR retry cycle: the counter is reset, the stored address is
            // cleared, and a stale low-power flag is dropped.
            if (bluetoothProfileStatus == 2) {
                retryConnectEdrCount = 0;
                deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), null);
                if (deviceStatusManager.isEnterLowPowerMode(btDevice)) {
                    JL_Log.i(TAG, "-checkNeedResponse- exist low power mode.");
                    deviceStatusManager.updateDeviceIsEnterLowPowerMode(btDevice, false);
                }
            } else if (bluetoothProfileStatus == 0) {
                if (bluetoothOperation.isConnectedByHfp(btDevice) == 0
                        && bluetoothOperation.isConnectedByA2dp(btDevice) == 0) {
                    if (finalIsReconnectEdrAddr && !reConnectManager.isWaitingForUpdate()) {
                        retryConnectEdrCount++;
                        if (retryConnectEdrCount >= 3) {
                            retryConnectEdrCount = 0;
                            deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), null);
                        } else {
                            bluetoothOperation.startConnectByBreProfiles(btDevice);
                        }
                    }
                }
                // Runs for every status-0 event from a matching device, so the upgrade reconnect
                // logic still sees the drop when the EDR retry is skipped.
                checkNeedReConnect(btDevice, bluetoothProfileStatus);
            }
        }
    }

    /**
     * Handles three device requests that need local action: stop file browse (13), stop lyric read
     * (16), and a system info update (9). Any other id is ignored here.
     */
    private void handleInternalCommand(CommandBase command) {
        if (command == null) return;
        if (command.getId() == 13) {
            final StopFileBrowseCmd cmd = (StopFileBrowseCmd) command;
            final byte stopReason = cmd.getParam().getReason();
            // Reason 0 or 1 stops the read, with 1 passed as true. Reason 2 triggers
            // OnFlayCallback. Larger reasons report a read failure. Because the reason is a signed
            // byte, raw values above 127 are negative, fail the > 2 check and produce no callback.
            switch (stopReason) {
                case 0:
                case 1:
                    CommonUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothOption.getFileBrowse().onFileReadStop(stopReason == 1);
                        }
                    });
                    break;
                case 2:
                    CommonUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothOption.getFileBrowse().OnFlayCallback(true);
                        }
                    });
                    break;
                default:
                    if (cmd.getParam().getReason() > 2) {
                        CommonUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bluetoothOption.getFileBrowse().onFileReadFailed(stopReason);
                            }
                        });
                    }
                    break;
            }
            // Posted after the callback runnables on the same main handler, so the status-0 reply
            // is queued behind them.
            CommonUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    cmd.setStatus(0);
                    sendCommandResponse(cmd);
                }
            });
        } else if (command.getId() == 16) {
            final StopLrcGetCmd commandBase = (StopLrcGetCmd) command;
            final int stopReason = commandBase.getStatus();
            // Here the command's status field serves as the stop reason: 0 only replies, while any
            // other value first reports a lyric read failure with that value.
            if (stopReason == 0) {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendCommandResponse(commandBase);
                    }
                });
            } else {
                CommonUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothOption.getOnLrcCallback().onLrcReadFailed(stopReason);
                        sendCommandResponse(commandBase);
                    }
                });
            }
            this.sendCommandResponse(commandBase);
        } else if (command.getId() == 9) {
            // Function 0xFF carries attributes. Each attribute of type 2 is converted to an SD
            // card list and passed to the file-browse callback when one is set.
            UpdateSysInfoCmd updateSysInfoCmd = (UpdateSysInfoCmd) command;
            UpdateSysInfoParam param = updateSysInfoCmd.getParam();
            byte function = param.getFunction();
            //设备更新系统信息设置SD卡的信息.
            if ((function & 0XFF) == 255) {
                for (AttrBean bean : param.getAttrBeanList()) {
                    int type = bean.getType();
                    if ((type & 0XFF) == 2) {
                        List<SDCardBean> list = ParseDataUtil.coverAttrBeanDataToSdCardBean(bean.getAttrData());
                        if (bluetoothOption.getFileBrowse() != null) {
                            bluetoothOption.getFileBrowse().onSdCardChange(list);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理私有命令数据
     *
     * @param cmdData 私有命令数据
     */
    private void handleCustomCmdData(BasePacket cmdData) {
        // Private command packets (opcode 240) carry the private command id in the first payload
        // byte. Type 1 marks a request from the device and type 0 a reply to one sent from here.
        if (null == cmdData || cmdData.getOpCode() != 240) return;
        int cmdType = cmdData.getType();
        int hasRsp = cmdData.getHasResponse();
        byte[] customData = cmdData.getParamData();
        JL_Log.i(TAG, "-handleCustomCmdData- pack : " + cmdData.toString());
        // An empty payload has no command id and is dropped without a reply, even if the device
        // asked for one.
        if (customData == null || customData.length <= 0) return;
        int customDataLen = customData.length;
        // Masked to an unsigned value, so ids up to 255 can match the private command list.
        int cmdId = CHexConver.byteToInt(customData[0]);
        if (cmdType == 1) {//收到命令
            if (PrivateCommand.getPrivateCommandList().contains(cmdId)) {
                switch (cmdId) {
                    case 1://接收到设备端发的数据
                        // At least 2 bytes are needed: the id and the data type.
                        if (customDataLen <= 1) break;
                        int type = CHexConver.byteToInt(customData[1]);
                        byte[] data = new byte[0];
                        // For a payload of length n, bytes 2..n-1 are the data. For example,
                        // length 6 gives 4 data bytes. The built command is forwarded to
                        // listeners.
                        if (customDataLen > 2) {
                            data = new byte[customDataLen - 2];
                            if (customData.length >= 2 + data.length) {
                                System.arraycopy(customData, 2, data, 0, data.length);
                            }
                        }
                        CustomDataParam customDataParam = new CustomDataParam(type, data);
                        CommandBase customDataCmd = new CustomDataCmd(customDataParam);
                        customDataCmd.setOpCodeSn(cmdData.getOpCodeSn());
                        if (1 == hasRsp) {
                            customDataCmd.setStatus(0);
                            this.sendCommandResponse(customDataCmd);
                        }
                        notifyDeviceCommand(bluetoothOperation.getConnectedDevice(), customDataCmd);
                        break;
                    case 2:
                        // Requires exactly 5 bytes: the id followed by a 4-byte integer. Any other
                        // length is dropped without a reply. When a reply is requested it carries
                        // status 1.
                        if (customDataLen != 5) break;
                        byte[] dataValue = new byte[4];
                        System.arraycopy(customData, 1, dataValue, 0, 4);
                        int privateData = CHexConver.bytesToInt(dataValue);
                        if (1 == hasRsp) {
                            DevicePrivateDataParam privateDataParam = new DevicePrivateDataParam(privateData);
                            DevicePrivateDataCmd privateDataCmd = new DevicePrivateDataCmd(privateDataParam);
                            privateDataCmd.setOpCodeSn(cmdData.getOpCodeSn());
                            privateDataCmd.setStatus(1);
                            this.sendCommandResponse(privateDataCmd);
                        }
                        break;
                    case 3://设备端通知切换通信方式
                        // The reply echoes the requested communication way with status 0. This
                        // side does not switch anything here.
                        if (customDataLen <= 1) break;
                        int communicationWay = CHexConver.byteToInt(customData[1]);
                        if (1 == hasRsp) {
                            NotifyCommunicationWayParam param = new NotifyCommunicationWayParam(communicationWay);
                            NotifyCommunicationWayCmd notifyCommunicationWayCmd = new NotifyCommunicationWayCmd(param);
                            notifyCommunicationWayCmd.setOpCodeSn(cmdData.getOpCodeSn());
                            notifyCommunicationWayCmd.setStatus(0);
                            sendCommandResponse(notifyCommunicationWayCmd);
                        }
                        break;
                    case 4:
                        if (1 == hasRsp) {
                            NotifySppStatusCmd notifySppStatusCmd = new NotifySppStatusCmd();
                            notifySppStatusCmd.setOpCodeSn(cmdData.getOpCodeSn());
                            notifySppStatusCmd.setStatus(0);
                            this.sendCommandResponse(notifySppStatusCmd);
                        }
                        break;
                    case 5:
                        if (customDataLen <= 1) break;
                        int state = CHexConver.byteToInt(customData[1]);
                        CommandBase notifyCommand = new DeviceBluetoothNotifyCmd(state);
                        notifyCommand.setOpCodeSn(cmdData.getOpCodeSn());
                        if (1 == hasRsp) {
                            notifyCommand.setStatus(0);
                            this.sendCommandResponse(notifyCommand);
                        }
                        // State 0 marks the connected device as in low power. State 1 clears that
                        // mark and checks whether the BR/EDR profiles need reconnecting. Other
                        // states are only acknowledged.
                        switch (state) {
                            case 0://进入低功耗模式
                                this.deviceStatusManager.updateDeviceIsEnterLowPowerMode(bluetoothOperation.getConnectedDevice(), true);
                                break;
                            case 1://退出低功耗模式
                                this.deviceStatusManager.updateDeviceIsEnterLowPowerMode(bluetoothOperation.getConnectedDevice(), false);
                                checkBreProfilesStatus(bluetoothOperation.getConnectedDevice());
                                break;
                        }
                        break;
                    case 8://取消配对
                        if (1 == hasRsp) {
                            NotifyCancelPairCmd notifyCancelPairCmd = new NotifyCancelPairCmd();
                            notifyCancelPairCmd.setOpCodeSn(cmdData.getOpCodeSn());
                            notifyCancelPairCmd.setStatus(0);
                            this.sendCommandResponse(notifyCancelPairCmd);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // The unknown id is echoed inside the reply with status 2, so the device can tell
                // which command was rejected.
                if (1 == hasRsp) {
                    //unknownCommand
                    CommandBase unknownCommand = new CustomCmdBase<>("unknownCommand", new CustomCommonParam(cmdId));
                    unknownCommand.setOpCodeSn(cmdData.getOpCodeSn());
                    unknownCommand.setStatus(2);//未识别命令
                    this.sendCommandResponse(unknownCommand);
                }
            }
        } else if (cmdType == 0) {
            // For replies only id 6 is handled: status 0 proceeds to the upgrade reconnect for the
            // connected device, and anything else aborts the update.
            int state = cmdData.getStatus();
            switch (cmdId) {
                case 6:
                    if (state == 0) {
                        startUpgradeReConnect(bluetoothOperation.getConnectedDevice());
                    } else {
                        JL_Log.i(TAG, "PRIVATE_CMD_NOTIFY_DEVICE_UPDATE_MODE response status failure.");
                        failedToUpdate();
                    }
                    break;
            }
        }
    }

    /**
     * 检测蓝牙协议连接情况
     *
     * @param bleDevice 蓝牙对象
     */
    private void checkBreProfilesStatus(BluetoothDevice bleDevice) {
        // Looks at the EDR counterpart of a BLE device after it leaves low power. Counterparts
        // that themselves look like BLE are skipped.
        if (null == bleDevice) return;
        BluetoothDevice mEdrDevice = bluetoothOperation.getCacheEdrDevice(bleDevice);
        if (mEdrDevice != null && !BluetoothUtil.isBleDevice(mEdrDevice)) {
            int profileConnectionStatus = bluetoothOperation.isConnectedByProfile(mEdrDevice);
            switch (profileConnectionStatus) {
                case 2:
                    if (deviceStatusManager.isEnterLowPowerMode(bleDevice)) {
                        JL_Log.i(TAG, "-checkBreProfilesStatus- exist low power mode.");
                        deviceStatusManager.updateDeviceIsEnterLowPowerMode(bleDevice, false);
                    }
                    break;
                // Storing the EDR address before connecting lets checkNeedResponse recognise the
                // profile callbacks for this device and retry up to its cap of 3.
                case 0://未连接上，需要发起连接
                    JL_Log.i(TAG, "-checkBreProfilesStatus- startConnectByBreProfiles.");
                    retryConnectEdrCount = 0;
                    deviceStatusManager.updateDeviceReConnectEdrAddress(bluetoothOperation.getConnectedDevice(), mEdrDevice.getAddress());
                    bluetoothOperation.startConnectByBreProfiles(mEdrDevice);
                    break;
                default:
                    JL_Log.i(TAG, "-checkBreProfilesStatus- not work.");
                    break;
            }
        }
    }

    /**
     * 查询公共系统信息，更新SD卡信息
     */
    private void requestPublicSysInfo() {
        // Sent after every connection with status 1 outside update mode. Type-2 attributes in the
        // reply refresh the SD card list. A failure is only logged, so listeners are not told.
        sendCommandAsync(CommandBuilder.buildGetPublicSysInfoCmd(4), 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase command) {
                GetSysInfoCmd getSysInfoCmd = (GetSysInfoCmd) command;
                if (getSysInfoCmd.getStatus() == 0) {
                    SysInfoResponse sysInfoResponse = getSysInfoCmd.getResponse();
                    if (sysInfoResponse != null) {
                        for (AttrBean bean : sysInfoResponse.getAttrs()) {
                            if ((bean.getType() & 0XFF) == 2) {
                                List<SDCardBean> list = ParseDataUtil.coverAttrBeanDataToSdCardBean(bean.getAttrData());
                                if (bluetoothOption.getFileBrowse() != null) {
                                    bluetoothOption.getFileBrowse().onSdCardChange(list);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrCode(BaseError error) {
                JL_Log.e("sen", "dev info sysInfoResponse:" + error.toString());
            }
        });
    }

    /**
     * Each notify method posts to the main handler and reads the listener set when the runnable
     * runs. A listener registered after the call but before delivery still receives the event.
     */
    private void notifyDeviceCommand(final BluetoothDevice device, final CommandBase command) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    // Iterating over a copy keeps a listener that removes itself during the
                    // callback from breaking the loop.
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDeviceCommand(device, command);
                    }
                }
            }
        });
    }

    private void notifyDeviceData(final BluetoothDevice device, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDeviceData(device, data);
                    }
                }
            }
        });
    }

    /**
     * Registered with the operation layer in init. It turns low-level events into reconnect and
     * upgrade state changes, then into listener notifications. Profile, SPP and connection
     * notifications are held back while update mode is active, and the empty methods are events
     * this manager does not handle.
     */
    final private IBluetoothCallback bluetoothCallback = new IBluetoothCallback() {
        @Override
        public void onHfpStatus(BluetoothDevice btDevice, int status) {
            // The reconnect bookkeeping runs before the update-mode check, so it still runs when
            // the notification itself is suppressed.
            checkNeedResponse(btDevice, status);
            if (!reConnectManager.isEnterUpdateMode()) {
                notifyHfpStatus(btDevice, status);
            }
        }

        @Override
        public void onA2dpStatus(BluetoothDevice btDevice, int status) {
            checkNeedResponse(btDevice, status);
            if (!reConnectManager.isEnterUpdateMode()) {
                notifyA2dpStatus(btDevice, status);
            }
        }

        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
            notifyAdapterStatus(bEnabled, bHasBle);
            JL_Log.i(TAG, ">>>>onAdapterStatus<<< bEnabled : " + bEnabled + " ,bHasBle : " + bHasBle);
            // When the adapter turns off, an active scan is stopped through stopScan so that the
            // stop matches the last scanType.
            if (!bEnabled && bluetoothOperation.isScanning()) {
                stopScan();
            }
        }

        @Override
        public void onConnection(BluetoothDevice btDevice, int status) {
            JL_Log.w(TAG, "xm_bluetoothManager : onConnection >> " + BluetoothUtil.printBtDeviceInfo(btDevice) + ",status : " + status);
            // For status 0 or 2 during an upgrade wait, the reconnect check runs. If update mode
            // was entered without a wait, update mode is left and the priority restored. Other
            // non-1 statuses skip both.
            if (status != 1) {
                JL_Log.w(TAG, "isWaitingForUpdate :  " + reConnectManager.isWaitingForUpdate());
                if (status == 2
                        || status == 0) {
                    if (reConnectManager.isWaitingForUpdate()) {
                        checkNeedReConnect(btDevice, 0);
                    } else if (reConnectManager.isEnterUpdateMode()) {
                        reConnectManager.setEnterUpdateMode(false);
                        recoveryBluetoothPriority();//恢复优先级
                    }
                }
            } else {
                // On status 1, the waiter is released only when the connected device is the one
                // being reconnected. The OTA timeout is left pending, so the woken thread sees it
                // and resends the held command.
                boolean isWaitingForUpdate = reConnectManager.isWaitingForUpdate();
                boolean isReConnectDevice = reConnectManager.checkIsReconnectDevice(btDevice);
                JL_Log.w(TAG, "-onConnection- ok , isWaitingForUpdate : " + isWaitingForUpdate + " , isReConnectDevice : " + isReConnectDevice);
                if (isWaitingForUpdate && isReConnectDevice) {
                    retryCount = 0;
                    JL_Log.e(TAG, "-wait for update- continue...");
                    reConnectManager.setWaitingForUpdate(false);
                    if (waitDeviceReConnect != null) {
                        waitDeviceReConnect.notifyWaiter();
                    }
                } else {
                    // A connection that does not end an upgrade wait drops any pending OTA
                    // timeout.
                    cancelOtaTimeout();
                }
            }
            // In low power mode duplicate connected events are filtered. Trace: the first status 1
            // or 4 with cached status 0 records 2 and is delivered; a later 1 or 4 with cached 2
            // returns early. Statuses 0 and 2 pass through, and any other status returns without
            // notifying.
            boolean isEnterLowPowerMode = deviceStatusManager.isEnterLowPowerMode(btDevice);
            JL_Log.i(TAG, "-onConnection- isEnterLowPowerMode : " + isEnterLowPowerMode);
            if (isEnterLowPowerMode) {
                final int cacheDeviceStatus = deviceStatusManager.getDeviceConnectStatus(btDevice);
                JL_Log.i(TAG, "-onConnection- this is low power mode. cacheDeviceStatus : " + cacheDeviceStatus + " , status : " + status);
                switch (status) {
                    case 1:
                    case 4:
                        if (cacheDeviceStatus == 0) {
                            deviceStatusManager.updateDeviceConnectStatus(btDevice, 2);
                            JL_Log.i(TAG, "-onConnection- device in low power mode, first callback connected status.");
                        } else if (2 == cacheDeviceStatus) {
                            JL_Log.i(TAG, "-onConnection- device in low power mode, no need repeat callback connected status.");
                            return;
                        }
                        break;
                    case 0:
                    case 2:
                        JL_Log.i(TAG, "-onConnection- device in low power mode, device is disconnected.");
                        break;
                    default:
                        JL_Log.i(TAG, "-onConnection- device in low power mode, no need repeat callback connecting status.");
                        return;
                }
            }
            // Outside update mode, file browse hears every status first. Status 1 then starts the
            // SD info query, and finally listeners are notified.
            if (!reConnectManager.isEnterUpdateMode()) {
                JL_Log.w(TAG, "onDeviceConnection >> status : " + status);
                if (null != bluetoothOption.getFileBrowse()) {
                    bluetoothOption.getFileBrowse().onBluetoothConnectionChange(status);
                }
                if (status == 1) {
                    JL_Log.e(TAG, "connection ok ,get DeviceOnllineStatus");
                    requestPublicSysInfo();
                }
                notifyConnection(btDevice, status);
            }
        }

        @Override
        public void onError(BaseError error) {
            // An error with code 0 and sub-code 255 is not forwarded. It releases the upgrade wait
            // instead, and the timeout is cancelled so nothing is resent.
            if (error != null && error.getCode() == 0 && error.getSubCode() == 255) {
                JL_Log.i(TAG, "-onError- 释放阻塞。。。。。111");
                releaseWaitingForUpdateLock();
            } else {
                notifyError(error);
            }
        }

        @Override
        public void onBtDeviceConnectStatus(BluetoothDevice btDevice, int status) {

        }

        @Override
        public void onDiscovery(BluetoothDevice btDevice) {
            if (null == btDevice) {
                return;
            }
            // A BLE scan drops devices whose type is classic-only, and a classic scan drops
            // devices BluetoothUtil sees as BLE. With any other scanType no discovery is
            // forwarded.
            if (scanType == 0 && btDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {//BLE扫描过滤传统蓝牙设备
                notifyDiscovery(btDevice);
            } else if (scanType == 1 && !BluetoothUtil.isBleDevice(btDevice)) {//过滤BLE设备
                notifyDiscovery(btDevice);
            }
        }

        @Override
        public void onDiscovery(BluetoothDevice btDevice, BleScanMessage bleMessage) {
            // Discoveries that come with parsed advertising data are forwarded whatever the scan
            // type, without the filtering used for plain discoveries.
            if (null == btDevice) return;
            notifyDiscoveryWithMessage(btDevice, bleMessage);
        }

        @Override
        public void onDiscoveryStatus(boolean start, boolean isBle) {
            notifyDiscoveryStatus(start, isBle);
        }

        @Override
        public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {

        }

        @Override
        public void onBleConnection(BluetoothDevice bluetoothDevice, int status) {

        }

        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {

        }

        @Override
        public void onBondStatus(BluetoothDevice device, int bondStatus) {
            notifyBondStatus(device, bondStatus);
        }

        @Override
        public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> serviceList) {

        }

        @Override
        public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value, int status) {

        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value) {

        }

        @Override
        public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean isEnabled) {

        }

        @Override
        public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {

        }

        @Override
        public void onSppStatus(BluetoothDevice device, int status) {
            if (!reConnectManager.isEnterUpdateMode()) {
                notifySppStatus(device, status);
            }
        }

        @Override
        public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {
            notifyDeviceVoiceData(device, data);
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {

        }

        @Override
        public void onDeviceCommand(BluetoothDevice device, CommandBase command) {

        }

        @Override
        public void onDeviceVadEnd(BluetoothDevice device) {
            notifyDeviceVadEnd(device);
        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, byte[] value) {

        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage msg) {
            notifyShowDialog(device, msg);
        }
    };

    /**
     * Receives the replies to commands this manager sends on its own during the upgrade handshake.
     * A target-info reply (3) continues the handshake and a communication-way reply (11) starts
     * the reconnect. Any error reply or failed status aborts the update.
     */
    private CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onCommandResponse(CommandBase command) {
            switch (command.getId()) {
                case 3:
                    GetTargetInfoCmd getTargetInfoCmd = (GetTargetInfoCmd) command;
                    JL_Log.w(TAG, "-mCommandCallback- recv ... CMD_GET_TARGET_INFO :: " + getTargetInfoCmd);
                    if (0 == getTargetInfoCmd.getStatus()) {
                        TargetInfoResponse response = getTargetInfoCmd.getResponse();
                        //更新设备信息
                        deviceStatusManager.updateDeviceTargetInfo(bluetoothOperation.getConnectedDevice(), response);
                        // The return value is not needed here. For double-backup or mandatory
                        // devices the call itself releases the waiter, which then resends the held
                        // command.
                        handlerTargetInfoForUpgrade(response);
                    } else {
                        JL_Log.i(TAG, "-mCommandCallback- get target info response is error.");
                        failedToUpdate();
                    }
                    break;
                case 11:
                    NotifyCommunicationWayCmd notifyCommunicationWayCmd = (NotifyCommunicationWayCmd) command;
                    JL_Log.w(TAG, "-mCommandCallback- recv ... CMD_SWITCH_DEVICE_REQUEST :: " + notifyCommunicationWayCmd);
                    if (0 == notifyCommunicationWayCmd.getStatus()) {
                        // updateDevice is set in handlerTargetInfoForUpgrade right before the
                        // communication-way command. If it is null here, startUpgradeReConnect
                        // already ran once and the update fails.
                        if (null != updateDevice) {
                            startUpgradeReConnect(updateDevice);
                        } else {
                            JL_Log.e(TAG, "-mCommandCallback- response is error. failedToUpdate");
                            failedToUpdate();
                        }
                    } else {
                        JL_Log.i(TAG, "-mCommandCallback- notify communication way response is error.");
                        failedToUpdate();
                    }
                    break;
            }
        }

        @Override
        public void onErrCode(BaseError error) {
            JL_Log.w(TAG, "mCommandCallback -onErrCode- " + error);
            failedToUpdate();
        }
    };

    /**
     * 通知弹窗消息
     *
     * @param bluetoothDevice 蓝牙设备
     * @param msg             蓝牙消息
     */
    private void notifyShowDialog(final BluetoothDevice bluetoothDevice, final BleScanMessage msg) {
        // Like the other notify methods, this only posts to the main handler. Delivery is
        // asynchronous even when the caller is already on the main thread.
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onShowDialog(bluetoothDevice, msg);
                    }
                }
            }
        });
    }

    private void notifyHfpStatus(final BluetoothDevice bluetoothDevice, final int bluetoothProfileStatus) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onHfpStatus(bluetoothDevice, bluetoothProfileStatus);
                    }
                }
            }
        });
    }

    private void notifyA2dpStatus(final BluetoothDevice bluetoothDevice, final int bluetoothProfileStatus) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onA2dpStatus(bluetoothDevice, bluetoothProfileStatus);
                    }
                }
            }
        });
    }

    private void notifySppStatus(final BluetoothDevice bluetoothDevice, final int bt_connection_state) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onSppStatus(bluetoothDevice, bt_connection_state);
                    }
                }
            }
        });
    }

    private void notifyDeviceVoiceData(final BluetoothDevice bluetoothDevice, final byte[] data) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDeviceVoiceData(bluetoothDevice, data);
                    }
                }
            }
        });
    }

    private void notifyDeviceVadEnd(final BluetoothDevice bluetoothDevice) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDeviceVadEnd(bluetoothDevice);
                    }
                }
            }
        });
    }

    private void notifyAdapterStatus(final boolean bEnabled, final boolean bHasSBle) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onAdapterStatus(bEnabled, bHasSBle);
                    }
                }
            }
        });
    }

    private void notifyConnection(final BluetoothDevice bluetoothDevice, final int bt_connection_state) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onConnection(bluetoothDevice, bt_connection_state);
                    }
                }
            }
        });
    }

    private void notifyDiscovery(final BluetoothDevice bluetoothDevice) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDiscovery(bluetoothDevice);
                    }
                }
            }
        });
    }

    private void notifyDiscoveryWithMessage(final BluetoothDevice bluetoothDevice, final BleScanMessage bleScanMessage) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDiscovery(bluetoothDevice, bleScanMessage);
                    }
                }
            }
        });
    }

    /**
     * The scan start or stop flag and whether it was a BLE scan are passed through as received
     * from the operation layer.
     */
    private void notifyDiscoveryStatus(final boolean start, final boolean isBle) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JL_Log.i(TAG, "onDiscoveryStatus: " + isBle);
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onDiscoveryStatus(start, isBle);
                    }
                }
            }
        });
    }

    /**
     * Errors are posted even when no listener is registered yet. A listener added before the
     * runnable runs still receives them.
     */
    private void notifyError(final BaseError bluetoothError) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onError(bluetoothError);
                    }
                }
            }
        });
    }

    private void notifyBondStatus(final BluetoothDevice bluetoothDevice, final int bondStatus) {
        CommonUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (eventListeners != null) {
                    for (IBluetoothEventListener listener : new HashSet<>(eventListeners)) {
                        listener.onBondStatus(bluetoothDevice, bondStatus);
                    }
                }
            }
        });
    }

    /**
     * Drives reconnect attempts during an upgrade wait. It is posted with a delay from
     * startUpgradeReConnect and checkNeedReConnect, and on one path it reposts itself.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            JL_Log.e(TAG, "start reconnect ..............isFirstReConnect : " + reConnectManager.isFirstReConnect() + ", retryCount : " + retryCount);
            // In the first reconnect phase each run counts. Runs 1 to 3 use fastConnectTask when
            // BLE-first and otaFastConnectTask otherwise. Run 4 ends the first phase and resets
            // the count.
            if (reConnectManager.isFirstReConnect()) {
                retryCount++;
                if (retryCount >= 4) {
                    reConnectManager.setFirstReConnect(false);
                    retryCount = 0;
                    //是否为BLE优先
                    if (!isBlePriority()) {
                        // In BR/EDR-first mode, the fourth run tries to unpair the reconnect
                        // device and reposts itself after 3 s. That repost then takes the
                        // non-first path below.
                        reConnectManager.tryToUnPairReconnectDevice();
                        CommonUtil.getMainHandler().postDelayed(this, 3000);
                        return;
                    }
                }
                if (isBlePriority()) {
                    reConnectManager.fastConnectTask();
                } else {
                    reConnectManager.otaFastConnectTask();
                }
            } else {
                // After the first phase every run uses the plain fast-connect task. This runnable
                // does not repost itself on that path.
                reConnectManager.fastConnectTask();
            }
        }
    };

    /**
     * 取消OTA升级连接超时
     */
    private void cancelOtaTimeout() {
        // Nulling the field is what tells WaitDeviceReConnect that the timeout window has closed,
        // so it must happen on every cancel.
        if (otaReConnectTimeout != null) {
            CommonUtil.getMainHandler().removeCallbacks(otaReConnectTimeout);
            otaReConnectTimeout = null;
        }
    }

    /**
     * 启用OTA升级连接超时器
     *
     * @param callback 回调命令对象
     * @param timeout  超时时间，单位毫秒
     */
    private void startOtaTimeout(CommandCallback callback, long timeout) {
        // Any earlier timeout is removed first, so at most one is pending.
        cancelOtaTimeout();
        otaReConnectTimeout = new OTAReConnectTimeout(callback);
        CommonUtil.getMainHandler().postDelayed(otaReConnectTimeout, timeout);
    }

    /**
     * Fires when the device has not come back within the OTA window. It aborts the update, drops
     * any pending reconnect, and reports error 16385 to the callback of the command that started
     * the wait.
     */
    private class OTAReConnectTimeout implements Runnable {
        private CommandCallback callback;

        OTAReConnectTimeout(CommandCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            JL_Log.w(TAG, "OTAReConnectTimeout  is start.");
            // failedToUpdate wakes the wait thread. The timeout is cleared by the time that thread
            // checks, so the held command is not resent.
            failedToUpdate();
            CommonUtil.getMainHandler().removeCallbacks(reconnectRunnable);
            if (null != this.callback) {
                this.callback.onErrCode(new BaseError(4, 16385, "OTA update timeout."));
            }
            // Cleared here too because failedToUpdate only cancels the timeout while an upgrade
            // wait is active.
            otaReConnectTimeout = null;
        }
    }

    /**
     * At most one wait thread is started at a time, because sendCommandAsync creates it only when
     * this field is null. The thread clears the field itself when it finishes.
     */
    private WaitDeviceReConnect waitDeviceReConnect;
    /**
     * The monitor that WaitDeviceReConnect waits on and notifyWaiter notifies.
     */
    private Object waitLock = new Object();

    /**
     * Blocks a background thread until the upgrade wait ends, then resends the held command if the
     * OTA timeout is still pending.
     */
    private class WaitDeviceReConnect extends Thread {
        private CommandBase command;
        private int timeoutMs;
        private CommandCallback callback;
        private boolean waiting;

        private WaitDeviceReConnect(CommandBase command, int timeoutMs, CommandCallback callback) {
            super("WaitDeviceReConnect");
            this.command = command;
            this.timeoutMs = timeoutMs;
            this.callback = callback;
        }

        @Override
        public void run() {
            JL_Log.i(TAG, "WaitDeviceReConnect start");
            synchronized (waitLock) {
                try {
                    // Re-checks the flag after every wake. If the flag is already cleared when the
                    // thread takes the lock, it does not wait at all. Every release path clears
                    // the flag before notifying, so the loop then exits.
                    while (reConnectManager.isWaitingForUpdate()) {
                        waiting = true;
                        waitLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    waiting = false;
                }
            }
            JL_Log.i(TAG, "wait over.... mOTAReConnectTimeout : " + otaReConnectTimeout);
            // A pending timeout means the wait ended through reconnection or a direct upgrade
            // rather than through failure or release. The command is resent and only then is the
            // timeout cancelled.
            if (otaReConnectTimeout != null) {
                sendCommandAsync(command, timeoutMs, callback);
                cancelOtaTimeout();
            }
            // Cleared after the resend, so the resend itself still sees this thread as the active
            // waiter.
            waitDeviceReConnect = null;
            JL_Log.i(TAG, "WaitDeviceReConnect end");
        }

        /**
         * Notifies only after the thread has reached its wait. Earlier calls rely on the thread
         * seeing the cleared flag instead.
         */
        private void notifyWaiter() {
            synchronized (waitLock) {
                if (waiting) {
                    waitLock.notify();
                }
            }
        }
    }

    /**
     * 处理升级前查询目标信息
     *
     * @param response 设备目标信息
     */
    private boolean handlerTargetInfoForUpgrade(TargetInfoResponse response) {
        // Returns true only when it sent the communication-way command, which leaves the original
        // command held. It returns false for a null response and on the direct upgrade path, so
        // the caller then sends the command at once.
        if (response != null) {
            if (!response.isSupportDoubleBackup()                                       //如果不是双备份设备 并且
                    && response.getMandatoryUpgradeFlag() == 0) { //设备不允许强制升级
                JL_Log.w(TAG, "-handlerTargetInfoForUpgrade- enter update mode... 0");
                if (!deviceAddrManager.isChangeBleForUpgrade() && isBlePriority()) {//如果适配器是不切换BLE升级 并且是BLE优先，修改蓝牙优先级为BR/EDR优先
                    deviceAddrManager.setCacheBluetoothPriority(bluetoothOption.getPriority());
                    bluetoothOption.setPriority(1);//修改升级前回连优先级为BR/EDR优先
                }
                // The connected device is captured for commandCallback case 11, which starts the
                // upgrade reconnect with it.
                this.updateDevice = bluetoothOperation.getConnectedDevice();
                CommandBase notifyComWay = new NotifyCommunicationWayCmd(new NotifyCommunicationWayParam(bluetoothOption.getPriority()));//通知设备安全更新模式连接的蓝牙类型
                sendCommandAsync(notifyComWay, 2000, commandCallback);
                return true;
            } else {//双备份或者强制升级直接下发升级命令
                // Double-backup or mandatory devices skip the link switch. If an upgrade wait is
                // active, it is ended without cancelling the timeout, so the wait thread resends
                // the held command.
                ParseHelper.setMaxCommunicationMtu(520);//设置最大MTU值 520
                JL_Log.w(TAG, "-handlerTargetInfoForUpgrade- enter update mode... 1");
                if (reConnectManager.isWaitingForUpdate()) {
                    JL_Log.e(TAG, "-handlerTargetInfoForUpgrade- -强制升级- >>>>> stop reconnect -----");
                    reConnectManager.setWaitingForUpdate(false);
                    reConnectManager.stopReconnectTask();
                    if (waitDeviceReConnect != null) {
                        waitDeviceReConnect.notifyWaiter();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 升级失败
     */
    private void failedToUpdate() {
        // Aborts the upgrade handshake. The timeout is cancelled before the waiter is woken, so
        // the held command is dropped instead of resent. Update mode is then left as well.
        JL_Log.e(TAG, ">>>>>>>>>>>>>>>>>>> failedToUpdate <<<<<<<<<<<<<<<<<<<<<<<<<<<");
        if (reConnectManager.isWaitingForUpdate()) {//如果处于等待升级的时候，需要停止回连/解除等待状态
            JL_Log.e(TAG, "-failedToUpdate- >>>>> stop reconnect -----");
            cancelOtaTimeout();
            reConnectManager.setWaitingForUpdate(false);
            reConnectManager.stopReconnectTask();
            if (waitDeviceReConnect != null) {
                waitDeviceReConnect.notifyWaiter();
            }
        }
        // Cleared even when no wait was active, so a later scan is not blocked by a stale update
        // mode.
        if (reConnectManager.isEnterUpdateMode()) {
            reConnectManager.setEnterUpdateMode(false);
        }
    }
}
