/*
 * Checks the device page's state items against what flow.server holds: a reported state shown on
 * the page, a hint sent to the device, the lock screen started and cancelled, the records web
 * page, and the offline case. Each test first calls home, which stores the home activity and
 * current device id in fields that openItem and held then read.
 */
package com.telbetia.sr.mobile.ui.device.state;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceSettings;

/** The device's state from the device page: what it runs, hints sent to it, its lock screen, its records. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {
    private AppFlow flow;
    private MainActivity main;
    private String deviceId;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        AppFlow.settle();
        flow.close();
    }

    private void home(String phone) throws Exception {
        main = flow.homeWithDevice(phone, "1201");
        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The "Contacts" text is taken as the sign that the device page is laid out before any of
        // its items is clicked.
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /**
     * Taps the item whose text is name on the home activity and returns the screen of type T that
     * flow.open yields after the tap; main must already be set by home.
     */
    private <T extends Activity> T openItem(String name, Class<T> screen) throws Exception {
        clickText(main, name);
        return flow.open(screen);
    }

    /**
     * Answers the server's value for key on the current device; the offline test expects null here
     * for a hint that was never carried out.
     */
    private String held(String key) {
        return DeviceSettings.value(flow.server, deviceId, key);
    }

    /** The device page's real-time state item shows what the online device reports it is doing. */
    @Test
    public void realTimeStateShowsWhatTheDeviceRuns() throws Exception {
        home("13825000201");
        await("state shown", () -> AppFlow.reveal(main.getWindow().getDecorView(), "At home") != null);
    }

    @Test
    public void aHintReachesTheDevice() throws Exception {
        home("13825000202");
        SendHintActivity screen = openItem("Send hint", SendHintActivity.class);
        type(screen, R.id.et_hint, "Time for bed");
        click(screen.findViewById(R.id.btn_send));
        // The lambda reads the server again on each check, so it passes once the device's
        // send_hint equals the typed text.
        await("hint carried out", () -> "Time for bed".equals(held("send_hint")));
        // sent: the input is cleared for the next hint
        await("input cleared", () -> ((TextView) screen.findViewById(R.id.et_hint)).getText().length() == 0);
    }

    @Test
    public void theLockScreenIsStartedAndReadBack() throws Exception {
        home("13825000203");
        LifeSceneLockScreenActivity screen = openItem("Life scene lock", LifeSceneLockScreenActivity.class);
        click(screen.findViewById(R.id.btn_lock_screen));
        // held may be null before the lock setting arrives, and contains on null would throw, so
        // null is checked first; the JSON is then matched as text for the study scene.
        await("device locked", () -> held("3401") != null && held("3401").contains("\"key\":\"study\""));
        screen.finish();

        LifeSceneLockScreenActivity again = openItem("Life scene lock", LifeSceneLockScreenActivity.class);
        // A freshly opened screen must read the running lock back: its button then carries the
        // cancel_lock_screen text instead of the start text.
        await("lock running", () -> again.getString(R.string.cancel_lock_screen)
                .equals(((TextView) again.findViewById(R.id.btn_lock_screen)).getText().toString()));
        click(again.findViewById(R.id.btn_lock_screen));
        // No null check is needed here, because the earlier wait already proved the key is held.
        await("lock cancelled", () -> held("3401").contains("\"timeout\":0"));
    }

    /** The records are the cloud's web page about the device. */
    @Test
    public void operationRecordsOpenTheRecordsPage() throws Exception {
        home("13825000204");
        DeviceOperationRecordActivity screen = openItem("Operation records", DeviceOperationRecordActivity.class);
        com.tencent.smtt.sdk.WebView web = screen.findViewById(R.id.wv_report);
        assertTrue(String.valueOf(web.getUrl()), String.valueOf(web.getUrl()).contains("h5-device-record"));
    }

    /** A device switched off is offline: a hint is not carried out, and the device page says it is not connected. */
    @Test
    public void aSwitchedOffDeviceTakesNoHint() throws Exception {
        home("13825000205");
        // Power is switched off on the server before the hint screen opens, so the send that
        // follows goes to an offline device.
        DeviceSettings.switchPower(flow.server, deviceId, false);
        SendHintActivity screen = openItem("Send hint", SendHintActivity.class);
        type(screen, R.id.et_hint, "Time for bed");
        click(screen.findViewById(R.id.btn_send));
        await("offline seen", () -> !AppManager.getInstance().getDeviceController().getDeviceState().isOnline());
        screen.finish();
        await("card says not connected", () -> AppFlow.reveal(main.getWindow().getDecorView(),
                main.getString(R.string.device_network_unconnected)) != null);
        // This is checked last, after the offline state and the card's text have both been seen.
        org.junit.Assert.assertNull(held("send_hint"));
    }
}
