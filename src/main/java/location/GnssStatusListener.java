/*
 * Callbacks for satellite positioning: start, stop, time to first fix in milliseconds, and changes
 * in satellite count, mean signal and per-satellite details.
 */
package location;

import com.amap.location.type.gnss.a_2;

import java.util.List;

public interface GnssStatusListener {
    public void onStarted();

    public void onStopped();

    public void onFirstFix(int ttffMillis);

    public void onSatelliteChanged(int satelliteCount, float snrCn0Mean, List<a_2> satelliteInfoList);
}
