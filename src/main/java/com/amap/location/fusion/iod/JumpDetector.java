/*
 * Watches the stream of locations for position jumps and emits log events by source type, jump
 * distance and how often jumps happen. A single shared instance keeps an accepted anchor location
 * and at most one pending location that jumped suspiciously fast. addLocation is synchronized and
 * drives all state changes. Each new location either refreshes a repeated point, confirms the
 * pending one as a spike, promotes it, or is checked against the anchor for a speed jump. Every
 * reported jump also goes into a ten-entry time window that flags frequent jumping.
 */
package com.amap.location.fusion.iod;

import app.location.LocationResult;
import com.amap.location.support.bean.location.AmapLocation;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;

import java.util.LinkedList;

public class JumpDetector{
    /**
     * A location reached from lastLocation at jump speed. It is held until the next location shows
     * whether it was a spike or should be accepted.
     */
    private AmapLocation pendingLocation;
    private AmapLocation lastLocation;
    private JumpFrequencyWindow window = new JumpFrequencyWindow();


    private JumpDetector() {

    }

    private static Object lock = new Object();
    private static volatile JumpDetector instance = null;
    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static JumpDetector getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new JumpDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the source classes 1 to 6 from classifySource to separate log events. Class 0 and any
     * other value log nothing.
     */
    private void reportJumpType(int type) {
        switch (type) {
            case 1:
                LogRouter.flush(100200);
                break;
            case 2:
                LogRouter.flush(100201);
                break;
            case 3:
                LogRouter.flush(100202);
                break;
            case 4:
                LogRouter.flush(100203);
                break;
            case 5:
                LogRouter.flush(100204);
                break;
            case 6:
                LogRouter.flush(100205);
                break;
        }

    }

    /**
     * Both times come from the jumpTime extras that addLocation sets. Integer division gives whole
     * seconds, so gaps under 1000 ms count as 0 and are never jumps, and neither are gaps over 15
     * s. Example: a 4500 ms gap becomes 4 s, and a distance value of 1500 gives 1500 × 3.6 / 4 =
     * 1350, which is not below 1200, so it is a jump.
     */
    private boolean isTimeJump(AmapLocation lastLocation, AmapLocation pendingLocation) {


        long timeDiffSecs = (pendingLocation.getLongExtra("jumpTime", -1L) - lastLocation.getLongExtra("jumpTime", -1L)) / 1000L;
        if (timeDiffSecs <= 15L && timeDiffSecs > 0L) {
            double distanceKm = DistanceCalculator.distance(lastLocation.getLongitude(), lastLocation.getLatitude(), pendingLocation.getLongitude(), pendingLocation.getLatitude()) * 3.6;
            double speed = distanceKm / timeDiffSecs;
            return !(speed < 1200.0D);
        } else {
            return false;
        }
    }

    /**
     * Confirms a spike only when both legs, last-to-pending and pending-to-new, are at least 1000
     * and the AngleCalculator angle over the three points is no more than 10.
     */
    private boolean isSpuriousJump(AmapLocation lastLocation,  AmapLocation pendingLocation,  AmapLocation location) {
        double distance1 = DistanceCalculator.distance(lastLocation.getLongitude(), lastLocation.getLatitude(), pendingLocation.getLongitude(), pendingLocation.getLatitude());
        if (distance1 < 1000.0D) {
            return false;
        }
         double distance2 = DistanceCalculator.distance(pendingLocation.getLongitude(), pendingLocation.getLatitude(), location.getLongitude(), location.getLatitude());
        if (distance2  < 1000.0D) {
            return false;
        }
         double angle = AngleCalculator.computeAngle(lastLocation, pendingLocation, location);
        return !(angle > 10.0D);
    }

    /**
     * Returns indoor 6 and gps 5. Network locations are cast to LocationResult and split by cache
     * type: new 1, mem 3, file or wifioff 4. Null input, unknown providers and other cache types
     * give 0.
     */
    private  int classifySource( AmapLocation location) {
        if(location == null) {
            return 0;
        }
        int source = 0;
        String mProvider =location.getProvider();
        if ("indoor".equals(mProvider)) {
            source = 6;
        } else if ("gps".equals(mProvider)) {
            source = 5;
        } else if ("network".equals(mProvider)) {
            String cacheType = ((LocationResult)location).getCacheType();
            if ("new".equals(cacheType)) {
                source = 1;
            } else if ("mem".equals(cacheType)) {
                source = 3;
            } else if ("file".equals(cacheType) || "wifioff".equals(cacheType)) {
                source = 4;
            }
        } else {
            Log2.warn("locJumpStatisticsUtil", "unknow type " + mProvider);
        }

        return source;
    }

    private void reportJumpDistance(AmapLocation lastLocation,  AmapLocation pendingLocation) {
        int startSource = classifySource(lastLocation);
        int endSource = classifySource(pendingLocation);
        if (startSource != 0 && endSource != 0) {
            // Packs the start and end classes into one index from 0 to 35. For example, a start of
            // gps (5) and an end of network new (1) gives (5-1)×6 + 0 = 24, so event 100144 is
            // sent.
            int sub = (startSource - 1) * 6 + endSource - 1;
            LogRouter.flush(100120 + sub);
            double distance = DistanceCalculator.distance(lastLocation.getLongitude(), lastLocation.getLatitude(), pendingLocation.getLongitude(), pendingLocation.getLatitude());
            // Beyond 50000 every log is also flushed, and between 5000 and 50000 a separate event
            // is sent. The frequency window counts the jump in either case, as long as both
            // classes are known.
            if (distance > 50000.0D) {
                LogRouter.flush(100701);
                LogRouter.flushAll();
            } else if (distance > 5000.0D) {
                LogRouter.flush(100700);
            }

            window.record();
        }
    }

    /**
     * Truncates each coordinate to a 1e-7 degree integer, so 31.12345678 and 31.12345671 both
     * become 311234567 and count as equal. Even ±180 degrees fits in an int.
     */
    private boolean isSameCoordinate(AmapLocation first, AmapLocation second) {
        if (first != null && second != null) {
            int latA = (int) (first.getLatitude() * 1.0E7D);
            int lonA = (int) (first.getLongitude() * 1.0E7D);
            int latB = (int) (second.getLatitude() * 1.0E7D);
            int lonB = (int) (second.getLongitude() * 1.0E7D);
            return latA == latB && lonA == lonB;
        } else {
            return false;
        }
    }

    /**
     * The first location only sets the anchor. Any exception from a later step is logged and
     * leaves the state as it was at that point.
     */
    public synchronized void addLocation(AmapLocation location) {
        try {
            if (location != null) {
                location.putExtra("jumpTime", location.getTime());
            }

            if (lastLocation == null) {
                lastLocation = location;
            } else {
                AmapLocation pendingCheck = pendingLocation != null ? pendingLocation : lastLocation;
                if (isSameCoordinate(pendingCheck, location)) {
                    // A repeated point keeps its place and moves its jumpTime to the newest time,
                    // so the next time gap is measured from its latest occurrence.
                    pendingCheck.putExtra("jumpTime", location.getTime());
                } else if (pendingLocation != null && isSpuriousJump(lastLocation, pendingLocation, location)) {
                    int pendingType = classifySource(pendingLocation);
                    reportJumpType(pendingType);
                    reportJumpDistance(pendingLocation, location);
                    lastLocation = location;
                    pendingLocation = null;
                } else {
                    // A pending location that turned out not to be a spike is accepted as the
                    // anchor before the new point is tested against it.
                    if (pendingLocation != null) {
                        lastLocation = pendingLocation;
                        pendingLocation = null;
                    }

                    if (isTimeJump(lastLocation, location)) {
                        // The anchor is kept while the jumped location waits as pending. Its
                        // distance is reported now, whatever the next location shows.
                        pendingLocation = location;
                        reportJumpDistance(lastLocation, location);
                    } else {
                        lastLocation = location;
                    }
                }
            }
        } catch (Exception e) {
            Log2.logError(e);
        }

    }

    /**
     * Holds the timestamps of the last ten reported jumps. If ten jumps fall within 60000 ms, for
     * example the first at t and the tenth at t + 45000, an event is sent. Each further jump fires
     * it again while the oldest kept entry is still under 60 s old.
     */
    class JumpFrequencyWindow {
        private LinkedList<Long> records = new LinkedList();

        public void record() {
            if (records.size() == 10) {
                records.removeFirst();
            }

            long now = ServiceLocator.getPlatform().now();
            records.add(now);
            if (records.size() == 10 && now - records.get(0)  < 60000L) {
                Log2.info("locJumpStatisticsUtil", "jump frequently");
                LogRouter.flush(100702);
            }

        }
    }
}
