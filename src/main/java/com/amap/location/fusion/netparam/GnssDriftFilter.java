/*
 * Screens each incoming satellite fix for drift and drives a GnssAlgoManager's numbered requests
 * to match. onLocation compares the fix with the previous one, with a four-entry history and with
 * the last result from the algorithm callback. A detected drift adds request 2 and schedules
 * resetTask on the handler to remove it 3 s later, and resetPending keeps the request alive until
 * then. resume/pause toggle request 1 and startGnss/stopGnss toggle request 3, each behind a
 * ModelConfig switch. Algorithm results return through agnssListener, which forwards them to the
 * FrameKind callback and keeps the latest for later drift checks.
 */
package com.amap.location.fusion.netparam;

import com.amap.location.fusion.iod.DistanceUtil;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.algo.GnssAlgoInput;
import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.gnss.algo.ResultCallback;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.util.LocationFormatter;
import location.log.Log2;
import device.AppInfo;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import listener.FrameKind;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 过滤漂移的gps定位，并启动agnssEngine
 */

public class GnssDriftFilter {

    /**
     * Static, so every instance shares it; when true, isDrift reports drift for every fix. The
     * constructor may overwrite it from cloud config.
     */
    public static boolean keepAlgoDrift = false;

    private boolean started = false;

    /**
     * Set when resetTask is queued and cleared when it runs; while set, onLocation re-adds request
     * 2 even for fixes that are not drift.
     */
    private boolean resetPending;

    /**
     * Fix from the previous onLocation call; isDrift compares against it before it is replaced.
     */
    private AmapLocation prevLocation;

    /**
     * Latest non-null result from agnssListener, used by isDrift to cross-check reported speeds.
     */
    private AmapLocation lastAgnssLocation;

    private FrameKind callback;

    private GnssAlgoManager gnssManager;

    private GnssAlgoInput gnssAlgo = new GnssAlgoInput();

    private MessageHandler handler;

    /**
     * Holds at most the four most recent fixes, oldest at index 0; reads and writes go through
     * historyLock.
     */
    private List<AmapLocation> locationHistory = new ArrayList<>();

    private ReentrantReadWriteLock historyLock = new ReentrantReadWriteLock();

    public GnssDriftFilter(GnssAlgoManager gnssManager, FrameKind callback, MessageQueue looper) {
        this.callback = callback;
        this.gnssManager = gnssManager;
        gnssAlgo.setCallback(agnssListener);
        handler = ServiceLocator.getInstance().createHandler(looper, null);
        // The static flag is read from cloud config only when AppInfo.getPlatform() returns 8,
        // with its current value as the default.
        if (AppInfo.getPlatform() == 8) {
            keepAlgoDrift = CloudConfig.getInstance().getBoolean("KeepAlgoDrift", keepAlgoDrift);
        }
    }

    /**
     * Speed between two fixes from their distance over the time gap, times 3.6 to match the
     * scaling applied to getSpeed elsewhere. The gap is truncated to whole seconds, so fixes 999
     * ms apart give dt 0 and Float.MAX_VALUE, and fixes 2500 ms apart give dt 2.
     */
    private double calcSpeed(AmapLocation loc1, AmapLocation loc2) {
        long dt = Math.abs((loc1.getTime() - loc2.getTime()) / 1000);
        return dt == 0 ? Float.MAX_VALUE : DistanceUtil.distance(loc1.getLongitude(), loc1.getLatitude(), loc2.getLongitude(), loc2.getLatitude()) / dt * 3.6;
    }

    /**
     * 判断是否发生漂移
     */
    private boolean isDrift(AmapLocation location) {

        if (keepAlgoDrift) {
            // 开启KeepAlgoDrift时，始终视为漂移
            return true;
        }

        // Without a valid current fix and a valid previous fix there is nothing to compare, so no
        // drift is reported.
        if (!AmapLocation.isValid(location) || !AmapLocation.isValid(prevLocation)) {
            return false;
        }

        float currSpeed = location.getSpeed() * 3.6f;
        float prevSpeed = prevLocation.getSpeed() * 3.6f;

        // When both scaled speeds lie within [-1, 10], every check below is skipped; e.g. 2 m/s
        // scales to 7.2.
        if (-1<=currSpeed && currSpeed<=10 && -1<=prevSpeed && prevSpeed<=10 ) {

            // 低速状态，不判断
            return false;

        } else {

            // The gap limit is in ms; with driftGapSec 5, fixes more than 5000 ms apart count as
            // drift.
            if (location.getTime() - prevLocation.getTime() > ModelConfig.driftGapSec * 1000) {
                // gps 时间间隔过长
                return true;
            }

            if (currSpeed < -1) {
                // 当前点的gps 速度小于-1
                return true;
            }

            // calcSpeed is compared with the mean of the two reported speeds; e.g. reported 90 and
            // 80 average 85, so a computed 120 differs by 35.
            if (currSpeed > ModelConfig.driftSpeedHigh && Math.abs(calcSpeed(location, prevLocation) - (currSpeed + prevSpeed)/2) > ModelConfig.driftSpeedDiffAvg) {
                // 当前点速度较高，且计算速度与两点gps平均速度之差大于driftSpeedDiffAvg
                return true;
            }

            if (Math.abs(currSpeed - prevSpeed) > ModelConfig.driftSpeedSpread) {
                // gps速度离散
                return true;
            }

            // Same mismatch test with its own threshold, applied only when the history's segment
            // speeds agree; the history does not yet hold the current fix.
            if (Math.abs(calcSpeed(location, prevLocation) - (currSpeed + prevSpeed) / 2) > ModelConfig.driftSpeedDeviation
                    && isStableSpeed()) {
                // 当前点的计算速度与gps速度差大于driftSpeedDeviation 且处于稳定的速度区间
                return true;
            }

            if (AmapLocation.isValid(lastAgnssLocation)) {
                // 找到与最近一次agnss定位时间最接近的历史gps位置
                AmapLocation gpsLocation = null;
                // minTDiff starts at 3000 but only diffs up to 2000 are accepted, so it stays
                // above 2000 unless a match is found, which keeps gpsLocation non-null inside the
                // check below.
                long minTDiff = 3000;
                historyLock.readLock().lock();
                try {
                    for (AmapLocation location1 : locationHistory) {
                        long diff = Math.abs(location1.getTime() - lastAgnssLocation.getTime());
                        if (diff <= 2000 && diff < minTDiff) {
                            minTDiff = diff;
                            gpsLocation = location1;
                        }
                    }
                } finally {
                    historyLock.readLock().unlock();
                }

                // 与agnss点时间误差2000ms以内
                if (minTDiff <= 2000) {

                    float algoSpeed = lastAgnssLocation.getSpeed() * 3.6f;
                    float gpsSpeed = gpsLocation.getSpeed() * 3.6f;

                    // 如果速度差小于20， 不再判断
                    if (Math.abs(algoSpeed - gpsSpeed) > 20) {

                        // 卫星数
                        int satNum = lastAgnssLocation.getExtraInt("satunms", -1);
                        // A missing confidence defaults to -1, which the vAcc >= 0 test rejects;
                        // both values carry the 3.6 factor, so it cancels in the ratio.
                        double vAcc = lastAgnssLocation.getExtraDouble("chipSpeedConfidence", -1.0) * 3.6f;
                        double hAcc = lastAgnssLocation.getAccuracy() * 3.6f;

                        // With accuracy 5, hAcc is 18, under 20, so drift is reported if enough
                        // satellites were used.
                        if (hAcc < 20 && satNum >= ModelConfig.minSatelliteCount) {
                            return true;
                        }

                        if (vAcc >= 0 && hAcc != 0 && vAcc / hAcc > 4) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Appends the fix, then trims the list to four entries by dropping the oldest.
     */
    private void addHistory(AmapLocation location) {
        historyLock.writeLock().lock();
        try {
            locationHistory.add(location);
            if (locationHistory.size() > 4) {
                locationHistory.remove(0);
            }
        } finally {
            historyLock.writeLock().unlock();
        }
    }

    /**
     * Speed is stable when each of the three segment speeds across the four history fixes lies
     * within 20 of their mean; e.g. 50, 55, 60 (mean 55) passes, while 10, 60, 62 (mean 44) fails
     * on the first.
     */
    private boolean isStableSpeed() {
        if (locationHistory.size() < 4) {
            return false;
        }

        historyLock.readLock().lock();
        try {
            double a = calcSpeed(locationHistory.get(3), locationHistory.get(2));
            double b = calcSpeed(locationHistory.get(2), locationHistory.get(1));
            double c = calcSpeed(locationHistory.get(1), locationHistory.get(0));
            double avg = (a + b + c) / 3;

            if (Math.abs(a - avg) > 20 || Math.abs(b - avg) > 20) {
                return false;
            }

            return !(Math.abs(c - avg) > 20);

        } finally {
            historyLock.readLock().unlock();
        }
    }

    /**
     * 开启gnss算法请求
     */
    public void startGnss() {

        // Request 3 is added only while gnssRequestEnabled is on.
        if (!ModelConfig.gnssRequestEnabled) {
            return;
        }

        gnssManager.requestAdd(3, gnssAlgo);
    }

    /**
     * 检测是否有漂移发生
     */
    public void onLocation(AmapLocation location) {

        if (!ModelConfig.driftCheckEnabled || gnssManager == null) {
            return;
        }

        // requestStart is issued on every fix that passes the switch, before the drift test runs.
        gnssManager.requestStart();

        if (isDrift(location)) {
            gnssManager.requestAdd(2, gnssAlgo);
            if (handler != null) {
                // Removing the task first restarts the 3 s window, so a run of drifts keeps
                // request 2 until 3 s after the last one.
                handler.removeCallbacks(resetTask);
                handler.postDelayed(resetTask, 3000);
                resetPending = true;
            }

        } else if (resetPending) {

            // 重置任务未执行前，继续保持该算法请求
            gnssManager.requestAdd(2, gnssAlgo);
        }

        // Updated after isDrift so the check compares against the previous fix, and the history
        // gains a fix only after it has been checked.
        prevLocation = location;
        addHistory(prevLocation);
    }

    public void stopGnss() {

        if (!ModelConfig.gnssRequestEnabled) {
            return;
        }

        // Mirrors startGnss by removing request 3.
        gnssManager.requestRemove(3);
    }

    /**
     * 恢复算法
     */
    public void resume() {

        if (!ModelConfig.agnssResumeEnabled) {
            return;
        }

        // started keeps repeated resume calls from adding request 1 twice; when agnssResumeEnabled
        // is off, the flag is left unchanged.
        if (!started && gnssManager != null) {
            gnssManager.requestAdd(1, gnssAlgo);
        }

        started = true;
    }

    /**
     * 暂停算法
     */
    public void pause() {
        if (!ModelConfig.agnssResumeEnabled) {
            return;
        }

        // Removes request 1 only if resume added it.
        if (started && gnssManager != null) {
            gnssManager.requestRemove(1);
        }

        started = false;
    }

    /**
     * 取消待执行的重置任务
     */
    public void cancelReset() {
        // Only drops the queued task; resetPending is left as it is.
        if (handler != null) {
            handler.removeCallbacks(resetTask);
        }
    }

    private ResultCallback agnssListener = new ResultCallback() {
        // agnss 回调
        @Override
        public void onResult(int errorCode, AmapLocation location) {

            // Null results are dropped; others go to the callback first and then become the
            // reference for the speed cross-check in isDrift.
            if (location == null) {
                return;
            }

            if (callback != null) {
                callback.onLocation(location);
            }

            lastAgnssLocation = location;

            Log2.info("gnssloc", "agnss soft:" + LocationFormatter.toDebugString(location));
        }
    };

    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            // Ends the drift request and clears the flag, so onLocation stops re-adding request 2.
            if (gnssManager != null) {
                gnssManager.requestRemove(2);
            }

            resetPending = false;
        }
    };

}
