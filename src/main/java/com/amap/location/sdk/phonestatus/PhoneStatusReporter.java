/*
 * Logs a snapshot of phone and location state whenever the location module reports certain events,
 * plus one-off hardware details. The constructor builds a Handler on the given looper and posts a
 * task that logs the GNSS hardware model and the CPU hardware line. start and stop only enqueue
 * messages; the handler then registers or removes the Feature listener with the location module on
 * the looper thread. Each report refreshes the single shared GnssFixResult from the service
 * modules before writing it.
 */
package com.amap.location.sdk.phonestatus;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import appinfo.AppContext;
import com.amap.location.looper.LooperHolder;
import com.amap.location.networklocator.utils.ResultAssembler;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import app.os.thread.MessageQueue;
import feature.Feature;
import log.bridge.LogRouter;
import location.log.Log2;
import service.ServiceLocator;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatusReporter {

    /**
     * Reused for every report; fillStatus overwrites the fields it sets before each write.
     */
    private GnssFixResult status = new GnssFixResult();
    private Handler handler = null;
    private Feature listener = new Feature() {
        @Override
        public void fillJson(long tag, JSONObject writer) {
            // Only these five tags trigger a report; any other tag passed in is ignored.
            if (tag == 1L || tag == 16L || tag == 256L || tag == 8L || tag == 128L) {
                reportStatus(tag);
            }
        }

        @Override
        public long getFlags() {
            // 409 is 1 | 8 | 16 | 128 | 256, the same tags fillJson reacts to.
            return 409L;
        }
    };
    private Context context = AppContext.getContext();

    public PhoneStatusReporter(Looper looper) {
        initHandler(looper);
    }

    private void reportStatus(long tag) {
        try {
            fillStatus();
            // The tag is appended as the action so reports can be told apart; the report made
            // right after registering uses -1.
            LogRouter.writeRaw(110131, ("phone status:" + status.toString() + ",action=" + tag).getBytes());
        } catch (Exception e) {
            Log2.logError(e);
        }
    }

    private void initHandler(Looper looper) {
        // Passed to addListener together with the listener; it wraps the same looper the handler
        // runs on.
        MessageQueue queue = new LooperHolder(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            ServiceLocator.getModules().getLocationModule().addListener(listener, queue);
                            // Reports once right away, so a snapshot exists even before the first
                            // event arrives.
                            reportStatus(-1);
                        } catch (Exception e) {
                            Log2.logError(e);
                        }
                        break;
                    case 2:
                        try {
                            ServiceLocator.getModules().getLocationModule().removeListener(listener);
                            // Clears everything still pending on this handler. That includes the
                            // hardware-info task if it has not run yet, and any message queued
                            // behind this one, such as a start sent right after stop.
                            removeCallbacksAndMessages(null);
                        } catch (Exception e) {
                            Log2.logError(e);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Runs from the constructor after handler is assigned, so the null check in
        // reportHardwareInfo passes here.
        reportHardwareInfo();
    }

    private void fillStatus() {
        status.setGpsEnabled(ServiceLocator.getModules().getLocationModule().isGpsEnabled() ? 1 : 0);
        status.setWifiEnabled(ServiceLocator.getModules().getWifiModule().isWifiEnabled() ? 1 : 0);
        status.setNetworkEnabled(ResultAssembler.isNetworkEnabled() ? 1 : 0);
        status.setNetworkMode(getNetworkMode());

        // GPS wins: the value is 2 when GPS is locating, else 1 for network locating, else 0. For
        // example, both being active gives 2.
        int loc_type = 0;
        if (ServiceLocator.getModules().getLocationModule().isGpsLocating()) {
            loc_type = 2;
        } else if (ServiceLocator.getModules().getLocationModule().isNetworkLocating()) {
            loc_type = 1;
        }
        status.setLocType(loc_type);

        status.setCellAvailable(ServiceLocator.getModules().getCellModule().isAvailable() ? 1 : 0);
        status.setRunning(ServiceLocator.getModules().getLocationModule().isRunning() ? 1 : 0);
    }

    private int getNetworkMode() {
        return ServiceLocator.getModules().getNetworkModule().getNetworkMode();
    }

    private void reportHardwareInfo() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getGnssHardwareModelName exists only from API level 28, so older devices go
                    // straight to the CPU info.
                    if (Build.VERSION.SDK_INT >= 28) {
                        String hardwareModel = SystemServiceHolder.getLocationManager().getGnssHardwareModelName();
                        if (!LocationFormatter.isEmpty(hardwareModel)) {
                            LogRouter.writeBytes(102133, hardwareModel.getBytes());
                        }
                    }

                    List<String> lines = FileUtil2.readLines(new File("/proc/cpuinfo"));
                    // A null line list ends the task; the GNSS model, if there was one, has
                    // already been written.
                    if (lines == null) {
                        return;
                    }
                    // Scans from the end, so when several lines mention Hardware the last one is
                    // logged; only one line is ever written.
                    for (int i = lines.size() - 1; i >= 0; i--) {
                        String line = lines.get(i);
                        if (line.contains("Hardware")) {
                            LogRouter.writeBytes(102134, line.getBytes());
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }
        });
    }

    /**
     * Only enqueues; registration happens later, when the looper handles the message.
     */
    public void start() {
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        handler.sendEmptyMessage(2);
    }

}
