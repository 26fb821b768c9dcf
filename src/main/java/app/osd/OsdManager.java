/*
 * Routes location results to one OSD detector chosen by setMode(), 5 for car and 6 for ride, and
 * forwards queries, log buffers and resets to it. feed() passes on only LocationResult instances
 * of location type 1, and resets the detector when an M() of 0 follows accepted input. With no
 * detector every call does nothing and isDetected() reports false; exceptions from the detector's
 * feed and reset are logged rather than thrown.
 */
package app.osd;

import com.amap.location.support.bean.location.AmapLocation;

import app.location.LocationResult;
import location.log.Log2;

/**
 * OSD管理器
 */
public class OsdManager implements OsdDetector {

    private static final String TAG = "osd";
    private OsdDetector delegate;
    private boolean active;

    @Override
    public void feed(AmapLocation result) {
        if (delegate == null) {
            return;
        }

        if (result.M() == 0) {
            //原来是有效状态改成无效，则需要重置
            if (active) {
                reset();
                active = false;
            } else {
                active = false;
            }
            return;
        }

        //只有类型为1的定位结果参与OSD检测
        if (result instanceof LocationResult && ((LocationResult) result).getLocationType() == 1) {
            active = true;
            try {
                delegate.feed(result);
            } catch (Exception e) {
                Log2.logError(e);
            }
        }
    }

    @Override
    public boolean isDetected() {
        if (this.delegate == null) {
            return false;
        }
        return this.delegate.isDetected();
    }

    @Override
    public void setLogBuffer(StringBuffer logBuffer) {
        if (this.delegate == null) {
            return;
        }
        this.delegate.setLogBuffer(logBuffer);
    }

    /**
     * Modes 5 and 6 always build a fresh detector, dropping its history and any log buffer set
     * earlier, so setLogBuffer() has to follow setMode().
     */
    public void setMode(int mode) {
        if (mode == 5) {
            delegate = new CarOsdDetector();
            Log2.logDefault(TAG, "use car");
        } else if (mode == 6) {
            delegate = new RideOsdDetector();
            Log2.logDefault(TAG, "use ride");
        } else {
            if (delegate != null) {
                delegate = null;
                Log2.logDefault(TAG, "no use");
            }
        }
    }

    @Override
    public void reset() {
        if (delegate == null) {
            return;
        }
        try {
            Log2.logDefault(TAG, "reset");
            delegate.reset();
        } catch (Exception e) {
            Log2.logError(e);
        }
    }

}
