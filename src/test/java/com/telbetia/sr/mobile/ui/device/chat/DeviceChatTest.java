/*
 * Tests the chat screen, with one AppFlow per test. Each test opens home with a bound device and
 * writes chat records for it on the server with DeviceFunctions.deviceHeard. It then opens the
 * screen from the device page's item and waits for the record text. A record added while the
 * screen is open must show up through its poll. The second test holds the activity in an
 * ActivityController so it can pause and resume it, and checks that the poll fetches nothing while
 * paused.
 */
package com.telbetia.sr.mobile.ui.device.chat;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceFunctions;

/** The device's voice-chat records, from the device page's "Device chat" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChatTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** What the child said to the device is listed; a record made while the screen is open comes with its poll. */
    @Test
    public void theDevicesChatsAreListed() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000201", "1201");
        // Records are keyed by the current device id, which is the device homeWithDevice bound.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Tell me a story");
        // The "Device chat" item appears only once the device page has loaded, so it is awaited
        // before the click.
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Device chat") != null);
        clickText(main, "Device chat");
        DeviceChatActivity chat = flow.open(DeviceChatActivity.class);
        await("chat listed", () -> reveal(chat.getWindow().getDecorView(), "Tell me a story") != null);
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Sing a song");
        await("new chat polled", () -> reveal(chat.getWindow().getDecorView(), "Sing a song") != null);
    }

    /** Leaving the chat screen stops its 5 s poll; back in front, it polls again. */
    @Test
    public void thePollStopsWhileTheScreenIsNotInFront() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000202", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Hello");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Device chat") != null);
        clickText(main, "Device chat");
        // awaitStarted gives the intent the click started. Building it with buildActivity returns
        // a controller whose pause and resume drive the screen's lifecycle.
        ActivityController<DeviceChatActivity> screen =
                Robolectric.buildActivity(DeviceChatActivity.class, flow.awaitStarted(DeviceChatActivity.class)).setup();
        DeviceChatActivity chat = screen.get();
        await("chat listed", () -> reveal(chat.getWindow().getDecorView(), "Hello") != null);
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Polled");
        await("polled", () -> reveal(chat.getWindow().getDecorView(), "Polled") != null);

        screen.pause();
        DeviceFunctions.deviceHeard(flow.server, deviceId, "While away");
        // Thirty one-second idles are 30 s of main-looper time, six 5 s poll periods. The 20 ms
        // sleeps give real time to work running off the main thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // The record is still absent, so no poll ran while the screen was paused.
        assertNull(reveal(chat.getWindow().getDecorView(), "While away"));

        screen.resume();
        // Only resume brings the record in, so resuming restarts the poll.
        await("polled again", () -> reveal(chat.getWindow().getDecorView(), "While away") != null);
    }
}
