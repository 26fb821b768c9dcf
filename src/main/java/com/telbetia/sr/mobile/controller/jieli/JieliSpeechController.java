/*
 * Drives a Bluetooth speech device through the vendor BluetoothClient singleton: scanning,
 * connecting, keying devices by their advertisement data, and forwarding device events into
 * app-wide device state through local broadcasts. One listener registered in startListening
 * handles the voice flow. Command 4 opens a PCM cache file and takes transient audio focus, voice
 * data is appended to that file, and the stop command (id 5) either converts it to WAV and sends
 * it to the speech service or discards it. The speech service's reply may play media or TTS, or
 * run a volume or playback command. Request-style methods move a BaseApiRequest through Getting
 * and then finish it, with retryCount as the result code (0 for success).
 */
package com.telbetia.sr.mobile.controller.jieli;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jieli.aimate.bluetooth.BluetoothClient;
import com.jieli.aimate.bluetooth.BluetoothEventCallbackImpl;
import com.jieli.aimate.bluetooth.bean.BatteryInfo;
import com.jieli.aimate.bluetooth.bean.VolumeInfo;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.StopSpeechCmd;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.jieli.bluetooth.utils.PreferencesHelper;
import com.telbetia.sr.mobile.controller.assistant.AssistantDialV2Response;
import com.telbetia.sr.mobile.controller.assistant.AssistantResType;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.jieli.JieliBluetoothConnectActivity;
import com.telbetia.sr.mobile.ui.jieli.WaveRecordPopup;
import com.telbetia.sr.mobile.ui.shared.ble.BleAdvertisementData;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.StringUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class JieliSpeechController extends BaseController {

    private static final String TAG = "jieliblekit";

    /**
     * Fallback posted 10 s after recording starts; if the device has not sent its own stop command
     * by then, tryToStopSpeech asks it to stop.
     */
    private Runnable stopSpeechTask;
    /**
     * Keeps startListening idempotent, so the event listener is registered only once per
     * controller.
     */
    private boolean started = false;
    /**
     * Recording state is shared by the command handler, the voice-data handler and the
     * finish/discard methods; the file and stream are opened on command 4.
     */
    private File pcmFile;
    private FileOutputStream pcmStream;
    private AudioManager audioManager;
    /**
     * Counts AUDIOFOCUS_GAIN callbacks since the last focus request; it is reset to 0 right after
     * each requestAudioFocus call.
     */
    private int focusGainCount = 0;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusGainCount++;
                    // Focus is given up on the second gain callback after a request, rather than
                    // the first.
                    if (focusGainCount == 2) {
                        audioManager.abandonAudioFocus(this);
                    }
                    break;
            }
        }
    };

    /**
     * Created once in startListening; it stays null until then, so the battery handlers and
     * handleSkillResponse rely on startListening having run.
     */
    private DeviceInfoWrapper deviceInfo;

    public JieliSpeechController() {
        stopSpeechTask = () -> tryToStopSpeech();
    }

    /**
     * Starts the event listener only when some bound device passes the isBindTypeOne filter.
     */
    public void initIfPresent() {

        if (hasJieliDevice()) {
            startListening();
        }
    }

    /**
     * Asks the client for its connected device, with a classic (EDR) device converted to its BLE
     * counterpart, so the address matches the saved scan records.
     */
    public BluetoothDevice getConnectedBleDevice() {
        return BluetoothClient.getInstance(AppManager.getInstance().getContext()).getConnectedDeviceAndCovertEdrDeviceToBleDevice();
    }

    public String getConnectedDeviceKey() {
        BluetoothDevice btDevice = BluetoothClient.getInstance(AppManager.getInstance().getContext()).getConnectedDeviceAndCovertEdrDeviceToBleDevice();
        return buildDeviceKey(btDevice);
    }

    /**
     * Returns false when there is no connected device or it has no valid key, because an empty key
     * fails hasText before the comparison.
     */
    public boolean isConnectedDevice(String deviceKey) {
        String connectedDeviceKey = getConnectedDeviceKey();
        return DeviceController.hasText(connectedDeviceKey) && connectedDeviceKey.equals(deviceKey);
    }

    /**
     * Always returns false, so no device is reported as a match; the filter is used only to gather
     * the ids of devices that pass isBindTypeOne.
     */
    private static boolean collectConnectedDevice(ArrayList<String> deviceIds, Device toyDevice) {
        if (toyDevice.isBindTypeOne()) {
            deviceIds.add(toyDevice.getDeviceId());
        }

        return false;
    }

    public void fastConnectLastDevice() {
        ArrayList<String> deviceIds = new ArrayList<>();
        // deviceIds ends up holding every bound device id of that kind; each id has the key form
        // built by buildDeviceKeyFromRecord.
        AppManager.getInstance().getDeviceController().findDeviceByFilter(toyDevice -> { return collectConnectedDevice(deviceIds, toyDevice); });

        String lastScanAddr = DeviceAddrManager.getInstance().getCacheBleDeviceAddr();
        byte[] scanRecord = AppManager.getInstance().getSharedDataController().getScanRecord(lastScanAddr);
        String lastScanDeviceKey = buildDeviceKeyFromRecord(lastScanAddr, scanRecord);
        // If bound devices exist but the cached address's key is none of them, the first bound id
        // is used instead. Its first 4 characters (the tag) are dropped and separators are
        // inserted, e.g. a key of tag plus "AABBCCDDEEFF" becomes "AABBCCDDEEFF" and then, with
        // ":" every 2 characters, "AA:BB:CC:DD:EE:FF". The result is written to preferences before
        // fastConnect runs.
        if (! deviceIds.isEmpty() && ! deviceIds.contains(lastScanDeviceKey)) {
            lastScanAddr = deviceIds.get(0).substring(4);
            lastScanAddr = StringUtil.insertSeparator(lastScanAddr, ":", 2);
            PreferencesHelper.putStringValue(AppManager.getInstance().getContext(), "cache_ble_device", lastScanAddr);
        }

        BluetoothClient.getInstance(AppManager.getInstance().getContext()).fastConnect();
    }

    public void disconnectDevice() {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).disconnectDevice();
    }

    public void disconnectDeviceClean() {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).disconnectDeviceClean();
    }

    public void disconnectCurrent() {
        disconnectDevice();
    }

    public boolean hasJieliDevice() {
        // A non-null result from the filter means at least one bound device passes isBindTypeOne.
        Device jieliDevice = AppManager.getInstance().getDeviceController().findDeviceByFilter((toyDevice) -> {
            return toyDevice.isBindTypeOne();
        });
        return jieliDevice != null;
    }

    public void connectDevice(BluetoothDevice device) {
        // Any current connection is dropped before connecting to the new device.
        if (getConnectedBleDevice() != null) {
            AppLog.debug(TAG, "disconnect device first when connect device, " + getConnectedBleDevice().toString());
            disconnectDevice();
        }

        BluetoothClient.getInstance(AppManager.getInstance().getContext()).connectToDevice(device);
    }

    public void addEventCallback(BluetoothEventCallbackImpl bluetoothEventCallback) {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).registerEventListener(bluetoothEventCallback);
    }

    public void removeEventCallback(BluetoothEventCallbackImpl bluetoothEventCallback) {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).unregisterEventListener(bluetoothEventCallback);
    }

    public void startScan() {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).startScan();
    }

    public void stopScan() {
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).stopScan();
    }

    public void startListening() {
        if (started)
            return;

        started = true;

        // Device info is taken once here, and the wrapper is what the battery and skill handlers
        // later read.
        deviceInfo = new DeviceInfoWrapper(BluetoothClient.getInstance(AppManager.getInstance().getContext()).getDeviceInfo());

        BluetoothEventCallbackImpl eventCallback = new BluetoothEventCallbackImpl() {
            @Override
            public void onConnection(BluetoothDevice device, int status) {
                super.onConnection(device, status);

                // Outside the connect screen, a connection with status 1 or 4 is dropped at once
                // if its advertisement-derived key does not map to a valid bound device. The
                // handler returns there, so no broadcast is sent for it.
                if (! (ActivityStack.getTopActivity() instanceof JieliBluetoothConnectActivity)) {
                    if (status == 1 || status == 4) {
                        String deviceId = buildDeviceKey(device);
                        Device toyDevice = AppManager.getInstance().getDeviceController().findDeviceByTag(deviceId);
                        if (! DeviceController.isValidDevice(toyDevice)) {
                            disconnectDeviceClean();
                            return;
                        }
                    }
                }

                // Status 0 stops any playing player before the classic-device filter, so it
                // applies to classic devices as well.
                if (status == 0) {
                    if (AppManager.getInstance().getPlayerController().isPlaying()) {
                        AppManager.getInstance().getPlayerController().stopPlayer();
                    }
                }

                // Classic devices return here, so the broadcast and popup steps below only run for
                // other device types.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    AppLog.debug(TAG, "onConnection, classic device filtered.");
                    return;
                }

                // The state broadcast goes out only when the event's device is the app's current
                // device; other bound devices change nothing visible.
                if (status == 1 || status == 4 || status == 0) {
                    String deviceId = buildDeviceKey(device);
                    if (DeviceController.hasText(deviceId) && deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                        // broadcast to deliver the event
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                    }
                }

                if (status == 0) {
                    WaveRecordPopup.getInstance(AppManager.getInstance().getContext()).scheduleDismiss();
                }
            }

            @Override
            public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {
                super.onDeviceVoiceData(device, data);
                try {
                    pcmStream.write(data);
                }
                catch (IOException e) {

                }
            }

            @Override
            public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
                super.onDeviceCommand(device, command);
                if (command == null) return;
                switch (command.getId()) {
                    // Command 5 carries a stop-speech parameter. The device is answered first, and
                    // the rest only runs while a recording is open; the 10 s fallback is cancelled
                    // so it cannot send a second stop.
                    case 5:
                        StopSpeechCmd cmd = (StopSpeechCmd)command;
                        respondToCommand(command);
                        if (pcmFile == null || pcmStream == null) return;
                        mainHandler.removeCallbacks(stopSpeechTask);

                        // Reason 0 keeps the recording and sends it to the speech service; any
                        // other reason deletes it.
                        if (cmd.getParam().getReason() == 0) {
                            finishAndSendRecording();
                        }
                        else {
                            discardRecording();
                        }

                        break;

                    // Command 4 starts a recording: it is acknowledged, transient music focus is
                    // requested and the gain counter reset, and a new uniquely named .pcm file is
                    // opened in the cache directory.
                    case 4:
                        respondToCommand(command);

                        if (audioManager == null) {
                            audioManager = (AudioManager)AppManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                        }
                        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        focusGainCount = 0;

                        WaveRecordPopup.getInstance(AppManager.getInstance().getContext()).scheduleShow();

                        pcmFile = new File(AppManager.getInstance().getContext().getCacheDir(), UUID.randomUUID().toString() + ".pcm");
                        try {
                            pcmStream = new FileOutputStream(pcmFile);
                        }
                        catch (FileNotFoundException e) {

                        }

                        // Any earlier fallback is cancelled before the new one is posted, so only
                        // one 10 s stop timer is pending at a time.
                        mainHandler.removeCallbacks(stopSpeechTask);
                        mainHandler.postDelayed(stopSpeechTask, 10000);
                        break;
                }
            }

            @Override
            public void onDiscoveryStatus(boolean bleDevices, boolean isStart) {
                super.onDiscoveryStatus(bleDevices, isStart);

                // When a BLE scan starts, the already connected device is handed to the client
                // with its saved scan record. With no saved record its key cannot be built, so the
                // device is disconnected instead.
                if (bleDevices && isStart) {
                    mainHandler.post(() -> {
                        BluetoothDevice device = getConnectedBleDevice();
                        if (device != null) {
                            byte[] scanRecord = AppManager.getInstance().getSharedDataController().getScanRecord(device.getAddress());
                            if (scanRecord != null) {
                                BluetoothClient.getInstance(AppManager.getInstance().getContext()).handleDiscoveryConnectedDevice(device, scanRecord);
                            }
                            else { // we have not saved the advertisement data for this device, so fail
                                AppLog.error(TAG, "connected jieli device does not have scan record in database.");
                                disconnectDeviceClean();
                            }
                        }
                    });
                }
            }

            @Override
            public void onDiscovery(BluetoothDevice device, BleScanMessage message) {
                super.onDiscovery(device, message);

                // Classic devices are only logged; processing carries on for them too.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    AppLog.error(TAG, "onDiscovery classic bluetooth device.");
                }

                // A scan record is saved only when its manufacturer data yields a valid tag, and
                // buildDeviceKey later relies on those saved records.
                if (message == null) return;

                byte[] scanRecord = message.getScanRecord();
                String deviceTag = parseDeviceTag(scanRecord);
                if (DeviceController.isValidConfigKey(deviceTag)) {
                    AppManager.getInstance().getSharedDataController().saveScanRecord(device, scanRecord);
                }
            }

            @Override
            public void onBatteryChange(BatteryInfo batteryInfo) {
                super.onBatteryChange(batteryInfo);
                if (isConnectedDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    // Battery is read from the device info wrapper, not from the callback
                    // argument, and a broadcast is sent only when setBattery returns true.
                    if (AppManager.getInstance().getDeviceController().getDeviceState().setBattery(getDeviceInfo2().getBattery())) {
                        // broadcast to deliver the event
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onVolumeChange(VolumeInfo volumeInfo) {
                super.onVolumeChange(volumeInfo);
                if (isConnectedDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    // The device's volume is passed along with a 0 lower bound, the device's max,
                    // and a step of 1.
                    if (AppManager.getInstance().getDeviceController().getDeviceState().setVolume(volumeInfo.getVolume(), 0, volumeInfo.getMax(), 1)) {
                        // broadcast to deliver the event
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onBatteryChargeStateChange(int batteryState) {
                super.onBatteryChargeStateChange(batteryState);
                if (isConnectedDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    if (AppManager.getInstance().getDeviceController().getDeviceState().setBattery(getDeviceInfo2().getBattery())) {
                        // broadcast to deliver the event
                        Intent intent = new Intent();
                        intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                    }
                }
            }
        };

        addEventCallback(eventCallback);
    }

    public DeviceInfoWrapper getDeviceInfo2() {
        return deviceInfo;
    }

    /**
     * The request is reported as Getting at once. SysInfoCallback then queries system info, then
     * the battery charge state, and the request finishes in BatteryStateCallback or in either
     * error path.
     */
    public void querySysInfo(BaseApiRequest apiRequest) {
        apiRequest.state = OurRequest.ResRequestState.Getting;
        apiRequest.runCallbacks();

        BluetoothClient.getInstance(AppManager.getInstance().getContext()).getSysInfoCmd(new SysInfoCallback(this, apiRequest));
    }

    public void setVolume(BaseApiRequest apiRequest, int volume) {
        apiRequest.state = OurRequest.ResRequestState.Getting;
        apiRequest.runCallbacks();

        // On success the app's stored volume is set to the requested value (not read back from the
        // device), but only when the connected device is the current one; the request itself
        // always finishes as Success with code 0.
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).adjustVolume(volume, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase command) {
                if (isConnectedDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    AppManager.getInstance().getDeviceController().getDeviceState().setCurrentVolume(volume);
                    // broadcast to deliver the event
                    Intent intent = new Intent();
                    intent.setAction("BROADCAST_ACTION_DEVICE_STATE");
                    LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                }

                apiRequest.state = OurRequest.ResRequestState.Success;
                apiRequest.retryCount = 0;
                apiRequest.runCallbacks();
            }

            @Override
            public void onErrCode(BaseError error) {
                mapRequestError(apiRequest, error);
                apiRequest.runCallbacks();
            }
        });
    }

    /**
     * Square-and-multiply modular power: the exponent is halved each pass, and the base is
     * multiplied in whenever its low bit is 1. Values are held in long, since mod fits in 26 bits
     * and a product of two residues stays below 2^52. For example modPow(3, 5, 7): i=5 gives ans 3
     * and base 2; i=2 gives base 4; i=1 gives ans 12 % 7 = 5; the result is 5, which equals 243 %
     * 7.
     */
    private static int modPow(int b, int expo, int mod) {

        long ans = 1;
        long base = b;

        for (int i = expo; i != 0; i /= 2) {

            if (i % 2 == 1) {

                ans = (ans * base) % mod;
            }

            base = (base * base) % mod;
        }

        return (int)ans;
    }

    /**
     * Challenge exchange: a random r is raised to the fixed power, packed into a custom message,
     * and the reply is accepted only if raising its value to the same power gives back r. Any
     * mismatch or parse problem finishes the request with code -90024, and success uses code 0.
     */
    public void handshake(BaseApiRequest apiRequest) {
        apiRequest.state = OurRequest.ResRequestState.Getting;
        apiRequest.runCallbacks();

        Random random = new SecureRandom();
        // r lies in [0, 30,000,000), and the transformed value is below the modulus, so it always
        // fits in 4 bytes.
        final int r = random.nextInt(30_000_000);
        int rr = modPow(r, 9511, 37695661);
        // Layout: a leading 1 marks the request, then the value in little-endian order, e.g.
        // 0x01020304 goes out as 04 03 02 01.
        byte[] rrr = new byte[5];
        rrr[0] = 1;
        rrr[1] = (byte)(rr & 0xff);
        rrr[2] = (byte)((rr >> 8) & 0xff);
        rrr[3] = (byte)((rr >> 16) & 0xff);
        rrr[4] = (byte)((rr >> 24) & 0xff);
        AppLog.debug(TAG, "send obsalin hand shake command.");
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).sendCustomData(rrr, new CommandCallback() {
            @Override
            public void onCommandResponse(CommandBase command) {
                apiRequest.state = OurRequest.ResRequestState.Success;
                try {
                    CustomCmd cmd = (CustomCmd)command;
                    byte[] respData = cmd.getResponse().getData();
                    // The reply must be exactly 5 bytes with a leading 2; its last 4 bytes are
                    // read back in little-endian order, mirroring the request packing.
                    if (respData == null || respData.length != 5) {
                        apiRequest.retryCount = -90024;
                        apiRequest.runCallbacks();
                        return;
                    }
                    if (respData[0] != 2) {
                        apiRequest.retryCount = -90024;
                        apiRequest.runCallbacks();
                        return;
                    }
                    int rspr = respData[1] & 0xff;
                    rspr |= (respData[2] & 0xff) << 8;
                    rspr |= (respData[3] & 0xff) << 16;
                    rspr |= (respData[4] & 0xff) << 24;
                    rspr = modPow(rspr, 9511, 37695661);
                    if (rspr != r) {
                        apiRequest.retryCount = -90024;
                        apiRequest.runCallbacks();
                        return;
                    }
                }
                catch (Exception ex) {
                    apiRequest.retryCount = -90024;
                    apiRequest.runCallbacks();
                    return;
                }

                // State was already set to Success at the top, so every outcome here differs only
                // in retryCount.
                apiRequest.retryCount = 0;
                apiRequest.runCallbacks();
            }

            @Override
            public void onErrCode(BaseError error) {
                mapRequestError(apiRequest, error);
                apiRequest.runCallbacks();
            }
        });
    }

    /**
     * The stream is closed before conversion so all written PCM data is in the file. The WAV gets
     * a fresh random name in the assistant directory, the PCM file is deleted, and pcmFile is
     * nulled so a later stop command returns early. Audio focus is not given up here; the speech
     * result handlers do that.
     */
    final void finishAndSendRecording() {
        WaveRecordPopup.getInstance(AppManager.getInstance().getContext()).scheduleDismiss();
        try {
            pcmStream.flush();
            pcmStream.close();
        }
        catch (Exception ex) {}

        String dstPcmFile = AppManager.getInstance().getAssistantController().getAssistantDir(AppManager.getInstance().getContext()).getPath() + File.separator + UUID.randomUUID().toString() + ".wav";
        AudioFileUtils.pcmToWavDefault(pcmFile.getPath(), dstPcmFile);
        pcmFile.delete();
        pcmFile = null;

        sendSpeechToAssistant(dstPcmFile);
    }

    /**
     * Unlike finishAndSendRecording, this gives up audio focus straight away, because no assistant
     * reply will follow.
     */
    private void discardRecording() {
        WaveRecordPopup.getInstance(AppManager.getInstance().getContext()).scheduleDismiss();
        audioManager.abandonAudioFocus(audioFocusListener);
        try {
            pcmStream.flush();
            pcmStream.close();
        }
        catch (Exception ex) {}
        pcmFile.delete();
        pcmFile = null;
    }

    /**
     * Only error code 3 with subcode 12295 or 12289 counts as a timeout. Every other device error
     * finishes the request as Success with CODE_JIELI_ERROR_1, so callers must check retryCount
     * rather than the state alone.
     */
    final void mapRequestError(BaseApiRequest apiRequest, BaseError error) {
        if (error.getCode() == 3
                && (error.getSubCode() == 12295 || error.getSubCode() == 12289)) {
            apiRequest.state = OurRequest.ResRequestState.Timeout;
            apiRequest.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
        }
        else {
            apiRequest.state = OurRequest.ResRequestState.Success;
            apiRequest.retryCount = ErrorMessages.CODE_JIELI_ERROR_1;
        }
    }

    /**
     * Sends a stop-speech command with reason 0, the same reason that makes the command handler
     * keep the recording, with a 2000 ms send timeout.
     */
    private void tryToStopSpeech() {
        BluetoothDevice connectedDevice = BluetoothClient.getInstance(AppManager.getInstance().getContext()).getConnectedDevice();
        if (connectedDevice != null) {
            StopSpeechParam param = new StopSpeechParam();
            param.setReason((byte)0);
            StopSpeechCmd command = new StopSpeechCmd(param);
            BluetoothClient.getInstance(AppManager.getInstance().getContext()).sendCommandAsync(command, 2000, new StopSpeechCallback(this));
        }
        else {
            AppLog.error(TAG, "tryToStopSpeech please connect device.");
        }
    }

    /**
     * trackList must be non-empty, since its first entry is always played; the caller only passes
     * non-empty lists.
     */
    private void playSongList(ArrayList<PlayerTrack> trackList) {
        ArrayList<String> resIds = new ArrayList<>();
        boolean isSingleAlbum = true;
        String albumId = null;
        for (PlayerTrack track : trackList) {
            // Only tracks from the "obsalin" source, or with resSource 1, need their content
            // fetched. isSingleAlbum stays true only while every such track shares the first one's
            // album id.
            if ("obsalin".equals(track.getSource()) || track.getResSource() == 1) {
                resIds.add(track.getResId());
                if (albumId == null) {
                    albumId = track.getAlbumId();
                } else {
                    if (!CommonUtils.isEqualSafe(albumId, track.getAlbumId())) {
                        isSingleAlbum = false;
                    }
                }
            }
        }
        // With nothing to fetch, the list is played as is.
        if (resIds.isEmpty()) {
            AppManager.getInstance().getPlayerController().setPlaylist(trackList);
            AppManager.getInstance().getPlayerController().playMusic(trackList.get(0), false, false);
        }
        else {
            BaseApiRequest songRequest = new BaseApiRequest();
            songRequest.addCallback(new PendingTask() {
                @Override
                public void doWork() {
                    // The callback may run before the request finishes, so work is done only once
                    // it has. A nonzero retryCount skips the replacement, but playback still
                    // starts from the unmodified list.
                    if (songRequest.isFinished()) {
                        if (songRequest.retryCount == 0) {
                            // Each returned item replaces the list entry it is equal to, as
                            // decided by PlayerTrack.equals; items with no match are ignored.
                            ArrayList<ContentItem2> retList = (ArrayList<ContentItem2>)songRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                            // replace matching tracks with the items returned by the server
                            for (ContentItem2 ci2 : retList) {
                                PlayerTrack pt = new PlayerTrack(ci2);
                                if (trackList.contains(pt)) {
                                    int idx = trackList.indexOf(pt);
                                    trackList.set(idx, pt);
                                }
                            }
                        }

                        AppManager.getInstance().getPlayerController().setPlaylist(trackList);
                        AppManager.getInstance().getPlayerController().playMusic(trackList.get(0), false, false);
                    }
                }
            });

            // The album id is sent only when all fetched tracks share it, and an empty string
            // otherwise.
            AppManager.getInstance().getContentController().getEncContentList(songRequest, resIds.toArray(new String[0]), (isSingleAlbum) ? albumId : "");
        }
    }

    /**
     * The WAV is sent to the speech service keyed by the connected device. A failure plays a fixed
     * spoken prompt, and a result is recorded, broadcast, answered with media or TTS, and then
     * checked for a device command.
     */
    private void sendSpeechToAssistant(String dstPcmFile) {
        SpeechManager speechManager = AppManager.getInstance().getSpeechController();
        speechManager.understandSpeechWithDevice(getConnectedDeviceKey(), null, dstPcmFile, new SpeechManager.UnderstanderCallback() {
            @Override
            public void onError(int errorCode) {
                AppManager.getInstance().getSpeechController().playAudio("nannan", "我没听清", "我没听清");
            }

            @Override
            public void onResult(String text, String result) {
                String deviceTag = getConnectedDeviceKey();
                // With no connected device key, or no record created, focus is released and
                // nothing else happens, including skill handling.
                if (TextUtils.isEmpty(deviceTag)) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                    return;
                }
                AssistantDialV2Response assistantResData = (AssistantDialV2Response) AppManager.getInstance().getAssistantController().addDialRecord(deviceTag, AssistantResType.TextAndLocalAudio,
                        text, dstPcmFile, result);
                if (assistantResData == null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                    return;
                }

                // broadcast new assistant info
                Intent intent = new Intent("BROADCAST_ACTION_NEW_ASSISTANT_INFO");
                LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);

                // Net-audio results with media start playback, and a TTS result plays its text
                // under a key built from message id plus text. Every other outcome releases focus
                // here.
                if (assistantResData.getResultType() == AssistantResType.TextAndNetAudio) {
                    if (assistantResData.getMediaList() != null && ! assistantResData.getMediaList().isEmpty()) {
                        ArrayList<PlayerTrack> trackList = new ArrayList<>();
                        for (MediaItem2 item : assistantResData.getMediaList()) {
                            PlayerTrack track = new PlayerTrack(item);
                            track.setListenTimeEnabled(false);
                            trackList.add(track);
                        }

                        playSongList(trackList);
                    }
                    else {
                        audioManager.abandonAudioFocus(audioFocusListener);
                    }
                }
                else if (assistantResData.getResultType() == AssistantResType.TextAndTTS) {
                    AppManager.getInstance().getSpeechController().playAudio("nannan", assistantResData.getText(), assistantResData.getMsgId() + assistantResData.getText());
                }
                else {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }

                // Runs for every recorded result, so a reply can both play audio and change volume
                // or skip tracks.
                handleSkillResponse(result);
            }
        });
    }

    /**
     * Only the first "process" entry is read, and it acts only when its skill is "toyControl".
     * Missing fields, wrong types or bad JSON all throw and end the method silently. Action codes
     * are matched exactly, and unknown ones are ignored.
     */
    private void handleSkillResponse(String dmServerResult) {
        String operation;
        String action;

        try {
            GsonHelper gsonHelper = new GsonHelper();
            gsonHelper.setDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonObject resultObj = gsonHelper.create().fromJson(dmServerResult, JsonObject.class);
            JsonArray processArray = resultObj.get("process").getAsJsonArray();

            JsonObject positionObj = processArray.get(0).getAsJsonObject();

            String skill = positionObj.get("skill").getAsString();
            if (! "toyControl".equals(skill)) {
                return; // not a command, do nothing
            }

            JsonObject detail = positionObj.get("detail").getAsJsonObject();
            operation = detail.get("operation").getAsString();
            action = detail.get("action").getAsString();
        }
        catch (Exception ex) {
            return;
        }

        if ("CMD".equals(operation)) {
            switch (action) {
                case "KON00005": // 声音调小
                    // Volume steps are 5 relative to the wrapper's cached volume; the midpoint
                    // uses integer division, e.g. min 0 and max 15 give 7.
                    setVolume(new BaseApiRequest(), deviceInfo.getVolume() - 5);
                    break;
                case "KON00004": // 声音调大
                    setVolume(new BaseApiRequest(), deviceInfo.getVolume() + 5);
                    break;
                case "KON00203": // 声音最大
                    setVolume(new BaseApiRequest(), deviceInfo.getMaxVolume());
                    break;
                case "KON00204": // 声音最小
                    setVolume(new BaseApiRequest(), deviceInfo.getMinVolume());
                    break;
                case "KON00232": // 声音适中
                    setVolume(new BaseApiRequest(), (deviceInfo.getMaxVolume() + deviceInfo.getMinVolume()) / 2);
                    break;
            }
        }
        else if ("PLAYCONTROL".equals(operation)) {
            switch (action) {
                case "next":
                    AppManager.getInstance().getPlayerController().playNext();
                    break;

                case "previous":
                    AppManager.getInstance().getPlayerController().playPrevious();
                    break;

            }
        }
    }

    /**
     * Status 0 is set on the device's own command before it is sent back as the response.
     */
    private void respondToCommand(CommandBase command) {
        command.setStatus(0);
        BluetoothClient.getInstance(AppManager.getInstance().getContext()).tryToResponse(command);
    }

    /**
     * Null devices or addresses yield "", which the callers treat as having no key.
     */
    public static String buildDeviceKey(BluetoothDevice btDevice) {
        if (btDevice == null)
            return "";
        String deviceAddr = btDevice.getAddress();
        if (deviceAddr == null)
            return "";

        // The key depends on a scan record saved earlier by onDiscovery; without one, the key is
        // "".
        byte[] scanRecord = AppManager.getInstance().getSharedDataController().getScanRecord(deviceAddr);
        return buildDeviceKeyFromRecord(deviceAddr, scanRecord);
    }

    /**
     * Key is the 4-character tag followed by the 12-hex-digit address in upper case, e.g. tag T
     * and "aa:bb:cc:dd:ee:ff" give T + "AABBCCDDEEFF". An invalid tag or an address that is not 12
     * digits after removing colons gives "".
     */
    private static String buildDeviceKeyFromRecord(String deviceAddr, byte[] scanRecord) {
        String deviceTag = parseDeviceTag(scanRecord);
        if (! DeviceController.isValidConfigKey(deviceTag))
            return "";
        deviceAddr = deviceAddr.replaceAll(":", "").toUpperCase();
        if (deviceAddr.length() != 12)
            return "";
        return deviceTag + deviceAddr;
    }

    /**
     * Reads the advertisement's manufacturer data, which must be exactly 10 bytes and start with
     * the fixed 6-byte prefix checked below. Bytes 6 to 9 become the tag, decoded with the
     * platform default charset. Any other record yields "".
     */
    public static String parseDeviceTag(byte[] scanRecord) {
        if (scanRecord == null) {
            return "";
        }

        BleAdvertisementData advData = new BleAdvertisementData(scanRecord);
        byte[] manData = advData.getManufacturerData();
        if (manData == null || manData.length != 10
                || manData[0] != (byte)0xd6
                || manData[1] != 0x05
                || manData[2] != 0x07
                || manData[3] != 0x00
                || manData[4] != (byte)0x54
                || manData[5] != (byte)0x59) {
            return "";
        }
        else {
            byte[] deviceTag = new byte[4];
            System.arraycopy(manData, 6, deviceTag, 0, 4);
            return new String(deviceTag);
        }
    }
}
