/*
 * Opens the device's debug screen by sending a code through the assistant chat, sets the log
 * level, and checks that the server stores it and that a reopened screen reads it back. Both
 * openings go through openByCode, so the read-back depends on the server value rather than on the
 * first screen's state.
 */
package com.telbetia.sr.mobile.ui.device.debug;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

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

/** The device's debug settings, opened by their code typed to the assistant. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDebugTest {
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
     * From the home screen: opens the assistant, sends the code, and returns the debug screen that
     * the assistant starts.
     */
    private DeviceDebugActivity openByCode(MainActivity main) throws Exception {
        clickText(main, "Assistant");
        AssistantActivity assistant = flow.open(AssistantActivity.class);
        EditText input = assistant.findViewById(R.id.et_message);
        // The text is set, then onEditorAction with IME_ACTION_SEND submits it the way the
        // keyboard's send key would; no send button is clicked.
        input.setText("$1248100760&");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return flow.open(DeviceDebugActivity.class);
    }

    @Test
    public void logLevelIsSetAndReadBack() throws Exception {
        MainActivity main = flow.homeWithDevice("13825000501", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Waiting for the device page before leaving home makes sure the device has loaded before
        // the debug screen reads its settings.
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
        DeviceDebugActivity screen = openByCode(main);
        // A device that has never been set shows the "none" label first, which confirms the screen
        // reads the current value.
        await("no level yet", () -> reveal(screen.getWindow().getDecorView(), screen.getString(R.string.log_level_none)) != null);
        clickText(screen, screen.getString(R.string.log_level));
        clickInDialog(screen.getString(R.string.log_level_2));
        // DeviceSettings reads the server's copy, so the test passes only once the choice has
        // reached the server, not merely the screen.
        await("level held", () -> "2".equals(DeviceSettings.value(flow.server, deviceId, "log_level")));
        // The first screen is finished before reopening, so the second one is a new instance that
        // must fetch the level again.
        screen.finish();

        DeviceDebugActivity again = openByCode(main);
        await("level read back", () -> reveal(again.getWindow().getDecorView(), again.getString(R.string.log_level_2)) != null);
    }
}
