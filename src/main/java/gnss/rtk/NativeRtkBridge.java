/*
 * Forwards each method to one NativeCore native call, adding error handling and locking around it.
 * Every method except i and k catches any Throwable, which includes a link error from a missing
 * native library, logs it under TAG and returns a fallback instead. The fallback is -1, 0 or null
 * depending on the method, or nothing for void methods. Methods b, h, l, p, w and z run under one
 * static lock, so none of them overlaps another. h and z also pass a flag that isControlScene
 * builds from cloud config fetched on first use.
 */
package gnss.rtk;

import com.amap.location.support.app.c_2;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.a_2;
import com.amap.location.support.security.b_2;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.autonavi.jni.location.security.NativeCore;

import java.util.List;

import location.log.Log2;
import org.json.JSONObject;

import satellite.GnssMeasurement;
import satellite.SatelliteInfo;

public class NativeRtkBridge implements b_2 {
    private static final String TAG = "a";
    /**
     * Static, so the lock is shared by every instance, and two bridge objects still cannot run
     * their locked native calls at the same time.
     */
    private static Object lock = new Object();

    /**
     * Null means the config has not been read yet. The empty-string default from optString is
     * cached like any other value, but if the fetch throws the field stays null and the next call
     * tries again.
     */
    private String controlScene;

    // Reads the "controlscene" value from the cloud "inout" config once and caches it.
    private boolean isControlScene() {
        try {
            if (controlScene == null) {
                controlScene = a_2
                        .C0()
                        .y0("inout", new JSONObject())
                        .optString("controlscene", "");
            }
            // Only the string is cached, and c_2.n runs on every call. Any exception on the way
            // yields false rather than propagating.
            return c_2.n(controlScene);
        } catch (Exception e) {
            Log2.logError(e);
            return false;
        }
    }

    @Override
    public void a(long elapsedRealtimeMillis, double altitude, double latitude, float speed, List<String> satelliteInfo) {
        try {
            NativeCore.sendChipGps(elapsedRealtimeMillis, altitude, latitude, speed, satelliteInfo);
        } catch (Throwable e) {
            Log2.error(TAG, e);
        }
    }

    @Override
    public int b(String paramDirectory, double[] extraParams) {
        synchronized (lock) {
            try {
                return NativeCore.initIod(paramDirectory, extraParams);
            } catch (Throwable e) {
                Log2.error(TAG, e);
                // -1 marks failure here, as in p, t and w, while c, d, f, j, o, s and v fall back
                // to 0. Each caller must test the sentinel of the method it uses.
                return -1;
            }
        }
    }

    @Override
    public int c() {
        try {
            return NativeCore.rtkNativeInit();
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public int d(GnssObservation gnssObservations, long deviceTimeMillis, int[] hmmFlag, double[] output) {
        try {
            return NativeCore.get3DMA(gnssObservations, deviceTimeMillis, hmmFlag, output);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public String e(int type, int index, int offset) {
        try {
            return NativeCore.gcl(type, index, offset);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return null;
        }
    }

    @Override
    public int f(GnssObservation gnssObservations, long systemTimeMillis2, double[] care, double[] azimuth, int[] satSystems, double[] covariance, RtkSolM rtkResult, LinkInfo linkInfo) {
        try {
            return NativeCore.rtknchip(gnssObservations, systemTimeMillis2, care, azimuth, satSystems, covariance, rtkResult, linkInfo);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public String g(String key, String iv, String data) {
        try {
            // On failure this returns null, as e, n, q, u and y do, so results need a null check
            // before use.
            return NativeCore.saos(key, iv, data);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return null;
        }
    }

    @Override
    public void h(List<GnssMeasurement> gnssMeasurements, AmapGnssClock measurementClock, long roadId, double altitudeMeters, double verticalAccuracyMeters, double speedMps, int[] iodOutput) {
        synchronized (lock) {
            try {
                // isControlScene runs inside the lock, so on the first call the cloud config read
                // happens while other locked methods wait. Later calls skip the fetch once it has
                // succeeded.
                NativeCore.getIodByRgm(gnssMeasurements, measurementClock, roadId, altitudeMeters, verticalAccuracyMeters, speedMps, iodOutput, isControlScene());
            } catch (Throwable e) {
                Log2.error(TAG, e);
            }
        }
    }

    @Override
    public int i(int darkModeType) {
        // No try here, so anything the native call throws, such as a link error, reaches the
        // caller unlogged.
        return NativeCore.getPcd(darkModeType);
    }

    @Override
    public int j(String configPath) {
        try {
            return NativeCore.setupRTKnav(configPath);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public void k(String[] networkList) {
        // As in i, errors from the native call propagate to the caller without logging.
        NativeCore.initPcd(networkList);
    }

    @Override
    public void l(long timestampMillis, int countA, int countB) {
        synchronized (lock) {
            try {
                // Shares the lock with b, h, p, w and z, so this insertion never runs while one of
                // them is in progress.
                NativeCore.inset_iod_2_hmm(timestampMillis, countA, countB);
            } catch (Throwable e) {
                Log2.error(TAG, e);
            }
        }
    }

    @Override
    public void m() {
        try {
            // Failures are only logged, so callers cannot tell whether teardown succeeded.
            NativeCore.rtkNativeUnInit();
        } catch (Throwable e) {
            Log2.error(TAG, e);
        }
    }

    @Override
    public byte[] n(byte[] input, int type) {
        try {
            return NativeCore.xxt(input, type);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return null;
        }
    }

    @Override
    public int o() {
        try {
            return NativeCore.initState();
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public int p(long elapsedRealtimeMillis, long elapsedRealtimeMillis2, double altitude, double latitude, double speed, float bearingAccuracyDegrees, float bearing, float color) {
        synchronized (lock) {
            try {
                // The locked overload, which returns the native result or -1 when the call throws,
                // and cannot overlap a call to w or z.
                return NativeCore.sendChipGps(elapsedRealtimeMillis, elapsedRealtimeMillis2, altitude, latitude, speed, bearingAccuracyDegrees, bearing, color);
            } catch (Throwable e) {
                Log2.error(TAG, e);
                return -1;
            }
        }
    }

    @Override
    public String q(double value, int intValue) {
        try {
            return NativeCore.ce(value, intValue);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return null;
        }
    }

    @Override
    public long r(String macString) {
        try {
            // Failure also gives 0, so a thrown error cannot be told apart from a native result of
            // 0.
            return NativeCore.encMac(macString);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public int s(GnssObservation gnssObservations, long deviceTimeMillis, List<SatelliteInfo> gnssSatelliteList, long systemTimeMillis, AmapLocation amapLocation, long time, int[] outputInfo, double[] output) {
        try {
            return NativeCore.get3DMA1(gnssObservations, deviceTimeMillis, gnssSatelliteList, systemTimeMillis, amapLocation, time, outputInfo, output);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public int t(String cityConfig) {
        try {
            return NativeCore.init3DMA(cityConfig);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return -1;
        }
    }

    @Override
    public String u(String input, String param, int mode) {
        try {
            return NativeCore.xxtAos(input, param, mode);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return null;
        }
    }

    @Override
    public int v(int frequencyIndex) {
        try {
            return NativeCore.cd(frequencyIndex);
        } catch (Throwable e) {
            Log2.error(TAG, e);
            return 0;
        }
    }

    @Override
    public int w(List<SatelliteInfo> satelliteInfo, long elapsedRealtimeMillis) {
        synchronized (lock) {
            try {
                // Locked like p, so sendChipGps and sendGnssStatus reach native code one call at a
                // time.
                return NativeCore.sendGnssStatus(satelliteInfo, elapsedRealtimeMillis);
            } catch (Throwable e) {
                Log2.error(TAG, e);
                return -1;
            }
        }
    }

    @Override
    public void x() {
        try {
            NativeCore.destroy3DMA();
        } catch (Throwable e) {
            Log2.error(TAG, e);
        }
    }

    @Override
    public String y(String source, int index, int count, String extra, int mode) {
        try {
            return NativeCore.gwl(source, index, count, extra, mode);
        } catch (Throwable throwable) {
            Log2.error(TAG, throwable);
            return null;
        }
    }

    @Override
    public void z(List<SatelliteInfo> list, long timestamp, int[] gpsCloseSazimuthDegrees) {
        synchronized (lock) {
            try {
                // Same pattern as h, locked with the control-scene flag read inside the lock. It
                // is fed from SatelliteInfo entries and a timestamp instead of raw measurements
                // and a clock.
                NativeCore.getIod(list, timestamp, gpsCloseSazimuthDegrees, isControlScene());
            } catch (Throwable throwable) {
                Log2.error(TAG, throwable);
            }
        }
    }
}
