package com.telbetia.sr.mobile.ui.device.chat;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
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
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Tell me a story");
        await("device page", () -> findText(main.getWindow().getDecorView(), "Device chat") != null);
        clickText(main, "Device chat");
        DeviceChatActivity chat = flow.open(DeviceChatActivity.class);
        await("chat listed", () -> reveal(chat.getWindow().getDecorView(), "Tell me a story") != null);
        DeviceFunctions.deviceHeard(flow.server, deviceId, "Sing a song");
        await("new chat polled", () -> reveal(chat.getWindow().getDecorView(), "Sing a song") != null);
    }
}
