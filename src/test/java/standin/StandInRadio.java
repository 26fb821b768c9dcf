// Stand-in for the radio side of a robot device under the test host (StandInDevice is the device):
// what the phone's own Wi-Fi and Bluetooth see of it can only be played through Robolectric's
// shadows, which live beside the tests. Its access point shows in the phone's Wi-Fi scan under the
// device's name (TOYCLOUD- and the last 4 hex digits of its id). Over Bluetooth LE it advertises as
// TY_<product><last 4 hex digits of its id> (manufacturer data "1") to the phone's scans, accepts a
// GATT connection with its service 0x2B00, hands each write to the device and keeps the
// characteristics' values as the device answers them; after FINISH it drops the link. Its control
// service 0x2C00 hands the moves written to 0x2C02 to the device.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowScanResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

public final class StandInRadio {
    private StandInRadio() {
    }

    /** The Wi-Fi name of the device's access point. */
    public static String accessPointName(StandInDevice device) {
        // Needs an id of at least 4 characters, or substring throws; an id ending 3f9c gives
        // TOYCLOUD-3f9c.
        return "TOYCLOUD-" + device.deviceId.substring(device.deviceId.length() - 4);
    }

    /** The device opens its access point: it listens for the app and shows in the phone's Wi-Fi scan. */
    public static void openAccessPoint(Context context, StandInDevice device) throws IOException {
        // Listen first, so an app that finds the access point already has something to reach.
        device.listenOnAccessPoint();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Replaces the whole scan list with this one access point, at -40 dBm on 2412 MHz.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance(
                accessPointName(device), "02:00:00:00:12:10", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
    }

    /** The device's Bluetooth name: TY_, its product code and the last 4 hex digits of its id. */
    public static String bluetoothName(StandInDevice device) {
        // An id starting ab12 and ending 3f9c gives TY_ab123f9c; ids under 8 characters overlap
        // the halves, and ids under 4 throw.
        return "TY_" + device.deviceId.substring(0, 4) + device.deviceId.substring(device.deviceId.length() - 4);
    }

    /**
     * Turns a short id into the Bluetooth base UUID: 0x2B00 gives
     * 00002b00-0000-1000-8000-00805f9b34fb.
     */
    static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * The device advertises over Bluetooth LE: each second, to every scan the phone runs, until a
     * GATT link is made.
     */
    public static void advertise(Context context, StandInDevice device) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice remote = adapter.getRemoteDevice("02:11:36:00:00:01");
        shadowOf(remote).setName(bluetoothName(device));
        boolean[] linked = {false};
        // Runs when the app connects to this remote device, and ends the advertising loop.
        shadowOf(remote).setGattConnectionInterceptor(gatt -> {
            linked[0] = true;
            link(gatt, device);
        });
        byte[] record = advertisement(bluetoothName(device));
        Handler main = new Handler(Looper.getMainLooper());
        // Passes run only when the test runs the main looper, each next one 1000 ms of clock
        // later.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (linked[0]) {
                    return;
                }
                // Only scans started through the LeScanCallback API hear it.
                for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
                    scan.onLeScan(remote, -45, record);
                }
                main.postDelayed(this, 1000);
            }
        });
    }

    /** The advertising data: the complete local name (0x09) and manufacturer data (0xFF) "1". */
    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        // Each field is a length byte counting type and data, then both. An 11-byte name gives
        // 0x0C, 0x09, then the name.
        out.write(bytes.length + 1);
        out.write(0x09);
        out.write(bytes, 0, bytes.length);
        out.write(2);
        out.write(0xFF);
        out.write('1');
        return out.toByteArray();
    }

    /** The phone connected: the device offers its service, answers the app's GATT calls and says it is connected. */
    private static void link(BluetoothGatt gatt, StandInDevice device) {
        BluetoothGattService service = new BluetoothGattService(uuid(StandInDevice.GATT_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int[] ids = {StandInDevice.GATT_SERIAL, StandInDevice.GATT_SSID, StandInDevice.GATT_PASSWORD,
                StandInDevice.GATT_STATUS, StandInDevice.GATT_COMMAND};
        for (int id : ids) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(id),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            // Start with the device's values, so a read before any write sees its state.
            characteristic.setValue(device.gattValue(id));
            service.addCharacteristic(characteristic);
        }
        BluetoothGattService control = new BluetoothGattService(uuid(StandInDevice.CONTROL_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int[] controls = {StandInDevice.CONTROL_NOTIFY, StandInDevice.CONTROL_WRITE, StandInDevice.CONTROL_READ};
        for (int id : controls) {
            control.addCharacteristic(new BluetoothGattCharacteristic(uuid(id),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(control);
        // Taken before the callback is replaced below; the device side passes each event on to it.
        BluetoothGattCallback app = shadow.getGattCallback();
        Handler main = new Handler(Looper.getMainLooper());
        BluetoothGattCallback deviceSide = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                app.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Undoes uuid(): the top 32 bits are the short id.
                int id = (int) (c.getUuid().getMostSignificantBits() >>> 32);
                // Moves go to the device only: no value is refreshed and the link stays.
                if (id == StandInDevice.CONTROL_WRITE) {
                    device.controlWrite(c.getValue());
                    app.onCharacteristicWrite(g, c, status);
                    return;
                }
                boolean drop = device.gattWrite(id, c.getValue());
                // The written characteristic keeps the app's bytes, except the status, which takes
                // the device's answer; the others are refreshed.
                for (BluetoothGattCharacteristic each : service.getCharacteristics()) {
                    if (each != c || id == StandInDevice.GATT_STATUS) {
                        each.setValue(device.gattValue((int) (each.getUuid().getMostSignificantBits() >>> 32)));
                    }
                }
                // Told after the refresh, so a read from the app's callback sees the device's
                // answer.
                app.onCharacteristicWrite(g, c, status);
                if (drop) {
                    // Posted, so the disconnect comes after the write callback has returned.
                    main.post(() -> app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        };
        shadow.setGattCallback(deviceSide);
        // Posted, so the app hears it connected after its connect call has returned.
        main.post(() -> deviceSide.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }
}
