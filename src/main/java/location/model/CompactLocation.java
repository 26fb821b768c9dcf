/*
 * Stores a position fix in compact integer form and converts it to and from a comma-separated text
 * record. Two factories build it from location objects and scale degrees by ten million into int
 * fields. parse reads back exactly the seven-field order that toString writes. distanceTo scales
 * the coordinates back to degrees and hands them to an external helper. Equality and hashing look
 * only at latitude, longitude and accuracy, so fixes taken at different times with the same
 * position compare equal.
 */
package location.model;

import app.location.LocationResult;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.f_2;

import java.io.Serializable;
import java.util.Objects;

public class CompactLocation implements Serializable {

    /**
     * Each unit is 1e-7 degree, so 39.9087 degrees becomes 399087000. Even 180 degrees gives
     * 1800000000, which stays below the int limit of 2147483647.
     */
    private final static Double coordScale = 10000000.0;
    private static final long serialVersionUID = 1L;

    public int accuracy;
    public int flags;
    public int latitude;
    public int longitude;
    public int signalCount;
    public int sourceType;
    public long timestamp;

    public static CompactLocation fromAmapLocation(AmapLocation loc) {
        if (loc != null) {
            CompactLocation bundle = new CompactLocation();
            bundle.timestamp = loc.q();
            // Math.round on a double returns a long, and intValue narrows it to the int field.
            bundle.latitude = ((Long) Math.round(loc.r() * coordScale)).intValue();
            bundle.longitude = ((Long) Math.round(loc.n() * coordScale)).intValue();
            bundle.accuracy = Math.round(loc.c());
            // Values from this factory use fixed defaults: source type 1, signal count 63 and
            // flags 0.
            bundle.sourceType = 1;
            bundle.signalCount = 63;
            bundle.flags = 0;
            return bundle;
        }
        return null;
    }

    public static CompactLocation fromLocationInfo(LocationResult info) {
        if (info != null) {
            CompactLocation bundle = new CompactLocation();
            bundle.timestamp = info.q();
            bundle.latitude = ((Long) Math.round(info.r() * coordScale)).intValue();
            bundle.longitude = ((Long) Math.round(info.n() * coordScale)).intValue();
            bundle.accuracy = Math.round(info.c());
            // Shifts the type up by one, so a location type of 0 is stored as 1.
            bundle.sourceType = info.getLocationType() + 1;
            try {
                // A null or non-numeric retype falls back to 63, the same default the other
                // factory uses.
                bundle.signalCount = Integer.parseInt(info.getRetype());
            } catch (Exception e) {
                bundle.signalCount = 63;
            }
            try {
                bundle.flags = Integer.parseInt(info.getResubtype());
            } catch (Exception e2) {
                bundle.flags = 0;
            }
            return bundle;
        }
        return null;
    }

    public static CompactLocation parse(String arg) {
        if (arg != null && arg.length() > 0) {
            try {
                // Expects the toString layout of timestamp, latitude, longitude, accuracy,
                // sourceType, signalCount and flags. Fewer than seven parts throws an index
                // exception and a non-numeric part throws NumberFormatException; both return null.
                // Extra trailing parts are ignored.
                String[] sp = arg.split(",");
                CompactLocation loc = new CompactLocation();
                loc.timestamp = Long.parseLong(sp[0]);
                loc.latitude = Integer.parseInt(sp[1]);
                loc.longitude = Integer.parseInt(sp[2]);
                loc.accuracy = Integer.parseInt(sp[3]);
                loc.sourceType = Integer.parseInt(sp[4]);
                loc.signalCount = Integer.parseInt(sp[5]);
                loc.flags = Integer.parseInt(sp[6]);
                return loc;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public double distanceTo(CompactLocation loc) {
        if (loc != null) {
            // Converts each point back to degrees (399087000 / 1e7 = 39.9087) and passes longitude
            // before latitude for both points.
            return f_2.b(((double) this.longitude) / coordScale, ((double) this.latitude) / coordScale,
                    ((double) loc.longitude) / coordScale, ((double) loc.latitude) / coordScale);
        }
        // A null target yields a distance of 0 rather than an error.
        return 0.0d;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CompactLocation other = (CompactLocation) obj;
        return this.latitude == other.latitude && this.longitude == other.longitude && this.accuracy == other.accuracy;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(Integer.valueOf(this.latitude), Integer.valueOf(this.longitude), Integer.valueOf(this.accuracy));
    }

    @Override
    public String toString() {
        return this.timestamp + "," + this.latitude + "," + this.longitude + "," + this.accuracy + "," + this.sourceType + "," + this.signalCount + "," + this.flags;
    }
}
