/*
 * Gives the library listener methods and a set of extra device-state hooks empty bodies. A
 * subclass overrides only the events it needs and silently ignores the rest. Calls to super from
 * an override therefore do nothing. BluetoothClient's internal listener relies on this: it
 * overrides a handful of hooks and calls super in several of them.
 */
package com.jieli.aimate.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.aimate.bluetooth.bean.BatteryInfo;
import com.jieli.aimate.bluetooth.bean.Channel;
import com.jieli.aimate.bluetooth.bean.DevInfo;
import com.jieli.aimate.bluetooth.bean.EqInfo;
import com.jieli.aimate.bluetooth.bean.FileFormatInfo;
import com.jieli.aimate.bluetooth.bean.FmStatusInfo;
import com.jieli.aimate.bluetooth.bean.MusicNameInfo;
import com.jieli.aimate.bluetooth.bean.MusicStatusInfo;
import com.jieli.aimate.bluetooth.bean.PlayModeInfo;
import com.jieli.aimate.bluetooth.bean.VolumeInfo;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

import java.util.List;

public abstract class BluetoothEventCallbackImpl implements IBluetoothEventListener {
    public void onDevInfoChange(DevInfo info) {
    }

    public void onDeviceFunChange(byte fun) {
    }

    public void onMusicStatusChange(MusicStatusInfo musicStatusInfo) {

    }

    public void onVolumeChange(VolumeInfo volumeInfo) {

    }

    public void onBatteryChange(BatteryInfo batteryInfo) {
    }

    /**
     * The int is the charge state; BluetoothClient's listener stores it in deviceInfo.
     */
    public void onBatteryChargeStateChange(int i) {

    }

    public void onPlayModeChange(PlayModeInfo info) {
    }

    public void onEqChange(EqInfo info) {
    }

    public void onAuxStatusChange(boolean isConnection) {

    }

    public void onMusicNameChange(MusicNameInfo musicNameInfo) {

    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {

    }

    @Override
    public void onError(BaseError error) {

    }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase command) {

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

    /**
     * This overload also receives the scan message. BluetoothClient's listener overrides only the
     * one-argument form, so this overload stays empty there.
     */
    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage){

    }

    @Override
    public void onDiscoveryStatus(boolean isBleDiscovery, boolean isDiscovery) {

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
    public void onAdapterStatus(boolean bediscovery, boolean ble) {

    }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) {

    }

    /**
     * Like the two-argument onDiscovery, this receives the BleScanMessage for the device. Nothing
     * in the shown listeners overrides it.
     */
    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    /**
     * The FM, file-format and upgrade hooks below are not overridden by BluetoothClient's
     * listener, so they remain no-ops there.
     */
    public void onFmStatusChange(FmStatusInfo info) {
    }

    public void onFmChannelsChange(List<Channel> channels) {
    }

    public void onFileFormatChange(FileFormatInfo info) {
    }

    public void onMandatoryUpgrade() {

    }
}
