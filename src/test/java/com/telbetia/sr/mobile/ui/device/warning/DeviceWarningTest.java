/*
 * Checks the device's warning list and its warning hours against what the server holds. home signs
 * in and stores the home activity in main, waiting until the device page shows, and both tests
 * call it first. Warnings are raised on the server before the list screen opens, and a second
 * visit shows whether a warning raised in between is loaded anew.
 */
package com.telbetia.sr.mobile.ui.device.warning;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;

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

/** The device's warnings and the hours it warns in, from the device page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWarningTest {
    private AppFlow flow;
    private MainActivity main;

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
        await("device page", () -> findText(main.getWindow().getDecorView(), "Contacts") != null);
    }

    /** A warning the device raised is listed; one raised later shows on the next visit. */
    @Test
    public void warningsTheDeviceRaisedAreListed() throws Exception {
        home("13825000301");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceSettings.raiseWarning(flow.server, deviceId, "Left the safe zone");
        clickText(main, "Warnings");
        WarningHistoryActivity screen = flow.open(WarningHistoryActivity.class);
        await("warning listed", () -> reveal(screen.getWindow().getDecorView(), "Left the safe zone") != null);
        screen.finish();

        // This warning is raised after the first list screen is finished, so only a newly opened
        // list screen can show it.
        DeviceSettings.raiseWarning(flow.server, deviceId, "Battery low");
        clickText(main, "Warnings");
        WarningHistoryActivity again = flow.open(WarningHistoryActivity.class);
        await("new warning listed", () -> reveal(again.getWindow().getDecorView(), "Battery low") != null);
    }

    /** The warning hours are read from the device (all day until changed), changed and read back. */
    @Test
    public void warningTimeIsChangedAndReadBack() throws Exception {
        home("13825000302");
        clickText(main, "Warning time");
        WarningTimeActivity screen = flow.open(WarningTimeActivity.class);
        // The end hour is awaited first; once it reads 24, the start hour is asserted at once, so
        // before any change the hours read 0 to 24.
        await("hours shown", () -> "24".equals(((TextView) screen.findViewById(R.id.tv_end_time_value)).getText().toString()));
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_start_time_value)).getText().toString());

        // the end hour is turned to 20 on its wheel
        AppFlow.click(screen.findViewById(R.id.ll_end));
        // getLatestDialog gives the wheel dialog that the tap on ll_end just opened, so it has to
        // be read right after that tap.
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) wheel.findViewById(R.id.wv_number)).setCurrentItem(20);
        // The wheel was set to index 20 and the held endHour is expected to be 20, so the wheel's
        // index equals the hour, counting from 0.
        AppFlow.click(wheel.findViewById(R.id.btn_positive));
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // String.valueOf turns a missing value into the text "null", so contains returns false
        // instead of throwing while the server holds nothing yet.
        await("hours held", () -> String.valueOf(DeviceSettings.value(flow.server, deviceId, "warning_time")).contains("\"endHour\":20"));
        screen.finish();

        clickText(main, "Warning time");
        WarningTimeActivity again = flow.open(WarningTimeActivity.class);
        await("hours read back", () -> "20".equals(((TextView) again.findViewById(R.id.tv_end_time_value)).getText().toString()));
    }
}
