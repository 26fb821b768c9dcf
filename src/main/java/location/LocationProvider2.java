/*
 * A second provider contract, with a name, an accuracy value, an availability check and a location
 * request call.
 */
package location;

import com.amap.location.type.location.a_2;

public interface LocationProvider2 {
    public String getName();

    public void requestLocation(a_2 location);

    public int getAccuracy();

    public boolean isAvailable();
}
