/*
 * Cross-checks GPS fixes against the receiver's latest NMEA GGA sentence. When a fix is worse than
 * 30 m, it fills in provider type, satellite count and HDOP extras from that sentence. It also
 * logs fixes that lie 100 m or more from the GGA position. detect drives all of this: it adds or
 * removes the inner NmeaListener on the GNSS provider depending on accuracy, then reads the GGA
 * and RMC sentences that listener cached. Nothing runs until init has registered the cloud
 * callback and the "nmea_gga" config has turned the static enabled flag on.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudCallback;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.PlatformChecker;

import listener.FrameSource;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import app.os.thread.MessageQueue;

import org.json.JSONObject;

/**
 * 根据NMEA GGA语句补充GPS定位信息并检测与定位结果的偏差
 */
public class LocationInsDetector {
    /**
     * Lazily created singleton; volatile plus the double check under lock let only one thread
     * construct it while later calls skip the lock.
     */
    private static volatile LocationInsDetector instance;
    private static Object lock = new Object();

    /**
     * Static and false by default, so detect returns at once until the cloud callback set up in
     * init delivers a config with "enable" true.
     */
    private static boolean enabled = false;
    private MessageQueue listener;
    private NmeaListener nmeaListener = new NmeaListener();
    /**
     * True while nmeaListener is added to the GNSS provider; register and unregister check it so
     * the listener is never added or removed twice in a row.
     */
    private boolean started;

    private LocationInsDetector() {

    }

    public static LocationInsDetector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationInsDetector();
                }
            }
        }
        return instance;
    }

    private void applyConfig(JSONObject config) {
        if (config != null) {
            // A config without "enable" keeps the current value, and a null config changes
            // nothing.
            enabled = config.optBoolean("enable", enabled);
        }
    }

    private void register() {
        if (!started) {
            ServiceLocator.getInstance().getGnssProvider().addNmeaListener(nmeaListener, listener);
        }
        started = true;
    }

    public void detect(AmapLocation amapLocation) {
        if (!enabled) {
            return;
        }

        if (amapLocation == null) {
            return;
        }

        if (!"gps".equals(amapLocation.getProvider())) {
            return;
        }

        if (PlatformChecker.isPlatformRestricted() || PlatformChecker.isPlatformUnsupported()) {
            return;
        }

        // NMEA is listened to only while accuracy is worse than 30 m; a fix of 30 m or better
        // removes the listener, and the started check below then skips all GGA work.
        if (amapLocation.getAccuracy() > 30) {
            register();
        } else {
            unregister();
        }

        if (!started) {
            return;
        }

        try {
            long lastLocationTime = amapLocation.getTime();
            // Null when no GGA arrived within 1000 ms of the fix time, for example on the first
            // poor fix right after the listener was added.
            String[] ggaPos = nmeaListener.getGgaSentence(lastLocationTime);
            // The split fields are read up to index 8 below, so fewer than nine fields cannot be
            // used.
            if (ggaPos == null || ggaPos.length < 9) {
                amapLocation.setProviderType(771);
                return;
            }

            //列3 Lat 纬度 ddmm.mmmm，度分格式（前导位数不足则补0
            //列4 N/S 纬度半球 N或S（北纬或南纬）
            //列5 Lon 经度 dddmm.mmmm，度分格式（前导位数不足则补0）
            //列6 E/W 经度半球 E或W（东经或西经）
            //列7 Position Fix GPS定位结果标志位 其中 0-无效解; 1-单点解(SPP); 2-伪距差分(DGPS); 4-RTK固定解; 5-RTK浮点解; 6-惯导推算
            //列8 Satellites Used 使用卫星数量
            //列9 Hdop 水平精确度 水平精度因子（越小越精确）
            try {
                // Index 6 is the fix flag; values other than 6 and 0 leave the provider type
                // unchanged, and each field is parsed in its own try so one bad field does not
                // block the others.
                int posFixFlag = Integer.parseInt(ggaPos[6]);
                if (posFixFlag == 6) {
                    //惯导推算点
                    amapLocation.setProviderType(770);
                } else if (posFixFlag == 0) {
                    amapLocation.setProviderType(769);
                }
            } catch (Exception ignored) {
            }

            try {
                int satcnt = Integer.parseInt(ggaPos[7]);
                // A satellite count already set above zero by another source is kept.
                if (amapLocation.getExtraInt("satelliteCount", 0) <= 0) {
                    amapLocation.putExtra("satelliteCount", satcnt);
                }
            } catch (Exception ignored) {
            }

            try {
                double hdop = Double.parseDouble(ggaPos[8]);
                amapLocation.putExtra("hodp", hdop);
            } catch (Exception ignored) {
            }

            //上报log
            try {
                // Example: "3958.1234" with "N" gives 39 + 58.1234 / 60 ≈ 39.9687 degrees.
                double lat = dmmToDegrees(Double.parseDouble(ggaPos[2]), ggaPos[3]);
                double lon = dmmToDegrees(Double.parseDouble(ggaPos[4]), ggaPos[5]);
                double distance = GeoUtils.distanceMeters(lat, lon, amapLocation.getLatitude(), amapLocation.getLongitude());
                // Only a gap of 100 m or more is logged, along with the fix, the raw GGA and RMC
                // sentences and the distance rounded to one decimal.
                if (distance >= 100.0) {
                    //打印错误日志
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(LocationFormatter.toDebugString(amapLocation)).append("#")
                            .append(nmeaListener.ggaSentence).append("#")
                            .append(nmeaListener.rmcSentence).append("#")
                            .append(String.format("%.1f", distance));
                    LogRouter.writeBytes(100816, buffer.toString().getBytes());
                }
            } catch (Exception ex) {
                Log2.logError(ex);
            }
        } catch (Exception e) {
            Log2.error("LocationInsDetector", e);
        }
    }

    private double dmmToDegrees(double src, String dir) {
        //dddmm.mmmm 0<ddd<180 0<=mm<60
        int deg = (int) src / 100;
        double min = src - deg * 100;

        if ("S".equals(dir) || "W".equals(dir)) {
            //南纬或西经，则为负
            return -(deg + min / 60);
        } else {
            return deg + min / 60;
        }
    }

    /**
     * The queue is stored so that register later delivers NMEA callbacks on it; the config
     * callback is posted to the same queue.
     */
    public void init(MessageQueue listener) {
        this.listener = listener;
        String nmeaModule = "nmea_gga";
        CloudConfig.getInstance().registerCallback(new CloudCallback(nmeaModule) {
            @Override
            public void onConfigChanged() {
                applyConfig(CloudConfig.getInstance().getJson(nmeaModule, new JSONObject()));
            }

            @Override
            public void onConfigReset() {

            }
        }, listener);
    }

    public void unregister() {
        if (started) {
            ServiceLocator.getInstance().getGnssProvider().removeNmeaListener(nmeaListener);
        }
        started = false;
    }

    private class NmeaListener implements FrameSource {
        public String ggaSentence = "";
        public String rmcSentence = "";
        private long ggaTime;

        public String[] getGgaSentence(long currentTime) {
            // The time window works in both directions: with a fix at 5000 ms, a GGA stamped 4200
            // (gap 800) is used, while one stamped 3900 (gap 1100) gives null.
            if (!LocationFormatter.isEmpty(ggaSentence)
                    && Math.abs(currentTime - ggaTime) <= 1000L) {
                return ggaSentence.split(",");
            }
            return null;
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (LocationFormatter.isEmpty(nmea)) {
                return;
            }

            // Any sentence containing "GGA" replaces the cached one, and the callback's timestamp
            // becomes ggaTime for the window check.
            if (nmea.contains("GGA")) {
                ggaSentence = nmea;
                ggaTime = timestamp;
            }

            if (nmea.contains("RMC")) {
                rmcSentence = nmea;
            }
        }
    }
}
