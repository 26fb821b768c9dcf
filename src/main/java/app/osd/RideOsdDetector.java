/*
 * Flags ride OSD when four consecutive stored points bend outward. The first-to-third span must
 * exceed each single step, and the first-to-fourth span must exceed both that span and the last
 * step. The window may not start at a point whose q() is below the clock time minus 600000. feed()
 * stores a point only when its x0() from the last stored one is above minDistance, and trims the
 * oldest beyond maxSize. It recomputes detected from the whole history on every call. maxSize and
 * minDistance are set once, on the first feed, from j0() lookups keyed osdsize and osdmindis.
 */
package app.osd;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;

import callback.ServiceLocator;
import location.log.Log2;

public class RideOsdDetector implements OsdDetector {

    private final LinkedList<AmapLocation> history = new LinkedList<>();

    private boolean detected;

    private int maxSize = 10;

    private int minDistance = 76;

    private boolean initialized = false;

    private StringBuffer logBuffer;

    @Override
    public synchronized void feed(AmapLocation location) {
        //拉取云端参数
        if (!initialized) {
            maxSize = com.amap.location.support.cloud.a_2.C0().j0("osdsize", maxSize);
            minDistance = com.amap.location.support.cloud.a_2.C0().j0("osdmindis", minDistance);
            initialized = true;
        }

        // Trims one point only when history already exceeds maxSize, before the optional add.
        if (history.size() > maxSize) {
            history.poll();
        }

        //计算点与点之间的距离
        AmapLocation last = history.peekLast();
        // Points within minDistance of the last stored one are dropped, so staying near one spot
        // adds nothing.
        if (last == null || location.x0(last) > minDistance) {
            history.add(location);
        }

        long timeWindow = ServiceLocator.getClock().currentTime() - 10 * 60 * 1000;

        //判断是否包含osd特征
        if (history.size() > 3) {
            int i = 0;
            boolean result = false;
            // Slides a four-point window i..i+3 from the oldest end, skipping windows whose first
            // point has q() below timeWindow.
            while (i < history.size() - 3) {
                if (history.get(i).q() < timeWindow) {
                    i++;
                    continue;
                }
                //2和3
                double dis1 = history.get(i + 3).x0(history.get(i + 2));
                //0和3
                double dis2 = history.get(i + 3).x0(history.get(i));
                double dis3 = history.get(i + 2).x0(history.get(i + 1));
                double dis4 = history.get(i + 1).x0(history.get(i));
                double dis5 = history.get(i + 2).x0(history.get(i));
                // E.g. steps 80, 90, 85 with first-to-third 160 and first-to-fourth 230 pass all
                // four tests.
                if (dis5 > dis4 && dis5 > dis3 && dis2 > dis5 && dis2 > dis1) {
                    result = true;
                    break;
                }
                i++;
            }
            detected = result;
        } else {
            detected = false;
        }

        if (ServiceLocator.debug) {
            Log2.debug("osdForRide", "res:" + detected);
        }

    }

    @Override
    public boolean isDetected() {
        return detected;
    }

    @Override
    public void setLogBuffer(StringBuffer logBuffer) {
        this.logBuffer = logBuffer;
    }

    @Override
    public synchronized void reset() {
        // initialized stays set, so the parameter lookups are not repeated after a reset.
        detected = false;
        history.clear();
    }

}
