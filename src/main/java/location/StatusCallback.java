/*
 * A named receiver of status reports carrying an event code, rssi, gpsNum and message text.
 */
package location;

public interface StatusCallback {
    public String getName();

    public void reportStatus(int event, int rssi, int gpsNum, String message);
}
