// Stand-in for the radio side of a robot device under the test host (StandInDevice is the device):
// what the phone's own Wi-Fi and Bluetooth see of it can only be played through Robolectric's
// shadows, which live beside the tests. Its access point shows in the phone's Wi-Fi scan under the
// device's name (TOYCLOUD- and the last 4 hex digits of its id).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowScanResult;

import java.io.IOException;
import java.util.Collections;

public final class StandInRadio {
    private StandInRadio() {
    }

    /** The Wi-Fi name of the device's access point. */
    public static String accessPointName(StandInDevice device) {
        return "TOYCLOUD-" + device.deviceId.substring(device.deviceId.length() - 4);
    }

    /** The device opens its access point: it listens for the app and shows in the phone's Wi-Fi scan. */
    public static void openAccessPoint(Context context, StandInDevice device) throws IOException {
        device.listenOnAccessPoint();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
                accessPointName(device), "02:00:00:00:12:10", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
    }
}
