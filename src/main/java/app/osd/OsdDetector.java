/*
 * Common contract for vehicle OSD detectors: feed points, read the flag, attach a log buffer,
 * reset.
 */
package app.osd;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 载具OSD检测接口
 */
public interface OsdDetector {

    public void feed(AmapLocation location);

    public boolean isDetected();

    public void setLogBuffer(StringBuffer logBuffer);

    public void reset();

}
