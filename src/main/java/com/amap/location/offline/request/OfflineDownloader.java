/*
 * Runs offline-data maintenance on its own message thread. start creates the thread and blocks
 * until the thread's handler exists, then posts delayed messages that drive update checks,
 * downloads, data collection, and upload and cleanup. OfflineMessageHandler dispatches those
 * messages by number. Downloads go through OfflineRequestScheduler, whose callbacks post follow-up
 * messages. The handler field is shared across threads: the scheduler callbacks and scheduleAt
 * post under the read lock, and stop clears the field under the write lock. pause and resume
 * unregister and re-register the timer event callback and mute the scheduler callbacks.
 */
package com.amap.location.offline.request;

import log.bridge.LogRouter;
import com.amap.location.manager.CellInfo2;
import com.amap.location.manager.LocationSettings;
import com.amap.location.offline.manager.DownloadManager;
import com.amap.location.offline.store.collect.OfflineCollector;
import com.amap.location.offline.util.DeviceStateUtils;
import com.amap.location.support.util.TimeUtils;
import core.ServiceLocator;
import feature.Feature;
import location.log.Log2;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class OfflineDownloader {
    private MessageHandler handler;
    private CellInfo2 config;
    private LocationSettings netState;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set once when the worker thread starts; timerCallback ignores its event for 10 s after that
     * moment.
     */
    private long lastCheckTime;
    /**
     * Loaded from stored settings and passed to TimeUtils.isInPeakTime; it may be null.
     */
    private int[][] peakHours;
    /**
     * Passed to TimeUtils.randomDelay, whose result is added to the 10 s base delay of the
     * scheduled checks.
     */
    private int randomTime;
    private OfflineRequestScheduler downloader;
    /**
     * Written by pause and resume on the caller's thread and read inside the scheduler callbacks.
     */
    private boolean paused;
    /**
     * start waits on this monitor until the worker thread has assigned handler and calls notify.
     */
    private Object readyMonitor = new Object();
    /**
     * Registered on the worker looper. For events whose id equals its own flag value, it calls
     * scheduleAt(0) to run the first-download and collection messages at once, unless fewer than
     * 10 s have passed since the thread started.
     */
    private Feature timerCallback = new Feature() {
        @Override
        public long getFlags() {
            return 4L;
        }

        @Override
        public void fillJson(long eventId, JSONObject data) {
            if (eventId == this.getFlags()) {
                if (ServiceLocator.clock().elapsedRealtime() - OfflineDownloader.this.lastCheckTime < 10000L) {
                    return;
                }

                OfflineDownloader.this.scheduleAt(0L);
            }

        }
    };

    public OfflineDownloader(CellInfo2 config, LocationSettings netState) {
        this.config = config;
        this.netState = netState;
        this.peakHours = TimeUtils.readIntMatrix("offline_peaktime_key");
        this.randomTime = TimeUtils.readInt("offline_randomtime_key");
        // Logs only when at least one of the two stored settings is present.
        if (this.peakHours != null || this.randomTime != 0) {
            Log2.info("OfflineDownloader", "offline peaktime:" + Arrays.deepToString(this.peakHours) + ",random" + this.randomTime);
        }

        // onReady posts message 2 (the regular download check) at once. onLimit reschedules
        // messages 1 and 5 after the delay the scheduler asks for. Both callbacks do nothing while
        // paused.
        this.downloader = new OfflineRequestScheduler(this.config, this.netState, new OfflineRequestScheduler.RequestCallback() {
            @Override
            public void onReady() {
                if (!OfflineDownloader.this.paused) {
                    OfflineDownloader.this.lock.readLock().lock();

                    try {
                        if (OfflineDownloader.this.handler != null) {
                            // Removing before sending collapses duplicates, so only the freshly
                            // posted message 2 is pending.
                            OfflineDownloader.this.handler.removeMessagesByWhat(2);
                            OfflineDownloader.this.handler.sendEmptyMessage(2);
                        }

                    } finally {
                        OfflineDownloader.this.lock.readLock().unlock();
                    }
                }
            }

            @Override
            public void onLimit(long delay) {
                if (!OfflineDownloader.this.paused) {
                    Log2.info("OfflineDownloader", "request by limit:" + delay);
                    OfflineDownloader.this.scheduleAt(delay);
                }
            }
        });
    }

    /**
     * Replaces any pending message 1 (first download check) and message 5 (collection) with copies
     * delayed by delay ms. It does nothing once stop has cleared the handler.
     */
    private void scheduleAt(long delay) {
        this.lock.readLock().lock();

        try {
            MessageHandler current = this.handler;
            if (current != null) {
                current.removeMessagesByWhat(1);
                this.handler.sendEmptyMessageDelayed(1, delay);
                this.handler.removeMessagesByWhat(5);
                this.handler.sendEmptyMessageDelayed(5, delay);
            }
        } finally {
            this.lock.readLock().unlock();
        }

    }

    /**
     * A type 0 request needs full download enabled, network type 2 and no device restriction.
     */
    private boolean canRunPeakRequest(int networkType) {
        return this.netState.isFullDownloadEnabled() && networkType == 2 && !DeviceStateUtils.isRestricted();
    }

    /**
     * A type 1 request on network type 2 needs only the download policy. On type 1 it also needs
     * the mobile download policy. Any other type gives false. For example, type 1 with a rejecting
     * mobile policy returns false and skips the flush.
     */
    private boolean canRunRandomRequest(int networkType) {
        if (networkType == 2) {
            return DeviceStateUtils.allowsDownload(this.netState.getDownloadPolicy());
        }

        boolean allowed = false;
        if (networkType == 1) {
            if (DeviceStateUtils.allowsDownload(this.netState.getDownloadPolicy()) && DeviceStateUtils.allowsMobileDownload(this.netState.getMobileDownloadPolicy())) {
                allowed = true;
            }

            if (allowed) {
                LogRouter.flush(100052);
            }
        }

        return allowed;
    }

    /**
     * Handles message 1, but only when the scheduler is idle and isNetworkReady holds. Inside peak
     * time it reposts message 1 after 10000 ms plus TimeUtils.randomDelay(randomTime) and does not
     * request. Otherwise it tries a type 0 request first and falls back to type 1.
     */
    private void onFirstPeakHit() {
        if (!this.downloader.isRequesting() && this.isNetworkReady()) {
            int networkType = ServiceLocator.providers().network().getNetworkType();
            if (TimeUtils.isInPeakTime(ServiceLocator.clock().currentTimeMillis(), this.peakHours)) {
                this.handler.removeMessagesByWhat(1);
                this.handler.sendEmptyMessageDelayed(1, 10000L + TimeUtils.randomDelay(this.randomTime));
                Log2.info("OfflineDownloader", "Offline 首次下载命中高峰时刻..");
                return;
            }

            if (this.canRunPeakRequest(networkType)) {
                this.downloader.request((byte) 0, networkType);
            } else if (this.canRunRandomRequest(networkType)) {
                this.downloader.request((byte) 1, networkType);
            }
        }

    }

    /**
     * Handles message 2. Unlike onFirstPeakHit, it checks peak time before the idle and readiness
     * checks, so it defers during peak time even while a request is running. Outside peak time it
     * only tries a type 1 request.
     */
    private void onPeakHit() {
        int networkType;
        if (TimeUtils.isInPeakTime(ServiceLocator.clock().currentTimeMillis(), this.peakHours)) {
            this.handler.removeMessagesByWhat(2);
            this.handler.sendEmptyMessageDelayed(2, 10000L + TimeUtils.randomDelay(this.randomTime));
            Log2.info("OfflineDownloader", "Offline 命中高峰时刻..");
        } else {
            networkType = ServiceLocator.providers().network().getNetworkType();
            if (!this.downloader.isRequesting() && this.isNetworkReady() && this.canRunRandomRequest(networkType)) {
                this.downloader.request((byte) 1, networkType);
            }

        }
    }

    /**
     * Every download and collection path is gated on this check: config must be non-null and
     * enabled, and the settings must be non-null with offline enabled.
     */
    private boolean isNetworkReady() {
        return this.config != null && this.config.enabled && this.netState != null && this.netState.isOfflineEnabled();
    }

    public void start() {
        ServiceLocator.threads().newThread("OfflineDownloader", 10, new SensorListener() {
            @Override
            public void onReady(MessageQueue queue) {
                // The handler is assigned before notify, so the waiting loop in start sees it as
                // non-null when it wakes.
                OfflineDownloader.this.handler = ServiceLocator.threads().newHandler(queue, new OfflineMessageHandler(queue));
                synchronized (OfflineDownloader.this.readyMonitor) {
                    OfflineDownloader.this.readyMonitor.notify();
                }

                // This is the baseline for timerCallback's 10 s guard.
                OfflineDownloader.this.lastCheckTime = ServiceLocator.clock().elapsedRealtime();
                OfflineDownloader.this.lock.readLock().lock();

                try {
                    if (OfflineDownloader.this.handler != null) {
                        // Initial schedule: message 0 (update check) and message 1 (first
                        // download) run after 10 s plus the random delay, message 3 (upload and
                        // cleanup) after 15 s, and message 5 (collection) after 60 s.
                        ServiceLocator.providers().events().register(OfflineDownloader.this.timerCallback, OfflineDownloader.this.handler.getLooper());
                        OfflineDownloader.this.handler.removeMessagesByWhat(0);
                        OfflineDownloader.this.handler.sendEmptyMessageDelayed(0, 10000L + TimeUtils.randomDelay(OfflineDownloader.this.randomTime));
                        OfflineDownloader.this.handler.removeMessagesByWhat(5);
                        OfflineDownloader.this.handler.sendEmptyMessageDelayed(5, 60000L);
                        OfflineDownloader.this.handler.removeMessagesByWhat(1);
                        OfflineDownloader.this.handler.sendEmptyMessageDelayed(1, 10000L + TimeUtils.randomDelay(OfflineDownloader.this.randomTime));
                        OfflineDownloader.this.handler.removeMessagesByWhat(3);
                        OfflineDownloader.this.handler.sendEmptyMessageDelayed(3, 15000L);
                    }

                } finally {
                    OfflineDownloader.this.lock.readLock().unlock();
                }
            }
        }).start();
        // Block until the worker thread has created its handler
        synchronized (this.readyMonitor) {
            // handler is checked before each wait, so a notify that fires before the wait begins
            // cannot block the caller, and spurious wakeups loop back. An interrupt is only
            // logged, and waiting goes on.
            while (true) {
                if (this.handler != null) {
                    break;
                }

                try {
                    this.readyMonitor.wait();
                } catch (InterruptedException e) {
                    Log2.logError(e);
                }
            }

        }
    }

    /**
     * handler is swapped to null under the write lock, so posts made under the read lock see null
     * afterwards. Pending messages are then dropped, and message 4 is posted to unregister the
     * timer and reset the queue on the worker thread. A second call finds null and does nothing.
     */
    public void stop() {
        this.lock.writeLock().lock();

        MessageHandler current;
        try {
            current = this.handler;
            this.handler = null;
        } finally {
            this.lock.writeLock().unlock();
        }

        if (current != null) {
            current.removeCallbacksAndMessages((Object) null);
            current.sendEmptyMessage(4);
        }

    }

    /**
     * Acts only when the state changes. Message 7 unregisters the timer callback on the worker
     * thread. The flag is set after posting.
     */
    public void pause() {
        if (!this.paused) {
            MessageHandler current = this.handler;
            if (current != null) {
                current.sendEmptyMessage(7);
            }

            this.paused = true;
        }
    }

    /**
     * Message 6 re-registers the timer callback on the worker looper; the flag is cleared
     * afterwards.
     */
    public void resume() {
        if (this.paused) {
            MessageHandler current = this.handler;
            if (current != null) {
                current.sendEmptyMessage(6);
            }

            this.paused = false;
        }
    }

    /**
     * Runs on the worker thread. Each case catches Throwable, so a failing step is logged and does
     * not escape handleMessage.
     */
    private final class OfflineMessageHandler implements MessageCallback {
        private MessageQueue thread;

        public OfflineMessageHandler(MessageQueue queue) {
            this.thread = queue;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 0:
                    try {
                        if (OfflineDownloader.this.isNetworkReady()) {
                            DownloadManager.getInstance().checkUpdate();
                        }
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 1:
                    try {
                        OfflineDownloader.this.onFirstPeakHit();
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 2:
                    try {
                        OfflineDownloader.this.onPeakHit();
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 3:
                    try {
                        // If the check fails, upload, trim and expiry all skip this round.
                        if (!OfflineDownloader.this.isNetworkReady()) {
                            return;
                        }

                        if (OfflineDownloader.this.netState.isUploadEnabled() && DeviceStateUtils.allowsUpload(OfflineDownloader.this.netState.getUploadPolicy())) {
                            OfflineCollector.getInstance().uploadPending();
                        }

                        // Trimming and expiry run whether or not the upload condition held.
                        OfflineCollector.getInstance().trimStorage();
                        OfflineCollector.getInstance().cleanExpired();
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 4:
                    try {
                        ServiceLocator.providers().events().unregister(OfflineDownloader.this.timerCallback);
                        if (this.thread != null) {
                            // Resets the queue given at construction, which ends the worker
                            // started in start.
                            this.thread.reset();
                        }
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 5:
                    try {
                        if (DeviceStateUtils.canCollect() && OfflineDownloader.this.isNetworkReady()) {
                            OfflineCollector.getInstance().collectData();
                        }
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 6:
                    try {
                        // handler is null if stop has run, and then nothing is registered.
                        if (OfflineDownloader.this.handler != null) {
                            ServiceLocator.providers().events().register(OfflineDownloader.this.timerCallback, OfflineDownloader.this.handler.getLooper());
                        }
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                case 7:
                    try {
                        ServiceLocator.providers().events().unregister(OfflineDownloader.this.timerCallback);
                    } catch (Throwable e) {
                        Log2.error("OfflineDownloader", e);
                    }

                    return;
                default:
            }
        }
    }
}
