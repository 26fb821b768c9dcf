/*
 * Holds process-wide request identity and environment values in static volatile fields, and turns
 * them into one encoded parameter string for network requests. Most getters that go through the
 * provider fill a blank field from the installed DeviceInfoProvider on first use and then keep
 * that value. Some setters also persist the new value through the provider. buildRequestParams
 * reads these fields, signs them through ServiceLocator and encrypts the result with
 * ParamEncryptor, falling back to plain text. setProvider should run before the getters, because
 * without a provider they return only what setters stored.
 */
package device;

import com.amap.location.support.app.AppPrefs;
import com.amap.location.support.network.UrlEncodeUtil;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.NetworkTypeUtils;
import deviceinfo.DeviceInfoProvider;
import location.log.Log2;
import service.ServiceLocator;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppInfo {
    /**
     * SDK type codes. getSdkName maps them to names, and codes 10 and 11 have no name, so they map
     * to "unknow". isAmapSdkType treats codes 0, 2 and 7 as one group.
     */
    public static final byte SDK_TYPE_UNKNOWN = -1;
    public static final byte SDK_TYPE_AMAP = 0;
    public static final byte SDK_TYPE_FLP = 1;
    public static final byte SDK_TYPE_NLP = 2;
    public static final byte SDK_TYPE_AUTOSDK = 3;
    public static final byte SDK_TYPE_OPENSDK = 4;
    public static final byte SDK_TYPE_MANU = 5;
    public static final byte SDK_TYPE_BASEON = 6;
    public static final byte SDK_TYPE_NLP_SDK = 7;
    public static final byte SDK_TYPE_AMAP_CLOUD = 8;
    public static final byte SDK_TYPE_AMS = 9;
    public static final byte SDK_TYPE_10 = 10;
    public static final byte SDK_TYPE_11 = 11;
    public static final byte SDK_TYPE_BASEON_MINI = 12;
    public static final String logTag = "HeaderConfig";
    /**
     * Reported as-is until setSdkVersion replaces it. Nothing here reads it into the request
     * string.
     */
    private static volatile String sdkVersion = "5.3";
    /**
     * Starts at -1, so getSdkName returns "unknow" and isAmapSdkType returns false until
     * setSdkType runs.
     */
    private static volatile byte sdkType = SDK_TYPE_UNKNOWN;
    private static volatile String appVersion = "";
    private static volatile String appId = "";
    private static volatile String appPackage = "";
    private static volatile String osVersion = "";
    private static volatile String cid = "";
    private static volatile String build = "0";
    private static volatile String appKey = "";
    private static volatile String imei = "";
    private static volatile String deviceId = "";
    private static volatile String androidId = "";
    private static volatile String sim = "";
    private static volatile String ua = "";
    private static volatile String uid = "";
    private static volatile String diu = "";
    private static volatile String userAgent = "";
    private static volatile boolean debug;
    private static volatile String language = "zh";
    private static volatile String packageName = "";
    private static volatile String adiu = "";
    private static volatile String dip = "";
    private static volatile String div = "";
    private static volatile String autoDiv = "";
    private static volatile String dibv = "";
    private static volatile String dic = "";
    private static volatile String diu2 = "";
    private static volatile String diu3 = "";
    private static volatile String die = "";
    private static volatile String did = "";
    private static volatile String session = "";
    private static volatile String spm = "";
    private static volatile String stepId = "";
    private static volatile String channel = "";
    private static volatile String cifa = "";
    private static volatile String tid = "";
    private static volatile String from = "";
    private static volatile String networkType = "";
    private static volatile int netType;
    private static volatile String wifiMac = "";
    private static volatile String bssid = "";
    private static volatile String cityCode = "";
    /**
     * Three-element fallback, used only when no provider is set; getCellKey reads indexes 0 and 2
     * from whichever array is returned. Unlike the other fields it is not volatile.
     */
    private static String[] wifiScanResults = {"", "", ""};
    private static volatile String signKey = "";
    private static volatile String cellInfo = "";
    private static volatile String cellKey = "";
    private static volatile long time;
    /**
     * Stored by reference. buildRequestParams appends every entry, URL-encoding only the values.
     */
    private static volatile Map<String, String> extraParams;
    /**
     * Null until initCache creates it, and every cache accessor calls initCache first. Being
     * volatile lets other threads see the finished map after the double-checked creation.
     */
    private static volatile Map<String, String> cache;
    /**
     * When non-null, blank getters load values from it and setDiu, setAppKey, setTid and setAdiu
     * persist through it.
     */
    private static DeviceInfoProvider provider;
    /**
     * Guards only the creation of cache.
     */
    private static final Object LOCK = new Object();

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static void setDip(String dip1) {
        dip = dip1;
    }

    public static String getFrom() {
        return from;
    }

    /**
     * Null, empty and unchanged values return early, so provider.saveDiu runs only for a real
     * change. The provider is written before the field, so a throwing save leaves diu unchanged.
     */
    public static void setDiu(String diuValue) {
        if (isBlank(diuValue)) {
            return;
        }
        if (diuValue.equals(diu)) {
            return;
        }
        if (provider != null) {
            provider.saveDiu(diuValue);
        }
        diu = diuValue;
    }

    /**
     * ConcurrentHashMap.get returns null for an absent key and throws NullPointerException for a
     * null key.
     */
    public static String getCachedValue(String key) {
        initCache();
        return cache.get(key);
    }

    public static void setDiu2(String diu2Value) {
        diu2 = diu2Value;
    }

    /**
     * Lazy lookup shared by most provider-backed getters: a blank field is filled from the
     * provider and kept. A provider result of null or "" is returned as "" and the provider is
     * asked again on the next call.
     */
    public static String getDeviceId() {
        if (isBlank(deviceId) && provider != null) {
            deviceId = provider.getDeviceId();
        }
        return nullToEmpty(deviceId);
    }

    public static void setDiu3(String diu3Value) {
        diu3 = diu3Value;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setDiv(String div1) {
        div = div1;
    }

    public static String getOsVersion() {
        return nullToEmpty(osVersion);
    }

    public static void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    public static String getBuild() {
        return build;
    }

    public static void setFrom(String from) {
        AppInfo.from = from;
    }

    public static String getImei() {
        if (isBlank(imei) && provider != null) {
            imei = provider.getImei();
        }
        return nullToEmpty(imei);
    }

    /**
     * Null is ignored but "" is stored, which makes the next getDeviceId ask the provider again.
     */
    public static void setDeviceId(String deviceId) {
        if (deviceId != null) {
            AppInfo.deviceId = deviceId;
        }
    }

    public static String getCellInfo() {
        return nullToEmpty(cellInfo);
    }

    public static void setLanguage(String language) {
        AppInfo.language = language;
    }

    /**
     * Built once from the scan results and the package name. For example, results {"a","b","c"}
     * and package "p" give "ca,p". Once cellKey is no longer empty it is never rebuilt, even if
     * the scan results change.
     */
    public static String getCellKey() {
        if (LocationFormatter.isEmpty(cellKey)) {
            String[] wifiRet = getWifiScanResults();
            if (wifiRet != null && wifiRet.length >= 3) {
                // If the scan array is null or shorter than three elements, cellKey stays unset
                // and the method returns it unchanged.
                cellKey = wifiRet[2] + wifiRet[0] + "," + getPackageName();
            }
        }
        return cellKey;
    }

    public static void setOsVersion(String osVersion1) {
        if (osVersion1 != null) {
            osVersion = osVersion1;
        }
    }

    public static String getAppKey() {
        if (isBlank(appKey) && provider != null) {
            appKey = provider.getAppKey();
        }
        return nullToEmpty(appKey);
    }

    public static void setBuild(String build1) {
        build = build1;
    }

    public static String getPackageName() {
        if (isBlank(packageName) && provider != null) {
            packageName = provider.getPackageName();
        }
        return nullToEmpty(packageName);
    }

    public static void setDebug(boolean debug1) {
        debug = debug1;
    }

    public static String getCityCode() {
        return nullToEmpty(cityCode);
    }

    public static void setImei(String imei1) {
        if (imei1 != null) {
            imei = imei1;
        }
    }

    public static byte getSdkType() {
        return sdkType;
    }

    public static void setCellInfo(String cellInfo1) {
        if (cellInfo1 != null) {
            cellInfo = cellInfo1;
        }
    }

    /**
     * Any code not listed here, including -1, 10 and 11, yields "unknow".
     */
    public static String getSdkName() {
        String r;
        switch (sdkType) {
            case SDK_TYPE_AMAP:
                r = "amapsdk";
                break;
            case SDK_TYPE_AMAP_CLOUD:
                r = "amapsdkcloud";
                break;
            case SDK_TYPE_FLP:
                r = "flp";
                break;
            case SDK_TYPE_OPENSDK:
                r = "opensdk";
                break;
            case SDK_TYPE_AUTOSDK:
                r = "autosdk";
                break;
            case SDK_TYPE_NLP:
                r = "nlp";
                break;
            case SDK_TYPE_MANU:
                r = "manu";
                break;
            case SDK_TYPE_BASEON:
                r = "baseon";
                break;
            case SDK_TYPE_NLP_SDK:
                r = "nlp-sdk";
                break;
            case SDK_TYPE_AMS:
                r = "ams";
                break;
            case SDK_TYPE_BASEON_MINI:
                r = "baseon_mini";
                break;
            default:
                r = "unknow";
                break;
        }

        return r;
    }

    /**
     * Same guard-then-persist order as setDiu: blank or unchanged keys are ignored, and the
     * provider saves before the field is updated.
     */
    public static void setAppKey(String appKey) {
        if (isBlank(appKey)) {
            return;
        }
        if (appKey.equals(AppInfo.appKey)) {
            return;
        }
        if (provider != null) {
            provider.saveAppKey(appKey);
        }
        AppInfo.appKey = appKey;
    }

    public static String getAppVersion() {
        return nullToEmpty(appVersion);
    }

    public static void setPackageName(String packageName1) {
        if (packageName1 != null) {
            packageName = packageName1;
        }
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setCityCode(String cityCode1) {
        if (cityCode1 != null) {
            cityCode = cityCode1;
        }
    }

    public static String getNetworkType() {
        if (isBlank(networkType) && provider != null) {
            networkType = provider.getNetworkType();
        }
        return nullToEmpty(networkType);
    }

    public static void setSdkType(byte sdkType1) {
        sdkType = sdkType1;
    }

    public static String getSession() {
        return session;
    }

    public static void setAppVersion(String appVersion1) {
        if (appVersion1 != null) {
            appVersion = appVersion1;
        }
    }

    public static String getSpm() {
        return spm;
    }

    public static void setSdkVersion(String sdkVersion1) {
        AppInfo.sdkVersion = sdkVersion1;
    }

    public static String getStepId() {
        return stepId;
    }

    public static void setNetworkType(String networkType1) {
        if (networkType1 != null) {
            networkType = networkType1;
        }
    }

    /**
     * Unlike the string getters, this asks the provider again on every call while one is set. The
     * stored netType matters only when there is no provider.
     */
    public static int getNetType() {
        if (provider != null) {
            netType = provider.getNetType();
        }
        return netType;
    }

    /**
     * Null is stored as given here and in the other plain setters, and buildRequestParams then
     * appends the text "null" for that parameter.
     */
    public static void setSession(String session) {
        AppInfo.session = session;
    }

    public static String getSim() {
        if (isBlank(sim) && provider != null) {
            sim = provider.getSim();
        }
        return nullToEmpty(sim);
    }

    public static void setSpm(String spm) {
        AppInfo.spm = spm;
    }

    public static String getTid() {
        if (isBlank(tid) && provider != null) {
            tid = provider.getTid();
        }

        return nullToEmpty(tid);
    }

    public static void setStepId(String stepId) {
        AppInfo.stepId = stepId;
    }

    public static String getUa() {
        return nullToEmpty(ua);
    }

    public static void setNetType(int netType) {
        AppInfo.netType = netType;
    }

    public static String getUid() {
        return nullToEmpty(uid);
    }

    public static void setSim(String sim1) {
        if (sim1 != null) {
            sim = sim1;
        }
    }

    public static String getAppId() {
        return nullToEmpty(appId);
    }

    /**
     * Double-checked locking: the outer check avoids taking LOCK once the map exists, and the
     * inner check stops two threads that both saw null from creating two maps.
     */
    private static void initCache() {
        if (cache == null) {
            synchronized (LOCK) {
                if (cache == null) {
                    cache = new ConcurrentHashMap<>(100);
                }
            }
        }
    }

    /**
     * Blank or unchanged ids are ignored, and provider.saveTid runs before the field changes.
     */
    public static void setTid(String tid) {
        if (isBlank(tid)) {
            return;
        }
        if (tid.equals(AppInfo.tid)) {
            return;
        }

        if (provider != null) {
            provider.saveTid(tid);
        }
        AppInfo.tid = tid;
    }

    public static String getAdiu() {
        if (isBlank(adiu) && provider != null) {
            adiu = provider.getAdiu();
        }

        return nullToEmpty(adiu);
    }

    /**
     * True only for types 0, 2 and 7. It re-reads the volatile sdkType for each comparison.
     */
    public static boolean isAmapSdkType() {
        return getSdkType() == SDK_TYPE_AMAP
                || getSdkType() == SDK_TYPE_NLP
                || getSdkType() == SDK_TYPE_NLP_SDK;
    }

    public static void setUa(String ua1) {
        if (ua1 != null) {
            ua = ua1;
        }
    }

    /**
     * Returns the live key set of the shared map, so later puts and removals show through it.
     */
    public static Set<String> getCacheKeys() {
        initCache();
        return cache.keySet();
    }

    /**
     * Whitespace-only strings count as non-blank.
     */
    private static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    public static void setUid(String uid1) {
        if (uid1 != null) {
            uid = uid1;
        }
    }

    public static String getCid() {
        return nullToEmpty(cid);
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Builds the parameter string under the class lock. The fields themselves are not guarded by
     * it, so a concurrent setter can change a value between two reads. The plain form is
     * "dip=…&div=…&csid=…"; the encrypted form is "in=…&ent=2&is_bin=1&csid=…". A trailing
     * "&appstartid=test" is added when debugPackage is true.
     */
    public static synchronized String buildRequestParams(boolean debugPackage, String csid,
                                                         Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        StringBuilder preds = new StringBuilder();

        preds.append("dip=");
        preds.append(getDip());
        preds.append("&div=");
        preds.append(getDiv());
        // autodiv appears only when non-empty. All other named fields are always written, even
        // when empty.
        if (!LocationFormatter.isEmpty(getAutoDiv())) {
            preds.append("&autodiv=");
            preds.append(getAutoDiv());
        }
        preds.append("&adiu=");
        preds.append(getAdiu());
        preds.append("&dibv=");
        preds.append(getDibv());
        preds.append("&die=");
        preds.append(getDie());
        preds.append("&did=");
        preds.append(getDid());
        preds.append("&dic=");
        preds.append(getDic());
        preds.append("&diu=");
        preds.append(getDiu());
        preds.append("&diu2=");
        preds.append(getDiu2());
        preds.append("&diu3=");
        preds.append(getDiu3());
        preds.append("&channel=");
        preds.append(getChannel());
        preds.append("&cifa=");
        preds.append(getCifa());
        preds.append("&from=");
        preds.append(getFrom());
        preds.append("&session=");
        preds.append(getSession());
        preds.append("&spm=");
        preds.append(getSpm());
        // tid is read once and used for both the parameter and the signature, so the two always
        // agree.
        String tid = getTid();
        if (!LocationFormatter.isEmpty(tid)) {
            preds.append("&tid=");
            // tid is the only named field encoded here. The other values are appended raw.
            preds.append(UrlEncodeUtil.encodeWithCharset(tid, "utf-8"));
        }
        preds.append("&stepid=");
        preds.append(getStepId());
        preds.append("&client_network_class=");
        preds.append(NetworkTypeUtils.getNetTypeCode());
        // A null sign key becomes "" before signing.
        String signKey = emptyIfNull(getSignKey());
        String channel = getChannel();
        // Channel is read a second time here, so a concurrent setChannel could make the signed
        // channel differ from the one already appended.
        String sign = ServiceLocator.getInstance().sign(channel, tid, signKey);
        preds.append("&sign=");
        preds.append(sign);
        // Extra parameters come after the sign, so the signature covers only channel, tid and
        // signKey.
        Map<String, String> extraParamsMap = getExtraParams();
        if (extraParamsMap != null) {
            Set<Map.Entry<String, String>> set = extraParamsMap.entrySet();
            for (Map.Entry<String, String> entry : set) {
                preds.append("&").append(entry.getKey()).append("=")
                        .append(UrlEncodeUtil.encode(entry.getValue()));
            }
        }
        // Caller parameters are appended raw, with no encoding. A key already present in the extra
        // parameters appears twice.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                preds.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        String in = null;

        // If encryption throws, in stays null, the error is logged and the plain branch below
        // sends preds unencrypted.
        try {
            in = ParamEncryptor.encrypt(preds.toString());
        } catch (Exception e) {
            Log2.error(logTag, "aos url error", e);
        }

        // Without an encrypted payload the plain parameters are sent instead
        if (LocationFormatter.isEmpty(in)) {
            sb.append(preds);
        } else {
            // The encrypted payload is URL-encoded as the single in parameter. ent=2 and is_bin=1
            // are appended only in this branch.
            String inValue = UrlEncodeUtil.encode(in);
            sb.append("in=").append(inValue);
            sb.append("&ent=2");
            sb.append("&is_bin=1");
        }

        // Appended in both branches without encoding. A null csid becomes "csid=null".
        sb.append("&csid=").append(csid);
        if (debugPackage) {
            sb.append("&appstartid=test");
        }
        return sb.toString();
    }

    /**
     * With a provider, its array is returned directly, skipping the stored fallback and the length
     * check in setWifiScanResults.
     */
    public static String[] getWifiScanResults() {
        if (provider != null) {
            return provider.getWifiScanResults();
        }
        return wifiScanResults;
    }

    public static String getSignKey() {
        return signKey;
    }

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    public static void putCacheValue(String key, String value) {
        initCache();
        cache.put(key, value);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Blank or unchanged ids are ignored. Unlike setDiu, nothing is persisted through the
     * provider.
     */
    public static void setAppId(String appId) {
        if (isBlank(appId)) {
            return;
        }
        if (appId.equals(AppInfo.appId)) {
            return;
        }

        AppInfo.appId = appId;
    }

    public static String getAutoDiv() {
        return autoDiv;
    }

    /**
     * Same guard-then-persist order as setDiu, using provider.saveAdiu.
     */
    public static void setAdiu(String adiuValue) {
        if (isBlank(adiuValue)) {
            return;
        }
        if (adiuValue.equals(adiu)) {
            return;
        }
        if (provider != null) {
            provider.saveAdiu(adiuValue);
        }
        adiu = adiuValue;
    }

    public static String getAndroidId() {
        if (isBlank(androidId) && provider != null) {
            androidId = provider.getAndroidId();
        }
        return nullToEmpty(androidId);
    }

    /**
     * Blank values are ignored. There is no equality check and no persistence.
     */
    public static void setCid(String cidValue) {
        if (isBlank(cidValue)) {
            return;
        }
        cid = cidValue;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Only arrays with the current length of three are accepted; others are silently ignored. The
     * array is kept by reference, so later changes by the caller show through.
     */
    public static void setWifiScanResults(String[] scanResults) {
        if (scanResults != null && scanResults.length == wifiScanResults.length) {
            wifiScanResults = scanResults;
        }
    }

    public static String getCifa() {
        return cifa;
    }

    public static void setSignKey(String signKey) {
        AppInfo.signKey = signKey;
    }

    public static String getAppPackage() {
        return nullToEmpty(appPackage);
    }

    public static void setUserAgent(String userAgent) {
        AppInfo.userAgent = userAgent;
    }

    public static DeviceInfoProvider getProvider() {
        return provider;
    }

    public static void setAutoDiv(String autoDiv) {
        AppInfo.autoDiv = autoDiv;
    }

    /**
     * Like getNetType, this refreshes from the provider on every call while one is set.
     */
    public static long getTime() {
        if (provider != null) {
            time = provider.getTime();
        }
        return time;
    }

    public static void setAndroidId(String androidId) {
        if (androidId != null) {
            AppInfo.androidId = androidId;
        }
    }

    public static String getWifiMac() {
        if (isBlank(wifiMac) && provider != null) {
            wifiMac = provider.getWifiMac();
        }
        return nullToEmpty(wifiMac);
    }

    public static void setChannel(String channel) {
        AppInfo.channel = channel;
    }

    public static String getBssid() {
        if (isBlank(bssid) && provider != null) {
            bssid = provider.getBssid();
        }
        return nullToEmpty(bssid);
    }

    public static void setCifa(String cifa) {
        AppInfo.cifa = cifa;
    }

    public static String getDibv() {
        return dibv;
    }

    public static void setAppPackage(String appPackage1) {
        if (appPackage1 != null) {
            appPackage = appPackage1;
        }
    }

    /**
     * Falls back to the "channel_dic" preference, not the provider. An empty stored result makes
     * it read the preference again next time.
     */
    public static String getDic() {
        if (isBlank(dic)) {
            dic = AppPrefs.getString("channel_dic", "");
        }
        return dic;
    }

    /**
     * Not synchronized. Passing null turns off every provider fallback and persistence step.
     */
    public static void setProvider(DeviceInfoProvider srcProvider) {
        provider = srcProvider;
    }

    public static String getDid() {
        return did;
    }

    public static void setTime(long value) {
        time = value;
    }

    public static String getDie() {
        return die;
    }

    public static void setWifiMac(String wifiMac) {
        if (wifiMac != null) {
            AppInfo.wifiMac = wifiMac;
        }
    }

    public static String getDip() {
        return dip;
    }

    public static void setBssid(String bssid) {
        if (bssid != null) {
            AppInfo.bssid = bssid;
        }
    }

    public static String getDiu() {
        if (isBlank(diu) && provider != null) {
            diu = provider.getDiu();
        }
        return nullToEmpty(diu);
    }

    public static void setDibv(String dibv1) {
        dibv = dibv1;
    }

    public static String getDiu2() {
        return diu2;
    }

    public static void setDic(String dic1) {
        dic = dic1;
    }

    public static String getDiu3() {
        return diu3;
    }

    public static void setDid(String did1) {
        did = did1;
    }

    public static String getDiv() {
        return div;
    }

    public static void setDie(String die1) {
        die = die1;
    }

    /**
     * Turns a null field into "" so getters never return null. emptyIfNull below behaves the same
     * way.
     */
    private static String nullToEmpty(String string) {
        if (string == null) {
            return "";
        }
        return string;
    }

    private static String emptyIfNull(String string) {
        if (string == null) {
            return "";
        }
        return string;
    }
}
