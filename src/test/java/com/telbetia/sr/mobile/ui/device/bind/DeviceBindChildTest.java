package com.telbetia.sr.mobile.ui.device.bind;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInDevice;

/**
 * Binding a device to a child account: scanning the code of a product bound to a child lists the
 * family's child accounts; the chosen child gets the device, then the device is named.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindChildTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    @Test
    public void scannedDeviceIsBoundToTheChosenChildAndNamed() throws Exception {
        // The first device's bind made the child account "Robot".
        MainActivity main = flow.homeWithDevice("13824000008", "1201");
        StandInDevice device = new StandInDevice(flow.server, "1214");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.qr_code));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        scanner.onScanResult(new ScanResult2(new Result(device.deviceId, null, null, BarcodeFormat.QR_CODE)));
        DeviceBindChildAccountSelectActivity select = flow.open(DeviceBindChildAccountSelectActivity.class);
        await("child accounts listed", () -> AppFlow.reveal(select.getWindow().getDecorView(), "Robot") != null);
        clickText(select, "Robot");
        click(select.findViewById(R.id.tv_confirm));
        DeviceBindChildInputNicknameActivity name = flow.open(DeviceBindChildInputNicknameActivity.class);
        type(name, R.id.et_input, "Watch");
        click(name.findViewById(R.id.tv_confirm));
        await("named at the cloud", () -> "Watch".equals(device.nickname()));
        assertEquals("Robot", device.childNickname());
    }

    /** The naming screen for a device that is not in the user's list (its bind did not land) closes. */
    @Test
    public void theNamingScreenClosesForADeviceNotInTheList() throws Exception {
        MainActivity main = flow.homeWithDevice("13824000010", "1201");
        main.startActivity(new Intent(main, DeviceBindChildInputNicknameActivity.class)
                .putExtra("INTENT_KEY_DEVICE_ID", new StandInDevice(flow.server, "1214").deviceId));
        assertTrue(flow.open(DeviceBindChildInputNicknameActivity.class).isFinishing());
    }

    /**
     * A robot and a speaker bound by code, a watch bound to a child: after a new sign-in and after a
     * new start, Mine lists each device once (its rows draw each icon from its product's config).
     */
    @Test
    public void aChildsDeviceIsListedAfterANewSignInAndStart() throws Exception {
        MainActivity main = flow.homeWithDevice("13824000009", "1201");
        flow.bindByCode(main, flow.server.makeDevice("1136"), "Harbor");
        await("speaker current", () -> AppManager.getInstance().getDeviceController().getCurrentDeviceId().startsWith("1136"));
        StandInDevice watch = new StandInDevice(flow.server, "1214");
        flow.bindToChild(main, watch.deviceId, "Ticker");
        await("named at the cloud", () -> "Ticker".equals(watch.nickname()));
        listsEachDeviceOnce(main);
        // a moment on Mine, as a user stays: what the app fetched for the list arrives
        long moment = System.currentTimeMillis() + 1500;
        await("a moment", () -> System.currentTimeMillis() > moment);

        flow.restartApp();
        listsEachDeviceOnce(flow.signInAndOpenHome("13824000009", "abc12345"));
        listsEachDeviceOnce(flow.startAgain());
    }

    private static void listsEachDeviceOnce(MainActivity main) throws Exception {
        clickText(main, "Mine");
        await("devices listed", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Ticker") != null
                && AppFlow.reveal(main.getWindow().getDecorView(), "Harbor") != null);
        for (String device : new String[]{"Robot", "Harbor", "Ticker"}) {
            assertEquals(device, 1, AppFlow.texts(main.getWindow().getDecorView()).stream().filter(device::equals).count());
        }
    }
}
