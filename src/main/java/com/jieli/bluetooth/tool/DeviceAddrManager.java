/*
 * Keeps the links between each device's BLE address and its classic (BR/EDR) address, plus a
 * capped history of connected devices, in the app's shared preferences. A pairing is written as
 * two string entries, one keyed by each address, so getDeviceAddr can resolve either side to the
 * other. The history list is held in memory. The constructor loads it once from the history key,
 * and saveBluetoothDeviceAddr and syncHistoryBluetoothDeviceRecord write it back to that key.
 * Separate keys hold the current BLE address, per-address SDK type ints and a phone virtual
 * address as hex text, while the priority and upgrade flag live in memory only.
 */
package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jieli.bluetooth.bean.HistoryBluetoothDevice;
import com.jieli.bluetooth.bean.HistoryBtDeviceList;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.utils.BluetoothUtil;
import com.jieli.bluetooth.utils.CHexConver;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;
import com.jieli.bluetooth.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 蓝牙设备的地址管理者(包括历史蓝牙设备的记录管理)，用于匹配蓝牙设备的经典和BLE通道的连接
 */
public class DeviceAddrManager {
    private static String logTag = DeviceAddrManager.class.getSimpleName();
    /**
     * 单例对象
     */
    private static volatile DeviceAddrManager instance;

    /**
     * 缓存的蓝牙优先级
     */
    private int cacheBluetoothPriority = -1;

    /**
     * In-memory copy of the saved history. It stays null when nothing was stored or parsing
     * failed, and clearHistoryDeviceList sets it back to null.
     */
    private HistoryBtDeviceList historyDeviceList;

    /**
     * OTA 过程中设备是否有切换蓝牙
     */
    private boolean changeBleForUpgrade = true;

    /**
     * Outcome of putDeviceAddr. As a non-static inner class it is created through a
     * DeviceAddrManager instance, and result starts at 0, which is RESULT_OP_FAILED.
     */
    public class SaveAddrResult {
        public static final int RESULT_OP_FAILED = 0;
        public static final int RESULT_OP_SUCCESS = 1;
        /**
         * Set when the classic address was already linked to a different BLE address; that old
         * address is then put in replaceBleAddr.
         */
        public static final int RESULT_OP_CHANGE_BLE = 2;

        /**
         * Set only for RESULT_OP_CHANGE_BLE and null otherwise.
         */
        private String replaceBleAddr;
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getReplaceBleAddr() {
            return replaceBleAddr;
        }

        public void setReplaceBleAddr(String replaceBleAddr) {
            this.replaceBleAddr = replaceBleAddr;
        }

        @Override
        public String toString() {
            return "SaveAddrResult{" +
                    "result=" + result +
                    ", replaceBleAddr='" + replaceBleAddr + '\'' +
                    '}';
        }
    }

    /**
     * History is read only here, so a new instance after release() sees whatever was last saved.
     * An absent or unparsable value leaves the list null.
     */
    private DeviceAddrManager() {
        historyDeviceList = parseHistoryDeviceList(PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).
                getString("history_ble_device", ""));
    }

    /**
     * 获取存储蓝牙设备地址管理器的实例
     * @return  {@link DeviceAddrManager}
     */
    public static DeviceAddrManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (DeviceAddrManager.class) {
                if (instance == null) {
                    instance = new DeviceAddrManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除历史记录的蓝牙设备列表
     */
    public void clearHistoryDeviceList() {
        // Both the stored JSON and the in-memory list are removed.
        historyDeviceList = null;
        // Pairing links, the current BLE address and SDK types are under other keys and survive
        // this.
        PreferencesHelper.remove(CommonUtil.getMainContext(), "history_ble_device");
    }

    /**
     * 获取蓝牙地址对应的缓存映射地址
     * @param devAddr 蓝牙地址
     */
    public String getDeviceAddr(String devAddr) {
        // Returns an empty string when no link exists. Because putDeviceAddr writes both
        // directions, passing either a BLE or a classic address yields its partner.
        return PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString(devAddr, "");
    }

    /**
     * 获取缓存的BLE地址
     * @return  BLE地址
     */
    public String getCacheBleDeviceAddr() {
        return PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getString("cache_ble_device", "");
    }

    /**
     * 获取缓存的设备列表
     * @return  设备列表
     */
    public List<HistoryBluetoothDevice> getCacheBleDeviceList() {
        // Returns null both when no history was loaded and when the stored list itself is null.
        if (historyDeviceList != null) {
            return historyDeviceList.getList();
        }
        return null;
    }

    /**
     * 获取最新缓存成功的蓝牙优先级
     */
    public int getCacheBluetoothPriority() {
        return this.cacheBluetoothPriority;
    }

    /**
     * 获取BLE通道连接的设备在配对记录时存储的设备的SDK类型
     * @param bleAddr 指定BLE地址
     * @return > 0 : SDK类型。
     *         -1  : 无对应SDK类型。
     */
    public int getCacheBtDeviceSdkType(String bleAddr) {
        int sdkType = -1;
        // A null or empty address returns -1 without reading preferences, and an address never
        // saved also yields the default -1.
        if (!TextUtils.isEmpty(bleAddr)) {
            String key = bleAddr + "_sdk_type";
            sdkType = PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext()).getInt(key, -1);
        }
        return sdkType;
    }

    /**
     * 获取缓存中手机产生的虚拟地址
     * @return  虚拟地址
     */
    public byte[] getCachePhoneVirtualAddress() {
        if (CommonUtil.getMainContext() == null) {
            JL_Log.w(logTag, "main context is null. error");
            return null;
        }
        String phoneMacAddr = PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext())
                .getString("phone_virtual_address", "");
        // With no stored virtual address, this falls back to the phone's real Bluetooth MAC.
        // Unlike getPhoneVirtualAddress, the derived value is not saved.
        if (TextUtils.isEmpty(phoneMacAddr)) {
            String longBtAdder = BluetoothUtil.getBluetoothMacAddress();
            // 02:00:00:00:00:00 is the placeholder Android reports when the real address is
            // hidden, so it is ignored.
            if (!TextUtils.isEmpty(longBtAdder) && !longBtAdder.equals("02:00:00:00:00:00")) {
                byte[] hexBytes = BluetoothUtil.addressCovertToByteArray(longBtAdder);
                if (hexBytes != null && hexBytes.length >= 6) {
                    byte[] temp = new byte[4];
                    // Keeps the last four of the six address bytes, so AA:BB:CC:DD:EE:FF gives CC
                    // DD EE FF. These are turned into hex text here and back into bytes at the
                    // end.
                    System.arraycopy(hexBytes, 2, temp, 0, 4);
                    phoneMacAddr = CHexConver.byte2HexStr(temp, 4);
                }
            }
        }
        // Null when neither a stored value nor a usable MAC was found.
        if(TextUtils.isEmpty(phoneMacAddr)){
            return null;
        }
        return BluetoothUtil.hexStringCovertToByteArray(phoneMacAddr);
    }

    /**
     * 获取手机虚拟经典蓝牙地址<br/>
     * 若缓存中没有，则生成并保存到缓存中<br/>
     * @return  虚拟的经典蓝牙地址
     */
    public byte[] getPhoneVirtualAddress() {
        if (CommonUtil.getMainContext() == null) {
            JL_Log.w(logTag, "main context is null. error");
            return null;
        }
        String phoneMacAddr = PreferencesHelper.getSharedPreferences(CommonUtil.getMainContext())
                .getString("phone_virtual_address", "");
        // The first call generates an address and saves it, so later calls and
        // getCachePhoneVirtualAddress return the same bytes.
        if (TextUtils.isEmpty(phoneMacAddr)) {
            byte[] addrBytes = BluetoothUtil.getVirtualAddress();
            if (addrBytes != null && addrBytes.length > 0) {
                phoneMacAddr = CHexConver.byte2HexStr(addrBytes, addrBytes.length);
                PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "phone_virtual_address", phoneMacAddr);
            }
        }
        if(TextUtils.isEmpty(phoneMacAddr)){
            return null;
        }
        return BluetoothUtil.hexStringCovertToByteArray(phoneMacAddr);
    }

    /**
     * OTA 过程中设备是否有切换蓝牙
     */
    public boolean isChangeBleForUpgrade() {
        return changeBleForUpgrade;
    }

    /**
     * 蓝牙设备是否在历史记录中
     * @param devices 蓝牙历史列表
     * @param btAddr  蓝牙设备地址(BR/EDR or BLE)
     * @return 索引位置, -1 表示不存在
     */
    public int isContains(List<HistoryBluetoothDevice> devices, String btAddr) {
        // A null or empty list, or an empty address, gives -1.
        if (devices == null || devices.size() <= 0 || TextUtils.isEmpty(btAddr)) return -1;
        for (int i = 0; i < devices.size(); i++) {
            HistoryBluetoothDevice item = devices.get(i);
            if (item != null) {
                String addr = item.getAddress();
                // Each record matches on its own address or on the address linked to it, so a
                // record saved under a classic address is still found by its BLE address. For
                // example, record X linked to A matches btAddr A. The first match wins.
                String anotherAddr = getDeviceAddr(addr);
                if (btAddr.equals(addr) || btAddr.equals(anotherAddr)) { //只要相同一方匹配即返回
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 保存蓝牙配对信息
     * @param bleAddr       BLE地址
     * @param breEdrAddr    BR/EDR 地址
     */
    public SaveAddrResult putDeviceAddr(String bleAddr, String breEdrAddr) {
        SaveAddrResult result = new SaveAddrResult();
        result.setResult(SaveAddrResult.RESULT_OP_FAILED);
        // Both addresses are required; otherwise the result stays RESULT_OP_FAILED and nothing is
        // written.
        if (TextUtils.isEmpty(bleAddr) || TextUtils.isEmpty(breEdrAddr)) return result;
        // Looks up the BLE address this classic address was linked to before, to tell a new,
        // repeated or changed pairing apart.
        String cacheBleAddr = getDeviceAddr(breEdrAddr);
        JL_Log.i(logTag, "-putDeviceAddr- mCacheBleAddr : " + cacheBleAddr + " , bleAddr : " + bleAddr + ", breAddr : " + breEdrAddr);
        if (TextUtils.isEmpty(cacheBleAddr)) {
            result.setResult(SaveAddrResult.RESULT_OP_SUCCESS);
        } else if (cacheBleAddr.equals(bleAddr)) {
            result.setResult(SaveAddrResult.RESULT_OP_SUCCESS);
        } else {
            // Example: classic X was linked to BLE A and now arrives with BLE B. The result is
            // CHANGE_BLE with A as the replacement, and the history record A is renamed to B.
            result.setResult(SaveAddrResult.RESULT_OP_CHANGE_BLE);
            result.setReplaceBleAddr(cacheBleAddr);
            // Edits history records in memory; that method does not write to preferences.
            replaceHistoryAddress(cacheBleAddr, bleAddr);
            PreferencesHelper.remove(CommonUtil.getMainContext(), breEdrAddr);
        }
        // Both directions are written in every non-failed case, so X now resolves to B and B back
        // to X.
        PreferencesHelper.putStringValue(CommonUtil.getMainContext(), bleAddr, breEdrAddr);
        PreferencesHelper.putStringValue(CommonUtil.getMainContext(), breEdrAddr, bleAddr);
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public void release() {
        // Only clears the static reference. The next getInstance builds a new object that reloads
        // history from preferences.
        instance = null;
    }

    /**
     * 清除缓存的蓝牙配对记录
     */
    public void removeCacheBluetoothDeviceAddr() {
        // The cached address is a BLE address; removeDeviceAddr accepts it because links are
        // stored in both directions.
        String cacheDevice = getCacheBleDeviceAddr();
        if (!TextUtils.isEmpty(cacheDevice)) {
            removeDeviceAddr(cacheDevice);
            // Must run before the cache key is removed below, since it reads the cached address to
            // decide which record to drop.
            removeHistoryBluetoothDevice();
        }
        PreferencesHelper.remove(CommonUtil.getMainContext(), "cache_ble_device");
    }

    /**
     * 通过蓝牙地址，删除缓存的蓝牙配对记录
     * @param breEdrAddress 蓝牙地址
     */
    public void removeDeviceAddr(String breEdrAddress) {
        if (!TextUtils.isEmpty(breEdrAddress)) {
            // Removes the partner's entry first, then the given address's, so both directions of
            // the link go. With no partner, only the given key is removed.
            String cacheBleAddr = getDeviceAddr(breEdrAddress);
            if (!TextUtils.isEmpty(cacheBleAddr)) {
                PreferencesHelper.remove(CommonUtil.getMainContext(), cacheBleAddr);
            }
            JL_Log.d(logTag, "removeDeviceAddr :: addr : " + breEdrAddress + ", mapped : " + cacheBleAddr);
            PreferencesHelper.remove(CommonUtil.getMainContext(), breEdrAddress);
        }
    }

    /**
     * 从历史记录中删除最后一条(与缓存地址匹配时)
     */
    public HistoryBluetoothDevice removeHistoryBluetoothDevice() {
        String cacheAddress = getCacheBleDeviceAddr();
        HistoryBluetoothDevice removeItem = null;
        if (historyDeviceList != null) {
            List<HistoryBluetoothDevice> list = historyDeviceList.getList();
            if (list != null && list.size() > 0) {
                // Only the newest record, at the end of the list, is checked. It is returned even
                // when it does not match the cached address and stays in the list, so a non-null
                // return does not mean it was removed.
                removeItem = list.get(list.size() - 1);
                if (removeItem != null) {
                    if (BluetoothUtil.isMatchDevice(cacheAddress, removeItem.getAddress())) {
                        // The shortened list is written back to preferences only when something
                        // was actually removed.
                        if (list.remove(removeItem)) {
                            syncHistoryBluetoothDeviceRecord(list);
                        }
                    }
                }
            }
        }
        return removeItem;
    }

    /**
     * 保存蓝牙设备地址(BLE)到当前缓存
     * @param bleAddr BLE地址
     */
    public void saveBleAddress(String bleAddr) {
        PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "cache_ble_device", bleAddr);
    }

    /**
     * 保存设备到历史记录中<br/>
     * 已存在的记录会移到最新位置，记录已满时删除最旧的一条
     * @param btDevice bluetooth device
     * @param deviceType 设备类型
     */
    public void saveBluetoothDeviceAddr(BluetoothDevice btDevice, int deviceType) {
        // A null device changes nothing in memory, but the current list is still written below if
        // it exists.
        if(btDevice != null) {
            HistoryBluetoothDevice newRecord = new HistoryBluetoothDevice();
            newRecord.setName(btDevice.getName());
            newRecord.setType(deviceType);
            newRecord.setAddress(btDevice.getAddress());
            // Chip type is filled only when device status already holds target info for this
            // device.
            TargetInfoResponse deviceInfo = DeviceStatusManager.getInstance().getDeviceInfo(btDevice);
            if (deviceInfo != null) {
                newRecord.setChipType(deviceInfo.getSdkType());
            }
            if (historyDeviceList == null) {
                historyDeviceList = new HistoryBtDeviceList();
                List<HistoryBluetoothDevice> list = new ArrayList<>();
                list.add(newRecord);
                historyDeviceList.setList(list);
            } else {      //判断该设备是否在历史列表中，若已经存在就覆盖，若不存在则制造一条数据
                List<HistoryBluetoothDevice> deviceList = historyDeviceList.getList();
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                    deviceList.add(newRecord);
                } else {
                    // Found either by its own address or by its linked address; see isContains.
                    int itemIndex = isContains(deviceList, newRecord.getAddress());
                    if (itemIndex == -1) {  //不存在，需要判断是否已经到最大值
                        // The cap is ten records. With ten already, the oldest at index 0 is
                        // dropped before the new one is appended, so the size stays ten.
                        if (deviceList.size() == 10) {  //若过了则删除最旧的一条记录
                            deviceList.remove(0);
                        }
                    } else {    //存在，删除该条数据，然后再添加到最新
                        // A repeat connection moves the device to the end and replaces its old
                        // record with the new name, type and chip type.
                        deviceList.remove(itemIndex);
                    }
                    deviceList.add(newRecord);
                }
                historyDeviceList.setList(deviceList);
            }
        }
        // Nothing is written while the list is still null.
        String deviceJson = historyListToJson(historyDeviceList);
        if (!TextUtils.isEmpty(deviceJson)) {
            PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "history_ble_device", deviceJson);
        }
    }

    /**
     * 保存蓝牙设备地址到当前缓存
     * @param btDevice 蓝牙设备
     */
    public void saveCacheBleDeviceAddr(BluetoothDevice btDevice) {
        if (btDevice != null) {
            String tmpAddr = btDevice.getAddress();
            // For any type other than LE-only, a linked BLE address is preferred. If none is
            // linked, the device's own address is stored as is.
            if (btDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                String tmp = getDeviceAddr(btDevice.getAddress());
                if (!TextUtils.isEmpty(tmp)) {
                    tmpAddr = tmp;
                }
            }
            saveBleAddress(tmpAddr);
            TargetInfoResponse deviceInfo = DeviceStatusManager.getInstance().getDeviceInfo(btDevice);
            if (deviceInfo != null) {
                // The SDK type is keyed by the same address that was cached, so
                // getCacheBtDeviceSdkType finds it by the cached BLE address.
                saveBtDeviceSdkType(tmpAddr, deviceInfo.getSdkType());
            }
        }
    }

    /**
     * 设置缓存成功的蓝牙地址优先级
     * @param priority 优先级
     */
    public void setCacheBluetoothPriority(int priority) {
        this.cacheBluetoothPriority = priority;
    }

    /**
     * 设置 OTA 过程中设备切换蓝牙数据保存标识
     */
    public void setChangeBleForUpgrade(boolean isChange) {
        this.changeBleForUpgrade = isChange;
    }

    /**
     * 同步记录的蓝牙设备列表到本地
     * @param list 设备列表
     */
    public void syncHistoryBluetoothDeviceRecord(List<HistoryBluetoothDevice> list) {
        if (list != null) {
            // A null list is ignored, so this never clears the history; clearHistoryDeviceList
            // does that.
            if (historyDeviceList == null) {
                historyDeviceList = new HistoryBtDeviceList();
            }
            historyDeviceList.setList(list);
            String deviceJson = historyListToJson(historyDeviceList);
            if (!TextUtils.isEmpty(deviceJson)) {
                JL_Log.i(logTag, "-syncHistoryBluetoothDeviceRecord- json : " + deviceJson);
                PreferencesHelper.putStringValue(CommonUtil.getMainContext(), "history_ble_device", deviceJson);
            }
        }
    }

    /**
     * 保存蓝牙设备的SDK类型到当前缓存
     * @param bleAddr BLE地址
     * @param type    设备SDK类型
     */
    private void saveBtDeviceSdkType(String bleAddr, int type) {
        // Same key shape that getCacheBtDeviceSdkType reads.
        String key = bleAddr + "_sdk_type";
        PreferencesHelper.putIntValue(CommonUtil.getMainContext(), key, type);
    }

    private void replaceHistoryAddress(String oldCacheBleAddr, String bleAddr) {
        // The local variable hides the field and holds the list from getCacheBleDeviceList. Only
        // the first record with the old address is renamed.
        List<HistoryBluetoothDevice> historyDeviceList = getCacheBleDeviceList();
        if (TextUtils.isEmpty(oldCacheBleAddr) || TextUtils.isEmpty(bleAddr)) return;
        if (historyDeviceList == null) return;
        for (HistoryBluetoothDevice item : historyDeviceList) {
            if (item != null) {
                if (oldCacheBleAddr.equals(item.getAddress())) {
                    item.setAddress(bleAddr);
                    break;
                }
            }
        }
    }

    private static HistoryBtDeviceList parseHistoryDeviceList(String info) {
        Gson gson = new GsonBuilder().create();
        HistoryBtDeviceList btList;
        try {
            // Empty input returns null before Gson is used, and malformed JSON is caught and also
            // yields null, so the manager starts with no history rather than failing.
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            btList = gson.fromJson(info, HistoryBtDeviceList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return btList;
    }

    private static String historyListToJson(HistoryBtDeviceList deviceList) {
        // The stored text is whatever HistoryBtDeviceList.toString returns, and the constructor
        // parses that key with Gson.
        return deviceList != null ? deviceList.toString() : null;
    }

}
