/*
 * Tests the cloud collection screen with one AppFlow. Two items, "R1" and "R2", are put on the
 * server for the current device with DeviceFunctions.deviceCollected. The screen is opened from
 * the device page and its first page is triggered. After the list shows, Send all is tapped and
 * the device state under key "105" is polled until is_playing is 1. The test then checks that the
 * playing name is the first item collected.
 */
package com.telbetia.sr.mobile.ui.device.cloudy_collection;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/** The device's cloud collection, from the device page's "Cloud collection" item. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCloudyCollectionTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** What the child collected on the device is listed; "Send all" has the device play the list from its first piece. */
    @Test
    public void theCollectionIsListedAndSentToTheDevice() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000701", "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Little Star", "R1");
        DeviceFunctions.deviceCollected(flow.server, deviceId, "Old MacDonald", "R2");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Cloud collection") != null);
        clickText(main, "Cloud collection");
        DeviceCloudyCollectionActivity collection = flow.open(DeviceCloudyCollectionActivity.class);
        // the window's first layout pass, on which the screen loads its first page
        collection.findViewById(R.id.rv_single).getViewTreeObserver().dispatchOnGlobalLayout();
        // The test waits for the second item, so both collected pieces are known to be listed.
        await("collection listed", () -> reveal(collection.getWindow().getDecorView(), "Old MacDonald") != null);
        click(collection.findViewById(R.id.tv_push_all));
        await("device plays", () -> {
            // stateOf returns null until the device has any state under "105", so the null check
            // comes first.
            JsonElement state = DeviceFunctions.stateOf(flow.server, deviceId, "105");
            return state != null && state.getAsJsonObject().get("is_playing").getAsInt() == 1;
        });
        // "Little Star" was collected first, so play starts from the first piece in the order
        // added.
        assertEquals("Little Star", DeviceFunctions.stateOf(flow.server, deviceId, "105").getAsJsonObject().get("name").getAsString());
    }
}
