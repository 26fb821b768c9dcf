/*
 * Holds one Wi-Fi access point's values, with the MAC stored as a long and static helpers
 * converting between string and long forms through i_2. The connected flag is part of the object's
 * identity key.
 */
package wifi;

import com.amap.location.support.util.i_2;

import java.io.Serializable;

public class Wifi implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final long NO_TIME = 0L;

    public long mac;

    public String ssid;

    public int frequency;

    /**
     * Starts at -113 until a reading is set.
     */
    public int rssi = -113;

    public long timestamp;

    /**
     * Starts at NO_TIME, which is 0.
     */
    public long lastUpdateUtcMills = NO_TIME;

    public short freshness;

    public boolean connected;

    public Wifi() {
    }

    public Wifi(boolean isConnectedWifi) {
        this.connected = isConnectedWifi;
    }

    /**
     * Joins the connected flag and the MAC, e.g. "true#123456", so the same MAC yields different
     * keys when connected and when not.
     */
    public String key(){
        return this.connected + "#" + mac;
    }

    @Override
    public Wifi clone(){
        Wifi wifi = new Wifi(this.connected);
        wifi.mac = this.mac;
        wifi.ssid = this.ssid;
        wifi.rssi = this.rssi;
        wifi.frequency = this.frequency;
        wifi.timestamp = this.timestamp;
        wifi.lastUpdateUtcMills = this.lastUpdateUtcMills;
        wifi.freshness = this.freshness;
        wifi.connected = this.connected;
        return wifi;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AmapWifi{");
		sb.append("mac=").append(mac);
		sb.append(", ssid=").append(ssid);
		sb.append(", rssi=").append(rssi);
		sb.append(", frequency=").append(frequency);
		sb.append(", timestamp=").append(timestamp);
        sb.append(", lastUpdateUtcMills=").append(lastUpdateUtcMills);
		sb.append(", freshness=").append(freshness);
        sb.append(", connected=").append(connected);
		sb.append('}');
		return sb.toString();
	}

    public static long macToLong(String str){
        return i_2.b(str);
    }

    public static String longToMac(long mac){
        return i_2.a(mac);
    }
}
