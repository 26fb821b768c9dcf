/*
 * Checks that turning clock sync off on the device time screen is sent to the device and read back
 * on the next visit. The screen is reached through the assistant: openByCode types a code into the
 * assistant's message box, sends it with the editor's send action, and returns the time screen
 * that opens.
 */
package com.telbetia.sr.mobile.ui.device.time;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.assistant.AssistantActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceSettings;

/** The device's clock, opened by its code typed to the assistant. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimeTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        AppFlow.settle();
        flow.close();
    }

    /**
     * Needs main to be the home screen with a current device; each call opens a fresh assistant,
     * so it can be used again after the time screen is finished.
     */
    private DeviceTimeActivity openByCode(MainActivity main) throws Exception {
        clickText(main, "Assistant");
        AssistantActivity assistant = flow.open(AssistantActivity.class);
        EditText input = assistant.findViewById(R.id.et_message);
        input.setText("$5312387230&");
        // onEditorAction with IME_ACTION_SEND acts as the keyboard's send key; no send button is
        // pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return flow.open(DeviceTimeActivity.class);
    }

    /** Sync off: the device is told to keep its own clock; the screen opens again with sync off. */
    @Test
    public void clockSyncIsTurnedOffAndReadBack() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000401", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
        DeviceTimeActivity screen = openByCode(main);
        click(screen.findViewById(R.id.iv_switch));
        await("device clock set", () -> {
            String held = DeviceSettings.value(flow.server, deviceId, "set_time");
            // The held value is JSON text, and "auto":0 in it is what the test takes as sync
            // switched off on the device.
            return held != null && held.contains("\"auto\":0");
        });
        // A clickable date row is the screen's own sign that sync is off.
        await("sync off shown", () -> screen.findViewById(R.id.ll_date).isClickable());
        screen.finish();

        DeviceTimeActivity again = openByCode(main);
        // the date and time can be set by hand only while sync is off
        await("sync off", () -> again.findViewById(R.id.ll_date).isClickable());
    }
}
