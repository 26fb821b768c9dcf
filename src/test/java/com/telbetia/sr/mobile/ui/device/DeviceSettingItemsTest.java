package com.telbetia.sr.mobile.ui.device;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static org.junit.Assert.assertNotNull;

import android.view.View;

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

/**
 * The device page's setting items (switches, timers, lists): each is set from the page, reaches
 * the stand-in device, and is read back when the app opens the page again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingItemsTest {
    private static final String PHONE = "13837000001";
    private static final String PASSWORD = "abc12345";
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

    private void home(String productCode) throws Exception {
        main = flow.homeWithDevice(PHONE, productCode);
        deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /** The app started afresh and signed in again: its device page reads the device anew. */
    private void reopen() throws Exception {
        flow.restartApp();
        main = flow.signInAndOpenHome(PHONE, PASSWORD);
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    private String held(String key) {
        return DeviceSettings.value(flow.server, deviceId, key);
    }

    /** The row of the device page that shows the title, scrolled to. */
    private View row(String title, int id) {
        View view = AppFlow.reveal(main.getWindow().getDecorView(), title);
        assertNotNull(title + " shown", view);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The item's switch is turned on: the device keeps it under its command, and a new start shows it on. */
    private void switchesOn(String productCode, String title, String command) throws Exception {
        home(productCode);
        click(row(title, R.id.iv_item_switch));
        await(title + " on the device", () -> "1".equals(held(command)));

        reopen();
        await(title + " read back", () -> row(title, R.id.iv_item_switch).isSelected());
    }

    @Test
    public void continuePlay() throws Exception {
        switchesOn("1136", "Resume playback", "continue_play");
    }

    @Test
    public void lampIndicator() throws Exception {
        switchesOn("1136", "Indicator lamp", "lamp_indicator");
    }

    @Test
    public void touchSwitch() throws Exception {
        switchesOn("1136", "Touch keys", "touch_switch");
    }

    @Test
    public void magicSound() throws Exception {
        switchesOn("1136", "Magic voice", "magic_sound");
    }

    @Test
    public void wakeSensitivity() throws Exception {
        switchesOn("1136", "Wake sensitivity", "wake_sensitivity");
    }

    @Test
    public void silenceShutdown() throws Exception {
        switchesOn("1136", "Silent shutdown", "silence_shutdown");
    }

    @Test
    public void freeHint() throws Exception {
        switchesOn("1136", "Free hints", "free_hint");
    }

    @Test
    public void autoPlayChatMsg() throws Exception {
        switchesOn("1136", "Play messages", "auto_play_chat_msg");
    }

    @Test
    public void childLock() throws Exception {
        switchesOn("1201", "Child lock", "child_lock");
    }

    @Test
    public void childMode() throws Exception {
        switchesOn("1201", "Child mode", "child_mode");
    }

    @Test
    public void callAutoAnswer() throws Exception {
        switchesOn("1201", "Auto answer", "1605");
    }
}
