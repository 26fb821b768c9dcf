package com.telbetia.sr.mobile.ui.device.connect;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.family.FamilyApplyAndInvitePostscriptActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInDevice;
import standin.StandInRadio;

/**
 * Connecting a stand-in device to Wi-Fi in each way the app offers, then binding it: Mine → add
 * device → bind device → the product → its connect service → Wi-Fi name and password → the mode's
 * screens; the device ends on home.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // The user allows location, which the Wi-Fi and Bluetooth scans ask for.
        shadowOf(flow.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Mine → add device → bind device → the product's row: its services. */
    private DeviceConnectSelectServiceActivity chooseProduct(MainActivity main, String product) throws Exception {
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.bind_device));
        DeviceConnectSelectTypeActivity types = flow.open(DeviceConnectSelectTypeActivity.class);
        // The product list loads asynchronously; clicking before the code appears would find no
        // row.
        await("products listed", () -> AppManager.getInstance().getDeviceController().getDeviceTypes().contains(product));
        // The row is found by the product's default display name, not by its code.
        clickText(types, AppManager.getInstance().getDeviceController().getDefaultDeviceName(product));
        return flow.open(DeviceConnectSelectServiceActivity.class);
    }

    /** The Wi-Fi screen: the network's name and password, Next. */
    private void enterWifi(String ssid, String password) throws Exception {
        DeviceConnectSelectWifiActivity wifi = flow.open(DeviceConnectSelectWifiActivity.class);
        type(wifi, R.id.et_ssid, ssid);
        type(wifi, R.id.et_pwd, password);
        click(wifi.findViewById(R.id.tv_next));
    }

    /** The fast-bind screen after a connect: Confirm binds the device to the family; home follows. */
    private void confirmBindAndSeeOnHome(StandInDevice device) throws Exception {
        // The app learns of the device on its own clock (a poll, a countdown): time passes.
        await("the app moves on", () -> shadowOf(flow.app).peekNextStartedActivity() != null);
        DeviceConnectFastBindActivity bind = flow.open(DeviceConnectFastBindActivity.class);
        click(bind.findViewById(R.id.tv_confirm));
        await("device current on home", () -> device.deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
    }

    /**
     * The user waits while the app's own clock runs (countdowns, progress), up to a minute of it;
     * the device answers in real time meanwhile.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 240 steps × 250 ms = 60 s of app time; in real time it is about 240 × 20 ms ≈ 5 s plus
        // the checks.
        for (int i = 0; i < 240 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The short real sleep gives the device, which answers on its own threads, time to
            // reply between steps.
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop so a last-step success still passes,
        // and a timeout fails with its label.
        assertTrue("timed out: " + what, condition.getAsBoolean());
    }

    @Test
    public void deviceHotspotTakesTheWifiAndTheDeviceIsBound() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000002", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1210");
        // The device's access point must be visible before the scan screen opens; the finally
        // block closes it so it cannot reach the next test.
        StandInRadio.openAccessPoint(flow.app, device);
        try {
            DeviceConnectSelectServiceActivity services = chooseProduct(main, "1210");
            clickText(services, services.getString(R.string.connect_wifi));
            enterWifi("HomeNet", "secret99");
            DeviceConnectModeActivity mode = flow.open(DeviceConnectModeActivity.class);
            // The tick is made before Next; the mode screen goes on only once it is set.
            click(mode.findViewById(R.id.iv_select));
            click(mode.findViewById(R.id.tv_next));
            DeviceConnectWifiScanActivity scan = flow.open(DeviceConnectWifiScanActivity.class);
            await("device's access point listed", () -> scan.findViewById(R.id.tv_next).isShown());
            click(scan.findViewById(R.id.tv_next));
            DeviceConnectWifiResultActivity result = flow.open(DeviceConnectWifiResultActivity.class);
            TextView up = result.findViewById(R.id.btn_up);
            // Both checks are needed: the success text alone does not mean the button can be
            // pressed yet.
            waitFor("connected, countdown over", () -> up.isEnabled()
                    && up.getText().toString().equals(result.getString(R.string.connect_wifi_success)));
            click(up);
            confirmBindAndSeeOnHome(device);
            assertEquals("HomeNet", device.ssid());
            assertEquals("secret99", device.password());
        } finally {
            device.closeAccessPoint();
        }
    }

    /**
     * The phone's own hotspot: the device takes its name and password over its access point, the
     * user switches the hotspot on, and the device joins it.
     */
    @Test
    public void phoneHotspotIsHandedToTheDeviceAndTheDeviceIsBound() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000003", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1210");
        StandInRadio.openAccessPoint(flow.app, device);
        try {
            DeviceConnectSelectServiceActivity services = chooseProduct(main, "1210");
            clickText(services, services.getString(R.string.connect_wifi));
            DeviceConnectSelectWifiActivity wifi = flow.open(DeviceConnectSelectWifiActivity.class);
            // This is the phone-hotspot branch of the Wi-Fi screen, so no network is typed here;
            // the hotspot's name and password follow.
            click(wifi.findViewById(R.id.tv_connect_ap));
            DeviceConnectApHelpActivity help = flow.open(DeviceConnectApHelpActivity.class);
            click(help.findViewById(R.id.tv_connect_ap));
            DeviceConnectWifiApActivity hotspot = flow.open(DeviceConnectWifiApActivity.class);
            type(hotspot, R.id.et_ssid, "PhoneHotspot");
            type(hotspot, R.id.et_pwd, "hotspot88");
            click(hotspot.findViewById(R.id.tv_next));
            DeviceConnectModeActivity mode = flow.open(DeviceConnectModeActivity.class);
            click(mode.findViewById(R.id.iv_select));
            click(mode.findViewById(R.id.tv_next));
            DeviceConnectWifiScanActivity scan = flow.open(DeviceConnectWifiScanActivity.class);
            await("device's access point listed", () -> scan.findViewById(R.id.tv_next).isShown());
            click(scan.findViewById(R.id.tv_next));
            DeviceConnectWifiResultActivity result = flow.open(DeviceConnectWifiResultActivity.class);
            TextView up = result.findViewById(R.id.btn_up);
            TextView down = result.findViewById(R.id.btn_down);
            waitFor("asked to switch the hotspot on", () -> down.isShown()
                    && down.getText().toString().equals(result.getString(R.string.open_phone_ap)));
            // The broadcast goes out only after this click, so the result screen is already
            // listening for the hotspot state.
            click(down);
            // In the settings the user switches the hotspot on; the system says so.
            flow.app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
            waitFor("connected, countdown over", () -> up.isEnabled()
                    && up.getText().toString().equals(result.getString(R.string.connect_wifi_success)));
            click(up);
            confirmBindAndSeeOnHome(device);
            assertEquals("PhoneHotspot", device.ssid());
            assertEquals("hotspot88", device.password());
        } finally {
            device.closeAccessPoint();
        }
    }

    /**
     * Wi-Fi over Bluetooth LE: the phone has Bluetooth LE and it is on; the system binds the app's
     * Bluetooth service when the app asks. The device advertises, the app finds it, writes the
     * network over GATT, and the device joins it.
     */
    @Test
    public void wifiOverBluetoothIsHandedToTheDeviceAndTheDeviceIsBound() throws Exception {
        // All Bluetooth setup comes before the app starts, so its checks for LE support, the
        // adapter, permissions and the service binding already pass.
        shadowOf(flow.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) flow.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf(flow.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The service is created here so that its binder can be returned when the app calls
        // bindService with this intent.
        BluetoothLeService bleService = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(flow.app).setComponentNameAndServiceForBindServiceForIntent(new Intent(flow.app, BluetoothLeService.class),
                new ComponentName(flow.app, BluetoothLeService.class), bleService.onBind(null));

        MainActivity main = flow.registerAndOpenHome("13824000005", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1136");
        DeviceConnectSelectServiceActivity services = chooseProduct(main, "1136");
        clickText(services, services.getString(R.string.connect_wifi));
        enterWifi("HomeNet", "secret99");
        DeviceConnectModeActivity mode = flow.open(DeviceConnectModeActivity.class);
        // The user puts the device into its connect mode (it says so) and ticks that it did.
        StandInRadio.advertise(flow.app, device);
        click(mode.findViewById(R.id.iv_select));
        click(mode.findViewById(R.id.tv_next));
        DeviceConnectBleScanActivity scan = flow.open(DeviceConnectBleScanActivity.class);
        TextView start = scan.findViewById(R.id.tv_next);
        waitFor("device found", () -> start.isShown()
                && start.getText().toString().equals(scan.getString(R.string.start_connect)));
        click(start);
        DeviceConnectBleResultActivity result = flow.open(DeviceConnectBleResultActivity.class);
        // "Complete" is matched against the whole window because it may not be a view with a known
        // id.
        waitFor("connected", () -> findText(result.getWindow().getDecorView(), result.getString(R.string.complete)) != null);
        clickText(result, result.getString(R.string.complete));
        confirmBindAndSeeOnHome(device);
        assertEquals("HomeNet", device.ssid());
        assertEquals("secret99", device.password());
    }

    /** The QR code screen: once the code shows, the user holds the phone to the device's camera. */
    private void showQrCodeTo(StandInDevice device) throws Exception {
        DeviceConnectQrCodeScanActivity qr = flow.open(DeviceConnectQrCodeScanActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The picture shows once the app has drawn the code; the device reads it when it can.
        await("QR code read", () -> {
            // Until the app has drawn the code, the view holds no bitmap and there is nothing to
            // read.
            if (!(code.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            try {
                // readQrCode throws while the image is not yet a readable code; that failure
                // counts as "not yet" and the wait continues.
                device.readQrCode(((BitmapDrawable) code.getDrawable()).getBitmap());
                return true;
            } catch (Exception notYetTheCode) {
                return false;
            }
        });
    }

    @Test
    public void qrCodeShownToTheDeviceConnectsAndBindsIt() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000001", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1211");
        DeviceConnectSelectServiceActivity services = chooseProduct(main, "1211");
        clickText(services, services.getString(R.string.device_scan_qr_code_connect));
        enterWifi("HomeNet", "secret99");
        showQrCodeTo(device);
        confirmBindAndSeeOnHome(device);
        assertEquals("HomeNet", device.ssid());
        assertEquals("secret99", device.password());
    }

    /** The first QR way: the device is put into its scanning mode first (instructions, Next). */
    @Test
    public void phoneQrCodeConnectBindsTheDevice() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000004", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1212");
        DeviceConnectSelectServiceActivity services = chooseProduct(main, "1212");
        clickText(services, services.getString(R.string.device_phone_qr_code_connect));
        DeviceConnectQrCodeActivity instructions = flow.open(DeviceConnectQrCodeActivity.class);
        clickText(instructions, instructions.getString(R.string.next));
        enterWifi("Office", "office123");
        showQrCodeTo(device);
        confirmBindAndSeeOnHome(device);
        assertEquals("Office", device.ssid());
    }

    /**
     * A device another household already bound (and may not be taken over): after the connect the
     * app shows that family and offers to apply to join it.
     */
    @Test
    public void aDeviceBoundElsewhereShowsItsFamilyToApplyTo() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000006", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1211");
        device.boundByAnotherFamily("Grandma", "Grandma's home");
        DeviceConnectSelectServiceActivity services = chooseProduct(main, "1211");
        clickText(services, services.getString(R.string.device_scan_qr_code_connect));
        enterWifi("HomeNet", "secret99");
        showQrCodeTo(device);
        // A new screen starting is the sign that the connect finished; it is family info here, not
        // fast bind.
        await("the app moves on", () -> shadowOf(flow.app).peekNextStartedActivity() != null);
        DeviceBindFamilyInfoActivity family = flow.open(DeviceBindFamilyInfoActivity.class);
        assertNotNull("family shown; shown: " + AppFlow.texts(family.getWindow().getDecorView()),
                AppFlow.reveal(family.getWindow().getDecorView(), "Grandma's home"));
        // The button text is built from the resource and a config value, so it must be formatted
        // the same way to match.
        String apply = family.getString(R.string.apply_join_in,
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"));
        clickText(family, apply);
        flow.awaitStarted(FamilyApplyAndInvitePostscriptActivity.class);
        // The expected id is "F9" followed by the device id from index 11 on, so the id must be at
        // least 11 characters. Applying to join leaves the device bound to the other family.
        assertEquals("still bound there", "F9" + device.deviceId.substring(11), device.familyId());
    }

    /**
     * Mine → add device → Device connect: a product bound by its code shows how connecting works;
     * "experience now" opens the scanner, which reads the device's code, and the device is bound.
     */
    @Test
    public void deviceConnectDiagramLeadsToScanningTheDevice() throws Exception {
        // Every media source gets a 100 ms length and no preparation delay, so the chart screen's
        // media can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = flow.registerAndOpenHome("13824000007", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1201");
        click(main.findViewById(R.id.tv_add_device));
        // This is the "device connect" entry, not "bind device", so the product leads to the
        // diagram instead of the service list.
        clickInDialog(main.getString(R.string.device_connect));
        DeviceConnectSelectTypeActivity types = flow.open(DeviceConnectSelectTypeActivity.class);
        await("products listed", () -> AppManager.getInstance().getDeviceController().getDeviceTypes().contains("1201"));
        clickText(types, AppManager.getInstance().getDeviceController().getDefaultDeviceName("1201"));
        DeviceConnectDiagrammaticChartActivity chart = flow.open(DeviceConnectDiagrammaticChartActivity.class);
        click(chart.findViewById(R.id.tv_experience));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        // The scan result is fed in directly, bypassing the camera; the code's text is the device
        // id.
        scanner.onScanResult(new ScanResult2(new Result(device.deviceId, null, null, BarcodeFormat.QR_CODE)));
        DeviceBindInfoActivity info = flow.open(DeviceBindInfoActivity.class);
        AppFlow.typeNickname(info, "Robot");
        click(info.findViewById(R.id.tv_confirm));
        await("device current on home", () -> device.deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        assertNotNull(device.familyId());
    }

    /** Until the device has read the code, the app keeps asking the cloud and binds nothing. */
    @Test
    public void qrCodeNotYetReadKeepsTheAppWaiting() throws Exception {
        MainActivity main = flow.registerAndOpenHome("13824000009", "abc12345");
        StandInDevice device = new StandInDevice(flow.server, "1211");
        DeviceConnectSelectServiceActivity services = chooseProduct(main, "1211");
        clickText(services, services.getString(R.string.device_scan_qr_code_connect));
        enterWifi("HomeNet", "secret99");
        DeviceConnectQrCodeScanActivity qr = flow.open(DeviceConnectQrCodeScanActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The code is shown but never handed to the device, so every poll gets a negative answer.
        await("QR code shown", () -> code.getDrawable() instanceof BitmapDrawable);
        // Ten seconds of the app's clock: five polls, each answered "not online".
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        // Nothing started, the screen still open, and neither family nor Wi-Fi on the device: the
        // app went no further.
        assertNull("no screen after the QR code", shadowOf(flow.app).peekNextStartedActivity());
        assertTrue(!qr.isFinishing());
        assertNull(device.familyId());
        assertNull(device.ssid());
    }
}
