/*
 * Keeps the last known state of one device and updates it from reports. applyValues routes each
 * ValueRecord, and applyConfig each StringPair, to a private handler that the constructor found by
 * reflection. The constructor files every method carrying one of four annotations
 * (DeviceStateReport, DeviceStateSync, DeviceStateQuery, DeviceStateAction) under the annotation's
 * key, provided the signature fits. Report handlers parse the value with Gson and call a setter,
 * while sync and action methods put a default back. Most setters store their value and return
 * whether it differed, and the apply methods OR these results into one change flag for the caller.
 * Keys with no handler pair are kept as text in switchValues and read back by the switch and value
 * getters at the end, while resetAll, run by setDeviceId when the id changes, returns most other
 * fields to defaults.
 */
package com.telbetia.sr.mobile.controller.device.state;

import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.childwatch.SessionRecord;
import com.telbetia.sr.mobile.controller.childwatch.StatusInfo;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile;
import com.telbetia.sr.mobile.controller.device.AppInfo;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.controller.device.ConfigOption;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.DeviceCalibration;
import com.telbetia.sr.mobile.controller.device.DevicePlayMode;
import com.telbetia.sr.mobile.controller.device.DeviceResource;
import com.telbetia.sr.mobile.controller.device.DeviceScene;
import com.telbetia.sr.mobile.controller.device.DeviceStatusItem;
import com.telbetia.sr.mobile.controller.device.FeatureEntry;
import com.telbetia.sr.mobile.controller.device.FilterInfo;
import com.telbetia.sr.mobile.controller.device.MappingEntry;
import com.telbetia.sr.mobile.controller.device.MediaItem;
import com.telbetia.sr.mobile.controller.device.PlaybackRecord;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.controller.device.SearchItem;
import com.telbetia.sr.mobile.controller.device.SpeechSettings;
import com.telbetia.sr.mobile.controller.device.StringPair;
import com.telbetia.sr.mobile.controller.device.ToolInfo;
import com.telbetia.sr.mobile.controller.device.ValueRecord;
import com.telbetia.sr.mobile.controller.device.WeatherInfo;
import com.telbetia.sr.mobile.controller.device.WeekSchedule;
import com.telbetia.sr.mobile.controller.device.contacts.Contact;
import com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice;
import com.telbetia.sr.mobile.controller.models.Location2;
import com.telbetia.sr.mobile.controller.jieli.DeviceInfoWrapper;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.utils.AppLog;
import json2.GsonHelper;
import annotations.NonNullElements;
import preferences.PreferenceCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * 设备状态控制器
 */
public class DeviceStateController {

    /**
     * Battery placeholder that the thousands-digit scheme reads as charging digit 1 and level 999:
     * 1999 / 1000 % 10 = 1 and 1999 % 1000 = 999. isCharging returns false for level 999, so this
     * value does not show as charging, and getBattery hands it out whenever isOnline is false.
     */
    public static final int UNKNOWN_VALUE = 1999;
    /**
     * Marks extraTimestamp as unset; it is the field's start value and resetExtras writes it back.
     */
    public static final long UNKNOWN_LONG = -1L;
    /**
     * Filled from outside through setObsalinContent. setPlayState clears it, together with
     * currentUrl, when the played content changes to a source other than "picturebook" and is not
     * an "obsalin" item with an id.
     */
    private ContentItem2 obsalinContent;
    private String currentUrl;
    private boolean studyPlan;
    private BookInfo bookInfo;
    /**
     * bookInfo and pictureBookInfo are set from outside through their setters; setPlayState clears
     * both when a "picturebook" report has an empty id or a picture-book source code outside its
     * two loading branches.
     */
    private ContentItem pictureBookInfo;
    /**
     * Three status slots whose setters compare with CommonUtils.isEqualSafe; resetAll clears only
     * the primary one, and the other two are cleared by their own public resets.
     */
    private DeviceStatusItem primaryStatus;
    private DeviceStatusItem secondaryStatus;
    private DeviceStatusItem tertiaryStatus;
    /**
     * Options whose default flag handleLayout rewrites in place from report 802. The list stays
     * null until resetLayout (run by resetAll) or setLayoutList fills it, and handleLayout needs
     * it filled before an 802 report arrives.
     */
    private ArrayList<ConfigOption> layoutList;
    /**
     * Maps a key to its report handler, which takes (Gson, ValueRecord) and returns boolean. It is
     * filled once in the constructor, and applyValues calls a handler only when resetHandlers has
     * the same key too.
     */
    private HashMap<String, Method> responseHandlers = new HashMap<String, Method>();
    /**
     * Maps a key to a no-argument method that restores that key's default. applyValues calls it
     * when the report handler of the same key throws and the record's value is the text "NULL".
     */
    private HashMap<String, Method> resetHandlers = new HashMap<String, Method>();
    /**
     * Maps a key to its config handler, which takes (Gson, StringPair); applyConfig calls it for
     * each matching pair of a non-empty list.
     */
    private HashMap<String, Method> configResponseHandlers = new HashMap<String, Method>();
    /**
     * No-argument config resets; applyConfig runs every one of them when it is handed an empty
     * list.
     */
    private HashMap<String, Method> configResetHandlers = new HashMap<String, Method>();
    /**
     * Countdown length in seconds, -1 when there is none. Together with countdownStart, the set
     * time of the report in milliseconds, it gives getCountdownRemaining.
     */
    private int countdownSeconds = -1;
    private long countdownStart = 0L;
    private boolean enabledFlag = false;
    private boolean pausedFlag = false;
    private boolean repeatFlag = false;
    private boolean weatherEnabled = false;
    /**
     * Volume with its range and step. resetVolume and the 301 handler both write all four at once
     * through setVolume, and setCurrentVolume changes only the value and keeps the range.
     */
    private int volume = 50;
    private int volumeMin = 0;
    private int volumeMax = 100;
    private int volumeInterval = 5;
    /**
     * setPlayMode swaps any mode missing from the device's supported list for AllLoop before
     * storing it here.
     */
    private DevicePlayMode playMode = DevicePlayMode.AllLoop;
    /**
     * Battery in a combined form: 1045 decodes to charging digit 1 and level 45, while 45 decodes
     * to charging digit 0 and level 45. setBattery and isCharging both decode it this way.
     */
    private int batteryLevel = UNKNOWN_VALUE;
    private int chargingState = 0;
    private String mediaName = "";
    private int mediaSrc = 0;
    private String mediaId = "";
    private String mediaSource = "";
    private String albumId = "";
    /**
     * The device reports 1 while playing; updatePlaying and getProgress test for exactly 1.
     */
    private int playingState = 0;
    private boolean playing = false;
    private int mediaTime = 0;
    private int repeatMode = 1;
    /**
     * Play position in seconds as last reported, -1 when unknown. While playing, getProgress adds
     * the seconds elapsed since setTimestamp.
     */
    private int progress = -1;
    private int mediaType = 0;
    /**
     * Milliseconds of the play report: the device's set_timestamp times 1000, or the record's set
     * time when the device sends none.
     */
    private long setTimestamp = 0L;
    private int pictureBookPage = 0;
    private int pictureBookSrc = 0;
    private ScheduleInfo currentSchedule = null;
    private ScheduleInfo appSchedule = null;
    /**
     * Holds the device's read-only schedules. getDeviceSchedules and getAppSchedules copy this
     * list and append currentSchedule or appSchedule to the copy, so the stored list is left as it
     * was.
     */
    private ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
    private ArrayList<WeekSchedule> weekSchedules = new ArrayList<WeekSchedule>();
    private ArrayList<WeekSchedule> deviceWeekSchedules = new ArrayList<WeekSchedule>();
    private boolean keyLockEnabled = false;
    private boolean voiceReplyEnabled = true;
    private boolean syncEnabled = true;
    private MappingEntry settingsInfo = new MappingEntry();
    private ArrayList<SpeechSettings> speechSettings = new ArrayList<SpeechSettings>();
    private String operatorName = "";
    private String networkType = "";
    private int signalLevel = 0;
    private FilterInfo filterInfo = new FilterInfo();
    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    private boolean whitelistEnabled = false;
    private WeatherInfo weatherInfo = null;
    private String phoneNumber = "";
    private Date callTime = null;
    private String callDeviceId = "";
    private boolean autoAnswerEnabled = false;
    private boolean callEnabled = true;
    private DeviceScene scene = DeviceScene.Default;
    private boolean timerEnabled = false;
    private boolean limitEnabled = false;
    private int limitMax = 500;
    private int limitResetDay = 1;
    private int limitUsed = 0;
    private boolean remindEnabled = false;
    private String password = "";
    private String wifiPassword = "";
    private String wifiSsid = "";
    /**
     * Stays null until loadFeatureEntries, run by resetAll, or setFeatureEntries fills it;
     * handleFeature iterates it to match a reported key.
     */
    private ArrayList<FeatureEntry> featureEntries = null;
    /**
     * Feature timer: featureTimeout seconds counted from featureTimestamp milliseconds, -1 and 0
     * when none. getFeatureRemaining turns it into milliseconds left.
     */
    private int featureTimeout = -1;
    private long featureTimestamp = 0L;
    private FeatureEntry selectedFeature = null;
    private boolean wifiOn = false;
    /**
     * The storage texts start as "- -", which resetStorage writes back; handleStorage replaces
     * them with the results of CommonUtils.formatFileSize.
     */
    private String storageUsed = "- -";
    private String storageTotal = "- -";
    private String storageFree = "- -";
    private boolean autoUpdateEnabled = true;
    /**
     * Stays null until an 803 report or setAdjust gives it a list; setAdjustLevel keeps the list
     * and changes only the level.
     */
    private ArrayList<Integer> adjustList = null;
    private int adjustLevel = 0;
    private boolean taskRunning = false;
    private boolean dubbingEnabled = true;
    private boolean nightModeEnabled = false;
    private String nightModeStart = "20:00";
    private String nightModeEnd = "06:00";
    private int sleepTimeout = 1800;
    private PlaybackRecord playbackRecord = null;
    private DeviceCalibration calibration = new DeviceCalibration();
    private UserProfile userProfile = null;
    private StatusInfo statusInfo = null;
    private String deviceMessage = "";
    private int language = 1;
    private SessionRecord sessionRecord = new SessionRecord();
    private boolean sleepModeEnabled = true;
    private String sleepModeStart = "21:00";
    private String sleepModeEnd = "07:00";
    private boolean voicePromptEnabled = true;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the controller has to be
     * constructed on a thread that has one, or construction throws.
     */
    private Handler handler = new Handler();
    private boolean deviceRunning = false;
    private boolean deviceReady = true;
    private boolean online = false;
    private ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
    /**
     * Emptied in place by clearPendingKeys and replaced by a fresh list in resetSearchItems, so
     * callers holding the old list see the first but not the second.
     */
    private ArrayList<String> pendingKeys = new ArrayList<String>();
    private ArrayList<RemoteDevice> remoteDevices = new ArrayList<RemoteDevice>();
    private HashMap<String, String> extras = new HashMap<String, String>();
    /**
     * Values the device reports under the names of the commands that set them ("child_lock",
     * "magic_sound"...), as text.
     */
    private final HashMap<String, String> switchValues = new HashMap<String, String>();
    /**
     * Set only through setExtraTimestamp and put back to UNKNOWN_LONG by resetExtras.
     */
    private long extraTimestamp = UNKNOWN_LONG;
    private int extraCount = 0;
    private ArrayList<ToolInfo> toolInfos = new ArrayList<ToolInfo>();
    private ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
    private boolean refreshPending = false;
    private String widgetKey = "";
    private ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
    private boolean adjustEnabled = true;
    private ArrayList<Integer> adjustValues = new ArrayList<Integer>();
    private Location2 location = null;
    private String videoName = "";
    private String videoUrl = "";
    /**
     * Identifies the device for device controller lookups, for the setter-id checks of the battery
     * and charging reports, and for isOnline.
     */
    private String deviceId;
    /**
     * Written only by updateIotCard and read by getSimCardNumber and getSimEndDate; resetAll
     * leaves both fields as they are.
     */
    private String iotCardIccid = "";
    private String iotCardExpiryDate = "";

    public DeviceStateController() {
        // 通过注解注册各状态码的处理方法
        for (Method method : getClass().getDeclaredMethods()) {
            // Each method is checked against the four annotations in turn, and continue skips the
            // rest once it is filed. A method carrying two of them is therefore registered only
            // under the first one whose signature it fits.
            DeviceStateReport response = method.getAnnotation(DeviceStateReport.class);
            if (response != null) {
                // A report handler must return primitive boolean and take exactly (Gson,
                // ValueRecord). Any other shape is only logged and left out of the map, so the key
                // has no report handler.
                if (boolean.class.equals(method.getReturnType()) && method.getParameterTypes().length == 2
                        && Gson.class.equals(method.getParameterTypes()[0])
                        && ValueRecord.class.equals(method.getParameterTypes()[1])) {
                    // A second method with the same key replaces the first, and getDeclaredMethods
                    // returns methods in no fixed order, so keys within one annotation have to
                    // stay unique.
                    responseHandlers.put(response.value(), method);
                    continue;
                }
                AppLog.debug("StateDebug", "Storage Response: " + method.toString());
            }

            DeviceStateSync reset = method.getAnnotation(DeviceStateSync.class);
            if (reset != null) {
                // Sync methods must return boolean and take no arguments, because applyValues
                // invokes them with none.
                if (boolean.class.equals(method.getReturnType()) && method.getParameterTypes().length == 0) {
                    resetHandlers.put(reset.value(), method);
                    continue;
                }
                AppLog.debug("StateDebug", "Storage Reset: " + method.toString());
            }

            DeviceStateQuery configResponse = method.getAnnotation(DeviceStateQuery.class);
            if (configResponse != null) {
                // Config handlers take a StringPair in place of a ValueRecord; apart from that the
                // check matches the report check.
                if (boolean.class.equals(method.getReturnType()) && method.getParameterTypes().length == 2
                        && Gson.class.equals(method.getParameterTypes()[0])
                        && StringPair.class.equals(method.getParameterTypes()[1])) {
                    configResponseHandlers.put(configResponse.value(), method);
                    continue;
                }
                AppLog.debug("StateDebug", "Config Response: " + method.toString());
            }

            DeviceStateAction configReset = method.getAnnotation(DeviceStateAction.class);
            if (configReset != null) {
                // Action methods have the same no-argument shape as sync methods, and applyConfig
                // invokes all of them together.
                if (boolean.class.equals(method.getReturnType()) && method.getParameterTypes().length == 0) {
                    configResetHandlers.put(configReset.value(), method);
                } else {
                    AppLog.debug("StateDebug", "Config Reset: " + method.toString());
                }
            }
        }
    }

    public DeviceStateController(String deviceId) {
        // this() runs first so the four handler maps are built before the id is set. No resetAll
        // happens here, so fields keep their initializers and layoutList and featureEntries stay
        // null until something fills them.
        this();
        this.deviceId = deviceId;
    }

    @DeviceStateSync("2501")
    private boolean resetPassword() {
        // Sync methods such as this one run from applyValues when the report handler of the same
        // key throws on a "NULL" value; many are also called directly by resetAll.
        return setPassword("");
    }

    @DeviceStateSync("2601")
    private boolean resetLimit() {
        // Limit defaults: off, maximum 500, reset day 1 and nothing used, the same as the field
        // initializers.
        return setLimit(false, 500, 1, 0);
    }

    /**
     * Carries no annotation, so it runs only from resetAll; no report key can clear the online
     * flag through the "NULL" fallback.
     */
    private boolean resetOnline() {
        return setOnline(false);
    }

    @DeviceStateSync("1901")
    private boolean resetSettingsInfo() {
        return setSettingsInfo(new MappingEntry());
    }

    @DeviceStateReport("8020")
    private boolean handleSessionRecord(Gson gson, ValueRecord record) {
        // The value is turned into a Gson tree and read as an object; a value that is not a JSON
        // object makes getAsJsonObject throw, which applyValues catches.
        return setSessionRecord(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), SessionRecord.class));
    }

    @DeviceStateReport("8002")
    private boolean handlePoint(Gson gson, ValueRecord record) {
        // The point sits under a nested "position" object. When that key is missing, get returns
        // null and the call chain throws a NullPointerException, which applyValues catches.
        return setPoint(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject().get("position").getAsJsonObject(),
                DeviceCalibration.Point2f.class));
    }

    @DeviceStateSync("2301")
    private boolean resetScene() {
        return setScene(DeviceScene.Default);
    }

    @DeviceStateSync("1606")
    private boolean resetCallEnabled() {
        return setCallEnabled(true);
    }

    @DeviceStateReport("202")
    private boolean handleCountdown(Gson gson, ValueRecord record) {
        // The value is an array of {ctrl, timeout} objects, and the first entry with ctrl 2 wins.
        // For example, [{ctrl:1,timeout:30},{ctrl:2,timeout:600}] stores a 600-second countdown
        // that starts at the record's set time. With no ctrl 2 entry the countdown is untouched
        // and the report counts as no change.
        JsonArray items = gson.toJsonTree(record.getValue()).getAsJsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get("ctrl").getAsInt() == 2) {
                return setCountdown(item.get("timeout").getAsInt(), record.getSetTime().getTime());
            }
        }
        return false;
    }

    private void resetExtras() {
        // checkShortAgent may ask the device controller for a short agent before the extras are
        // dropped.
        checkShortAgent();
        extraTimestamp = UNKNOWN_LONG;
        extras = new HashMap<String, String>();
    }

    @DeviceStateSync("301")
    private boolean resetVolume() {
        // Devices with bind type one take their volume, range and step from the device info of
        // getJieliController(); the others get 50 in 0..100 with step 5, the same as the field
        // initializers.
        if (AppManager.getInstance().getDeviceController().getDevice(deviceId).isBindTypeOne()) {
            DeviceInfoWrapper info = AppManager.getInstance().getJieliController().getDeviceInfo2();
            return setVolume(info.getVolume(), info.getMinVolume(), info.getMaxVolume(), info.getVolumeStep());
        }
        return setVolume(50, 0, 100, 5);
    }

    @DeviceStateReport("8009")
    private boolean handlePosition(Gson gson, ValueRecord record) {
        // Read like handlePoint, from the nested "position" object, but into a
        // DeviceCalibration.Position.
        return setPosition(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject().get("position").getAsJsonObject(),
                DeviceCalibration.Position.class));
    }

    @DeviceStateReport("8011")
    private boolean handleRefreshTime(Gson gson, ValueRecord record) {
        // The result of this call is unused, but it throws IllegalStateException when the value is
        // not a JSON object, and that sends the record to applyValues' fallback. setRefreshTime
        // returns true, so a refresh report counts as a change even when the time repeats.
        gson.toJsonTree(record.getValue()).getAsJsonObject();
        return setRefreshTime(record.getSetTime().getTime());
    }

    private void resetRemoteDevices() {
        remoteDevices = new ArrayList<RemoteDevice>();
    }

    @DeviceStateSync("901")
    private boolean resetRepeatFlag() {
        return setRepeatFlag(false);
    }

    @DeviceStateReport("8015")
    private boolean handleLanguage(Gson gson, ValueRecord record) {
        // The cast needs the value to be a Double. A "NULL" string throws ClassCastException, and
        // applyValues then calls resetLanguage.
        return setLanguage(((Double) record.getValue()).intValue());
    }

    @DeviceStateSync("404")
    private boolean resetWeekSchedules() {
        return setWeekSchedules(new ArrayList<WeekSchedule>());
    }

    @DeviceStateReport("8019")
    private boolean handleRegion(Gson gson, ValueRecord record) {
        // A missing or non-object value throws before setRegion runs, so the previous region stays
        // unless the value was "NULL".
        return setRegion(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), DeviceCalibration.Region.class));
    }

    @DeviceStateSync("503")
    private boolean resetWifiSsid() {
        return setWifiSsid("");
    }

    @DeviceStateSync("3402")
    private boolean resetSleepTimeout() {
        return setSleepTimeout(1800);
    }

    @DeviceStateSync("604")
    private boolean resetOperatorName() {
        return setOperatorName("");
    }

    @DeviceStateReport("8012")
    private boolean handleCalibrationMode(Gson gson, ValueRecord record) {
        // Like the other casts to Double, a string value makes this throw, so applyValues'
        // fallback decides the result.
        return setCalibrationMode(((Double) record.getValue()).intValue());
    }

    @DeviceStateReport("8000")
    private boolean handleState(Gson gson, ValueRecord record) {
        // The state object is parsed first, so a malformed value throws before any calibration
        // field is touched.
        DeviceCalibration.State state = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(),
                DeviceCalibration.State.class);
        // The state time is written before setState and even when the state is equal, so
        // getCalibrationStateTime follows every accepted report.
        calibration.setStateTime(record.getSetTime().getTime());
        return setState(state);
    }

    @DeviceStateReport("402")
    private boolean handleCurrentSchedule(Gson gson, ValueRecord record) {
        // An empty JSON object means that no schedule is current and stores null. Any other object
        // becomes a ScheduleInfo tagged DeviceReadWrite.
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        ScheduleInfo info;
        if (root.size() > 0) {
            info = (ScheduleInfo) gson.fromJson(root, new TypeToken<ScheduleInfo>() {}.getType());
            info.setType(ScheduleInfo.Type.DeviceReadWrite);
        } else {
            info = null;
        }
        return setCurrentSchedule(info);
    }

    @DeviceStateSync("409")
    private boolean resetAppSchedule() {
        return setAppSchedule(null);
    }

    @DeviceStateReport("8023")
    private boolean handleTrack(Gson gson, ValueRecord record) {
        return setTrack(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), DeviceCalibration.Track.class));
    }

    @DeviceStateSync("1602")
    private boolean resetWhitelist() {
        return setWhitelistEnabled(false);
    }

    private boolean setFilterMode(int mode) {
        // The filter setters compare with the old value before writing into the shared filterInfo
        // object, since it is changed in place and not replaced.
        boolean changed = !CommonUtils.isEqualSafe(filterInfo.getMode(), mode);
        filterInfo.setMode(mode);
        return changed;
    }

    @DeviceStateReport("8005")
    private boolean handleMarkers(Gson gson, ValueRecord record) {
        // Markers are kept in the calibration's positions list (setMarkers calls setPositions),
        // and getMarkers reads that same list.
        ArrayList<DeviceCalibration.Marker2> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<DeviceCalibration.Marker2>>() {}.getType());
        return setMarkers(list);
    }

    @DeviceStateReport("401")
    private boolean handleScheduleList(Gson gson, ValueRecord record) {
        ArrayList<ScheduleInfo> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<ScheduleInfo>>() {}.getType());
        for (ScheduleInfo info : list) {
            // Entries with no theme fall back to "notice", the same default that getToolInfo
            // uses.
            if (TextUtils.isEmpty(info.getTheme())) {
                info.setTheme("notice");
            }
            // Every reported entry is tagged DeviceReadOnly, unlike the single schedules of
            // reports 402 and 409.
            info.setType(ScheduleInfo.Type.DeviceReadOnly);
        }
        return setScheduleList(list);
    }

    @DeviceStateSync("801")
    private boolean resetEnabledFlag() {
        return setEnabledFlag(false);
    }

    @DeviceStateReport("2100")
    private boolean handleFilterMode(Gson gson, ValueRecord record) {
        int value = ((Double) record.getValue()).intValue();
        // Only modes 0 to 3 are stored; any other number leaves the mode as it is and returns
        // false.
        if (value >= 0 && value <= 3) {
            return setFilterMode(value);
        }
        return false;
    }

    private boolean setFilterTimeout(int timeout, long timestamp) {
        // Both the timeout and its start time count, so the same timeout reported at a new time is
        // still a change.
        boolean changed = !CommonUtils.isEqualSafe(filterInfo.getDurationSeconds(), timeout)
                || !CommonUtils.isEqualSafe(filterInfo.getStartTime(), timestamp);
        filterInfo.setDurationSeconds(timeout);
        filterInfo.setStartTime(timestamp);
        return changed;
    }

    @DeviceStateReport("8018")
    private boolean handleZones(Gson gson, ValueRecord record) {
        ArrayList<DeviceCalibration.Zone> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<DeviceCalibration.Zone>>() {}.getType());
        return setZones(list);
    }

    @DeviceStateReport("2401")
    private boolean handleTimerEnabled(Gson gson, ValueRecord record) {
        // This report tests for a value above 0, so -1 means off, whereas handlers using != 0
        // would treat -1 as on.
        return setTimerEnabled(((Double) record.getValue()).intValue() > 0);
    }

    @DeviceStateReport("2105")
    private boolean handleFilterTimeout(Gson gson, ValueRecord record) {
        // Every entry with ctrl 1 is applied in turn, so the last one in the array is the one that
        // stays. The method returns false whatever setFilterTimeout reports, so this report does
        // not mark the state as changed.
        JsonArray items = gson.toJsonTree(record.getValue()).getAsJsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get("ctrl").getAsInt() == 1) {
                setFilterTimeout(item.get("timeout").getAsInt(), record.getSetTime().getTime());
            }
        }
        return false;
    }

    @DeviceStateSync("2001")
    private boolean resetSpeechSettings() {
        return setSpeechSettings(new ArrayList<SpeechSettings>());
    }

    private boolean setFilterLevel(int level) {
        boolean changed = !CommonUtils.isEqualSafe(filterInfo.getLife(), level);
        filterInfo.setLife(level);
        return changed;
    }

    @DeviceStateReport("8004")
    private boolean handlePaths(Gson gson, ValueRecord record) {
        ArrayList<DeviceCalibration.Quad> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<DeviceCalibration.Quad>>() {}.getType());
        return setPaths(list);
    }

    @DeviceStateSync("3401")
    private boolean resetFeature() {
        return setSelectedFeature(null) || setFeatureTimeout(-1) || setFeatureTimestamp(0L);
    }

    @DeviceStateReport("2102")
    private boolean handleFilterLevel(Gson gson, ValueRecord record) {
        // Reported levels are clamped into 0..100: -5 is stored as 0 and 130 as 100.
        int value = ((Double) record.getValue()).intValue();
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        return setFilterLevel(value);
    }

    @DeviceStateReport("403")
    private boolean handleDeviceWeekSchedules(Gson gson, ValueRecord record) {
        // Fills the device's own week schedules, which are kept apart from the weekSchedules of
        // report 404.
        ArrayList<WeekSchedule> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<WeekSchedule>>() {}.getType());
        return setDeviceWeekSchedules(list);
    }

    @DeviceStateSync("2100")
    private boolean resetFilterMode() {
        return setFilterMode(1);
    }

    private void loadFeatureEntries() {
        // Feature entries come from the device controller for the current deviceId. resetAll runs
        // this before resetFeature so that handleFeature has a list to search.
        setFeatureEntries(AppManager.getInstance().getDeviceController().getFeatureEntries(deviceId));
    }

    @DeviceStateReport("2103")
    private boolean handleFilterEnabled(Gson gson, ValueRecord record) {
        // Any non-zero number switches the filter on.
        return setFilterEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateReport("8003")
    private boolean handleAreas(Gson gson, ValueRecord record) {
        ArrayList<DeviceCalibration.Line> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<DeviceCalibration.Line>>() {}.getType());
        return setAreas(list);
    }

    @DeviceStateSync("2105")
    private boolean resetFilterTimeout() {
        // A timeout of -1 with start 0 marks that no filter timer is running.
        return setFilterTimeout(-1, 0L);
    }

    @DeviceStateSync("3901")
    private boolean resetDubbing() {
        return setDubbingEnabled(true);
    }

    private boolean setFilterEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(filterInfo.isEnabled(), enabled);
        filterInfo.setEnabled(enabled);
        return changed;
    }

    @DeviceStateSync("2102")
    private boolean resetFilterLevel() {
        // -1 lies below the 0..100 range that handleFilterLevel clamps reports into, so a reset
        // level never equals a reported one.
        return setFilterLevel(-1);
    }

    @DeviceStateSync("8002")
    private boolean resetPoint() {
        return setPoint(null);
    }

    private boolean setFilterType(int type) {
        boolean changed = !CommonUtils.isEqualSafe(filterInfo.getKind(), type);
        filterInfo.setKind(type);
        return changed;
    }

    @DeviceStateReport("8001")
    private boolean handleRooms(Gson gson, ValueRecord record) {
        ArrayList<DeviceCalibration.Room> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<DeviceCalibration.Room>>() {}.getType());
        return setRooms(list);
    }

    @DeviceStateSync("2103")
    private boolean resetFilterEnabled() {
        return setFilterEnabled(false);
    }

    @DeviceStateSync("8009")
    private boolean resetPosition() {
        return setPosition(null);
    }

    @DeviceStateReport("2104")
    private boolean handleFilterType(Gson gson, ValueRecord record) {
        // Only types 0, 1 and 2 are stored; any other number leaves the type as it is and returns
        // false.
        int value = ((Double) record.getValue()).intValue();
        switch (value) {
            case 0:
                return setFilterType(0);
            case 1:
                return setFilterType(1);
            case 2:
                return setFilterType(2);
            default:
                return false;
        }
    }

    @DeviceStateReport("2501")
    private boolean handlePassword(Gson gson, ValueRecord record) {
        // The password is the "password" string inside the reported object; a missing key throws a
        // NullPointerException, which applyValues catches.
        return setPassword(gson.toJsonTree(record.getValue()).getAsJsonObject().get("password").getAsString());
    }

    @DeviceStateReport("502")
    private boolean handleWifiPassword(Gson gson, ValueRecord record) {
        // The value must already be a String; a number makes the cast throw.
        return setWifiPassword((String) record.getValue());
    }

    private void resetFilter() {
        // resetAll uses this bulk reset of filterInfo, not the per-field sync methods, which only
        // run for a "NULL" report of their key.
        filterInfo.reset();
    }

    @DeviceStateSync("8019")
    private boolean resetRegion() {
        return setRegion(null);
    }

    @DeviceStateReport("1301")
    private boolean handleKeyLock(Gson gson, ValueRecord record) {
        return setKeyLockEnabled(((Double) record.getValue()).intValue() != 0);
    }

    private boolean setWifiPassword(String pwd) {
        boolean changed = !CommonUtils.isEqualSafe(wifiPassword, pwd);
        wifiPassword = pwd;
        return changed;
    }

    @DeviceStateSync("2104")
    private boolean resetFilterType() {
        return setFilterType(0);
    }

    @DeviceStateSync("8000")
    private boolean resetState() {
        // The state time is zeroed as well, matching handleState, which writes it alongside the
        // state.
        calibration.setStateTime(0L);
        return setState(null);
    }

    private boolean setSignalLevel(int level) {
        boolean changed = signalLevel != level;
        signalLevel = level;
        return changed;
    }

    @DeviceStateReport("1504")
    private boolean handleSync(Gson gson, ValueRecord record) {
        return setSyncEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateSync("1301")
    private boolean resetKeyLock() {
        return setKeyLockEnabled(false);
    }

    @DeviceStateSync("8005")
    private boolean resetMarkers() {
        return setMarkers(new ArrayList<DeviceCalibration.Marker2>());
    }

    @DeviceStateQuery("201")
    private boolean handleConfigRunning(Gson gson, StringPair record) {
        // The text is parsed with Integer.valueOf. Non-numeric text throws NumberFormatException,
        // which applyConfig passes on wrapped in an InvocationTargetException.
        return setDeviceRunning(Integer.valueOf(record.getValue()).intValue() != 0);
    }

    @DeviceStateReport("2301")
    private boolean handleScene(Gson gson, ValueRecord record) {
        int value;
        // The scene can arrive as a JSON number or as text: 3.0 and "3" both give 3. Any other
        // type falls back to 0 before DeviceScene.valueOf.
        if (record.getValue() instanceof Double) {
            value = ((Double) record.getValue()).intValue();
        } else if (record.getValue() instanceof String) {
            value = Integer.valueOf((String) record.getValue()).intValue();
        } else {
            value = 0;
        }
        return setScene(DeviceScene.valueOf(value));
    }

    @DeviceStateReport("608")
    private boolean handleSignalLevel(Gson gson, ValueRecord record) {
        return setSignalLevel(((Double) record.getValue()).intValue());
    }

    @DeviceStateAction("201")
    private boolean resetConfigRunning() {
        return setDeviceRunning(false);
    }

    @DeviceStateSync("8018")
    private boolean resetZones() {
        return setZones(null);
    }

    private boolean setScene(DeviceScene scene) {
        boolean changed = !CommonUtils.isEqualSafe(this.scene, scene);
        this.scene = scene;
        // isOnline depends on the scene (Turn_Off counts as offline), so the playing flag is
        // recomputed after every scene change.
        updatePlaying();
        return changed;
    }

    @DeviceStateReport("609")
    private boolean handleNetworkType(Gson gson, ValueRecord record) {
        // Codes 1 to 3 map to "2G", "3G" and "4G". Code 0 copies the operator name into the
        // network type, and any other code leaves it untouched and returns false.
        int value = ((Double) record.getValue()).intValue();
        switch (value) {
            case 0:
                return setNetworkType(operatorName);
            case 1:
                return setNetworkType("2G");
            case 2:
                return setNetworkType("3G");
            case 3:
                return setNetworkType("4G");
            default:
                return false;
        }
    }

    @DeviceStateSync("1201")
    private boolean resetWeather() {
        return setWeatherEnabled(false);
    }

    @DeviceStateSync("8004")
    private boolean resetPaths() {
        return setPaths(new ArrayList<DeviceCalibration.Quad>());
    }

    @DeviceStateReport("1201")
    private boolean handleWeather(Gson gson, ValueRecord record) {
        // Only values above 0 turn the weather on.
        return setWeatherEnabled(((Double) record.getValue()).intValue() > 0);
    }

    private boolean setNetworkType(String type) {
        boolean changed = !CommonUtils.isEqualSafe(networkType, type);
        networkType = type;
        return changed;
    }

    @DeviceStateReport("1502")
    private boolean handleVoiceReply(Gson gson, ValueRecord record) {
        return setVoiceReplyEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateSync("601")
    private boolean resetBattery() {
        // Devices with bind type one take their battery from the device info of
        // getJieliController(); the others go back to UNKNOWN_VALUE.
        if (AppManager.getInstance().getDeviceController().getDevice(deviceId).isBindTypeOne()) {
            return setBattery(AppManager.getInstance().getJieliController().getDeviceInfo2().getBattery());
        }
        return setBattery(UNKNOWN_VALUE);
    }

    @DeviceStateSync("8003")
    private boolean resetAreas() {
        return setAreas(new ArrayList<DeviceCalibration.Line>());
    }

    @DeviceStateSync("610")
    private boolean resetChargingState() {
        return setChargingState(0);
    }

    @DeviceStateSync("8001")
    private boolean resetRooms() {
        return setRooms(new ArrayList<DeviceCalibration.Room>());
    }

    @DeviceStateReport("4001")
    private boolean handleNightMode(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        // The mode, start_time and end_time fields are all required, and a missing one throws
        // before setNightMode runs.
        return setNightMode(root.get("mode").getAsInt() != 0, root.get("start_time").getAsString(),
                root.get("end_time").getAsString());
    }

    @DeviceStateReport("2701")
    private boolean handleRemind(Gson gson, ValueRecord record) {
        return setRemindEnabled(((Double) record.getValue()).intValue() > 0);
    }

    /**
     * Key 8050 is the voice prompt code; this reset restores voicePromptEnabled to its
     * default.
     */
    @DeviceStateSync("8050")
    private boolean resetVoicePrompt() {
        return setVoicePromptEnabled(true);
    }

    private void resetDeviceMessage() {
        deviceMessage = null;
    }

    @DeviceStateReport("601")
    private boolean handleBattery(Gson gson, ValueRecord record) {
        // Only reports whose setter is this device itself update the battery. The value goes
        // through String.valueOf and parseDouble, so both 45.0 and "45" give 45.
        if (record.getSetterId().equals(deviceId)) {
            return setBattery(Double.valueOf(Double.parseDouble(String.valueOf(record.getValue()))).intValue());
        }
        return false;
    }

    @DeviceStateSync("701")
    private boolean resetPausedFlag() {
        return setPausedFlag(false);
    }

    @DeviceStateSync("608")
    private boolean resetSignalLevel() {
        return setSignalLevel(0);
    }

    private boolean setChargingState(int state) {
        boolean changed = chargingState != state;
        chargingState = state;
        return changed;
    }

    @DeviceStateReport("4002")
    private boolean handleSleepMode(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        return setSleepMode(root.get("mode").getAsInt() != 0, root.get("start_time").getAsString(),
                root.get("end_time").getAsString());
    }

    @DeviceStateReport("2601")
    private boolean handleLimit(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        // The fields arrive as numbers read through getAsDouble and cast to int, and is_enable
        // counts as on only when it equals 1.
        return setLimit((int) root.get("is_enable").getAsDouble() == 1, (int) root.get("max").getAsDouble(),
                (int) root.get("reset_day").getAsDouble(), (int) root.get("used").getAsDouble());
    }

    @DeviceStateSync("609")
    private boolean resetNetworkType() {
        // The reset copies the current operator name. resetAll calls resetOperatorName first, so
        // after resetAll the network type is "" as well.
        return setNetworkType(operatorName);
    }

    @DeviceStateReport("610")
    private boolean handleChargingState(Gson gson, ValueRecord record) {
        if (record.getSetterId().equals(deviceId)) {
            // Same setter check and parsing as the battery report, so a report relayed by another
            // device is ignored and returns false.
            return setChargingState(Double.valueOf(Double.parseDouble(String.valueOf(record.getValue()))).intValue());
        }
        return false;
    }

    @DeviceStateReport("503")
    private boolean handleWifiSsid(Gson gson, ValueRecord record) {
        return setWifiSsid((String) record.getValue());
    }

    private void resetAdjustValues() {
        adjustEnabled = true;
        adjustValues = new ArrayList<Integer>();
    }

    @DeviceStateReport("8050")
    private boolean handleVoicePrompt(Gson gson, ValueRecord record) {
        return setVoicePromptEnabled(((Double) record.getValue()).intValue() > 0);
    }

    private boolean setWifiSsid(String ssid) {
        boolean changed = !CommonUtils.isEqualSafe(wifiSsid, ssid);
        wifiSsid = ssid;
        return changed;
    }

    @DeviceStateReport("1603")
    private boolean handlePhoneNumber(Gson gson, ValueRecord record) {
        String number = (String) record.getValue();
        // A number that PhoneNumberUtils.isGlobalPhoneNumber rejects is stored as "". The call
        // time and the setter id are stored either way.
        return setCallInfo(!PhoneNumberUtils.isGlobalPhoneNumber(number) ? "" : number, record.getSetTime(), record.getSetterId());
    }

    @DeviceStateReport("1901")
    private boolean handleSettingsInfo(Gson gson, ValueRecord record) {
        MappingEntry entry = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), MappingEntry.class);
        if (entry != null) {
            return setSettingsInfo(entry);
        }
        return false;
    }

    @DeviceStateSync("4001")
    private boolean resetNightMode() {
        // The night-mode defaults match the field initializers: off, from "20:00" to "06:00".
        return setNightMode(false, "20:00", "06:00");
    }

    private boolean setSettingsInfo(MappingEntry entry) {
        boolean changed = !CommonUtils.isEqualSafe(settingsInfo, entry);
        settingsInfo = entry;
        return changed;
    }

    private void resetMediaItems() {
        mediaItems = new ArrayList<MediaItem>();
    }

    @DeviceStateSync("4002")
    private boolean resetSleepMode() {
        // Sleep mode goes back to on, from "21:00" to "07:00", unlike night mode, which resets to
        // off.
        return setSleepMode(true, "21:00", "07:00");
    }

    @DeviceStateReport("701")
    private boolean handlePausedFlag(Gson gson, ValueRecord record) {
        return setPausedFlag(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateReport("3402")
    private boolean handleSleepTimeout(Gson gson, ValueRecord record) {
        // The timeout is the "timeout" field of an object, not a bare number, and it is stored as
        // is.
        return setSleepTimeout(gson.toJsonTree(record.getValue()).getAsJsonObject().get("timeout").getAsInt());
    }

    private boolean setCallInfo(String number, Date time, String fromDeviceId) {
        // Number, time and calling device each count, so the same number reported again at a new
        // time is a change.
        boolean changed = !CommonUtils.isEqualSafe(phoneNumber, number) || !CommonUtils.isEqualSafe(callTime, time)
                || !CommonUtils.isEqualSafe(callDeviceId, fromDeviceId);
        phoneNumber = number;
        callTime = time;
        callDeviceId = fromDeviceId;
        return changed;
    }

    @DeviceStateReport("1606")
    private boolean handleCallEnabled(Gson gson, ValueRecord record) {
        return setCallEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateSync("1603")
    private boolean resetCallInfo() {
        return setCallInfo("", null, "");
    }

    @DeviceStateReport("409")
    private boolean handleAppSchedule(Gson gson, ValueRecord record) {
        // Mirrors handleCurrentSchedule, but the schedule is tagged AppReadOnly and stored as
        // appSchedule.
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        ScheduleInfo info;
        if (root.size() > 0) {
            info = (ScheduleInfo) gson.fromJson(root, new TypeToken<ScheduleInfo>() {}.getType());
            info.setType(ScheduleInfo.Type.AppReadOnly);
        } else {
            info = null;
        }
        return setAppSchedule(info);
    }

    @DeviceStateReport("1605")
    private boolean handleAutoAnswer(Gson gson, ValueRecord record) {
        return setAutoAnswerEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateSync("1604")
    private boolean resetContacts() {
        return setContacts(new ArrayList<Contact>());
    }

    @DeviceStateSync("1605")
    private boolean resetAutoAnswer() {
        return setAutoAnswerEnabled(false);
    }

    private boolean setAutoAnswerEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(autoAnswerEnabled, enabled);
        autoAnswerEnabled = enabled;
        return changed;
    }

    @DeviceStateAction("101")
    private boolean resetConfigReady() {
        return setDeviceReady(true);
    }

    @DeviceStateSync("105")
    private boolean resetPlayState() {
        // Goes through setPlayState, so it recomputes the playing flag and sends its broadcasts.
        // When the old content had an id, source or src, the empty source reaches the last branch
        // and clears obsalinContent and currentUrl.
        return setPlayState("", 0, "", 0, 0, -1, "", "", -1L, 0, false, 0, 0);
    }

    @DeviceStateReport("1602")
    private boolean handleWhitelist(Gson gson, ValueRecord record) {
        return setWhitelistEnabled(((Double) record.getValue()).intValue() != 0);
    }

    @DeviceStateReport("5401")
    private boolean handlePlaybackRecord(Gson gson, ValueRecord record) {
        PlaybackRecord item = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), PlaybackRecord.class);
        if (item != null) {
            // A record without a set time gives fetch time 0, not an exception.
            item.setFetchTime(record.getSetTime() == null ? 0L : record.getSetTime().getTime());
        }
        return setPlaybackRecord(item);
    }

    @DeviceStateSync("8021")
    private boolean resetDock() {
        return setDock(null);
    }

    @DeviceStateSync("5401")
    private boolean resetPlaybackRecord() {
        return setPlaybackRecord(null);
    }

    @DeviceStateReport("301")
    private boolean handleVolume(Gson gson, ValueRecord record) {
        // cur and max are required, while min and interval fall back to 0 and 5 through
        // CommonUtils.getIntOrDefault.
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        int current = root.get("cur").getAsInt();
        int max = root.get("max").getAsInt();
        int min = 0;
        int minValue = CommonUtils.getIntOrDefault(root, "min", 0);
        int interval = 5;
        int intervalValue = CommonUtils.getIntOrDefault(root, "interval", 5);
        // Worked example: {"cur":120,"max":0,"min":-3,"interval":0}. max 0 becomes 100, min -3
        // fails the 0..max check and stays 0, interval 0 fails the 1..100 check and stays 5, and
        // cur 120 is clamped to 100, giving setVolume(100, 0, 100, 5).
        if (max <= 0) {
            max = 100;
        }
        if (minValue >= 0 && minValue <= max) {
            min = minValue;
        }
        if (intervalValue > 0 && intervalValue <= 100) {
            interval = intervalValue;
        }
        if (current < min) {
            current = min;
        } else if (current > max) {
            current = max;
        }
        return setVolume(current, min, max, interval);
    }

    @DeviceStateSync("8008")
    private boolean resetCalibrationLevel() {
        return setCalibrationLevel(0);
    }

    @DeviceStateSync("106")
    private boolean resetPlayMode() {
        return setPlayMode(DevicePlayMode.AllLoop);
    }

    @DeviceStateReport("106")
    private boolean handlePlayMode(Gson gson, ValueRecord record) {
        int value = ((Double) record.getValue()).intValue();
        // Codes 1 to 5 map to the five play modes, and any other code throws
        // IllegalArgumentException. Inside applyValues that turns into a false result, or into
        // resetPlayMode when the value was "NULL".
        switch (value) {
            case 1:
                return setPlayMode(DevicePlayMode.SinglePlay);
            case 2:
                return setPlayMode(DevicePlayMode.SingleLoop);
            case 3:
                return setPlayMode(DevicePlayMode.AllPlay);
            case 4:
                return setPlayMode(DevicePlayMode.AllLoop);
            case 5:
                return setPlayMode(DevicePlayMode.Shuffle);
            default:
                throw new IllegalArgumentException("value not support");
        }
    }

    @DeviceStateReport("901")
    private boolean handleRepeatFlag(Gson gson, ValueRecord record) {
        return setRepeatFlag(((Double) record.getValue()).intValue() > 0);
    }

    @DeviceStateSync("8022")
    private boolean resetMapInfo() {
        return setMapInfo(null);
    }

    @DeviceStateSync("107")
    private boolean resetRepeatMode() {
        return setRepeatMode(1);
    }

    @DeviceStateSync("8006")
    private boolean resetCalibrationStatus() {
        return setCalibrationStatus(0);
    }

    private void updatePlaying() {
        // Playing requires both play state 1 and isOnline, so going offline or a Turn_Off scene
        // clears the flag without a new play report.
        setPlaying(playingState == 1 && isOnline());
    }

    @DeviceStateReport("802")
    private boolean handleLayout(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        boolean changed = false;
        // Throws a NullPointerException when layoutList has not been filled, which applyValues
        // catches. Options whose key is missing from the report keep their flag.
        for (ConfigOption option : layoutList) {
            JsonElement element = root.get(option.getKey());
            if (element == null) {
                continue;
            }
            boolean enabled = element.getAsInt() == 1;
            // changed is evaluated before setDefaultValue, so it compares against the old value.
            changed = changed || option.isDefaultValue() != enabled;
            option.setDefaultValue(element.getAsInt() == 1);
        }
        return changed;
    }

    @DeviceStateReport("404")
    private boolean handleWeekSchedules(Gson gson, ValueRecord record) {
        ArrayList<WeekSchedule> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<WeekSchedule>>() {}.getType());
        return setWeekSchedules(list);
    }

    @DeviceStateSync("8010")
    private boolean resetStatusInfo() {
        return setStatusInfo(null);
    }

    @DeviceStateSync("202")
    private boolean resetCountdown() {
        return setCountdown(-1, 0L);
    }

    @DeviceStateReport("1604")
    private boolean handleContacts(Gson gson, ValueRecord record) {
        // A JSON null array parses to null, and CommonUtils.nonNullList guards against it before
        // setContacts compares the lists.
        ArrayList<Contact> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<Contact>>() {}.getType());
        return setContacts(CommonUtils.nonNullList(list));
    }

    @DeviceStateReport("105")
    private boolean handlePlayState(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        int isPlaying = 0;
        // Each field is read in its own try, so a missing field (a NullPointerException from get)
        // or a wrong type falls back only for that field. For example, a report with just
        // {"is_playing":1} keeps the other twelve defaults and uses the record's set time.
        try {
            isPlaying = root.get("is_playing").getAsInt();
        } catch (Exception e) {}
        String name = "";
        try {
            name = root.get("name").getAsString();
        } catch (Exception e) {}
        int time = 0;
        try {
            time = root.get("time").getAsInt();
        } catch (Exception e) {}
        String id = "";
        try {
            id = root.get("id").getAsString();
        } catch (Exception e) {}
        int src = 0;
        try {
            src = root.get("src").getAsInt();
        } catch (Exception e) {}
        int progressValue = -1;
        try {
            progressValue = root.get("progress").getAsInt();
        } catch (Exception e) {}
        String source = "";
        try {
            source = root.get("source").getAsString();
        } catch (Exception e) {}
        String album = "";
        try {
            album = root.get("album_id").getAsString();
        } catch (Exception e) {}
        long timestamp = -1L;
        try {
            timestamp = root.get("set_timestamp").getAsLong();
        } catch (Exception e) {}
        int type = 0;
        try {
            type = root.get("media_type").getAsInt();
        } catch (Exception e) {}
        int page = 0;
        try {
            page = root.get("picturebook_page").getAsInt();
        } catch (Exception e) {}
        int bookSrc = 0;
        try {
            bookSrc = root.get("picturebook_src").getAsInt();
        } catch (Exception e) {}
        boolean plan = false;
        try {
            plan = root.get("study_plan_state").getAsInt() > 0;
        } catch (Exception e) {}
        // 设备未带时间戳时使用上报时间，否则秒转毫秒
        return setPlayState(name, src, id, isPlaying, time, progressValue, source, album,
                timestamp == -1L ? record.getSetTime().getTime() : timestamp * 1000L, type, plan, page, bookSrc);
    }

    @DeviceStateSync("8011")
    private boolean resetRefreshTime() {
        return setRefreshTime(0L);
    }

    @DeviceStateReport("801")
    private boolean handleEnabledFlag(Gson gson, ValueRecord record) {
        return setEnabledFlag(((Double) record.getValue()).intValue() != 0);
    }

    private boolean setPlayState(String name, int src, String id, int isPlaying, int time, int progressValue,
            String source, String album, long timestamp, int type, boolean plan, int page, int bookSrc) {
        // Thirteen fields decide whether the report counts as a change.
        boolean changed = !(CommonUtils.isEqualSafe(mediaName, name) && mediaSrc == src && CommonUtils.isEqualSafe(mediaId, id)
                && playingState == isPlaying && mediaTime == time && progress == progressValue
                && CommonUtils.isEqualSafe(mediaSource, source) && CommonUtils.isEqualSafe(albumId, album)
                && setTimestamp == timestamp && mediaType == type && studyPlan == plan
                && pictureBookPage == page && pictureBookSrc == bookSrc);
        // Only src, id and source decide whether new content has to be loaded; name, progress or
        // page changes alone do not reload anything.
        boolean contentChanged = !(mediaSrc == src && CommonUtils.isEqualSafe(mediaId, id)
                && CommonUtils.isEqualSafe(mediaSource, source));
        boolean timestampChanged = setTimestamp != timestamp;
        mediaName = name;
        mediaSrc = src;
        mediaId = id;
        playingState = isPlaying;
        mediaTime = time;
        progress = progressValue;
        mediaSource = source;
        albumId = album;
        setTimestamp = timestamp;
        mediaType = type;
        studyPlan = plan;
        pictureBookPage = page;
        pictureBookSrc = bookSrc;
        // setPlaying broadcasts the play-state intent on every call, so each play report sends it
        // here. A changed report sends it a second time from the changed branch below.
        updatePlaying();
        if (contentChanged) {
            if (CommonUtils.isEqualSafe("picturebook", mediaSource)) {
                // Picture-book source codes 7, 4, 3 and 6 with an id load the picture book, and
                // codes 2 and 1 with an id load the picture-book info. Anything else clears both
                // stored book items.
                if (!TextUtils.isEmpty(mediaId) && (pictureBookSrc == 7 || pictureBookSrc == 4
                        || pictureBookSrc == 3 || pictureBookSrc == 6)) {
                    AppManager.getInstance().getDeviceController().loadPictureBook(mediaId);
                } else if (!TextUtils.isEmpty(mediaId) && (pictureBookSrc == 2 || pictureBookSrc == 1)) {
                    AppManager.getInstance().getDeviceController().loadPictureBookInfo(mediaId);
                } else {
                    setBookInfo(null);
                    setPictureBookInfo(null);
                }
            } else if (!TextUtils.isEmpty(mediaId) && CommonUtils.isEqualSafe("obsalin", mediaSource)) {
                AppManager.getInstance().getDeviceController().loadObsalinContent(mediaId, albumId);
            } else {
                setObsalinContent(null);
                setCurrentUrl(null);
            }
        }
        // The seekbar refresh is sent whenever the report time moves, even if no other field
        // changed, because getProgress counts from setTimestamp.
        if (timestampChanged) {
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                    .sendBroadcast(new Intent("BROADCAST_ACTION_REFRESH_DEVICE_PLAYER_SEEKBAR"));
        }
        if (changed) {
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                    .sendBroadcast(new Intent("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED"));
        }
        return changed;
    }

    @DeviceStateSync("8020")
    private boolean resetSessionRecord() {
        return setSessionRecord(new SessionRecord());
    }

    private void resetExtraCount() {
        extraCount = 0;
    }

    @DeviceStateQuery("101")
    private boolean handleConfigReady(Gson gson, StringPair record) {
        // Any non-zero number marks the device ready; non-numeric text throws and is passed on by
        // applyConfig.
        return setDeviceReady(Integer.valueOf(record.getValue()).intValue() != 0);
    }

    @DeviceStateReport("604")
    private boolean handleOperatorName(Gson gson, ValueRecord record) {
        String name = (String) record.getValue();
        // The text "NULL" is stored as "". The report handler returns normally in that case, so
        // resetOperatorName is not reached.
        return setOperatorName("NULL".equals(name) ? "" : name);
    }

    @DeviceStateSync("8015")
    private boolean resetLanguage() {
        return setLanguage(1);
    }

    @DeviceStateSync("402")
    private boolean resetCurrentSchedule() {
        return setCurrentSchedule(null);
    }

    private boolean setOperatorName(String name) {
        boolean changed = !CommonUtils.isEqualSafe(operatorName, name);
        operatorName = name;
        return changed;
    }

    private void resetUserProfile() {
        userProfile = null;
    }

    @DeviceStateSync("401")
    private boolean resetScheduleList() {
        return setScheduleList(new ArrayList<ScheduleInfo>());
    }

    @DeviceStateReport("8021")
    private boolean handleDock(Gson gson, ValueRecord record) {
        return setDock(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), DeviceCalibration.Dock.class));
    }

    @DeviceStateReport("2001")
    private boolean handleSpeechSettings(Gson gson, ValueRecord record) {
        ArrayList<SpeechSettings> list = gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonArray(),
                new TypeToken<ArrayList<SpeechSettings>>() {}.getType());
        return setSpeechSettings(CommonUtils.nonNullList(list));
    }

    @DeviceStateSync("8012")
    private boolean resetCalibrationMode() {
        return setCalibrationMode(0);
    }

    @DeviceStateSync("2401")
    private boolean resetTimerEnabled() {
        return setTimerEnabled(false);
    }

    @DeviceStateSync("8023")
    private boolean resetTrack() {
        return setTrack(null);
    }

    private void resetVideo() {
        videoName = "";
        videoUrl = "";
    }

    @DeviceStateSync("403")
    private boolean resetDeviceWeekSchedules() {
        // Key 403 is the device week-schedule code; this reset empties deviceWeekSchedules.
        return setDeviceWeekSchedules(new ArrayList<WeekSchedule>());
    }

    @DeviceStateReport("8008")
    private boolean handleCalibrationLevel(Gson gson, ValueRecord record) {
        return setCalibrationLevel(((Double) record.getValue()).intValue());
    }

    private boolean setFeatureTimer(int timeout, long timestamp) {
        // The timeout and the start time each count, as in setFilterTimeout.
        boolean changed = !CommonUtils.isEqualSafe(featureTimeout, timeout) || !CommonUtils.isEqualSafe(featureTimestamp, timestamp);
        featureTimeout = timeout;
        featureTimestamp = timestamp;
        return changed;
    }

    private void resetSearchItems() {
        searchItems = new ArrayList<SearchItem>();
        pendingKeys = new ArrayList<String>();
    }

    @DeviceStateSync("502")
    private boolean resetWifiPassword() {
        return setWifiPassword("");
    }

    @DeviceStateReport("8022")
    private boolean handleMapInfo(Gson gson, ValueRecord record) {
        return setMapInfo(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), DeviceCalibration.MapInfo.class));
    }

    @DeviceStateSync("1504")
    private boolean resetSync() {
        return setSyncEnabled(true);
    }

    @DeviceStateReport("3401")
    private boolean handleFeature(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        // The key is looked up in featureEntries, which must have been loaded. With no matching
        // entry the selected feature stays as it was, while the timer is still updated from
        // "timeout" and the record's set time.
        String key = root.get("key").getAsString();
        boolean featureChanged = false;
        for (FeatureEntry entry : featureEntries) {
            if (entry.getKey().equals(key)) {
                selectedFeature = entry;
                featureChanged = setSelectedFeature(entry);
                break;
            }
        }
        // The non-short-circuit | keeps both results in the value that is returned.
        return setFeatureTimer(root.get("timeout").getAsInt(), record.getSetTime().getTime()) | featureChanged;
    }

    @DeviceStateSync("1502")
    private boolean resetVoiceReply() {
        return setVoiceReplyEnabled(true);
    }

    @DeviceStateReport("8006")
    private boolean handleCalibrationStatus(Gson gson, ValueRecord record) {
        int value = ((Double) record.getValue()).intValue();
        // The status time is written before the status, and also when the status is equal, as in
        // handleState.
        calibration.setStatusTime(record.getSetTime().getTime());
        return setCalibrationStatus(value);
    }

    private boolean setRepeatMode(int mode) {
        boolean changed = repeatMode != mode;
        repeatMode = mode;
        return changed;
    }

    private void resetLocation() {
        location = null;
    }

    @DeviceStateSync("2701")
    private boolean resetRemind() {
        return setRemindEnabled(false);
    }

    @DeviceStateReport("8010")
    private boolean handleStatusInfo(Gson gson, ValueRecord record) {
        return setStatusInfo(gson.fromJson(gson.toJsonTree(record.getValue()).getAsJsonObject(), StatusInfo.class));
    }

    @DeviceStateReport("3901")
    private boolean handleDubbing(Gson gson, ValueRecord record) {
        return setDubbingEnabled(((Double) record.getValue()).intValue() > 0);
    }

    @DeviceStateReport("107")
    private boolean handleRepeatMode(Gson gson, ValueRecord record) {
        int value = ((Double) record.getValue()).intValue();
        // Only 1 and 2 are stored, matching RepeatModeValue; other numbers return false and leave
        // the mode as it is.
        switch (value) {
            case 1:
                return setRepeatMode(1);
            case 2:
                return setRepeatMode(2);
            default:
                return false;
        }
    }

    public String getStorageTotal() {
        return storageTotal;
    }

    public String getMediaName() {
        return mediaName;
    }

    public boolean isDubbingEnabled() {
        return dubbingEnabled;
    }

    public boolean setStatusInfo(StatusInfo item) {
        // Objects.equals treats null and null as equal, so clearing an already empty status is not
        // a change.
        boolean changed = !Objects.equals(statusInfo, item);
        statusInfo = item;
        return changed;
    }

    public boolean setDubbingEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(dubbingEnabled, enabled);
        dubbingEnabled = enabled;
        return changed;
    }

    public void setPlaying(boolean playing) {
        // Sends the play-state broadcast even when the flag keeps its value.
        this.playing = playing;
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .sendBroadcast(new Intent("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED"));
    }

    public String getStorageUsed() {
        return storageUsed;
    }

    public int getProgress() {
        // 播放中时按上报时间推算当前进度
        if (playingState == 1) {
            // Example: progress 30 reported, and 5000 ms later by the shared-prefs clock, gives 30
            // + 5 + 1 = 36 seconds. The integer division drops partial seconds.
            return progress + (int) ((AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis() - setTimestamp) / 1000L) + 1;
        }
        return progress;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public boolean setCountdown(int seconds, long start) {
        // Both the length and the start count, so a restarted countdown of the same length is a
        // change.
        boolean changed = countdownSeconds != seconds || countdownStart != start;
        countdownSeconds = seconds;
        countdownStart = start;
        return changed;
    }

    public DeviceStatusItem getPrimaryStatus() {
        return primaryStatus;
    }

    public String getMediaId() {
        // A null id, which setPlayState can store from a report, is returned as "".
        String id = mediaId;
        return id == null ? "" : id;
    }

    public boolean isStudyPlan() {
        return studyPlan;
    }

    public boolean setSessionRecord(SessionRecord record) {
        // Compares five fields one by one and not through equals. A null record throws a
        // NullPointerException here before anything is stored.
        boolean changed = sessionRecord.getStartTime() != record.getStartTime() || sessionRecord.getDuration() != record.getDuration()
                || sessionRecord.getTimes() != record.getTimes() || sessionRecord.getState() != record.getState()
                || !TextUtils.equals(sessionRecord.getExitReason(), record.getExitReason());
        sessionRecord = record;
        return changed;
    }

    public boolean setPoint(DeviceCalibration.Point2f point) {
        boolean changed = !Objects.equals(calibration.getPoint(), point);
        calibration.setPoint(point);
        return changed;
    }

    public DeviceStatusItem getSecondaryStatus() {
        return secondaryStatus;
    }

    public int getMediaSrc() {
        return mediaSrc;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean setLanguage(int value) {
        boolean changed = language != value;
        language = value;
        return changed;
    }

    public DeviceStatusItem getTertiaryStatus() {
        return tertiaryStatus;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public boolean isRepeatModeLoop() {
        return repeatMode == 2;
    }

    public boolean setPosition(DeviceCalibration.Position position) {
        boolean changed = !Objects.equals(calibration.getPosition(), position);
        calibration.setPosition(position);
        return changed;
    }

    public boolean setRefreshTime(long time) {
        // Returns true even when the time repeats, so each refresh report or reset counts as a
        // change.
        calibration.setRefreshTime(time);
        return true;
    }

    public Location2 getLocation() {
        return location;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isTaskRunning() {
        return taskRunning;
    }

    @DeviceStateSync("3601")
    public boolean resetAutoUpdate() {
        return setAutoUpdateEnabled(true);
    }

    public boolean setUserProfile(UserProfile item) {
        boolean changed = !CommonUtils.isEqualSafe(userProfile, item);
        userProfile = item;
        return changed;
    }

    public boolean setExtraCount(int count) {
        boolean changed = extraCount != count;
        extraCount = count;
        return changed;
    }

    public String getPassword() {
        return password;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    public boolean resetWeatherInfo() {
        return setWeatherInfo(null);
    }

    public boolean setCalibrationMode(int mode) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getMode(), mode);
        calibration.setMode(mode);
        return changed;
    }

    public boolean setRegion(DeviceCalibration.Region region) {
        boolean changed = !Objects.equals(calibration.getRegion(), region);
        calibration.setRegion(region);
        return changed;
    }

    public boolean setTaskRunning(boolean running) {
        boolean changed = !CommonUtils.isEqualSafe(taskRunning, running);
        taskRunning = running;
        // Also writes the flag into PreferenceCenter's settings, so it outlives this object.
        PreferenceCenter.getInstance().getSettings().setTaskRunning(taskRunning);
        return changed;
    }

    public DeviceScene getScene() {
        return scene;
    }

    public int getPictureBookPage() {
        return pictureBookPage;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public int getSignalBars() {
        // Maps signalLevel + 1 into 1..5: level 0 gives 1 bar, level 3 gives 4, level 7 is capped
        // at 5, and -3 is raised to 1.
        return Math.max(1, Math.min(5, signalLevel + 1));
    }

    public int getPictureBookSrc() {
        return pictureBookSrc;
    }

    public boolean isVoiceReplyEnabled() {
        return voiceReplyEnabled;
    }

    public void resetToolInfos() {
        setToolInfos(new ArrayList<ToolInfo>());
    }

    public boolean setState(DeviceCalibration.State state) {
        boolean changed = !Objects.equals(calibration.getState(), state);
        calibration.setState(state);
        return changed;
    }

    public boolean setCurrentSchedule(ScheduleInfo info) {
        boolean changed = !CommonUtils.isEqualSafe(currentSchedule, info);
        currentSchedule = info;
        return changed;
    }

    public ArrayList<RemoteDevice> getRemoteDevices() {
        return remoteDevices;
    }

    public ContentItem getPictureBookInfo() {
        return pictureBookInfo;
    }

    public boolean isRemindEnabled() {
        return remindEnabled;
    }

    public boolean setTrack(DeviceCalibration.Track track) {
        boolean changed = !Objects.equals(calibration.getTrack(), track);
        calibration.setTrack(track);
        return changed;
    }

    public boolean isAutoAnswerEnabled() {
        return autoAnswerEnabled;
    }

    public ContentItem2 getObsalinContent() {
        return obsalinContent;
    }

    public boolean isLimitReached() {
        // Reached at equality: with the default maximum 500, a used count of 500 already counts as
        // reached.
        return limitUsed >= limitMax;
    }

    @DeviceStateReport("3002")
    public boolean handleStorage(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        long used = root.get("used").getAsLong();
        // Both sizes are read as long.
        long total = root.get("total").getAsLong();
        // The free space is total minus used and is written before setStorage, but only used and
        // total decide the returned change.
        storageFree = CommonUtils.formatFileSize(total - used, 2);
        return setStorage(CommonUtils.formatFileSize(used, 2), CommonUtils.formatFileSize(total, 2));
    }

    public boolean setMarkers(ArrayList<DeviceCalibration.Marker2> list) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getPositions(), list);
        calibration.setPositions(list);
        return changed;
    }

    public boolean setScheduleList(ArrayList<ScheduleInfo> list) {
        boolean changed = !CommonUtils.isEqualSafe(scheduleList, list);
        scheduleList = list;
        return changed;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public long getCountdownRemaining() {
        // Example: start 10000, 60 seconds, clock at 40000 gives 10000 + 60000 - 40000 = 30000 ms
        // left. A negative result means the countdown has run out, or none is set (-1 seconds).
        return countdownStart + countdownSeconds * 1000 - AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    @DeviceStateSync("803")
    public boolean resetAdjustList() {
        return setAdjust(null, 0);
    }

    public boolean setStorage(String used, String total) {
        boolean changed = !CommonUtils.isEqualSafe(used, storageUsed) || !CommonUtils.isEqualSafe(total, storageTotal);
        storageUsed = used;
        storageTotal = total;
        return changed;
    }

    public int getSleepTimeout() {
        return sleepTimeout;
    }

    public ArrayList<DeviceResource> getResources(ArrayList<String> list) {
        // Resources are looked up by the device controller for the current deviceId; nothing is
        // cached here.
        return AppManager.getInstance().getDeviceController().getResources(deviceId, list);
    }

    public boolean isRepeatFlag() {
        return repeatFlag;
    }

    @DeviceStateSync("802")
    public boolean resetLayout() {
        // Reloads the config options for the current deviceId; setLayoutList returns true, so this
        // reset counts as a change.
        return setLayoutList(AppManager.getInstance().getDeviceController().getConfigOptions(deviceId));
    }

    public void setSearchItems(ArrayList<SearchItem> list) {
        searchItems = list;
    }

    public boolean setZones(ArrayList<DeviceCalibration.Zone> list) {
        boolean changed = !Objects.equals(calibration.getZones(), list);
        calibration.setZones(list);
        return changed;
    }

    public boolean setTimerEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(timerEnabled, enabled);
        timerEnabled = enabled;
        return changed;
    }

    public ScheduleInfo getAppSchedule() {
        return appSchedule;
    }

    public long getCalibrationRefreshTime() {
        return calibration.getRefreshTime();
    }

    public boolean isOnline() {
        // Devices with bind type one ask getJieliController() whether they are connected and
        // ignore the online flag and the scene. Other devices are online only when the flag is set
        // and the scene is not Turn_Off.
        if (AppManager.getInstance().getDeviceController().getDevice(deviceId).isBindTypeOne()) {
            return AppManager.getInstance().getJieliController().isConnectedDevice(deviceId);
        }
        return online && scene != DeviceScene.Turn_Off;
    }

    public boolean setPrimaryStatus(DeviceStatusItem item) {
        boolean changed = !CommonUtils.isEqualSafe(item, primaryStatus);
        primaryStatus = item;
        return changed;
    }

    public boolean setVideo(String name, String url) {
        boolean changed = !CommonUtils.isEqualSafe(videoName, name) || !CommonUtils.isEqualSafe(videoUrl, url);
        videoName = name;
        videoUrl = url;
        return changed;
    }

    public ArrayList<ConfigOption> getLayoutList() {
        return layoutList;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void resetAll() {
        // Order matters in a few places. resetOperatorName runs before resetNetworkType, which
        // copies the operator name, and loadFeatureEntries runs before resetFeature. resetVolume
        // and resetBattery read the device entry for deviceId, so the id must already be set.
        // switchValues and the IoT card fields are not touched here.
        resetCountdown();
        resetEnabledFlag();
        resetPausedFlag();
        resetRepeatFlag();
        resetWeather();
        resetVolume();
        resetPlayMode();
        resetBattery();
        resetPlayState();
        resetRepeatMode();
        resetCurrentSchedule();
        resetScheduleList();
        resetKeyLock();
        resetSettingsInfo();
        resetSpeechSettings();
        resetOperatorName();
        resetNetworkType();
        resetConfigReady();
        resetContacts();
        resetWhitelist();
        resetCallEnabled();
        resetFilter();
        resetWeatherInfo();
        resetCallInfo();
        resetAutoAnswer();
        resetLayout();
        resetScene();
        resetTimerEnabled();
        resetLimit();
        resetRemind();
        resetPassword();
        resetOnline();
        resetExtras();
        resetSearchItems();
        resetConfigRunning();
        resetRemoteDevices();
        resetExtraCount();
        loadFeatureEntries();
        resetFeature();
        resetWifiOn();
        resetPrimaryStatus();
        resetToolInfos();
        resetStorage();
        resetAutoUpdate();
        resetAdjustList();
        resetExtraCount();
        resetMediaItems();
        resetTaskRunning();
        clearRefreshPending();
        resetWidgetKey();
        resetDubbing();
        resetAppInfos();
        resetAdjustValues();
        resetNightMode();
        resetSleepMode();
        resetSleepTimeout();
        resetPlaybackRecord();
        resetUserProfile();
        resetStatusInfo();
        resetDeviceMessage();
        resetLanguage();
        resetSessionRecord();
        resetCalibration();
        resetLocation();
        resetSignalLevel();
        resetVideo();
    }

    public boolean setSecondaryStatus(DeviceStatusItem item) {
        boolean changed = !CommonUtils.isEqualSafe(item, secondaryStatus);
        secondaryStatus = item;
        return changed;
    }

    public boolean setPaths(ArrayList<DeviceCalibration.Quad> list) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getQuads(), list);
        calibration.setQuads(list);
        return changed;
    }

    public int getAdjustLevel() {
        return adjustLevel;
    }

    public ScheduleInfo getCurrentSchedule() {
        return currentSchedule;
    }

    public boolean setTertiaryStatus(DeviceStatusItem item) {
        boolean changed = !CommonUtils.isEqualSafe(item, tertiaryStatus);
        tertiaryStatus = item;
        return changed;
    }

    public boolean setDeviceWeekSchedules(ArrayList<WeekSchedule> list) {
        boolean changed = !CommonUtils.isEqualSafe(deviceWeekSchedules, list);
        deviceWeekSchedules = list;
        return changed;
    }

    public ArrayList<Integer> getAdjustList() {
        return adjustList;
    }

    public ArrayList<ScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    public void setDeviceId(String id) {
        // Only a different id resets the state and notifies the device controller. Setting the
        // same id again keeps everything, and so does an id given to the constructor.
        if (!CommonUtils.isEqualSafe(deviceId, id)) {
            deviceId = id;
            resetAll();
            AppManager.getInstance().getDeviceController().onDeviceChanged(null, null);
        }
    }

    public boolean setAreas(ArrayList<DeviceCalibration.Line> list) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getLines(), list);
        calibration.setLines(list);
        return changed;
    }

    public void setExtraTimestamp(long timestamp) {
        extraTimestamp = timestamp;
    }

    public ArrayList<SpeechSettings> getSpeechSettings() {
        return speechSettings;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean setLocation(@NonNullElements Location2 location) {
        Location2 previous = this.location;
        // With no previous location any value counts as a change; isSameLocation decides otherwise.
        boolean changed = previous == null || !previous.isSameLocation(location);
        this.location = location;
        return changed;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public long getFeatureRemaining() {
        return featureTimestamp + featureTimeout * 1000L - AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean setRooms(ArrayList<DeviceCalibration.Room> list) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getRooms(), list);
        calibration.setRooms(list);
        return changed;
    }

    public FeatureEntry getSelectedFeature() {
        return selectedFeature;
    }

    public ArrayList<WeekSchedule> getDeviceWeekSchedules() {
        return deviceWeekSchedules;
    }

    public boolean setPassword(String pwd) {
        boolean changed = !CommonUtils.isEqualSafe(password, pwd);
        password = pwd;
        return changed;
    }

    public boolean setDeviceMessage(String message) {
        boolean changed = !TextUtils.equals(deviceMessage, message);
        deviceMessage = message;
        return changed;
    }

    public ArrayList<FeatureEntry> getFeatureEntries() {
        return featureEntries;
    }

    public ArrayList<DeviceResource> getAllResources() {
        return AppManager.getInstance().getDeviceController().getAllResources(deviceId);
    }

    public boolean setKeyLockEnabled(boolean enabled) {
        boolean changed = keyLockEnabled != enabled;
        keyLockEnabled = enabled;
        return changed;
    }

    public boolean setOnline(boolean online) {
        boolean changed = this.online != online;
        this.online = online;
        updatePlaying();
        return changed;
    }

    public DeviceCalibration.Point2f getPoint() {
        return calibration.getPoint();
    }

    public long getExtraTimestamp() {
        return extraTimestamp;
    }

    public boolean setSyncEnabled(boolean enabled) {
        boolean changed = syncEnabled != enabled;
        syncEnabled = enabled;
        return changed;
    }

    public DeviceCalibration.Position getPosition() {
        return calibration.getPosition();
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public boolean setDeviceRunning(boolean running) {
        boolean changed = !CommonUtils.isEqualSafe(deviceRunning, running);
        deviceRunning = running;
        return changed;
    }

    public boolean setWidgetKey(String key) {
        boolean changed = !CommonUtils.isEqualSafe(widgetKey, key);
        widgetKey = key;
        return changed;
    }

    public DeviceCalibration.Region getRegion() {
        return calibration.getRegion();
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public boolean applyConfig(ArrayList<StringPair> list) throws IllegalAccessException, InvocationTargetException {
        // A fresh Gson from GsonHelper is built on each call and handed to every handler.
        Gson gson = new GsonHelper().create();
        boolean changed = false;
        // Pairs whose key has no config handler are skipped, and the change flag ORs the results
        // of the handlers that ran.
        if (!list.isEmpty()) {
            Iterator<StringPair> iterator = list.iterator();
            while (iterator.hasNext()) {
                StringPair item = iterator.next();
                Method method = configResponseHandlers.get(item.getKey());
                if (method == null) {
                    continue;
                }
                boolean result = (Boolean) method.invoke(this, gson, item);
                changed = changed || result;
            }
            return changed;
        }
        // 配置为空时全部恢复默认值
        for (Method method : configResetHandlers.values()) {
            method.invoke(this);
        }
        return changed;
    }

    public long getCalibrationStateTime() {
        return calibration.getStateTime();
    }

    public String getWidgetKey() {
        return widgetKey;
    }

    public boolean setWeatherEnabled(boolean enabled) {
        boolean changed = weatherEnabled != enabled;
        weatherEnabled = enabled;
        return changed;
    }

    public boolean applyValues(ArrayList<ValueRecord> list) {
        // A fresh Gson is built here as well. Handler exceptions are caught per record, so one bad
        // record does not stop the rest of the list.
        Gson gson = new GsonHelper().create();
        boolean changed = false;
        Iterator<ValueRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            ValueRecord record = iterator.next();
            String key = record.getKey();
            Method responseMethod = responseHandlers.get(key);
            Method resetMethod = resetHandlers.get(key);
            // Records with a null key are skipped. A key that has only one of the two handlers is
            // neither handled nor kept as a switch.
            if (responseMethod == null && resetMethod == null && key != null) {
                // the switches the device keeps itself, under the names of their commands
                Object value = record.getValue();
                // Whole Doubles are written without a fraction: 1.0 becomes "1" and 1.0E12 becomes
                // "1000000000000". 2.5 fails the rint test and becomes "2.5". Strings are kept as
                // they are, and other values, such as booleans or objects, are stored as their
                // Gson JSON text.
                String text = value instanceof Double && (Double) value == Math.rint((Double) value)
                        ? String.valueOf(((Double) value).longValue())
                        : value instanceof String ? (String) value : gson.toJson(value);
                // put returns the previous text, so a key seen for the first time counts as a
                // change. An identical repeat, such as "1" after "1", does not.
                changed = !text.equals(switchValues.put(key, text)) || changed;
            }
            // A handler runs only when both maps hold the key, the same rule that hasValueHandler
            // checks.
            if (responseMethod != null && resetMethod != null) {
                boolean result;
                try {
                    // Reflection wraps handler exceptions in an InvocationTargetException, which
                    // the catch takes. A failing reset also gives false, and the loop moves on.
                    result = (Boolean) responseMethod.invoke(this, gson, record);
                } catch (Exception e) {
                    // 设备上报 "NULL" 时恢复默认值
                    if ("NULL".equals(record.getValue())) {
                        try {
                            result = (Boolean) resetMethod.invoke(this);
                        } catch (Exception e2) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
                changed = changed || result;
            }
        }
        return changed;
    }

    public void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }

    public boolean setVoiceReplyEnabled(boolean enabled) {
        boolean changed = voiceReplyEnabled != enabled;
        voiceReplyEnabled = enabled;
        return changed;
    }

    /**
     * Keeps the IoT card of the device; true when it differs from the one kept.
     */
    public boolean updateIotCard(String iccid, String expiryDate) {
        // Objects.equals compares the IoT card strings, so a change from "" to null also counts as
        // a change.
        boolean changed = !Objects.equals(iotCardIccid, iccid) || !Objects.equals(iotCardExpiryDate, expiryDate);
        iotCardIccid = iccid;
        iotCardExpiryDate = expiryDate;
        return changed;
    }

    /**
     * The robot's map of this device.
     */
    public DeviceCalibration getCalibration() {
        return calibration;
    }

    public DeviceCalibration.State getState() {
        return calibration.getState();
    }

    public ToolInfo getToolInfo(String type) {
        // An empty or null type looks for "notice". When no tool matches, a new empty ToolInfo is
        // returned and not stored.
        if (TextUtils.isEmpty(type)) {
            type = "notice";
        }
        for (ToolInfo info : toolInfos) {
            if (TextUtils.equals(info.getKey(), type)) {
                return info;
            }
        }
        return new ToolInfo();
    }

    public boolean setBattery(int level) {
        // The low-battery check runs only when the "low_battery_hint" feature is on and the device
        // is online; the level itself is stored in every case.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("low_battery_hint", deviceId) && isOnline()) {
            // 电量编码：千位为充电标志，后三位为电量
            int previous = batteryLevel;
            // The charging digit comes from the previous value. Example: previous 25 and new 15
            // give charging 0, 25 >= 20 and 15 < 20, so the hint is sent. Previous 1025 gives
            // charging 1 and no hint. The initial 1999 also carries charging digit 1, so the first
            // report sends no hint.
            int charging = previous / 1000 % 10;
            int newLevel = level % 1000;
            int previousLevel = previous % 1000;
            if (charging == 0 && previousLevel >= 20 && newLevel < 20) {
                Intent intent = new Intent();
                intent.setAction("BROADCAST_ACTION_LOW_BATTERY_HINT");
                LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
            }
        }
        boolean changed = batteryLevel != level;
        batteryLevel = level;
        return changed;
    }

    public void setRemoteDevices(ArrayList<RemoteDevice> list) {
        remoteDevices = list;
    }

    public void clearPendingKeys() {
        pendingKeys.clear();
    }

    public long getCalibrationUpdateTime() {
        return calibration.getUpdateTime();
    }

    public int getLimitMax() {
        return limitMax;
    }

    @DeviceStateReport("3601")
    public boolean handleAutoUpdate(Gson gson, ValueRecord record) {
        return setAutoUpdateEnabled(((Double) record.getValue()).intValue() != 0);
    }

    public boolean setNightMode(boolean enabled, String start, String end) {
        boolean changed = !CommonUtils.isEqualSafe(nightModeEnabled, enabled) || !CommonUtils.isEqualSafe(nightModeStart, start)
                || !CommonUtils.isEqualSafe(nightModeEnd, end);
        nightModeEnabled = enabled;
        nightModeStart = start;
        nightModeEnd = end;
        return changed;
    }

    public boolean setRemindEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(remindEnabled, enabled);
        remindEnabled = enabled;
        return changed;
    }

    @NonNull
    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public ArrayList<DeviceCalibration.Marker2> getMarkers() {
        return calibration.getPositions();
    }

    public int getLimitResetDay() {
        return limitResetDay;
    }

    public boolean setAutoUpdateEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(autoUpdateEnabled, enabled);
        autoUpdateEnabled = enabled;
        return changed;
    }

    public ArrayList<ScheduleInfo> getDeviceSchedules() {
        // The stored list is copied first, so appending the current schedule does not change
        // scheduleList.
        ArrayList<ScheduleInfo> list = new ArrayList<ScheduleInfo>(scheduleList);
        ScheduleInfo info = currentSchedule;
        if (info != null) {
            list.add(info);
        }
        return list;
    }

    public ArrayList<DeviceCalibration.Zone> getZones() {
        return calibration.getZones();
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    @DeviceStateSync("3501")
    public boolean resetWifiOn() {
        return setWifiOn(false);
    }

    public boolean setSleepMode(boolean enabled, String start, String end) {
        boolean changed = !CommonUtils.isEqualSafe(sleepModeEnabled, enabled) || !CommonUtils.isEqualSafe(sleepModeStart, start)
                || !CommonUtils.isEqualSafe(sleepModeEnd, end);
        sleepModeEnabled = enabled;
        sleepModeStart = start;
        sleepModeEnd = end;
        return changed;
    }

    public boolean setLimit(boolean enabled, int max, int resetDay, int used) {
        boolean changed = !CommonUtils.isEqualSafe(limitEnabled, enabled) || !CommonUtils.isEqualSafe(limitMax, max)
                || !CommonUtils.isEqualSafe(limitResetDay, resetDay) || !CommonUtils.isEqualSafe(limitUsed, used);
        limitEnabled = enabled;
        limitMax = max;
        limitResetDay = resetDay;
        limitUsed = used;
        return changed;
    }

    public ArrayList<ScheduleInfo> getAppSchedules() {
        ArrayList<ScheduleInfo> list = new ArrayList<ScheduleInfo>(scheduleList);
        ScheduleInfo info = appSchedule;
        if (info != null) {
            list.add(info);
        }
        return list;
    }

    public ArrayList<DeviceCalibration.Quad> getPaths() {
        return calibration.getQuads();
    }

    public int getLimitUsed() {
        return limitUsed;
    }

    public void clearRefreshPending() {
        refreshPending = false;
    }

    public int getBattery() {
        // Offline devices report UNKNOWN_VALUE, whatever level was stored last.
        if (isOnline()) {
            return batteryLevel;
        }
        return UNKNOWN_VALUE;
    }

    public int getCalibrationCount() {
        return calibration.getCount();
    }

    public MappingEntry getSettingsInfo() {
        return settingsInfo;
    }

    public void resetAppInfos() {
        appInfos = new ArrayList<AppInfo>();
    }

    public boolean setVoicePromptEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(voicePromptEnabled, enabled);
        voicePromptEnabled = enabled;
        return changed;
    }

    public boolean setSleepTimeout(int timeout) {
        boolean changed = sleepTimeout != timeout;
        sleepTimeout = timeout;
        return changed;
    }

    public boolean setPhoneNumber(String number) {
        boolean changed = !CommonUtils.isEqualSafe(phoneNumber, number);
        phoneNumber = number;
        return changed;
    }

    public int getChargingState() {
        // Offline devices report charging state 0 in place of the stored value.
        if (isOnline()) {
            return chargingState;
        }
        return 0;
    }

    public String getCalibrationLabel() {
        return calibration.getLabel();
    }

    public int getVolume() {
        return volume;
    }

    public ArrayList<Integer> getAdjustValues() {
        return adjustValues;
    }

    public ArrayList<DeviceCalibration.Line> getAreas() {
        return calibration.getLines();
    }

    public int getVolumeInterval() {
        return volumeInterval;
    }

    @DeviceStateSync("3802")
    public boolean resetTaskRunning() {
        return setTaskRunning(false);
    }

    public boolean setPausedFlag(boolean paused) {
        boolean changed = pausedFlag != paused;
        pausedFlag = paused;
        return changed;
    }

    public boolean setCallEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(callEnabled, enabled);
        callEnabled = enabled;
        return changed;
    }

    public ArrayList<AppInfo> getAppInfos() {
        return appInfos;
    }

    public ArrayList<DeviceCalibration.Room> getRooms() {
        return calibration.getRooms();
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    @DeviceStateReport("3501")
    public boolean handleWifiOn(Gson gson, ValueRecord record) {
        // The value goes through String.valueOf and parseDouble, so 1.0, "1" and "1.0" all switch
        // Wi-Fi on.
        return setWifiOn((int) Double.parseDouble(String.valueOf(record.getValue())) != 0);
    }

    public boolean setAppSchedule(ScheduleInfo info) {
        boolean changed = !CommonUtils.isEqualSafe(appSchedule, info);
        appSchedule = info;
        return changed;
    }

    public boolean setCurrentVolume(int value) {
        // Keeps the stored range and step, so only the value can make this a change.
        return setVolume(value, volumeMin, volumeMax, volumeInterval);
    }

    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }

    public String getDeviceMessage() {
        return deviceMessage;
    }

    public int getVolumeMin() {
        return volumeMin;
    }

    public boolean setWifiOn(boolean on) {
        boolean changed = !CommonUtils.isEqualSafe(wifiOn, on);
        wifiOn = on;
        return changed;
    }

    public boolean setVolume(int value, int min, int max, int interval) {
        // Any of the four values differing counts as a change.
        boolean changed = volume != value || volumeMin != min || volumeMax != max || volumeInterval != interval;
        volume = value;
        volumeMin = min;
        volumeMax = max;
        volumeInterval = interval;
        return changed;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public ArrayList<WeekSchedule> getWeekSchedules() {
        return weekSchedules;
    }

    public boolean setAdjustValues(boolean enabled, ArrayList<Integer> list) {
        // The comparison uses the list as given, possibly null, while the stored list goes through
        // CommonUtils.nonNullList.
        boolean changed = !CommonUtils.isEqualSafe(adjustValues, list) || adjustEnabled != enabled;
        adjustValues = CommonUtils.nonNullList(list);
        adjustEnabled = enabled;
        return changed;
    }

    public boolean setWhitelistEnabled(boolean enabled) {
        boolean changed = !CommonUtils.isEqualSafe(whitelistEnabled, enabled);
        whitelistEnabled = enabled;
        return changed;
    }

    public boolean setPlaybackRecord(PlaybackRecord record) {
        boolean changed = !Objects.equals(playbackRecord, record);
        playbackRecord = record;
        return changed;
    }

    public DeviceCalibration.Dock getDock() {
        return calibration.getDock();
    }

    public String getNetworkType() {
        return networkType;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * The device's apps that child mode may block ("child_mode_apps").
     */
    @DeviceStateReport("child_mode_apps")
    private boolean handleAppInfos(Gson gson, ValueRecord record) {
        // The tree is not required to be an array before parsing; the result is passed to
        // setAppInfos, which stores a non-null list.
        return setAppInfos(gson.fromJson(gson.toJsonTree(record.getValue()), new TypeToken<ArrayList<AppInfo>>() {
        }.getType()));
    }

    @DeviceStateSync("child_mode_apps")
    private boolean resetReportedAppInfos() {
        return setAppInfos(null);
    }

    public boolean setAppInfos(ArrayList<AppInfo> list) {
        boolean changed = !CommonUtils.isEqualSafe(appInfos, list);
        appInfos = CommonUtils.nonNullList(list);
        return changed;
    }

    @DeviceStateReport("803")
    public boolean handleAdjust(Gson gson, ValueRecord record) {
        JsonObject root = gson.toJsonTree(record.getValue()).getAsJsonObject();
        ArrayList<Integer> list = gson.fromJson(root.get("adjust_list").getAsJsonArray(),
                new TypeToken<ArrayList<Integer>>() {}.getType());
        return setAdjust(list, root.get("current_level").getAsInt());
    }

    public ArrayList<PushMessage> getCalibrationMessages() {
        return calibration.getMessages();
    }

    public DevicePlayMode getNextPlayMode() {
        // Steps to the next supported mode and wraps around. With modes [SinglePlay, AllLoop,
        // Shuffle] and Shuffle current, index 2 gives (2 + 1) % 3 = 0, which is SinglePlay. A
        // current mode missing from the list, or an empty list, gives AllLoop.
        ArrayList<DevicePlayMode> modes = AppManager.getInstance().getDeviceController().getPlayModes(deviceId);
        for (int i = 0; i < modes.size(); i++) {
            if (playMode.equals(modes.get(i))) {
                return modes.get((i + 1) % modes.size());
            }
        }
        return DevicePlayMode.AllLoop;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setMediaItems(ArrayList<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public boolean setAdjust(ArrayList<Integer> list, int level) {
        boolean changed = !CommonUtils.isEqualSafe(list, adjustList) || !CommonUtils.isEqualSafe(level, adjustLevel);
        adjustList = list;
        adjustLevel = level;
        return changed;
    }

    public boolean setPlayMode(DevicePlayMode mode) {
        // Any mode the device controller does not list for this device is stored as AllLoop.
        if (!AppManager.getInstance().getDeviceController().getPlayModes(deviceId).contains(mode)) {
            mode = DevicePlayMode.AllLoop;
        }
        boolean changed = playMode != mode;
        playMode = mode;
        return changed;
    }

    public boolean setRepeatFlag(boolean repeat) {
        boolean changed = repeatFlag != repeat;
        repeatFlag = repeat;
        return changed;
    }

    public String getCalibrationTitle() {
        return calibration.getTitle();
    }

    public String getNightModeEnd() {
        return nightModeEnd;
    }

    public ArrayList<ToolInfo> getToolInfos() {
        return toolInfos;
    }

    @DeviceStateReport("3802")
    public boolean handleTaskRunning(Gson gson, ValueRecord record) {
        return setTaskRunning(gson.toJsonTree(record.getValue()).getAsJsonObject().get("running").getAsInt() != 0);
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getCalibrationLevel() {
        return calibration.getLevel();
    }

    public String getNightModeStart() {
        return nightModeStart;
    }

    public void checkShortAgent() {
        // A short agent is requested only when the "short_agent" feature is on for this device and
        // the device controller has none yet.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("short_agent", deviceId)
                && !AppManager.getInstance().getDeviceController().hasShortAgent(deviceId)) {
            AppManager.getInstance().getDeviceController().requestShortAgent(deviceId);
        }
    }

    public boolean setLayoutList(ArrayList<ConfigOption> list) {
        // Returns true even for the same list, so resetLayout always counts as a change.
        layoutList = list;
        return true;
    }

    public boolean setWeekSchedules(ArrayList<WeekSchedule> list) {
        boolean changed = !CommonUtils.isEqualSafe(weekSchedules, list);
        weekSchedules = list;
        return changed;
    }

    public String getCalibrationDescription() {
        return calibration.getDescription();
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public boolean isDeviceRunning() {
        return deviceRunning;
    }

    public boolean resetCalibration() {
        // Each calibration part goes back to its default; their change results are ignored, and
        // this method returns true.
        resetState();
        resetRooms();
        resetPoint();
        resetAreas();
        resetPaths();
        resetMarkers();
        resetPosition();
        resetRegion();
        resetZones();
        resetDock();
        resetMapInfo();
        resetTrack();
        return true;
    }

    public boolean setContacts(ArrayList<Contact> list) {
        // Contacts are equal by id: a renamed or renumbered contact is a change too.
        boolean changed = !CommonUtils.isEqualSafe(new Gson().toJson(contacts), new Gson().toJson(list));
        contacts = list;
        return changed;
    }

    public boolean setWeatherInfo(WeatherInfo info) {
        boolean changed = !CommonUtils.isEqualSafe(weatherInfo, info);
        weatherInfo = info;
        return changed;
    }

    public int getCalibrationStatus() {
        return calibration.getStatus();
    }

    public String getSleepModeEnd() {
        return sleepModeEnd;
    }

    public boolean isKeyLockEnabled() {
        return keyLockEnabled;
    }

    public boolean setEnabledFlag(boolean enabled) {
        boolean changed = enabledFlag != enabled;
        enabledFlag = enabled;
        return changed;
    }

    public void setMediaName(String name) {
        mediaName = name;
    }

    public long getCalibrationStatusTime() {
        return calibration.getStatusTime();
    }

    public String getSleepModeStart() {
        return sleepModeStart;
    }

    public boolean isWeatherEnabled() {
        return weatherEnabled;
    }

    public boolean setDeviceReady(boolean ready) {
        boolean changed = deviceReady != ready;
        deviceReady = ready;
        return changed;
    }

    public boolean setAdjustLevel(int level) {
        return setAdjust(adjustList, level);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public boolean isSleepModeEnabled() {
        return sleepModeEnabled;
    }

    public boolean isVoicePromptEnabled() {
        return voicePromptEnabled;
    }

    public void setMediaSource(String source) {
        mediaSource = source;
    }

    public void setToolInfos(ArrayList<ToolInfo> toolInfos) {
        this.toolInfos = toolInfos;
    }

    public SessionRecord getSessionRecord() {
        return sessionRecord;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isAdjustEnabled() {
        return adjustEnabled;
    }

    public boolean setDock(DeviceCalibration.Dock dock) {
        // Stores without comparing and returns true, so every dock report counts as a change.
        calibration.setDock(dock);
        return true;
    }

    public boolean setSpeechSettings(ArrayList<SpeechSettings> list) {
        boolean changed = !CommonUtils.isEqualSafe(speechSettings, list);
        speechSettings = list;
        return changed;
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public boolean hasConfigHandler(String key) {
        // True only when the key has both a config handler and a config reset.
        return configResponseHandlers.containsKey(key) && configResetHandlers.containsKey(key);
    }

    public int getLanguage() {
        return language;
    }

    public Date getCallTime() {
        return callTime;
    }

    public boolean isWifiOn() {
        return wifiOn;
    }

    public boolean setCalibrationLevel(int level) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getLevel(), level);
        calibration.setLevel(level);
        return changed;
    }

    public boolean setFeatureTimestamp(long timestamp) {
        boolean changed = !CommonUtils.isEqualSafe(featureTimestamp, timestamp);
        featureTimestamp = timestamp;
        return changed;
    }

    public void setBookInfo(BookInfo item) {
        bookInfo = item;
    }

    public boolean hasValueHandler(String key) {
        // Matches the condition under which applyValues runs a report handler.
        return responseHandlers.containsKey(key) && resetHandlers.containsKey(key);
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public String getCallDeviceId() {
        return callDeviceId;
    }

    public boolean isDeviceReady() {
        return deviceReady;
    }

    @DeviceStateSync("3002")
    public boolean resetStorage() {
        // storageFree is put back as well, although setStorage's result covers only used and
        // total.
        storageFree = "- -";
        return setStorage("- -", "- -");
    }

    public void setPictureBookPage(int page) {
        pictureBookPage = page;
    }

    public int getCalibrationMode() {
        return calibration.getMode();
    }

    public PlaybackRecord getPlaybackRecord() {
        return playbackRecord;
    }

    public boolean isCharging() {
        // The device must be online, the charging digit must be non-zero and the level must not be
        // 999. 1045 gives true, 45 gives false, and 1999 gives false.
        if (isOnline()) {
            int level = batteryLevel;
            int charging = level / 1000 % 10;
            int value = level % 1000;
            if (charging == 0) {
                return false;
            }
            if (value != 999) {
                return true;
            }
        }
        return false;
    }

    public boolean setFeatureTimeout(int timeout) {
        boolean changed = !CommonUtils.isEqualSafe(featureTimeout, timeout);
        featureTimeout = timeout;
        return changed;
    }

    public void setPictureBookSrc(int src) {
        pictureBookSrc = src;
    }

    public String getCalibrationText() {
        return calibration.getText();
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    public boolean resetPrimaryStatus() {
        return setPrimaryStatus(null);
    }

    public boolean setMapInfo(DeviceCalibration.MapInfo mapInfo) {
        boolean changed = !Objects.equals(calibration.getMapInfo(), mapInfo);
        calibration.setMapInfo(mapInfo);
        return changed;
    }

    public void setPictureBookInfo(ContentItem item) {
        pictureBookInfo = item;
    }

    public int getCalibrationType() {
        return calibration.getType();
    }

    public DevicePlayMode getPlayMode() {
        // While online in a study plan the mode is AllPlay, whatever playMode holds.
        if (isOnline() && studyPlan) {
            return DevicePlayMode.AllPlay;
        }
        return playMode;
    }

    public boolean isWhitelistEnabled() {
        return whitelistEnabled;
    }

    public boolean resetSecondaryStatus() {
        return setSecondaryStatus(null);
    }

    public void resetWidgetKey() {
        widgetKey = "";
    }

    public boolean setCalibrationStatus(int status) {
        boolean changed = !CommonUtils.isEqualSafe(calibration.getStatus(), status);
        calibration.setStatus(status);
        return changed;
    }

    public boolean setSelectedFeature(FeatureEntry entry) {
        boolean changed = !CommonUtils.isEqualSafe(selectedFeature, entry);
        selectedFeature = entry;
        return changed;
    }

    public void setObsalinContent(ContentItem2 item) {
        obsalinContent = item;
    }

    public ArrayList<String> getPendingKeys() {
        return pendingKeys;
    }

    public String getAlbumId() {
        return albumId;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public boolean resetTertiaryStatus() {
        return setTertiaryStatus(null);
    }

    public void setFeatureEntries(ArrayList<FeatureEntry> featureEntries) {
        this.featureEntries = featureEntries;
    }

    public ArrayList<SearchItem> getSearchItems() {
        return searchItems;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public boolean isPausedFlag() {
        return pausedFlag;
    }

    /**
     * Source-retention holders for int constants; RepeatModeValue's values match what
     * handleRepeatMode stores and isRepeatModeLoop tests.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatModeValue {
        int NORMAL = 1;
        int LOOP = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchValue {
        int OFF = 0;
        int ON = 1;
    }

    private boolean isSwitchOn(String name) {
        // A switch is on when its stored text exists and is neither "0" nor "false": "1" and
        // "true" are on, while a key never reported is off.
        String value = switchValues.get(name);
        return value != null && !"0".equals(value) && !"false".equals(value);
    }

    public boolean isChildLockOn() {
        return isSwitchOn("child_lock");
    }

    public boolean isMagicSoundOn() {
        return isSwitchOn("magic_sound");
    }

    public boolean isTouchSwitchOn() {
        return isSwitchOn("touch_switch");
    }

    public boolean isLampIndicatorOn() {
        return isSwitchOn("lamp_indicator");
    }

    public boolean isContinuePlayOn() {
        return isSwitchOn("continue_play");
    }

    public boolean isFreeHintOn() {
        return isSwitchOn("free_hint");
    }

    public boolean isArithmeticOn() {
        return isSwitchOn("arithmetic");
    }

    public boolean isArithmeticServerOn() {
        return isSwitchOn("arithmetic_server");
    }

    public boolean isArithmeticHelperOn() {
        return isSwitchOn("arithmetic_helper");
    }

    public boolean isAutoPlayChatMsgOn() {
        return isSwitchOn("auto_play_chat_msg");
    }

    public boolean isChildModeOn() {
        return isSwitchOn("child_mode");
    }

    public boolean isAutoPlay() {
        return isSwitchOn("auto_play");
    }

    public boolean isAudioAutoPlayOn() {
        return isSwitchOn("audio_auto_play");
    }

    public boolean isStudyNoInterruptionOn() {
        return isSwitchOn("study_no_interruption");
    }

    public boolean isVolteEnabled() {
        return isSwitchOn("volte");
    }

    /**
     * Whether the air cleaner is switched on ("power").
     */
    public boolean isPowerOn() {
        return isSwitchOn("power");
    }

    /**
     * What the air cleaner reports about itself ("air_clean"); a cleaner that reported nothing is
     * of kind 0.
     */
    @NonNull
    public com.telbetia.sr.mobile.controller.device.DeviceInfo getDeviceInfo() {
        com.telbetia.sr.mobile.controller.device.DeviceInfo info = null;
        try {
            // The stored text is the JSON that applyValues wrote for an object value, and parsing
            // it again gives the DeviceInfo. A missing key makes fromJson return null, which leads
            // to the new DeviceInfo.
            info = new GsonHelper().create().fromJson(switchValues.get("air_clean"), com.telbetia.sr.mobile.controller.device.DeviceInfo.class);
        } catch (Exception e) {
            // a value that is no object is taken as no report
        }
        return info == null ? new com.telbetia.sr.mobile.controller.device.DeviceInfo() : info;
    }

    // Values the device reports under their own names (read from the same map as the switches).

    private int intValue(String name) {
        try {
            // A missing key makes parseDouble throw and gives 0, and fractions are cut off: "3.7"
            // gives 3.
            return (int) Double.parseDouble(switchValues.get(name));
        } catch (Exception e) {
            return 0;
        }
    }

    private long longValue(String name) {
        try {
            // Reads like intValue but keeps the full range, which whole Doubles stored without an
            // exponent allow, such as "1000000000000".
            return (long) Double.parseDouble(switchValues.get(name));
        } catch (Exception e) {
            return 0L;
        }
    }

    private String textValue(String name) {
        String value = switchValues.get(name);
        // A key never reported gives "" and not null.
        return value == null ? "" : value;
    }

    private <T> T objectValue(String name, java.lang.reflect.Type type) {
        try {
            // A missing key makes fromJson return null, and text of another shape throws, which
            // also gives null.
            return new GsonHelper().create().fromJson(switchValues.get(name), type);
        } catch (Exception e) {
            // a value of another shape is taken as none
            return null;
        }
    }

    /**
     * Whether the device plays the wake-up and sleep contents from the app's lists.
     */
    public boolean isAppPlayback() {
        return isSwitchOn("app_playback");
    }

    /**
     * Whether the device prefers the mobile network to Wi-Fi.
     */
    public boolean isNetworkFirst() {
        return isSwitchOn("network_first");
    }

    /**
     * The robot's radar error; 0 when the radar works.
     */
    public int getRadarState() {
        return intValue("radar_state");
    }

    public int getStatusCode() {
        return intValue("status_code");
    }

    public int getWorkMode() {
        return intValue("work_mode");
    }

    public boolean hasSimCard() {
        return isSwitchOn("sim_card");
    }

    public String getSimCardNumber() {
        // The SIM number comes from the IoT card fields set by updateIotCard, not from
        // switchValues.
        return iotCardIccid;
    }

    public String getSimEndDate() {
        return iotCardExpiryDate;
    }

    public String getFreeSpace() {
        return storageFree;
    }

    public int getReciteReportUnreadCount() {
        return intValue("recite_report_unread");
    }

    /**
     * The text the device shows about what it plays.
     */
    public String getHintText() {
        return textValue("hint_text");
    }

    /**
     * Seconds without use after which the device switches off.
     */
    public int getIdlePowerOffTime() {
        return intValue("idle_power_off_time");
    }

    public String getHardwareVersion() {
        return textValue("hardware_version");
    }

    public String getSoftwareVersion() {
        return textValue("software_version");
    }

    public boolean isListenTimeDisabled() {
        return isSwitchOn("listen_time_disabled");
    }

    /**
     * The user signed in on the device's study account.
     */
    public String getLoginUserName() {
        return textValue("login_user_name");
    }

    public long getMapTime() {
        return longValue("map_time");
    }

    public long getMapVersion() {
        return longValue("map_version");
    }

    public long getChargeUpdateTime() {
        return longValue("charge_update_time");
    }

    public boolean isSilenceShutdownOn() {
        return isSwitchOn("silence_shutdown");
    }

    public boolean isWakeSensitivityOn() {
        return isSwitchOn("wake_sensitivity");
    }

    public boolean usesAppDefaults() {
        return isSwitchOn("app_defaults");
    }

    public boolean isLocalOnly() {
        return isSwitchOn("local_only");
    }

    public boolean isSettingsEnabled() {
        return isSwitchOn("settings_enabled");
    }

    public boolean isAlbumTaskLocked() {
        return isSwitchOn("album_task_locked");
    }

    /**
     * The personality mode the device reports ("personality", set by DeviceController.setPersonality).
     */
    public int getPersonality() {
        return intValue("personality");
    }

    /**
     * The app the device shows now ("current_app"); null when it reported none.
     */
    public DisturbSetting getStateAppInfo() {
        return objectValue("current_app", DisturbSetting.class);
    }

    /**
     * The ids of the apps child mode blocks ("child_mode_block_apps").
     */
    public ArrayList<Integer> getChildModeBlockedIds() {
        // An absent or unreadable list gives a new empty list, so callers can iterate without a
        // null check.
        ArrayList<Integer> ids = objectValue("child_mode_block_apps", new TypeToken<ArrayList<Integer>>() {
        }.getType());
        return ids == null ? new ArrayList<Integer>() : ids;
    }

    public ArrayList<ConfigOption> getLampOptions() {
        // Parsed from the stored JSON text like getChildModeBlockedIds, with an empty list when
        // nothing readable was reported.
        ArrayList<ConfigOption> options = objectValue("lamp_options", new TypeToken<ArrayList<ConfigOption>>() {
        }.getType());
        return options == null ? new ArrayList<ConfigOption>() : options;
    }

    /**
     * The do-not-disturb setting the device is in now ("real_time_state"); null when none.
     */
    public com.telbetia.sr.mobile.controller.device.DisturbSetting getRealTimeState() {
        return objectValue("real_time_state", com.telbetia.sr.mobile.controller.device.DisturbSetting.class);
    }

    /**
     * The item the device plays ("current_music"); null when it reported none.
     */
    public MediaItem2 getCurrentMusic() {
        return objectValue("current_music", MediaItem2.class);
    }
}
