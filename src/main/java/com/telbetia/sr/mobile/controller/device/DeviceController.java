package com.telbetia.sr.mobile.controller.device;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.shared.FrameSequence;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

/**
 * Holds the devices bound to the signed-in account, the current device, one
 * DeviceStateController per device id, the product configuration (texts, feature switches and
 * product info by key) and wraps the device-cloud requests: state, settings, playback pushed to
 * the device, schedules, night mode and the robot's map.
 */
public class DeviceController extends BaseController {
    private static final String APP_SP_KEY_CURRENT_DEVICE_ID = "APP_SP_KEY_CURRENT_DEVICE_ID";
    private static final String CACHE_KEY_DEVICE_LIST = "DEVICE_CONTROLLER_DEVICE_LIST";
    private static final String CACHE_KEY_DEVICE_CONFIG = "DEVICE_CONTROLLER_DEVICE_CONFIG";
    public static final String RESP_KEY_DEVICE_LIST = "device_list";
    public static final String RESP_KEY_VALUE_LIST = "value_list";

    private final MutableLiveData<ArrayList<Device>> devicesLiveData = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<String> currentDeviceIdLiveData = new MutableLiveData<>("");
    private final MutableLiveData<ArrayList<Device>> bluetoothDevicesLiveData = new MutableLiveData<>(new ArrayList<>());
    private final HashMap<String, DeviceStateController> stateMap = new HashMap<>();
    /**
     * Product configuration by product code: each holds "function_list" (key, name, desc,
     * tag_color, value, enable) and "text_list" (key, value) as the server sends them.
     */
    private final HashMap<String, JsonObject> productConfigs = new HashMap<>();
    private final HashMap<String, DeviceInfo2> productInfos = new HashMap<>();
    /** The products whose config was asked for a listed device (each once). */
    private final java.util.HashSet<String> productConfigsAsked = new java.util.HashSet<>();
    private final HashMap<String, OperationContent> operationContents = new HashMap<>();
    private final HashMap<String, String> filterContents = new HashMap<>();
    private final HashMap<String, String> masterSubUserIds = new HashMap<>();
    private ArrayList<MediaItem2> playList = new ArrayList<>();
    private MediaItem2 pushingMusic;
    private boolean deviceListDirty = true;
    private boolean configLoading;
    private boolean gettingPhoneNumber;
    private static final long PHONE_NUMBER_TIMEOUT_MS = 60 * 1000L;

    public DeviceController() {
        ArrayList<Device> cached = readCache(CACHE_KEY_DEVICE_LIST, new TypeToken<ArrayList<Device>>() {
        }.getType());
        devicesLiveData.setValue(nonNullList(cached));
        HashMap<String, JsonObject> configs = readCache(CACHE_KEY_DEVICE_CONFIG, new TypeToken<HashMap<String, JsonObject>>() {
        }.getType());
        if (configs != null) {
            productConfigs.putAll(configs);
            // The cached configs' product infos too, as requestDeviceConfig takes them (the device
            // rows read their icons before the config is fetched again).
            for (JsonObject config : configs.values()) {
                if (config != null && config.has("product_list")) {
                    for (JsonElement element : config.getAsJsonArray("product_list")) {
                        try {
                            DeviceInfo2 info = new DeviceInfo2(element.getAsJsonObject());
                            productInfos.put(extractDeviceType(info.getDeviceId()), info);
                        } catch (Exception e) {
                            // an entry without a valid device id is left out
                        }
                    }
                }
            }
        }
        currentDeviceIdLiveData.setValue(PreferenceUtils.getString(APP_SP_KEY_CURRENT_DEVICE_ID, ""));
    }

    // ===== static helpers =====

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The product code is the 4 digits after the "v1_" or "v2_" prefix of a device id
     * ("v1_1196xxxx" gives "1196"); an id without the prefix starts with the code itself.
     */
    public static String extractDeviceType(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        String id = deviceId;
        int prefixEnd = id.indexOf('_');
        if (prefixEnd >= 0 && prefixEnd < 4) {
            id = id.substring(prefixEnd + 1);
        }
        return id.length() >= 4 ? id.substring(0, 4) : id;
    }

    public static boolean isValidDevice(Device device) {
        return device != null && !TextUtils.isEmpty(device.getDeviceId());
    }

    public static boolean isValidDeviceId(String deviceId) {
        return !TextUtils.isEmpty(deviceId) && extractDeviceType(deviceId).length() == 4;
    }

    public static boolean isPetDevice(Device device) {
        return device != null && device.getDeviceBindType() == Device.BIND_TYPE_2;
    }

    public static boolean isValidConfigKey(String key) {
        return !TextUtils.isEmpty(key) && !"NULL".equals(key);
    }

    // ===== device list =====

    public LiveData<ArrayList<Device>> getDevicesLiveData() {
        return devicesLiveData;
    }

    /**
     * The devices connected over Bluetooth (bound the first way).
     */
    public LiveData<ArrayList<Device>> getBluetoothDevices() {
        return bluetoothDevicesLiveData;
    }

    public ArrayList<Device> getDeviceListValue() {
        ArrayList<Device> list = devicesLiveData.getValue();
        return list == null ? new ArrayList<>() : list;
    }

    public boolean needsDeviceListRefresh() {
        return deviceListDirty;
    }

    private Device findDevice(String deviceId) {
        for (Device device : getDeviceListValue()) {
            if (TextUtils.equals(device.getDeviceId(), deviceId)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Never null: an id that is not in the list gives an empty Device, whose id is "".
     */
    public Device getDevice(String deviceId) {
        Device device = findDevice(deviceId);
        return device == null ? new Device() : device;
    }

    public boolean containsDevice(String deviceId) {
        return findDevice(deviceId) != null;
    }

    public Device findDeviceByFilter(Predicate<Device> filter) {
        for (Device device : getDeviceListValue()) {
            if (filter.test(device)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Looks a device up by its id, its serial number or its bind nickname.
     */
    public Device findDeviceByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return findDeviceByFilter(device -> tag.equals(device.getDeviceId()) || tag.equals(device.getSn())
                || tag.equals(device.getBindNickname()));
    }

    /**
     * A device of the given product whose id or serial number ends with the identifier.
     */
    public Device findDevice(String productCode, String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }
        return findDeviceByFilter(device -> (TextUtils.isEmpty(productCode) || productCode.equals(device.getProductCode()))
                && (device.getDeviceId().endsWith(identifier) || (device.getSn() != null && device.getSn().endsWith(identifier))));
    }

    public ArrayList<Device> getDevicesByType(String productCode) {
        ArrayList<Device> list = new ArrayList<>();
        for (Device device : getDeviceListValue()) {
            if (TextUtils.equals(productCode, device.getProductCode())) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * The devices bound to the signed-in parent himself (not only through a family).
     */
    public ArrayList<Device> getDevicesOfCurrentAccount() {
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        ArrayList<Device> list = new ArrayList<>();
        for (Device device : getDeviceListValue()) {
            if (TextUtils.equals(parentId, device.getBinderParentId()) || TextUtils.equals(parentId, device.getBindParentOrChildId())) {
                list.add(device);
            }
        }
        return list;
    }

    public boolean hasBoundDevice() {
        return !getDeviceListValue().isEmpty();
    }

    public void setDeviceList(ArrayList<Device> devices) {
        ArrayList<Device> list = nonNullList(devices);
        devicesLiveData.setValue(list);
        ArrayList<Device> bluetoothDevices = new ArrayList<>();
        for (Device device : list) {
            if (device.isBindTypeOne()) {
                bluetoothDevices.add(device);
            }
        }
        bluetoothDevicesLiveData.setValue(bluetoothDevices);
        writeCacheAsync(CACHE_KEY_DEVICE_LIST, new GsonHelper().create().toJson(list));
        deviceListDirty = false;
        if (!containsDevice(getCurrentDeviceId())) {
            switchDevice(list.isEmpty() ? "" : list.get(0).getDeviceId());
        }
        // The product config of each listed device (the device rows draw its icon from it; kept
        // in the cache, it is there at the next start before any answer).
        for (Device device : list) {
            String productCode = device.getProductCode();
            if (!productConfigs.containsKey(productCode) && !productCode.equals(getCurrentDeviceType())
                    && productConfigsAsked.add(productCode)) {
                requestProductConfig(new BaseApiRequest(), productCode);
            }
        }
    }

    /**
     * Rebuilds the device list from the families and the child accounts: every device of every
     * family, then those of the child accounts, each id once, in that order. A device already
     * known keeps its object when nothing of it changed.
     */
    public void syncFamilyDevices(List<UserProfile> childAccounts, List<FamilyDetail> families, ArrayList<Device> oldList) {
        ArrayList<Device> newList = new ArrayList<>();
        if (families != null) {
            for (FamilyDetail family : families) {
                if (family.getDevices() != null) {
                    for (Device device : family.getDevices()) {
                        if (device.getBindFamilyId() == null || device.getBindFamilyId().isEmpty()) {
                            device.setBindFamilyId(family.getFamilyId());
                        }
                        addOnce(newList, device, oldList);
                    }
                }
            }
        }
        if (childAccounts != null) {
            for (UserProfile child : childAccounts) {
                if (child.getDevices() != null) {
                    for (Device device : child.getDevices()) {
                        addOnce(newList, device, oldList);
                    }
                }
            }
        }
        setDeviceList(newList);
    }

    private static void addOnce(ArrayList<Device> list, Device device, ArrayList<Device> oldList) {
        if (!isValidDevice(device)) {
            return;
        }
        for (Device d : list) {
            if (d.getDeviceId().equals(device.getDeviceId())) {
                return;
            }
        }
        if (oldList != null) {
            for (Device old : oldList) {
                if (old.getDeviceId().equals(device.getDeviceId()) && old.isSameDevice(device)) {
                    list.add(old);
                    return;
                }
            }
        }
        list.add(device);
    }

    /**
     * Puts the device into the list (in place of one with the same id).
     */
    public void saveDevice(Device device) {
        ArrayList<Device> list = new ArrayList<>(getDeviceListValue());
        list.removeIf(d -> TextUtils.equals(d.getDeviceId(), device.getDeviceId()));
        list.add(device);
        setDeviceList(list);
    }

    public void forEachDevice(java.util.function.Consumer<Device> action) {
        for (Device device : new ArrayList<>(getDeviceListValue())) {
            action.accept(device);
        }
    }

    public boolean hasOnlineDevice() {
        for (Device device : getDeviceListValue()) {
            if (getDeviceState(device.getDeviceId()).isOnline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the app knows the product (its model) of this code.
     */
    public boolean hasDeviceModel(String productCode) {
        return productInfos.containsKey(extractDeviceType(productCode));
    }

    public void removeLocalDevice(String deviceId) {
        ArrayList<Device> list = new ArrayList<>(getDeviceListValue());
        list.removeIf(device -> TextUtils.equals(deviceId, device.getDeviceId()));
        stateMap.remove(deviceId);
        setDeviceList(list);
    }

    /**
     * Asks the device cloud for the devices bound to the account; the parsed list lands in
     * request.extras under "device_list" and becomes the controller's list.
     */
    public void requestDeviceList(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("device/get_bind_device_list"));
        request.params.put("parent_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject body = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<Device> devices = gson.fromJson(body.get(RESP_KEY_DEVICE_LIST),
                                new TypeToken<ArrayList<Device>>() {
                                }.getType());
                        devices = nonNullList(devices);
                        setDeviceList(devices);
                        request.extras.put(RESP_KEY_DEVICE_LIST, devices);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== current device =====

    public String getCurrentDeviceId() {
        String id = currentDeviceIdLiveData.getValue();
        return id == null ? "" : id;
    }

    public LiveData<String> getCurrentDeviceIdLiveData() {
        return currentDeviceIdLiveData;
    }

    /**
     * Never null: without a selected device an empty Device comes back, whose id is "".
     */
    public Device getCurrentDevice() {
        return getDevice(getCurrentDeviceId());
    }

    public boolean isDeviceSelected() {
        return containsDevice(getCurrentDeviceId());
    }

    public boolean isCurrentDeviceValid() {
        return isValidDevice(findDevice(getCurrentDeviceId()));
    }

    /**
     * Makes the device current when it is in the list (else the first device, or none) and
     * returns the device that is current afterwards.
     */
    public Device switchDevice(String deviceId) {
        Device device = findDevice(deviceId);
        if (device == null && !getDeviceListValue().isEmpty()) {
            device = getDeviceListValue().get(0);
        }
        String newId = device == null ? "" : device.getDeviceId();
        String oldId = getCurrentDeviceId();
        if (!newId.equals(oldId)) {
            currentDeviceIdLiveData.setValue(newId);
            PreferenceUtils.putString(APP_SP_KEY_CURRENT_DEVICE_ID, newId);
            android.content.Intent intent = new android.content.Intent("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
            intent.putExtra("BROADCAST_EXTRA_KEY_OLD_SELECT_DEVICE_ID", oldId);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
        }
        return device == null ? new Device() : device;
    }

    /**
     * Switches to the first device of the given product when the current one is of another
     * product; false when the account has no such device.
     */
    public boolean selectDeviceIfMatch(String productCode) {
        if (TextUtils.equals(productCode, getCurrentDevice().getProductCode())) {
            return true;
        }
        ArrayList<Device> devices = getDevicesByType(productCode);
        if (devices.isEmpty()) {
            return false;
        }
        switchDevice(devices.get(0).getDeviceId());
        return true;
    }

    /**
     * Tells the app that the current device has new data; another device as current is told by
     * switchDevice.
     */
    public void onDeviceChanged(Device oldDevice, Device newDevice) {
        boolean sameId = oldDevice == null || newDevice == null
                || TextUtils.equals(oldDevice.getDeviceId(), newDevice.getDeviceId());
        boolean same = oldDevice != null && newDevice != null && sameId && oldDevice.isSameDevice(newDevice);
        if (sameId && !same) {
            sendLocalBroadcast("BROADCAST_ACTION_SELECT_DEVICE_INFO_CHANGED_EXCLUDE_DEVICE_ID");
        }
    }

    public String getCurrentDeviceType() {
        return extractDeviceType(getCurrentDeviceId());
    }

    /**
     * The user bound to the current device (a child, or the parent for a parent's own device).
     */
    public String getCurrentUserId() {
        return getCurrentDevice().getBindParentOrChildId();
    }

    /**
     * The sub user signed in on the current device, "" when there is none.
     */
    public String getCurrentThirdUserId() {
        String master = masterSubUserIds.get(getCurrentDeviceId());
        if (!TextUtils.isEmpty(master)) {
            return master;
        }
        ArrayList<SubUser> subUsers = getCurrentDevice().getDeviceSubUsers();
        return subUsers == null || subUsers.isEmpty() ? "" : subUsers.get(0).getSubUserId();
    }

    /**
     * The child bound to the current device, looked up in the families; null when the device is
     * bound to no child.
     */
    public FamilyChild getCurrentChild() {
        Device device = getCurrentDevice();
        for (FamilyDetail family : AppManager.getInstance().getFamilyController().getAllFamilies()) {
            if (family.getChildren() == null) {
                continue;
            }
            for (FamilyChild child : family.getChildren()) {
                if (TextUtils.equals(child.getChildId(), device.getBindParentOrChildId())) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The server named the master sub user of the current device.
     */
    public void onPropertyUpdated(String masterSubUserId) {
        masterSubUserIds.put(getCurrentDeviceId(), masterSubUserId);
    }

    public boolean hasChildInfo() {
        return getCurrentChild() != null;
    }

    // ===== per-device state =====

    /**
     * The state of the current device.
     */
    public DeviceStateController getDeviceState() {
        return getDeviceState(getCurrentDeviceId());
    }

    public DeviceStateController getDeviceState(String deviceId) {
        String id = deviceId == null ? "" : deviceId;
        DeviceStateController state = stateMap.get(id);
        if (state == null) {
            state = new DeviceStateController(id);
            // the scenes its product offers (its config's "feature_list"), which the state selects from
            state.setFeatureEntries(getFeatureEntries(id));
            stateMap.put(id, state);
        }
        return state;
    }

    /**
     * The robot's map of the current device.
     */
    public DeviceCalibration getMapInfo() {
        return getDeviceState().getCalibration();
    }

    public String getDeviceDir(Context context) {
        File dir = new File(context.getFilesDir(), "device" + File.separator + getCurrentDeviceId());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    private void broadcastStateChanged(String deviceId) {
        android.content.Intent intent = new android.content.Intent("BROADCAST_ACTION_DEVICE_STATE");
        intent.putExtra("device_id", deviceId);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Reads the values of the given keys of the current device; they are applied to its state
     * object, and the records land in request.extras under "value_list".
     */
    public void requestDeviceState(BaseApiRequest request, ArrayList<String> keys) {
        final String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_GET_DEVICE_STATE));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        JsonArray keyList = new JsonArray();
        if (keys != null) {
            for (String key : keys) {
                keyList.add(key);
            }
        }
        body.add("key_list", keyList);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<ValueRecord> records = gson.fromJson(json.get(RESP_KEY_VALUE_LIST),
                                new TypeToken<ArrayList<ValueRecord>>() {
                                }.getType());
                        records = nonNullList(records);
                        // the cloud tells whether the device is connected ("is_online")
                        getDeviceState(deviceId).setOnline(json.has(ApiEndpoints.KEY_IS_ONLINE)
                                && json.get(ApiEndpoints.KEY_IS_ONLINE).getAsInt() == 1);
                        getDeviceState(deviceId).applyValues(records);
                        // screens redraw from the state on this broadcast, changed or not
                        broadcastStateChanged(deviceId);
                        request.extras.put(RESP_KEY_VALUE_LIST, records);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Every state value of the current device.
     */
    public void requestDeviceState(BaseApiRequest request) {
        // A Bluetooth (JieLi) speaker reports its state (volume, battery) over its own link.
        if (getCurrentDevice().isBindTypeOne()) {
            AppManager.getInstance().getJieliController().querySysInfo(request);
            return;
        }
        requestDeviceState(request, new ArrayList<>());
    }

    /**
     * Writes values to the current device (the device cloud forwards them); on success the same
     * values are applied to its state object, set now.
     */
    public void setDeviceValues(BaseApiRequest request, HashMap<String, Object> values) {
        final String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_CHANGE_DEVICE_SETTING));
        Gson gson = new GsonHelper().create();
        JsonArray list = new JsonArray();
        for (String key : values.keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.add("value", gson.toJsonTree(values.get(key)));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.add(RESP_KEY_VALUE_LIST, list);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    ArrayList<ValueRecord> records = nonNullList(gson.fromJson(list, new TypeToken<ArrayList<ValueRecord>>() {
                    }.getType()));
                    for (ValueRecord record : records) {
                        record.setSetTime(new java.util.Date());
                    }
                    if (getDeviceState(deviceId).applyValues(records)) {
                        broadcastStateChanged(deviceId);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void setDeviceValue(BaseApiRequest request, String key, Object value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put(key, value);
        setDeviceValues(request, values);
    }

    /**
     * Sends a command to the current device through the device cloud.
     */
    public void sendDeviceCommand(BaseApiRequest request, String command, JsonObject data, ArrayList<String> refreshKeys) {
        final String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_COMMAND + deviceId));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.addProperty("command", command);
        body.add("data", data == null ? new JsonObject() : data);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0 && refreshKeys != null && !refreshKeys.isEmpty()) {
                    requestDeviceState(new BaseApiRequest(), refreshKeys);
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== the wifi networks the current device knows ("wifi_list") =====

    /**
     * Reads the device's wifi list (and "network_first"); the list lands in request.extras under
     * "RESP_MAP_KEY_LIST".
     */
    public void loadWifiList(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    ArrayList<WifiConfig> list = new ArrayList<>();
                    for (ValueRecord record : nonNullList((ArrayList<ValueRecord>) request.extras.get(RESP_KEY_VALUE_LIST))) {
                        if ("wifi_list".equals(record.getKey()) && record.getValue() != null) {
                            list = gson.fromJson(gson.toJsonTree(record.getValue()), new TypeToken<ArrayList<WifiConfig>>() {
                            }.getType());
                        }
                    }
                    request.extras.put("RESP_MAP_KEY_LIST", nonNullList(list));
                }
            }
        });
        requestDeviceState(request, new ArrayList<>(List.of("wifi_list", "network_first")));
    }

    /**
     * Writes the device's wifi list, when it reconnects (reconnectMode) and whether the network
     * comes first ("network_first").
     */
    public void sendWifiList(BaseApiRequest request, ArrayList<WifiConfig> list, int reconnectMode, boolean networkFirst) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("wifi_list", nonNullList(list));
        values.put("wifi_reconnect_mode", reconnectMode);
        values.put("network_first", networkFirst);
        setDeviceValues(request, values);
    }

    // ===== the game pad that steers the current device =====

    /**
     * The pad's state as a hex string: each angle in 2 bytes, each stick button in 1 byte, then a
     * byte of the shape buttons (cross 1, circle 2, square 4, triangle 8).
     */
    public String buildEncodedCommand(int mainAngle, int mainButton, int leftAngle, int leftButton, int rightAngle,
                                      int rightButton, boolean cross, boolean circle, boolean square, boolean triangle) {
        int shapes = (cross ? 1 : 0) | (circle ? 2 : 0) | (square ? 4 : 0) | (triangle ? 8 : 0);
        return String.format(java.util.Locale.US, "%04x%02x%04x%02x%04x%02x%02x", mainAngle & 0xffff, mainButton & 0xff,
                leftAngle & 0xffff, leftButton & 0xff, rightAngle & 0xffff, rightButton & 0xff, shapes);
    }

    /**
     * Sends the pad's state to the current device through the device cloud.
     */
    public void requestSetParams(BaseApiRequest request, int mainAngle, int mainButton, int leftAngle, int leftButton,
                                 int rightAngle, int rightButton, boolean cross, boolean circle, boolean square, boolean triangle) {
        JsonObject data = new JsonObject();
        data.addProperty("value", buildEncodedCommand(mainAngle, mainButton, leftAngle, leftButton, rightAngle, rightButton,
                cross, circle, square, triangle));
        sendDeviceCommand(request, "game_pad", data, null);
    }

    // ===== debugging a device (any device id, not only the current one) =====

    /**
     * Reads the device's log level and log auto upload; they land in request.extras under
     * "RESP_MAP_KEY_LEVEL" and "RESP_MAP_KEY_AUTO_UPLOAD".
     */
    public void getDebugInfo(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_GET_DEVICE_STATE));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        JsonArray keyList = new JsonArray();
        keyList.add("log_level");
        keyList.add("auto_upload_log");
        body.add("key_list", keyList);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        int level = -1;
                        boolean autoUpload = false;
                        for (JsonElement element : json.getAsJsonArray(RESP_KEY_VALUE_LIST)) {
                            JsonObject item = element.getAsJsonObject();
                            if ("log_level".equals(item.get("key").getAsString())) {
                                level = item.get("value").getAsInt();
                            } else if ("auto_upload_log".equals(item.get("key").getAsString())) {
                                autoUpload = item.get("value").getAsBoolean();
                            }
                        }
                        request.extras.put("RESP_MAP_KEY_LEVEL", level);
                        request.extras.put("RESP_MAP_KEY_AUTO_UPLOAD", autoUpload);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void sendDebugCommand(BaseApiRequest request, String deviceId, int commandId) {
        JsonObject data = new JsonObject();
        data.addProperty("command_id", commandId);
        sendDebugRequest(request, ApiEndpoints.DEVICE_COMMAND + deviceId, deviceId, "command", "debug", "data", data);
    }

    public void setAutoUploadLog(BaseApiRequest request, String deviceId, boolean enabled) {
        setDebugValue(request, deviceId, "auto_upload_log", new JsonPrimitive(enabled));
    }

    public void setLogLevel(BaseApiRequest request, String deviceId, int level) {
        setDebugValue(request, deviceId, "log_level", new JsonPrimitive(level));
    }

    private void setDebugValue(BaseApiRequest request, String deviceId, String key, JsonElement value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.add("value", value);
        JsonArray list = new JsonArray();
        list.add(item);
        sendDebugRequest(request, ApiEndpoints.DEVICE_CHANGE_DEVICE_SETTING, deviceId, null, null, RESP_KEY_VALUE_LIST, list);
    }

    private void sendDebugRequest(BaseApiRequest request, String path, String deviceId, String nameKey, String name,
                                  String dataKey, JsonElement data) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(path));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        if (nameKey != null) {
            body.addProperty(nameKey, name);
        }
        body.add(dataKey, data);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void sendCommand(BaseApiRequest request, String command, Object data) {
        JsonElement tree = new GsonHelper().create().toJsonTree(data);
        JsonObject object;
        if (tree != null && tree.isJsonObject()) {
            object = tree.getAsJsonObject();
        } else {
            object = new JsonObject();
            object.add("value", tree);
        }
        sendDeviceCommand(request, command, object, null);
    }

    // ===== product configuration: texts and features =====

    private JsonObject configOf(String productCode) {
        JsonObject config = productConfigs.get(productCode == null ? "" : productCode);
        return config == null ? new JsonObject() : config;
    }

    private JsonObject functionOf(String productCode, String key) {
        JsonObject config = configOf(productCode);
        if (key != null && config.has("function_list") && config.get("function_list").isJsonArray()) {
            for (JsonElement element : config.getAsJsonArray("function_list")) {
                JsonObject item = element.getAsJsonObject();
                if (item.has("key") && key.equals(item.get("key").getAsString())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String stringOf(JsonObject item, String field) {
        if (item == null || !item.has(field) || item.get(field).isJsonNull()) {
            return "";
        }
        JsonElement value = item.get(field);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The name the product configuration gives the key (a function, a tab, a term); the text list
     * answers keys that are no function; "" when neither knows it.
     */
    public String getConfigValue(String key) {
        return configText(getCurrentDeviceType(), key);
    }

    private String configText(String productCode, String key) {
        JsonObject function = functionOf(productCode, key);
        if (function != null) {
            return stringOf(function, "name");
        }
        JsonObject config = configOf(productCode);
        if (key != null && config.has("text_list") && config.get("text_list").isJsonObject()) {
            return stringOf(config.getAsJsonObject("text_list"), key);
        }
        return "";
    }

    /**
     * The text the configuration of the device's product gives the key.
     */
    public String getDeviceName(String deviceId, String key) {
        return configText(extractDeviceType(deviceId), key);
    }

    public String getGroupNameForDevice(String deviceId) {
        return getDeviceName(deviceId, "home_tab_chat_group");
    }

    /**
     * The home tabs of the current device's product, in their order.
     */
    public ArrayList<String> getDeviceTags() {
        return configList(getCurrentDeviceType(), "home_tab_list", new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public ScenePushConfig getScenePushConfig(int scene) {
        ArrayList<ScenePushConfig> configs = configList(getCurrentDeviceType(), "scene_push_config", new TypeToken<ArrayList<ScenePushConfig>>() {
        }.getType());
        for (ScenePushConfig config : configs) {
            if (config.getSceneId() == scene) {
                return config;
            }
        }
        return null;
    }

    public String getItemDesc(String key) {
        return stringOf(functionOf(getCurrentDeviceType(), key), "desc");
    }

    /**
     * The colour of the key's tag ("#rrggbb" in the configuration); 0 when it has none.
     */
    public int getTagColor(String key) {
        String color = stringOf(functionOf(getCurrentDeviceType(), key), "tag_color");
        try {
            return TextUtils.isEmpty(color) ? 0 : android.graphics.Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getIntConfig(String key) {
        JsonObject function = functionOf(getCurrentDeviceType(), key);
        try {
            return function == null ? 0 : function.get("value").getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The shut-down delays (seconds) the current device's product offers ("shut_down_times");
     * empty when its configuration gives none.
     */
    public ArrayList<Integer> getShutDownTimes() {
        JsonObject function = functionOf(getCurrentDeviceType(), "shut_down_times");
        ArrayList<Integer> times = null;
        try {
            times = new GsonHelper().create().fromJson(function.get("value"), new TypeToken<ArrayList<Integer>>() {
            }.getType());
        } catch (Exception e) {
            // no list configured
        }
        return nonNullList(times);
    }

    /**
     * Whether the product of the current device has the function switched on.
     */
    public boolean isFeatureEnabled(String key) {
        return isFeatureEnabled(key, getCurrentDeviceId());
    }

    public boolean isFeatureEnabled(String key, String deviceId) {
        JsonObject function = functionOf(extractDeviceType(deviceId), key);
        if (function == null) {
            return false;
        }
        try {
            return !function.has("enable") || function.get("enable").getAsInt() != 0;
        } catch (Exception e) {
            return function.get("enable").getAsBoolean();
        }
    }

    /**
     * The keys of the functions the product of the current device has switched on, in the order
     * of its configuration.
     */
    public ArrayList<String> getDeviceFunctions() {
        ArrayList<String> keys = new ArrayList<>();
        JsonObject config = configOf(getCurrentDeviceType());
        if (config.has("function_list") && config.get("function_list").isJsonArray()) {
            for (JsonElement element : config.getAsJsonArray("function_list")) {
                String key = stringOf(element.getAsJsonObject(), "key");
                if (!key.isEmpty() && isFeatureEnabled(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    private <T> ArrayList<T> configList(String productCode, String field, java.lang.reflect.Type type) {
        JsonObject config = configOf(productCode);
        if (!config.has(field)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<T> list = new GsonHelper().create().fromJson(config.get(field), type);
            return nonNullList(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public ArrayList<FeatureEntry> getFeatureEntries(String deviceId) {
        return configList(extractDeviceType(deviceId), "feature_list", new TypeToken<ArrayList<FeatureEntry>>() {
        }.getType());
    }

    public ArrayList<ConfigOption> getConfigOptions(String deviceId) {
        return configList(extractDeviceType(deviceId), "layout_list", new TypeToken<ArrayList<ConfigOption>>() {
        }.getType());
    }

    public ArrayList<DeviceResource> getAllResources(String deviceId) {
        return configList(extractDeviceType(deviceId), "resource_list", new TypeToken<ArrayList<DeviceResource>>() {
        }.getType());
    }

    public ArrayList<DeviceResource> getResources(String deviceId, ArrayList<String> keys) {
        ArrayList<DeviceResource> list = new ArrayList<>();
        for (DeviceResource resource : getAllResources(deviceId)) {
            if (keys != null && keys.contains(resource.getKey())) {
                list.add(resource);
            }
        }
        return list;
    }

    /**
     * The play modes the product supports, in the order it cycles them; all modes when the
     * configuration names none.
     */
    public ArrayList<DevicePlayMode> getPlayModes(String deviceId) {
        ArrayList<Integer> values = configList(extractDeviceType(deviceId), "play_mode_list", new TypeToken<ArrayList<Integer>>() {
        }.getType());
        ArrayList<DevicePlayMode> modes = new ArrayList<>();
        for (DevicePlayMode mode : DevicePlayMode.values()) {
            if (values.isEmpty() || values.contains(mode.getValue())) {
                modes.add(mode);
            }
        }
        return modes;
    }

    public ArrayList<com.telbetia.sr.mobile.controller.childwatch.StateUrl> getDeviceStateMappings() {
        return configList(getCurrentDeviceType(), "device_state_mapping", new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.childwatch.StateUrl>>() {
        }.getType());
    }

    public ArrayList<com.telbetia.sr.mobile.controller.childwatch.StateGroup> getGrowthStateMappings() {
        return configList(getCurrentDeviceType(), "growth_state_mapping", new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.childwatch.StateGroup>>() {
        }.getType());
    }

    public boolean isDevicePlayerSupported() {
        return isFeatureEnabled("device_player");
    }

    /**
     * Pens are the products whose series is "pen".
     */
    public boolean isPenDevice(String deviceIdOrCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceIdOrCode));
        return info != null && "pen".equals(info.getProductSeries());
    }

    public boolean getModelFlag(String productCode) {
        return isFeatureEnabled("model_flag", productCode);
    }

    /**
     * A device shows when the app knows its product.
     */
    public boolean isDeviceVisible(Device device) {
        return isValidDevice(device) && productInfos.containsKey(device.getProductCode());
    }

    public String getBrandName(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info == null ? "" : info.getBrandName();
    }

    public String getTerminalType(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info == null ? "" : info.getModel();
    }

    public boolean hasPictureBook() {
        return isFeatureEnabled("picture_book");
    }

    public boolean isConfigMissing() {
        return !productConfigs.containsKey(getCurrentDeviceType());
    }

    public boolean isConfigLoading() {
        return configLoading;
    }

    public String getSearchHint() {
        return getConfigValue("search_hint");
    }

    public String getFamilyTypeName(int familyType) {
        return getConfigValue(familyType == 2 ? "home_tab_chat_group" : "family");
    }

    public String getNightModeV2ImageUrl() {
        return getConfigValue("night_mode_v2_image_url");
    }

    public String getNightModeV2Hint() {
        return getConfigValue("night_mode_v2_hint");
    }

    public ArrayList<String> getNightModeV2BulletPoints() {
        return bulletPoints(getConfigValue("night_mode_v2_points"));
    }

    public String getNightModeImageUrl() {
        return getConfigValue("night_mode_image_url");
    }

    public String getNightModeHint() {
        return getConfigValue("night_mode_hint");
    }

    public ArrayList<String> getNightModeBulletPoints() {
        return bulletPoints(getConfigValue("night_mode_points"));
    }

    private static ArrayList<String> bulletPoints(String text) {
        ArrayList<String> list = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                list.add(line.trim());
            }
        }
        return list;
    }

    /**
     * Whether the time of day of the date lies inside the current device's night mode.
     */
    public boolean isInNightMode(Date date) {
        DeviceStateController state = getDeviceState();
        if (!state.isNightModeEnabled() || date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = minuteOfDay(state.getNightModeStart());
        int end = minuteOfDay(state.getNightModeEnd());
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    /**
     * Whether a time slot of the day meets the current device's night mode: it starts or ends
     * inside it, or holds its start.
     */
    public boolean isRangeInNightMode(Date start, Date end) {
        if (isInNightMode(start) || isInNightMode(end)) {
            return true;
        }
        DeviceStateController state = getDeviceState();
        if (!state.isNightModeEnabled() || start == null || end == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int from = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        calendar.setTime(end);
        int to = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int nightStart = minuteOfDay(state.getNightModeStart());
        return from <= to ? nightStart >= from && nightStart < to : nightStart >= from || nightStart < to;
    }

    private static int minuteOfDay(String hhmm) {
        try {
            String[] parts = hhmm.split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDefaultDeviceName(String productCode) {
        DeviceInfo2 info = productInfos.get(productCode);
        return info == null ? "" : info.getDeviceName();
    }

    /**
     * The device's own icon, else its product's current icon.
     */
    public String getDeviceIconUrl(Device device) {
        if (!TextUtils.isEmpty(device.getAvatarUrl())) {
            return device.getAvatarUrl();
        }
        DeviceInfo2 info = productInfos.get(device.getProductCode());
        return info == null ? "" : info.getCurrentIcon();
    }

    public FrameSequence getDeviceIconConfig(Device device) {
        DeviceInfo2 info = productInfos.get(device.getProductCode());
        return info == null ? null : info.getIconFrames();
    }

    public DeviceInfo2 getProductInfo(String productCode) {
        return productInfos.get(productCode);
    }

    /**
     * The product's icon as the connect and bind screens show it.
     */
    public String getDeviceIcon(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getIconForConnect();
    }

    /**
     * How the product encodes the voice messages of its chat.
     */
    public String getVoiceFormat(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getChatDecodeAlgorithm();
    }

    public String getNicknameHint(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getNickNamePlaceholder();
    }

    public String getSkinName(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info == null ? "" : info.getSkinName();
    }

    public boolean supports5GWifi(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info != null && info.isSupport5G();
    }

    public boolean isRepairOnSiteSupported(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info != null && info.isRepairOnSite();
    }

    /**
     * Only the user who bound such a device may unbind it.
     */
    public boolean isUnbindByAdmin(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info != null && info.isOnlyBindUserCanUnbind();
    }

    public String getQrConnectExampleUrl(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getQrCodeConnectPic();
    }

    public String getConnectDescription(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getConnectWifiDesc();
    }

    public String getConnectImage(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null ? "" : info.getConnectWifiPic();
    }

    public List<DeviceInfo2.WifiConnectMethod> getWifiConnectMethods(String productCode) {
        DeviceInfo2 info = productInfos.get(productCode);
        return info == null || info.getWifiConnectMethods() == null ? new ArrayList<>() : info.getWifiConnectMethods();
    }

    private final HashMap<String, DeviceConfig> serverConfigs = new HashMap<>();

    /**
     * The client settings (base URLs, service phone, bind orders, data interworking...) that the
     * configuration of the current device's product carries beside its functions and texts.
     */
    public DeviceConfig getServerConfig() {
        String productCode = getCurrentDeviceType();
        DeviceConfig config = serverConfigs.get(productCode);
        if (config == null) {
            try {
                config = new GsonHelper().create().fromJson(configOf(productCode), DeviceConfig.class);
            } catch (Exception e) {
                // a configuration of another shape gives the defaults
            }
            if (config == null) {
                config = new DeviceConfig();
            }
            serverConfigs.put(productCode, config);
        }
        return config;
    }

    /**
     * The groups of the home page that the current device's product configuration gives
     * ("home_groups"); null when it gives none.
     */
    public ArrayList<MenuSubItem> getHomeGroups() {
        JsonObject config = configOf(getCurrentDeviceType());
        if (!config.has("home_groups") || !config.get("home_groups").isJsonArray()) {
            return null;
        }
        return new GsonHelper().create().fromJson(config.get("home_groups"), new ContentInfoListToken(this).getType());
    }

    /**
     * The schedules the robot of the current device's product offers ("schedule_config", with
     * the types of its "health_list" and "plan_list"), as its configuration carries them.
     */
    public com.telbetia.sr.mobile.controller.childwatch.SchedulePlan getScheduleConfigs() {
        com.telbetia.sr.mobile.controller.childwatch.SchedulePlan plan = null;
        try {
            plan = new GsonHelper().create().fromJson(configOf(getCurrentDeviceType()),
                    com.telbetia.sr.mobile.controller.childwatch.SchedulePlan.class);
        } catch (Exception e) {
            // a configuration of another shape offers no schedules
        }
        return plan == null ? new com.telbetia.sr.mobile.controller.childwatch.SchedulePlan() : plan;
    }

    /**
     * The product's way of connecting Wi-Fi of the kind the connect screens pass
     * (INTENT_KEY_CONNECT_METHOD: 0 ble, 1 ap, 2 qr_code_v2); null when it has none of that kind.
     */
    public DeviceInfo2.WifiConnectMethod getConnectMethod(String productCode, int connectMethod) {
        String type = connectMethod == 0 ? "ble" : connectMethod == 1 ? "ap" : connectMethod == 2 ? "qr_code_v2" : null;
        for (DeviceInfo2.WifiConnectMethod method : getWifiConnectMethods(productCode)) {
            if (method != null && type != null && type.equals(method.getType2())) {
                return method;
            }
        }
        return null;
    }

    /**
     * Whether one of the product's ways of connecting Wi-Fi goes through the device's own access
     * point ("ap").
     */
    public boolean supportsApConnect(String productCode) {
        for (DeviceInfo2.WifiConnectMethod method : getWifiConnectMethods(productCode)) {
            if (method != null && "ap".equals(method.getType2())) {
                return true;
            }
        }
        return false;
    }

    public OperationContent getOperationContent(String tabId) {
        return operationContents.get(tabId);
    }

    /**
     * Loads the configuration of the current device's product: its functions and texts
     * ("function_list", "text_list") and its product info ("product_list").
     */
    public void requestDeviceConfig(BaseApiRequest request) {
        requestProductConfig(request, getCurrentDeviceType());
    }

    /**
     * Loads the configuration of a product as requestDeviceConfig does; only the current device's
     * product marks the config as loading.
     */
    private void requestProductConfig(BaseApiRequest request, final String productCode) {
        final boolean current = productCode.equals(getCurrentDeviceType());
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.SOFT_GET_TOY_ALL_CONFIG));
        request.params.put("product_code", productCode);
        request.method = OurRequest.ResRequestMethod.Get;
        configLoading |= current;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && current) {
                    configLoading = false;
                    sendLocalBroadcast("BROADCAST_ACTION_REQUEST_GET_SELECT_DEVICE_CONFIG_STATE_CHANGE");
                }
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        JsonObject config = json.has("config") ? json.getAsJsonObject("config") : json;
                        productConfigs.put(productCode, config);
                        serverConfigs.remove(productCode);
                        if (config.has("product_list")) {
                            for (JsonElement element : config.getAsJsonArray("product_list")) {
                                try {
                                    DeviceInfo2 info = new DeviceInfo2(element.getAsJsonObject());
                                    productInfos.put(extractDeviceType(info.getDeviceId()), info);
                                } catch (Exception e) {
                                    // an entry without a valid device id is left out
                                }
                            }
                        }
                        writeCacheAsync(CACHE_KEY_DEVICE_CONFIG, new GsonHelper().create().toJson(productConfigs));
                        for (java.util.Map.Entry<String, DeviceStateController> entry : stateMap.entrySet()) {
                            if (productCode.equals(extractDeviceType(entry.getKey()))) {
                                entry.getValue().setFeatureEntries(getFeatureEntries(entry.getKey()));
                            }
                        }
                        request.extras.put("config", config);
                        if (productCode.equals(getCurrentDeviceType())) {
                            sendLocalBroadcast("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
                        }
                        refreshOperationConfig(new BaseApiRequest(), productCode);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the request once the configuration of the product is there (loaded first when missing,
     * the request sent whatever its answer), for a request whose answer leads to what reads it: the
     * registration that names the first family, the device query that opens the bind screen.
     */
    public void sendWithProductConfig(BaseApiRequest request, String productCode) {
        if (productConfigs.containsKey(productCode)) {
            AppManager.getInstance().getRequestManager().send(request);
            return;
        }
        BaseApiRequest config = new BaseApiRequest();
        config.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (config.isFinished()) {
                    AppManager.getInstance().getRequestManager().send(request);
                }
            }
        });
        requestProductConfig(config, productCode);
    }

    /**
     * Loads the operation contents (ads, banners by tab id) of the product.
     */
    public void requestOperationConfig(BaseApiRequest request, String productCode) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.SOFT_GET_OPERATION_CONFIG));
        request.params.put("product_code", productCode);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Asks for the operation contents made for this device first; when there are none
     * ("RESP_MAP_KEY_BOOLEAN" false) the product's contents are loaded instead (ResponseCallback).
     * resultRequest hears the outcome.
     */
    public void refreshOperationConfig(BaseApiRequest resultRequest, String productCode) {
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.SOFT_GET_OPERATION_CONFIG_FOR_DEV));
        request.params.put("product_code", productCode);
        request.params.put("device_id", getCurrentDeviceId());
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new ResponseCallback(this, request, productCode, resultRequest));
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", json.has("operation_list"));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Keeps what an operation-config body holds for the product: its operation contents by tab id
     * ("operation_list") and the pattern of banned content names ("filter_regular_expression").
     * The current product's become the ones getOperationContent and getFilterContent answer.
     */
    void saveFilterContent(String body, String productCode) {
        try {
            Gson gson = new GsonHelper().create();
            JsonObject json = gson.fromJson(body, JsonObject.class);
            HashMap<String, OperationContent> contents = gson.fromJson(json.get("operation_list"),
                    new TypeToken<HashMap<String, OperationContent>>() {
                    }.getType());
            filterContents.put(productCode, stringOf(json, "filter_regular_expression"));
            if (TextUtils.equals(productCode, getCurrentDeviceType())) {
                operationContents.clear();
                if (contents != null) {
                    operationContents.putAll(contents);
                }
            }
            writeCacheAsync("DEVICE_CONTROLLER_OPERATION_" + productCode, body);
        } catch (Exception e) {
            // a body that is no JSON object changes nothing
        }
    }

    /**
     * The pattern of content names the current product must not show; until its configuration
     * arrives it matches no name.
     */
    public String getFilterContent() {
        String pattern = filterContents.get(getCurrentDeviceType());
        return TextUtils.isEmpty(pattern) ? "(?!)" : pattern;
    }

    void broadcastOperationConfigChanged(boolean fromCache) {
        android.content.Intent intent = new android.content.Intent("BROADCAST_ACTION_SELECT_OPERATION_CONFIG");
        intent.putExtra("from_cache", fromCache);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }

    // ===== settings, schedules, night mode =====

    // The value keys are the state codes DeviceStateController reads them under, in the same
    // shape, so a successful write is applied to the state as a report would be.

    public void setVolume(BaseApiRequest request, int volume) {
        // A Bluetooth (JieLi) speaker takes its volume over its own link, not through the cloud.
        if (getCurrentDevice().isBindTypeOne()) {
            AppManager.getInstance().getJieliController().setVolume(request, volume);
            return;
        }
        DeviceStateController state = getDeviceState();
        HashMap<String, Object> value = new HashMap<>();
        value.put("cur", volume);
        value.put("max", state.getVolumeMax());
        value.put("min", state.getVolumeMin());
        value.put("interval", state.getVolumeInterval());
        setDeviceValue(request, "301", value);
    }

    public void setNightModeV2(BaseApiRequest request, boolean enabled, String start, String end) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("mode", enabled ? 1 : 0);
        value.put("start_time", start);
        value.put("end_time", end);
        setDeviceValue(request, "4001", value);
    }

    /**
     * Switches the current device off after the seconds given (-1 clears it): its timers ("202"),
     * the power-off one with ctrl 2, which the state counts down from.
     */
    public void setShutDownTimer(BaseApiRequest request, int seconds) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("ctrl", 2);
        value.put("timeout", seconds);
        setDeviceValue(request, "202", new ArrayList<>(List.of(value)));
    }

    /**
     * The air cleaner stops cleaning after the seconds given (-1 clears it): its timers ("2105"),
     * the stop one with ctrl 1, which the state counts down from.
     */
    public void setSleepTimer(BaseApiRequest request, int seconds) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("ctrl", 1);
        value.put("timeout", seconds);
        setDeviceValue(request, "2105", new ArrayList<>(List.of(value)));
    }

    public void saveScheduleList(BaseApiRequest request, ArrayList<ScheduleInfo> schedules) {
        setDeviceValue(request, "401", nonNullList(schedules));
    }

    /**
     * The wake-up schedules are the device's week schedules ("403"), the sleep schedules the
     * app's ("404").
     */
    public void setWakeUpSleepSchedules(BaseApiRequest request, ArrayList<WeekSchedule> schedules, boolean wakeUp) {
        setDeviceValue(request, wakeUp ? "403" : "404", nonNullList(schedules));
    }

    public void setCallAutoAnswer(BaseApiRequest request, boolean enabled) {
        setDeviceValue(request, "1605", enabled ? 1 : 0);
    }

    public void setDeviceTime(BaseApiRequest request, boolean auto, Date time) {
        JsonObject data = new JsonObject();
        data.addProperty("auto", auto ? 1 : 0);
        data.addProperty("time", time == null ? 0L : time.getTime());
        sendDeviceCommand(request, "set_time", data, null);
    }

    // The traffic limit is one value ("2601"); each setter sends it whole with one part changed.

    private void setTrafficLimit(BaseApiRequest request, boolean enabled, int max, int resetDay) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("is_enable", enabled ? 1 : 0);
        value.put("max", max);
        value.put("reset_day", resetDay);
        value.put("used", getDeviceState().getLimitUsed());
        setDeviceValue(request, "2601", value);
    }

    public void setTrafficMax(BaseApiRequest request, int max) {
        DeviceStateController state = getDeviceState();
        setTrafficLimit(request, state.isLimitEnabled(), max, state.getLimitResetDay());
    }

    public void setTrafficResetDay(BaseApiRequest request, int resetDay) {
        DeviceStateController state = getDeviceState();
        setTrafficLimit(request, state.isLimitEnabled(), state.getLimitMax(), resetDay);
    }

    public void setTrafficControlEnabled(BaseApiRequest request, boolean enabled) {
        DeviceStateController state = getDeviceState();
        setTrafficLimit(request, enabled, state.getLimitMax(), state.getLimitResetDay());
    }

    // The contacts are one list ("1604"); each change sends the whole new list.

    private void saveContacts(BaseApiRequest request, ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> contacts) {
        setDeviceValue(request, "1604", contacts);
    }

    public void addContacts(BaseApiRequest request, ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> added) {
        ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> contacts = new ArrayList<>(nonNullList(getDeviceState().getContacts()));
        // a new contact gets its id here (as Contact(name, phones) gives one): the device keeps it, so
        // the contact opened from the list before or after the device's list comes back is found by it
        for (com.telbetia.sr.mobile.controller.device.contacts.Contact contact : nonNullList(added)) {
            if (TextUtils.isEmpty(contact.getId())) {
                contact.setId(java.util.UUID.randomUUID().toString().toUpperCase());
            }
        }
        contacts.addAll(nonNullList(added));
        saveContacts(request, contacts);
    }

    public void addContact(BaseApiRequest request, com.telbetia.sr.mobile.controller.device.contacts.Contact contact) {
        ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> added = new ArrayList<>();
        added.add(contact);
        addContacts(request, added);
    }

    /**
     * Replaces the contact with the same id.
     */
    public void setDeviceContact(BaseApiRequest request, com.telbetia.sr.mobile.controller.device.contacts.Contact contact) {
        ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> contacts = new ArrayList<>(nonNullList(getDeviceState().getContacts()));
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).getId(), contact.getId())) {
                contacts.set(i, contact);
            }
        }
        saveContacts(request, contacts);
    }

    public void deleteDeviceContact(BaseApiRequest request, com.telbetia.sr.mobile.controller.device.contacts.Contact contact) {
        ArrayList<com.telbetia.sr.mobile.controller.device.contacts.Contact> contacts = new ArrayList<>(nonNullList(getDeviceState().getContacts()));
        contacts.removeIf(c -> TextUtils.equals(c.getId(), contact.getId()));
        saveContacts(request, contacts);
    }

    /**
     * Calls from numbers outside the contacts are refused while the white list is on ("1602").
     */
    public void setInterceptUnfamiliarPhone(BaseApiRequest request, boolean enabled) {
        setDeviceValue(request, "1602", enabled ? 1 : 0);
    }

    // Switches and levels the device keeps itself: each is sent as a command named after it
    // ({"value": 0/1 or the level}); the device reports the new state back. The air cleaner's
    // mode and mute are values of its own.

    /**
     * The air cleaner's mode (0 stops it), its value "2100".
     */
    public void setAirCleanMode(BaseApiRequest request, int mode) {
        setDeviceValue(request, "2100", mode);
    }

    /**
     * Whether the air cleaner is muted, its value "2103".
     */
    public void setAirCleanMute(BaseApiRequest request, boolean enabled) {
        setDeviceValue(request, "2103", enabled ? 1 : 0);
    }

    public void setAirCleanSleep(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "air_clean_sleep", enabled ? 1 : 0);
    }

    public void setArithmetic(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "arithmetic", enabled ? 1 : 0);
    }

    public void setArithmeticServer(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "arithmetic_server", enabled ? 1 : 0);
    }

    public void setArithmeticHelper(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "arithmetic_helper", enabled ? 1 : 0);
    }

    public void setAutoPlayChatMsg(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "auto_play_chat_msg", enabled ? 1 : 0);
    }

    public void setContinuePlay(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "continue_play", enabled ? 1 : 0);
    }

    public void setFreeHint(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "free_hint", enabled ? 1 : 0);
    }

    public void setLampIndicator(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "lamp_indicator", enabled ? 1 : 0);
    }

    public void setChildLock(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "child_lock", enabled ? 1 : 0);
    }

    public void setMagicSound(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "magic_sound", enabled ? 1 : 0);
    }

    public void setTouchSwitch(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "touch_switch", enabled ? 1 : 0);
    }

    public void setChildMode(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "child_mode", enabled ? 1 : 0);
    }

    public void setAutoPlay(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "auto_play", enabled ? 1 : 0);
    }

    public void setAudioAutoPlay(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "audio_auto_play", enabled ? 1 : 0);
    }

    public void setStudyNoInterruption(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "study_no_interruption", enabled ? 1 : 0);
    }

    public void setVolteSwitch(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "volte", enabled ? 1 : 0);
    }

    public void setMatchMode(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "match_mode", enabled ? 1 : 0);
    }

    /**
     * The apps child mode blocks; the device reports them back as "child_mode_block_apps".
     */
    public void setChildModelBlockApps(BaseApiRequest request, ArrayList<Integer> appIds) {
        sendCommand(request, "child_mode_block_apps", nonNullList(appIds));
    }

    /**
     * A new filter is in the air cleaner: its life starts again.
     */
    public void resetFilter(BaseApiRequest request) {
        sendCommand(request, "air_clean_filter_reset", null);
    }

    // The lock screen is the life scene the device is locked into for a time: the value "3401"
    // ({"key": the scene, "timeout": seconds}) the state reads as its selected feature.

    public void requestLockScreen(BaseApiRequest request, int seconds, FeatureEntry scene) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("key", scene.getKey());
        value.put("timeout", seconds);
        setDeviceValue(request, "3401", value);
    }

    public void requestCancelLockScreen(BaseApiRequest request) {
        FeatureEntry scene = getDeviceState().getSelectedFeature();
        HashMap<String, Object> value = new HashMap<>();
        value.put("key", scene == null ? "" : scene.getKey());
        value.put("timeout", 0);
        setDeviceValue(request, "3401", value);
    }

    // The robot's rooms: the map info ("8022") and the regions drawn on it ("8018"), the values
    // its state reads them from.

    /**
     * Saves a map whose regions changed (merged, split, deleted) with its new regions.
     */
    public void updateRegions(BaseApiRequest request, DeviceCalibration.MapInfo mapInfo, ArrayList<DeviceCalibration.Zone> zones) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("8022", mapInfo);
        values.put("8018", nonNullList(zones));
        setDeviceValues(request, values);
    }

    /**
     * Saves the regions (their names and kinds) on the map as it is.
     */
    public void saveRoomRegions(BaseApiRequest request, ArrayList<DeviceCalibration.Zone> zones) {
        setDeviceValue(request, "8018", nonNullList(zones));
    }

    // The robot's map requests: commands that set up, create, delete and restore the map, and
    // that save what is drawn on it (virtual walls and zones, the entrance door); the marked
    // positions are the value "8005" its state reads them from.

    public void setupMap(BaseApiRequest request) {
        sendCommand(request, "map_setup", null);
    }

    public void requestStartMapCreation(BaseApiRequest request, int mode) {
        sendCommand(request, "map_create_start", mode);
    }

    public void deleteMap(BaseApiRequest request) {
        sendCommand(request, "map_delete", null);
    }

    public void startRestore(BaseApiRequest request) {
        sendCommand(request, "map_restore", null);
    }

    public void saveMarkedPositions(BaseApiRequest request, ArrayList<DeviceCalibration.Marker2> markers) {
        setDeviceValue(request, "8005", nonNullList(markers));
    }

    public void requestSaveVirtualWalls(BaseApiRequest request, ArrayList<DeviceCalibration.Line> walls,
                                        ArrayList<DeviceCalibration.Quad> zones, ArrayList<DeviceCalibration.PointList> points) {
        JsonObject data = new JsonObject();
        Gson gson = new GsonHelper().create();
        data.add("lines", gson.toJsonTree(nonNullList(walls)));
        data.add("quads", gson.toJsonTree(nonNullList(zones)));
        data.add("points", gson.toJsonTree(nonNullList(points)));
        final String deviceId = getCurrentDeviceId();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // The robot keeps what it was sent as its 8003 and 8004: the state takes them on
                // success, as the screen reloads from the state then.
                if (request.isFinished() && request.retryCount == 0
                        && (getDeviceState(deviceId).setAreas(nonNullList(walls)) | getDeviceState(deviceId).setPaths(nonNullList(zones)))) {
                    broadcastStateChanged(deviceId);
                }
            }
        });
        sendDeviceCommand(request, "map_virtual_walls", data, null);
    }

    public void updateEntranceDoor(BaseApiRequest request, DeviceCalibration.DevicePosition door) {
        sendCommand(request, "map_entrance_door", door);
    }

    /**
     * Sends the robot back to (2) or away from (4) its charging dock.
     */
    public void requestChargeCommand(BaseApiRequest request, int mode) {
        sendCommand(request, "charge", mode);
    }

    public void requestPatrolSwitch(BaseApiRequest request, boolean open) {
        sendCommand(request, "patrol", open ? 1 : 0);
    }

    /**
     * The time span ("start-end") of a timed function of the current device; night mode is the
     * one its state holds.
     */
    public String getFunctionTimeText(String key) {
        DeviceStateController state = getDeviceState();
        if (key != null && key.startsWith("night_mode")) {
            return state.getNightModeStart() + "-" + state.getNightModeEnd();
        }
        return "";
    }

    public void setPersonality(BaseApiRequest request, int mode) {
        sendCommand(request, "personality", mode);
    }

    /**
     * The lamp's level, kept with the device's levels ("803", the state's adjust list and level).
     */
    public void setLampLevel(BaseApiRequest request, int level) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("adjust_list", nonNullList(getDeviceState().getAdjustList()));
        value.put("current_level", level);
        setDeviceValue(request, "803", value);
    }

    public int getMaxScheduleCount() {
        return getIntConfig("max_schedule_count");
    }

    public boolean isSkipHolidaySupported() {
        return isFeatureEnabled("skip_holiday");
    }

    public boolean isSubtitleEnabled() {
        return isFeatureEnabled("subtitle");
    }

    // ===== playback pushed to the device =====

    public ArrayList<MediaItem2> getPlayList() {
        return playList;
    }

    /**
     * Pushes the list to the device and has it play the item at the index.
     */
    public void sendPlayListAt(BaseApiRequest request, ArrayList<MediaItem2> list, int index) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.MEDIA_SET_SUGGEST_LIST_AND_PLAY_INDEX));
        final ArrayList<MediaItem2> items = nonNullList(list);
        JsonObject body = new JsonObject();
        body.addProperty("device_id", getCurrentDeviceId());
        body.add("media_list", new GsonHelper().create().toJsonTree(items));
        body.addProperty("play_index", index);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    playList = new ArrayList<>(items);
                    pushingMusic = index >= 0 && index < items.size() ? items.get(index) : null;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The item the device was last told to play from a pushed list; an empty item before any.
     */
    public MediaItem2 getPushingMusic() {
        return pushingMusic == null ? new MediaItem2() : pushingMusic;
    }

    /**
     * The list pushed to the current device ("media_list"); it becomes getPlayList's and lands in
     * request.extras under "RESP_MAP_KEY_LIST".
     */
    public void requestPushList(BaseApiRequest request) {
        final String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.MEDIA_GET_SUGGEST_LIST));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<MediaItem2> list = nonNullList(gson.<ArrayList<MediaItem2>>fromJson(json.get("media_list"),
                                new TypeToken<ArrayList<MediaItem2>>() {
                                }.getType()));
                        if (TextUtils.equals(deviceId, getCurrentDeviceId())) {
                            playList = list;
                        }
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Replaces the list pushed to the device without changing what it plays.
     */
    public void updatePlayList(BaseApiRequest request, String deviceId, ArrayList<MediaItem2> list) {
        final ArrayList<MediaItem2> items = new ArrayList<>(nonNullList(list));
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.MEDIA_SET_SUGGEST_LIST));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.add("media_list", new GsonHelper().create().toJsonTree(items));
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0 && TextUtils.equals(deviceId, getCurrentDeviceId())) {
                    playList = items;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void sendPlayList(BaseApiRequest request, ArrayList<MediaItem2> list) {
        sendPlayListAt(request, list, 0);
    }

    public void sendPlaySingle(BaseApiRequest request, MediaItem2 item) {
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(item);
        sendPlayListAt(request, list, 0);
    }

    /**
     * Adds the items after the device's list without changing what it plays.
     */
    public void addToDevicePlaylist(BaseApiRequest request, ArrayList<MediaItem2> items) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.MEDIA_SET_SUGGEST_LIST));
        final ArrayList<MediaItem2> newList = new ArrayList<>(playList);
        newList.addAll(nonNullList(items));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", getCurrentDeviceId());
        body.add("media_list", new GsonHelper().create().toJsonTree(newList));
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    playList = newList;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void addToDevicePlaylist(BaseApiRequest request, MediaItem2 item) {
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(item);
        addToDevicePlaylist(request, list);
    }

    public void playNext(BaseApiRequest request) {
        sendCommand(request, "play_next", null);
    }

    public void playPrevious(BaseApiRequest request) {
        sendCommand(request, "play_previous", null);
    }

    public void playOrPause(BaseApiRequest request) {
        sendCommand(request, getDeviceState().isPlaying() ? "pause" : "play", null);
    }

    /**
     * Moves the device's playback to the given position.
     */
    public void requestSeekTo(BaseApiRequest request, int position) {
        sendCommand(request, "seek_to", position);
    }

    /**
     * Has the current device show (and speak) a hint typed by the parent.
     */
    public void sendHint(BaseApiRequest request, String hint) {
        sendCommand(request, "send_hint", hint);
    }

    /**
     * How the product plays content pushed from the app ("play_type": 0 by music id, 1 by album id).
     */
    public int getPlayType() {
        return getIntConfig("play_type");
    }

    public void sendPlayMusic(BaseApiRequest request, String musicId) {
        sendCommand(request, "play_music", musicId);
    }

    public void sendPlayAlbum(BaseApiRequest request, String albumId) {
        sendCommand(request, "play_album", albumId);
    }

    /**
     * Has the current device send a short message (a balance query) to the receiver.
     */
    public void sendSmsCommand(BaseApiRequest request, String receiver, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("receiver", receiver);
        data.addProperty("content", content);
        sendDeviceCommand(request, "send_sms", data, null);
    }

    public void switchPlayMode(BaseApiRequest request) {
        setDeviceValue(request, "106", getDeviceState().getNextPlayMode().getValue());
    }

    /**
     * Sends a list of operations (key presses, actions) to the current device.
     */
    public void sendOperationList(BaseApiRequest request, ArrayList<String> operations) {
        JsonObject data = new JsonObject();
        data.add("operation_list", new GsonHelper().create().toJsonTree(nonNullList(operations)));
        sendDeviceCommand(request, "operation", data, null);
    }

    // ===== short messages (the short agent) =====

    /**
     * The device's short messages are kept once its local message store exists.
     */
    public boolean hasShortAgent(String deviceId) {
        return AppManager.getInstance().getSharedDataController().hasSmsTable(deviceId);
    }

    public void requestShortAgent(String deviceId) {
        AppManager.getInstance().getSharedDataController().createSmsTable(deviceId);
    }

    // ===== what the device plays =====

    /**
     * The popular picture books of the current device's product, in "RESP_MAP_KEY_LIST"
     * (ArrayList of BookInfo), as FamilyController.requestNewBooks loads the newest.
     */
    public void requestPopularBooks(BaseApiRequest request) {
        requestBookList(request, "pic_book/hot/list");
    }

    /**
     * The ranked picture books of the current device's product, in "RESP_MAP_KEY_LIST".
     */
    public void requestRankedBooks(BaseApiRequest request) {
        requestBookList(request, "pic_book/rank/list");
    }

    private void requestBookList(BaseApiRequest request, String path) {
        String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcResUrl(path));
        request.params.put("productCode", extractDeviceType(deviceId));
        request.params.put("deviceId", deviceId);
        request.signAndSetData();
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<com.telbetia.sr.mobile.controller.content.BookInfo> books = new GsonHelper().create()
                                .fromJson(json.get("returnValue"), new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.content.BookInfo>>() {
                                }.getType());
                        request.extras.put("RESP_MAP_KEY_LIST", nonNullList(books));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Loads the picture book the current device plays into its state.
     */
    public void loadPictureBook(String bookId) {
        final DeviceStateController state = getDeviceState();
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<com.telbetia.sr.mobile.controller.content.BookInfo> books =
                            (ArrayList<com.telbetia.sr.mobile.controller.content.BookInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                    if (books != null && !books.isEmpty()) {
                        state.setBookInfo(books.get(0));
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookBookInfo(request, bookId);
    }

    /**
     * Loads the recorded picture book the current device plays into its state.
     */
    public void loadPictureBookInfo(String bookId) {
        final DeviceStateController state = getDeviceState();
        com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest request = new com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    state.setPictureBookInfo((com.telbetia.sr.mobile.controller.content.ContentItem) request.extras.get("picture_book"));
                }
            }
        });
        AppManager.getInstance().getContentController().getRecordBookDetail(request, bookId);
    }

    /**
     * Loads the content item the current device plays into its state.
     */
    public void loadObsalinContent(String contentId, String albumId) {
        final DeviceStateController state = getDeviceState();
        BaseApiRequest request = new BaseApiRequest();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<com.telbetia.sr.mobile.controller.content.ContentItem2> items =
                            (ArrayList<com.telbetia.sr.mobile.controller.content.ContentItem2>) request.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                    if (items != null && !items.isEmpty()) {
                        state.setObsalinContent(items.get(0));
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getEncContentList(request, new String[]{contentId}, albumId);
    }

    // ===== interests =====

    /**
     * The interest tag groups a device's child can choose from; they land in request.extras under
     * "RESP_MAP_KEY_DEVICE_INTEREST_TAG_LIST".
     */
    public void requestInterestTagList(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_GET_ALL_TAG_LIST));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<TagGroup> groups = gson.fromJson(json.get("tag_list"),
                                new TypeToken<ArrayList<TagGroup>>() {
                                }.getType());
                        request.extras.put("RESP_MAP_KEY_DEVICE_INTEREST_TAG_LIST", nonNullList(groups));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Saves the current device's interest tags with its child's sex and birthday; on success the
     * device holds the new tags and its family's child the sex and birthday.
     */
    public void updateInterest(BaseApiRequest request, ArrayList<TagItem> tags,
                               com.telbetia.sr.mobile.controller.shared.Sex sex, Date birthday) {
        final String deviceId = getCurrentDeviceId();
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_UPDATE_INTEREST_TAG_LIST_AND_CHILD_INFO));
        Gson gson = new GsonHelper().create();
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.add("interest_tag_list", gson.toJsonTree(nonNullList(tags)));
        body.add("sex", gson.toJsonTree(sex));
        body.addProperty("birthday", birthday == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(birthday));
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    Device device = findDevice(deviceId);
                    FamilyDetail family = device == null ? null : AppManager.getInstance().getFamilyController().findFamilyById(device.getBindFamilyId());
                    if (family != null && family.getChildren() != null) {
                        for (FamilyChild child : family.getChildren()) {
                            if (TextUtils.equals(child.getChildId(), device.getBindParentOrChildId())) {
                                child.setSex(sex);
                                child.setBirthday(birthday);
                            }
                        }
                        AppManager.getInstance().getFamilyController().applyFamilies(AppManager.getInstance().getFamilyController().getAllFamilies());
                    }
                    // after the families, which rebuild the device list
                    device = findDevice(deviceId);
                    if (device != null) {
                        device.setInterestTags(nonNullList(tags));
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== chat with the device =====

    public void loadChats(BaseApiRequest request) {
        requestChatList(request, 0L, 0);
    }

    public void loadLatestChats(BaseApiRequest request, long chatId) {
        requestChatList(request, chatId, 1);
    }

    public void loadEarlierChats(BaseApiRequest request, long chatId) {
        requestChatList(request, chatId, -1);
    }

    /**
     * The current device's chat records, the latest page or those after/before one record; they
     * land in request.extras under "chat_list".
     */
    private void requestChatList(BaseApiRequest request, long chatId, int direction) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_CHAT_GET_CHAT_LIST));
        request.params.put("device_id", getCurrentDeviceId());
        request.params.put("chat_id", String.valueOf(chatId));
        request.params.put("direction", String.valueOf(direction));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<DeviceChatInfo> list = gson.fromJson(json.get("chat_list"),
                                new TypeToken<ArrayList<DeviceChatInfo>>() {
                                }.getType());
                        for (DeviceChatInfo chat : nonNullList(list)) {
                            chat.setPlaying(AppManager.getInstance().getSharedDataController().hasDeviceChatDelete(getCurrentDeviceId(), chat));
                        }
                        request.extras.put("chat_list", nonNullList(list));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The user signed in on the device's study account, in request.extras under
     * "login_user_name".
     */
    public void requestStudyAccount(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.SUB_USER_ACCOUNT_GET_DEVICE_LOGIN_USER));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        request.extras.put("login_user_name", stringOf(json, "login_user_name"));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * When the device was activated and when its warranty ends, in request.extras under
     * "activate_date" and "expire_time".
     */
    public void requestWarrantyInfo(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.HELPER_GET_DEVICE_ACTIVATE_INFO));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        request.extras.put("activate_date", stringOf(json, "activate_date"));
                        request.extras.put("expire_time", stringOf(json, "expire_time"));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Whether the device that scanned the set-up code with this net id is online, in request.extras
     * under "network_status" (1 when online) and "device_id".
     */
    public void queryDeviceNetworkStatus(BaseApiRequest request, String netId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_GET_DEVICE_NETWORK_STATUS));
        request.params.put("net_id", netId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        request.extras.put("network_status", json.get("network_status").getAsInt());
                        request.extras.put("device_id", stringOf(json, "device_id"));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reads the texts on a photographed page (image data as Base64); they land in request.extras
     * under "RESP_MAP_KEY_LIST".
     */
    public void requestCardOcr(BaseApiRequest request, String bundleId, String imageData, String imageUrl) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.HELPER_APP_PAGE_OCR));
        JsonObject body = new JsonObject();
        body.addProperty("bundle_id", bundleId);
        body.addProperty("image_data", imageData == null ? "" : imageData);
        body.addProperty("image_url", imageUrl == null ? "" : imageUrl);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<String> texts = gson.fromJson(json.get("text_list"),
                                new TypeToken<ArrayList<String>>() {
                                }.getType());
                        request.extras.put("RESP_MAP_KEY_LIST", nonNullList(texts));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The fee and data balance of the device's phone number; the screen reads the answer from
     * request.tag.
     */
    public void requestBalance(BaseApiRequest request, String phoneNumber) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.HELPER_GET_CONSUME_BY_PHONENUM));
        request.params.put("device_id", getCurrentDeviceId());
        request.params.put("phone_num", phoneNumber);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== warnings =====

    public void requestLatestWarnings(BaseApiRequest request) {
        requestWarnings(request, "", 0);
    }

    public void requestWarningsAfter(BaseApiRequest request, String warningId) {
        requestWarnings(request, warningId, 1);
    }

    public void requestWarningsBefore(BaseApiRequest request, String warningId) {
        requestWarnings(request, warningId, -1);
    }

    /**
     * The current device's warnings, the latest page or those after/before one warning; they land
     * in request.extras under "list".
     */
    private void requestWarnings(BaseApiRequest request, String warningId, int direction) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DFC_SVC_GET_WARNING_LIST));
        request.params.put("device_id", getCurrentDeviceId());
        request.params.put("warning_id", warningId);
        request.params.put("direction", String.valueOf(direction));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<DeviceWarning> list = gson.fromJson(json.get("warning_list"),
                                new TypeToken<ArrayList<DeviceWarning>>() {
                                }.getType());
                        request.extras.put("list", nonNullList(list));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== binding =====

    /**
     * Unbinds the device from the account; on success it leaves the list.
     */
    public void requestUnbind(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_UNBIND_AND_DELETE_CHILD));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    removeLocalDevice(deviceId);
                    // The families and child accounts (Mine's device carousel) are fetched again.
                    AppManager.getInstance().getFamilyController().refreshAllFamilyData(new BaseApiRequest());
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Binds the device to a child created from the given profile; the id of the bound device lands
     * in request.extras under "RESP_MAP_KEY_STRING".
     */
    public void bindDevice(BaseApiRequest request, UserProfile child, String deviceId) {
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.add("bind_parent_or_child_info", new GsonHelper().create().toJsonTree(child));
        sendBindRequest(request, ApiEndpoints.DEVICE_CREATE_CHILD_AND_BIND, body, deviceId);
        // The child now has the device: the families and child accounts, each with its devices, are fetched again.
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    AppManager.getInstance().getFamilyController().refreshAllFamilyData(new BaseApiRequest());
                }
            }
        });
    }

    /**
     * Binds the device to the family member (and family) it names.
     */
    public void bindDeviceToMember(BaseApiRequest request, Device device) {
        JsonObject body = new JsonObject();
        body.addProperty("device_id", device.getDeviceId());
        body.addProperty("bind_parent_or_child_id", device.getBindParentOrChildId());
        body.addProperty("bind_family_id", device.getBindFamilyId());
        body.addProperty("bind_nickname", device.getBindNickname());
        BaseApiRequest bind = new BaseApiRequest();
        bind.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (!bind.isFinished() || bind.retryCount != 0) {
                    request.state = bind.state;
                    request.retryCount = bind.retryCount;
                    request.runCallbacks();
                    return;
                }
                // The bound device comes with the families; it then becomes the current device,
                // whose config the bind screens check next.
                BaseApiRequest families = new BaseApiRequest();
                families.addCallback(new PendingTask() {
                    @Override
                    public void doWork() {
                        if (families.isFinished()) {
                            switchDevice(device.getDeviceId());
                            request.state = OurRequest.ResRequestState.Success;
                            request.retryCount = 0;
                            request.extras.putAll(bind.extras);
                            request.runCallbacks();
                        }
                    }
                });
                AppManager.getInstance().getFamilyController().fetchFamilies(families);
            }
        });
        sendBindRequest(bind, ApiEndpoints.DEVICE_UPDATE_DEVICE_BIND_INFO, body, device.getDeviceId());
    }

    private void sendBindRequest(BaseApiRequest request, String path, JsonObject body, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(path));
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                    String boundId = json == null ? "" : stringOf(json, "device_id");
                    request.extras.put("RESP_MAP_KEY_STRING", TextUtils.isEmpty(boundId) ? deviceId : boundId);
                    deviceListDirty = true;
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Updates the bind nickname of a device.
     */
    public void updateDeviceItem(BaseApiRequest request, String deviceId, String nickname) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_UPDATE_DEVICE_BIND_INFO));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.addProperty("bind_nickname", nickname);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    Device device = findDevice(deviceId);
                    if (device != null) {
                        device.setBindNickname(nickname);
                        setDeviceList(getDeviceListValue());
                    }
                    // The families and child accounts hold their own copies of the device.
                    AppManager.getInstance().getFamilyController().refreshAllFamilyData(new BaseApiRequest());
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public void setDeviceAddress(BaseApiRequest request, String deviceId, RegionAddress address) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_UPDATE_ADDRESS));
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.add("address", new GsonHelper().create().toJsonTree(address));
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    Device device = findDevice(deviceId);
                    if (device != null) {
                        device.setAddress(address);
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    public String getDisplayName(String deviceId) {
        Device device = findDevice(deviceId);
        if (device == null) {
            return getDefaultDeviceName(extractDeviceType(deviceId));
        }
        return TextUtils.isEmpty(device.getBindNickname()) ? getDefaultDeviceName(device.getProductCode()) : device.getBindNickname();
    }

    // ===== product types the app can connect =====

    private final ArrayList<String> deviceTypes = new ArrayList<>();
    private boolean deviceTypesLoaded;

    /**
     * The product codes the connect screens list, in the order the configuration gives them.
     */
    public ArrayList<String> getDeviceTypes() {
        return new ArrayList<>(deviceTypes);
    }

    /**
     * The product codes whose product info the app holds (as for isDeviceVisible).
     */
    public List<String> getSupportedDeviceTypes() {
        return new ArrayList<>(productInfos.keySet());
    }

    public boolean shouldRefreshDeviceTypes() {
        return !deviceTypesLoaded;
    }

    /**
     * Loads the product info of every product ("product_list", entries as in the device
     * configuration); their codes become the device types.
     */
    public void refreshDeviceTypes(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.SOFT_GET_TOY_CONFIG_BATCH));
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        ArrayList<String> types = new ArrayList<>();
                        for (JsonElement element : json.getAsJsonArray("product_list")) {
                            try {
                                DeviceInfo2 info = new DeviceInfo2(element.getAsJsonObject());
                                String type = extractDeviceType(info.getDeviceId());
                                productInfos.put(type, info);
                                if (!types.contains(type)) {
                                    types.add(type);
                                }
                            } catch (Exception e) {
                                // an entry without a valid device id is left out
                            }
                        }
                        deviceTypes.clear();
                        deviceTypes.addAll(types);
                        deviceTypesLoaded = true;
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * How a product is connected ("bind", "bind_child", "pen_bind", "wifi", "jieli_connect"), as
     * its product info gives it ("device_enter_connect_mode"); "" when unknown.
     */
    public String getConnectType(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null || info.getEnterConnectMode() == null ? "" : info.getEnterConnectMode();
    }

    /**
     * The other way to connect a product offered when connecting fails ("qr_code_v2" or another),
     * as its product info gives it ("device_connect_fail_other_method"); "" when unknown.
     */
    public String getQrCodeType(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null || info.getConnectFailOtherMethod() == null ? "" : info.getConnectFailOtherMethod();
    }

    /**
     * The names of the users bound to the device (its sub users); empty when it has none.
     */
    public List<String> getBoundUserNames(String deviceId) {
        ArrayList<String> names = new ArrayList<>();
        Device device = getDevice(deviceId);
        if (device != null && device.getDeviceSubUsers() != null) {
            for (SubUser user : device.getDeviceSubUsers()) {
                names.add(user.getName());
            }
        }
        return names;
    }

    /**
     * The maker's contact details that the device's product configuration gives ("company"); null
     * when it gives none.
     */
    public ServiceContact getCompanyInfo(String deviceId) {
        JsonObject config = configOf(extractDeviceType(deviceId));
        if (!config.has("company") || !config.get("company").isJsonObject()) {
            return null;
        }
        return new GsonHelper().create().fromJson(config.get("company"), ServiceContact.class);
    }

    /**
     * Which code identifies the product's devices to the user ("device_id" or "device_sn"), as
     * its product info gives it; "" when unknown.
     */
    public String getIdType(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info == null || info.getDeviceInfoCode() == null ? "" : info.getDeviceInfoCode();
    }

    /**
     * Whether the product is bound only into families its binder created.
     */
    public boolean usesManagedFamilies(String productCode) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(productCode));
        return info != null && info.isRequiredCreatorBinderSame();
    }

    /**
     * The wish-schedule themes of the product ("wish_schedule_theme_list" of its configuration).
     */
    ArrayList<ToolInfo> getScheduleThemes(String productCode) {
        return configList(productCode, "wish_schedule_theme_list", new TypeToken<ArrayList<ToolInfo>>() {
        }.getType());
    }

    // ===== Wi-Fi given for connecting =====

    private static final String APP_SP_KEY_WIFI_PASSWORD_PREFIX = "APP_SP_KEY_WIFI_PASSWORD_";

    /**
     * Keeps the Wi-Fi the user entered for connecting a device; its password is offered again for
     * the same SSID.
     */
    public void setTargetWifi(WifiInfo2 wifi) {
        if (wifi != null && !TextUtils.isEmpty(wifi.getSsid())) {
            PreferenceUtils.putString(APP_SP_KEY_WIFI_PASSWORD_PREFIX + wifi.getSsid(), wifi.getPassword());
        }
    }

    public String getSavedWifiPassword(String ssid) {
        return PreferenceUtils.getString(APP_SP_KEY_WIFI_PASSWORD_PREFIX + ssid, "");
    }

    // ===== what the device played =====

    /**
     * The current device's play history, in request.extras under "RESP_MAP_KEY_LIST".
     */
    public void loadPlayHistory(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcResUrl(ApiEndpoints.APP_V3_DEVICE_PLAY_HISTORY));
        request.params.put("productCode", getCurrentDeviceType());
        request.params.put("deviceId", getCurrentDeviceId());
        request.signAndSetData();
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<MediaItem2> list = new GsonHelper().create().fromJson(json.get("returnValue"),
                                new TypeToken<ArrayList<MediaItem2>>() {
                                }.getType());
                        request.extras.put("RESP_MAP_KEY_LIST", nonNullList(list));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Clears the current device's play history.
     */
    public void clearPlayHistory(BaseApiRequest request) {
        request.setUrl(ApiEndpoints.idcTcResUrl(ApiEndpoints.APP_V3_DEVICE_ENC_EVICT_PLAY_HISTORY));
        request.params.put("productCode", getCurrentDeviceType());
        request.params.put("deviceId", getCurrentDeviceId());
        request.signAndSetData();
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Whether the current device is playing a picture book.
     */
    public boolean isPictureBookMode() {
        return "picturebook".equals(getDeviceState().getMediaSource());
    }

    // ===== appliances controlled by infrared =====

    private final com.telbetia.sr.mobile.controller.device.electronics_control.ElectronicsControl electronicsControl =
            new com.telbetia.sr.mobile.controller.device.electronics_control.ElectronicsControl();

    public com.telbetia.sr.mobile.controller.device.electronics_control.ElectronicsControl getElectronicsControl() {
        return electronicsControl;
    }

    /**
     * Sends a request whose reply holds a list under jsonKey; the list lands in request.extras
     * under "RESP_MAP_KEY_LIST" and, on success, is handed to onList.
     */
    private <T> void requestList(BaseApiRequest request, String url, JsonObject body, String jsonKey,
                                 java.lang.reflect.Type type, java.util.function.Consumer<ArrayList<T>> onList) {
        request.setUrl(url);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        ArrayList<T> list = nonNullList(new GsonHelper().create().<ArrayList<T>>fromJson(json.get(jsonKey), type));
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                        if (onList != null) {
                            onList.accept(list);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private void postJson(BaseApiRequest request, String url, JsonObject body, Runnable onSuccess) {
        request.setUrl(url);
        request.params.put("json_string", body.toString());
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0 && onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private JsonObject deviceBody() {
        JsonObject body = new JsonObject();
        body.addProperty("device_id", getCurrentDeviceId());
        return body;
    }

    /**
     * The kinds of appliance ("type_list" of DeviceType).
     */
    public void getElectronicsTypeList(BaseApiRequest request) {
        requestList(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_GET_PRODUCT_TYPE), deviceBody(),
                ApiEndpoints.KEY_TYPE_LIST, new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.electronics_control.DeviceType>>() {
                }.getType(), null);
    }

    /**
     * The brands of one kind of appliance ("vendor_list" of DeviceTypeVendor).
     */
    public void getVendorList(BaseApiRequest request, String typeId) {
        JsonObject body = deviceBody();
        body.addProperty("type_id", typeId);
        requestList(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_GET_TYPE_VENDOR), body,
                "vendor_list", new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.electronics_control.DeviceTypeVendor>>() {
                }.getType(), null);
    }

    /**
     * The infrared code sets of one brand's appliances ("ircodes_list" of IrCodeSet).
     */
    public void getIrcodeList(BaseApiRequest request, String typeId, String vendorId) {
        JsonObject body = deviceBody();
        body.addProperty("type_id", typeId);
        body.addProperty("vendor_id", vendorId);
        requestList(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_GET_VENDOR_IRCODE), body,
                ApiEndpoints.KEY_IRCODES_LIST, new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.electronics_control.IrCodeSet>>() {
                }.getType(), null);
    }

    /**
     * The appliances set up on the current device ("device_ircode_list" of RemoteDevice); they
     * become getElectronicsControl's list, announced by "BROADCAST_ACTION_ELECTRONICS_DEVICE_LIST_SET".
     */
    public void requestElectronicsDeviceList(BaseApiRequest request) {
        requestList(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_GET_DEVICE_IRCODE), deviceBody(),
                ApiEndpoints.KEY_DEVICE_IRCODE_LIST, new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice>>() {
                }.getType(), (ArrayList<com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice> list) -> {
                    electronicsControl.setDeviceList(list);
                    sendLocalBroadcast("BROADCAST_ACTION_ELECTRONICS_DEVICE_LIST_SET");
                });
    }

    /**
     * Gives the appliance the infrared code set; the device list is loaded again.
     */
    public void saveIrCode(BaseApiRequest request, String ircodeId,
                           com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice remoteDevice) {
        JsonObject body = deviceBody();
        body.addProperty(ApiEndpoints.KEY_IRCODE_ID, ircodeId);
        body.addProperty("type_id", remoteDevice.getTypeId());
        body.addProperty("vendor_id", remoteDevice.getVendorId());
        postJson(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_SET_DEVICE_IRCODE), body,
                () -> requestElectronicsDeviceList(new BaseApiRequest()));
    }

    /**
     * Takes the infrared code set off the appliance of that kind; the device list is loaded again.
     */
    public void clearIrcode(BaseApiRequest request, String ircodeId, String typeId) {
        JsonObject body = deviceBody();
        body.addProperty(ApiEndpoints.KEY_IRCODE_ID, ircodeId);
        body.addProperty("type_id", typeId);
        postJson(request, ApiEndpoints.idcTcApiUrl(ApiEndpoints.SHOWCOME_DELETE_DEVICE_IRCODE), body,
                () -> requestElectronicsDeviceList(new BaseApiRequest()));
    }

    /**
     * Has the current device send one infrared code (to try it on the appliance).
     */
    public void sendIrCode(BaseApiRequest request, String ircode) {
        JsonObject data = new JsonObject();
        data.addProperty(ApiEndpoints.KEY_IRCODE, ircode);
        sendDeviceCommand(request, "send_ircode", data, null);
    }

    // ===== content tags chosen for the device =====

    /**
     * A signed content-service request about the current device; the reply's "returnValue",
     * read as type, lands in request.extras under "RESP_MAP_KEY_LIST".
     */
    private void requestResList(BaseApiRequest request, String path, HashMap<String, String> params,
                                OurRequest.ResRequestMethod method, java.lang.reflect.Type type) {
        request.setUrl(ApiEndpoints.idcTcResUrl(path));
        request.params.put("productCode", getCurrentDeviceType());
        request.params.put("deviceId", getCurrentDeviceId());
        if (params != null) {
            request.params.putAll(params);
        }
        request.signAndSetData();
        request.method = method;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleStatusResponse(request);
                if (type != null && request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        ArrayList<?> list = new GsonHelper().create().fromJson(json.get("returnValue"), type);
                        request.extras.put("RESP_MAP_KEY_LIST", list == null ? new ArrayList<>() : list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The tag groups content for the device can be chosen by (TagChoiceGroup).
     */
    public void fetchInterestTags(BaseApiRequest request) {
        requestResList(request, ApiEndpoints.APP_V3_DEVICE_GROUP_TAGS, null, OurRequest.ResRequestMethod.Get,
                new TypeToken<ArrayList<TagChoiceGroup>>() {
                }.getType());
    }

    /**
     * The names of the tags chosen for the device.
     */
    public void fetchSelectedInterests(BaseApiRequest request) {
        requestResList(request, ApiEndpoints.APP_V3_DEVICE_SELECT_TAGS, null, OurRequest.ResRequestMethod.Get,
                new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void saveSelectedInterests(BaseApiRequest request, String[] tags) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tags", TextUtils.join(",", tags));
        requestResList(request, ApiEndpoints.APP_V3_DEVICE_UPDATE_TAGS, params, OurRequest.ResRequestMethod.Post, null);
    }

    /**
     * Remembers on this phone that the chat record was deleted; false when the store refused it.
     */
    public boolean deleteChatInfo(DeviceChatInfo info) {
        return AppManager.getInstance().getSharedDataController().insertDeviceChatDelete(getCurrentDeviceId(), info) != -1;
    }

    /**
     * Downloads the voice of a chat record to the path.
     */
    public void downloadFile(BaseApiRequest request, DeviceChatInfo info, String destPath) {
        request.setUrl(info.getRawUrl());
        request.params.put("download_file_path", destPath);
        request.method = OurRequest.ResRequestMethod.Download;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleEmptyResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== wake-up and sleep scenes, warning time =====

    /**
     * Switches the wake-up (or sleep) scene of the current device on or off.
     */
    public void switchScene(BaseApiRequest request, boolean wakeUp, boolean on) {
        JsonObject data = new JsonObject();
        data.addProperty("scene", wakeUp ? "wake_up" : "sleep");
        data.addProperty("value", on ? 1 : 0);
        sendDeviceCommand(request, "switch_scene", data, null);
    }

    /**
     * Plays (or stops) the scene the device is in.
     */
    public void playScene(BaseApiRequest request, boolean play) {
        sendCommand(request, "play_scene", play ? 1 : 0);
    }

    /**
     * The hours the device's warnings are given in ("warning_time"), in request.extras under
     * "RESP_MAP_KEY_WARNING_TIME_INFO".
     */
    public void requestWarningTime(BaseApiRequest request) {
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    Gson gson = new GsonHelper().create();
                    @SuppressWarnings("unchecked")
                    ArrayList<ValueRecord> records = (ArrayList<ValueRecord>) request.extras.get(RESP_KEY_VALUE_LIST);
                    for (ValueRecord record : nonNullList(records)) {
                        if (ApiEndpoints.KEY_WARNING_TIME.equals(record.getKey())) {
                            request.extras.put("RESP_MAP_KEY_WARNING_TIME_INFO", gson.fromJson(gson.toJsonTree(record.getValue()), TimeRange.class));
                        }
                    }
                }
            }
        });
        ArrayList<String> keys = new ArrayList<>();
        keys.add(ApiEndpoints.KEY_WARNING_TIME);
        requestDeviceState(request, keys);
    }

    public void setWarningTime(BaseApiRequest request, TimeRange time) {
        setDeviceValue(request, ApiEndpoints.KEY_WARNING_TIME, time);
    }

    /**
     * Reads the current device's password (state key "2501") into its state object.
     */
    public void fetchDevicePassword(BaseApiRequest request) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("2501");
        requestDeviceState(request, keys);
    }

    /**
     * Sets the current device's password (state key "2501", an object with a "password" field); on
     * success its state holds it.
     */
    public void updateDevicePassword(BaseApiRequest request, String password) {
        JsonObject value = new JsonObject();
        value.addProperty("password", password);
        setDeviceValue(request, "2501", value);
    }

    /**
     * Gives the current device its phone number ("phone_number"); on success its state holds it.
     */
    public void setDevicePhoneNumber(BaseApiRequest request, String phone) {
        final String deviceId = getCurrentDeviceId();
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    getDeviceState(deviceId).setPhoneNumber(phone);
                }
            }
        });
        setDeviceValue(request, "1603", phone);
    }

    /**
     * Asks the current device to find out its own phone number; it answers with the value "1603".
     */
    public void requestAutoGetPhoneNumber(BaseApiRequest request) {
        sendCommand(request, "auto_get_phone_number", null);
    }

    public boolean isGettingPhoneNumber() {
        return gettingPhoneNumber;
    }

    /**
     * A fetch of the phone number began: when the device's number has not changed after
     * PHONE_NUMBER_TIMEOUT_MS, the screens are told the fetch ran over time.
     */
    public void startGettingPhoneNumber() {
        gettingPhoneNumber = true;
        final String deviceId = getCurrentDeviceId();
        final String oldPhone = getDeviceState(deviceId).getPhoneNumber();
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            gettingPhoneNumber = false;
            if (TextUtils.equals(oldPhone, getDeviceState(deviceId).getPhoneNumber())) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                        .sendBroadcast(new android.content.Intent("BROADCAST_ACTION_DEVICE_PHONE_NUMBER_RESET_OVERTIME"));
            }
        }, PHONE_NUMBER_TIMEOUT_MS);
    }

    /**
     * The product whose serial-number rules the scanned code follows; "999" when none does.
     */
    public String resolveDeviceType(String code) {
        for (String productCode : productInfos.keySet()) {
            DeviceInfo2 info = productInfos.get(productCode);
            if (info.getSnRules() == null) {
                continue;
            }
            for (ReplyRule rule : info.getSnRules()) {
                if (rule != null && rule.matches(code)) {
                    return productCode;
                }
            }
        }
        return "999";
    }

    /**
     * The family roles allowed to use the function: its "access" bits in the configuration of
     * the current device's product; every role when it names none.
     */
    public int getFunctionAccess(String key) {
        JsonObject function = functionOf(getCurrentDeviceType(), key);
        try {
            return function == null || !function.has("access") ? -1 : function.get("access").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    // ===== short messages the current device received (kept on this phone) =====

    private com.telbetia.sr.mobile.controller.shared.LocalDataStore smsStore() {
        return AppManager.getInstance().getSharedDataController();
    }

    public ArrayList<SmsRecord> getSmsList() {
        return smsStore().getAllSmsList(getCurrentDeviceId());
    }

    public ArrayList<SmsRecord> getSmsRecordsSince(ArrayList<String> phones, long time) {
        return smsStore().getSmsListAfter(getCurrentDeviceId(), phones, time);
    }

    public long getLastSmsTime(String phone) {
        return smsStore().getLatestSmsTime(getCurrentDeviceId(), phone);
    }

    public void deleteDeviceSms(long id) {
        deleteDeviceSmsList(new String[]{String.valueOf(id)});
    }

    public void deleteDeviceSmsList(String[] ids) {
        smsStore().deleteSmsRows(getCurrentDeviceId(), ids);
    }

    public void markDeviceSmsRead(long id) {
        smsStore().markSmsRead(getCurrentDeviceId(), String.valueOf(id));
    }

    public void markAllDeviceSmsRead() {
        smsStore().markAllSmsRead(getCurrentDeviceId());
    }

    /**
     * The list is on screen: the device's "new messages" mark is cleared.
     */
    public void onSmsListOpened() {
        String deviceId = getCurrentDeviceId();
        if (smsStore().hasDeviceSmsUnread(deviceId)) {
            smsStore().updateDeviceSmsUnread(deviceId, 0);
        } else {
            smsStore().insertDeviceSmsUnread(deviceId, 0);
        }
    }

    /**
     * Whether the current device got messages since its list was last opened.
     */
    public boolean hasShortAgentBadge() {
        return smsStore().hasUnreadSms(getCurrentDeviceId());
    }

    /**
     * Whether any kept message of the current device is unread.
     */
    public boolean hasShortAgentBadgeV2() {
        return smsStore().countUnreadSms(getCurrentDeviceId()) > 0;
    }

    // ===== translation languages =====

    /**
     * The language pairs the current device's product translates between
     * ("translation_mapping_list" of its configuration).
     */
    public ArrayList<MappingEntry> getTranslationMappings() {
        return configList(getCurrentDeviceType(), "translation_mapping_list", new TypeToken<ArrayList<MappingEntry>>() {
        }.getType());
    }

    /**
     * Sets the pair the current device translates between; the device keeps it as "1901", the
     * value its state reads the current pair from.
     */
    public void setTranslationLanguages(BaseApiRequest request, String source, String sourceEnterprise,
                                        String target, String targetEnterprise) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("source", source);
        value.put("source_ent", sourceEnterprise);
        value.put("target", target);
        value.put("target_ent", targetEnterprise);
        setDeviceValue(request, "1901", value);
    }

    // ===== favourites and cloudy collection (the data storage of the current device) =====

    // The keys the entries are kept under: the favourites' "3001_…", the cloudy collection's
    // "3701_…", as the storage pushes name them.
    private static final String STORAGE_KEY_DEVICE_FAVORITE = "3001";
    private static final String STORAGE_KEY_CLOUDY_COLLECTION = "3701";
    private static final int STORAGE_PAGE_SIZE = 20;
    private final CloudyCollection cloudyCollection = new CloudyCollection();
    private int favoriteDeletes;

    public CloudyCollection getCloudyCollection() {
        return cloudyCollection;
    }

    public boolean hasPendingFavoriteDelete() {
        return favoriteDeletes > 0;
    }

    private void sendLocalBroadcast(String action) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .sendBroadcast(new android.content.Intent(action));
    }

    /**
     * One page of the entries kept under the key prefix for the current device (KeyRangeQuery),
     * from the start or after the id given; the reply's "data_list" goes to onPage, and
     * request.extras gets "RESP_MAP_KEY_BOOLEAN": whether a further page may follow.
     */
    private <T> void requestStoragePage(BaseApiRequest request, String keyPrefix, long startId,
                                        java.lang.reflect.Type type, java.util.function.Consumer<ArrayList<T>> onPage) {
        KeyRangeQuery query = new KeyRangeQuery();
        query.setObjectId(getCurrentDeviceId());
        query.setKeyPrefix(keyPrefix);
        query.setStart(startId);
        query.setCount(STORAGE_PAGE_SIZE);
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DATA_STORAGE_GET_DATAS_APP));
        request.params.put("json_string", new GsonHelper().create().toJson(query));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        Gson gson = new GsonHelper().create();
                        JsonObject json = gson.fromJson(request.tag, JsonObject.class);
                        ArrayList<T> page = nonNullList(gson.<ArrayList<T>>fromJson(json.get("data_list"), type));
                        onPage.accept(page);
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", page.size() >= STORAGE_PAGE_SIZE);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Deletes the entries with these keys from under the prefix (KeyDeleteRequest, the prefix in
     * the form KeyRangeQuery gives it); on success onDeleted runs.
     */
    private void deleteStorageKeys(BaseApiRequest request, String keyPrefix, ArrayList<String> keys, Runnable onDeleted) {
        KeyDeleteRequest delete = new KeyDeleteRequest();
        delete.setObjectId(getCurrentDeviceId());
        delete.setKeyPrefix(keyPrefix + "_");
        delete.setKeySuffixList(nonNullList(keys));
        delete.setPushReceiverList(new ArrayList<>());
        delete.setDeleteAll(false);
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DATA_STORAGE_DELETE_BATCH_DATA_APP));
        request.params.put("json_string", new GsonHelper().create().toJson(delete));
        request.method = OurRequest.ResRequestMethod.PostWithJson;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    onDeleted.run();
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The first page of the cloudy collection (fromStart) or the page after the items held.
     */
    public void loadCloudyCollection(BaseApiRequest request, boolean fromStart) {
        ArrayList<MediaItem> items = cloudyCollection.getItems();
        long startId = fromStart || items.isEmpty() ? 0L : items.get(items.size() - 1).getId();
        requestStoragePage(request, STORAGE_KEY_CLOUDY_COLLECTION, startId, new TypeToken<ArrayList<MediaItem>>() {
        }.getType(), (ArrayList<MediaItem> page) -> {
            if (fromStart) {
                items.clear();
            }
            items.addAll(page);
            sendLocalBroadcast("BROADCAST_ACTION_CLOUDY_COLLECTION");
        });
    }

    public void refreshCloudyCollection(BaseApiRequest request) {
        loadCloudyCollection(request, true);
    }

    public void deleteCloudyCollection(BaseApiRequest request, ArrayList<String> keys) {
        deleteStorageKeys(request, STORAGE_KEY_CLOUDY_COLLECTION, keys, () -> {
            cloudyCollection.getItems().removeIf(item -> keys.contains(item.getKey()));
            sendLocalBroadcast("BROADCAST_ACTION_CLOUDY_COLLECTION");
        });
    }

    /**
     * The first page of the favourites kept on the current device (fromStart) or the page after
     * those held; they are the device state's search items.
     */
    public void loadDeviceFavorites(BaseApiRequest request, boolean fromStart) {
        final DeviceStateController state = getDeviceState();
        ArrayList<SearchItem> held = state.getSearchItems();
        long startId = fromStart || held.isEmpty() ? 0L : held.get(held.size() - 1).getId();
        requestStoragePage(request, STORAGE_KEY_DEVICE_FAVORITE, startId, new TypeToken<ArrayList<SearchItem>>() {
        }.getType(), (ArrayList<SearchItem> page) -> {
            ArrayList<SearchItem> items = fromStart ? new ArrayList<>() : new ArrayList<>(state.getSearchItems());
            items.addAll(page);
            state.setSearchItems(items);
            sendLocalBroadcast("BROADCAST_ACTION_DEVICE_FAVORITE");
        });
    }

    public void refreshDeviceFavorites(BaseApiRequest request) {
        loadDeviceFavorites(request, true);
    }

    /**
     * The keys stay in the state's pending keys while the delete runs.
     */
    public void deleteDeviceFavorites(BaseApiRequest request, ArrayList<String> keys) {
        final DeviceStateController state = getDeviceState();
        state.getPendingKeys().addAll(nonNullList(keys));
        favoriteDeletes++;
        sendLocalBroadcast("BROADCAST_ACTION_DEVICE_FAVORITE_DELETING");
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    favoriteDeletes--;
                    state.getPendingKeys().removeAll(keys);
                    sendLocalBroadcast("BROADCAST_ACTION_DEVICE_FAVORITE_DELETING");
                }
            }
        });
        deleteStorageKeys(request, STORAGE_KEY_DEVICE_FAVORITE, keys, () -> {
            ArrayList<SearchItem> items = new ArrayList<>(state.getSearchItems());
            items.removeIf(item -> keys.contains(item.getKey()));
            state.setSearchItems(items);
            sendLocalBroadcast("BROADCAST_ACTION_DEVICE_FAVORITE");
        });
    }

    // ===== check-in activities (telling stories, English cards) =====

    /**
     * A check-in request about the current device; on success the reply body goes to onBody,
     * which fills request.extras (a body it cannot read fails the request).
     */
    private void requestCheckIn(BaseApiRequest request, String path, HashMap<String, String> params,
                                OurRequest.ResRequestMethod method, java.util.function.Consumer<JsonObject> onBody) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(path));
        HashMap<String, String> values = new HashMap<>();
        values.put("device_id", getCurrentDeviceId());
        if (params != null) {
            values.putAll(params);
        }
        if (method == OurRequest.ResRequestMethod.PostWithJson) {
            request.params.put("json_string", new GsonHelper().create().toJson(values));
        } else {
            request.params.putAll(values);
        }
        request.method = method;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0 && onBody != null) {
                    try {
                        onBody.accept(new GsonHelper().create().fromJson(request.tag, JsonObject.class));
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    private static HashMap<String, String> paramsOf(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static boolean booleanOf(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() && json.get(field).getAsBoolean();
    }

    /**
     * Whether the user enrolled in the story-telling activity, and its dates
     * ("RESP_MAP_KEY_OBJECT", an EnrollState).
     */
    public void requestEnrollState(BaseApiRequest request) {
        requestCheckIn(request, ApiEndpoints.SIGN_AUTHORIZE, null, OurRequest.ResRequestMethod.Get,
                json -> request.extras.put("RESP_MAP_KEY_OBJECT", new GsonHelper().create().fromJson(json,
                        com.telbetia.sr.mobile.controller.device.check_in.EnrollState.class)));
    }

    /**
     * The same for the English-card line.
     */
    public void requestEnrollState(BaseApiRequest request, int lineId) {
        requestCheckIn(request, ApiEndpoints.SIGN_AUTHORIZE, paramsOf("line_id", String.valueOf(lineId)),
                OurRequest.ResRequestMethod.Get,
                json -> request.extras.put("RESP_MAP_KEY_OBJECT", new GsonHelper().create().fromJson(json,
                        com.telbetia.sr.mobile.controller.device.check_in.EnrollState.class)));
    }

    /**
     * The stage and prize status of the story-telling activity (a CheckInProgress body): its
     * "sign_event_fail", "sign_event_fail_day", "sign_stage_status" and "sign_prize_status" land
     * in request.extras.
     */
    public void requestCheckInInfo(BaseApiRequest request) {
        requestCheckIn(request, ApiEndpoints.SIGN_CZ_PRIZE_STATUS, null, OurRequest.ResRequestMethod.Get, json -> {
            com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress progress = new GsonHelper().create()
                    .fromJson(json, com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress.class);
            request.extras.put("sign_event_fail", booleanOf(json, "sign_event_fail"));
            request.extras.put("sign_event_fail_day", progress.getSignEventFailDay());
            request.extras.put("sign_stage_status", progress.getSignStageStatus());
            request.extras.put("sign_prize_status", progress.getSignPrizeStatus());
        });
    }

    /**
     * The weeks of the story-telling activity ("week_list" of CheckInProgress), in
     * request.extras under "RESP_MAP_KEY_LIST".
     */
    public void requestCheckInList(BaseApiRequest request) {
        requestCheckIn(request, ApiEndpoints.SIGN_CZ_TASK_WEEK_DETAILS, null, OurRequest.ResRequestMethod.Get, json -> {
            ArrayList<com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress> weeks = new GsonHelper().create()
                    .fromJson(json.get("week_list"), new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress>>() {
                    }.getType());
            request.extras.put("RESP_MAP_KEY_LIST", nonNullList(weeks));
        });
    }

    /**
     * What the user earned in the given week of the story-telling activity (an AnimalCheckIn), in
     * request.extras under "RESP_MAP_KEY_OBJECT".
     */
    public void requestWeekTaskInfo(BaseApiRequest request, int weekIndex) {
        requestCheckIn(request, ApiEndpoints.SIGN_CZ_USER_TASK_COMPLETE, paramsOf("week_index", String.valueOf(weekIndex)),
                OurRequest.ResRequestMethod.Get, json -> request.extras.put("RESP_MAP_KEY_OBJECT", new GsonHelper().create()
                        .fromJson(json, com.telbetia.sr.mobile.controller.device.check_in.AnimalCheckIn.class)));
    }

    /**
     * The story the user recorded for the sub task ("audio_url").
     */
    public void requestStoryAudioUrl(BaseApiRequest request, String subTaskId) {
        requestCheckIn(request, ApiEndpoints.SIGN_USER_GET_AUDIO, paramsOf("sub_task_id", subTaskId),
                OurRequest.ResRequestMethod.Get, json -> request.extras.put("audio_url", stringOf(json, "audio_url")));
    }

    /**
     * Hands in the recorded story of the sub task.
     */
    public void submitCheckInStory(BaseApiRequest request, String subTaskId, String audioUrl) {
        requestCheckIn(request, ApiEndpoints.SIGN_USER_SAVE_AUDIO, paramsOf("sub_task_id", subTaskId, "audio_url", audioUrl),
                OurRequest.ResRequestMethod.PostWithJson, null);
    }

    /**
     * The prizes of the stages ("stage_list" of StageProgress), in request.extras under
     * "RESP_MAP_KEY_LIST".
     */
    public void requestExchangeRecords(BaseApiRequest request) {
        requestCheckIn(request, ApiEndpoints.SIGN_PRIZE_RECORD, null, OurRequest.ResRequestMethod.Get, json -> {
            ArrayList<com.telbetia.sr.mobile.controller.device.check_in.StageProgress> stages = new GsonHelper().create()
                    .fromJson(json.get("stage_list"), new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.check_in.StageProgress>>() {
                    }.getType());
            request.extras.put("RESP_MAP_KEY_LIST", nonNullList(stages));
        });
    }

    /**
     * The weeks of an English-card line ("week_list" of WeekSchedule, in "RESP_MAP_KEY_LIST"),
     * with "sign_event_fail" and "sign_event_fail_day".
     */
    public void requestWeeklyThemes(BaseApiRequest request, int lineId) {
        requestCheckIn(request, ApiEndpoints.SIGN_R2_TASK_APP_WEEK_DETAILS, paramsOf("line_id", String.valueOf(lineId)),
                OurRequest.ResRequestMethod.Get, json -> {
                    ArrayList<com.telbetia.sr.mobile.controller.device.check_in.WeekSchedule> weeks = new GsonHelper().create()
                            .fromJson(json.get("week_list"), new TypeToken<ArrayList<com.telbetia.sr.mobile.controller.device.check_in.WeekSchedule>>() {
                            }.getType());
                    request.extras.put("RESP_MAP_KEY_LIST", nonNullList(weeks));
                    request.extras.put("sign_event_fail", booleanOf(json, "sign_event_fail"));
                    request.extras.put("sign_event_fail_day", stringOf(json, "sign_event_fail_day"));
                });
    }

    /**
     * How the English-card line ended for the user: "sign_event_fail", and "sign_no_phone" while
     * no phone number for the award is known.
     */
    /**
     * Gives the phone number the English-card line's award is sent to.
     */
    public void submitAwardPhone(BaseApiRequest request, String phone, int lineId) {
        requestCheckIn(request, ApiEndpoints.SIGN_R2_USER_IS_PHONE, paramsOf("line_id", String.valueOf(lineId), "phone", phone),
                OurRequest.ResRequestMethod.PostWithJson, null);
    }

    public void requestEnglishCardResult(BaseApiRequest request, int lineId) {
        requestCheckIn(request, ApiEndpoints.SIGN_R2_USER_IS_PHONE, paramsOf("line_id", String.valueOf(lineId)),
                OurRequest.ResRequestMethod.Get, json -> {
                    request.extras.put("sign_event_fail", booleanOf(json, "sign_event_fail"));
                    request.extras.put("sign_no_phone", booleanOf(json, "sign_no_phone"));
                });
    }

    // ===== asked for by the screens =====

    /**
     * The assistant's guides that the current device's product configuration gives
     * ("assistant_guide"); empty when it gives none.
     */
    public ArrayList<com.telbetia.sr.mobile.controller.assistant.AssistantContent> getAssistantGuides() {
        JsonObject config = configOf(getCurrentDeviceType());
        if (!config.has("assistant_guide") || !config.get("assistant_guide").isJsonArray()) {
            return new ArrayList<>();
        }
        return nonNullList(new GsonHelper().create().fromJson(config.get("assistant_guide"), new AssistantItemListToken(this).getType()));
    }

    /**
     * Whether the device's product has a repair price list, which the repair request then shows.
     */
    public boolean isLocked(String deviceId) {
        DeviceInfo2 info = productInfos.get(extractDeviceType(deviceId));
        return info != null && info.isHavePriceList();
    }

    // ===== device screens =====

    /**
     * Asks the cloud for the short messages of the current device ("sms_list" of SmsRecord); they
     * are kept in the local store, and "BROADCAST_ACTION_DEVICE_SMS_INFO" tells the screens.
     */
    public void requestSmsList(BaseApiRequest request) {
        final String deviceId = getCurrentDeviceId();
        requestCheckIn(request, "device/get_sms_list", null, OurRequest.ResRequestMethod.Get, json -> {
            ArrayList<SmsRecord> list = new GsonHelper().create().fromJson(json.get("sms_list"),
                    new TypeToken<ArrayList<SmsRecord>>() {
                    }.getType());
            smsStore().createSmsTable(deviceId);
            smsStore().insertSmsRows(deviceId, nonNullList(list));
            sendLocalBroadcast("BROADCAST_ACTION_DEVICE_SMS_INFO");
        });
    }

    /** Asks the cloud for the operation records of the current device, page by page. */
    public void requestOperationRecords(BaseApiRequest request, int page) {
        requestCheckIn(request, "device/get_operation_records", paramsOf("page", String.valueOf(page)),
                OurRequest.ResRequestMethod.Get, null);
    }

    /** The recited poems' grades between the two times, grouped by date under "RESP_MAP_KEY_LIST". */
    public void getPoemGradeList(BaseApiRequest request, String beginTime, String endTime, int pageSize) {
        requestCheckIn(request, "device/get_poem_grade_list", paramsOf("begin_time", beginTime, "end_time", endTime,
                "page_size", String.valueOf(pageSize)), OurRequest.ResRequestMethod.Get, json -> request.extras.put("RESP_MAP_KEY_LIST",
                new GsonHelper().create().fromJson(json.get("list"), new TypeToken<java.util.LinkedHashMap<String, ArrayList<MediaRecord>>>() {
                }.getType())));
    }

    /** The music a wish schedule of the theme may play, under "RESP_MAP_KEY_LIST". */
    public void getWishScheduleMusicList(BaseApiRequest request, String theme) {
        requestCheckIn(request, "device/get_wish_schedule_music_list", paramsOf("theme", theme), OurRequest.ResRequestMethod.Get,
                json -> request.extras.put("RESP_MAP_KEY_LIST", nonNullList(new GsonHelper().create().fromJson(json.get("list"),
                        new TypeToken<ArrayList<MusicInfo>>() {
                        }.getType()))));
    }

    /** Asks the cloud to reset the current device. */
    public void resetDevice(BaseApiRequest request) {
        requestCheckIn(request, "device/reset_device", null, OurRequest.ResRequestMethod.Post, null);
    }

    /** Binds the device that the id or bind code names to the account. */
    public void bindDeviceByCode(BaseApiRequest request, String code) {
        requestCheckIn(request, "device/bind_device_by_code", paramsOf(ApiEndpoints.KEY_DEVICE_ID_OR_BIND_CODE, code),
                OurRequest.ResRequestMethod.Post, null);
    }

    /** Whether the scanned code's product binds directly by its code ("direct_bind_code"). */
    public boolean isDirectBindCode(String code) {
        return isFeatureEnabled("direct_bind_code", code);
    }

    /** Whether the product's connect result hides its second step ("hide_connect_second_step"). */
    public boolean shouldHideSecondStep(String deviceType) {
        return isProductFlagOn(deviceType, "hide_connect_second_step");
    }

    /** Whether the product's operation flag is switched on ("operation_flag"). */
    public boolean isOperationFlagEnabled(String deviceType) {
        return isProductFlagOn(deviceType, "operation_flag");
    }

    /** The system settings the current device's product configures ("contacts_disabled"). */
    public SystemSettings getSystemSettings() {
        return new SystemSettings(isFeatureEnabled("contacts_disabled"));
    }

    public static class SystemSettings {
        private final boolean contactsDisabled;

        SystemSettings(boolean contactsDisabled) {
            this.contactsDisabled = contactsDisabled;
        }

        public boolean isContactsDisabled() {
            return contactsDisabled;
        }
    }

    private boolean isProductFlagOn(String deviceType, String key) {
        JsonObject function = functionOf(deviceType, key);
        try {
            return function != null && (!function.has("enable") || function.get("enable").getAsInt() != 0);
        } catch (Exception e) {
            return function.get("enable").getAsBoolean();
        }
    }

    // Recharge is a billing service: the requests go out, and only the server's answer decides.
    public void verifyRechargeCard(OurRequest request, String receiptId, String raw) {
        sendRecharge(request, "recharge/verify_card", "receipt_id", receiptId, "secret", raw);
    }

    public String getDeviceLoginKey(String deviceId) {
        return null;
    }

    public String getDeviceRechargeKey(String deviceId) {
        return null;
    }

    public void rechargeData(OurRequest request, String deviceId, String raw, String sn, String loginKey, String rechargeKey) {
        sendRecharge(request, "recharge/recharge_data", "device_id", deviceId, "secret", raw, "sn", sn,
                "login_key", loginKey, "recharge_key", rechargeKey);
    }

    private void sendRecharge(OurRequest request, String path, String... keysAndValues) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(path));
        request.params.putAll(paramsOf(keysAndValues));
        request.method = OurRequest.ResRequestMethod.Post;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    // ===== home, push and repair =====

    /**
     * Seconds without use after which the current device switches off ("idle_power_off_time").
     */
    public void setIdlePowerOffTime(BaseApiRequest request, int seconds) {
        sendCommand(request, "idle_power_off_time", seconds);
    }

    public void setSilenceShutdown(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "silence_shutdown", enabled ? 1 : 0);
    }

    public void setWakeSensitivity(BaseApiRequest request, boolean enabled) {
        sendCommand(request, "wake_sensitivity", enabled ? 1 : 0);
    }

    /**
     * The voices whose speed the current device's product lets the user set ("tts_speed_new");
     * empty when its configuration gives none.
     */
    public ArrayList<TtsProfile> getTtsProfiles() {
        ArrayList<TtsProfile> profiles = null;
        try {
            profiles = new GsonHelper().create().fromJson(functionOf(getCurrentDeviceType(), "tts_speed_new").get("value"),
                    new TypeToken<ArrayList<TtsProfile>>() {
                    }.getType());
        } catch (Exception e) {
            // no list configured
        }
        return nonNullList(profiles);
    }

    /**
     * The speaking speed of a language, written into the device's speech settings ("2001", one
     * {lan, spd} a language).
     */
    public void setTtsSpeed(BaseApiRequest request, int language, int speed) {
        ArrayList<HashMap<String, Object>> settings = new ArrayList<>();
        for (SpeechSettings each : nonNullList(getDeviceState().getSpeechSettings())) {
            if (each.getLanguage() != language) {
                HashMap<String, Object> kept = new HashMap<>();
                kept.put("lan", each.getLanguage());
                kept.put("spd", each.getSpeed());
                settings.add(kept);
            }
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("lan", language);
        data.put("spd", speed);
        settings.add(data);
        setDeviceValue(request, "2001", settings);
    }

    /**
     * Flips the lamp option and writes the device's lamp options ("lamp_options") with it flipped.
     */
    public void sendToggledSettings(BaseApiRequest request, ConfigOption option) {
        option.setDefaultValue(!option.isDefaultValue());
        ArrayList<ConfigOption> options = getDeviceState().getLampOptions();
        for (ConfigOption each : options) {
            if (option.getKey() != null && option.getKey().equals(each.getKey())) {
                each.setDefaultValue(option.isDefaultValue());
            }
        }
        setDeviceValue(request, "lamp_options", options);
    }

    private final MutableLiveData<ArrayList<Device>> sharedDevicesLiveData = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<ArrayList<PushData>> systemMessagesLiveData = new MutableLiveData<>(new ArrayList<>());

    /**
     * The devices shared with this account.
     */
    public LiveData<ArrayList<Device>> getSharedDevices() {
        return sharedDevicesLiveData;
    }

    public LiveData<ArrayList<PushData>> getSystemMessages() {
        return systemMessagesLiveData;
    }

    /**
     * Tells listeners that the configuration of the current device was asked for.
     */
    public void notifyConfigRequested() {
        sendLocalBroadcast("BROADCAST_ACTION_REQUEST_GET_SELECT_DEVICE_CONFIG_STATE_CHANGE");
    }

    /**
     * Loads the bind details of the device ("device_info" in request.extras).
     */
    public void requestDeviceDetail(BaseApiRequest request, String deviceId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.DEVICE_GET_DEVICE_BIND_INFO));
        request.params.put("device_id", deviceId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = new GsonHelper().create().fromJson(request.tag, JsonObject.class);
                        request.extras.put("device_info", json);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Marks the device list (with its bound members) as out of date, or up to date.
     */
    public void saveAutoPlay(boolean dirty) {
        deviceListDirty = dirty;
    }

    /**
     * Reloads the device list when it is marked out of date.
     */
    public void ensureRegistered(BaseApiRequest request) {
        if (deviceListDirty) {
            requestDeviceList(request);
        }
    }
}
