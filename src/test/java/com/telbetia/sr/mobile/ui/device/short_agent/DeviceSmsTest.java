/*
 * Drives the app through Robolectric to check two things: a short message delivered to the bound
 * device appears in the device page's SMS list, and tapping it starts the detail screen. Each test
 * builds a fresh AppFlow before it runs and closes it after, so no app or server state carries
 * between tests.
 */
package com.telbetia.sr.mobile.ui.device.short_agent;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** The short messages the device received, from the device page's "SMS" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSmsTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** A message reaches the device's SIM card; "SMS" lists it, and its row opens the message. */
    @Test
    public void theDevicesMessagesAreListed() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000601", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The message is put on flow.server for the device id the app currently holds, before the
        // SMS screen is opened, so the list has it to load when that screen opens.
        DeviceFunctions.smsReceived(flow.server, deviceId, "10086", "Your balance is 30.00");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "SMS") != null);
        clickText(main, "SMS");
        DeviceSmsListActivity list = flow.open(DeviceSmsListActivity.class);
        await("message listed", () -> reveal(list.getWindow().getDecorView(), "Your balance is 30.00") != null);
        clickText(list, "Your balance is 30.00");
        flow.awaitStarted(DeviceSmsDetailActivity.class);
    }
}
