/*
 * Periodically writes a '#'-separated status record about GNSS availability and satellite health,
 * and under some network and fix conditions triggers a GNSS reset. start registers
 * satelliteCollector as the satellite listener and posts reportTask on the handler. Each run
 * builds the record from a satellite summary, app and device state and the "res" field of a
 * network reply. It then writes the record through LogRouter and reposts itself every
 * checkIntervalMs while running is true. stop removes the pending run and unregisters the
 * listener. The listener callbacks and the task share the collector's list and its timestamp.
 */
package com.amap.location.fusion.iod;

import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import link.LinkSender;
import net.NetworkUtil;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import gnss.FrameSource;
import gnss.SatelliteListener;
import satellite.SatelliteInfo;

import com.amap.location.support.app.AppState;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.guard.GuardStatus;
import com.amap.location.support.guard.LocationGuarder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssLossDetector {

    /**
     * Delay between successive reportTask runs: one minute.
     */
    private static int checkIntervalMs = 60 * 1000;

    private boolean running = false;
    private long startTime;
    /**
     * Written after startTime in each record header and post-incremented there; start resets it to
     * 0, so the first record after start carries 0.
     */
    private int reportSeq;

    private NmeaSentenceCollector nmeaCollector = new NmeaSentenceCollector();
    private SatelliteCollector satelliteCollector = new SatelliteCollector();

    /**
     * Posts every reportTask run, and its looper is handed to startListening for the satellite
     * listener.
     */
    private MessageHandler handler;

    public GnssLossDetector(MessageQueue queue) {
        handler = ServiceLocator.getHandlerFactory().createHandler(queue, null);
    }

    /**
     * Maps a summarizeSatellites array to a grade from 0 to 5. 0 means no fresh data and 1 means
     * some satellite is used in the fix; otherwise 2 means an empty list, 3 means no SNR above 0,
     * 4 means fewer than three above 20, and 5 means the rest. The order of the checks matters;
     * for example {-1, 8, 6, 2, 0} falls through to grade 4.
     */
    private int fixQuality(int[] statisticsInfo) {
        if (statisticsInfo[0] == 0) { // 无卫星数据
            return 0;
        }

        if (statisticsInfo[0] == 1) { // 有参与定位的卫星
            return 1;
        }

        if (statisticsInfo[1] == 0) { // 无卫星
            return 2;
        }

        if (statisticsInfo[2] == 0) { // 无信噪比大于0的卫星
            return 3;
        }

        if (statisticsInfo[3] < 3) { // 信噪比大于20的卫星数量小于3
            return 4;
        }

        return 5;
    }

    /**
     * Groups GSV sentences by timestamp: sentences sharing a timestamp collect in
     * currentSentences, and a new timestamp moves that finished group into previousSentences.
     */
    private static class NmeaSentenceCollector implements FrameSource {

        private long lastFixTime = 0;
        private long lastTimestamp = 0;
        private List<String> previousSentences = new ArrayList<>();
        private List<String> currentSentences = new ArrayList<>();
        private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (nmea == null || !nmea.contains("GSV")) {
                return;
            }

            // A changed timestamp starts a new epoch. The group is copied under the lock before
            // currentSentences is cleared, so previousSentences always holds one complete earlier
            // epoch.
            if (timestamp != lastTimestamp) {
                lock.readLock().lock();
                try {
                    lastFixTime = ServiceLocator.getClock().now();
                    previousSentences.clear();
                    previousSentences.addAll(currentSentences);
                } finally {
                    lock.readLock().unlock();
                }
                currentSentences.clear();
            }

            lastTimestamp = timestamp;

            currentSentences.add(nmea);
        }

    }

    /**
     * Holds the latest satellite list delivered to onSatelliteChanged and the time it arrived;
     * summarizeSatellites counts over that list.
     */
    private static class SatelliteCollector implements SatelliteListener {

        private long updateTime = 0;
        private List<SatelliteInfo> satellites;

        public int[] summarizeSatellites() {
            int[] info = new int[5];
            // 0 - 状态 (0:无数据  1:有参与定位的卫星  -1:无参与定位的卫星)
            // 1 - 卫星数量
            // 2 - 信噪比大于0的数量
            // 3 - 信噪比大于20的数量
            // 4 - 参与定位的卫星数量

            List<SatelliteInfo> satelliteList = satellites;
            long now = ServiceLocator.getClock().now();
            // A list older than 5 s, or none at all, leaves all five counters at 0, which
            // fixQuality turns into grade 0.
            if ((now - updateTime >= 5000) || satelliteList == null) {
                return info;
            }

            try {
                // -1 marks fresh data with no used satellite until a used one sets it to 1; null
                // entries are skipped and not counted.
                info[0] = -1;
                Iterator sas = satelliteList.iterator();

                while (sas.hasNext()) {
                    SatelliteInfo sa = (SatelliteInfo) sas.next();
                    if (sa == null) {
                        continue;
                    }

                    ++info[1];

                    // 判定信噪比
                    if (sa.getSnr() > 0) {
                        ++info[2];
                        // Nested, so a satellite with SNR above 20 is counted in both info[2] and
                        // info[3].
                        if (sa.getSnr() > 20) {
                            ++info[3];
                        }
                    }

                    // 判定是否为使用的卫星
                    if (sa.isUsedInFix()) {
                        info[0] = 1;
                        ++info[4];
                    }
                }
                return info;
            } catch (Exception e) {
                Log2.error("gnssloss", e);
                return info;
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int elapsedMs) {
        }

        @Override
        public void onSatelliteChanged(int sv, float fixAz, List<SatelliteInfo> satelliteList) {
            // The arrival time lets summarizeSatellites reject lists older than 5 seconds.
            updateTime = ServiceLocator.getClock().now();
            satellites = satelliteList;
        }

    }

    /**
     * Joins with commas and no trailing separator, e.g. {1,8,6,2,3} becomes "1,8,6,2,3"; null or
     * empty input gives "".
     */
    private static String joinInts(int[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < array.length; ++i) {
            buf.append(array[i]);

            if (i < array.length - 1) {
                buf.append(",");
            }
        }
        return buf.toString();
    }

    /**
     * Builds one record per run: the header "v3", the location status and startTime_seq, then
     * further '#' fields only when the status is not negative. Those fields are a comma list of
     * device and app state, the raw satellite counters, last accuracy, seconds since start,
     * guarder readiness, boot count, last fix type, last satellite count, the server reply and the
     * reset section.
     */
    private Runnable reportTask = new Runnable() {
        // Clock time of the last reset triggered here, 0 until the first one; it gates the iod-2
        // reset to at most once per 5 minutes.
        private long lastResetTime;
        // Fix type from the previous full run, 0 before any, so the reset logic can tell when fix
        // type 2 has just ended.
        private byte lastFixType;

        @Override
        public void run() {
            long now = ServiceLocator.getClock().now();

            int locStatus = locationStatus();

            StringBuffer log = new StringBuffer();
            log.append("v3");
            log.append("#");
            log.append(locStatus);
            log.append("#");
            log.append(startTime);
            log.append("_");
            log.append(reportSeq++);
            log.append("#");

            // A negative status (GNSS disabled, device not ready, GNSS not started) writes only
            // the header fields.
            if (locStatus >= 0) {
                // 卫星信息
                int[] info = satelliteCollector.summarizeSatellites();

                int iod = fixQuality(info);
                log.append(ServiceLocator.getContext().getDeviceState().getDiu());

                // 网络类型
                int networkType = AppState.getNetworkType();
                log.append(",");
                log.append(networkType);

                log.append(",");
                log.append(AppState.isForeground() ? 1 : 0);

                // 当前WiFi是否连接
                log.append(",");
                log.append(ServiceLocator.getContext().getDeviceState().isWifiConnected() ? 1 : 0);

                // 定位开关开启
                log.append(",");
                log.append(ServiceLocator.getContext().getDeviceState().isLocationOn() ? 1 : 0);

                log.append(",");

                GuardStatus gst = LocationGuarder.getInstance().getLastStatus();
                // "0" stands in when the guarder has no status yet.
                log.append(gst != null ? gst.describe() : "0");

                log.append(",");
                log.append(iod);

                log.append(",");
                log.append(AppState.getPowerState());

                log.append(",");
                log.append(AppState.getRunState());

                log.append("#");

                // 卫星信息
                log.append(joinInts(satelliteCollector.summarizeSatellites()));

                // 上一次定位精度
                log.append("#");
                // -1 when there is no last location; the accuracy is truncated to an int.
                log.append(AppState.getLastLocation() != null ? (int)AppState.getLastLocation().getAccuracy() : -1);

                // 启动到定位时间
                log.append("#");
                // Whole seconds since AppState's start time, by integer division.
                log.append((now - AppState.getStartTime()) / 1000);

                // 网络状态
                log.append("#");
                boolean ok = LocationGuarder.getInstance().isReady();
                log.append(ok ? 1 : 0);
                // Kept as an int for the networktrace flag in the request below.
                int state = ok ? 1 : 0;

                // 重启次数
                log.append("#");
                log.append(ServiceLocator.getClock().getBootCount());

                // 上次定位方式
                log.append("#");
                // -1 when no last location exists; this value also feeds lastFixType for the next
                // run.
                byte fixType = -1;
                if (AppState.getLastLocation() != null) {
                    fixType = AppState.getLastLocation().getFixType();
                }
                log.append(fixType);

                // 最后一次定位的卫星数量
                log.append("#");
                int satellites = -1;
                if (AppState.getLastLocation() != null) {
                    satellites = (int) AppState.getLastLocation().getSatelliteCount();
                }
                log.append(satellites);

                // iod
                log.append("#");
                // Stays "-1" when the request throws, returns null or lacks a "res" key.
                String res = "-1";
                try {
                    boolean matchTunnel = AppState.getLastLocation() != null && AppState.getLastLocation().getFixType() == 2;
                    JSONObject jo = new JSONObject();
                    jo.put("matchTunnel", matchTunnel);
                    jo.put("networktrace", state == 1);
                    jo.put("satelliteinfo", iod);
                    jo.put("foreground", AppState.isForeground());
                    jo.put("locationOn", ServiceLocator.getContext().getDeviceState().isLocationOn());
                    jo.put("permissionOn", ServiceLocator.getContext().getDeviceState().isPermissionGranted());
                    JSONObject r = ServiceLocator.getNetworkClient().request(jo);
                    if (r != null && r.has("res")) {
                        res = r.optString("res", "null");

                        // 替换掉字段分隔符 #
                        res = res.replaceAll("#", "&");

                        // The reply, with '#' already replaced, is also passed to LocationGuarder.
                        LocationGuarder.getInstance().onNmeaSentence(res);
                    }
                } catch (Exception e) {
                    Log2.logError(e);
                }
                log.append(res);

                log.append("#");
                // Resets are considered only when the current fix type is not 2 and the network
                // type is 5, 6, 7 or 11. The first trigger is that the previous run saw fix type
                // 2, gated by cloud flag engnssresetup; the second is iod 2, gated by
                // engnssresetcn. In both cases engnssresetall chooses between sending
                // "gnssreset_all" over LinkSender and calling resetGnss.
                if (fixType != 2 && (networkType == 5 || networkType == 6 || networkType == 7 || networkType == 11)) {
                    boolean tunnel2Open = false;
                    try {
                        // This trigger has no 5-minute gate, but it still records lastResetTime,
                        // which delays the iod-2 trigger.
                        if (lastFixType == 2) {
                            tunnel2Open = CloudConfig.getInstance().getInt("engnssresetup", 0) == 1;
                            if (tunnel2Open) {
                                boolean tunnelOpen = CloudConfig.getInstance().getInt("engnssresetall", 0) == 1;
                                if (tunnelOpen) {
                                    LinkSender.getInstance().send("gnssreset_all", 0, 0, null);
                                } else {
                                    ServiceLocator.getContext().getGnss().resetGnss();
                                }
                                lastResetTime = now;
                                Log2.logDefault("gnssloss", "reset gps as come out from tunnel");
                            }
                        } else {
                            // Other resets need iod 2, at least one earlier report and 5 min since
                            // the last reset.
                            if (iod == 2 && reportSeq > 1 && now - lastResetTime > 5 * 60 * 1000) {
                                // lastResetTime starts at 0, so the 5-minute gate passes on the
                                // first qualifying run.
                                tunnel2Open = CloudConfig.getInstance().getInt("engnssresetcn", 0) == 1;
                                if (tunnel2Open) {
                                    boolean tunnelOpen = CloudConfig.getInstance().getInt("engnssresetall", 0) == 1;
                                    if (tunnelOpen) {
                                        LinkSender.getInstance().send("gnssreset_all", 0, 0, null);
                                    } else {
                                        ServiceLocator.getContext().getGnss().resetGnss();
                                    }
                                    lastResetTime = now;
                                    Log2.logDefault("gnssloss", "reset gps as iod 2");
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log2.logError(e);
                    }
                }
                // Updated on every full run whether or not a reset happened, so the fix-type-2
                // trigger can fire only on the run right after one that saw fix type 2.
                lastFixType = fixType;
            }

            // The record is written even when only the header was filled.
            LogRouter.writeRaw(110133, log.toString().getBytes());

            // Reposting after the work spaces runs checkIntervalMs apart; stop clears running, so
            // the chain ends after any run already executing.
            if (handler != null && running) {
                handler.postDelayed(reportTask, checkIntervalMs);
            }

        }
    };

    /**
     * Only the first call while stopped registers the listener and schedules a run: at once if
     * locationStatus is negative, otherwise after 2 s. removeCallbacks keeps a single run pending.
     */
    public void start() {
        if (! running) {
            startTime = ServiceLocator.getClock().now();
            reportSeq = 0;
            ServiceLocator.getContext().getGnss().startListening(satelliteCollector, handler.getLooper());
            int status = locationStatus();
            handler.removeCallbacks(reportTask);
            handler.postDelayed(reportTask, status < 0 ? 0 : 2 * 1000);
            Log2.info("gnssloss", "gnss gpsloss start: " + startTime);
        }
        running = true;
    }

    /**
     * Only acts when running, so repeated calls are harmless; any run already executing will see
     * running false and not repost.
     */
    public void stop() {
        if (running) {
            handler.removeCallbacks(reportTask);
            ServiceLocator.getContext().getGnss().stopListening(satelliteCollector);
            Log2.info("gnssloss", "gnss gpsloss stop: " + startTime);
        }
        running = false;
    }

    /**
     * The checks run in order, so a disabled GNSS (-1) is reported ahead of device not ready (-2)
     * and GNSS not started (-3); e.g. signal level 3 gives 13.
     */
    private int locationStatus() {
        // 负值表示 GNSS 不可用；否则有信号等级时为 10 + 信号等级，没有时为 0
        if (! ServiceLocator.getContext().getGnss().isGnssEnabled()) {
            return -1;
        }

        if (! ServiceLocator.getContext().getDeviceState().isDeviceReady()) {
            return -2;
        }

        if (! ServiceLocator.getContext().getGnss().isGnssStarted()) {
            return -3;
        }

        if (NetworkUtil.getSignalLevel() != -1) {
            return 10 + NetworkUtil.getSignalLevel();
        }
        return 0;
    }

}
