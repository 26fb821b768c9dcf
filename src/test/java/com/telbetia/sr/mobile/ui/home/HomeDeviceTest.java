/*
 * Drives the app's home screen under Robolectric through AppFlow and the test server reached as
 * flow.server, one AppFlow per test, made in start and closed in stop. Each test makes an account,
 * opens home, creates devices on the server with makeDevice and binds them, either by code or
 * through the scanner and the bind screens. It then waits on two shared signals: the home
 * ViewPager's page count, and the current device id held by the AppManager singleton's device
 * controller. The last test counts device-state local broadcasts while it moves home's lifecycle
 * by hand.
 */
package com.telbetia.sr.mobile.ui.home;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obsalin.android.scankit.ScanResult2;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.ui.device.DeviceInterestV2Activity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindCodeActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectServiceActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Home and the device the app is on: a new account's home, binding a device by its code, switching. */
@RunWith(RobolectricTestRunner.class)
public class HomeDeviceTest {
    /**
     * Replaced before every test; its server field creates devices and reads family records for
     * the assertions.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    @Test
    public void newAccountBindsADeviceByItsCodeAndHomeFollows() throws Exception {
        // A fresh account has no device, so home shows a single page that offers to add one.
        MainActivity main = flow.registerAndOpenHome("13800138001", "abc12345");
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(findText(main.getWindow().getDecorView(), main.getString(R.string.add_device)));

        // makeDevice returns the id of a new device of the given product; bindByCode binds that id
        // under the nickname given.
        String deviceId = flow.server.makeDevice("1201");
        flow.bindByCode(main, deviceId, "Robot");

        // Checked with await rather than asserted directly, since the page count changes only once
        // home has rebuilt after the bind.
        await("device tabs", () -> pager.getAdapter().getCount() == 4);
        assertEquals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // The device page on the Mine tab lists the product's items.
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    @Test
    public void switchingTheDeviceRebuildsHome() throws Exception {
        MainActivity main = flow.homeWithDevice("13800138002", "1201");
        // Captured before the second bind, which makes the new device current.
        String robot = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        String speaker = flow.server.makeDevice("1136");
        flow.bindByCode(main, speaker, "Speaker");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Both parts must hold at once: home still showing 4 pages for the first device fails the
        // count, and the new id with stale tabs fails it too, so only the rebuilt 2-page home
        // passes.
        await("speaker tabs", () -> speaker.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId())
                && pager.getAdapter().getCount() == 2);

        // The toolbar's switch button opens the device list; picking the row shown as "Robot"
        // returns home to the first device's 4 pages.
        click(main.findViewById(R.id.tv_toolbar_switch_device));
        SelectDeviceActivity select = flow.open(SelectDeviceActivity.class);
        clickText(select, "Robot");
        await("robot tabs", () -> pager.getAdapter().getCount() == 4);
        assertEquals(robot, AppManager.getInstance().getDeviceController().getCurrentDeviceId());
    }

    /** Mine → add device → QR code: the scanner reads the device's code, and the device is bound. */
    @Test
    public void scanningTheDeviceCodeBindsIt() throws Exception {
        // Every media source is reported as 100 ms long and prepared with no delay, so any sound
        // the scan flow prepares completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = flow.registerAndOpenHome("13800138004", "abc12345");
        String deviceId = flow.server.makeDevice("1201");
        click(main.findViewById(R.id.tv_add_device));
        // The add-device button opens a dialog whose QR code entry leads to the scanner screen.
        clickInDialog(main.getString(R.string.qr_code));
        DeviceBindScanQrCodeActivity scanner = flow.open(DeviceBindScanQrCodeActivity.class);
        // The scan is handed straight to the screen's result callback: a ZXing Result whose text
        // is the device id, with no raw bytes or result points.
        scanner.onScanResult(new ScanResult2(new Result(deviceId, null, null, BarcodeFormat.QR_CODE)));
        DeviceBindInfoActivity info = flow.open(DeviceBindInfoActivity.class);
        AppFlow.typeNickname(info, "Robot");
        // The screen names the group with the word of the product being bound.
        assertNotNull(AppFlow.reveal(info.getWindow().getDecorView(), "Choose a Family to bind to"));
        assertNotNull(AppFlow.reveal(info.getWindow().getDecorView(), "Create Family"));
        click(info.findViewById(R.id.tv_confirm));
        // Binding ends when the scanned id becomes current; home then shows that product's 4
        // pages.
        await("bound device current", () -> deviceId.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("device tabs", () -> pager.getAdapter().getCount() == 4);
    }

    /**
     * On another phone a second account binds by its code a device that the first account's family
     * holds: the page of that family names it, its creator (nickname, phone) and its counts.
     */
    @Test
    public void aDeviceOfAnotherFamilyShowsThatFamily() throws Exception {
        flow.homeWithDevice("13800138005", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The family id comes from the bound device, and the name is read from the server's record
        // under "family_nickname", so the assertion below does not depend on how the name was
        // formed.
        String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
        String familyName = flow.server.family(familyId).get("family_nickname").getAsString();
        // The second account runs after a restart, so it binds a device that already belongs to
        // the first account's family.
        flow.restartApp();
        MainActivity main = flow.registerAndOpenHome("13800138006", "abc12345");
        flow.bindByCode(main, deviceId, "Robot");
        DeviceBindFamilyInfoActivity family = flow.open(DeviceBindFamilyInfoActivity.class);
        View page = family.getWindow().getDecorView();
        for (String shown : new String[]{familyName, "Tester 13800138005", "1 parents, 1 devices"}) {
            // On a miss, the failure message lists every text the page shows.
            assertNotNull(shown + "; shown: " + AppFlow.texts(page), AppFlow.reveal(page, shown));
        }
    }

    /** A device-page item's click first reports to the analytics library, then opens its screen. */
    @Test
    public void aDevicePageItemOpensItsScreen() throws Exception {
        MainActivity main = flow.homeWithDevice("13800138003", "1201");
        // The device page's items load after home, so the text is awaited before it is clicked.
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
        clickText(main, "Contacts");
        // Passes once an intent starting the contacts screen has been seen.
        flow.awaitStarted(com.telbetia.sr.mobile.ui.device.contacts.DeviceContactsActivity.class);
    }

    /**
     * Mine → add device → bind device → a second robot by its code: the bind screens cover home, which
     * the system stops, and the new robot becomes current while the interest screen that the bind
     * opens stays in front. Mine asks no device state while it is not shown (a minute passes), and
     * polls again once home is back in front.
     */
    @Test
    public void mineDoesNotPollWhileCoveredAfterTheDeviceChanges() throws Exception {
        MainActivity main = flow.homeWithDevice("13800138007", "1201");
        String second = flow.server.makeDevice("1201");
        // Each BROADCAST_ACTION_DEVICE_STATE local broadcast counts as one device-state poll.
        AtomicInteger polls = new AtomicInteger();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                polls.incrementAndGet();
            }
        }, new IntentFilter("BROADCAST_ACTION_DEVICE_STATE"));
        clickText(main, "Mine");
        click(main.findViewById(R.id.tv_add_device));
        clickInDialog(main.getString(R.string.bind_device));
        DeviceConnectSelectTypeActivity types = flow.open(DeviceConnectSelectTypeActivity.class);
        // The system's part: home, covered by the bind screens, is paused and stopped.
        ActivityController<MainActivity> home = ReflectionHelpers.callConstructor(ActivityController.class,
                ReflectionHelpers.ClassParameter.from(Activity.class, main),
                ReflectionHelpers.ClassParameter.from(Intent.class, main.getIntent()));
        // ActivityController is built by reflection around the existing home instance and its
        // intent, because Robolectric's buildActivity would create a new activity; pause().stop()
        // then moves this same instance.
        home.pause().stop();
        // The product is derived from the new device's id and must appear in the controller's
        // device types before its default name can be clicked in the type list.
        String product = DeviceController.extractDeviceType(second);
        await("products listed", () -> AppManager.getInstance().getDeviceController().getDeviceTypes().contains(product));
        clickText(types, AppManager.getInstance().getDeviceController().getDefaultDeviceName(product));
        DeviceConnectSelectServiceActivity services = flow.open(DeviceConnectSelectServiceActivity.class);
        clickText(services, services.getString(R.string.input_device_code_and_bind_device));
        DeviceBindInfoActivity info = flow.open(DeviceBindInfoActivity.class);
        AppFlow.typeNickname(info, "Robot 2");
        click(info.findViewById(R.id.tv_confirm));
        DeviceBindCodeActivity codeScreen = flow.open(DeviceBindCodeActivity.class);
        type(codeScreen, R.id.et_bind_code, second);
        click(codeScreen.findViewById(R.id.tv_next));
        // Binding opens the interest screen, which stays in front while home remains stopped.
        flow.open(DeviceInterestV2Activity.class);
        await("second robot current", () -> second.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        AppFlow.quiet();

        // Polls from the bind itself are discarded, so only those made during the covered minute
        // are counted.
        polls.set(0);
        // Advances the main looper's clock by 61 seconds and runs every task that falls due in
        // that time, so a poll scheduled within a minute would run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppFlow.quiet();
        assertEquals("device state asked while home is covered", 0, polls.get());

        // The interest screen is closed: home is started and resumed again.
        home.restart().resume();
        // restart().resume() takes the same home instance through onRestart, onStart and onResume;
        // one broadcast afterwards is enough to pass.
        AppFlow.quiet();
        assertTrue("device state asked again once home shows", polls.get() > 0);
    }
}
