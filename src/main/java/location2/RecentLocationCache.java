/*
 * Keeps a short newest-first list of selected location fixes and separately holds the latest fix
 * whose G() is "gps". add accepts only LocationResult objects of location type 4, copies them, and
 * puts the copy at the front if it differs from the last inserted fix and at least four seconds
 * have passed since the last insert; the list is then trimmed to maxSize. Consumers drain the list
 * with pollLocations and take the held fix with getFreshGpsLocation.
 */
package location2;

import com.amap.location.support.bean.location.AmapLocation;

import app.location.LocationResult;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class RecentLocationCache extends ArrayList<AmapLocation> {
    private static final String TAG = "RecentLocCache";
    private static RecentLocationCache instance = null;

    private static final int MAX_ENTRIES = 100;
    private static final int DEFAULT_CAPACITY = 5;
    private static final int MIN_INTERVAL_MS = 4 * 1000;

    private int maxSize = 5;
    private AmapLocation lastLocation = null;

    private AmapLocation gpsLocation;

    /**
     * Time of the last accepted insert, starting at construction, so even the first insert needs
     * four seconds to have passed.
     */
    private long lastTime;

    private boolean shouldAdd(AmapLocation paramAmapLocation) {
        if (isSameLocation(paramAmapLocation)) {
            return false;
        }
        long l = ServiceLocator.getInstance().currentTimeMillis();
        // E.g. after an insert at 10000 ms, a fix at 13000 is rejected and one at 14000 accepted;
        // rejected fixes do not move lastTime.
        if (l - this.lastTime < MIN_INTERVAL_MS) {
            return false;
        }

        this.lastTime = l;
        return true;
    }

    private boolean insert(AmapLocation paramAmapLocation) {
        if (!shouldAdd(paramAmapLocation)) {
            return false;
        }
        super.add(0, paramAmapLocation);
        trimTo(this.maxSize);
        this.lastLocation = paramAmapLocation;

        return true;
    }

    private RecentLocationCache() {
        super(DEFAULT_CAPACITY);
        this.lastTime = ServiceLocator.getInstance().currentTimeMillis();
    }

    public static synchronized RecentLocationCache getInstance() {
        if (instance == null) {
            instance = new RecentLocationCache();
        }

        return instance;
    }

    private boolean isSameLocation(AmapLocation paramAmapLocation) {
        AmapLocation localAmapLocation = this.lastLocation;
        boolean bool = false;
        if (localAmapLocation == null) {
            return false;
        }
        if (paramAmapLocation == null) {
            return false;
        }
        // Both fixes are compared on n() and r() scaled by 10^7 and truncated to int, so
        // differences below 1e-7 count as the same location.
        int i = (int)(localAmapLocation.n() * 10000000.0D);
        int j = (int)(this.lastLocation.r() * 10000000.0D);
        int k = (int)(paramAmapLocation.n() * 10000000.0D);
        int m = (int)(paramAmapLocation.r() * 10000000.0D);
        if (i == k) {
            if (j == m)
                bool = true;
        }
        return bool;
    }

    private synchronized void trimTo(int paramInt) {
        if (paramInt < 0)
            return;
        int i = size();
        if (i > paramInt) {
            // Removes from the tail, where the oldest entries sit, until size equals paramInt;
            // paramInt 0 empties the list.
            for (int j = i - 1;
                 (j >= 0) && (j > paramInt - 1);
                 j--) {
                remove(j);
            }
        }
    }

    @Override
    public synchronized boolean add(AmapLocation paramAmapLocation) {
        if(paramAmapLocation instanceof LocationResult){
            LocationResult localAmapLocation=(LocationResult)paramAmapLocation;
            if(localAmapLocation.getLocationType()==4){
                // The copy takes only the values of G(), q(), r(), n() and c() and is marked with
                // K1("1"); the list stores the copy, not the caller's object.
                LocationResult copy=new LocationResult();
                copy.n0(localAmapLocation.G());
                copy.h0(localAmapLocation.q());
                copy.i0(localAmapLocation.r());
                copy.f0(localAmapLocation.n());
                copy.U(localAmapLocation.c());
                copy.K1("1");
                return insert(copy);
            }
        }else if(paramAmapLocation != null && "gps".equals(paramAmapLocation.G())){
            this.gpsLocation = paramAmapLocation;
        }
        // Returns true only for an inserted copy; holding a gps fix still returns false.
        return false;
    }

    /**
     * Hands out a copy of the held gps fix at most once: it must pass AmapLocation.y0, with now
     * minus q() at most 3000, J() times 3.6 at most 50 and c() at most 20. Only a returned fix is
     * cleared; a rejected one stays held.
     */
    public AmapLocation getFreshGpsLocation(){
        if(!AmapLocation.y0(this.gpsLocation)){
            return null;
        }
        if(ServiceLocator.getInstance().currentTimeMillis()-this.gpsLocation.q() > 3000){
            return null;
        }
        if(this.gpsLocation.J() * 3.6f > 50f){
            return null;
        }
        if(this.gpsLocation.c() > 20f){
            return null;
        }
        AmapLocation loc = new AmapLocation(this.gpsLocation);
        this.gpsLocation = null;
        return loc;
    }

    /**
     * Removes and returns up to maxCount entries from the front, newest first; a maxCount of 0 or
     * less returns an empty list and removes nothing.
     */
    public synchronized List<AmapLocation> pollLocations(int maxCount) {
        ArrayList<AmapLocation> localArrayList = new ArrayList<>();
        int i = 0;

        while (size() > 0) {
            AmapLocation localAmapLocation = get(0);

            if (i >= maxCount) {
                break;
            }
            localArrayList.add(localAmapLocation);
            i++;

            remove(localAmapLocation);
        }

        return localArrayList;
    }

    public synchronized void setMaxSize(int maxSize) {
        if (maxSize < 0)
            return;
        // Trims only when the cap changes; a lower cap drops the oldest entries at once, and a
        // higher one leaves the list as it is.
        if (maxSize != this.maxSize) {
            this.maxSize = maxSize;
            trimTo(this.maxSize);
        }
    }
}
