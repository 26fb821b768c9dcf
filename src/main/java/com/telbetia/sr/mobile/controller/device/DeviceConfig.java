/*
 * Models a remote configuration document that Gson fills by the snake_case key on each field, and
 * answers questions about it. Lists default to empty so they can be iterated when a key is absent.
 * The nested URL, suspension and grey-period objects may stay null, and the methods that read them
 * check for null first. Suspension and grey-period windows parse their time strings on first use
 * and compare them with the current clock, while hasRequiredDevices walks the data_interworking,
 * recite_words and server_devices chain to judge a user's devices.
 */
package com.telbetia.sr.mobile.controller.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.user.ServiceSupport;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceConfig {
    @SerializedName("user_protocol_and_privacy_policy_version")
    private int protocolVersion = 0;
    @SerializedName("device_connect_wifi_order_v2")
    private List<String> wifiConnectOrder = new ArrayList<>();
    @SerializedName("device_bind_order")
    private List<String> bindOrder = new ArrayList<>();
    @SerializedName("purchase_channel_list")
    private List<ServiceSupport> purchaseChannels = new ArrayList<>();
    /**
     * Starts as an empty config, but an explicit JSON null for this key sets it to null, which
     * hasRequiredDevices guards against.
     */
    @SerializedName("data_interworking")
    private DataInterworkingConfig dataInterworking = new DataInterworkingConfig();
    @SerializedName("fx_base_url")
    private BaseUrls baseUrls;
    @SerializedName("fx_service_phone")
    private String servicePhone;
    @SerializedName("fx_suspend_info")
    private SuspendInfo suspendInfo;
    @SerializedName("en_publisher_device_type")
    private List<String> publisherDeviceTypes = new ArrayList<>();
    @SerializedName("app_grey")
    private GreyPeriod greyPeriod;

    public DataInterworkingConfig getDataInterworking() {
        return dataInterworking;
    }

    public List<String> getBindOrder() {
        return bindOrder;
    }

    public List<String> getWifiConnectOrder() {
        return wifiConnectOrder;
    }

    public List<String> getPublisherDeviceTypes() {
        return publisherDeviceTypes;
    }

    /**
     * Appends a slash to a configured develop URL, so "x" gives "x/". A missing block or an empty
     * URL falls back to the built-in test address.
     */
    public String getTestBaseUrl() {
        if (baseUrls != null && !TextUtils.isEmpty(baseUrls.getDevelopUrl())) {
            return baseUrls.getDevelopUrl() + "/";
        }
        return "https://test.service.example/";
    }

    /**
     * Follows the same rule for the production URL, with its own built-in fallback.
     */
    public String getBaseUrl() {
        if (baseUrls != null && !TextUtils.isEmpty(baseUrls.getProductUrl())) {
            return baseUrls.getProductUrl() + "/";
        }
        return "https://www.service.example/";
    }

    public String getServicePhone() {
        return servicePhone;
    }

    /**
     * Returns "" when no suspension block exists, but returns null when the block exists without a
     * hint.
     */
    public String getSuspendHint() {
        if (suspendInfo != null) {
            return suspendInfo.getSuspendHint();
        }
        return "";
    }

    /**
     * Gives the configured suspend type only while the window is open and the given type is in the
     * list, which is matched by exact equals. Otherwise it returns 0.
     */
    public int getSuspendType(String type) {
        if (suspendInfo != null && suspendInfo.isActiveAt(System.currentTimeMillis())) {
            List<String> list = suspendInfo.getDeviceTypes();
            if (list != null && list.contains(type))
                return suspendInfo.getSuspendType();
        }
        return 0;
    }

    public List<ServiceSupport> getPurchaseChannels() {
        return purchaseChannels;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Counts every pairing of a user device with a server entry whose device type equals the
     * device's product code. It needs at least two pairings, and when any entry is must-have, at
     * least one pairing must hit a must-have entry. For example, with entries A (must-have) and B:
     * devices [A, C] give 1 pairing and fail, [A, B] give 2 and pass, and [B, B] give 2 but hit no
     * must-have entry and fail.
     */
    public boolean hasRequiredDevices(List<Device> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) return false;
        if (getDataInterworking() == null)
            return false;
        if (getDataInterworking().getReciteWords() == null)
            return false;
        if (getDataInterworking().getReciteWords().getServerDevices() == null)
            return false;
        List<RequiredDevice> supported = getDataInterworking().getReciteWords().getServerDevices();

        int supportedDeviceCount = 0;
        boolean hasMustHaveDevice = false;
        boolean supportServices = false;

        for (Device device : deviceList) {
            for (RequiredDevice requiredDevice : supported) {
                // Records whether the configuration lists any must-have entry at all, independent
                // of which device is being checked. Setting it inside the device loop is enough
                // because an empty device list has already returned false.
                if (!hasMustHaveDevice && requiredDevice.isMustHave())
                    hasMustHaveDevice = true;
                if (requiredDevice.getDeviceType().equals(device.getProductCode())) {
                    ++supportedDeviceCount;
                    if (!supportServices && requiredDevice.isMustHave())
                        supportServices = true;
                }
            }
        }
        // 有效设备少于2个则不支持；配置了必备设备但用户一个都没有，也不支持
        if (supportedDeviceCount < 2)
            return false;

        // Reached only with two or more pairings; it fails when must-have entries exist but none
        // of them matched.
        if (hasMustHaveDevice && !supportServices)
            return false;
        return true;
    }

    public boolean isInGreyPeriod() {
        if (greyPeriod != null) return greyPeriod.isActiveAt(System.currentTimeMillis());
        return false;
    }

    private static class BaseUrls {
        @SerializedName("develop")
        private String developUrl;
        @SerializedName("product")
        private String productUrl;

        public String getDevelopUrl() {
            return developUrl;
        }

        public String getProductUrl() {
            return productUrl;
        }
    }

    /**
     * Describes a suspension window: the device types it covers, a numeric type, a hint, and start
     * and end times as text, cached in millisecond fields that begin at -1.
     */
    private static class SuspendInfo {
        @SerializedName("device_types")
        private List<String> deviceTypes;
        @SerializedName("suspend_type")
        private int suspendType;
        @SerializedName("suspend_hint")
        private String suspendHint;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;
        private long startTimeMillis = -1;
        private long endTimeMillis = -1;

        /**
         * Parses lazily with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone,
         * since no zone is set on the SimpleDateFormat. A negative result is not treated as
         * cached, so parsing is tried again on the next call.
         */
        private long getEndTimeMillis() {
            if (endTimeMillis < 0 && endTime != null && endTime.length() != 0) {
                endTimeMillis = DateUtils.parseTime(endTime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1);
            }
            return endTimeMillis;
        }

        private long getStartTimeMillis() {
            if (startTimeMillis < 0 && startTime != null && startTime.length() != 0) {
                startTimeMillis = DateUtils.parseTime(startTime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1);
            }
            return startTimeMillis;
        }

        public List<String> getDeviceTypes() {
            return deviceTypes;
        }

        public String getSuspendHint() {
            return suspendHint;
        }

        public int getSuspendType() {
            return suspendType;
        }

        /**
         * Needs a parsed start strictly before the given time, so a missing start means the window
         * is never active. A parsed end adds a strict upper bound: start 1000 and end 2000 give
         * true for 1500 and false for 1000 or 2000. With no end, the window stays open.
         */
        public boolean isActiveAt(long time) {
            boolean beginOk = getStartTimeMillis() >= 0 && time > getStartTimeMillis();
            if (getEndTimeMillis() >= 0) {
                return beginOk && time < getEndTimeMillis();
            }
            return beginOk;
        }
    }

    /**
     * Uses the same lazy parsing and window rule as SuspendInfo, without device types.
     */
    private static class GreyPeriod {
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;
        private long startTimeMillis = -1;
        private long endTimeMillis = -1;

        private long getEndTimeMillis() {
            if (endTimeMillis < 0 && endTime != null && endTime.length() != 0) {
                endTimeMillis = DateUtils.parseTime(endTime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1);
            }
            return endTimeMillis;
        }

        private long getStartTimeMillis() {
            if (startTimeMillis < 0 && startTime != null && startTime.length() != 0) {
                startTimeMillis = DateUtils.parseTime(startTime,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA), -1);
            }
            return startTimeMillis;
        }

        public boolean isActiveAt(long time) {
            boolean beginOk = getStartTimeMillis() >= 0 && time > getStartTimeMillis();
            if (getEndTimeMillis() >= 0) {
                return beginOk && time < getEndTimeMillis();
            }
            return beginOk;
        }
    }

    public static class DataInterworkingConfig {
        @SerializedName("recite_words")
        private DeviceRecommendation reciteWords;

        public DeviceRecommendation getReciteWords() {
            return reciteWords;
        }
    }

    public static class DeviceRecommendation {
        @SerializedName("server_hint")
        private String serverHint;
        @SerializedName("server_devices")
        private List<RequiredDevice> serverDevices;
        @SerializedName("recommend_devices")
        private List<RecommendedDevice> recommendDevices;

        public String getServerHint() {
            return serverHint;
        }

        public List<RecommendedDevice> getRecommendDevices() {
            return recommendDevices;
        }

        public List<RequiredDevice> getServerDevices() {
            return serverDevices;
        }
    }

    public static class RecommendedDevice {
        @SerializedName("name")
        private String name;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("device_types")
        private List<String> deviceTypes;
        @SerializedName("buy_url")
        private String buyUrl;

        public List<String> getDeviceTypes() {
            return deviceTypes;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getBuyUrl() {
            return buyUrl;
        }
    }

    public static class RequiredDevice {
        @SerializedName("device_type")
        private String deviceType;
        @SerializedName("must_have")
        private int mustHave;

        public String getDeviceType() {
            return deviceType;
        }

        /**
         * Treats any non-zero must_have as must-have, so 2 counts just as 1 does.
         */
        public boolean isMustHave() {
            return mustHave != 0;
        }
    }
}
