/*
 * Loads satellite ephemeris into the RTK service whenever the RTK manager announces a new file,
 * and tracks whether the last load succeeded. start registers the listener with the given message
 * queue and stop removes it, and both are guarded by started so repeated calls do nothing. navOk
 * is written by the listener and read through isNavOk. The listener also sets the shared
 * ModelConfig.modelPath, which GnssDataReporter writes into its records.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.RtkManager;
import com.amap.location.support.util.LocationFormatter;

import locator.ServiceLocator;
import location.log.Log2;
import app.os.thread.MessageQueue;

public class EphemerisLoader {
    private final int stateIdle = 0;
    private final int stateReady = 1;

    private boolean started;
    /**
     * Holds the raw return value of loadEphemeris; only a value equal to stateReady counts as
     * loaded.
     */
    private int navOk = 0;
    private MessageQueue rtkClient;
    private String ephemerisPath;

    private EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onEphemerisUpdate(String filePath, String rtkNavFileName) {
            if (LocationFormatter.isEmpty(filePath)) {
                return;
            }

            // A load is tried when the path differs from the last one seen or the previous load
            // did not return stateReady, so a failed load is retried on the next update even for
            // the same path.
            if (!filePath.equals(ephemerisPath) || !isNavOk()) {
                try {
                    ModelConfig.modelPath = rtkNavFileName;
                    navOk = ServiceLocator.getRtkService().loadEphemeris(filePath);
                } catch (Throwable e) {
                }
            }

            // 避免重复刷新ephemeris
            ephemerisPath = filePath;
            Log2.info("gnssalgo", " Ephemeris filePath:" + filePath + ", " + rtkNavFileName + ", rtkNavOk :" + navOk);
        }
    };

    public EphemerisLoader(MessageQueue rtkClient) {
        this.rtkClient = rtkClient;
    }

    public void start() {
        if (started) {
            return;
        }
        RtkManager.getInstance().addEphemerisListener(ephemerisListener, rtkClient);

        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        RtkManager.getInstance().removeEphemerisListener(ephemerisListener);
        // With navOk cleared, a restart followed by an update for the same path fails isNavOk, so
        // that path is loaded again.
        navOk = 0;

        started = false;
    }

    public boolean isNavOk() {
        return navOk == stateReady;
    }
}
